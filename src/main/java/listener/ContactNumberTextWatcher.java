package listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import kr.co.cyvevia.sdk.offerwall.ui.fragments.RegisterQnAFragment;

/** Hides the question form's error text for this field once something is typed into it. */
public class ContactNumberTextWatcher implements TextWatcher {
    private final RegisterQnAFragment fragment;

    public ContactNumberTextWatcher(RegisterQnAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            fragment.tvCheckInputContactNumber.setVisibility(View.GONE);
        }
    }
}
