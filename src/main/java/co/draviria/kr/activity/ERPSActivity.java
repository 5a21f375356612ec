/*
 * Runs a nine-round rock-paper-scissors screen in which the server decides each round and the
 * activity only animates the outcome and tracks the session. A button press goes through the
 * network check and onClick to showResult, which calls requestRPS; onRpsResult stores the round
 * count and outcome, then onResultLayer and the move animations show both hands. Dismissing the
 * result, by the result button or the popup, runs offResult, which resets the layer, ticks the
 * win, draw and lose counters and, once the count reaches 9, starts the finish flow. The finish
 * flow goes from the finish-ask dialog to requestPopType, then to an optional rewarded video, then
 * requestReward. Shared flags such as resultReady, finished and backPending decide what the back
 * key and dialog dismissals do. Banner ads are loaded, paused, resumed and destroyed alongside the
 * activity lifecycle.
 */
package co.draviria.kr.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TextCycleAdapter;
import app.attendance.view.ActivityERpsBinding;
import app.dialog.CashPopDialog;
import app.dialog.LotteryDialog;
import app.dialog.RpsFinishDialog;
import app.net.AppUtil;
import app.net.Logger;
import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import co.draviria.kr.api.model.ErrorList;
import co.draviria.kr.api.model.RPSList;
import co.draviria.kr.api.model.RPSPopType;
import co.draviria.kr.api.model.RPSResultList;
import co.draviria.kr.util.Applications;
import co.draviria.kr.util.BindingActivity;
import co.draviria.kr.util.NotiReceiver;

import com.at.mediation.base.AdListener;
import com.at.mediation.base.AdRequest;
import com.at.mediation.base.AdSize;
import com.at.mediation.base.AdView;
import com.at.mediation.base.CoupangView;
import com.at.mediation.base.LoadAdError;
import com.at.mediation.base.VideoListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cache.CacheManager;

import listener.EventController;

