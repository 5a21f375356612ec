/*
 * Holds seven array ids as mutable static ints, numbered consecutively from 2130903041 in the
 * string order of their names.
 */
package app.resources2;

public abstract class ArrayRes {
    public static int cht_tip = 2130903041;
    public static int locations = 2130903042;
    public static int select_arr = 2130903043;
    public static int select_arr2 = 2130903044;
    public static int select_arr2_off = 2130903045;
    public static int select_arr_off = 2130903046;
    public static int send_cash = 2130903047;
}
