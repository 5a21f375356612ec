/*
 * Shows a mixed list of offer, mission, tip, quiz, native-pager and embedded ad entries in a
 * RecyclerView, choosing one row layout per entry from its runtime class and, for MissionItem,
 * from its view type and ad type strings. getItemViewType maps each position to one of the VIEW_
 * constants, onCreateViewHolder inflates the matching layout into a holder that looks up its child
 * views once, and onBindViewHolder fills that holder from the item at the same position. The item
 * list is shared with the caller by reference, and the native ad list is held separately in
 * nativeAds. setBenefitNative has to supply a non-empty nativeAds list before a BenefitNativePager
 * row is bound, or that row collapses to zero size.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import db.AdViewItem;
import app.db.MissionItem;
import app.db.PlaceholderItem;
import app.db.QuizItem;
import app.db.SpacerItem;
import app.dialog.BenefitNativePager;
import app.net.AppUtil;
import app.net.Logger;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.util.Applications;

import com.bumptech.glide.Glide;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is declared with raw types, so every holder and item is cast by hand below. Each
 * cast only succeeds because getItemViewType and onCreateViewHolder agree on which holder class
 * goes with which type.
 */
public class MissionAdapter extends RecyclerView.Adapter {

    /**
     * These codes are what getItemViewType returns and what onCreateViewHolder switches on. Only
     * their distinctness matters, since RecyclerView pools holders per code. A new code needs a
     * branch in both places and in the Object overload at the end.
     */
    public static final int VIEW_ICON = 1;
    public static final int VIEW_WIDE = 2;
    public static final int VIEW_LAST = 4;
    public static final int VIEW_TIP = 3;

    public static final int VIEW_QUIZ = 6;
    public static final int VIEW_AD = 7;
    public static final int VIEW_BENEFIT_NATIVE = 5;

    /**
     * Supplies the string, color and drawable resources read during binding.
     */
    private final Context context;
    /**
     * The caller's list is stored as given, not copied. Any change the caller makes to it is what
     * getItem and getItemCount see on the next layout.
     */
    private final ArrayList items;
    /**
     * Stays null until setBenefitNative runs. While it is null or empty, every BenefitNativePager
     * row is hidden and given a 0x0 size.
     */
    private List nativeAds;


    public MissionAdapter(Context _context, ArrayList<Object> items) {
        this.context = _context;
        this.items = items;
    }

