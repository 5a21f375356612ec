// A plain stand-in for androidx.viewbinding (the registry doesn't serve it): the type that generated view bindings implement.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {

    /** The binding's outermost view. */
    @NonNull
    View getRoot();
}
