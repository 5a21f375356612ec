package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.DefaultToolbarMenu;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.NumberNotificationMenuLayout;
import io.reactivex.Single;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolbarMenuBadgeTest {

    private NumberNotificationMenuLayout badgeAfter(Single<Integer> count) {
        NumberNotificationMenuLayout layout = new NumberNotificationMenuLayout(
                RuntimeEnvironment.getApplication(), android.R.drawable.ic_menu_help, null);
        new DefaultToolbarMenu(layout, () -> count).updateNotificationBadge();
        return layout;
    }

    @Test
    public void numberBadgeShowsTheCountUpToNineThenNinePlusAndHidesOnError() {
        NumberNotificationMenuLayout three = badgeAfter(Single.just(3));
        assertEquals(View.VISIBLE, three.getCountNotificationBadgeLayout().getVisibility());
        assertEquals("3", three.getCountNotificationBadge().getText().toString());
        assertEquals(View.GONE, three.getCountNotificationBadgeNinePlus().getVisibility());

        NumberNotificationMenuLayout twelve = badgeAfter(Single.just(12));
        assertEquals(View.VISIBLE, twelve.getCountNotificationBadgeNinePlus().getVisibility());
        assertEquals(View.GONE, twelve.getCountNotificationBadge().getVisibility());

        assertEquals(View.GONE, badgeAfter(Single.error(new Exception("offline")))
                .getCountNotificationBadgeLayout().getVisibility());
        assertEquals(View.GONE, badgeAfter(Single.just(0)).getCountNotificationBadgeLayout().getVisibility());
    }
}
