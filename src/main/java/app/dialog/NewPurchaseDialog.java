/*
 * Builds and shows a purchase form for one store item given as a JSONObject, with up to four
 * labeled input rows. The label, hint and required message for each row come from a JSON array,
 * found through the item's "inputNo" key in the supplied map. open does all the work: it inflates
 * the layout, parses that array, wires the back and submit buttons, compares the item's gold price
 * with the stored budget, and sets up the rows in one of two ways. Cash items get a bank spinner
 * and numeric or dash-formatted fields; other items get four plain text fields. It then renders
 * the description lines and shows the dialog full screen. The submit listener reads hasEnoughGold
 * and the view fields set by open, validates the inputs in order, and passes them to
 * PurchaseCallback.buyNewProc.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import co.draviria.kr.util.Applications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources2.ColorRes;
import app.resources2.LayoutRes;
import app.resources2.ResourceStyle;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import app.net.AppUtil;
import app.net.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.PurchaseCallback;

public class NewPurchaseDialog extends Dialog {

    /**
     * Used as the Logger tag when the description number is logged in open.
     */
    private final String tag = NewPurchaseDialog.class.getSimpleName();

    private final Context context;

    private TextView title; // 상품명
    private Button backButton; // 뒤로
    private TextView payLabel; // 결제 금액
    private LinearLayout notEnoughGoldLine; // 구매할 수 없을 때 상단 선 레이아웃
    private RelativeLayout notEnoughGoldLayer; // 구매할 수 없을 때 상단 Notice 레이아웃
    private TextView notEnoughGoldText; // 구매할 수 없는 Gold 텍스트
    private LinearLayout inputLayer1, inputLayer2, inputLayer3, inputLayer4; // InputLayer
    private TextView inputLabel1, inputLabel2, inputLabel3, inputLabel4; // inputLabel
    private EditText input1, input2, input3, input4; // EditText
    private Spinner bankSpinner; // bankType spinner
    private Button submitButton; // submit 버튼
    private LinearLayout descLayer; // 상세 레이아웃

    /**
     * Set by open before show and read by the submit listener; while false, submit shows only a
     * toast and never calls the callback.
     */
    boolean hasEnoughGold = false; // 구매할 수 있는 Gold 인지 체크

    private boolean initialized = false;

    /**
     * The window feature is requested here, before open calls setContentView, because Android
     * accepts requestWindowFeature only before content is added.
     */
    public NewPurchaseDialog(Context context) {
        super(context, ResourceStyle.CPAlertDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Expects item keys "inputNo", "gold", "product" and "descriptionNo", and optionally "isCash",
     * "banks", "pDescriptionNo" and "expire"; the map values referenced by those numbers must each
     * hold a "text" string. On any failure the dialog is not shown.
     */
    public void open(JSONObject json, HashMap<String, JSONObject> jsonObjectHashMap, PurchaseCallback callback) {

        final JSONObject item = json;

        setContentView(LayoutRes.store_new_purchase); // 상점 신규 결제 정보 확인 및 결제 layout xml

        try {
            // The map entry's "text" is itself a JSON array string. Entries 0 to 3 belong to rows
            // 1 to 4, each with "key" as the label and "val" as the hint or required message. Both
            // branches below read all four indices, and org.json throws on a missing index, so
            // fewer than four objects aborts setup.
            final JSONArray inputNo = new JSONArray(jsonObjectHashMap.get(item.getString("inputNo")).getString("text"));

            title = findViewById(ViewIds.tv_title);
            backButton = findViewById(ViewIds.btn_back);
            payLabel = findViewById(ViewIds.tv_pay);
            notEnoughGoldLine = findViewById(ViewIds.not_enough_normal_gold_line);
            notEnoughGoldLayer = findViewById(ViewIds.not_enough_normal_gold_layer);
            notEnoughGoldText = findViewById(ViewIds.tv_not_enough_normal_gold);

            inputLayer1 = findViewById(ViewIds.input_layer1);
            inputLabel1 = findViewById(ViewIds.tv_input1);
            input1 = findViewById(ViewIds.et_input1);

            bankSpinner = findViewById(ViewIds.spinner_bank);
            // Hidden by default; it is made visible below only for cash items.
            bankSpinner.setVisibility(View.GONE);

            inputLayer2 = findViewById(ViewIds.input_layer2);
            inputLabel2 = findViewById(ViewIds.tv_input2);
            input2 = findViewById(ViewIds.et_input2);

            inputLayer3 = findViewById(ViewIds.input_layer3);
            inputLabel3 = findViewById(ViewIds.tv_input3);
            input3 = findViewById(ViewIds.et_input3);

            inputLayer4 = findViewById(ViewIds.input_layer4);
            inputLabel4 = findViewById(ViewIds.tv_input4);
            input4 = findViewById(ViewIds.et_input4);

            submitButton = findViewById(ViewIds.btn_submit);
            descLayer = findViewById(ViewIds.desc_layer);

            // 뒤로가기 버튼 리스너 등록
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }

            });

            // submit 버튼 리스너 등록
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        boolean iemul = Applications.preference.getValue("iemul", "N").equals("Y");
                        // Affordability is decided once in open; the budget is not read again at
                        // submit time.
                        if (hasEnoughGold) {

                            boolean isCash;
                            // Uses the same rule as open: a cash item needs an "isCash" key whose
                            // value is exactly "Y".
                            if (item.has("isCash") && item.getString("isCash").equals("Y")) {
                                isCash = true;
                            } else {
                                isCash = false;
                            }

                            if (isCash) {

                                // In cash mode the spinner takes the place of input1, so the bank
                                // is sent as the first value and input1 is never read.
                                String bank = bankSpinner.getSelectedItem().toString();
                                String number = input2.getEditableText().toString();
                                String date = input3.getEditableText().toString();
                                String cvc = input4.getEditableText().toString();

                                // Spinner position 0 is the select_item placeholder added in open;
                                // leaving it selected turns the shown item red with the
                                // select_item_p text and stops the submit.
                                if (bank.equals(context.getString(StringIds.select_item))) {
                                    TextView errorTextView = (TextView) bankSpinner.getSelectedView();
                                    errorTextView.setError("");
                                    errorTextView.setTextColor(Color.RED);// just to highlight that this is an error
                                    errorTextView.setText(context.getString(StringIds.select_item_p)); // changes the selected item text to this

                                    return;
                                } else if (inputNo.getJSONObject(1) != null && !inputNo.getJSONObject(1).getString("key").equals("") && !inputNo.getJSONObject(1).getString("val").equals("") && number.equals("")) {
                                    input2.setError(inputNo.getJSONObject(1).getString("val"));
                                    return;
                                } else if (inputLayer2.getVisibility() == View.VISIBLE && !AppUtil.isNumeric(number)) {
                                    input2.setError(context.getString(StringIds.phone_validation_holder));
                                    return;
                                } else if (inputNo.getJSONObject(2) != null && !inputNo.getJSONObject(2).getString("key").equals("") && !inputNo.getJSONObject(2).getString("val").equals("") && date.equals("")) {
                                    // Unlike the other rows, a missing row 3 value shows the fixed
                                    // phone_validation_error_d message rather than the entry's
                                    // "val".
                                    input3.setError(context.getString(StringIds.phone_validation_error_d));
                                    return;
                                } else if (inputNo.getJSONObject(3) != null && !inputNo.getJSONObject(3).getString("key").equals("") && !inputNo.getJSONObject(3).getString("val").equals("") && cvc.equals("")) {
                                    input4.setError(inputNo.getJSONObject(3).getString("val"));
                                    return;
                                } else if (inputLayer4.getVisibility() == View.VISIBLE && input4.getText().length() != 8) {
                                    input4.setError(context.getString(StringIds.phone_validation_error_d));
                                    return;
                                } else {
                                    callback.buyNewProc(item, bank, number, date, cvc);
                                }
                            } else {
                                // These locals shadow the EditText fields of the same name, so the
                                // fields are reached through NewPurchaseDialog.this.
                                String input1 = NewPurchaseDialog.this.input1.getEditableText().toString();
                                String input2 = NewPurchaseDialog.this.input2.getEditableText().toString();
                                String input3 = NewPurchaseDialog.this.input3.getEditableText().toString();
                                String input4 = NewPurchaseDialog.this.input4.getEditableText().toString();

                                // Non-cash items get only the required-field checks, with no
                                // format checks, and all four strings are passed on in row order.
                                if (inputNo.getJSONObject(0) != null && !inputNo.getJSONObject(0).getString("key").equals("") && !inputNo.getJSONObject(0).getString("val").equals("") && input1.equals("")) {
                                    NewPurchaseDialog.this.input1.setError(inputNo.getJSONObject(0).getString("val"));
                                    return;
                                } else if (inputNo.getJSONObject(1) != null && !inputNo.getJSONObject(1).getString("key").equals("") && !inputNo.getJSONObject(1).getString("val").equals("") && input2.equals("")) {
                                    NewPurchaseDialog.this.input2.setError(inputNo.getJSONObject(1).getString("val"));
                                    return;
                                } else if (inputNo.getJSONObject(2) != null && !inputNo.getJSONObject(2).getString("key").equals("") && !inputNo.getJSONObject(2).getString("val").equals("") && input3.equals("")) {
                                    NewPurchaseDialog.this.input3.setError(inputNo.getJSONObject(2).getString("val"));
                                    return;
                                } else if (inputNo.getJSONObject(3) != null && !inputNo.getJSONObject(3).getString("key").equals("") && !inputNo.getJSONObject(3).getString("val").equals("") && input4.equals("")) {
                                    NewPurchaseDialog.this.input4.setError(inputNo.getJSONObject(3).getString("val"));
                                    return;
                                } else {
                                    callback.buyNewProc(item, input1, input2, input3, input4);
                                }

                            }
                        } else {
                            // The toast sits at the bottom, offset 320 pixels upward.
                            Toast toast = Toast.makeText(context, context.getResources().getString(StringIds.more_gold), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, 320);
                            toast.show();
                        }
                    } catch (Exception e) {
                        // A JSON error during submit is only printed, and the dialog stays open.
                        e.printStackTrace();
                    }
                }

            });

            double myGold = Applications.ePreference.getNBudget();
            int goldPrice;
            // org.json returns a JSON null as the string "null", so a null "gold" gives a price of
            // 0 and is always affordable. A missing key throws, and a non-integer such as "1.5"
            // makes parseInt throw; either one aborts setup.
            if (item.getString("gold") != null && !item.getString("gold").toLowerCase().equals("null")) {
                goldPrice = Integer.parseInt(item.getString("gold"));
            } else {
                goldPrice = 0;
            }

            // An equal price is affordable: price 500 with a budget of 500.0 sets hasEnoughGold to
            // true.
            if (goldPrice <= myGold) {
                hasEnoughGold = true;
            } else {
                hasEnoughGold = false;
            }

            item.getString("price");

            // The price is shown negated as a deduction; 1500 is passed to setComma as "-1500".
            payLabel.setText(AppUtil.setComma(goldPrice * -1 + "", true, false));

            if (hasEnoughGold) {
                notEnoughGoldLine.setVisibility(View.GONE);
                notEnoughGoldLayer.setVisibility(View.GONE);
            } else {
                notEnoughGoldLine.setVisibility(View.VISIBLE);
                notEnoughGoldLayer.setVisibility(View.VISIBLE);
                // The shortfall is a double, so its string carries a decimal part: price 1000 with
                // a budget of 700.0 passes "300.0" to setComma.
                notEnoughGoldText.setText(AppUtil.setComma((goldPrice - myGold) + "", true, false));
            }

            title.setText(item.getString("product"));

            boolean isCash;

            if (item.has("isCash") && item.getString("isCash").equals("Y")) {
                isCash = true;
            } else {
                isCash = false;
            }

            if (isCash) {

                // The spinner replaces input1 inside row 1, so for cash items the row's "val" is
                // not used as a hint.
                bankSpinner.setVisibility(View.VISIBLE);
                input1.setVisibility(View.GONE);

                // Each row is shown only when its "key" is non-empty; label and hint errors are
                // ignored so that one bad field does not abort the whole setup.
                if (inputNo.getJSONObject(0) != null && !inputNo.getJSONObject(0).getString("key").equals("")) {
                    inputLayer1.setVisibility(View.VISIBLE);
                    try {
                        inputLabel1.setText(inputNo.getJSONObject(0).getString("key"));
                    } catch (Exception e) {
                        //pass
                    }

                    // The list holds the placeholder first, then the item's "banks" entries in
                    // order. "banks" is read only when row 1 is shown, and a missing key throws
                    // and aborts setup.
                    List<String> lables = new ArrayList<String>();
                    lables.add(context.getString(StringIds.select_item));

                    for (int i = 0; i < item.getJSONArray("banks").length(); i++) {
                        lables.add(item.getJSONArray("banks").get(i).toString());
                    }

                    // Creating adapter for spinner
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, lables);

                    // Drop down layout style
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // attaching data adapter to spinner
                    bankSpinner.setAdapter(spinnerAdapter);
                } else {
                    inputLayer1.setVisibility(View.GONE);
                }
                if (inputNo.getJSONObject(1) != null && !inputNo.getJSONObject(1).getString("key").equals("")) {
                    inputLayer2.setVisibility(View.VISIBLE);
                    try {
                        inputLabel2.setText(inputNo.getJSONObject(1).getString("key"));
                    } catch (Exception e) {
                        //pass
                    }
                    try {
                        input2.setHint(inputNo.getJSONObject(1).getString("val"));
                    } catch (Exception e) {
                        //pass
                    }
                    // A numeric keyboard, plus a check on focus loss that flags a non-numeric
                    // value with the same message that submit uses.
                    input2.setInputType(InputType.TYPE_CLASS_NUMBER);
                    input2.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus == false) {
                                if (!AppUtil.isNumeric(input2.getText().toString())) {
                                    input2.setError(context.getString(StringIds.phone_validation_holder));

                                }
                            }
                        }
                    });
                } else {
                    inputLayer2.setVisibility(View.GONE);
                }
                if (inputNo.getJSONObject(2) != null && !inputNo.getJSONObject(2).getString("key").equals("")) {
                    inputLayer3.setVisibility(View.VISIBLE);
                    try {
                        inputLabel3.setText(inputNo.getJSONObject(2).getString("key"));
                    } catch (Exception e) {
                        //pass
                    }
                    try {
                        input3.setHint(inputNo.getJSONObject(2).getString("val"));
                    } catch (Exception e) {
                        //pass
                    }
                    input3.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputLayer3.setVisibility(View.GONE);
                }
                if (inputNo.getJSONObject(3) != null && !inputNo.getJSONObject(3).getString("key").equals("")) {
                    inputLayer4.setVisibility(View.VISIBLE);
                    try {
                        inputLabel4.setText(inputNo.getJSONObject(3).getString("key"));
                    } catch (Exception e) {
                        //pass
                    }
                    try {
                        input4.setHint(inputNo.getJSONObject(3).getString("val"));
                    } catch (Exception e) {
                        //pass
                    }
                    // Only digits and '-' can be typed, up to 8 characters; the watcher then
                    // removes a typed '-' and inserts its own after the sixth digit.
                    input4.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    input4.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                    input4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    input4.addTextChangedListener(new TextWatcher() {
                        // The length before each change is compared with the length after it, to
                        // tell a deletion from an insertion.
                        private int previousLength = 0; //이전 글자길이를 저장할 변수
                        private int currentLength = 0; //현재 글자길이를 저장할 변수

                        @Override
                        public void afterTextChanged(Editable s) {
                        }

                        @Override
                        public void beforeTextChanged(
                                CharSequence s,          //입력하기전에 문자
                                int start,               //글자가 시작되는 위치
                                int count,               //입력한 문자의 개수로 전에는 count개 만큼의 문자가 to개의 문자로 바뀐다.
                                int after                //변화 후 새로 추가된 문자의 개수
                        ) {
                            previousLength = s.length();         //이전 총 길이
                        }

                        @Override
                        public void onTextChanged(
                                CharSequence s,
                                int start,
                                int before,
                                int count
                        ) {
                            // Only the last character is checked; a non-digit there is deleted,
                            // which fires this watcher again with the shorter text.
                            if (s.length() > 0) {
                                char inputChar = s.charAt(s.length() - 1);
                                if (!(inputChar >= '0' && inputChar <= '9')) { //0부터 9까지 의 int : 48~57 , char : '0~'9'
                                    // 만약 숫자가 아니라면 지워준다
                                    input4.getText().delete(s.length() - 1, s.length());
                                    return;  //종료
                                }

                                // setText and delete here re-enter onTextChanged, and the nested
                                // calls stop once the text is unchanged, all digits or already
                                // dashed.
                                currentLength = s.length();  //현재 문자길이 갱신
                                if (previousLength > currentLength) {     //이전 길이가 현재 길이보다 크면 문자가 삭제된것.
                                    // code for remove "-" character
                                    if (s.toString().contains("-")) {
                                        // A deletion anywhere while a dash is present removes
                                        // every dash, for example 12345-7 becomes 123457.
                                        // Backspace at the end of 123456-7 leaves 123456-, and the
                                        // non-digit check above then drops the dash.
                                        input4.setText(s.toString().replace("-", ""));
                                    }
                                } else if (previousLength < currentLength) {     //이전 길이가 현재 길이보다 작으면 추가로 입력된 것.
                                    // The dash is added only when the text reaches exactly 7
                                    // characters and has no dash; the nested call sees 8
                                    // characters with a dash and changes nothing.
                                    if (currentLength == 7 && s.toString().indexOf("-") < 0) {
                                        input4.setText(s.toString().subSequence(0, 6) + "-" + s.toString().substring(6, s.length()));
                                    }
                                }
                                // This runs after every accepted change, so an edit made in the
                                // middle also moves the cursor to the end.
                                input4.setSelection(input4.length()); //setText()를 하면 커서가 맨 처음으로 돌아가기 때문에 마지막으로 다시 설정함
                            }
                        }
                    });
                } else {
                    inputLayer4.setVisibility(View.GONE);
                }
            } else {
                // Non-cash items use input1 instead of the spinner, and every visible row takes
                // plain text with its "val" as the hint.
                bankSpinner.setVisibility(View.GONE);
                input1.setVisibility(View.VISIBLE);

                if (inputNo.getJSONObject(0) != null && !inputNo.getJSONObject(0).getString("key").equals("")) {
                    inputLayer1.setVisibility(View.VISIBLE);
                    try {
                        inputLabel1.setText(inputNo.getJSONObject(0).getString("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        input1.setHint(inputNo.getJSONObject(0).getString("val"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    input1.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputLayer1.setVisibility(View.GONE);
                }

                if (inputNo.getJSONObject(1) != null && !inputNo.getJSONObject(1).getString("key").equals("")) {
                    inputLayer2.setVisibility(View.VISIBLE);
                    try {
                        inputLabel2.setText(inputNo.getJSONObject(1).getString("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        input2.setHint(inputNo.getJSONObject(1).getString("val"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    input2.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputLayer2.setVisibility(View.GONE);
                }

                if (inputNo.getJSONObject(2) != null && !inputNo.getJSONObject(2).getString("key").equals("")) {
                    inputLayer3.setVisibility(View.VISIBLE);
                    try {
                        inputLabel3.setText(inputNo.getJSONObject(2).getString("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        input3.setHint(inputNo.getJSONObject(2).getString("val"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    input3.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputLayer3.setVisibility(View.GONE);
                }

                if (inputNo.getJSONObject(3) != null && !inputNo.getJSONObject(3).getString("key").equals("")) {
                    inputLayer4.setVisibility(View.VISIBLE);
                    try {
                        inputLabel4.setText(inputNo.getJSONObject(3).getString("key"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        input4.setHint(inputNo.getJSONObject(3).getString("val"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    input4.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    inputLayer4.setVisibility(View.GONE);
                }
            }

            // The optional pDescriptionNo text is joined directly in front of the descriptionNo
            // text, with no separator; a number missing from the map throws and aborts setup.
            String pDescNo = "";
            if (item.has("pDescriptionNo")) {
                Logger.log("e", tag, item.getString("pDescriptionNo"));
                pDescNo = jsonObjectHashMap.get(item.getString("pDescriptionNo")).getString("text");
            }
            // "descriptionNo" is required; a missing key or map entry throws, ends setup and
            // leaves the dialog unshown.
            String descText = pDescNo + jsonObjectHashMap.get(item.getString("descriptionNo")).getString("text");

            // Every {expire} placeholder in the combined text is replaced with the item's "expire"
            // value.
            if (item.has("expire")) {
                descText = descText.replaceAll("\\{expire\\}", item.getString("expire"));
            }

            // Each line becomes one row: "• A\nB" gives a row with "- " and "A", then a row with
            // an empty prefix and "B".
            String[] tmp = descText.split("\n");

            for (int i = 0; i < tmp.length; i++) {
                LinearLayout linearLayout = new LinearLayout(context);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setGravity(Gravity.TOP | Gravity.LEFT);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView star = new TextView(context);
                star.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                star.setTextColor(ContextCompat.getColor(context, ColorRes.text_desc));
                // The prefix view is added even when empty, so every row has the same two-child
                // structure.
                if (tmp[i].startsWith("•")) {
                    star.setText("- ");
                }
                linearLayout.addView(star);

                TextView desc = new TextView(context);
                desc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                desc.setTextColor(ContextCompat.getColor(context, ColorRes.text_desc));
                descText = tmp[i];
                // Removes every bullet in the line, not just the leading one, then trims the
                // spaces around the text.
                descText = descText.replaceAll("•", "").trim();
                desc.setText(descText);

                linearLayout.addView(desc);
                descLayer.addView(linearLayout);
            }
        } catch (Exception e) {
            // Any setup failure returns before show, so the caller sees no dialog, and the views
            // already assigned stay partly configured.
            e.printStackTrace();
            return;
        }

        // The full-screen size is applied after the content is set and just before show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        show();
    }
}
