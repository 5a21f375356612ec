package listener;

import android.view.View;
import android.widget.AdapterView;

import kr.co.cyvevia.sdk.offerwall.ui.fragments.RegisterQnAFragment;

/** Hides the question form's "select an ad" error once an entry other than the first (the prompt) is chosen. */
public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final RegisterQnAFragment fragment;

    public SpinnerItemSelectedListener(RegisterQnAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            fragment.tvCheckSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
