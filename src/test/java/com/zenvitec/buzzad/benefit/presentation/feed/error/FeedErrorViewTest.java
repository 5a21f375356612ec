package com.zenvitec.buzzad.benefit.presentation.feed.error;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedErrorViewTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultErrorViewShowsTheServerTextsAndBackOnEmptyResponse() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        DefaultFeedErrorViewHolder holder = new DefaultFeedErrorViewHolder();
        View view = holder.getErrorView(activity);
        assertEquals(activity.getString(R.string.bz_feed_error_view_title), text(view, R.id.feedErrorTitle));

        holder.updateErrorView(AdError.AdErrorType.SERVER_ERROR, 0);
        assertEquals(activity.getString(R.string.bz_feed_error_server_title), text(view, R.id.feedErrorTitle));

        holder.updateErrorView(AdError.AdErrorType.EMPTY_RESPONSE, 0);
        assertEquals(activity.getString(R.string.bz_feed_error_view_description), text(view, R.id.feedErrorDescription));
    }

    @Test
    public void retryErrorViewStepsThroughItsTextsAndEndsOnTheLastTabOrMovesOn() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        boolean[] hasNextTab = {true};
        List<RetryFeedErrorViewModel.DefaultFeedErrorAction> clicks = new ArrayList<>();
        RetryFeedErrorViewHolder holder = new RetryFeedErrorViewHolder(
                () -> hasNextTab[0], action -> Unit.INSTANCE, action -> { clicks.add(action); return Unit.INSTANCE; });
        View view = holder.getErrorView(activity);
        activity.getLifecycle().addObserver(holder);

        holder.updateErrorView(AdError.AdErrorType.CONNECTION_TIMEOUT, 0);
        assertEquals(activity.getString(R.string.bz_feed_error_view_network_title_first), text(view, R.id.feedErrorTitleView));
        view.findViewById(R.id.feedErrorRetryButton).performClick();

        holder.updateErrorView(AdError.AdErrorType.EMPTY_RESPONSE, 7);
        assertEquals(activity.getString(R.string.bz_feed_error_view_default_button_fourth), text(view, R.id.feedErrorRetryButton));
        view.findViewById(R.id.feedErrorRetryButton).performClick();

        hasNextTab[0] = false;
        holder.updateErrorView(AdError.AdErrorType.EMPTY_RESPONSE, 3);
        assertEquals(activity.getString(R.string.bz_feed_error_view_network_button_second), text(view, R.id.feedErrorRetryButton));
        view.findViewById(R.id.feedErrorRetryButton).performClick();

        holder.updateErrorView(AdError.AdErrorType.SERVER_ERROR, 0);
        assertEquals(View.GONE, view.findViewById(R.id.feedErrorRetryButton).getVisibility());

        assertEquals(java.util.Arrays.asList(RetryFeedErrorViewModel.DefaultFeedErrorAction.RETRY_LOAD_AD,
                RetryFeedErrorViewModel.DefaultFeedErrorAction.MOVE_NEXT_TAB,
                RetryFeedErrorViewModel.DefaultFeedErrorAction.TERMINATE_FEED), clicks);
    }
}