    /**
     * Out-of-range positions are caught and logged here, and the method returns null instead of
     * throwing. For example, position 5 in a three-item list yields null, which then matches no
     * instanceof check and falls to the defaults of the callers.
     */
    public Object getItem(int position) {


        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including placeholder, spacer and pager entries, so each of them
        // takes a row of its own.
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {

        if (getItem(position) instanceof PlaceholderItem) {

         return VIEW_LAST;
        }else if (getItem(position) instanceof MissionItem) {
            MissionItem data = (MissionItem) getItem(position);
            // getViewType and getAdType must be non-null, or equals throws. Only ad_tcash with
            // adType "1" gets the icon row and other ad_tcash items are wide. ad_network is wide
            // too, and every other view type, ad_offer included, is an icon row.
            if (data.getViewType().equals("ad_tcash")) {
                if (data.getAdType().equals("1")) {
                    return VIEW_ICON;
                } else {
                    return VIEW_WIDE;
                }

            }else if (data.getViewType().equals("ad_network")) {
                return VIEW_WIDE;
            }else{
                return VIEW_ICON;
            }

        } else if (getItem(position) instanceof BenefitNativePager) {

            return VIEW_BENEFIT_NATIVE;
        }else if (getItem(position) instanceof SpacerItem) {

            return VIEW_TIP;
        }else if (getItem(position) instanceof QuizItem) {

            return VIEW_QUIZ;

        }else if (getItem(position) instanceof AdViewItem) {

            return VIEW_AD;

        }

        // Reached for null (a bad position) or for any class not listed above. An unknown object
        // is therefore given the wide offer layout.
        return VIEW_WIDE;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final int x = position;

        Object item = getItem(x);

        if (item instanceof MissionItem) {
            MissionItem missionItem = (MissionItem) getItem(x);

            if (missionItem != null) {

                // The type is worked out again from the item so that MissionItems split between
                // the icon row and the wide row, exactly as in onCreateViewHolder.
                if (getItemViewType(x) == VIEW_ICON) {
                    final OfferHolder offerHolder = (OfferHolder) holder;
                    offerHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    // Only the ad_tcash and ad_offer cases fill the icon row. Any other view type
                    // that maps to VIEW_ICON matches no case, so nothing in the row is set for it.
                    switch (missionItem.getViewType()) {
                        case "ad_tcash":
                            // Holders are reused between the ad_tcash and ad_offer rows, so every
                            // visibility that either case touches is set explicitly in both.
                            offerHolder.goldLayer.setVisibility(View.VISIBLE);
                            offerHolder.iconLayer.setVisibility(View.VISIBLE);
                            offerHolder.exchangeText.setVisibility(View.GONE);


                            // Glide loads the remote image off the main thread and shows icon_new
                            // if the load fails.
                            Glide.with(offerHolder.offerImage.getContext())
                                    .load(missionItem.getImage())
                                    .error(DrawableIds.icon_new)
                                    .into(offerHolder.offerImage);

                            // icon_down1 is the default, so a task outside "1" to "7" keeps that
                            // icon and leaves iconText with whatever text the reused holder had.
                            // getTask must not be null, because a switch on a null String throws.
                            int iconDraw = DrawableIds.icon_down1;
                            switch (missionItem.getTask()) {

                                case "1":
                                case "2":
                                case "3":
                                    iconDraw = DrawableIds.icon_down1;
                                    switch (missionItem.getTask()) {
                                        case "1":
                                            offerHolder.iconText.setText(context.getResources().getText(StringIds.install));
                                            break;
                                        case "2":
                                            offerHolder.iconText.setText(context.getResources().getText(StringIds.install_run));
                                            break;
                                        case "3":
                                            offerHolder.iconText.setText(context.getResources().getText(StringIds.install_action));
                                            break;
                                    }

                                    break;
                                case "4":
                                    iconDraw = DrawableIds.icon_internet1;
                                    offerHolder.iconText.setText(context.getResources().getText(StringIds.visit));
                                    break;
                                case "5":
                                case "6":
                                case "7":
                                    iconDraw = DrawableIds.icon_like1;
                                    offerHolder.iconText.setText(context.getResources().getText(StringIds.facebook_like));
                            }

                            // Marks the label selected, which a TextView needs before marquee
                            // scrolling can run.
                            offerHolder.iconText.setSelected(true);
                            offerHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, iconDraw));

                            // A running mission with runStep "-1" is shown like a plain mission.
                            // Any other runStep switches the row to daily progress text and a
                            // per-time reward.
                            if (missionItem.getIsRun().equals("Y")) {  //러닝 미션

                                if (missionItem.getRunStep().equals("-1")) {
                                    if (missionItem.getActionType().equals("1")) {

                                        // When chkCPIPackage returns false for an install-type
                                        // action, the task label and icon set above are replaced
                                        // with the check texts and icon_now1.
                                        if (!Applications.dbHelper.chkCPIPackage(missionItem.getPackage_name())) {

                                            if (missionItem.getTask().equals("2") || missionItem.getTask().equals("3")) {
                                                offerHolder.iconText.setText(context.getResources().getText(StringIds.run_chk));
                                            } else {
                                                offerHolder.iconText.setText(context.getResources().getText(StringIds.confirm_chk));
                                            }
                                            offerHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icon_now1));
                                        }

                                    }

                                    // Gold visibility is decided in three passes: first by
                                    // isAction, then by the parsed cash, then isAction "N" hides
                                    // it again. The net result is that the gold is shown only when
                                    // cash parses above zero and isAction is not "N".
                                    if (missionItem.getIsAction().equals("N")) {
                                        offerHolder.goldLayer.setVisibility(View.GONE);
                                    } else {
                                        offerHolder.goldLayer.setVisibility(View.VISIBLE);

                                    }

                                    try {

                                        // Example: cash "1500" parses to 1500.0. String.valueOf
                                        // then passes "1500.0" to setComma. A cash of null or
                                        // "abc" throws, which the catch turns into a hidden gold
                                        // layer.
                                        double value = Double.parseDouble(missionItem.getCash());
                                        if (value > 0) {
                                            ((OfferHolder) holder).goldLayer.setVisibility(View.VISIBLE);
                                            ((OfferHolder) holder).goldText.setText(AppUtil.setComma(String.valueOf(value), true, false));
                                        } else {
                                            ((OfferHolder) holder).goldLayer.setVisibility(View.GONE);
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        offerHolder.goldLayer.setVisibility(View.GONE);
                                    }

                                    if (missionItem.getIsAction().equals("N")) {
                                        offerHolder.goldLayer.setVisibility(View.GONE);
                                    }
                                } else {
                                    // The progress label is every_day_run_1 followed by the step
                                    // over the count. For example, runStep "2" and runCnt "5" give
                                    // the suffix "(2/5)".
                                    offerHolder.iconText.setText(context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")");


                                    // When runToday is "Y", the same label is wrapped in <s> so
                                    // Html renders it struck through. The flags overload of
                                    // fromHtml exists only from API 24, which is why the version
                                    // check is there.
                                    if (missionItem.getRunToday().equals("Y")) {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            offerHolder.iconText.setText(Html.fromHtml("<s>" + context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")</s>", Html.FROM_HTML_MODE_LEGACY));
                                        } else {
                                            offerHolder.iconText.setText(Html.fromHtml("<s>" + context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")</s>"));
                                        }
                                    } else {
                                        offerHolder.iconText.setText(context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")");
                                    }

                                    offerHolder.iconText.setSelected(true);
                                    offerHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icon_run1));

                                    try {
                                        // runReward must be a whole number. "30" shows
                                        // setComma("30") plus "/" and the time string, while
                                        // "30.5" or null throws and hides the gold. isAction is
                                        // not consulted on this progress branch.
                                        int value = Integer.parseInt(missionItem.getRunReward());
                                        if (value > 0) {
                                            ((OfferHolder) holder).goldLayer.setVisibility(View.VISIBLE);
                                            ((OfferHolder) holder).goldText.setText(AppUtil.setComma(String.valueOf(value), true, false) + "/" + context.getResources().getString(StringIds.time));
                                        } else {
                                            ((OfferHolder) holder).goldLayer.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        offerHolder.goldLayer.setVisibility(View.GONE);
                                    }
                                }

                            } else {  //러닝 미션 아닐시


                                // Same install-check override as the runStep "-1" branch above,
                                // applied to non-running missions.
                                if (missionItem.getActionType().equals("1")) {
                                    if (!Applications.dbHelper.chkCPIPackage(missionItem.getPackage_name())) {
                                        if (missionItem.getTask().equals("2") || missionItem.getTask().equals("3")) {
                                            offerHolder.iconText.setText(context.getResources().getText(StringIds.run_chk));
                                        } else {
                                            offerHolder.iconText.setText(context.getResources().getText(StringIds.confirm_chk));
                                        }

                                        offerHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icon_now1));

                                    }
                                }

