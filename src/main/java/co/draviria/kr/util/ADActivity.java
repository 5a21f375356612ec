/*
 * Manages three independent ad video slots for a subclass activity, each built from the listener,
 * ad unit id and postback flag given through initVideo, initVideo2 or initVideo3. A load call
 * records the slot's placement and passes through a fill-count gate; an empty slot is created
 * first and the load call is then repeated for it. Pause, resume and destroy of the activity are
 * forwarded to every non-null video, and the isShowVideo and showVideo methods act only on videos
 * that exist.
 */
package co.draviria.kr.util;

import androidx.appcompat.app.AppCompatActivity;

import com.at.mediation.base.AdVideo;
import com.at.mediation.base.VideoListener;

import app.net.Logger;

public abstract class ADActivity extends AppCompatActivity {

    private AdVideo video1;
    private AdVideo video2;
    private AdVideo video3;

    private VideoListener listener1;
    private VideoListener listener2;
    private VideoListener listener3;

    private String adUnitId1;
    private String adUnitId2;
    private String adUnitId3;

    /**
     * postBack을 사용할 경우 true, 안 할 경우 false를 설정
     */
    private boolean postBack1 = false;
    private boolean postBack2 = false;
    private boolean postBack3 = false;

    private String placement1;
    private String placement2;
    private String placement3;

    private void resumeVideo(AdVideo video) {
        if (video != null) {
            try {
                video.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 리스너, 광고ID, 포스트백 설정으로 AdVideo를 만든다.
     * @param listener :VideoListener
     * @param adUnitid :String
     * @param postback :boolean
     */

    private AdVideo createVideo(VideoListener listener, String adUnitid, boolean postback) {
        AdVideo video = new AdVideo(this);
        video.setPostBack(postback);
        video.setAdUnitId(adUnitid);
        video.setVideoListener(listener);
        return video;
    }

    private void destroyVideo(AdVideo video) {
        if (video != null) {
            try {
                video.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadIfAllowed(String placement, AdVideo video, int number) {
        // The limit comes from the ufc preference, falling back to 10 when missing or not a
        // number; a getUFC() of 11 against 10 skips any other placement but still loads "pop". A
        // null placement throws once the count is over the limit.
        int maxFillCount = 10;
        try {
            maxFillCount = Integer.parseInt(Applications.ePreference.getValue("ufc", "10"));
        } catch (Exception e) {
            maxFillCount = 10;
        }

        Logger.log("e", getLogTag(), Applications.dbHelper.getUFC() + " : " + maxFillCount);
        // getUFC()가 ufc 한도 이하이거나 rps/pop/inter 광고일 때만 불러온다.
        if(Applications.dbHelper.getUFC() <= maxFillCount || placement.equals("rps")
                || placement.equals("pop") || placement.equals("inter")) {
            // An existing video is reloaded directly; a missing one is created, and creation calls
            // the matching loadVideo again, which this time finds it and loads.
            if (video != null) {
                video.loadVideo();
            } else {
                createAndLoadVideo(number);
            }
        }
    }

    /**
     * The slot's init method must run first, since its stored listener, ad unit id and postback
     * are read here; numbers other than 1 to 3 do nothing.
     */
    private void createAndLoadVideo(int number) {
        switch (number) {
            case 1:
                video1 = createVideo(listener1, adUnitId1, postBack1);
                loadVideo(placement1);
                break;
            case 2:
                video2 = createVideo(listener2, adUnitId2, postBack2);
                loadVideo2(placement2);
                break;
            case 3:
                video3 = createVideo(listener3, adUnitId3, postBack3);
                loadVideo3(placement3);
                break;
        }
    }

    private void pauseVideo(AdVideo video) {
        if (video != null) {
            try {
                video.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores settings; an AdVideo already created keeps its old ones, because createVideo
     * runs only while the slot is null.
     */
    public void initVideo(VideoListener listener, String adUnitid, boolean postback) {
        listener1 = listener;
        adUnitId1 = adUnitid;
        postBack1 = postback;
    }

    public void initVideo2(VideoListener listener, String adUnitid, boolean postback) {
        listener2 = listener;
        adUnitId2 = adUnitid;
        postBack2 = postback;
    }

    public void initVideo3(VideoListener listener, String adUnitid, boolean postback) {
        listener3 = listener;
        adUnitId3 = adUnitid;
        postBack3 = postback;
    }

    /**
     * True only when the slot exists and reports LOADED, so callers can check it before showVideo.
     */
    public boolean isShowVideo() {
        return (video1 != null) && (video1.getStatus() == AdVideo.AdVideoStatus.LOADED);
    }

    public boolean isShowVideo2() {
        return (video2 != null) && (video2.getStatus() == AdVideo.AdVideoStatus.LOADED);
    }

    public boolean isShowVideo3() {
        return (video3 != null) && (video3.getStatus() == AdVideo.AdVideoStatus.LOADED);
    }

    /**
     * The placement is stored so createAndLoadVideo can repeat this call after creating the video.
     */
    public void loadVideo(String placement) {
        placement1 = placement;

        loadIfAllowed(placement1, video1, 1);
    }

    public void loadVideo2(String placement) {
        placement2 = placement;

        loadIfAllowed(placement2, video2, 2);
    }

    public void loadVideo3(String placement) {
        placement3 = placement;

        loadIfAllowed(placement3, video3, 3);
    }

    /**
     * [생명 주기]
     * Called when this activity is to be destroyed.
     * 이 활동이 파괴될 때 호출된다.
     */
    @Override
    protected void onDestroy() {
        // Each non-null video is destroyed in turn, with failures printed rather than rethrown so
        // the remaining ones are still destroyed.
        super.onDestroy();
        destroyVideo(video1);
        destroyVideo(video2);
        destroyVideo(video3);
    }

    /**
     * [생명 주기]
     * This method is called when other activity comes to foreground.
     * 다른 활동이 전경에 나타날 때 이 방법이 호출된다.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo(video1);
        pauseVideo(video2);
        pauseVideo(video3);
    }

    /**
     * [생명 주기]
     * The user is interacting with the activity and UI is visible.
     * 사용자는 활동을 하고 있으며 UI가 표시됩니다.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo(video1);
        resumeVideo(video2);
        resumeVideo(video3);
    }

    /**
     * Does nothing when the slot was never created; it does not check the LOADED status itself.
     */
    public void showVideo() {
        if (video1 != null) {
            video1.showVideo();
        }
    }

    public void showVideo2() {
        if (video2 != null) {
            video2.showVideo();
        }
    }

    public void showVideo3() {
        if (video3 != null) {
            video3.showVideo();
        }
    }

    /**
     * Supplies the tag used for the fill-count log line in loadIfAllowed.
     */
    protected abstract String getLogTag();
}
