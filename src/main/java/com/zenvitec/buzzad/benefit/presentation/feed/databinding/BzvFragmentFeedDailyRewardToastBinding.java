/*
 * Wraps the daily reward toast layout in a typed holder: inflate loads the layout, bind finds the
 * message text view by id, and the holder exposes that view along with the LinearLayout root.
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

public final class BzvFragmentFeedDailyRewardToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView messageTextView;

    private BzvFragmentFeedDailyRewardToastBinding(@NonNull LinearLayout rootView,
                                                   @NonNull TextView messageTextView) {
        this.rootView = rootView;
        this.messageTextView = messageTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardToastBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the view is returned unattached, and its root layout_ attributes have
        // no container to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bzv_fragment_feed_daily_reward_toast, parent, false);
        // Adding the view here rather than through inflate keeps the returned view equal to the
        // layout root, which bind needs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.messageTextView;
            TextView messageTextView = rootView.findViewById(id);
            // A missing message view exits the labeled block with id set to its id, which the
            // exception then reports by resource name.
            if (messageTextView == null) {
                break missingId;
            }

            return new BzvFragmentFeedDailyRewardToastBinding((LinearLayout) rootView, messageTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
