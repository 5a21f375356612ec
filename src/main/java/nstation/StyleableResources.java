/*
 * Pairs three public int arrays with index constants that name positions in them: AdCarousel has
 * twelve elements at indexes 0 to 11, while ChipButtons and FullscreenAttrs have two each at 0 and
 * 1. Nothing here is final, so the arrays, their elements and the indexes can all be changed at
 * run time.
 */
package nstation;

public abstract class StyleableResources {
    public static int[] AdCarousel = {
            2130968671, 2130968984, 2130969012, 2130969208, 2130969215, 2130969219,
            2130969231, 2130969232, 2130969237, 2130969530, 2130969574, 2130969887
    };
    /**
     * Each index must match its element's position; for example,
     * AdCarousel[AdCarousel_isCTAEnabled] is AdCarousel[6], which is 2130969231, so reordering the
     * array without renumbering breaks such lookups.
     */
    public static int AdCarousel_backgroundShape = 0;
    public static int AdCarousel_ctaTitleSize = 1;
    public static int AdCarousel_descriptionSize = 2;
    public static int AdCarousel_iconTitleSize = 3;
    public static int AdCarousel_imageIconSize = 4;
    public static int AdCarousel_imageSize = 5;
    public static int AdCarousel_isCTAEnabled = 6;
    public static int AdCarousel_isCTAFullBackground = 7;
    public static int AdCarousel_isShowCTAIcon = 8;
    public static int AdCarousel_offerWallSize = 9;
    public static int AdCarousel_pointTvSize = 10;
    public static int AdCarousel_titleSize = 11;
    public static int[] ChipButtons = {2130969238, 2130969239};
    public static int ChipButtons_isShowQuickJoin = 0;
    public static int ChipButtons_isShowSubscribeSNS = 1;
    public static int[] FullscreenAttrs = {2130969169, 2130969170};
    public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
    public static int FullscreenAttrs_fullscreenTextColor = 1;
}
