package app.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <p>A text view base whose text appearance can be animated.</p>
 */
@SuppressWarnings("unused")
public abstract class ProgressTextView extends AppCompatTextView {

    public ProgressTextView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor reaches the three-argument one, so there is a single super call, with
     * defStyle android.R.attr.textViewStyle by default.
     */
    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The range and meaning of progress are left to each subclass.
     */
    public abstract void setProgress(float progress);

    /**
     * Animate the text of the textview
     */
    public abstract void animateText(CharSequence text);

    public abstract void setAnimationListener(Animation.AnimationListener animationListener);

}
