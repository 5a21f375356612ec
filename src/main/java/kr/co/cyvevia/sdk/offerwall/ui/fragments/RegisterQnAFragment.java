/*
 * Builds the screen for submitting an inquiry about an ad. onCreateView inflates the layout, binds
 * the views through ButterKnife, fills the spinner from buildAdList and attaches listeners.
 * buildAdList returns a list with two fixed entries. When the view model's available-list request
 * succeeds, handleAdListResult appends the server's ads to that same list and refreshes the
 * adapter. Checkbox and register clicks run showValidationMessage, which calls validateInput and
 * shows at most one error label. A register click with valid input and the box checked sends
 * registerQnA, and handleRegisterResult opens the finish screen on success.
 */
package kr.co.cyvevia.sdk.offerwall.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import res.LayoutRes;
import res.StringRes;

import app.common.Common;
import app.common.Logger;

import java.util.LinkedList;
import java.util.List;

import app.offerwall.ui.AdItemSpinnerAdapter;

import kr.co.cyvevia.sdk.offerwall.core.consts.REQUEST_KIND;
import kr.co.cyvevia.sdk.offerwall.core.consts.RESPONSE_KIND;
import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;
import kr.co.cyvevia.sdk.offerwall.core.models.PointClickViewModel;
import kr.co.cyvevia.sdk.offerwall.ui.activities.ActionMoreActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.FinishQnARegisterActivity;
import kr.co.cyvevia.sdk.offerwall.ui.activities.PointClickOfferwallMainActivity;

import listener.SpinnerItemSelectedListener;
import listener.QuestionsTextWatcher;
import listener.NameTextWatcher;
import listener.EmailTextWatcher;
import listener.ContactNumberTextWatcher;

/**
 * 1:1 문의 등록 화면
 *
 */

public class RegisterQnAFragment extends Fragment  {

    // 문의 등록에 필요한 ui 컨트롤 (SPINNER,EDIT_TEXT,CHECKBOX,BUTTON) View 객체 생성
    @SuppressLint("NonConstantResourceId")
    @BindView(1969)
    public Spinner qnaAdListSpinner;
    /**
     * The view fields below, like the spinner above, are assigned by
     * RegisterQnAFragment_ViewBinding when ButterKnife.bind runs and set back to null on unbind,
     * so they hold views only between onCreateView and onDestroyView.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(1844)
    public EditText etInputQuestions;
    @SuppressLint("NonConstantResourceId")
    @BindView(1843)
    public EditText etInputName;
    @SuppressLint("NonConstantResourceId")
    @BindView(1842)
    public EditText etInputEmailAddress;
    @SuppressLint("NonConstantResourceId")
    @BindView(1841)
    public EditText etInputContactNumber;
    @SuppressLint("NonConstantResourceId")
    @BindView(1793)
    public CheckBox checkBoxQnaAgreePrivacyPolicy;
    @SuppressLint("NonConstantResourceId")
    @BindView(1775)
    public Button btnRegisterQna;

    // Ui 컨트롤 입력값 체크를 위한 TextView 객체 생성
    @SuppressLint("NonConstantResourceId")
    @BindView(2127)
    public TextView tvCheckSpinner;
    /**
     * Each label starts hidden through hideValidationMessages and is made visible by
     * showValidationMessage. The name, email and contact labels also switch their text between an
     * empty-input message and a format message.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(2124)
    public TextView tvCheckInputQuestions;
    @SuppressLint("NonConstantResourceId")
    @BindView(2123)
    public TextView tvCheckInputName;
    @SuppressLint("NonConstantResourceId")
    @BindView(2122)
    public TextView tvCheckInputEmailAddress;
    @SuppressLint("NonConstantResourceId")
    @BindView(2121)
    public TextView tvCheckInputContactNumber;

    // 개인정보 처리방침 출력을 위한 TextView 객체 생성
    @SuppressLint("NonConstantResourceId")
    @BindView(2154)
    public TextView tvQnaPrivacyPolicy;

    // Butterknife unbinder
    public Unbinder unbinder;

    // RegisterQnA fragment 객체 생성
    public final RegisterQnAFragment fragment = this;

    // 오퍼월 메인화면 객체 및 더보기 리스트 화면 객체 생성
    public final PointClickOfferwallMainActivity offerwallActivity = Common.mainActivity;
    /**
     * Both activity references are read from Common once, when the fragment object is constructed,
     * so they keep whatever Common held at that moment; dialogs, view model scoping and
     * showKeyboard all go through them.
     */
    public final ActionMoreActivity actionMoreActivity = Common.moreActivity;

