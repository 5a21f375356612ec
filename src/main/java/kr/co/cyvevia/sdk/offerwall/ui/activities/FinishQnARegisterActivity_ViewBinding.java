/*
 * Binds the confirm button and toolbar of the QnA completion layout into FinishQnARegisterActivity
 * and clears them in unbind. The constructor fails if either id is missing or has another view
 * type. unbind throws if the target was already cleared, and FinishQnARegisterActivity calls it
 * from onDestroy.
 */
package kr.co.cyvevia.sdk.offerwall.ui.activities;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import res.IdRes;

public class FinishQnARegisterActivity_ViewBinding implements Unbinder {
  public FinishQnARegisterActivity target;

  public FinishQnARegisterActivity_ViewBinding(FinishQnARegisterActivity target, View source) {
    this.target = target;

    target.btnConfirmFinishQnaRegister = Utils.findRequiredViewAsType(source, IdRes.btn_confirm_finish_qna_register, "field 'btnConfirmFinishQnaRegister'", Button.class);
    target.toolbarActionMoreTitle = Utils.findRequiredViewAsType(source, IdRes.tb_finish_qna_register_title, "field 'toolbarActionMoreTitle'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FinishQnARegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirmFinishQnaRegister = null;
    target.toolbarActionMoreTitle = null;
  }
}
