/*
 * Shows a monthly attendance sticker calendar and runs the flow that grants the daily attendance
 * reward. initViews asks the server for "dc_info", whose result fills the title texts and the
 * calendar grid through setCalendar, and loads the ad shown under the calendar. Tapping the gift
 * button either repeats an "already rewarded" notice or opens an event dialog that leads to a
 * video ad, or to a timed ad dialog when no video can be shown; both paths end in RewardDialog.
 * Confirming it requests "dc_reward", stores the returned points and shows a PrizeDialog whose
 * listener redraws the calendar from that result. The four video flags and the main-thread timeout
 * are shared by the click handler, the video listener, showPopup and onDestroy.
 */
package co.draviria.kr.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import app.adapter.DayImageAdapter;
import app.attendance.view.AttendanceCheckBinding;
import app.dialog.AdEventDialog;
import app.dialog.LoadingDialog;
import app.dialog.PrizeDialog;
import dialog.RewardDialog;
import app.dialog.TimedAdDialog;
import app.net.AppUtil;
import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.api.model.AttendanceCheckList;
import co.draviria.kr.api.model.ErrorList;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.BindingActivity;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.CoupangView;
import com.at.mediation.base.LoadAdError;
import com.at.mediation.base.VideoListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import listener.DialogCloseListener;
import listener.EventController;

public class EAttendanceCheckActivity extends BindingActivity<AttendanceCheckBinding> {
    private AdView mrecAdView;
    private View defaultMrecView;

    /**
     * Set in initViews from the "popType" intent extra; if that extra is missing, the exception is
     * caught and the gift button skips the video path.
     */
    private boolean popTypeVideo;
    /**
     * Passed to AdEventDialog.setAniTime; initViews replaces it with the "btn_ani_time" extra,
     * defaulting to the same 3000.
     */
    private int popAniTime = 3000;

    /**
     * Becomes true in setCalendar when today's entry is not "et"; the gift button then only
     * repeats the already-rewarded notice.
     */
    private boolean alreadyRewarded = false;
    /**
     * Kept in a field so a later setCalendar call can cancel the blinking started by an earlier
     * one.
     */
    AlphaAnimation blinkAnimation;

    private LoadingDialog loadingDialog;
    private AdEventDialog videoPopupDialog;
    private TimedAdDialog videoFailDialog;
    private RewardDialog rewardDialog;
    private PrizeDialog attendanceDialog;
    private DayImageAdapter calendarAdapter;

    /**
     * Display texts from the server, read by position: 0 is the title, 1 the info line after a
     * reward, 2 and 3 the info line for today's two states in setCalendar.
     */
    private List dcItems = new ArrayList<>();

    /**
     * videoShowing and videoCompleted both block showPopup, so the fallback dialog cannot appear
     * on top of a video that is loading or playing.
     */
    private boolean videoShowing = false;
    private boolean videoFailed = false;
    private boolean videoCompleted = false;
    /**
     * True only while the gift flow waits for a video that was not ready; onLoaded,
     * onAdFailedToLoad and the timeout each clear it so that only the first of them acts.
     */
    private boolean waitingVideo = false;
    /**
     * In milliseconds; used both as the wait for a video to load and as the timeout of the
     * fallback TimedAdDialog.
     */
    private long videoFailTimeout = 3_000L;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable timeoutTask = () -> onVideoTimeout();

    private static void doNothing() {}

    /**
     * Runs on the main looper after videoFailTimeout; clearing waitingVideo keeps a late onLoaded
     * from starting the video once the fallback is shown.
     */
    private void onVideoTimeout() {
        waitingVideo = false;
        showPopup();
    }

