package io.mattcarroll.hover;

import android.os.Parcelable;
import android.view.View;

/**
 * Plain stand-in for the hover library's saved view state (io.mattcarroll.hover), which no registry serves. It keeps
 * the side position that the view saves (the app's own dock type, so it is held as an Object) next to the parent's
 * state; only the parent's state goes into a parcel.
 */
public class VisualState extends View.BaseSavedState {
    private Object sidePosition;

    public VisualState(Parcelable superState) {
        super(superState);
    }

    public void save(Object sidePosition) {
        this.sidePosition = sidePosition;
    }
}
