/*
 * Connects RegisterQnAFragment's view fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up each of the thirteen views by id through
 * Utils.findRequiredViewAsType, which throws if a view is missing or of the wrong type, and stores
 * it in the fragment. unbind clears the target and sets every one of those fields back to null.
 */
package kr.co.cyvevia.sdk.offerwall.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import res.IdRes;

import butterknife.internal.Utils;

public class RegisterQnAFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null here as the sign that the bindings were already
   * released.
   */
  public RegisterQnAFragment target;

  /**
   * Every lookup uses the source view passed in, so the fragment's fields point into that
   * particular hierarchy until unbind.
   */
  public RegisterQnAFragment_ViewBinding(RegisterQnAFragment target, View source) {
    this.target = target;

    target.qnaAdListSpinner = Utils.findRequiredViewAsType(source, IdRes.qna_ad_list_spinner, "field 'qnaAdListSpinner'", Spinner.class);
    target.etInputQuestions = Utils.findRequiredViewAsType(source, IdRes.et_input_questions, "field 'etInputQuestions'", EditText.class);
    target.etInputName = Utils.findRequiredViewAsType(source, IdRes.et_input_name, "field 'etInputName'", EditText.class);
    target.etInputEmailAddress = Utils.findRequiredViewAsType(source, IdRes.et_input_email_address, "field 'etInputEmailAddress'", EditText.class);
    target.etInputContactNumber = Utils.findRequiredViewAsType(source, IdRes.et_input_contact_number, "field 'etInputContactNumber'", EditText.class);
    target.checkBoxQnaAgreePrivacyPolicy = Utils.findRequiredViewAsType(source, IdRes.chkbx_qna_agree_privacy_policy, "field 'checkBoxQnaAgreePrivacyPolicy'", CheckBox.class);
    target.btnRegisterQna = Utils.findRequiredViewAsType(source, IdRes.btn_register_qna, "field 'btnRegisterQna'", Button.class);
    target.tvCheckSpinner = Utils.findRequiredViewAsType(source, IdRes.tv_check_spinner, "field 'tvCheckSpinner'", TextView.class);
    target.tvCheckInputQuestions = Utils.findRequiredViewAsType(source, IdRes.tv_check_input_questions, "field 'tvCheckInputQuestions'", TextView.class);
    target.tvCheckInputName = Utils.findRequiredViewAsType(source, IdRes.tv_check_input_name, "field 'tvCheckInputName'", TextView.class);
    target.tvCheckInputEmailAddress = Utils.findRequiredViewAsType(source, IdRes.tv_check_input_email_address, "field 'tvCheckInputEmailAddress'", TextView.class);
    target.tvCheckInputContactNumber = Utils.findRequiredViewAsType(source, IdRes.tv_check_input_contact_number, "field 'tvCheckInputContactNumber'", TextView.class);
    target.tvQnaPrivacyPolicy = Utils.findRequiredViewAsType(source, IdRes.tv_qna_privacy_policy, "field 'tvQnaPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterQnAFragment target = this.target;
    // A second unbind throws, which is why the fragment sets its unbinder to null after calling it
    // in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field drops the fragment's references to the destroyed hierarchy; fragment
    // code that reads these fields afterwards gets null.
    target.qnaAdListSpinner = null;
    target.etInputQuestions = null;
    target.etInputName = null;
    target.etInputEmailAddress = null;
    target.etInputContactNumber = null;
    target.checkBoxQnaAgreePrivacyPolicy = null;
    target.btnRegisterQna = null;
    target.tvCheckSpinner = null;
    target.tvCheckInputQuestions = null;
    target.tvCheckInputName = null;
    target.tvCheckInputEmailAddress = null;
    target.tvCheckInputContactNumber = null;
    target.tvQnaPrivacyPolicy = null;
  }
}
