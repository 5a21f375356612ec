/*
 * Picasso target that draws a loaded icon into a card bitmap built from the item's card template
 * kind and the screen size, then shows it in the holder's icon view. Load failures are only
 * logged.
 */
package app.offerwall.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.common.Common;
import app.common.Logger;

import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;
import kr.co.cyvevia.sdk.offerwall.ui.adapters.AdItemListViewHolder;

public class CardTemplateIconTarget implements Target {
    public final AdItemListViewHolder holder;
    /**
     * Captured when the load starts, so the card uses that item's template even if the holder is
     * rebound before the bitmap arrives.
     */
    public final AdItem adItem;

    public CardTemplateIconTarget(AdItemAdapter adapterListener, AdItemListViewHolder holder, AdItem adItem) {
        this.holder = holder;
        this.adItem = adItem;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (this.holder.ivAdIcon != null) {
            // Composition uses the application context's screen size rather than the holder's view
            // size.
            this.holder.ivAdIcon.setImageBitmap(Common.createCardBitmap(this.adItem.getCardTemplateKind(), bitmap, Common.getScreenSize(Common.appContext)));
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Logger.logError("error=" + e.getMessage(), e);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }
}
