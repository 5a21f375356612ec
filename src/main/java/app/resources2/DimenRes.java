/*
 * Holds integer ids in mutable static fields whose values rise with the names in string order, not
 * with the numbers inside them: mt2 (2131165913) sits after mt19 and before mt20, and dp100
 * (2131165445) comes before dp50 (2131165447).
 */
package app.resources2;

public abstract class DimenRes {
    public static int digit_height = 2131165442;
    public static int dp100 = 2131165445;
    /**
     * dp50 is two above dp100, a skipped value of a kind that doesn't occur in the mt run below.
     */
    public static int dp50 = 2131165447;
    /**
     * The mt fields form one unbroken run of 35 ids, from mt10 at 2131165903 to mt8 at 2131165937.
     */
    public static int mt10 = 2131165903;
    public static int mt11 = 2131165904;
    public static int mt12 = 2131165905;
    public static int mt13 = 2131165906;
    public static int mt14 = 2131165907;
    public static int mt15 = 2131165908;
    public static int mt16 = 2131165909;
    public static int mt17 = 2131165910;
    public static int mt18 = 2131165911;
    public static int mt19 = 2131165912;
    public static int mt2 = 2131165913;
    public static int mt20 = 2131165914;
    public static int mt22 = 2131165915;
    public static int mt25 = 2131165916;
    public static int mt26 = 2131165917;
    public static int mt3 = 2131165918;
    public static int mt30 = 2131165919;
    public static int mt36 = 2131165920;
    public static int mt4 = 2131165921;
    public static int mt40 = 2131165922;
    public static int mt45 = 2131165923;
    public static int mt5 = 2131165924;
    public static int mt50 = 2131165925;
    public static int mt52 = 2131165926;
    public static int mt54 = 2131165927;
    public static int mt55 = 2131165928;
    public static int mt56 = 2131165929;
    public static int mt6 = 2131165930;
    public static int mt60 = 2131165931;
    public static int mt66 = 2131165932;
    public static int mt7 = 2131165933;
    public static int mt70 = 2131165934;
    public static int mt72 = 2131165935;
    public static int mt76 = 2131165936;
    public static int mt8 = 2131165937;
}
