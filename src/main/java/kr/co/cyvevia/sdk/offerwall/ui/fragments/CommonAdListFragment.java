/*
 * Shows a pull-to-refresh list of offerwall ads, or of the user's rewarded join history, and
 * fetches the rows through a view model scoped to the main offerwall activity. newInstance writes
 * the display and ad kinds into the argument bundle, and onCreate reads them back. onCreateView
 * binds the views, and every onStart then rebuilds the list and issues a new request.
 * handleAdListResult or handleHistoryResult fills the adapter, or shows an empty-list message or
 * an error dialog. onPause saves a scroll position, and a later successful ad-list result restores
 * it.
 */
package kr.co.cyvevia.sdk.offerwall.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.common.Common;
import app.common.Logger;

import app.offerwall.ui.AdItemAdapter;

import java.util.List;

import kr.co.cyvevia.sdk.offerwall.core.consts.OFFERWALL_DISPLAY_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.PARAM_AD_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.RESPONSE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;
import kr.co.cyvevia.sdk.offerwall.core.models.PointClickViewModel;
import kr.co.cyvevia.sdk.offerwall.ui.activities.ActionMoreActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;

public class CommonAdListFragment extends Fragment {

    private final static int FIRST_POSITION = 0;
    /**
     * These are saved by onPause and reapplied after a successful ad-list load. Both start at 0,
     * so the first load scrolls to the top.
     */
    public int scrollPosition;
    public int scrollOffset;
    public GridLayoutManager layoutManager;

    /**
     * Both activity references are read from the Common statics once, when the fragment object is
     * created, so later changes to those statics are not seen here.
     */
    public final PointClickOfferwallMainActivity activity = Common.mainActivity;
    public final ActionMoreActivity actionMoreActivity = Common.moreActivity;
    public OFFERWALL_DISPLAY_KIND displayKind;
    public PARAM_AD_KIND adKind;
    public Unbinder unbinder;
    public AdItemAdapter adapter;

