package textlayout;

import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * A StaticLayout of source[start, end) laid out in the given width and alignment. maxLines sets no line limit: the public
 * StaticLayout constructors take none, so every line is laid out; a positive maxLines only asks for
 * TextUtils.TruncateAt.END within ellipsizedWidth.
 */
public class AlignedText extends StaticLayout {

    public AlignedText(CharSequence source, Layout.Alignment align, float width, int start, int end, float spacingMult, int ellipsizedWidth, float spacingAdd, boolean includePad, int maxLines) {
        super(source, start, end, new TextPaint(Paint.ANTI_ALIAS_FLAG), (int) width, align, spacingMult, spacingAdd, includePad,
                maxLines > 0 ? TextUtils.TruncateAt.END : null, ellipsizedWidth);
    }
}
