/*
 * Pairs an AlignedText layout with an integer priority so that a collection of layouts can be
 * sorted with the highest priority first.
 */
package text;

import android.text.Layout;

import textlayout.AlignedText;

final class PrioritizedStaticLayout extends AlignedText implements Comparable<PrioritizedStaticLayout> {
    /**
     * Set once in the constructor and read only by compareTo.
     */
    public final int priority;

    public PrioritizedStaticLayout(CharSequence source, Layout.Alignment align, float width, int start, int end, float spacingMult, int ellipsizedWidth, float spacingAdd, boolean includePad, int maxLines, int priority) {
        super(source, align, width, start, end, spacingMult, ellipsizedWidth, spacingAdd, includePad, maxLines);
        this.priority = priority;
    }

    /** Orders higher priorities first. */
    public int compareTo(PrioritizedStaticLayout another) {
        // A layout with priority 5 sorts before one with priority 2 because this returns -1, and
        // equal priorities return 0.
        return another.priority < this.priority ? -1 : (another.priority > this.priority ? 1 : 0);
    }
}
