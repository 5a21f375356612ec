/*
 * Shows a confirmation screen after a one-to-one question is registered. onCreate binds the views
 * and shows the result message from the "responseResultMessage" extra in a dialog through
 * Common.mainActivity. It then installs the toolbar as action bar and wires the confirm button to
 * finish the screen. The Unbinder kept from binding is released in onDestroy.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.common.Common;
import app.common.Logger;

import res.IdRes;
import res.LayoutRes;

/**
 * Notes: 1:1 게시물 등록이 성공하였을때 등록 완료 팝업창을 띄워주기 위한 클래스입니다.
 */

public class FinishQnARegisterActivity extends AppCompatActivity {

  public Unbinder unbinder;
  public FinishQnARegisterActivity activity;

  @BindView(IdRes.btn_confirm_finish_qna_register)
  @SuppressLint("NonConstantResourceId")
  public Button btnConfirmFinishQnaRegister;

  @BindView(IdRes.tb_finish_qna_register_title)
  @SuppressLint("NonConstantResourceId")
  public Toolbar toolbarActionMoreTitle;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activity_finish_qna_register);

    activity = this;
    unbinder = ButterKnife.bind(this);

    String responseResultMessage = getIntent().getStringExtra("responseResultMessage");
    // Requires Common.mainActivity to be set; a missing extra gives null as the message.
    Common.mainActivity.showMessageDialog(FinishQnARegisterActivity.this, responseResultMessage);
    Logger.logInfo(getClass().getName() + ":placement_uid=" + responseResultMessage);

    // 액션바에 새로운 View 를 설정
    setSupportActionBar(toolbarActionMoreTitle);
    ActionBar actionbar = getSupportActionBar();
    // Guarded, so a missing action bar skips the display options instead of throwing.
    if (actionbar != null) {
      actionbar.setDisplayShowCustomEnabled(true);
      actionbar.setDisplayShowTitleEnabled(false);
    }

    setupConfirmButton();
  }

  private void onConfirmClicked(View view) {
    activity.finish();
  }

  public final void setupConfirmButton() {
    btnConfirmFinishQnaRegister.setOnClickListener(this::onConfirmClicked);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // This is null only if onCreate never reached binding. unbind nulls the bound fields so the
    // views are not held after destruction.
    if (unbinder != null) {
      unbinder.unbind();
      Logger.logInfo("ButterKnife unbinded successfully.");
    }
  }
}