    /**
     * Everything sits in one try block, so if cp or np does not parse as an int, neither the
     * points are stored nor the dialog is shown.
     */
    private void showAttendanceDialog(AttendanceCheckList result) {
        try {
            int c_point = Integer.parseInt(result.cp);
            int t_point = Integer.parseInt(result.np);
            Applications.preference.put("d_point", c_point);
            Applications.preference.put("t_point", t_point);
            // The listener carries this reward result so that closing the dialog redraws the
            // calendar from the updated day states.
            attendanceDialog = new PrizeDialog(this, new AttendanceCheckDoneListener(this, result), false, false);
            attendanceDialog.setAdUnitId(getResources().getString(StringIds.at_native_attendance_check));
            attendanceDialog.setRtext(result.r_title);
            attendanceDialog.setRstext(result.r_stitle);
            attendanceDialog.setCancelable(false);
            attendanceDialog.show();
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * An ErrorList from the server goes to responseError; otherwise only the throwable is logged
     * and the screen stays as it is.
     */
    private void handleRewardError(ErrorList error, Throwable throwable) {
        if (error != null) responseError(error);
        else Logger.log("e", tag(), "fail: " + throwable);
    }

    /**
     * dcItems must be replaced before setCalendar runs, because setCalendar reads entries 2 and 3
     * from it.
     */
    private void onAttendanceInfoLoaded(AttendanceCheckList result) {
        if (!dcItems.isEmpty()) dcItems.clear();
        dcItems = result.dcItemValues();
        binding.tvTitle.setText((CharSequence) dcItems.get(0));
        setCalendar(result);
    }

    private void handleInfoError(ErrorList error, Throwable throwable) {
        if (error != null) responseError(error);
        else Logger.log("e", tag(), "fail: " + throwable);
    }

    /**
     * Confirming dismisses the dialog and then requests the reward from the server through
     * rewardChk.
     */
    private void onRewardConfirmed() {
        rewardDialog.dismiss();
        rewardChk();
    }

    private void onRewardCancelled() {
        rewardDialog.dismiss();
    }

    private void showRewardDialog() {
        rewardDialog = new RewardDialog(this,
                () -> onRewardConfirmed(),
                () -> onRewardCancelled()
        );
        rewardDialog.show();
    }

    /**
     * Exceptions are caught, so this is harmless when the loading dialog was never created or is
     * not showing.
     */
    public void HideLoadingProgress() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is created once and reused; show() is posted to the UI thread so callers on other
     * threads can use this too.
     */
    public void ShowLoadingProgress() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }

            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void loadATMrecRequest() {
        Logger.log("e", tag(), "loadATMrecRequest");

        mrecAdView = new AdView(this);
        // The isAdLoad tag records whether loadAd has been issued for this view; it is set to true
        // just before loadAd.
        mrecAdView.setTag(ViewIds.isAdLoad, false);

        String adUnitId = getResources().getString(StringIds.at_mrec_dcr);
        mrecAdView.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        mrecAdView.setAdSize(AdSize.BANNER);

        mrecAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(String adId, String campaignId, String creativeId, String mediaId, String adName) {
                Logger.log("e", tag(), "onAdClicked");
                // Click and load events are passed on to blockAdLayer together with the ad unit
                // id.
                binding.blockAdLayer.onClicked(adUnitId, adId, campaignId, creativeId, mediaId, adName);
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", tag(), "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Logger.log("e", tag(), "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(String adId, String campaignId, String creativeId, String mediaId, String adName) {
                Logger.log("e", tag(), "onAdLoaded");
                binding.blockAdLayer.onLoaded(adUnitId, adId, campaignId, creativeId, mediaId, adName);
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", tag(), "onAdOpened");
            }
        });

        if (mrecAdView != null) {
            binding.adLayer.removeAllViews();
            binding.adLayer.addView(mrecAdView);

            if (!(Boolean)mrecAdView.getTag(ViewIds.isAdLoad)) {
                try {
                    mrecAdView.setTag(ViewIds.isAdLoad, true);
                    mrecAdView.loadAd(adRequest);
                } catch (Exception e) {e.printStackTrace();}
            }
        }
    }