                                if (missionItem.getIsAction().equals("N")) {
                                    offerHolder.goldLayer.setVisibility(View.GONE);
                                } else {
                                    offerHolder.goldLayer.setVisibility(View.VISIBLE);

                                }

                                try {

                                    double value = Double.parseDouble(missionItem.getCash());
                                    if (value > 0) {
                                        ((OfferHolder) holder).goldLayer.setVisibility(View.VISIBLE);
                                        ((OfferHolder) holder).goldText.setText(AppUtil.setComma(String.valueOf(value), true, false));
                                    } else {
                                        ((OfferHolder) holder).goldLayer.setVisibility(View.GONE);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    offerHolder.goldLayer.setVisibility(View.GONE);
                                }

                                if (missionItem.getIsAction().equals("N")) {
                                    offerHolder.goldLayer.setVisibility(View.GONE);
                                }
                            }
                            // The text color is reset to white because the ad_offer case sets
                            // offer_color, and a reused holder would otherwise keep that color.
                            offerHolder.offerName.setText(missionItem.getName());
                            offerHolder.offerName.setTextColor(ContextCompat.getColor(context, android.R.color.white)); //글자 색 다시 하얀색으로 고정
                            offerHolder.labelText.setVisibility(View.GONE);

                            break;

                        case "ad_offer":

                            // Offer-wall rows show the exchange text instead of the task icon row,
                            // and the gold layer is forced visible whatever the cash is.
                            offerHolder.goldLayer.setVisibility(View.VISIBLE);
                            offerHolder.iconLayer.setVisibility(View.GONE);
                            offerHolder.exchangeText.setVisibility(View.VISIBLE);
                            int iconImage = DrawableIds.icon_new;

                            // The icon comes from the row position, not the item, so it changes
                            // when items move. Remainders 0 to 5 give icon_ad1 to icon_ad6 and 6
                            // to 8 repeat icon_ad1 to icon_ad3. For example, position 14 gives 14
                            // % 9 = 5, so icon_ad6.
                            int modePosition = x % 9;

