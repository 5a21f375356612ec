package callback;

import org.json.JSONObject;

/** Receives a store item with the up to four values entered in the purchase dialog. */
public interface PurchaseCallback {
    void buyNewProc(JSONObject item, String param1, String param2, String param3, String param4);

    void buyProc(JSONObject item, String param1, String param2, String param3, String param4);
}
