/*
 * Shows offerwall ad items in a RecyclerView using one of three layouts, card, banner or history,
 * chosen by displayKind. addItem appends items, optionally skipping ad keys already present, and
 * tells the list about each insert. onCreateViewHolder inflates the layout for the current
 * displayKind. onBindViewHolder fills the shared text fields and then the mode-specific parts,
 * sending image loads through Picasso into Target objects stored in heldTargets. displayKind must
 * be set before the list asks for view types or holders, because getItemViewType,
 * onCreateViewHolder and onBindViewHolder all dereference it.
 */
package app.offerwall.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.Common;
import app.common.Logger;
import res.LayoutRes;
import res.StringRes;

import kr.co.cyvevia.sdk.offerwall.core.consts.JOIN_CONDITION_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.OFFERWALL_DISPLAY_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.ui.adapters.AdItemListViewHolder;

public class AdItemAdapter extends RecyclerView.Adapter {
    public final List<AdItem> items = new ArrayList<>();
    public OFFERWALL_DISPLAY_KIND displayKind;
    /**
     * Picasso keeps only a weak reference to a Target, so each holder's target is held here until
     * its image arrives; a later bind of the same recycled holder replaces the entry, so there is
     * at most one per holder.
     */
    private final Map<RecyclerView.ViewHolder, Target> heldTargets = new HashMap<>();

    /**
     * With includeDuplication false, a linear scan compares ad keys and silently drops a match;
     * with true, the item is always added. Example: keys A, B; adding B with false does nothing,
     * while adding B with true appends it at index 2.
     */
    public void addItem(AdItem item, boolean includeDuplication) {
        boolean exists = false;

        if (!includeDuplication) {
            for (AdItem i : this.items) {
                if (i.getAdKey().equals(item.getAdKey())) {
                    exists = true;
                    break;
                }
            }
        }

        if (!exists) {
            this.items.add(item);
            // New items always go at the end, so the inserted position is the new size minus one.
            notifyItemInserted(this.items.size() - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, the layout mode id of displayKind; it reaches
        // the holder constructor as viewType.
        return this.displayKind.getLayoutModeId();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdItemListViewHolder adItemListViewHolder = (AdItemListViewHolder) holder;
        final AdItem item = this.items.get(position);
        String adName = item.getAdName();

        // Long titles are shortened to 25 characters
        if (adName.length() > 25) {
            // Keeps indexes 0 to 24 and appends the str_dot3 string, so a 30-character name shows
            // its first 25 characters plus that suffix; names of 25 characters or fewer are shown
            // unchanged.
            adName = adName.substring(0, 25) + Common.appContext.getString(StringRes.str_dot3);
        }
        adItemListViewHolder.tvAdTitle.setText(adName);

        // The join condition label is looked up from the ad's sub type.
        JOIN_CONDITION_KIND conditionKind = JOIN_CONDITION_KIND.getJoinCondition(item.getAdTypeSub());
        String joinCondition = conditionKind.getJoinCondition();
        adItemListViewHolder.tvJoinAdCondition.setText(joinCondition);

        String rewardView = String.valueOf(item.getRewardView());
        // The reward passes through its string form and is parsed as a long for the holder's
        // numberFormat. This sits outside the try below, so a parse failure leaves
        // onBindViewHolder.
        adItemListViewHolder.tvJoinProfit.setText(adItemListViewHolder.numberFormat.format(Long.parseLong(rewardView)));

        String rewardUnit = String.valueOf(item.getRewardUnit());
        adItemListViewHolder.tvAdProfitUnit.setText(rewardUnit);

        adItemListViewHolder.adItem = item;

        // Failures in the mode-specific part are logged and swallowed, and the common fields set
        // above stay in place.
        try {
            switch (this.displayKind) {
                case CARD_MODE:
                    Target loadedTarget;

                    // Card images are chosen in order: the list image, then the icon drawn into
                    // the card template, then the template's basic bitmap. A null or empty string
                    // counts as absent.
                    if (item.getCreativeListImg() != null && !item.getCreativeListImg().isEmpty()) {
                        loadedTarget = new ListImageTarget(this, adItemListViewHolder);
                        heldTargets.put(adItemListViewHolder, loadedTarget);
                        Picasso.get().load(item.getCreativeListImg()).into(loadedTarget);
                    } else {
                        if (item.getCreativeIcon() != null && !item.getCreativeIcon().isEmpty()) {
                            loadedTarget = new CardTemplateIconTarget(this, adItemListViewHolder, item);
                            heldTargets.put(adItemListViewHolder, loadedTarget);
                            Picasso.get().load(item.getCreativeIcon()).resize(90, 90).into(loadedTarget);
                        } else {
                            if (adItemListViewHolder.ivAdIcon != null) {
                                adItemListViewHolder.ivAdIcon.setImageBitmap(item.getCardTemplateKind().getBasicCardTemplate());
                            }
                        }
                    }

                    String subName = item.getAdSubName();
                    adItemListViewHolder.subNameText.setText(subName);
                    break;
                case BANNER_MODE:
                    Target bannerTarget = new BannerIconTarget(this, adItemListViewHolder);
                    heldTargets.put(adItemListViewHolder, bannerTarget);
                    Picasso.get().load(item.getCreativeIcon()).resize(90, 90).into(bannerTarget);
                    break;
                case HISTORY_MODE:
                    // Both visibilities are set on every bind because recycled holders may still
                    // show the previous item's state.
                    if (item.isRewarded()) {
                        adItemListViewHolder.inProgressText.setVisibility(View.GONE);
                        adItemListViewHolder.finishText.setVisibility(View.VISIBLE);
                    } else {
                        adItemListViewHolder.finishText.setVisibility(View.GONE);
                        adItemListViewHolder.inProgressText.setVisibility(View.VISIBLE);
                    }

                    String checkDate = item.getCheckDate();
                    adItemListViewHolder.dateText.setText(checkDate);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logError("error=" + e.getMessage(), e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Starts as the card layout, so a kind not matched below still inflates something.
        int layoutId = LayoutRes.view_offerwall_card_type;

        switch (this.displayKind) {
            case CARD_MODE:
                layoutId = LayoutRes.view_offerwall_card_type;
                break;
            case BANNER_MODE:
                layoutId = LayoutRes.view_offerwall_banner_type;
                break;
            case HISTORY_MODE:
                layoutId = LayoutRes.view_offerwall_history_type;
                break;
            default:
                break;
        }

        // attachToRoot is false because the RecyclerView attaches the view itself.
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        AdItemListViewHolder adItemListViewHolder;
        adItemListViewHolder = new AdItemListViewHolder(view, viewType);
        return adItemListViewHolder;
    }
}