    @SuppressLint ("NonConstantResourceId") //FAB
    @BindView (IdRes.fab_back_to_top)
    public FloatingActionButton fabBackToTop;
    @SuppressLint ("NonConstantResourceId")
    @BindView (IdRes.rv_offerwall_ad_list)
    public RecyclerView recyclerView;
    @SuppressLint ("NonConstantResourceId")
    @BindView (IdRes.swprl_refresh_offerwall_ad_list)
    public SwipeRefreshLayout swprlRefreshOfferwallAdList;
    @SuppressLint ("NonConstantResourceId")
    @BindView (IdRes.tv_error_message)
    public TextView tvErrorMessage;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CommonAdListFragment.
     */
    public static CommonAdListFragment newInstance(OFFERWALL_DISPLAY_KIND displayKind, PARAM_AD_KIND adKind) {
        CommonAdListFragment fragment = new CommonAdListFragment();
        // These keys must match the ones onCreate reads, and both enums travel as Serializable
        // values.
        Bundle args = new Bundle(2);
        args.putSerializable("OFFERWALL_DISPLAY_KIND", displayKind);
        args.putSerializable("PARAM_AD_KIND", adKind);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pull-to-refresh handler. The spinner stops as soon as initAdList returns, which is after the
     * request is registered and without waiting for the result handler.
     */
    private void reloadAdList() {
        initAdList(displayKind, adKind);
        swprlRefreshOfferwallAdList.setRefreshing(false);
    }

    /**
     * adKind is the value captured when the request was made; it decides whether the reward total
     * is summed and animated.
     */
    private void handleAdListResult(PARAM_AD_KIND adKind, JsonResult jsonResult) {
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());
        // A result code with no matching RESPONSE_KIND is ignored, with no message and no log.
        if (responseKind != null) {
            try {
                switch (responseKind) {
                    case SUCCESS_200:
                        String rewardUnit = "";
                        long rewardSum = 0;

                        List<AdItem> adList = jsonResult.getAdList();
                        if (adList == null || adList.isEmpty()) {
                            clearAdItems();
                            tvErrorMessage.setText(Common.appContext.getResources().getString(StringRes.str_no_show_ad_list));
                            tvErrorMessage.setVisibility(View.VISIBLE);
                        } else {
                            tvErrorMessage.setVisibility(View.GONE);
                            for (int i = 0; i < jsonResult.getAdList().size(); i++) {
                                // The unit is always taken from item 0, so the total carries item
                                // 0's unit even when the items differ.
                                rewardUnit = jsonResult.getAdList().get(0).getRewardUnit();

                                // Each item receives its position and a card template kind derived
                                // from its ad type before it is added.
                                jsonResult.getAdList().get(i).setCardTemplateKind(i, PARAM_AD_KIND.getAdKindByKindNameResId(jsonResult.getAdList().get(i).getAdType()));
                                adapter.addItem(jsonResult.getAdList().get(i), false);
                                if (adKind.equals(PARAM_AD_KIND.ALL)) {
                                    // The reward text is parsed as a double and truncated toward
                                    // zero, so "12.7" adds 12. A non-numeric value throws and
                                    // lands in the catch below, and the items added before it stay
                                    // in the list.
                                    rewardSum += (int) (Double.parseDouble(jsonResult.getAdList().get(i).getRewardView()));
                                }
                            }
                        }
                        // For ALL this runs even when the list was empty, animating a total of 0
                        // with an empty unit.
                        if (adKind.equals(PARAM_AD_KIND.ALL)) {
                            activity.animateRewardTotal(rewardSum, rewardUnit);
                        }
                        Logger.logDebug("sum : " + rewardSum);

                        // Restores the position saved in onPause. For example, if item 5 had its
                        // top 30 px above the padded edge, the offset is -30 and the same partial
                        // scroll is shown again.
                        layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
                        break;

                    // Code 999 is handled silently, with no dialog and no log.
                    case ERROR_999:
                        break;

                    default:
                        // Other codes show the ad-list message of the response kind in a dialog,
                        // while the warning log uses the reward-check message text.
                        activity.showMessageDialog(activity, responseKind.getAdListResponseUIMessage());
                        Logger.logWarning(responseKind.getRewardCheckResponseUIMessage() + " 에러코드:" + jsonResult.getResultCode() + "\n에러메시지:" + jsonResult.getResultMessage());
                        break;
                }
            } catch (Exception e) {
                // Any exception during handling is only logged. That includes a bad reward value,
                // or view fields that unbind has already nulled.
                Logger.logWarning("Unknown Error. Exception=" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Unlike the ad-list handler, this method has no try/catch, so an exception here propagates
     * out of the observer callback.
     */
    private void handleHistoryResult(JsonResult jsonResult) {
        RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(jsonResult.getResultCode());

        if (responseKind != null) {
            switch (responseKind) {
                case SUCCESS_200:
                    List<AdItem> adList = jsonResult.getAdList();
                    if (adList == null || adList.isEmpty()) {
                        clearAdItems();
                        tvErrorMessage.setText(Common.appContext.getResources().getString(StringRes.str_no_show_history_list));
                        tvErrorMessage.setVisibility(View.VISIBLE);
                    } else {
                        tvErrorMessage.setVisibility(View.GONE);
                        for (int i = 0; i < jsonResult.getAdList().size(); i++) {
                            // Only rewarded entries are added. If none are rewarded the list stays
                            // empty, and the empty-list message stays hidden.
                            if (jsonResult.getAdList().get(i).isRewarded()) {
                                adapter.addItem(jsonResult.getAdList().get(i), true);
                            }
                        }
                    }
                    break;

                case ERROR_999:
                    break;

                default:
                    activity.showMessageDialog(actionMoreActivity, responseKind.getJoinAdHistoryListResponseUIMessage());
                    Logger.logWarning(responseKind.getRewardCheckResponseUIMessage() + " 에러코드:" + jsonResult.getResultCode() + "\n에러메시지:" + jsonResult.getResultMessage());
                    break;
            }
        }
    }

    private void onFabClick(View view) {
        Logger.logDebug("fabUp button clicked.");
        if (recyclerView != null) {
            recyclerView.scrollToPosition(FIRST_POSITION);
        }
    }

    /**
     * Rebuilds the list from scratch: it clears the old rows, replaces the layout manager with a
     * single-column grid and the adapter with a new one, then starts a load. It needs the bound
     * views, so it may run only between onCreateView and onDestroyView.
     */
    public void initAdList(OFFERWALL_DISPLAY_KIND displayKind, PARAM_AD_KIND adKind) {
        clearAdItems();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        recyclerView.setHasFixedSize(true);

        layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        //AdItemAdapter init
        adapter = new AdItemAdapter();
        adapter.displayKind = displayKind;
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        //Load from server
        loadAdItems(adKind);
    }

    /**
     * Each step is null-checked because the first initAdList call runs this before any layout
     * manager or adapter exists, and unbind may already have nulled recyclerView.
     */
    public void clearAdItems() {
        if (layoutManager != null) {
            layoutManager.removeAllViews();
        }

        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }

        if (adapter != null) {
            // The count is read before clearing so that the removal notice covers every old row;
            // for example, 8 items yields notifyItemRangeRemoved(0, 8).
            int removedCount = adapter.items.size();
            adapter.items.clear();
            adapter.notifyItemRangeRemoved(0, removedCount);
        }
    }

    /**
     * Picks a request from the display and ad kinds and subscribes the matching handler to the
     * view model's result. Display kinds other than card, banner and history issue no request. An
     * ad kind outside the six listed leaves requestKind null. A null displayKind, as when the
     * fragment had no arguments, throws at the switch, and the catch below logs it.
     */
    public void loadAdItems(PARAM_AD_KIND adKind) {
        try {
            switch (displayKind) {
                case CARD_MODE:
                case BANNER_MODE:
                    //Display possible ad list and join them
                    REQUEST_KIND requestKind = null;
                    switch (adKind) {
                        case ALL:
                            requestKind = REQUEST_KIND.BASIC_GET_LIST_AOS_ALL;
                            break;
                        case PARTICIPATE:
                            requestKind = REQUEST_KIND.BASIC_GET_LIST_AOS_PARTICIPATE;
                            break;
                        case SHOPPING:
                            requestKind = REQUEST_KIND.BASIC_GET_LIST_AOS_SHOPPING;
                            break;
                        case CPI:
                            requestKind = REQUEST_KIND.BASIC_GET_LIST_AOS_CPI;
                            break;
                        case CPE:
                            requestKind = REQUEST_KIND.BASIC_GET_LIST_AOS_CPE;
                            break;
                        case CPA:
                            requestKind = REQUEST_KIND.BASIC_GET_LIST_AOS_CPA;
                            break;
                    }

                    // The view model is scoped to the main activity, so any caller asking that
                    // activity's store for this class gets the same instance. A null main activity
                    // throws, and the catch below logs it.
                    ViewModelProvider activityProvider = new ViewModelProvider(activity,
                            new ViewModelProvider.NewInstanceFactory());

                    PointClickViewModel clickViewModel = activityProvider.get(PointClickViewModel.class);

                    // The ad-list result is observed with the activity as lifecycle owner, while
                    // the history branch below uses the fragment itself.
                    clickViewModel.getAdList(requestKind, Common.getAppVersion(),
                                    activity.placementUid, Common.getAdvertisingId(),
                                    activity.pickerUid, Common.getLocalIpAddress())
                            .observe(activity, result -> handleAdListResult(adKind, result));
                    break;

                case HISTORY_MODE:
                    ViewModelProvider fragmentProvider = new ViewModelProvider(activity,
                            new ViewModelProvider.NewInstanceFactory());
                    PointClickViewModel fragmentClickViewModel = fragmentProvider.get(PointClickViewModel.class);

                    fragmentClickViewModel.getJoinHistoryList(REQUEST_KIND.BASIC_HISTORY_LIST,
                                    Common.getAppVersion(),
                                    activity.placementUid,
                                    activity.pickerUid,
                                    Common.getAdvertisingId())
                            .observe(this, result -> handleHistoryResult(result));
                    break;
            }
        } catch (Exception e) {
            Logger.logWarning("Fail to updateAdItemListView. Exception=" + Log.getStackTraceString(e));
        }
    }

    public final void setupFabListener() {
        fabBackToTop.setOnClickListener(v -> onFabClick(v));
    }

    //Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            displayKind = (OFFERWALL_DISPLAY_KIND) getArguments().getSerializable("OFFERWALL_DISPLAY_KIND");
            adKind = (PARAM_AD_KIND) getArguments().getSerializable("PARAM_AD_KIND");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_common_ad_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        swprlRefreshOfferwallAdList.setOnRefreshListener(this::reloadAdList);
        setupFabListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields stay null until the next onCreateView binds them
        // again.
        if (unbinder != null) {
            unbinder.unbind();
            Logger.logInfo("ButterKnife unbinded successfully.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is skipped when no layout manager has been created yet.
        if (layoutManager != null) {
            scrollPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = recyclerView.getChildAt(0);
            // The offset is the first child's top minus the top padding. It is negative when that
            // child is partly scrolled off (a top of -14 with padding 16 gives -30), and 0 when no
            // child is attached.
            scrollOffset = (firstView == null) ? 0 : (firstView.getTop() - recyclerView.getPaddingTop());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning to the fragment reloads the list from the server.
        // The views are already bound because onCreateView precedes onStart.
        initAdList(displayKind, adKind);
    }
}
