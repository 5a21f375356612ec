/*
 * Draws horizontal divider bars on top of a RecyclerView's children after they are drawn. The bar
 * height is converted from dp once in the constructor. The horizontal span follows the parent's
 * padding plus extra insets set through padding. setRemoveLine sets how many visible children at
 * each end get no bar.
 */
package app.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.AppUtil;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();
    private float dividerHeight;
    private int edgeSkip = 1;
    private float paddingStart;
    private float paddingEnd;

    public DividerDecoration(float height, int color) {
        super();
        this.dividerHeight = AppUtil.dpToPxF(height);
        paint.setColor(color);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int left = (int) (parent.getPaddingLeft() + paddingStart);
        int right = (int) (parent.getWidth() - parent.getPaddingRight() - paddingEnd);

        int childCount = parent.getChildCount();
        // Indexes are on-screen children, not adapter positions. With edgeSkip 1 and five visible
        // children, bars go under children 1, 2 and 3 only; edgeSkip 0 draws under every child.
        for (int i = edgeSkip; i < childCount - edgeSkip; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Each bar starts at the child's bottom plus its bottom margin and extends
            // dividerHeight pixels down, overlaying whatever is there, since this class reserves
            // no space for it.
            float top = view.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }


    /**
     * These insets are used as given, in pixels, unlike the height, which is converted from dp.
     */
    public void padding(float mPaddingStart, float mPaddingEnd) {
        this.paddingStart = mPaddingStart;
        this.paddingEnd = mPaddingEnd;
    }

    public void setRemoveLine(int edgeSkip) {
        this.edgeSkip = edgeSkip;
    }
}