                            if (modePosition == 0) {
                                iconImage = DrawableIds.icon_ad1;
                            } else if (modePosition == 1) {
                                iconImage = DrawableIds.icon_ad2;
                            } else if (modePosition == 2) {
                                iconImage = DrawableIds.icon_ad3;
                            } else if (modePosition == 3) {
                                iconImage = DrawableIds.icon_ad4;
                            } else if (modePosition == 4) {
                                iconImage = DrawableIds.icon_ad5;
                            } else if (modePosition == 5) {
                                iconImage = DrawableIds.icon_ad6;
                            } else if (modePosition == 6) {
                                iconImage = DrawableIds.icon_ad1;
                            } else if (modePosition == 7) {
                                iconImage = DrawableIds.icon_ad2;
                            } else if (modePosition == 8) {
                                iconImage = DrawableIds.icon_ad3;
                            }

                            Drawable drawable = ContextCompat.getDrawable(context, iconImage);

                            // Scales the bitmap to 100 by 110 pixels. A drawable that is not a
                            // BitmapDrawable throws ClassCastException here, and the catch then
                            // shows the unscaled drawable.
                            try {
                                Bitmap bitmap1 = ((BitmapDrawable) drawable).getBitmap();
                                final Bitmap bScale = Bitmap.createScaledBitmap(bitmap1, 100, 110, true);
                                Drawable dr = new BitmapDrawable(context.getResources(), bScale);

                                ((OfferHolder) holder).offerImage.setImageDrawable(dr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                offerHolder.offerImage.setImageDrawable(drawable);
                            }


                            offerHolder.offerName.setText(missionItem.getName());
                            offerHolder.offerName.setTextColor(ContextCompat.getColor(context, ColorRes.offer_color));

                            // A non-empty cash shows setComma's result followed by "~". A null or
                            // empty cash clears the text, so no value left over from a reused
                            // holder is shown.
                            if (missionItem.getCash() != null) {
                                if (!missionItem.getCash().equals("")) {
                                    offerHolder.goldText.setText(AppUtil.setComma(missionItem.getCash(), true, false) + "~");
                                } else {
                                    offerHolder.goldText.setText("");
                                }
                            }else{
                                offerHolder.goldText.setText("");
                            }

                            offerHolder.labelText.setVisibility(View.GONE);

                            // getLabelEnable must not be null. The label is hidden first so that
                            // only items with "Y" show it, even on a reused holder.
                            if (missionItem.getLabelEnable().equals("Y")) {

                                offerHolder.labelText.setVisibility(View.VISIBLE);

                                GradientDrawable gd = new GradientDrawable();

                                try {
                                    // Color.parseColor throws IllegalArgumentException for text it
                                    // cannot read, such as an empty string. The catch then leaves
                                    // the background's default color.
                                    gd.setColor(Color.parseColor(missionItem.getBackColor()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The corner radius is given in pixels, not dp, so the rounding
                                // looks smaller on denser screens.
                                gd.setCornerRadius(15);
                                offerHolder.labelText.setBackground(gd);

                                offerHolder.labelText.setText(missionItem.getLabel());

                                try {
                                    ((OfferHolder) holder).labelText.setTextColor(Color.parseColor(missionItem.getTextColor()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            break;


                    }

                } else if (getItemViewType(x) == VIEW_WIDE) {
                    // Wide rows come only from ad_network items, or from ad_tcash items whose
                    // adType is not "1", so these are the only two cases handled.
                    AdHolder adHolder = (AdHolder) holder;
                    adHolder.adName.setText(missionItem.getName());
                    adHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    switch (missionItem.getViewType()) {
                        case "ad_network":  //애드네트워크
                            // The same image is loaded into both the normal and the dimmed view,
                            // and each falls back to icon_new if the load fails.
                            Glide.with(adHolder.adImage.getContext())
                                    .load(missionItem.getImage())
                                    .error(DrawableIds.icon_new)
                                    .into(adHolder.adImage);

                            Glide.with(adHolder.adImageDim.getContext())
                                    .load(missionItem.getImage())
                                    .error(DrawableIds.icon_new)
                                    .into(adHolder.adImageDim);

                            adHolder.iconLayer.setVisibility(View.VISIBLE);
                            adHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icon_down1));
                            // For network ads the raw task string is shown as the label, with no
                            // mapping to a string resource.
                            adHolder.iconText.setText(missionItem.getTask());
                            // setComma receives cash exactly as stored here, unlike the ad_tcash
                            // path, which passes a parsed double.
                            adHolder.goldText.setText(AppUtil.setComma(missionItem.getCash(), true, false));
                            adHolder.goldText.setVisibility(View.VISIBLE);
                            break;

                        case "ad_tcash":
                            Glide.with(adHolder.adImage.getContext())
                                    .load(missionItem.getImage())
                                    .error(DrawableIds.icon_new)
                                    .into(adHolder.adImage);

                            Glide.with(adHolder.adImageDim.getContext())
                                    .load(missionItem.getImage())
                                    .error(DrawableIds.icon_new)
                                    .into(adHolder.adImageDim);
                            adHolder.iconLayer.setVisibility(View.VISIBLE);

                            int iconDraw2 = DrawableIds.icon_down1;

                            // Action type "9" skips all icon, label and reward work and hides both
                            // text layers. Every other action type fills the row and shows them.
                            if (!missionItem.getActionType().equals("9")) {

                                // Same task-to-icon and label mapping as the icon row. Tasks
                                // outside "1" to "7" keep icon_down1 and the label left in the
                                // holder.
                                switch (missionItem.getTask()) {

                                    case "1":
                                    case "2":
                                    case "3":
                                        iconDraw2 = DrawableIds.icon_down1;
                                        switch (missionItem.getTask()) {
                                            case "1":
                                                adHolder.iconText.setText(context.getResources().getText(StringIds.install));
                                                break;
                                            case "2":
                                                adHolder.iconText.setText(context.getResources().getText(StringIds.install_run));
                                                break;
                                            case "3":
                                                adHolder.iconText.setText(context.getResources().getText(StringIds.install_action));
                                                break;
                                        }
                                        break;

                                    case "4":
                                        iconDraw2 = DrawableIds.icon_internet1;
                                        adHolder.iconText.setText(context.getResources().getText(StringIds.visit));
                                        break;
                                    case "5":
                                    case "6":
                                    case "7":
                                        iconDraw2 = DrawableIds.icon_like1;
                                        adHolder.iconText.setText(context.getResources().getText(StringIds.facebook_like));
                                        break;
                                }

                                adHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, iconDraw2));
                                if (missionItem.getIsRun().equals("Y")) {  //러닝 미션

                                    if (missionItem.getRunStep().equals("-1")) {

                                        if (missionItem.getActionType().equals("1")) {

                                            if (!Applications.dbHelper.chkCPIPackage(missionItem.getPackage_name())) {

                                                if (missionItem.getTask().equals("2") || missionItem.getTask().equals("3")) {
                                                    adHolder.iconText.setText(context.getResources().getText(StringIds.run_chk));
                                                } else {
                                                    adHolder.iconText.setText(context.getResources().getText(StringIds.confirm_chk));
                                                }

                                                adHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icon_now1));

                                            }
                                        }

                                        // As in the icon row, the gold layer ends up visible only
                                        // when cash parses above zero and isAction is not "N".
                                        if (missionItem.getIsAction().equals("N")) {
                                            adHolder.goldLayer.setVisibility(View.GONE);
                                        } else {
                                            adHolder.goldLayer.setVisibility(View.VISIBLE);

                                        }

                                        try {

                                            double value = Double.parseDouble(missionItem.getCash());
                                            if (value > 0) {
                                                ((AdHolder) holder).goldLayer.setVisibility(View.VISIBLE);
                                                ((AdHolder) holder).goldText.setText(AppUtil.setComma(String.valueOf(value), true, false));
                                            } else {
                                                ((AdHolder) holder).goldLayer.setVisibility(View.GONE);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            adHolder.goldLayer.setVisibility(View.GONE);
                                        }

                                        if (missionItem.getIsAction().equals("N")) {
                                            adHolder.goldLayer.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Builds the "(step/count)" progress label, which is
                                        // struck through with <s> when runToday is "Y".
                                        adHolder.iconText.setText(context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")");

                                        if (missionItem.getRunToday().equals("Y")) {

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                adHolder.iconText.setText(Html.fromHtml("<s>" + context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")</s>", Html.FROM_HTML_MODE_LEGACY));
                                            } else {
                                                adHolder.iconText.setText(Html.fromHtml("<s>" + context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")</s>"));
                                            }
                                        } else {
                                            adHolder.iconText.setText(context.getResources().getString(StringIds.every_day_run_1) + "(" + missionItem.getRunStep() + "/" + missionItem.getRunCnt() + ")");
                                        }
                                        adHolder.iconText.setSelected(true);
                                        adHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icon_run1));

                                        try {
                                            // runReward must parse as an int. Anything else, null
                                            // included, hides the gold layer.
                                            int value = Integer.parseInt(missionItem.getRunReward());
                                            if (value > 0) {
                                                ((AdHolder) holder).goldLayer.setVisibility(View.VISIBLE);
                                                ((AdHolder) holder).goldText.setText(AppUtil.setComma(String.valueOf(value), true, false) + "/" + context.getResources().getString(StringIds.time));
                                            } else {
                                                ((AdHolder) holder).goldLayer.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            adHolder.goldLayer.setVisibility(View.GONE);
                                        }
                                    }

                                } else {  //러닝 미션 아닐시

                                    // Same install-check override as the running branch, used here
                                    // for non-running missions.
                                    if (missionItem.getActionType().equals("1")) {
                                        if (!Applications.dbHelper.chkCPIPackage(missionItem.getPackage_name())) {
                                            if (missionItem.getTask().equals("2") || missionItem.getTask().equals("3")) {
                                                adHolder.iconText.setText(context.getResources().getText(StringIds.run_chk));
                                            } else {
                                                adHolder.iconText.setText(context.getResources().getText(StringIds.confirm_chk));
                                            }

                                            adHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.icon_now1));

                                        }
                                    }

                                    if (missionItem.getIsAction().equals("N")) {
                                        adHolder.goldLayer.setVisibility(View.GONE);
                                    } else {
                                        adHolder.goldLayer.setVisibility(View.VISIBLE);

                                    }
                                    try {

                                        double value = Double.parseDouble(missionItem.getCash());
                                        if (value > 0) {
                                            ((AdHolder) holder).goldLayer.setVisibility(View.VISIBLE);
                                            ((AdHolder) holder).goldText.setText(AppUtil.setComma(String.valueOf(value), true, false));
                                        } else {
                                            ((AdHolder) holder).goldLayer.setVisibility(View.GONE);
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        adHolder.goldLayer.setVisibility(View.GONE);
                                    }

                                    if (missionItem.getIsAction().equals("N")) {
                                        adHolder.goldLayer.setVisibility(View.GONE);
                                    }
                                }

                                // The name is set a second time here, after the switch, but it has
                                // the same value as the first time.
                                adHolder.adName.setText(missionItem.getName());

                                // Progress rows keep their per-time reward text. Every other row
                                // has goldText replaced by setComma on the raw cash. For example,
                                // "1500" replaces the text earlier built from "1500.0", while null
                                // or empty cash clears it.
                                if (missionItem.getIsRun().equals("Y") && !missionItem.getRunStep().equals("-1")) {
                                    // The per-time reward text set above stays.
                                } else if (missionItem.getCash() != null) {
                                    if (!missionItem.getCash().equals("")) {
                                        adHolder.goldText.setText(AppUtil.setComma(missionItem.getCash(), true, false));
                                    } else {
                                        adHolder.goldText.setText("");
                                    }
                                }else{
                                    adHolder.goldText.setText("");
                                }

                                // Both text layers are shown again because a reused holder may
                                // have hidden them for an action-type "9" item.
                                adHolder.textLayer.setVisibility(View.VISIBLE);
                                adHolder.textLayer2.setVisibility(View.VISIBLE);
                            } else {
                                adHolder.textLayer.setVisibility(View.GONE);
                                adHolder.textLayer2.setVisibility(View.GONE);
                            }

                            break;
                    }


                }

            }


        } else if (item instanceof BenefitNativePager) {
            // The pager is itself a View held in the item list, and it is placed straight into the
            // holder's container. It must not already be attached elsewhere, since addView throws
            // for a view that already has a parent.
            BenefitNativePager benefitNativePager = (BenefitNativePager) item;
            BenefitNativeHolder viewHolder2 = (BenefitNativeHolder) holder;

            // The row is hidden first and shown only after the ads are attached. A pager bound
            // without ads therefore never appears, even briefly.
            viewHolder2.root.setVisibility(View.GONE);
            viewHolder2.layout.removeAllViews();

            viewHolder2.layout.addView(benefitNativePager);

            if(nativeAds != null){
                if (!nativeAds.isEmpty()) {

                    benefitNativePager.setNativeAds(nativeAds);

                    // A stored value of -1 means no tab was saved. Otherwise the saved tab index
                    // is read again with default 0 and restored on the pager.
                    if (Applications.preference.getValue("last_tab", -1) != -1) {
                        benefitNativePager.setTabPosition(Applications.preference.getValue("last_tab", 0));
                    }

                    viewHolder2.root.setVisibility(View.VISIBLE);
                    holder.itemView.setVisibility(View.VISIBLE);
                    // Wrap-content height restores the row's size, because an earlier bind of this
                    // holder may have shrunk it to 0x0.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                } else {
                    Logger.log("e", "MissionAdapter", "null");
                    viewHolder2.root.setVisibility(View.GONE);
                    holder.itemView.setVisibility(View.GONE);
                    // The row is hidden and also given a 0x0 size so that it takes no space in the
                    // list.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
            }else{
                Logger.log("e", "MissionAdapter", "null");
                viewHolder2.root.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }

        }else if (item instanceof SpacerItem) { //팁
            // Tip rows carry only their text, and the Tips value is shown as stored.
            SpacerItem spacerItem = (SpacerItem) item;
            ((TipHolder) holder).tipText.setText(spacerItem.getTips());
        }else if (item instanceof QuizItem) {
            QuizItem quizItem = (QuizItem) item;
            try {
                // Position 0 always shows the bundled quiz banner, whatever the item holds. Every
                // other position loads the item's own image.
                if (position == 0) {
                    ((QuizHolder) holder).quizImage.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.img_quiz_banner));
                } else {
                    String image = quizItem.image;
                    if (!image.startsWith("http")) {
                        image = "http://" + image;
                    }
                    Glide.with(((QuizHolder) holder).quizImage.getContext())
                            .load(image)
                            .error(DrawableIds.icon_new)
                            .into(((QuizHolder) holder).quizImage);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (item instanceof AdViewItem) {

            AdViewItem adViewItem = (AdViewItem) item;
            AdMediaHolder adMediaHolder = (AdMediaHolder) holder;

            try{

                // A View can have only one parent, and a recycled row may still hold this ad view,
                // so the view is detached before it is added again.
                if ( adViewItem.view.getParent() != null ) { //부모 뷰에서 삭제 한다
                    ((ViewGroup) adViewItem.view.getParent()).removeView( adViewItem.view );
                }

                adMediaHolder.adContainer.removeAllViews();
                adMediaHolder.adContainer.addView( adViewItem.view );
                // The card is shown only once the view is attached. Any failure while attaching
                // hides the card instead.
                adMediaHolder.adCard.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
                adMediaHolder.adCard.setVisibility(View.GONE);
            }
           }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each view type gets its own layout and holder class. A code not listed here leaves the
        // result null, and RecyclerView does not accept a null holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_ICON) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_offer, parent, false);
            viewHolder = new OfferHolder(view);
        } else if (viewType == VIEW_WIDE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_advertise, parent, false);
            viewHolder = new AdHolder(view);
        } else if (viewType == VIEW_LAST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_last, parent, false);
            viewHolder = new LastHolder(view);
        } else if (viewType == VIEW_BENEFIT_NATIVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_offer_benefit_native, parent, false);
            viewHolder = new BenefitNativeHolder(view);
        } else if (viewType == VIEW_TIP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_tip, parent, false);
            viewHolder = new TipHolder(view);
        }else if (viewType == VIEW_QUIZ) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_m_quiz, parent, false);
            viewHolder = new QuizHolder(view);
        }else if (viewType == VIEW_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_ad_m, parent, false);
            viewHolder = new AdMediaHolder(view);
        }


        return viewHolder;
    }

    /**
     * Looks up the icon-row child views once per inflated row so that binding does not search the
     * view tree again.
     */
    class OfferHolder extends RecyclerView.ViewHolder {

        protected final LinearLayout root;
        protected final TextView labelText;
        protected final ImageView offerImage;
        protected final TextView offerName;
        protected final LinearLayout iconLayer;
        protected final ImageView iconImage;
        protected final TextView iconText;
        protected final LinearLayout goldLayer;

        protected final TextView goldText;
        protected final TextView exchangeText;

        public OfferHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(ViewIds.root);
            labelText = itemView.findViewById(ViewIds.tv_label);
            offerImage = itemView.findViewById(ViewIds.iv_offer);
            offerName = itemView.findViewById(ViewIds.tv_offer);
            iconLayer = itemView.findViewById(ViewIds.layer_icon);
            iconImage = itemView.findViewById(ViewIds.iv_icon);
            iconText = itemView.findViewById(ViewIds.tv_icon);
            goldLayer = itemView.findViewById(ViewIds.layer_gold);
            goldText = itemView.findViewById(ViewIds.tv_gold);
            exchangeText = itemView.findViewById(ViewIds.one_exchange_text);

        }
    }

    /**
     * Holds the wide-row views, including the second, dimmed image and the two text layers that
     * action type "9" hides.
     */
    class AdHolder extends RecyclerView.ViewHolder {


        protected final RelativeLayout root;
        protected final ImageView adImage;
        protected final ImageView adImageDim;
        protected final TextView adName;
        protected final LinearLayout iconLayer;
        protected final ImageView iconImage;
        protected final TextView iconText;
        protected final LinearLayout goldLayer;
        protected final TextView goldText;
        protected final RelativeLayout textLayer;
        protected final LinearLayout textLayer2;


        public AdHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(ViewIds.root);
            adImage = itemView.findViewById(ViewIds.iv_ad);
            adImageDim = itemView.findViewById(ViewIds.iv_d_ad);
            adName = itemView.findViewById(ViewIds.tv_ad);
            iconLayer = itemView.findViewById(ViewIds.layer_icon);
            iconImage = itemView.findViewById(ViewIds.iv_icon);
            iconText = itemView.findViewById(ViewIds.tv_icon);
            goldLayer = itemView.findViewById(ViewIds.layer_gold);
            goldText = itemView.findViewById(ViewIds.tv_gold);
            textLayer = itemView.findViewById(ViewIds.layer_txt);
            textLayer2 = itemView.findViewById(ViewIds.layer_txt2);
        }
    }

    /**
     * Placeholder rows only inflate row_last. onBindViewHolder has no branch for them, so they are
     * never filled.
     */
    class LastHolder extends RecyclerView.ViewHolder {

        public LastHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class BenefitNativeHolder extends RecyclerView.ViewHolder {
        protected LinearLayout root;
        protected LinearLayout layout;


        /**
         * The root starts hidden so that a fresh native row stays invisible until onBindViewHolder
         * finds non-empty ads.
         */
        public BenefitNativeHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(ViewIds.root);


            root.setVisibility(View.GONE);

            layout = itemView.findViewById(ViewIds.layout);
        }
    }

    class TipHolder extends RecyclerView.ViewHolder {

        protected final TextView tipText;


        public TipHolder(@NonNull View itemView) {
            super(itemView);
            tipText = itemView.findViewById(ViewIds.tv_tip);
        }


    }

    class QuizHolder extends RecyclerView.ViewHolder {

        protected final ImageView quizImage;

        public QuizHolder(@NonNull View itemView) {
            super(itemView);
            quizImage = itemView.findViewById(ViewIds.iv_quiz);
        }

    }
    /**
     * The card wraps a container into which each AdViewItem's own view is moved at bind time.
     */
    class AdMediaHolder extends RecyclerView.ViewHolder {
        protected MaterialCardView adCard;
        protected RelativeLayout adContainer;


        public AdMediaHolder(@NonNull View itemView) {
            super(itemView);


            adCard = itemView.findViewById(ViewIds.layer_ad);
            adContainer = itemView.findViewById(ViewIds.ad);

        }
    }

    /**
     * Only stores the list reference and does not notify the adapter. Rows already bound keep
     * their hidden state until the caller triggers a rebind.
     */
    public void setBenefitNative(List<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * Same mapping as the position-based method, but for an item the caller already holds. It has
     * no AdViewItem check, so an AdViewItem falls through to VIEW_WIDE here instead of VIEW_AD.
     */
    public int getItemViewType(Object item) {

        if (item instanceof PlaceholderItem) {

            return VIEW_LAST;
        }else if (item instanceof MissionItem) {
            MissionItem data = (MissionItem) item;
            if (data.getViewType().equals("ad_tcash")) {
                if (data.getAdType().equals("1")) {
                    return VIEW_ICON;
                } else {
                    return VIEW_WIDE;
                }

            }else if (data.getViewType().equals("ad_network")) {
                return VIEW_WIDE;
            }else{
                return VIEW_ICON;
            }

        } else if (item instanceof BenefitNativePager) {

            return VIEW_BENEFIT_NATIVE;
        } else if (item instanceof SpacerItem) {

            return VIEW_TIP;
        }else if (item instanceof QuizItem) {

            return VIEW_QUIZ;

        }

        return VIEW_WIDE; //못찾을경우

    }

}
