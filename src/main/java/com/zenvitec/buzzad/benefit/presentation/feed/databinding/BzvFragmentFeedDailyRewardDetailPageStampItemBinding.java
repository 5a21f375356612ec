/*
 * Wraps the daily reward stamp item layout in a typed holder for its gift icon, point text, stamp
 * background and bubble layout. Either inflate overload loads the layout and hands its root to
 * bind, which looks the four views up by id in a fixed order and builds the holder, throwing on
 * the first one that is absent.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvitec.buzzad.benefit.presentation.feed.R;

public final class BzvFragmentFeedDailyRewardDetailPageStampItemBinding implements ViewBinding {
    /**
     * Holds the layout root returned by getRoot; bind casts the given view to ConstraintLayout, so
     * a root of any other type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView giftIcon;

    @NonNull
    public final TextView pointText;

    @NonNull
    public final View stampBackground;

    @NonNull
    public final LinearLayout tomorrowBubble;

    private BzvFragmentFeedDailyRewardDetailPageStampItemBinding(@NonNull ConstraintLayout rootView,
                                                                 @NonNull ImageView giftIcon, @NonNull TextView pointText,
                                                                 @NonNull View stampBackground, @NonNull LinearLayout tomorrowBubble) {
        this.rootView = rootView;
        this.giftIcon = giftIcon;
        this.pointText = pointText;
        this.stampBackground = stampBackground;
        this.tomorrowBubble = tomorrowBubble;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardDetailPageStampItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardDetailPageStampItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters here; attachToRoot stays false
        // so the returned view is the layout root that bind expects, and attaching happens through
        // addView.
        View root = inflater.inflate(R.layout.bzv_fragment_feed_daily_reward_detail_page_stamp_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BzvFragmentFeedDailyRewardDetailPageStampItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id, so a break leaves id on the view that failed; if
        // both pointText and tomorrowBubble were absent, the message would name pointText because
        // it is checked first.
        missingId: {
            id = R.id.giftIcon;
            ImageView giftIcon = rootView.findViewById(id);
            if (giftIcon == null) {
                break missingId;
            }

            id = R.id.pointText;
            TextView pointText = rootView.findViewById(id);
            if (pointText == null) {
                break missingId;
            }

            id = R.id.stampBackground;
            View stampBackground = rootView.findViewById(id);
            if (stampBackground == null) {
                break missingId;
            }

            id = R.id.tomorrowBubble;
            LinearLayout tomorrowBubble = rootView.findViewById(id);
            if (tomorrowBubble == null) {
                break missingId;
            }

            return new BzvFragmentFeedDailyRewardDetailPageStampItemBinding((ConstraintLayout) rootView,
                    giftIcon, pointText, stampBackground, tomorrowBubble);
        }
        // getResourceName turns the numeric id into its package-qualified resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
