/*
 * Builds the feed toolbar with a fixed title from the offer_benefit string, ignoring the title
 * argument. It adds a question-icon menu button on the right whose click calls the inherited
 * showInquiry().
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.resources2.DrawableIds;
import app.resources2.StringIds;

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbar;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.presenter.layout.DefaultMenuLayout;

public class QuestionFeedToolbarHolder extends DefaultFeedToolbarHolder {

    @Override
    public View getView(Activity activity, String title) {
        // A new toolbar is created on every getView call, stored in the inherited field, and
        // returned.
        toolbar = new FeedToolbar(activity);

        toolbar.setTitle(activity.getResources().getString(StringIds.offer_benefit));

        DefaultMenuLayout mudfish_logo = new DefaultMenuLayout(activity, DrawableIds.question);
        mudfish_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInquiry();
            }
        });
        toolbar.addRightMenuButton(mudfish_logo);
        return toolbar;
    }
}