    /**
     * Fallback used when the mediation ad unit is not enabled: a default ad view from the
     * mediation library fills adLayer and its callback does nothing.
     */
    public void loadMrecDefaultRequest() {
        binding.adLayer.removeAllViews();
        defaultMrecView = CoupangView.tcadAd(this, "m", () -> doNothing());
        binding.adLayer.addView(defaultMrecView);
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the slide transition is set, so the transition applies to this
        // activity closing.
        finish();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // With a reward already taken, only the notice dialog is shown; otherwise the event dialog
        // starts the ad-then-reward flow.
        if (v.getId() == ViewIds.btn_gift)
        {
            if (alreadyRewarded)
            {
                attendanceDialog = new PrizeDialog(this, new EventController() {
                    @Override
                    public void procList() {}
                }, false, true);
                attendanceDialog.setAdUnitId(getResources().getString(StringIds.at_native_attendance_check));
                attendanceDialog.setRtext(getResources().getString(StringIds.ac_already_reward_title));
                attendanceDialog.setRstext(getResources().getString(StringIds.ac_already_reward_sub));
                attendanceDialog.setCancelable(false);
                attendanceDialog.show();
            }
            else
            {
                // Starts loading the video before the event dialog appears, so it may be ready by
                // the time the user confirms.
                if (popTypeVideo && !isShowVideo()) loadVideo("pop");
                videoPopupDialog = new AdEventDialog(this, new EventController() {
                    @Override
                    public void procList() {
                        videoPopupDialog.dismiss();
                        // The black overlay covers the screen until a video is closed without
                        // completing or the PrizeDialog is closed.
                        binding.layerBlack.setVisibility(View.VISIBLE);

                        if (popTypeVideo) {
                            try {
                                ShowLoadingProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Three outcomes: play a video that is ready, wait up to
                            // videoFailTimeout for one still loading, or go straight to the
                            // fallback if loading already failed.
                            if(isShowVideo()) {
                                showVideo();
                            } else {
                                if (!videoFailed) {
                                    waitingVideo = true;
                                    mainHandler.postDelayed(timeoutTask, videoFailTimeout);
                                } else {
                                    // The failure is consumed here so the next tap tries the video
                                    // again.
                                    videoFailed = false;
                                    showPopup();
                                }
                            }
                        } else {
                            showPopup();
                        }
                    }
                });

                videoPopupDialog.setTitle(getResources().getString(StringIds.lottery_title_dcr));
                videoPopupDialog.setSlot(getResources().getString(StringIds.at_native_attendance_check_guide));
                videoPopupDialog.setPopType("video");
                videoPopupDialog.setAniTime(popAniTime);
                videoPopupDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timeout first so it cannot call showPopup after the activity is gone.
        waitingVideo = false;
        mainHandler.removeCallbacks(timeoutTask);
        try {
            if (videoPopupDialog != null && videoPopupDialog.isShowing()) {
                videoPopupDialog.dismiss();
                videoPopupDialog = null;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            if (rewardDialog != null && rewardDialog.isShowing()) {
                rewardDialog.dismiss();
                rewardDialog = null;
            }

            if (attendanceDialog != null && attendanceDialog.isShowing()) {
                attendanceDialog.dismiss();
                attendanceDialog = null;
            }

            // TimedAdDialog is shown through the fragment manager, so its presence is checked with
            // isAdded instead of isShowing.
            if (videoFailDialog != null && videoFailDialog.isAdded()) {
                videoFailDialog.dismiss();
                videoFailDialog = null;
            }
        } catch (Exception e) {e.printStackTrace();}

        // Destroys the banner view so it stops its work with the activity.
        try {if (mrecAdView != null) mrecAdView.destroy();
        } catch (Exception e) {e.printStackTrace();}
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner ad is paused and resumed together with the activity.
        try {if (mrecAdView != null) mrecAdView.pause();
        } catch (Exception e) {e.printStackTrace();}
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {if (mrecAdView != null) mrecAdView.resume();
        } catch (Exception e) {e.printStackTrace();}
    }

    public void rewardChk()
    {
        // Result and error come back as untyped objects and are cast here; a success shows the
        // prize dialog, a failure goes to handleRewardError.
        loadAttendanceCheck("dc_reward", new String[]{"ac_reward"},
                result -> showAttendanceDialog((AttendanceCheckList) result),
                (error, throwable) -> handleRewardError((ErrorList) error, throwable));
    }

    public void setCalendar(AttendanceCheckList result) {
        // The server sends the date as strings; a value that is not a number throws from here.
        int year = Integer.parseInt(result.ct_y);
        int month = Integer.parseInt(result.ct_m);
        // Made zero-based so it indexes days directly; for ct_d "5", day is 4.
        int day = Integer.parseInt(result.ct_d) - 1;
        List<String> days = result.dDataValues();
        Logger.log("e", tag(), "date : " + year + "년 " + month + "월 " + (day + 1) + "일");

        // Month images are looked up by name, so "img_month_3" must exist as a drawable for month
        // 3.
        binding.ivMonth.setImageResource(getResources().getIdentifier("img_month_" + month, "drawable", getPackageName()));

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Empty leading cells before the 1st in a Sunday-first grid
        int firstDay = (calendar.get(Calendar.DAY_OF_WEEK) + 6) % 7;
        // Grid cells are the leading blanks plus the days; a 31-day month starting on Wednesday
        // gives firstDay 3 and 34 cells.
        int totalSlots = firstDay + maxDay;
        int giftCnt = 0;
        int lastCrDay = 0;
        int lastDrDay = -1;
        int firstDayIdx = -1;

        for (int i=0; i<days.size(); i++) {
            // Only today's entry sets the info line: "et" makes it white and blinking, anything
            // else cancels the blink, marks attendance complete in the local database and greys
            // the text.
            if (i == day) {
                if (days.get(i).equals("et")) {
                    binding.tvInfo.setText((CharSequence)dcItems.get(2));
                    binding.tvInfo.setTextColor(Color.parseColor("#ffffff"));

                    blinkAnimation = new AlphaAnimation(1.0f, 0.6f);
                    blinkAnimation.setDuration(300);
                    blinkAnimation.setRepeatMode(Animation.REVERSE);
                    blinkAnimation.setRepeatCount(Animation.INFINITE);
                    binding.tvInfo.startAnimation(blinkAnimation);
                }
                else
                {
                    if (blinkAnimation != null) blinkAnimation.cancel();

                    if (!Applications.dbHelper.getAttendanceCheckComplete())
                        Applications.dbHelper.setAttendanceCheckComplete();

                    binding.tvInfo.setText((CharSequence)dcItems.get(3));
                    binding.tvInfo.setTextColor(Color.parseColor("#d9d9d9"));
                    alreadyRewarded = true;
                }
            }

            // giftCnt counts every entry that is not "et", and firstDayIdx is the first such
            // index; both feed the fail marking and the "b_tr" rule below.
            if (!days.get(i).equals("et")) {
                if (firstDayIdx == -1) firstDayIdx = i;
                giftCnt++;
            }

            // lastDrDay stays -1 and lastCrDay stays 0 when no such entry exists, so a "cr" at
            // index 0 looks the same as none to setCheckDay.
            if (days.get(i).equals("dr")) lastDrDay = i;
            if (days.get(i).equals("cr")) lastCrDay =	i;
        }

        Logger.log("e", tag(), "giftCnt : " + giftCnt + " / firstGiftDay : " + firstDayIdx + " / lastCrDay : " + lastCrDay + " / lastDrDay : " + lastDrDay);

        int lastFailDay = 0;

        // Days from the first non-"et" day up to yesterday that are still "et" become "fail"; with
        // firstDayIdx 2 and day 6, "et" entries at 2 to 5 change, 6 does not.
        for (int i=0; i<days.size(); i++) {
            if ((firstDayIdx >= 0) && (i >= firstDayIdx) && (i < day)) {
                if (days.get(i).equals("et")) {
                    Logger.log("e", tag(), "fail day : " + i);
                    days.set(i, "fail");
                    // Only fails after the last "cr" count, and the loop runs upward, so
                    // lastFailDay ends as the latest such fail or 0.
                    if (i > lastCrDay) lastFailDay = i;
                }
            }
        }

        Logger.log("e", tag(), "lastFailDay : " + lastFailDay);

        // The returned index is the first day to show as "b_cr", and the loop then marks one every
        // 10 days before the month ends.
        int checkDay = setCheckDay(days, day, lastCrDay, lastFailDay, lastDrDay);

        // Example: day 4 with no "dr" entry gives checkDay 13, so indices 13 and 23 become "b_cr"
        // in a 31-day month, and 33 stops the loop.
        while (checkDay < maxDay) {
            Logger.log("e", tag(), "b cr day : " + checkDay);
            days.set(checkDay, "b_cr");
            checkDay += 10;
        }

        // Counts the non-"et" entries expected by today: with day 4, giftDay is 5, or 4 if today
        // is still "et" or was just marked "b_cr".
        int giftDay = day + 1;
        if (days.get(day).equals("et") || days.get(day).equals("b_cr")) giftDay--;
        Logger.log("e", tag(), "giftDay : " + giftDay + " / day : " + day);

        // Unless the last day is already "tr", it shows as "b_tr" on the first of the month or
        // when every expected day so far is non-"et".
        if (!days.get(days.size()-1).equals("tr")) {
            if (day == 0 || giftCnt == giftDay) {
                days.set(days.size()-1, "b_tr");
            }
        }

        // One drawable id per grid cell, handed to DayImageAdapter in order.
        int[] dayIds = new int[totalSlots];

        for (int i = 0; i < totalSlots; i++) {
            if (i < firstDay) {
                dayIds[i] = DrawableIds.img_sticker_empty;
            } else {
                // Cells after the blanks map back to zero-based day indices; a state not listed
                // below leaves the cell id at 0.
                String dayState = days.get(i - firstDay);
                if (dayState.equals("et")) {
                    // "et" days show their own numbered sticker, found by name, such as
                    // "img_sticker_14" for index 13.
                    int dayNum = i - firstDay + 1;
                    String drawableName = "img_sticker_" + dayNum;
                    dayIds[i] = getResources().getIdentifier(drawableName, "drawable", getPackageName());
                }
                else if (dayState.equals("fail")) {
                    dayIds[i] = DrawableIds.img_sticker_fail;
                }
                else if (dayState.equals("dr")) {
                    dayIds[i] = DrawableIds.img_sticker_done;
                }
                else if (dayState.equals("b_cr")) {
                    dayIds[i] = DrawableIds.img_sticker_normal;
                }
                else if (dayState.equals("cr")) {
                    dayIds[i] = DrawableIds.img_sticker_normal_done;
                }
                else if (dayState.equals("b_tr")) {
                    dayIds[i] = DrawableIds.img_sticker_best;
                }
                else if (dayState.equals("tr")) {
                    dayIds[i] = DrawableIds.img_sticker_best_done;
                }
            }
        }

        calendarAdapter = new DayImageAdapter(this, dayIds);
        binding.gvCalendar.setAdapter(calendarAdapter);
        // The grid only displays stickers; disabling it ignores taps on the cells.
        binding.gvCalendar.setEnabled(false);
    }

    // Returns the index of the first upcoming "b_cr" day; further ones follow every 10 days
    public int setCheckDay(List<String> days, int ct_day, int lastCrDay, int lastFailDay, int lastDrDay)
    {
        Logger.log("e", tag(), "setCheckDay");
        // With no "dr" entry the first "b_cr" is nine days after today.
        if (lastDrDay == -1) {
            int ret = ct_day + 9;
            Logger.log("e", tag(), "1 : " + ret);
            return ret;
        }
        else {
            for (int i=0; i<days.size(); i++)
            {
                // lastCrDay 0 means no "cr" was found; the first "dr" then sets the start, but
                // when a fail exists only a "dr" after that fail and no later than today counts.
                if (lastCrDay == 0){
                    if (lastFailDay == 0){
                        if (days.get(i).equals("dr")) {
                            int ret = i + 9;
                            Logger.log("e", tag(), "3 : " + ret);
                            return ret;
                        }
                    }
                    else {
                        if((lastDrDay > lastFailDay) && (i > lastFailDay) && (i <= ct_day)) {
                            if (days.get(i).equals("dr")) {
                                int ret = i + 9;
                                Logger.log("e", tag(), "2 : " + ret);
                                return ret;
                            }
                        }
                    }
                }
                else
                {
                    // This amounts to lastCrDay after lastFailDay, as a "cr" and a "dr" never
                    // share an index; for lastCrDay 9, lastFailDay 0 and lastDrDay 12 the result
                    // is 19.
                    if (((lastCrDay > lastDrDay) && (lastCrDay > lastFailDay)) || ((lastCrDay < lastDrDay) && (lastCrDay > lastFailDay))) {
                        int ret = lastCrDay + 10;
                        Logger.log("e", tag(), "4,5 : " + ret);
                        return ret;
                    }
                    else if ((lastCrDay > lastDrDay) && (lastCrDay < lastFailDay)) {
                        int ret = lastFailDay + 10;
                        Logger.log("e", tag(), "6 : " + ret);
                        return ret;
                    }
                    else if((lastCrDay < lastDrDay) && (lastCrDay < lastFailDay)) {
                        if ((lastDrDay > lastFailDay) && (i > lastFailDay) && (i <= ct_day)) {
                            if (days.get(i).equals("dr")) {
                                int ret = i + 9;
                                Logger.log("e", tag(), "7 : " + ret);
                                return ret;
                            }
                        }
                    }
                }
            }
        }

        {int ret = ct_day + 9;
            // Reached when no case above returns, such as when no "dr" lies between the last fail
            // and today; the count then starts from today as in the first case.
            Logger.log("e", tag(), "8 : " + ret);
            return ret;
        }
    }

    public void showPopup()
    {
        // Skipped while a video is loaded for playback or on screen, so the fallback never stacks
        // over a video.
        if(!videoCompleted && !videoShowing)
        {
            try {
                HideLoadingProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The fallback is shown only when the app process is in the foreground; otherwise just
            // the loading dialog is hidden.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(process);

            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                videoFailDialog = new TimedAdDialog();
                // Closing the timed dialog leads to RewardDialog, the same next step as a
                // completed video.
                videoFailDialog.setOnDialogClosedListener(new DialogCloseListener() {
                    @Override
                    public void onDialogClosed() {
                        videoFailDialog.dismiss();
                        showRewardDialog();
                    }
                });
                videoFailDialog.setTimeOut(videoFailTimeout);
                videoFailDialog.setSlot(getResources().getString(StringIds.at_native_video_fail));
                videoFailDialog.setCancelable(false);
                videoFailDialog.show(getSupportFragmentManager(), "vided_fail_dcr");
            }
        }
    }

    @Override
    public String tag() {
        // Uses the class name string, for example "class
        // co.draviria.kr.activity.EAttendanceCheckActivity", as the log tag.
        return getClass().toString();
    }

    @Override
    protected String getLogTag() {
        return tag();
    }

    @Override
    protected void initViews() {
        setOnClickListener(
                binding.btnBack,
                binding.btnGift
        );

        try {
            Intent intent = getIntent();
            // equals is called on the extra, so a missing "popType" throws here and is caught,
            // leaving popTypeVideo false and popAniTime unchanged.
            popTypeVideo = intent.getStringExtra("popType").equals("video");
            popAniTime = intent.getIntExtra("btn_ani_time", 3000);
        }
        catch (Exception e) {e.printStackTrace();}

        loadAttendanceCheck("dc_info", null,
                result -> onAttendanceInfoLoaded((AttendanceCheckList) result),
                (error, throwable) -> handleInfoError((ErrorList) error, throwable));

        // The "mission_show" preference chooses between an ad in adLayer and a plain welcome
        // image; the ad unit's enabled state then picks the mediation banner or the fallback view.
        if (Applications.preference.getValue("mission_show", false)) {
            if (AppUtil.isEnable(this, getResources().getString(StringIds.at_mrec_dcr))) {
                loadATMrecRequest();
            } else {
                loadMrecDefaultRequest();
            }
        } else {
            binding.adLayer.setBackground(ContextCompat.getDrawable(this, DrawableIds.img_welcome_on));
        }

        initVideo(new VideoListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error, String slot) {
                Logger.log("e", getLogTag(), "video onAdFailedToLoad : " + slot);
                // The failure is remembered even when nobody waits, so the next gift tap goes
                // straight to the fallback.
                videoFailed = true;
                if (waitingVideo) {
                    waitingVideo = false;
                    try {
                        mainHandler.removeCallbacks(timeoutTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showPopup();
                }
            }

            @Override
            public void onClick(String slot) {
                Logger.log("e", getLogTag(), "video onClick : " + slot);
            }

            @Override
            public void onClose(String slot, boolean isComplete) {
                Logger.log("e", getLogTag(), "video onClose : " + slot);

                // A completed video leads to RewardDialog; a video closed early just removes the
                // overlay and grants nothing.
                if (isComplete) {
                    videoCompleted = false;
                    videoShowing = false;
                    showRewardDialog();
                } else {
                    videoCompleted = false;
                    videoShowing = false;
                    binding.layerBlack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish(String slot) {
                Logger.log("e", getLogTag(), "video onFinish : " + slot);
            }

            @Override
            public void onLoaded(String slot) {
                Logger.log("e", getLogTag(), "video onLoaded : " + slot);
                if (waitingVideo) {
                    waitingVideo = false;
                    // Setting videoCompleted here makes a showPopup call that happens while the
                    // video is starting do nothing.
                    videoCompleted = true;
                    try {
                        mainHandler.removeCallbacks(timeoutTask);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showVideo();
                }
            }

            @Override
            public void onShow(String slot) {
                Logger.log("e", getLogTag(), "video onShow : " + slot);
                // Once the video is on screen, showPopup is blocked and the loading dialog is
                // removed.
                videoShowing = true;
                try {
                    HideLoadingProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShowFail(String slot) {
                Logger.log("e", getLogTag(), "video onShowFail : " + slot);
                // Clearing both flags first lets showPopup actually show the fallback.
                videoCompleted = false;
                videoShowing = false;
                showPopup();
            }
        }, getResources().getString(StringIds.at_video_pop), false);
    }

    @Override
    public AttendanceCheckBinding bindingInflater(LayoutInflater inflater) {
        return AttendanceCheckBinding.inflate(inflater);
    }

    @Override
    public String getFileCacheKey() {
        // Returns no cache key for this screen.
        return null;
    }

    /**
     * Static nested listener that keeps explicit references to the activity and to the reward
     * result it redraws from.
     */
    static class AttendanceCheckDoneListener implements EventController {
        final EAttendanceCheckActivity outer;
        final AttendanceCheckList list;

        AttendanceCheckDoneListener(EAttendanceCheckActivity outer, AttendanceCheckList list) {
            this.outer = outer;
            this.list = list;
        }

        @Override
        public void procList() {
            // Removes the overlay, marks attendance complete and reloads the texts from the reward
            // result before redrawing.
            outer.binding.layerBlack.setVisibility(View.GONE);
            Applications.dbHelper.setAttendanceCheckComplete();
            if (!outer.dcItems.isEmpty()) outer.dcItems.clear();
            outer.dcItems = list.dcItemValues();
            outer.binding.tvTitle.setText((CharSequence)outer.dcItems.get(0));
            // Entry 1 is set here, but setCalendar overwrites tvInfo with entry 2 or 3 whenever
            // today's index is inside the day list.
            outer.binding.tvInfo.setText((CharSequence)outer.dcItems.get(1));
            outer.setCalendar(list);
        }
    }
}
