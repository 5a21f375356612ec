/*
 * Wraps the notice item layout in a typed holder: each inflate overload loads the layout and
 * passes its root to bind, which finds the required text view by id and stores both, or throws
 * when it is absent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public final class BzvFragmentFeedDailyRewardDetailPageNoticeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView noticeItemText;

    private BzvFragmentFeedDailyRewardDetailPageNoticeItemBinding(@NonNull LinearLayout rootView,
                                                                  @NonNull TextView noticeItemText) {
        this.rootView = rootView;
        this.noticeItemText = noticeItemText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardDetailPageNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved against any container and
        // the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardDetailPageNoticeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root, not the parent, so bind always
        // gets the right view; attaching is done afterwards with addView.
        View root = inflater.inflate(R.layout.bzv_fragment_feed_daily_reward_detail_page_notice_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardDetailPageNoticeItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.noticeItemText;
            TextView noticeItemText = rootView.findViewById(id);
            // On a miss the labeled block is left early and id still names this view, so the
            // thrown message reports which id is missing.
            if (noticeItemText == null) {
                break missingId;
            }

            return new BzvFragmentFeedDailyRewardDetailPageNoticeItemBinding((LinearLayout) rootView,
                    noticeItemText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