public class ERPSActivity extends BindingActivity<ActivityERpsBinding>
                           implements View.OnTouchListener {
    /**
     * The finish dialog is created in showFinishDialog and handed aBack as its close action.
     */
    private RpsFinishDialog finishDialog;
    /**
     * Holds the most recent confirm dialog. showDialog replaces it on every call, so the dismiss
     * calls in the listeners always act on the dialog that is showing now.
     */
    private CashPopDialog cpDialog;
    private LotteryDialog missionDialog;
    /**
     * Set in initViews to the intent's "id" extra and the stored userId joined with the current
     * millisecond time. The same array is sent with every round, pop-type and reward request.
     */
    String[] rpsParams;
    /**
     * Round count as returned by the server. Values from 0 to 9 are accepted and 9 marks the last
     * round; onRpsResult leaves the screen on anything outside that range.
     */
    private int rpsCount = 0;
    private AdView nativeAd;
    private AdView finishAd;
    private AdView mrecAd;
    private View mrecView;
    private AnimationDrawable rpsAnimation;
    private Animation scissorsAnimation;
    private Animation rockAnimation;
    private Animation paperAnimation;
    /**
     * Posts resultBgRunnable 300 ms after a result is shown. offResultLayer and onDestroy remove
     * it again.
     */
    private Handler resultHandler;
    /**
     * Drives the repeating scroll of the digit lists in updateCounters until a delayed task clears
     * it.
     */
    private Handler scrollHandler;
    private TextCycleAdapter winAdapter;
    private TextCycleAdapter drawAdapter;
    private TextCycleAdapter loseAdapter;
    private ObjectAnimator resultBgAnimator;
    private AnimatorSet resultAnimSet;
    private AnimatorSet slideAnimSet;
    /**
     * Optional list of tip strings from the "cexts" intent extra. When ads are off, showAdPopup
     * shuffles it and shows the first entry.
     */
    private ArrayList popTips;
    /**
     * Set by showAdPopup and run by the confirm buttons. A null value makes the confirm handler
     * fall back to the round-count check.
     */
    private EventController popupCallback;
    private ValueAnimator gradientAnimator;
    /**
     * One entry for the opponent's hand and one for each of the three player hand images, filled
     * in initViews.
     */
    private List<ResultCard> resultCards = new ArrayList<>();
    /**
     * Starts the background effect that matches winType 300 ms after onResultLayer. A win flashes
     * the background between two colors every 150 ms and reverses forever until offResultLayer
     * cancels it. A draw bounces the two side panels in from their off-screen offsets. A loss
     * fades the top gradient color in over 300 ms after a further 300 ms delay.
     */
    private Runnable resultBgRunnable = new Runnable() {
        public void run() {
            if (winType == 1) {
                resultBgAnimator = ObjectAnimator.ofArgb(binding.layerResultBg, "backgroundColor", getResources()
                        .getColor(ColorRes.rps),
                        getResources().getColor(ColorRes.rps_win_ani));
                resultBgAnimator.setDuration(150);
                resultBgAnimator.setRepeatCount(-1);
                resultBgAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                resultBgAnimator.start();
            } else if (winType == 2) {
                binding.layerResultBgLeft.setVisibility(View.VISIBLE);
                binding.layerResultBgRight.setVisibility(View.VISIBLE);

                // The start offset is minus the panel width, so the left panel slides in from just
                // off its left edge. onResultLayer already placed it there so it does not flash in
                // place before the animation starts.
                ObjectAnimator leftAnim = ObjectAnimator.ofFloat(binding.layerResultBgLeft, "translationX", -binding.layerResultBgLeft.getWidth(), 0f);
                leftAnim.setInterpolator(new BounceInterpolator());
                leftAnim.setDuration(300);
                ObjectAnimator rightAnim = ObjectAnimator.ofFloat(binding.layerResultBgRight, "translationX", binding.layerResultBgRight.getWidth(), 0f);
                rightAnim.setInterpolator(new BounceInterpolator());
                rightAnim.setDuration(300);

                slideAnimSet = new AnimatorSet();
                slideAnimSet.playTogether(leftAnim, rightAnim);
                slideAnimSet.start();
            } else {
                gradientAnimator = ValueAnimator.ofFloat(0f, 1f);
                gradientAnimator.setDuration(300);
                gradientAnimator.setStartDelay(300);
                gradientAnimator.setInterpolator(new LinearInterpolator());

                // Each frame builds a new gradient whose top color is blended by the animated
                // fraction. At fraction 0.5 every channel sits halfway between the two hex colors,
                // and the bottom stays at rps_gray3.
                gradientAnimator.addUpdateListener(animation -> {
                    try {
                        float fraction = animation.getAnimatedFraction();
                        int topColor = blendColor("#CECECE", "#191919", fraction);
                        GradientDrawable animatedGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                new int[]{topColor, getResources().getColor(ColorRes.rps_gray3)});
                        if (binding.layerResultBg != null) {
                            binding.layerResultBg.setBackground(animatedGradient);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                gradientAnimator.start();
            }
        }
    };
    /**
     * True when the pop-type response marked the video as "Y". Together with videoShown it decides
     * in onRewardResult whether to leave at once or show the lottery dialog.
     */
    private boolean videoEnabled = false;
    /**
     * Set only from the video listener's onShow callback.
     */
    private boolean videoShown = false;

    /**
     * Runs on finger release from onTouch and restarts the bob animation that matches the button's
     * id. Any other id is ignored.
     */
    private void stopTouchAnimation(View v) {
        try {
            int id = v.getId();
            Animation animToStart = null;
            if (id == ViewIds.btn_scissors) {
                animToStart = scissorsAnimation;
            } else if (id == ViewIds.btn_rock) {
                animToStart = rockAnimation;
            } else if (id == ViewIds.btn_paper) {
                animToStart = paperAnimation;
            }
            if (animToStart != null) {
                v.startAnimation(animToStart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the reward layer back into its resting state (hidden, no offset, fully opaque) so the
     * next slide-up in onClick starts from the same place. It is the end action of
     * animateRewardOut.
     */
    private void hideRewardLayer() {
        try {
            if (binding != null && binding.layerReward != null) {
                binding.layerReward.setVisibility(View.GONE);
                binding.layerReward.setTranslationY(0f);
                binding.layerReward.setAlpha(1f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records a result image's position and scale after first layout and puts them back after each
     * round. It hides the view both times, since the move animations change x, y and scale.
     */
    public class ResultCard {
        ImageView view;
        float savedX, savedY;
        float savedScaleX, savedScaleY;

        ResultCard(ImageView view) {
            this.view = view;
        }

        /**
         * Runs once from a global-layout listener in initViews, so the values recorded are the
         * laid-out position before any animation moves the view.
         */
        void saveState() {
            view.setAlpha(0f);
            savedX = view.getX();
            savedY = view.getY();
            savedScaleX = view.getScaleX();
            savedScaleY = view.getScaleY();
        }

        void restoreState() {
            view.setAlpha(0f);
            view.setX(savedX);
            view.setY(savedY);
            view.setScaleX(savedScaleX);
            view.setScaleY(savedScaleY);
        }
    }

    /**
     * Reward description from the last round's gtext. It is shown in the rising reward layer when
     * the result button is tapped after a draw or loss.
     */
    private String gameText = "";
    /**
     * A value of 1 selects the cash icon and cash-worded strings; any other value selects the
     * point versions.
     */
    private int gameType = 0;
    /**
     * Starts at -1 before any round and is then set from the server's wtype.
     */
    private int winType = -1;
    private int winCount = 0;
    private int drawCount = 0;
    private int loseCount = 0;
    private String rewardText = "";
    private String rewardSubText = "";
    /**
     * Debounce flag. Any click sets it for 500 ms, and while it is set the hand buttons are
     * ignored. The result and confirm buttons are handled even while it is set.
     */
    private boolean clickLocked = false;
    /**
     * Set when a round is requested and cleared by rpsFinish. onBackPressed uses it to choose
     * between the leave-mid-game dialog and the plain exit dialog.
     */
    private boolean resultReady = false;
    /**
     * Set 500 ms after the last round. It blocks onBackPressed and keeps the block layer visible
     * when dialogs are dismissed.
     */
    private boolean finished = false;
    /**
     * Set while the back-key dialog is open, so that rpsFinish does not stack the finish-ask
     * dialog over it. onContinueClick shows that dialog later.
     */
    private boolean backPending = false;
    /**
     * Limits the offline toast to once every 3 seconds, no matter how often the buttons are
     * tapped.
     */
    private boolean toastShown = false;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (!clickLocked) {
            clickLocked = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    clickLocked = false;
                }
            }, 500);
            // An offline check happens before any request. When offline, no round is sent and the
            // method returns, so the result and confirm branches below are skipped for this click
            // as well.
            if ((v.getId() == ViewIds.btn_scissors || v.getId() == ViewIds.btn_rock || v.getId() == ViewIds.btn_paper)
                    && !AppUtil.isNetworkAvailable(this)) {
                if (!toastShown) {
                    toastShown = true;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            toastShown = false;
                        }
                    }, 3000);
                    Toast.makeText(this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The index sent to showResult is 0 for scissors, 1 for rock and 2 for paper.
            // onRpsResult relies on this order to work out the opponent's hand.
            if (v.getId() == ViewIds.btn_scissors) {
                showResult(0);
            } else if (v.getId() == ViewIds.btn_rock) {
                showResult(1);
            } else if (v.getId() == ViewIds.btn_paper) {
                showResult(2);
            }
        }

        if (v.getId() == ViewIds.btn_result) {
            // After a draw or loss, the reward text rises by 70 dp while the result layer is reset
            // at once. Example: at density 3.0, pixels is 210, so the layer moves up 210 px over
            // 300 ms and then fades out.
            if (winType != 1) {
                float display = getResources().getDisplayMetrics().density;
                float pixels = 70 * display;
                binding.tvReward.setText(gameText);
                if (gameType == 1) {
                    binding.ivCash.setVisibility(View.VISIBLE);
                    binding.ivPoint.setVisibility(View.GONE);
                } else {
                    binding.ivCash.setVisibility(View.GONE);
                    binding.ivPoint.setVisibility(View.VISIBLE);
                }

                binding.layerReward.setVisibility(View.VISIBLE);
                binding.layerReward.animate()
                        .translationY(-pixels)
                        .setDuration(300)
                        .withEndAction(() -> animateRewardOut())
                        .start();
                // Called straight away instead of after the animation, so the counters and round
                // count update while the reward text is still moving.
                offResult();
            } else {
                // After a win, the result button reopens the prize popup with the stored reward
                // text.
                try {
                    showAdPopup(true, rewardText, rewardSubText, this::hideAdPopup);
                } catch (Exception e) {
                }
            }
        } else if (v.getId() == ViewIds.btn_confirm || v.getId() == ViewIds.btn_confirm_x) {
            // Both confirm buttons hide the popup first. The stored callback then decides what
            // follows, which is normally hideAdPopup as set by the win flow.
            binding.layerPopup.setVisibility(View.GONE);
            if (popupCallback != null) {
                popupCallback.procList();
            } else {
                // With no callback, the last round goes to reward collection and earlier rounds
                // just reset the popup state.
                if (rpsCount == 9) {
                    requestReward();
                } else {
                    hideAdPopup();
                }
            }
        }
    }

    /**
     * Second stage of the reward text: it fades out over one second and then hideRewardLayer
     * restores the layer for reuse.
     */
    private void animateRewardOut() {
        binding.layerReward.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction(() -> hideRewardLayer())
                .start();
    }

    /**
     * Shows the result backdrop at once so the screen is covered while the request is in flight.
     * It also marks the game as in progress for the back key. onRpsFailed hides the backdrop again
     * if the request fails.
     */
    public void showResult(int choice) {
        binding.layerResultBg.setVisibility(View.VISIBLE);
        resultReady = true;
        requestRPS(rpsParams, obj -> onRpsResult(choice, (RPSList) obj),
                (obj, t) -> onRpsFailed((ErrorList) obj, t));
    }

    /**
     * Interpolates each ARGB channel linearly from the first parsed color to the second. Example:
     * a channel going from 0 to 200 at ratio 0.25 gives 50. If either string fails to parse,
     * rps_gray3 is returned instead. The channels are packed back with shifts, so ratio must stay
     * between 0 and 1 to keep each channel within 8 bits.
     */
    private int blendColor(String startColor, String endColor, float ratio) {
        int red = 0;
        int green = 0;
        try {
            red = Color.parseColor(startColor);
            green = Color.parseColor(endColor);
        } catch (Exception e) {
            e.printStackTrace();
            return getResources().getColor(ColorRes.rps_gray3);
        }

        final int a1 = (Color.alpha(red));
        final int r1 = (Color.red(red));
        final int g1 = (Color.green(red));
        final int b1 = (Color.blue(red));

        final int a2 = (Color.alpha(green));
        final int r2 = (Color.red(green));
        final int g2 = (Color.green(green));
        final int b2 = (Color.blue(green));

        int a = (int) (a1 + (a2 - a1) * ratio);
        int r = (int) (r1 + (r2 - r1) * ratio);
        int g = (int) (g1 + (g2 - g1) * ratio);
        int b = (int) (b1 + (b2 - b1) * ratio);

        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Stops the bob animations on all three hand buttons. offResultLayer calls it after the last
     * round so the buttons stay still.
     */
    private void clearButtonAnimations() {
        try {
            binding.btnScissors.clearAnimation();
            binding.btnRock.clearAnimation();
            binding.btnPaper.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a fresh confirm dialog from string resource ids and stores it in cpDialog.
     * isModify is passed to setCpCancel, and the dismiss listener may be null.
     */
    public void showDialog(int title, int desc, int okbtn, int cancelbtn, boolean isModify, View.OnClickListener okBtnListener, View.OnClickListener cancelBtnListener, DialogInterface.OnDismissListener dismissListener) {
        cpDialog = new CashPopDialog(this);
        cpDialog.setCpTitle(getResources().getString(title));
        cpDialog.setCpDesc(getResources().getString(desc));
        cpDialog.setCpOkButton(getResources().getString(okbtn), okBtnListener);
        cpDialog.setCpCancelButton(getResources().getString(cancelbtn), cancelBtnListener);
        cpDialog.setCpCancel(isModify);
        cpDialog.setOnDismissListener(dismissListener);
        cpDialog.show();
    }

    /**
     * Handles a successful round response. It stores the server's count and outcome, leaves the
     * screen on an out-of-range count, and otherwise shows the opponent's hand and moves both
     * hands into the result slots. A win also schedules the prize popup after 700 ms.
     */
    private void onRpsResult(int yourChoice, RPSList rsp) {
        rpsCount = rsp.rps_cnt;       // 가위바위보 횟수
        winType = rsp.wtype;            // 1:승리 2:비김 3:패배
        gameText = rsp.gtext;         // 당첨내역
        gameType = rsp.gtype;         // 게임타입
        if (winType == 1) {
            rewardText = rsp.rtext;           // 승리 텍스트
            rewardSubText = rsp.rstext;
        } else {
            if (gameType == 1) {
                binding.tvResult.setText(getResources().getString(StringIds.rps_result_btn_c));
            } else {
                binding.tvResult.setText(getResources().getString(StringIds.rps_result_btn_p));
            }
        }
        Logger.log("e", tag(), "wtype : " + winType);

        // Checked after the fields are stored, so an out-of-range count from the server ends the
        // activity without showing any result.
        if (rpsCount < 0 || rpsCount > 9) {
            aBack();
            return;
        }

        ImageView targetIv = null;
        try {
            switch (yourChoice) {
                case 0 -> targetIv = binding.ivResultMeScissors;
                case 1 -> targetIv = binding.ivResultMeRock;
                case 2 -> targetIv = binding.ivResultMePaper;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Works out the opponent's hand from the player's choice and the outcome. With scissors=0,
        // rock=1 and paper=2, a win gives (choice+2)%3: player rock (1) gives opponent scissors
        // (0). A loss gives (choice+1)%3: player rock gives paper (2). A draw copies the choice.
        // An unknown wtype leaves -1, so onResultLayer keeps the previous image.
        int myChoice = -1;
        switch (winType) {
            case 1:
                myChoice = (yourChoice + 2) % 3;
                break;
            case 2:
                myChoice = yourChoice;
                break;
            case 3:
                myChoice = (yourChoice + 1) % 3;
                break;
        }
        onResultLayer(myChoice, winType);

        // If either move animation throws, the moving images and the "you", "vs" and "me" labels
        // are hidden, so a half-finished layout is never left on screen.
        try {
            moveRpsToResult();
            if (targetIv != null) {
                aniResultMe(targetIv);
            }
        } catch (Exception e) {
            e.printStackTrace();

            binding.ivRps.setAlpha(0f);
            if (targetIv != null) {
                targetIv.setAlpha(0f);
            }
            binding.tvYou.setVisibility(View.GONE);
            binding.ivVs1.setVisibility(View.INVISIBLE);
            binding.tvMe.setVisibility(View.GONE);
        }

        // The 700 ms delay lets the 300 ms moves and fades finish before the popup covers them.
        if (winType == 1) {
            new Handler().postDelayed(() -> {
                try {
                    showAdPopup(true, rewardText, rewardSubText, () -> hideAdPopup());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 700);
        }
    }

    /**
     * Used as the callback for the fallback rectangle ad view, which needs no action.
     */
    private static void doNothing() {}

    /**
     * Yes-button action of the second finish dialog: it closes the dialog and asks the server how
     * the reward should be delivered.
     */
    private void retryPopTypeFromDialog(View view) {
        cpDialog.dismiss();
        requestPopType();
    }

    /**
     * Wobbles the draw counter: right 15 degrees over 150 ms, across to minus 15 over 150 ms, then
     * back to 0 over 100 ms, 400 ms in total.
     */
    private void rotateView(View target) {
        try {
            ObjectAnimator r1 = ObjectAnimator.ofFloat(target, "rotation", 0f, 15f);
            r1.setDuration(150);

            ObjectAnimator r2 = ObjectAnimator.ofFloat(target, "rotation", 15f, -15f);
            r2.setDuration(150);

            ObjectAnimator r3 = ObjectAnimator.ofFloat(target, "rotation", -15f, 0f);
            r3.setDuration(100);

            AnimatorSet set = new AnimatorSet();
            set.playSequentially(r1, r2, r3);
            set.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flashes the lose counter card. A rounded top-to-bottom gradient is applied on every frame of
     * a 100 ms animation. After 150 ms the card fades out over 100 ms, switches to the transparent
     * rounded background, and fades back in.
     */
    private void flashBackground(View tc) {
        try {
            final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(100);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float progress = animation.getAnimatedFraction();
                    int mixedColor = blendColor("#33000000", "#33000000", progress);
                    int[] colors = {mixedColor, 0};
                    GradientDrawable getbg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    getbg.setCornerRadius(getResources().getDimension(DimenRes.mt10));
                    tc.setBackground(getbg);
                }
            });
            animator.start();

            tc.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .setStartDelay(150)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            tc.setBackgroundResource(DrawableIds.layer_round_transparent);
                            tc.setAlpha(0f);
                            tc.animate()
                                    .alpha(1f)
                                    .setDuration(100)
                                    .start();
                        }
                    })
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves and scales the opponent's hand image onto the "you" result slot over 300 ms. The scale
     * is the ratio of the two sizes: a 300 px source and a 150 px slot give 0.5. The pivot term
     * corrects for a pivot that is off-centre; with the default centre pivot it is zero and the
     * target is the slot's on-screen position. A zero source width or height would make the scale
     * infinite.
     */
    private void moveRpsToResult() throws Exception {
        try {
            int w1 = binding.ivRps.getWidth();
            int h1 = binding.ivRps.getHeight();
            int w2 = binding.ivResultYou.getWidth();
            int h2 = binding.ivResultYou.getHeight();
            float scaleX = (float) w2 / w1;
            float scaleY = (float) h2 / h1;

            int[] location = new int[2];
            binding.ivResultYou.getLocationOnScreen(location);
            float startX = binding.ivRps.getX();
            float startY = binding.ivRps.getY();

            float pivotX = binding.ivRps.getPivotX();
            float pivotY = binding.ivRps.getPivotY();
            float visualStartX = startX + (pivotX - w1 * 0.5f) * scaleX;
            float visualStartY = startY + (pivotY - h1 * 0.5f) * scaleY;
            float targetX = location[0] - (visualStartX - startX);
            float targetY = location[1] - (visualStartY - startY);

            ObjectAnimator moveX = ObjectAnimator.ofFloat(binding.ivRps, "x", targetX);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(binding.ivRps, "y", targetY);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(binding.ivRps, "scaleX", scaleX);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(binding.ivRps, "scaleY", scaleY);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleXAnim, scaleYAnim, moveX, moveY);
            set.setDuration(300);
            set.start();
        } catch (Exception e) {
            // Errors are wrapped and rethrown so that onRpsResult's fallback hides the result
            // images.
            Exception e2 = new Exception(e);
            throw e2;
        }
    }

    /**
     * Animates the three score boxes like a slot machine. Each box swaps its text for a digit list
     * that is scrolled 500 px repeatedly. After 200 ms the lists stop and the text returns, and
     * only the counter for the current outcome is incremented and given its own effect.
     */
    private void updateCounters() {
        try {
            binding.rvWinCnt.setVisibility(View.VISIBLE);
            binding.tvWinCnt.setVisibility(View.GONE);
            binding.rvDrawCnt.setVisibility(View.VISIBLE);
            binding.tvDrawCnt.setVisibility(View.GONE);
            binding.rvLoseCnt.setVisibility(View.VISIBLE);
            binding.tvLoseCnt.setVisibility(View.GONE);
            binding.rvWinCnt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            binding.rvWinCnt.setAdapter(winAdapter);
            binding.rvDrawCnt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            binding.rvDrawCnt.setAdapter(drawAdapter);
            binding.rvLoseCnt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            binding.rvLoseCnt.setAdapter(loseAdapter);

            int speed = 500;
            int duration = 0;

            // With a delay of 0 the runnable reposts itself on every pass of the message loop. It
            // keeps scrolling until the 200 ms task below removes all callbacks from
            // scrollHandler.
            scrollHandler.postDelayed(new Runnable() {
                public void run() {
                    binding.rvWinCnt.smoothScrollBy(0, speed);
                    binding.rvDrawCnt.smoothScrollBy(0, speed);
                    binding.rvLoseCnt.smoothScrollBy(0, speed);
                    scrollHandler.postDelayed(this, duration);
                }
            }, duration);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollHandler.removeCallbacksAndMessages(null);
                    binding.rvWinCnt.stopScroll();
                    binding.rvDrawCnt.stopScroll();
                    binding.rvLoseCnt.stopScroll();
                    binding.rvWinCnt.setVisibility(View.GONE);
                    binding.rvDrawCnt.setVisibility(View.GONE);
                    binding.rvLoseCnt.setVisibility(View.GONE);
                    binding.tvWinCnt.setVisibility(View.VISIBLE);
                    binding.tvDrawCnt.setVisibility(View.VISIBLE);
                    binding.tvLoseCnt.setVisibility(View.VISIBLE);

                    // Counters are local to this screen and start at 0. Each round increments
                    // exactly one of them, chosen by winType.
                    if (winType == 1) {
                        binding.tvWinCnt.setText(String.valueOf(++winCount));
                        closeScaleAnim(binding.layerWin);
                    } else if (winType == 2) {
                        binding.tvDrawCnt.setText(String.valueOf(++drawCount));
                        rotateView(binding.layerDraw);
                    } else if (winType == 3) {
                        binding.tvLoseCnt.setText(String.valueOf(++loseCount));

                        flashBackground(binding.cvLose);
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();

            if (scrollHandler != null) {
                scrollHandler.removeCallbacksAndMessages(null);
                binding.rvWinCnt.stopScroll();
                binding.rvDrawCnt.stopScroll();
                binding.rvLoseCnt.stopScroll();
            }
            binding.rvWinCnt.setVisibility(View.GONE);
            binding.rvDrawCnt.setVisibility(View.GONE);
            binding.rvLoseCnt.setVisibility(View.GONE);
            binding.tvWinCnt.setVisibility(View.VISIBLE);
            binding.tvDrawCnt.setVisibility(View.VISIBLE);
            binding.tvLoseCnt.setVisibility(View.VISIBLE);
            binding.tvWinCnt.setText(String.valueOf(++winCount));
            binding.tvDrawCnt.setText(String.valueOf(++drawCount));
            binding.tvLoseCnt.setText(String.valueOf(++loseCount));
        }
    }

    /**
     * Failure handler for the pop-type request. It resets the flags so the back key again offers
     * the continue-or-leave dialog. For "not_enough_rps" it shows the server's actual round count,
     * in the end color once it reaches 9. Other server errors go to responseError, and network
     * failures are only logged.
     */
    private void onPopTypeError(ErrorList errorList, Throwable throwable) {
        resultReady = true;
        finished = false;
        if (errorList != null) {
            if (errorList.e.equals("not_enough_rps")) {
                rpsCount = errorList.ncnt;
                binding.tvCnt.setText(getResources().getString(StringIds.rps_cnt, String.valueOf(rpsCount)));
                if (rpsCount == 9) {
                    binding.tvCnt.setTextColor(getResources().getColor(ColorRes.rps_cnt_end));
                } else {
                    binding.tvCnt.setTextColor(getResources().getColor(ColorRes.title_bar));
                }
            } else {
                responseError(errorList);
            }
        } else {
            Logger.log("e", tag(), "fail: " + throwable);
        }
    }

    private void retryPopTypeFromAsk(View view) {
        cpDialog.dismiss();
        requestPopType();
    }

    private void dismissDialog(View view) {
        cpDialog.dismiss();
    }

    /**
     * Hides the backdrop that showResult opened, so a failed round leaves the hand buttons usable.
     */
    private void onRpsFailed(ErrorList errorList, Throwable throwable) {
        binding.layerResultBg.setVisibility(View.GONE);
        if (errorList != null) {
            responseError(errorList);
        } else {
            Logger.log("e", tag(), "fail: " + throwable);
        }
    }

    /**
     * Fades each given view in from fully transparent over 300 ms. The views animate
     * independently, all started in the same call.
     */
    public void resultAlphaAnim(View... v2) {
        try {
            for (View v : v2) {
                v.setAlpha(0f);
                v.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the game once the last result is dismissed. The block layer is shown at once to stop
     * further taps, and after 500 ms the flags flip and the finish-ask dialog opens, unless the
     * back-key dialog is showing.
     */
    public void rpsFinish() {
        binding.layerBlock.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                resultReady = false;
                finished = true;
                if (!backPending) {
                    showFinishAskDialog();
                }
            }
        }, 500);
    }

    private void exitFromDialog(View view) {
        aBack();
    }

    /**
     * Decodes the drawable at full size and shows a copy scaled to 40 percent without filtering.
     * Example: a 500x400 bitmap becomes 200x160. Any failure leaves the view's image unchanged.
     */
    private void setScaledImage(ImageView iv, int resId) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);

            float scale = 0.4f;
            Bitmap resized = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale),
                    false);

            iv.setImageBitmap(resized);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startButtonAnimations() {
        try {
            binding.btnScissors.startAnimation(scissorsAnimation);
            binding.btnRock.startAnimation(rockAnimation);
            binding.btnPaper.startAnimation(paperAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-button action of the finish-ask dialog: it replaces the dialog with a second one whose
     * yes retries the pop-type request and whose no leaves the activity.
     */
    private void onFinishAskNo(int desc3, int yesText3, View view) {
        cpDialog.dismiss();
        showDialog(StringIds.rps_d_title3, desc3, yesText3, StringIds.rps_d_no2, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryPopTypeFromDialog(view);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitFromDialog(view);
            }
        }, null);
    }

    /**
     * On press, removes the bob animation from the touched hand button so it stays still under the
     * finger. stopTouchAnimation restarts it on release.
     */
    private void startTouchAnimation(View view) {
        try {
            int id = view.getId();
            if (id == ViewIds.btn_scissors) {
                if (binding.btnScissors.getAnimation() != null) {
                    binding.btnScissors.clearAnimation();
                }
            } else if (id == ViewIds.btn_rock) {
                if (binding.btnRock.getAnimation() != null) {
                    binding.btnRock.clearAnimation();
                }
            } else if (id == ViewIds.btn_paper) {
                if (binding.btnPaper.getAnimation() != null) {
                    binding.btnPaper.clearAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulses a view to 1.1 times its current scale and back to that scale, 300 ms in total. Used
     * for the win counter.
     */
    public void closeScaleAnim(View view) {
        try {
            float sx = view.getScaleX();
            float sy = view.getScaleY();
            float largeScale = 1.1f;

            // 1. 살짝 커지는 애니메이션
            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", sx, largeScale);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", sy, largeScale);
            scaleUpX.setDuration(100);
            scaleUpY.setDuration(100);

            // 2. 다시 작아지는 애니메이션
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", largeScale, sx);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", largeScale, sy);
            scaleDownX.setDuration(200);
            scaleDownY.setDuration(200);

            // 3. 애니메이션 조합
            AnimatorSet scaleUpSet = new AnimatorSet();
            scaleUpSet.play(scaleUpX).with(scaleUpY);

            AnimatorSet scaleDownSet = new AnimatorSet();
            scaleDownSet.play(scaleDownX).with(scaleDownY);

            AnimatorSet fullSet = new AnimatorSet();
            fullSet.playSequentially(scaleUpSet, scaleDownSet);
            fullSet.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onExitClick(View view) {
        aBack();
    }

    /**
     * Only acts while the game is not finished and the popup is hidden; otherwise the key is
     * consumed with no effect. During play it blacks out the screen behind a continue-or-leave
     * dialog whose text depends on reward type. Before the first round, or after an error reset,
     * it offers a plain stay-or-exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (!finished && binding.layerPopup.getVisibility() == View.GONE) {
            if (resultReady) {
                backPending = true;
                binding.layerBlock.setVisibility(View.VISIBLE);
                binding.layerBlock.setBackgroundColor(getResources().getColor(ColorRes.black));
                int modify = gameType == 1 ? StringIds.rps_d_desc : StringIds.rps_d_desc_p;
                showDialog(StringIds.rps_d_title, modify, StringIds.rps_d_yes, StringIds.rps_d_no, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onContinueClick(view);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLeaveClick(view);
                    }
                }, di -> onDialogDismissed(di));
            } else {
                showDialog(StringIds.rps_d_title4, StringIds.rps_d_desc4, StringIds.rps_d_yes3, StringIds.rps_d_no3, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog(view);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onExitClick(view);
                    }
                }, null);
            }
        }
    }

    public void showFinishDialog() {
        finishDialog = new RpsFinishDialog(this, this::aBack, gameType);
        finishDialog.show();
    }

    /**
     * Closes the prize popup and resets the result layer, which also advances the counters.
     * Outside the last round, with ads enabled, it resets the ad timestamp to "1" and reloads the
     * native ad, so the next popup has a fresh banner.
     */
    public void hideAdPopup() {
        binding.layerPopup.setVisibility(View.GONE);
        offResult();

        // The work is posted with runOnUiThread because this method is also reached from the ad
        // click callback.
        if (rpsCount != 9 && Applications.preference.getValue("mission_show", false)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (binding.adLayer.getChildCount() > 0) {
                        binding.adLayer.removeAllViews();
                    }
                    try {
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Applications.ePreference.put("lastaderps_timestamp", "1");
                    loadATNativeRequest();
                }
            });
        }
    }

    /**
     * Removes the black block layer when the back-key dialog closes. Once the game is finished the
     * block stays, because rpsFinish relies on it.
     */
    private void onDialogDismissed(DialogInterface di) {
        try {
            if (!finished) {
                binding.layerBlock.setVisibility(View.GONE);
                binding.layerBlock.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLeaveClick(View view) {
        aBack();
    }

    /**
     * Continue action of the back-key dialog. If the last round ended while the dialog was open,
     * the finish-ask dialog that rpsFinish held back is shown now.
     */
    private void onContinueClick(View view) {
        cpDialog.dismiss();
        backPending = false;
        if (finished) {
            showFinishAskDialog();
        }
    }

    /**
     * Plays the rewarded video only when the server enables it and isShowVideo allows it. The
     * video listener's close or show-fail callbacks then call requestReward; otherwise the reward
     * is requested directly.
     */
    private void handlePopType(RPSPopType rsp) {
        videoEnabled = rsp.video.equals("Y");
        if (isShowVideo() && videoEnabled) {
            showVideo();
        } else {
            requestReward();
        }
    }

    /**
     * Asks the server how the reward should be given; the response goes to handlePopType and
     * errors to onPopTypeError.
     */
    public void requestPopType() {
        requestRPSPopType(rpsParams, obj -> handlePopType((RPSPopType) obj),
                (obj, t) -> onPopTypeError((ErrorList) obj, t));
    }

    /**
     * Finish-ask dialog with reward-type-specific text: yes requests the pop type, no opens the
     * second chance dialog from onFinishAskNo. The black background set here shows behind it on
     * the block layer.
     */
    public void showFinishAskDialog() {
        binding.layerBlock.setBackgroundColor(getResources().getColor(ColorRes.black));
        int desc2 = gameType == 1 ? StringIds.rps_d_desc2 : StringIds.rps_d_desc2_p;
        int desc3 = gameType == 1 ? StringIds.rps_d_desc3 : StringIds.rps_d_desc3_p;
        int yesText3 = gameType == 1 ? StringIds.rps_d_yes2 : StringIds.rps_d_yes2_p;
        showDialog(StringIds.rps_d_title2, desc2, yesText3, StringIds.rps_d_no2, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryPopTypeFromAsk(view);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinishAskNo(desc3, yesText3, view);
            }
        }, null);
    }

    /**
     * Claims the session reward with the same parameters as the rounds. Success goes to
     * onRewardResult and failure to onRewardError.
     */
    public void requestReward() {
        requestRPSReward(rpsParams, obj -> onRewardResult((RPSResultList) obj),
                (obj, t) -> onRewardError((ErrorList) obj, t));
    }

    /**
     * Applies a granted reward. It clears the cached cash history, stores the new balances, and
     * may schedule an event alarm. Then it leaves at once, shows the lottery dialog, or shows the
     * finish dialog, depending on ad mode and whether a video was shown.
     */
    private void onRewardResult(RPSResultList rsp) {
        try {
            if (CacheManager.getInstance().has("HistoryCashPop")) {
                CacheManager.getInstance().get("HistoryCashPop").clear();
            }
        } catch (Exception e) {
        }

        Applications.ePreference.putNBudget(rsp.b);
        Applications.preference.put("coin", rsp.uc);
        Applications.ePreference.putNLinkedGold(rsp.lg);
        Applications.ePreference.putNNormalGold(rsp.ng);
        Applications.preference.put("t_point", rsp.np);
        Applications.preference.put("d_point", rsp.cp);
        try {
            // ex_time is in seconds from now. Example: 3600 schedules the alarm one hour ahead.
            // The alarm is set only when the server asks for it and the local hour at that time,
            // formatted as "HH", is after 6, so only from 07 to 23.
            long time = rsp.ex_time;
            long alarmTime = System.currentTimeMillis() + time * 1000L;
            SimpleDateFormat format = new SimpleDateFormat("HH");
            int getHour = Integer.parseInt(format.format(new Date(alarmTime)));
            if (rsp.noti.equals("Y") && getHour > 6) {
                String notiText = rsp.ltitle;
                String msg = getResources().getString(StringIds.event_go, notiText);
                int notiId = rsp.notiid;
                Intent intent = new Intent(this, NotiReceiver.class);
                intent.setAction("co.draviria.kr.EVENTNOTI");
                intent.putExtra("ltitle", notiText);
                intent.putExtra("msg", msg);
                intent.putExtra("notiid", notiId);
                intent.putExtra("check", "ok");
                PendingIntent p;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The notification id is used as the request code, so a later alarm with the
                    // same id updates the existing PendingIntent through FLAG_UPDATE_CURRENT. From
                    // API 23 the intent is also marked immutable.
                    p = PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    p = PendingIntent.getBroadcast(this, notiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, p);
                // The alarm is also written to the local database along with its text and trigger
                // time.
                Applications.dbHelper.setAlarmNoti(notiId + "", notiText, msg, alarmTime + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Applications.requestEventList();
        if (Applications.preference.getValue("mission_show", false)) {
            // In ad mode, a shown video ends the screen directly. Otherwise the lottery dialog
            // shows the completion text, and closing it also leaves the activity.
            if (videoEnabled && videoShown) {
                aBack();
            } else {
                missionDialog = new LotteryDialog(ERPSActivity.this, new EventController() {
                    public void procList() {
                        aBack();
                    }
                });
                missionDialog.setPrize("Y");
                missionDialog.setRtext(getResources().getString(StringIds.rps_complete));
                missionDialog.setRstext(rewardSubText);
                try {
                    missionDialog.setSlot(getResources().getString(StringIds.at_native_video_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Logger.log("e", "jdoe", "time : " + rsp.ani_time);
                    missionDialog.setAniTime(rsp.ani_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                missionDialog.setIsLoading(true);
                missionDialog.setCancelable(false);
                missionDialog.show();
            }
        } else if (!videoShown) {
            showFinishDialog();
        }
    }

    /**
     * Failure handler for the reward request, with the same recovery as onPopTypeError: the game
     * flags are reset and the count is corrected on "not_enough_rps".
     */
    private void onRewardError(ErrorList errorList, Throwable throwable) {
        resultReady = true;
        finished = false;

        if (errorList != null) {
            if (errorList.e.equals("not_enough_rps")) {
                rpsCount = errorList.ncnt;
                binding.tvCnt.setText(getResources().getString(StringIds.rps_cnt, String.valueOf(rpsCount)));
                if (rpsCount == 9) {
                    binding.tvCnt.setTextColor(getResources().getColor(ColorRes.rps_cnt_end));
                } else {
                    binding.tvCnt.setTextColor(getResources().getColor(ColorRes.title_bar));
                }
            } else {
                responseError(errorList);
            }
        } else {
            Logger.log("e", tag(), "fail: " + throwable);
        }
    }

    /**
     * Fills and shows the prize popup and stores the confirm callback. With z true it shows the
     * title, the main message and the sub-message (which is hidden when empty or the text "null"),
     * plus the close-style confirm button. Outside the last round it either reloads the native ad
     * or shows a tip.
     */
    public void showAdPopup(boolean z, String tip1, String tip2, EventController listener) throws Exception {
        popupCallback = listener;
        if (z) {
            binding.layerTitle.setVisibility(View.VISIBLE);
            String s = "";
            if (!tip1.equals("")) {
                s = s + tip1;
            }

            binding.tvPrizeMsg.setText(s);
            if (!tip2.equals("") && !tip2.equals("null")) {
                binding.tvPrizeSmsg.setText(tip2);
                binding.tvPrizeSmsg.setVisibility(View.VISIBLE);
            } else {
                binding.tvPrizeSmsg.setVisibility(View.GONE);
            }

            binding.btnConfirmX.setVisibility(View.VISIBLE);
            binding.btnConfirm.setVisibility(View.GONE);
        } else {
            binding.layerTitle.setVisibility(View.GONE);
            binding.btnConfirmX.setVisibility(View.GONE);
            binding.btnConfirm.setVisibility(View.VISIBLE);
        }

        if (rpsCount != 9) {
            if (Applications.preference.getValue("mission_show", false)) {
                long now = System.currentTimeMillis();
                String adTimeValue = Applications.ePreference.getValue("lastaderps_timestamp", "");
                // The native ad is reloaded only when more than 3,000,000 ms (50 minutes) have
                // passed since the stored timestamp. The reset value "1" is treated as a time near
                // the epoch, so it always passes and forces a reload.
                long adTime = adTimeValue.equals("") ? now - 3000 * 1000 : Long.parseLong(adTimeValue);
                if (now - adTime > 3000 * 1000) {
                    if (binding.adLayer.getChildCount() > 0) {
                        binding.adLayer.removeAllViews();
                    }
                    try {
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadATNativeRequest();
                }
            } else {
                // Without ads, a random tip from popTips replaces the default tip text when the
                // list has entries.
                String tipText = getResources().getString(StringIds.pop_tip);
                if (popTips != null && !popTips.isEmpty()) {
                    try {
                        Collections.shuffle(popTips);
                        tipText = (String) popTips.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                binding.tvNoAd.setText(tipText);
                binding.tvNoAd.setVisibility(View.VISIBLE);
            }
        }
        binding.layerPopup.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the screen with RESULT_OK and a slide-out transition. It warns with a toast first
     * when offline but exits either way.
     */
    public void aBack() {
        if (!AppUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getResources().getString(StringIds.try_again3), Toast.LENGTH_SHORT).show();
        }
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(AnimRes.slide_in_left, AnimRes.slide_out_right);
    }

    /**
     * Creates the banner for the upper rectangle slot and places it in the layout before loading.
     * Load and click events are passed on to the slot's block view.
     */
    public void loadATMrecRequest() {
        Logger.log("e", tag(), "loadATMrecRequest");
        mrecAd = new AdView(this);
        // The view starts tagged as not loaded and the tag is set just before loadAd, so the load
        // request runs only once for this view.
        mrecAd.setTag(ViewIds.isAdLoad, false);
        String testBanner = getResources().getString(StringIds.at_native_rock_paper_scissors_top);
        mrecAd.setAdUnitId(testBanner);

        AdRequest request = new AdRequest.Builder().build();
        mrecAd.setAdSize(AdSize.BANNER);
        mrecAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(String adUnitId, String adNetworkInfo, String adSize, String adType, String adId) {
                Logger.log("e", tag(), "onAdLoaded");
                binding.blockAdLayer300250.onLoaded(testBanner, adUnitId, adNetworkInfo, adSize, adType, adId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.log("e", tag(), "onAdFailedToLoad " + error.getMessage());
            }

            @Override
            public void onAdOpened() {
                Logger.log("e", tag(), "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Logger.log("e", tag(), "onAdClosed");
            }

            @Override
            public void onAdClicked(String adUnitId, String adNetworkInfo, String adSize, String adType, String adId) {
                Logger.log("e", tag(), "onAdClicked");
                binding.blockAdLayer300250.onClicked(testBanner, adUnitId, adNetworkInfo, adSize, adType, adId);
            }
        });

        if (mrecAd != null) {
            binding.adLayer300250.removeAllViews();
            binding.adLayer300250.addView(mrecAd);
            if (!(Boolean) mrecAd.getTag(ViewIds.isAdLoad)) {
                try {
                    mrecAd.setTag(ViewIds.isAdLoad, true);
                    mrecAd.loadAd(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Used when the rectangle ad section is not enabled: the slot is filled with a fallback view
     * from the ad library.
     */
    public void loadMrecDefaultRequest() {
        Logger.log("e", tag(), "loadMrecDefaultRequest");
        binding.adLayer300250.removeAllViews();
        mrecView = CoupangView.tcadAd(this, "m", () -> doNothing());
        binding.adLayer300250.addView(mrecView);
    }

    /**
     * Pauses all three banners before the base class pauses. Failures are caught so one broken ad
     * view cannot stop the lifecycle call.
     */
    @Override
    protected void onPause() {
        try {
            if (nativeAd != null) {
                nativeAd.pause();
            }

            if (finishAd != null) {
                finishAd.pause();
            }
        } catch (Exception e) {
        }

        try {
            if (mrecAd != null) {
                mrecAd.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Stops the frame animation, clears both handlers' pending tasks, cancels the animations,
     * dismisses any open dialog and destroys the banners, with each group in its own try so one
     * failure does not skip the rest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (rpsAnimation != null) {
                rpsAnimation.stop();
                rpsAnimation = null;
            }
            if (resultHandler != null) {
                resultHandler.removeCallbacksAndMessages(null);
            }
            if (scrollHandler != null) {
                scrollHandler.removeCallbacksAndMessages(null);
            }
            if (scissorsAnimation != null) {
                scissorsAnimation.cancel();
            }
            if (rockAnimation != null) {
                rockAnimation.cancel();
            }
            if (paperAnimation != null) {
                paperAnimation.cancel();
            }
            if (resultBgAnimator != null) {
                resultBgAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (cpDialog != null && cpDialog.isShowing()) {
                cpDialog.dismiss();
                cpDialog = null;
            }
            if (finishDialog != null && finishDialog.isShowing()) {
                finishDialog.dismiss();
                finishDialog = null;
            }
            if (missionDialog != null && missionDialog.isShowing()) {
                missionDialog.dismiss();
                missionDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (finishAd != null) {
                finishAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mrecAd != null) {
                mrecAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the player's chosen hand image onto the "me" result slot while fading it in, using the
     * same scale and pivot correction as moveRpsToResult. The set is kept in resultAnimSet so
     * offResultLayer can cancel it.
     */
    public void aniResultMe(ImageView iv) throws Exception {
        try {
            int w1 = iv.getWidth();
            int h1 = iv.getHeight();
            int w2 = binding.ivResultMe.getWidth();
            int h2 = binding.ivResultMe.getHeight();
            float scaleX = (float) w2 / w1;
            float scaleY = (float) h2 / h1;

            int[] location = new int[2];
            binding.ivResultMe.getLocationOnScreen(location);
            float startX = iv.getX();
            float startY = iv.getY();

            float pivotX = iv.getPivotX();
            float pivotY = iv.getPivotY();
            float visualStartX = startX + (pivotX - w1 * 0.5f) * scaleX;
            float visualStartY = startY + (pivotY - h1 * 0.5f) * scaleY;

            float targetX = location[0] - (visualStartX - startX);
            float targetY = location[1] - (visualStartY - startY);

            ObjectAnimator moveX = ObjectAnimator.ofFloat(iv, "x", targetX);
            ObjectAnimator moveY = ObjectAnimator.ofFloat(iv, "y", targetY);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(iv, "scaleX", scaleX);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(iv, "scaleY", scaleY);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(iv, "alpha", 0f, 1f);

            resultAnimSet = new AnimatorSet();
            resultAnimSet.playTogether(scaleXAnim, scaleYAnim, moveX, moveY, alphaAnim);
            resultAnimSet.setDuration(300);
            resultAnimSet.start();
        } catch (Exception e) {
            Exception e2 = new Exception(e);
            throw e2;
        }
    }

    /**
     * Resumes the banners after the base class has resumed, the reverse of the order used in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (nativeAd != null) {
                nativeAd.resume();
            }

            if (finishAd != null) {
                finishAd.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mrecAd != null) {
                mrecAd.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the screen after a result. It refreshes the round label and plays the counter
     * animation. On round 9 it loads the finish banner in ad mode, colors the label and starts
     * rpsFinish.
     */
    public void offResult() {
        try {
            offResultLayer();
            binding.tvCnt.setText(getResources().getString(StringIds.rps_cnt, String.valueOf(rpsCount)));
            updateCounters();
            if (rpsCount == 9) {
                if (Applications.preference.getValue("mission_show", false)) {
                    loadATNativeRequest2();
                }
                binding.tvCnt.setTextColor(getResources().getColor(ColorRes.rps_cnt_end));
                rpsFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all result views to their hidden state. At round 9 it also freezes the hand buttons
     * and swaps the idle animation for the end image. Cards are restored after cancelling the move
     * set, so their saved positions are the final ones.
     */
    public void offResultLayer() {
        if (rpsCount == 9) {
            clearButtonAnimations();
            binding.ivRpsAni.setImageResource(DrawableIds.img_rock_scissors_paper_end);
        }
        binding.ivRpsAni.setVisibility(View.VISIBLE);
        if (resultAnimSet != null) {
            resultAnimSet.cancel();
        }
        for (ResultCard card : resultCards) {
            card.restoreState();
        }
        // the win background keeps flashing, so its runnable is not removed
        if (resultHandler != null && resultBgRunnable != null && winType != 1) {
            resultHandler.removeCallbacks(resultBgRunnable);
        }
        if (resultBgAnimator != null) {
            resultBgAnimator.cancel();
            resultBgAnimator = null;
        }
        if (slideAnimSet != null) {
            slideAnimSet.cancel();
        }
        if (gradientAnimator != null) {
            gradientAnimator.cancel();
        }
        // Both the color and the drawable are cleared, because the loss effect sets a gradient
        // drawable that a plain color would not replace.
        binding.layerResultBg.setVisibility(View.GONE);
        binding.layerResultBg.setBackgroundColor(0);
        binding.layerResultBg.setBackground(null);
        binding.layerResultBgLeft.setVisibility(View.INVISIBLE);
        binding.layerResultBgRight.setVisibility(View.INVISIBLE);
        binding.ivResultTitle.setVisibility(View.GONE);
        binding.ivResultTitle1.setVisibility(View.GONE);
        binding.tvYou.setVisibility(View.GONE);
        binding.ivVs1.setVisibility(View.INVISIBLE);
        binding.tvMe.setVisibility(View.GONE);
        binding.btnResult.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the result layer. The opponent's hand comes from myChoice, and the background color
     * and title images come from wtype (values as stored in onRpsResult). The matching background
     * effect is posted after 300 ms, the idle animation is hidden, and the result views fade in.
     */
    public void onResultLayer(int myChoice, int wtype) {
        switch (myChoice) {
            case 0:
                binding.ivRps.setImageResource(DrawableIds.img_rock_scissors_paper_scissors);
                break;
            case 1:
                binding.ivRps.setImageResource(DrawableIds.img_rock_scissors_paper_rock);
                break;
            case 2:
                binding.ivRps.setImageResource(DrawableIds.img_rock_scissors_paper_paper);
                break;
        }

        switch (wtype) {
            case 1:
                binding.layerResultBg.setBackgroundColor(getResources().getColor(ColorRes.rps));
                binding.ivResultTitle.setImageResource(DrawableIds.img_rock_scissors_paper_win_1);
                binding.ivResultTitle1.setImageResource(DrawableIds.img_rock_scissors_paper_win_2);
                try {
                    resultHandler.postDelayed(resultBgRunnable, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                    binding.layerResultBg.setBackgroundColor(getResources().getColor(ColorRes.rps));
                }
                break;
            case 2:
                binding.layerResultBg.setBackgroundColor(getResources().getColor(ColorRes.white));
                binding.ivResultTitle.setImageResource(DrawableIds.img_rock_scissors_paper_draw_1);
                binding.ivResultTitle1.setImageResource(DrawableIds.img_rock_scissors_paper_draw_2);
                try {
                    // The side panels are moved off-screen by their own width before the draw
                    // effect runs, so the bounce starts from outside. If the layout fails, the
                    // catch shows the panels in place.
                    binding.layerResultBgLeft.setTranslationX(-binding.layerResultBgLeft.getWidth());
                    binding.layerResultBgRight.setTranslationX(binding.layerResultBgRight.getWidth());
                    resultHandler.postDelayed(resultBgRunnable, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                    binding.layerResultBgLeft.setVisibility(View.VISIBLE);
                    binding.layerResultBgRight.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                binding.layerResultBg.setBackgroundColor(getResources().getColor(ColorRes.rps_gray3));
                binding.ivResultTitle.setImageResource(DrawableIds.img_rock_scissors_paper_lose_1);
                binding.ivResultTitle1.setImageResource(DrawableIds.img_rock_scissors_paper_lose_2);

                try {
                    resultHandler.postDelayed(resultBgRunnable, 300);
                } catch (Exception e) {
                    e.printStackTrace();
                    binding.layerResultBg.setBackgroundColor(getResources().getColor(ColorRes.rps_gray3));
                }
                break;
        }

        binding.ivRpsAni.setVisibility(View.INVISIBLE);
        binding.ivRps.setAlpha(1f);

        binding.ivResultTitle.setVisibility(View.VISIBLE);
        binding.ivResultTitle1.setVisibility(View.VISIBLE);
        binding.tvYou.setVisibility(View.VISIBLE);
        binding.ivVs1.setVisibility(View.VISIBLE);
        binding.tvMe.setVisibility(View.VISIBLE);

        // A win hides the result button because the prize popup takes its place. Other outcomes
        // show the button after 700 ms, once the moves have finished.
        if (wtype == 1) {
            if (binding != null && binding.btnResult != null) {
                binding.btnResult.setVisibility(View.GONE);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (binding != null && binding.btnResult != null) {
                            binding.btnResult.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 700);
        }
        View[] result = {
                binding.layerResultBg,
                binding.ivResultTitle,
                binding.ivResultTitle1,
                binding.tvYou,
                binding.ivVs1,
                binding.tvMe,
                binding.btnResult
        };
        resultAlphaAnim(result);
    }

    @Override
    public String tag() {
        return getClass().toString();
    }

    /**
     * Loads the popup banner in ad mode. It records the current time as the last ad timestamp
     * before loading, so showAdPopup will not reload for 50 minutes. A failed load resets the
     * timestamp to "1", so the next popup tries again.
     */
    public void loadATNativeRequest() {
        if (Applications.preference.getValue("mission_show", false)) {
            Applications.ePreference.put("lastaderps_timestamp", String.valueOf(System.currentTimeMillis()));
            nativeAd = new com.at.mediation.base.AdView(this);
            String testBanner = getResources().getString(StringIds.at_native_rock_paper_scissors);
            nativeAd.setAdUnitId(testBanner);

            AdRequest request = new AdRequest.Builder().build();
            nativeAd.setAdSize(AdSize.BANNER);
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String adUnitId, String adNetworkInfo, String adSize, String adType, String adId) {
                    Logger.log("e", tag(), "onAdLoaded");
                    if (nativeAd != null) {
                        if (binding.adLayer.getChildCount() > 0) {
                            binding.adLayer.removeAllViews();
                        }
                        binding.adLayer.addView(nativeAd);
                    }
                    binding.blockAdLayer.onLoaded(testBanner, adUnitId, adNetworkInfo, adSize, adType, adId);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError ban) {
                    Logger.log("e", tag(), "onAdFailedToLoad " + ban.getMessage());
                    Applications.ePreference.put("lastaderps_timestamp", "1");
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", tag(), "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", tag(), "onAdClosed");
                }

                // Clicking this banner also closes the popup, like the confirm button would.
                @Override
                public void onAdClicked(String adUnitId, String adNetworkInfo, String adSize, String adType, String adId) {
                    Logger.log("e", tag(), "onAdClicked");
                    hideAdPopup();
                    binding.blockAdLayer.onClicked(testBanner, adUnitId, adNetworkInfo, adSize, adType, adId);
                }
            });

            nativeAd.loadAd(request);
        }
    }

    /**
     * Loads the banner for the final popup into the same ad layer. Clicking it hides the popup and
     * requests the reward directly.
     */
    public void loadATNativeRequest2() {
        if (Applications.preference.getValue("mission_show", false)) {
            finishAd = new com.at.mediation.base.AdView(this);
            String testBanner = getResources().getString(StringIds.at_native_rock_paper_scissors_finish);
            finishAd.setAdUnitId(testBanner);

            AdRequest request = new AdRequest.Builder().build();
            finishAd.setAdSize(AdSize.BANNER);
            finishAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String adUnitId, String adNetworkInfo, String adSize, String adType, String adId) {
                    Logger.log("e", tag(), "onAdLoaded");
                    try {
                        if (finishAd != null) {
                            if (binding.adLayer.getChildCount() > 0) {
                                binding.adLayer.removeAllViews();
                            }
                            binding.adLayer.addView(finishAd);
                        }
                        binding.blockAdLayer.onLoaded(testBanner, adUnitId, adNetworkInfo, adSize, adType, adId);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError ban) {
                    Logger.log("e", tag(), "onAdFailedToLoad " + ban.getMessage());
                }

                @Override
                public void onAdOpened() {
                    Logger.log("e", tag(), "onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    Logger.log("e", tag(), "onAdClosed");
                }

                @Override
                public void onAdClicked(String adUnitId, String adNetworkInfo, String adSize, String adType, String adId) {
                    Logger.log("e", tag(), "onAdClicked");
                    binding.layerPopup.setVisibility(View.GONE);
                    requestReward();
                    binding.blockAdLayer.onClicked(testBanner, adUnitId, adNetworkInfo, adSize, adType, adId);
                }
            });

            finishAd.loadAd(request);
        }
    }

    /**
     * Clears the bob animation on press and restores it on release. It always returns false so the
     * normal click handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                stopTouchAnimation(view);
            }
            return false;
        } else {
            startTouchAnimation(view);
            return false;
        }
    }

    @Override
    protected String getLogTag() {
        return tag();
    }

    /**
     * Wires the buttons and reads the intent. It starts the idle and bob animations, scales the
     * hand images, and records each card's laid-out state. It then creates the handlers and digit
     * adapters, prepares the rewarded video, and loads the ads. If reading the intent fails, it
     * shows an error and leaves.
     */
    @Override
    protected void initViews() {
        setOnClickListener(new View[]{binding.btnBack, binding.btnPaper, binding.btnRock, binding.btnScissors, binding.btnResult, binding.btnConfirm, binding.btnConfirmX});
        try {
            rpsParams = new String[]{getIntent().getStringExtra("id"), Applications.preference.getValue("userId", "") + System.currentTimeMillis()};
            popTips = getIntent().getStringArrayListExtra("cexts");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(StringIds.rps_error), Toast.LENGTH_SHORT).show();
            aBack();
        }

        binding.tvCnt.setText(getResources().getString(StringIds.rps_cnt, String.valueOf(rpsCount)));
        try {
            rpsAnimation = (AnimationDrawable) binding.ivRpsAni.getDrawable();
            if (rpsAnimation != null) {
                rpsAnimation.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        scissorsAnimation = AnimationUtils.loadAnimation(this, AnimRes.updown);
        rockAnimation = AnimationUtils.loadAnimation(this, AnimRes.updown2);
        // The rock and paper bobs start 60 ms and 110 ms later than scissors, so the three buttons
        // move out of step.
        rockAnimation.setStartOffset(60);
        paperAnimation = AnimationUtils.loadAnimation(this, AnimRes.updown2);
        paperAnimation.setStartOffset(110);

        startButtonAnimations();

        binding.btnScissors.setOnTouchListener(this);
        binding.btnRock.setOnTouchListener(this);
        binding.btnPaper.setOnTouchListener(this);

        setScaledImage(binding.ivResultMeScissors, DrawableIds.img_rock_scissors_paper_scissors);
        setScaledImage(binding.ivResultMeRock, DrawableIds.img_rock_scissors_paper_rock);
        setScaledImage(binding.ivResultMePaper, DrawableIds.img_rock_scissors_paper_paper);

        resultCards.add(new ResultCard(binding.ivRps));
        resultCards.add(new ResultCard(binding.ivResultMeScissors));
        resultCards.add(new ResultCard(binding.ivResultMeRock));
        resultCards.add(new ResultCard(binding.ivResultMePaper));

        // 초기 상태 저장
        try {
            for (ResultCard card : resultCards) {
                // Each listener removes itself after the first layout pass, so later layouts
                // caused by the animations cannot overwrite the saved resting position.
                card.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        card.saveState();
                        card.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultHandler = new Handler();
        scrollHandler = new Handler();
        // Digit strings for the spinning counter lists. The loss list uses its own text color.
        String[] numbers = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        winAdapter = new TextCycleAdapter(numbers, ContextCompat.getColor(this, ColorRes.title_bar));
        drawAdapter = new TextCycleAdapter(numbers, ContextCompat.getColor(this, ColorRes.title_bar));
        loseAdapter = new TextCycleAdapter(numbers, ContextCompat.getColor(this, ColorRes.rps_fail_tv));

        initVideo(new VideoListener() {
            @Override
            public void onLoaded(String id) {
                Logger.log("e", tag(), "video onLoaded : " + id);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError map, String id) {
                Logger.log("e", tag(), "video onAdFailedToLoad : " + id);
            }

            @Override
            public void onShow(String id) {
                Logger.log("e", tag(), "video onShow : " + id);
                videoShown = true;
            }

            @Override
            public void onShowFail(String id) {
                Logger.log("e", tag(), "video onShowFail : " + id);
                try {
                    requestReward();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(String id) {
                Logger.log("e", tag(), "video onClick : " + id);
            }

            @Override
            public void onClose(String id, boolean isComplete) {
                Logger.log("e", tag(), "video onClose : " + id);
                requestReward();
            }

            @Override
            public void onFinish(String id) {
                Logger.log("e", tag(), "video onFinish : " + id);
            }
        }, getResources().getString(StringIds.at_video_rps), false);

        loadVideo("rps");

        // The timestamp is reset to "1" before the first load, the same value showAdPopup treats
        // as expired.
        Applications.ePreference.put("lastaderps_timestamp", "1");
        loadATNativeRequest();
        if (Applications.preference.getValue("mission_show", false)) {
            String sectionId = getResources().getString(StringIds.at_native_rock_paper_scissors_top);
            // The rectangle slot shows a banner when its section is enabled and the fallback view
            // otherwise. Without ad mode it shows a static welcome image instead.
            if (AppUtil.isEnable(this, sectionId)) {
                loadATMrecRequest();
            } else {
                loadMrecDefaultRequest();
            }
        } else {
            binding.adLayer300250.setBackground(ContextCompat.getDrawable(this, DrawableIds.img_rock_scissors_paper_welcome_on));
        }
    }

    @Override
    public ActivityERpsBinding bindingInflater(LayoutInflater inflater) {
        return ActivityERpsBinding.inflate(inflater);
    }

    /**
     * Returns null, meaning this screen supplies no file cache key.
     */
    @Override
    public String getFileCacheKey() {
        return null;
    }
}
