/*
 * Holds the views of one ad row in a RecyclerView and opens that ad's detail screen when the row
 * is tapped. The constructor binds the annotated views, then fetches extra views according to the
 * layout mode decoded from displayKindNum, and records whether the row is in history mode. Taps in
 * history mode do nothing. Otherwise the detail activity starts with adItem as an extra, so adItem
 * must be assigned before the row can be tapped.
 */
package kr.co.cyvevia.sdk.offerwall.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import res.IdRes;

import app.common.Common;

import java.text.DecimalFormat;

import kr.co.cyvevia.sdk.offerwall.core.consts.OFFERWALL_DISPLAY_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.ui.activities.AdItemDetailActivity;

public class AdItemListViewHolder extends RecyclerView.ViewHolder {

    @SuppressLint("NonConstantResourceId")
    @BindView (IdRes.iv_ad_icon)
    public ImageView ivAdIcon;
    @SuppressLint("NonConstantResourceId")
    @BindView (IdRes.tv_ad_title)
    public TextView tvAdTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView (IdRes.tv_join_ad_profit)
    public TextView tvJoinProfit;
    @SuppressLint("NonConstantResourceId")
    @BindView (IdRes.tv_join_ad_profit_unit)
    public TextView tvAdProfitUnit;
    @SuppressLint("NonConstantResourceId")
    @BindView (IdRes.tv_join_ad_condition)
    public TextView tvJoinAdCondition;
    public TextView subNameText;
    public TextView inProgressText;
    public TextView finishText;
    public TextView dateText;
    public final DecimalFormat numberFormat;
    public AdItem adItem;
    public boolean isHistoryMode;

    //constructor
    public AdItemListViewHolder(View view, int displayKindNum) {
        super(view);
        ButterKnife.bind(this, view);
        // The pattern "#,###" groups thousands and drops decimals, so 1234567 becomes 1,234,567
        // where the locale's grouping separator is a comma.
        this.numberFormat = new DecimalFormat("#,###");

        switch (OFFERWALL_DISPLAY_KIND.getOfferwallLayoutModeKindByKindNum(displayKindNum)) {
            // Card mode has no break, so it falls through into the banner and interstitial case:
            // card rows get subNameText plus everything those modes set, including isHistoryMode =
            // false.
            case CARD_MODE:
                subNameText = view.findViewById(IdRes.tv_ad_subName);
            case BANNER_MODE:
            case INTERSTITIAL_MODE:
                RelativeLayout rlJoinAdButtonArea = view.findViewById(IdRes.rl_join_ad_button_area);
                isHistoryMode = false;
                break;

            case HISTORY_MODE:
                inProgressText = view.findViewById(IdRes.tv_check_join_ad_inprogress);
                finishText = view.findViewById(IdRes.tv_check_join_ad_finish);
                dateText = view.findViewById(IdRes.tv_join_ad_date);
                isHistoryMode = true;
                break;
        }

        view.setOnClickListener(v -> onItemClick(view, v));
    }

    private void onItemClick(View this_view, View that_view) {
        if (!isHistoryMode) {
            Context context = this_view.getContext();
            if (Common.hasRequiredActivities(context)) {
                // The detail screen opens only when the required activities are present and
                // checkPrivacyPolicyAgreed(false) returns false; in any other case the tap has no
                // effect here.
                if (!Common.mainActivity.checkPrivacyPolicyAgreed(false)) {
                    Intent intent = new Intent();
                    intent.setClassName(context, AdItemDetailActivity.class.getName());
                    intent.putExtra("selected_ad_item", adItem);
                    context.startActivity(intent);
                }
            }
        }
    }
}