    // 문의 등록 시 스피너 선택에 사용되는 어댑터 및 뷰모델 선언
    public AdItemSpinnerAdapter adapter;
    /**
     * Assigned in buildAdList from a ViewModelProvider keyed on offerwallActivity, and reused by
     * registerQnA in onRegisterClick; it stays null until onCreateView has run.
     */
    public PointClickViewModel viewModel;

    // 키보드 표시에 사용되는 객체 선언
    public InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     *
     * 이 메서드는 Fragment를 처음 그릴때 실행되며
     * UI 레이아웃을 inflate하는 부분과 이벤트를 처리하는 부분이 실린다.
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(LayoutRes.fragment_register_qna, container, false);

        // Binding must come before buildAdList and bindListeners, which both touch bound views;
        // the returned Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);

        List<AdItem> adItemList = buildAdList();

        // The adapter wraps the same list object buildAdList returned, which lets ads appended
        // later by handleAdListResult appear after notifyDataSetChanged without replacing the
        // adapter.
        adapter = new AdItemSpinnerAdapter(getActivity(), adItemList);

        qnaAdListSpinner.setAdapter(adapter);
        // Position 0 is the placeholder entry, which has no ad key set, so validateInput reports
        // code 1 until the user picks another item.
        qnaAdListSpinner.setSelection(0);

        bindListeners();

