package db;

import android.view.View;

/** A list row that holds a loaded ad view. */
public class AdViewItem {
    public final View view;

    public AdViewItem(View view) {
        this.view = view;
    }
}
