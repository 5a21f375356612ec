package targets;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.common.Logger;
import kr.co.cyvevia.sdk.offerwall.ui.activities.AdItemDetailActivity;

/** Shows the ad's image that Picasso loaded in the detail screen's image view; a failure is only logged. */
public class DetailImageTarget implements Target {
    public final AdItemDetailActivity activity;

    public DetailImageTarget(AdItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        if (activity.ivAdIcon != null) {
            activity.ivAdIcon.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        Logger.logError("error=" + e.getMessage(), e);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) { }
}
