package listener;

/** Told when the user clicks a banner ad. */
public interface NewAdsListener {
    void onAdClicked();
}
