package tracker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Remembers the offerwall joins that wait for an app install: saveAction keeps placement, picker, ad key, package
 * and action kind until notifyConfirmed(adKey) drops them; findByPackage gives the PackageReceiver the join of the
 * app that was just installed.
 */
public class AdJoinTracker {
    public static AdJoinTracker instance = null;

    private final Context context;
    private SharedPreferences actions;

    public AdJoinTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initialize() {
        actions = context.getSharedPreferences("offerwall_saved_actions", Context.MODE_PRIVATE);
    }

    private static String key(String adKey, String actionKind) {
        return adKey + "|" + actionKind;
    }

    public boolean hasSavedAction(String adKey, String actionKind) {
        return actions.contains(key(adKey, actionKind));
    }

    public void saveAction(String placementUid, String pickerUid, String adKey, String packageName, String actionKind) {
        actions.edit().putString(key(adKey, actionKind), placementUid + "\t" + pickerUid + "\t" + packageName).commit();
    }

    public void notifyConfirmed(String adKey) {
        SharedPreferences.Editor editor = actions.edit();
        for (String key : actions.getAll().keySet()) {
            if (key.startsWith(adKey + "|")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /** {placementUid, pickerUid, adKey, actionKind} of a saved join for this package, or null. */
    public String[] findByPackage(String packageName) {
        for (Map.Entry<String, ?> entry : actions.getAll().entrySet()) {
            String[] saved = String.valueOf(entry.getValue()).split("\t", -1);
            if (saved.length == 3 && saved[2].equals(packageName)) {
                String[] key = entry.getKey().split("\\|", 2);
                return new String[] {saved[0], saved[1], key[0], key[1]};
            }
        }
        return null;
    }
}
