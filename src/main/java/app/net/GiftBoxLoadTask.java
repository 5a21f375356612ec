package app.net;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.db.GiftBoxListener;
import app.db.GiftItem;
import co.draviria.kr.util.Applications;

/**
 * Reads the gift box items that the local database holds off the main thread and hands them to the listener.
 */
public class GiftBoxLoadTask extends AsyncTask<Void, Void, ArrayList<GiftItem>> {
    private final GiftBoxListener listener;

    public GiftBoxLoadTask(Context context, GiftBoxListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<GiftItem> doInBackground(Void... voids) {
        return Applications.dbHelper.getGiftBoxList();
    }

    @Override
    protected void onPostExecute(ArrayList<GiftItem> list) {
        listener.giftBoxListener(list);
    }
}
