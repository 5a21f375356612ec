/*
 * Maps ViewPager2's styleable to android orientation at index 0.
 */
package ui.viewpager;

public abstract class ViewPagerAttrs {
    public static int ViewPager2_android_orientation = 0x00000000;
    public static int[] ViewPager2 = {android.R.attr.orientation};
}
