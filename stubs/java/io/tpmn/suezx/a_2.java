package io.tpmn.suezx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import dg.d_2;

/** Plain stand-in for the SUEZ-X SDK's (tpmn) banner view, which no registry serves; the app's files name it a_2: loadAd reports no fill (204) to the listener, on the main thread. */
public class a_2 extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private f listener;

    public a_2(Context context) {
        super(context);
    }

    public void setPublisherId(String publisherId) {
    }

    public void setInventoryId(String inventoryId) {
    }

    public void setBannerListener(f listener) {
        this.listener = listener;
    }

    public void setAdHeight(int height) {
    }

    public void setUseCache(boolean useCache) {
    }

    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) listener.onBannerFailed(new d_2(204, "No ad"));
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** The banner's listener. */
    public interface f {
        void onBannerLoaded();

        void onBannerFailed(d_2 error);

        void onBannerClicked();

        void onBannerClosed();
    }
}
