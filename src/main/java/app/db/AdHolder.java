/*
 * Holds one AdView in a public field, which the no-argument constructor leaves null.
 */
package app.db;

import com.at.mediation.base.AdView;

public class AdHolder {
    public AdView view;
    public AdHolder() {}
    public AdHolder(AdView view) {
        this.view = view;
    }
}
