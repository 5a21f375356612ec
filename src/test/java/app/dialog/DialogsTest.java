package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import listener.RateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources2.ViewIds;
import co.draviria.kr.util.Applications;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theErrorDialogShowsItsTextsAndButtonsAndStartsBlankAgain() {
        List<String> clicks = new ArrayList<>();
        ErrorDialog dialog = new ErrorDialog(activity);
        dialog.setCpTitle("Emulator");
        dialog.setCpDesc("This device can't be used.");
        dialog.setCpCancel(false);
        dialog.setCpOkButton("OK", v -> clicks.add("ok"));
        dialog.setCpCancelButton("FAQ", v -> clicks.add("faq"));
        dialog.show();

        View root = dialog.getWindow().getDecorView();
        assertEquals("Emulator", text(root, ViewIds.dialog_title));
        assertEquals("This device can't be used.", text(root, ViewIds.dialog_desc));
        Button ok = root.findViewById(ViewIds.btn_ok);
        Button faq = root.findViewById(ViewIds.btn_cancel);
        assertEquals("OK", ok.getText().toString());
        assertEquals(View.VISIBLE, faq.getVisibility());
        faq.performClick();
        ok.performClick();
        assertEquals(List.of("faq", "ok"), clicks);
        dialog.onBackPressed();
        assertTrue("not cancelable", dialog.isShowing());

        // dismiss() resets it: shown again, it has no title and no cancel button
        dialog.dismiss();
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(ViewIds.dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(ViewIds.btn_cancel).getVisibility());
    }

    @Test
    public void theReviewDialogTellsItsListenerWhichAnswerWasTaken() {
        List<String> answers = new ArrayList<>();
        ReviewDialog dialog = new ReviewDialog(activity, new RateListener() {
            @Override public void yes() { answers.add("yes"); }
            @Override public void no() { answers.add("no"); }
            @Override public void bad() { answers.add("bad"); }
        });
        dialog.show();
        dialog.findViewById(ViewIds.btn_yes).performClick();
        dialog.findViewById(ViewIds.btn_bad).performClick();
        dialog.findViewById(ViewIds.btn_no).performClick();
        assertEquals(List.of("yes", "bad", "no"), answers);
        assertEquals("다음에 할게요", text(dialog.getWindow().getDecorView(), ViewIds.btn_no));
        assertTrue("the listener decides when it closes", dialog.isShowing());
    }

    @Test
    public void theGuideWalksItsFivePagesAndTheLastButtonStartsTheApp() {
        List<String> done = new ArrayList<>();
        GuideDialog guide = new GuideDialog(activity);
        guide.setGuideListener(() -> done.add("start"));
        guide.show(activity.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        // a second show while it is up does nothing
        new GuideDialog(activity).show(activity.getSupportFragmentManager(), "guide2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        View root = guide.getView();
        ViewPager pager = root.findViewById(ViewIds.pager);
        Button start = root.findViewById(ViewIds.btn_start);
        for (int page = 0; page < 4; page++) {
            assertTrue(root.findViewById(new int[]{ViewIds.page1, ViewIds.page2, ViewIds.page3, ViewIds.page4}[page]).isSelected());
            start.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals("시작", start.getText().toString());
        start.performClick();
        start.performClick();
        assertEquals(List.of("start"), done);

        guide.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Applications.preference.getValue("app_guide", false));
        assertFalse(Applications.isGuideShow);
    }

    @Test
    public void theLoadingDialogPlaysItsAnimationAndOnlyDismissCloses() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) loading.findViewById(ViewIds.loadingIv)).getBackground();
        assertTrue(animation.isRunning());
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        loading.dismiss();
        assertFalse(loading.isShowing());
        assertFalse(animation.isRunning());
    }
}
