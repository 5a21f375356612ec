package callback;

import android.view.View;

/** Told which row of a list was clicked. */
public interface ItemClickListener {
    void onClick(View view, int position);
}
