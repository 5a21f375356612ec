/*
 * Shows the result screen after a rock-paper-scissors round, with a cash or point icon chosen by
 * rewardType (1 is cash, anything else is point). show() sets the content and schedules a bounce
 * rotation of the top icon after 500 ms. It also starts a Timer that counts down from 3 once a
 * second, and each value is sent through tickHandler to update the text. The dialog finishes in
 * one of two ways: the countdown goes below zero, or the user taps the root view. Either way the
 * timer is cancelled, controller.procList() is called and the dialog is dismissed. The dialog
 * cannot be cancelled by back or outside taps.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import listener.EventController;
import app.resources2.ColorRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.ViewIds;

import java.util.Timer;
import java.util.TimerTask;

/*-----------------------------------------
 *  가위 바위 보 정답 결과에따른 다이얼로그 
 *-----------------------------------------*/

public class RpsFinishDialog extends Dialog {

    private View root;
    private ImageView topIcon;
    private ImageView cashIcon;
    private ImageView pointIcon;

    private int rewardType;

    private int initialCount = 3;
    private TextView delayText;
    private int countdown;

    private EventController controller; 

    /**
     * Bound to the main looper so the Timer thread can update delayText. Each message carries the
     * number to show in msg.what.
     */
    final Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            delayText.setText(msg.what + "");
        }
    };


    public RpsFinishDialog(Context context, EventController controller, int rewardType) {
        super(context, ResourceStyle.DialogTheme);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.controller = controller; 

        Window window = getWindow(); 
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, ColorRes.title_bar));
        }

        this.rewardType = rewardType; 
    }

    @Override
    public void dismiss() {
        super.dismiss();
        try {
            tickHandler.removeCallbacks(null);
        } catch (Exception ignore) { }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs first, so onCreate has already made the window background transparent
        // before this content is set.
        setContentView(LayoutRes.dialog_rps_finish);

        root = findViewById(ViewIds.root); 
        Timer timer = new Timer();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timer stops the countdown from calling procList a second time
                // after a tap.
                timer.cancel();
                controller.procList();
                dismiss();
            }
        });

        topIcon = findViewById(ViewIds.iv2);
        cashIcon = findViewById(ViewIds.iv4_cash);
        pointIcon = findViewById(ViewIds.iv4_point); 

        // 리워드 타입에따른 가위바위보 이미지 분기처리 
        if (rewardType == 1) {
            cashIcon.setVisibility(View.VISIBLE);
            pointIcon.setVisibility(View.GONE);
        }else {
            cashIcon.setVisibility(View.GONE);
            pointIcon.setVisibility(View.VISIBLE);
        }

        delayText = findViewById(ViewIds.tv_delay); 
        
        // 최초 실행 
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 시작
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                        topIcon, PropertyValuesHolder.ofFloat(View.ROTATION, 0f));

                // interpolator 객체 생성
                BounceInterpolator interpolator = new BounceInterpolator();
                // With only one ROTATION value, the animator runs from the icon's current rotation
                // to 0 over 1000 ms, with a bounce at the end.
                animator.setInterpolator(interpolator);

                // 속도
                animator.setDuration(1000);

                animator.start();
            }
        }, 500);

        // The text starts at "3". Ticks at 0, 1000, 2000 and 3000 ms send 3, 2, 1 and 0. After the
        // fourth tick countdown is -1, so the dialog finishes about 3 seconds after show().
        countdown = initialCount;
        delayText.setText(countdown + "");
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                Message msg = tickHandler.obtainMessage();
                msg.what = countdown;
                tickHandler.sendMessage(msg);

                countdown--;
                if (countdown < 0) {
                    timer.cancel();
                    controller.procList();
                    dismiss();
                }
            }
        } , 0, 1000);

        // Turns off back-key and outside-tap closing, leaving only the countdown or a tap on the
        // root view to end the dialog.
        setCancelable(false);
    }
}
