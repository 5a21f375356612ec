/*
 * Picasso target that places a loaded list image unchanged into the holder's icon view and logs
 * failures. AdItemAdapter uses it in card mode when an item has a list image.
 */
package app.offerwall.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.common.Logger;

import kr.co.cyvevia.sdk.offerwall.ui.adapters.AdItemListViewHolder;

public class ListImageTarget implements Target {
    public final AdItemListViewHolder holder;

    /**
     * The adapter argument is not stored.
     */
    public ListImageTarget(AdItemAdapter adapterListener, AdItemListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // When the layout has no icon view, the bitmap is dropped.
        if (this.holder.ivAdIcon != null) {
            this.holder.ivAdIcon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Only logs; the icon keeps its current image.
        Logger.logError("error=" + e.getMessage(), e);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }
}
