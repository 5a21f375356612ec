package app.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import viewstate.ViewState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HoverViewTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private HoverView showIcon(TextView icon, TextView message) {
        HoverView hover = HoverView.Companion.createForView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(hover);
        hover.setHoverContent(new HoverContent() {
            @Override public HoverContentView getIconView() { return () -> icon; }
            @Override public HoverContentView getMessageView() { return message == null ? null : () -> message; }
        });
        hover.addOnStateChangeListener(new HoverView.StateChangeAdapter() {
            @Override public void onPreviewed() { events.add("previewed"); }
            @Override public void onClosed() { events.add("closed"); }
        });
        hover.addToWindow();
        hover.collapse();
        idle();
        return hover;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Drags the icon from (10, 10) so that its origin lands at (x, y) and lets go there. */
    private static void dragIconTo(HoverView hover, int x, int y) {
        int rawX = x + 10, rawY = y + 10 + ScreenUtils.INSTANCE.getStatusBarHeight(hover.getContext());
        long t = SystemClock.uptimeMillis();
        View icon = hover.getTabIconView();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, rawX, rawY, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, rawX, rawY, 0));
        idle();
    }

    @Test
    public void showsTheIconAndItsMessageBesideTheDockAndATapDismissesTheMessage() {
        TextView icon = new TextView(activity);
        TextView message = new TextView(activity);
        message.setText("50 points are waiting");
        HoverView hover = showIcon(icon, message);

        assertSame(icon, hover.getTabIconView().getChildAt(0));
        assertEquals(View.VISIBLE, hover.getTabIconView().getVisibility());
        assertSame(ViewState.Collapsed.INSTANCE, hover.getState());

        hover.preview();
        idle();

        assertSame(ViewState.Previewed.INSTANCE, hover.getState());
        HoverMessageView messageView = hover.getTabMessageView();
        assertSame(message, messageView.getMessageView());
        assertEquals(List.of("previewed"), events);
        // docked on the right: the message sits to the icon's left
        assertTrue(messageView.getX() < hover.getTabIconView().getX());

        long t = SystemClock.uptimeMillis();
        messageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        messageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.GONE, messageView.getVisibility());
    }

    @Test
    public void droppingTheIconOnTheExitClosesItAndTellsTheExitListener() {
        HoverView hover = showIcon(new TextView(activity), null);
        hover.setOnExitListener(new ExitListener() {
            @Override public void onExit() { events.add("exit"); }
        });
        android.graphics.Point screen = hover.getScreenSize();
        int tab = hover.getHoverConfig().getTabSize();
        int exitHeight = hover.getHoverConfig().getExitViewHeight();

        dragIconTo(hover, screen.x / 2 - tab / 2, screen.y - exitHeight / 2 - tab / 2);

        assertEquals(List.of("exit", "closed"), events);
        assertSame(ViewState.Closed.INSTANCE, hover.getState());
        assertFalse(hover.isIconAddedToWindow());
    }

    @Test
    public void droppingTheIconElsewhereDocksItOnTheNearerSideForTheNextViewToo() {
        HoverView hover = showIcon(new TextView(activity), null);
        android.graphics.Point screen = hover.getScreenSize();

        dragIconTo(hover, screen.x / 5, screen.y / 3);

        assertEquals(0, hover.getHoverViewViewModel().getCollapsedDock().sidePosition().getSide());
        assertEquals(hover.getHoverConfig().getMarginBetweenIconAndScreenEdge(), (int) hover.getTabIconView().getX());
        assertTrue(hover.isIconAddedToWindow());
        HoverView next = HoverView.Companion.createForView(activity);
        assertEquals(0, next.getHoverViewViewModel().getCollapsedDock().sidePosition().getSide());
    }
}
