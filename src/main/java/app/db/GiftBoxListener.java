/*
 * Callback that receives a list of GiftItem objects in one call.
 */
package app.db;

import java.util.ArrayList;

public interface GiftBoxListener {

    void giftBoxListener(ArrayList<GiftItem> list);
}
