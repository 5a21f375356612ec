package bk;

import java.util.ArrayList;
import java.util.HashMap;

import verification.Verification;

/**
 * What vast.VastParser reads out of a VAST document: the ad, its linear creative, extensions and error.
 */
public class VastAd {
    public String adId = "";
    public String adSystem = "";
    public String adTitle = "";
    public String description = "";
    public final AdError adError = new AdError();
    public final Verification verification = new Verification();
    private final Creative creative = new Creative();
    private final Vendor vendor = new Vendor();
    private final NativeItem nativeItem = new NativeItem();
    private int viewableRate;
    private String videoAspectRatio = "";
    private String playTypeAtpUrl = "";
    private String playTypeCtpUrl = "";

    public Creative getCreative() { return creative; }
    public Vendor getVendor() { return vendor; }
    public NativeItem getNativeItem() { return nativeItem; }
    public void setViewableRate(int viewableRate) { this.viewableRate = viewableRate; }
    public void setVideoAspectRatio(String videoAspectRatio) { this.videoAspectRatio = videoAspectRatio; }
    public void setPlayTypeAtpUrl(String url) { this.playTypeAtpUrl = url; }
    public void setPlayTypeCtpUrl(String url) { this.playTypeCtpUrl = url; }

    public static class AdError {
        public String errorCode = "";
        public String errorMessage = "";
    }

    public static class Creative {
        private final HashMap<String, ArrayList<TrackingEvent>> trackEvents = new HashMap<>();
        private final VideoClicks videoClicks = new VideoClicks();
        private final MediaFile mediaFile = new MediaFile();
        private int creativeId;
        private int duration;

        public HashMap<String, ArrayList<TrackingEvent>> getTrackEvents() { return trackEvents; }
        public VideoClicks getVideoClicks() { return videoClicks; }
        public MediaFile getMediaFile() { return mediaFile; }
        public void setCreativeId(int creativeId) { this.creativeId = creativeId; }
        public void setDuration(int duration) { this.duration = duration; }
    }

    public static class VideoClicks {
        private final ArrayList<String> clickTracking = new ArrayList<>();
        private String clickThrough = "";

        public ArrayList<String> getClickTracking() { return clickTracking; }
        public void setClickThrough(String clickThrough) { this.clickThrough = clickThrough; }
    }

    public static class MediaFile {
        public String type = "";
        public int width;
        public int height;
        private String delivery = "";
        private String url = "";

        public void setDelivery(String delivery) { this.delivery = delivery; }
        public void setUrl(String url) { this.url = url; }
    }

    public static class Vendor {
        private String name = "", role = "", body = "";

        public void setName(String name) { this.name = name; }
        public void setRole(String role) { this.role = role; }
        public void setBody(String body) { this.body = body; }
    }

    public static class NativeItem {
        private String landingButton = "", subCopy = "", name = "", landingTitle = "", thumbnail = "", bodyCopy = "",
                logo = "", endCard = "", title = "", adChannel = "", adIdentity = "", coviLog = "";

        public void setLandingButton(String v) { landingButton = v; }
        public void setSubCopy(String v) { subCopy = v; }
        public void setName(String v) { name = v; }
        public void setLandingTitle(String v) { landingTitle = v; }
        public void setThumbnail(String v) { thumbnail = v; }
        public void setBodyCopy(String v) { bodyCopy = v; }
        public void setLogo(String v) { logo = v; }
        public void setEndCard(String v) { endCard = v; }
        public void setTitle(String v) { title = v; }
        public void setAdChannel(String v) { adChannel = v; }
        public void setAdIdentity(String v) { adIdentity = v; }
        public void setCoviLog(String v) { coviLog = v; }
    }
}
