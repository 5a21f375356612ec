/*
 * Abstract holder of seven public, non-final static int constants.
 */
package nstation;

public abstract class StyleResources {
    public static int AlertDialogTheme = 2132017156;
    public static int ButtonStyle = 2132017450;
    public static int ShoppingList_BottomSheetDialog = 2132017595;
    public static int TabTextAppearance = 2132017596;
    public static int ThemeOverlay_NStationSDK_FullscreenContainer = 2132017969;
    /**
     * Declared after ThemeOverlay_NStationSDK_FullscreenContainer yet smaller, 2132017853 against
     * 2132017969, so declaration order is not value order here.
     */
    public static int Theme_NStation = 2132017853;
    public static int Widget_Theme_NStation_ButtonBar_Fullscreen = 2132018366;
}
