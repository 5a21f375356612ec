/*
 * Shows a splash screen that animates a reward-point figure in an endless back-and-forth count,
 * formatted with thousands grouping. onCreate binds the views and registers the instance in
 * Common.splashActivity so setRewardTarget can be reached from outside. It also starts the
 * animation and creates a DelayedFinishThread, which the animator's end callback starts. Tapping
 * the do-not-show text stores today's day of the month in Common.prefs, and a touch can end the
 * animation and finish the activity.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.Common;
import app.common.Logger;

import res.LayoutRes;
import res.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import splash.DelayedFinishThread;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PointClickSplashActivity extends AppCompatActivity {

  @BindView(2159)
  @SuppressLint("NonConstantResourceId")
  public TextView tvTotalAvailableRewardPointValue;

  @BindView(2158)
  @SuppressLint("NonConstantResourceId")
  public TextView tvTotalAvailableRewardPointUnit;

  @BindView(2129)
  @SuppressLint("NonConstantResourceId")
  public TextView tvDoNotShowToday;

  public boolean hiddenToday = false;
  /**
   * Screen size in pixels, read in onCreate and used for the bitmap in onTouchEvent.
   */
  public int screenWidth;
  public int screenHeight;
  public ValueAnimator rewardAnimator;
  public Thread delayedFinishThread;
  /**
   * Groups thousands with the locale's separator, for example 1234567 as 1,234,567 in an English
   * locale.
   */
  public final DecimalFormat pointFormat = new DecimalFormat("#,###");
  public Unbinder unbinder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activity_point_click_splash);
    unbinder = ButterKnife.bind(this);

    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();

    Common.splashActivity = this;

    startCountAnimation();
    setupClickListeners();

    // Created after the animation starts but only started from onAnimationEnd, so it already
    // exists when any end callback fires.
    delayedFinishThread = new DelayedFinishThread(this);
  }

  /**
   * Sets the given total as the animator's only value and adds a listener that writes the unit on
   * every frame. It also sets the repeat count to 0 instead of infinite; the number listener from
   * startCountAnimation keeps running.
   */
  public void setRewardTarget(long totalRewardAmount, String unit) {
    rewardAnimator.setFloatValues(totalRewardAmount);
    rewardAnimator.addUpdateListener(animation -> {
      if (Common.splashActivity.tvTotalAvailableRewardPointValue != null) {
        Common.splashActivity.tvTotalAvailableRewardPointUnit.setText(unit);
      }
    });
    rewardAnimator.setRepeatCount(0);
  }

  public final void startCountAnimation() {
    // Counts from 0 to 100,000,000 in one second and back again, reversing without limit.
    // onAnimationEnd therefore fires only once the animator is ended or its repetition changes.
    rewardAnimator = ValueAnimator.ofFloat(0, 1E08F);
    rewardAnimator.addUpdateListener(this::updateRewardValue);
    rewardAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        delayedFinishThread.start();
      }
    });
    rewardAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rewardAnimator.setRepeatMode(ValueAnimator.REVERSE);
    rewardAnimator.setDuration(1000);
    rewardAnimator.start();
  }

  private void updateRewardValue(ValueAnimator animation) {
    // Truncates the float to whole points. For example, 1234.9 becomes 1234 and is shown as 1,234.
    long tmp = ((Float) animation.getAnimatedValue()).longValue();
    tvTotalAvailableRewardPointValue.setText(pointFormat.format(tmp));
  }

  public final void setupClickListeners() {
    tvDoNotShowToday.setOnClickListener(this::saveHideToday);
  }

  private void saveHideToday(View view) {
    // Stores only the day of the month, for example "07" on the seventh. commit() writes
    // synchronously, before hiddenToday is set.
    SharedPreferences.Editor editor = Common.prefs.edit();
    String propertyTodayDate = Common.appContext.getResources().getString(StringRes.str_property_today_date);
    long now = System.currentTimeMillis();
    Date date = new Date(now);
    SimpleDateFormat sdf = new SimpleDateFormat("dd");
    editor.putString(propertyTodayDate, sdf.format(date));
    editor.commit();
    hiddenToday = true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Listeners are removed before cancel(), because cancelling a running animator notifies end
    // listeners and would otherwise start the delayed-finish thread.
    if (rewardAnimator != null) {
      rewardAnimator.removeAllUpdateListeners();
      rewardAnimator.removeAllListeners();
      rewardAnimator.cancel();
    }
    // Cleared only when the field still points at this instance, so a newer splash registered
    // meanwhile stays reachable.
    if (Common.splashActivity == this) {
      Common.splashActivity = null;
    }
    if (unbinder != null) {
      unbinder.unbind();
      Logger.logInfo("ButterKnife unbinded successfully.");
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // On a touch-down with non-negative coordinates, reads the alpha of that pixel in a
    // screen-sized bitmap. At zero alpha it ends the animation, which starts the delayed-finish
    // thread through onAnimationEnd, and finishes the activity. Other touches return false.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      // 화면 크기의 비트맵을 생성
      Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

      // 터치된 위치의 색상 정보 가져오기
      if (x >= 0 && y >= 0) {
        int alpha = Color.alpha(bitmap.getPixel(x, y));
        if (alpha == 0) {
          // 스플래시 종료
          if (rewardAnimator.isRunning()) {
            rewardAnimator.end();
          }
          finish();
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    int orientation;
    // On API 26 every requested orientation is replaced by portrait; on other versions the request
    // passes through unchanged.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) // API 26에서는 세로 방향으로 고정
      orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    else
      orientation = requestedOrientation;

    super.setRequestedOrientation(orientation);
  }
}
