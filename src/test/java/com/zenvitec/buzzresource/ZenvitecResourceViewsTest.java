package com.zenvitec.buzzresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZenvitecResourceViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gridItemTogglesSelectionOnClickAndKeepsItsOwnPadding() {
        ZenvitecGridItem item = new ZenvitecGridItem(context);
        item.setText("Sports");
        TextView title = item.findViewById(R.id.zenvitecGridItemTitle);
        View backdrop = item.findViewById(R.id.zenvitecGridItemBackground);
        assertEquals(context.getColor(R.color.zenvitec_grid_item_text_color_default), title.getCurrentTextColor());

        item.performClick();
        assertTrue(item.isSelected());
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        item.setPressed(false);
        assertEquals(View.VISIBLE, backdrop.getVisibility());

        item.performClick();
        assertFalse(item.isSelected());
        item.setPressed(false);
        assertEquals(View.INVISIBLE, backdrop.getVisibility());

        int managed = item.getPaddingLeft();
        item.setPadding(99, 99, 99, 99);
        assertEquals(managed, item.getPaddingLeft());
        assertEquals("Sports", title.getText().toString());
    }

    @Test
    public void labelButtonAndDrawableHelpers() {
        ZenvitecLabel label = new ZenvitecLabel(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.zenvitec_label_padding_horizontal);
        label.setPadding(0, 0, 0, 0);
        assertEquals(padding, label.getPaddingLeft());
        label.setColor(Color.RED);
        assertEquals(Color.RED, label.getCurrentTextColor());

        ZenvitecButton button = new ZenvitecButton(context);
        button.setZenvitecButtonConfig(new ZenvitecButtonConfig.Builder(context).defaultTextColor(Color.BLUE).build());
        assertEquals(Color.BLUE, button.getCurrentTextColor());

        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(8);
        shape.setIntrinsicHeight(4);
        Bitmap bitmap = ZenvitecDrawableKt.toBitmap(shape);
        assertEquals(8, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
    }
}
