/*
 * Picasso target that places a loaded bitmap unchanged into the holder's icon view and logs load
 * failures. AdItemAdapter uses it for banner icons.
 */
package app.offerwall.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.common.Logger;

import kr.co.cyvevia.sdk.offerwall.ui.adapters.AdItemListViewHolder;

public class BannerIconTarget implements Target {
    public final AdItemListViewHolder holder;

    /**
     * The adapter argument is not stored.
     */
    public BannerIconTarget(AdItemAdapter adapterListener, AdItemListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Layouts without an icon view leave ivAdIcon null, and the bitmap is then dropped.
        if (this.holder.ivAdIcon != null) {
            this.holder.ivAdIcon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Logger.logError("error=" + e.getMessage(), e);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }
}
