/*
 * Shows a quiz reward result, built through the nested Builder. The private constructor inflates
 * the binding and sets the content, sizes the window to 80% of the screen width, and fills in
 * title, cash, description and share texts. Both the close and share buttons get the same click
 * listener, so the listener must tell them apart by view id. build() needs content and a button
 * text array of at least two entries, since bindContent reads both without checks.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.attendance.view.DialogQuizResultBinding;

import app.resources2.StringIds;

import co.draviria.kr.api.model.QuizRewardList;

/*-----------------------------------------
 *  퀴즈 정답 결과에서 받은 리워드 정보를 보여주는 결과 다이얼로그 클래스 
 *-----------------------------------------*/

public class QuizResultDialog extends Dialog {

    private DialogQuizResultBinding binding;

    // 기본 세팅
    private void configureWindow(Context context, float dimAmount) {
        // Back and outside taps cannot close the dialog. Only the listener passed to the buttons
        // can close it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 다이얼로그 너비 설정
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // For example, a 1080px-wide display gives a dialog 864px wide. The height wraps its
        // content.
        int width = (int) (size.x * 0.80);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = dimAmount;

        getWindow().setAttributes(params);
    }

    private void bindContent(QuizRewardList content, String[] btnTxt, View.OnClickListener clickListener) {
        // 데이터 
        binding.tvTitle.setText(content.reward_title);
        // reward_cash must be a decimal integer string. Otherwise parseInt throws and the
        // constructor fails.
        binding.tvCash.setText(String.format(getContext().getString(StringIds.quiz_dialog_result_cash), Integer.parseInt(content.reward_cash)));
        binding.tvDesc.setText(content.reward_detail);

        // 공유 버튼 텍스트 세팅 
        binding.tvShare.setText(btnTxt[0]);
        binding.tvShareHint.setText(btnTxt[1]);

        // 클릭 이벤트 
        binding.btnDialogResultClose.setOnClickListener(clickListener);
        // The same listener handles both buttons.
        binding.btnDialogResultShare.setOnClickListener(clickListener);
    }

    private QuizResultDialog(Context context, QuizRewardList content, String[] btnTxt, float dimAmount, View.OnClickListener clickListener) {
        super(context);

        // The content is set before configureWindow changes the window attributes.
        binding = DialogQuizResultBinding.inflate(getLayoutInflater()); 
        setContentView(binding.getRoot());

        configureWindow(context, dimAmount);
        bindContent(content, btnTxt, clickListener);
    }

    /*-----------------------------------------
     *  빌더 패턴 -> 멤버변수로 set시키는 create생성함수   
     *-----------------------------------------*/

    public static class Builder {
        // 멤버변수
        private Context context;
        private QuizRewardList content;
        private String[] btnTxt;
        /**
         * Dim level behind the dialog, 0.85 unless setDimAmount changes it.
         */
        private float dimAmount = 0.85f;
        private View.OnClickListener clickListener;

        // 생성자
        public Builder(Context context) {
            this.context = context;
        }

        // 제품 생성 
        public QuizResultDialog build() {
            // Every value is passed as it stands. A content or btnTxt left unset fails inside the
            // constructor.
            return new QuizResultDialog(
                    context,
                    content,
                    btnTxt,
                    dimAmount,
                    clickListener
            );
        }

        // setters
        public Builder setBtnTxt(String[] btnTxt) {
            this.btnTxt = btnTxt;
            return this;
        }

        public Builder setContent(QuizRewardList content) {
            this.content = content;
            return this;
        }
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }
        public Builder setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }
    }
}