        return view;

    } // end of onCreateView()

    /**
     * Releases the view references when the view hierarchy is torn down, even though the fragment
     * instance can remain. Setting unbinder to null makes later calls skip unbinding, since the
     * binding throws if unbind runs twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Returns a list holding a placeholder with no ad key at index 0 and an entry with ad key "0"
     * at index 1; server ads are appended to this same list later. It also creates viewModel as a
     * side effect, so it must run before a register click can submit.
     */
    public final List<AdItem> buildAdList() {

        List<AdItem> adList = new LinkedList<>();

        AdItem selectAdItem = new AdItem();
        selectAdItem.setAdName("\ubb38\uc758\ud560 \uad11\uace0 \uc120\ud0dd");

        adList.add(selectAdItem);

        // NewInstanceFactory builds the view model with its no-argument constructor; the store
        // belongs to the main activity rather than to this fragment.
        viewModel = new ViewModelProvider(offerwallActivity, new ViewModelProvider.NewInstanceFactory()).get(PointClickViewModel.class);

        // The observer is tied to this fragment's lifecycle, so LiveData delivers only once the
        // fragment is started, by which time both fixed entries are already in the list.
        viewModel.getAvailableQnAList(REQUEST_KIND.BASIC_AVAILABLE_QNA_LIST, Common.getAppVersion(), offerwallActivity.placementUid, offerwallActivity.pickerUid, Common.getAdvertisingId()).observe(fragment,
                resultJsonStr -> {

                    handleAdListResult(adList, resultJsonStr);
                }
        );

        AdItem selectOtherAdItem = new AdItem();
        selectOtherAdItem.setAdName("\uae30\ud0c0 \ubb38\uc758");
        // Ad key "0" is non-empty, so choosing this entry passes the spinner check in
        // validateInput and "0" is sent as the ad key on register.
        selectOtherAdItem.setAdKey("0");

        adList.add(selectOtherAdItem);

        return adList;
    }

    /**
     * Maps the result code to a RESPONSE_KIND. An unknown code (null) and ERROR_999 are ignored
     * without any message, success appends the returned ads, and any other kind shows a dialog and
     * logs a warning with the code and server message.
     */
    private void handleAdListResult(List<AdItem> adList, JsonResult resultJsonStr) {

        final RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(resultJsonStr.getResultCode());
        if(responseKind == null) return;

        switch (responseKind) {

            case SUCCESS_200:
                // An empty ad list leaves the two fixed entries as the only choices and skips the
                // adapter refresh.
                if (!(resultJsonStr.getAdList().isEmpty())) {

                    // Appending after index 1 keeps the placeholder at position 0, so the current
                    // spinner selection does not shift.
                    adList.addAll(resultJsonStr.getAdList());
                    adapter.notifyDataSetChanged();
                }
                break;

            case ERROR_999:
                break;

            default:
                offerwallActivity.showMessageDialog(actionMoreActivity, responseKind.getQnaAvailableAdsResponseUIMessage());
                Logger.logWarning(responseKind.getRewardCheckResponseUIMessage() + " \uc5d0\ub7ec\ucf54\ub4dc:" + resultJsonStr.getResultCode() + "\n" + "\uc5d0\ub7ec\uba54\uc2dc\uc9c0:" + resultJsonStr.getResultMessage());
                break;
        }
    }

    /**
     *
     * 이 메서드는 Fragment가 파괴될 때 호출되며
     * ButterKnife 바인딩을 해제한다.
     *
    */
    @Override
    public void onDestroy() {
        // Runs after onDestroyView, which normally has already set unbinder to null, so the unbind
        // here happens only when that field is still set.
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
            Logger.logInfo("ButterKnife unbinded successfully.");
        }
    }

    /**
     *
     * 이 메서드는 UI 컨트롤 이벤트 바인딩과 TextChange 리스너를 관리하는 메소드이다.
     *
     */
    public final void bindListeners() {

        // Every error label starts out gone, so a label first appears only after a validation
        // call.
        hideValidationMessages();

        qnaAdListSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(RegisterQnAFragment.this));
        // A checkbox click reruns validation so the first failing field's label is refreshed,
        // whether or not the box ended up checked.
        checkBoxQnaAgreePrivacyPolicy.setOnClickListener(this::onPrivacyPolicyCheckClick);
        etInputQuestions.addTextChangedListener(new QuestionsTextWatcher(RegisterQnAFragment.this));
        etInputName.addTextChangedListener(new NameTextWatcher(RegisterQnAFragment.this));;
        etInputEmailAddress.addTextChangedListener(new EmailTextWatcher(RegisterQnAFragment.this));
        etInputContactNumber.addTextChangedListener(new ContactNumberTextWatcher(RegisterQnAFragment.this));;
        btnRegisterQna.setOnClickListener(this::onRegisterClick);

        // 개인정보 처리방침 체크박스와 텍스트뷰의 링크를 클릭할 수 있도록 설정
        tvQnaPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod makes link spans in the text respond to taps; it can be set on the
        // checkbox as well because CheckBox is a TextView.
        checkBoxQnaAgreePrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onPrivacyPolicyCheckClick(View v) {
        showValidationMessage();
    }

    /**
     * A true result from showValidationMessage means some check failed. validateInput is then run
     * again to focus that same field, opening the soft keyboard for text fields. Only when every
     * check passes is the privacy checkbox read. If it is checked, registerQnA gets the selected
     * ad key and the four field texts as typed; if not, a dialog asks for agreement.
     */
    private void onRegisterClick(View v) {

        if(showValidationMessage()) {

            int result = validateInput();

            switch (result) {
                case 1: // QnAFragment Spinner Validation Check Fail
                    // The spinner is not a text field, so it only receives focus and no keyboard
                    // is shown.
                    qnaAdListSpinner.setFocusable(true);
                    qnaAdListSpinner.setFocusableInTouchMode(true);
                    qnaAdListSpinner.requestFocus();
                    break;
                case 2: // QnAFragment Input Questions Null Value Fail(Input Empty)
                    // setFocusableInTouchMode is needed for requestFocus to succeed while the
                    // device is in touch mode.
                    etInputQuestions.setFocusable(true);
                    etInputQuestions.setFocusableInTouchMode(true);
                    etInputQuestions.requestFocus();
                    etInputQuestions.setCursorVisible(true);
                    showKeyboard();
                    break;
                case 3: // QnAFragment Input Name Null Value Fail(Input Empty)
                    etInputName.setFocusable(true);
                    etInputName.setFocusableInTouchMode(true);
                    etInputName.requestFocus();
                    etInputName.setCursorVisible(true);
                    showKeyboard();
                    break;
                case 4: // QnAFragment Input EmailAddress Null Value Fail
                    etInputEmailAddress.setFocusable(true);
                    etInputEmailAddress.setFocusableInTouchMode(true);
                    etInputEmailAddress.requestFocus();
                    etInputEmailAddress.setCursorVisible(true);
                    showKeyboard();
                    break;
                case 5: // QnAFragment Input ContactNumber Null Value Fail
                    etInputContactNumber.setFocusable(true);
                    etInputContactNumber.setFocusableInTouchMode(true);
                    etInputContactNumber.requestFocus();
                    etInputContactNumber.setCursorVisible(true);
                    showKeyboard();
                    break;
                // Codes 6 to 8 are format failures on fields already known to be non-empty; they
                // focus the same fields as codes 3 to 5.
                case 6: // QnAFragment Input Name Data Type Validation Fail
                    etInputName.setFocusable(true);
                    etInputName.setFocusableInTouchMode(true);
                    etInputName.requestFocus();
                    etInputName.setCursorVisible(true);
                    showKeyboard();
                    break;
                case 7: // QnAFragment Input EmailAddress Data Type Validation Fail
                    etInputEmailAddress.setFocusable(true);
                    etInputEmailAddress.setFocusableInTouchMode(true);
                    etInputEmailAddress.requestFocus();
                    etInputEmailAddress.setCursorVisible(true);
                    showKeyboard();
                    break;
                case 8: // QnAFragment Input ContactNumber Data Type Validation Fail
                    etInputContactNumber.setFocusable(true);
                    etInputContactNumber.setFocusableInTouchMode(true);
                    etInputContactNumber.requestFocus();
                    etInputContactNumber.setCursorVisible(true);
                    showKeyboard();
                    break;
            }
            // Returning here means an invalid form never reaches the checkbox check or the network
            // request.
            return;
        }

        // QnAFragment Null Value and Data Type Validation Success
        if(checkBoxQnaAgreePrivacyPolicy.isChecked()) {

            // validateInput has already confirmed the selected item is an AdItem with a non-empty
            // ad key, so the cast and getAdKey both succeed here. Every click that reaches this
            // point adds another observer.
            viewModel.registerQnA(REQUEST_KIND.BASIC_REGISTER_QNA, Common.getAppVersion(), offerwallActivity.placementUid, offerwallActivity.pickerUid, Common.getAdvertisingId(),
                    ((AdItem) qnaAdListSpinner.getSelectedItem()).getAdKey(), etInputEmailAddress.getText().toString(), etInputContactNumber.getText().toString(), etInputName.getText().toString(),
                    etInputQuestions.getText().toString()).observe(fragment,
                    resultJsonStr -> {
                        handleRegisterResult(resultJsonStr);
                    }
            );
        }

        else {
            offerwallActivity.showMessageDialog(actionMoreActivity, getResources().getString(StringRes.str_check_agree_privacy_policy));
        }
    }

    /**
     * Uses the same mapping as handleAdListResult: null and ERROR_999 do nothing, and other
     * failures show the register message of that kind in a dialog and log a warning.
     */
    private void handleRegisterResult(JsonResult resultJsonStr) {

        final RESPONSE_KIND responseKind = RESPONSE_KIND.getResponseKindByResponseCode(resultJsonStr.getResultCode());
        if(responseKind == null) return;

        switch (responseKind) {

            case SUCCESS_200:
                // The finish screen starts only if Common.hasRequiredActivities accepts the host
                // activity. The server's message is passed under the extra key
                // responseResultMessage, and the host activity is finished so back does not return
                // to the form.
                if(Common.hasRequiredActivities(getActivity())){

                    final Intent intent = new Intent();
                    intent.setClassName(getActivity(), FinishQnARegisterActivity.class.getName());
                    intent.putExtra("responseResultMessage", resultJsonStr.getResultMessage());
                    startActivity(intent);
                    getActivity().finish();
                }
                break;

            case ERROR_999:
                break;

            default:
                offerwallActivity.showMessageDialog(actionMoreActivity, responseKind.getRegisterQnaResponseUIMessage());
                Logger.logWarning(responseKind.getRewardCheckResponseUIMessage() + " \uc5d0\ub7ec\ucf54\ub4dc:" + resultJsonStr.getResultCode() + "\n" + "\uc5d0\ub7ec\uba54\uc2dc\uc9c0:" + resultJsonStr.getResultMessage());
                break;
        }
    }

    // 입력값 검증 결과 코드를 반환한다 (-1: 검증 통과)
    public final int validateInput() {

        // Checks run in a fixed order and the first failure wins: spinner (1), then empty
        // questions (2), name (3), email (4) and contact (5), then the formats of name (6), email
        // (7) and contact (8). For example, an empty name with a malformed email returns 3,
        // because every emptiness check comes before the format checks.
        if(!(qnaAdListSpinner.getSelectedItem() instanceof AdItem)
                || ((AdItem) qnaAdListSpinner.getSelectedItem()).getAdKey() == null
                || ((AdItem) qnaAdListSpinner.getSelectedItem()).getAdKey().isEmpty()){
            return 1;
        }

        // Whitespace-only text such as two spaces is not empty, so it passes this check.
        if((etInputQuestions.getText().toString() == null || etInputQuestions.getText().toString().isEmpty())){
            return 2;
        }

        // A name of exactly one space is treated as empty here and returns 3.
        if((etInputName.getText().toString() == null || etInputName.getText().toString().isEmpty() || etInputName.getText().toString().equals(" "))){
            return 3;
        }

        if((etInputEmailAddress.getText().toString() == null || etInputEmailAddress.getText().toString().isEmpty())){
            return 4;
        }

        if((etInputContactNumber.getText().toString() == null || etInputContactNumber.getText().toString().isEmpty())){
            return 5;
        }

        // Allows only letters from the escaped character range, ASCII letters and whitespace, 1 to
        // 32 characters in total; "Alex 2" fails on the digit and returns 6.
        if(!(etInputName.getText().toString().matches("^[\uac00-\ud7a3a-zA-Z\\s]{1,32}$"))){
            return 6;
        }

        if(!(etInputEmailAddress.getText().toString().matches("^[a-z0-9\\.\\-_]+@([a-z0-9\\-]+\\.)+[a-z]{2,6}$"))){
            return 7;
        }

        // Accepts a prefix of 010, 011, 016 to 019, 02, or 0 followed by a digit from 3 to 9 and
        // any digit. Next come 3 or 4 digits and then 4 digits, with optional hyphens.
        // "010-1234-5678" and "0212345678" match, while "1012345678" returns 8.
        if(!(etInputContactNumber.getText().toString().matches("^(01[016789]{1}|02|0[3-9]{1}[0-9]{1})-?[0-9]{3,4}-?[0-9]{4}$"))){
            return 8;
        }

        // -1 is the only passing value; showValidationMessage maps it to false.
        return -1;
    }

    /**
     * Hides every label, then reveals the one matching validateInput's code, so at most one label
     * is visible after each call. Returns false only for code -1, and true for every failure code
     * and for any code no case matches.
     */
    public final boolean showValidationMessage(){

        hideValidationMessages();

        int result = validateInput();

        switch(result) {

            case -1:
                return false;

            case 1:
                tvCheckSpinner.setVisibility(View.VISIBLE);
                return true;

            case 2: //Input Questions Null Check
                tvCheckInputQuestions.setVisibility(View.VISIBLE);
                return true;

            case 3: //Input Name Null Check
                // The name, email and contact labels each serve both the empty case and the format
                // case, so their text is set before each display.
                tvCheckInputName.setText(getContext().getResources().getString(StringRes.str_check_input_name));
                tvCheckInputName.setVisibility(View.VISIBLE);
                return true;

            case 4: //Input EmailAddress Null Check
                tvCheckInputEmailAddress.setText(getContext().getResources().getString(StringRes.str_check_input_email_address));
                tvCheckInputEmailAddress.setVisibility(View.VISIBLE);
                return true;

            case 5: //Input ContactNumber Null Check
                tvCheckInputContactNumber.setText(getContext().getResources().getString(StringRes.str_check_input_contact_number));
                tvCheckInputContactNumber.setVisibility(View.VISIBLE);
                return true;

            case 6: //Input Name Data Type Check
                tvCheckInputName.setText(getContext().getResources().getString(StringRes.str_check_input_valid_name));
                tvCheckInputName.setVisibility(View.VISIBLE);
                return true;

            case 7: //Input EmailAddress Data Type Check
                tvCheckInputEmailAddress.setText(getContext().getResources().getString(StringRes.str_check_input_valid_email_address));
                tvCheckInputEmailAddress.setVisibility(View.VISIBLE);
                return true;

            case 8: //Input ContactNumber Data Type Check
                tvCheckInputContactNumber.setText(getContext().getResources().getString(StringRes.str_check_input_valid_contact_number));
                tvCheckInputContactNumber.setVisibility(View.VISIBLE);
                return true;
        }

        return true;
    }

    /**
     * GONE rather than INVISIBLE takes the labels out of the layout, so hidden labels take no
     * space.
     */
    public final void hideValidationMessages() {

        tvCheckSpinner.setVisibility(View.GONE);
        tvCheckInputQuestions.setVisibility(View.GONE);
        tvCheckInputName.setVisibility(View.GONE);
        tvCheckInputEmailAddress.setVisibility(View.GONE);
        tvCheckInputContactNumber.setVisibility(View.GONE);
    }

    /**
     * Looks up the input method service through actionMoreActivity the first time and caches it in
     * inputMethodManager. toggleSoftInput with SHOW_FORCED switches the keyboard's shown state
     * rather than only showing it.
     */
    public void showKeyboard(){

        if(inputMethodManager == null) {

            inputMethodManager = (InputMethodManager) actionMoreActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }
}
