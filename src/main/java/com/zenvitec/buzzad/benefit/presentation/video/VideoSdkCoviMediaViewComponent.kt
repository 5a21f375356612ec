/*
 * Hosts a Covi video ad view inside a LinearLayout, sizes it to an aspect ratio, and turns
 * playback events into a click request followed by a reward postback. Setting a native campaign
 * disposes earlier subscriptions, resets the reward status and loads the video view
 * asynchronously. The controller returned on load is then used for clicks, touch interception and
 * visibility changes. A start that does not follow an ended video requests the click and fetches
 * reward info into a BehaviorSubject. When the video ends, a subscription to that subject posts
 * the reward once valid info is present, asks for the click again if info is missing or invalid,
 * and stops after the postback succeeds.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.VisibilityTracker
import com.zenvitec.buzzad.benefit.presentation.media.MediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.media.VideoMediaViewComponent
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.os.NetworkStatus
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.presentation.video.data.mapper.VideoErrorMapper
import com.zenvitec.buzzad.benefit.presentation.video.data.model.NetworkType
import com.zenvitec.buzzad.benefit.presentation.video.data.model.VideoError
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestClickAndFetchVideoSdkRewardInfoUseCase
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestRewardPostbackUseCase
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.covi.BuzzCovi
import com.zenvitec.lib.covi.BuzzCoviConfig
import com.zenvitec.lib.covi.BuzzCoviVideoAdEventListener
import com.zenvitec.lib.covi.BuzzCoviVideoController
import com.zenvitec.lib.covi.BuzzCoviVideoViewError

/**
 * creativeVideo is a var because updateCreative swaps it, while the use cases and the video event
 * listener stay fixed for the life of the view.
 */
class VideoSdkCoviMediaViewComponent(
    context: Context,
    private var creativeVideo: CreativeVideoSdkCovi,
    private val requestClickAndFetchVideoSdkItemUseCase: RequestClickAndFetchVideoSdkRewardInfoUseCase,
    private val requestRewardPostbackUseCase: RequestRewardPostbackUseCase,
    private val videoEventListener: VideoEventListener,
) : LinearLayout(context), MediaViewComponent, VideoMediaViewComponent {

    /**
     * Null until updateCampaignInteractor is called; while it is null, onClicked does nothing.
     */
    private var campaignInteractor: CampaignInteractor? = null

    /**
     * initializeVideoPlayer copies this into a local, so the load and playback callbacks keep the
     * campaign that was current when loading began, even if this field changes later.
     */
    private var nativeCampaign: NativeCampaign? = null
    private var rewardEventListener: RewardEventListener? = null
    /**
     * Null until the Covi view finishes loading, and cleared again by updateCreative. Every use
     * checks for null, so clicks and visibility changes that arrive before loading completes are
     * dropped.
     */
    private var videoController: BuzzCoviVideoController? = null

    /**
     * Reward progress moves from Init to VideoRewardInfoReceived to PostbackCompleted. A
     * BehaviorSubject replays its latest value, so a subscriber added in onVideoEnded sees info
     * that arrived before the video ended as well as info that arrives afterwards.
     */
    private var rewardStatusSubject: io.reactivex.subjects.BehaviorSubject<VideoRewardStatus> =
        io.reactivex.subjects.BehaviorSubject.createDefault(VideoRewardStatusInit)

    private val buzzCovi: BuzzCovi = BuzzCovi()

    /**
     * Height divided by width, read by onMeasure; the default applies until setAspectRatio is
     * called.
     */
    private var aspectRatio: Double = ASPECT_RATIO_DEFAULT
    private var aspectRatioType: MediaViewComponent.AspectRatioType = MediaViewComponent.AspectRatioType.WIDTH_FIXED
    /**
     * Kept so setScaleValue can forward both values to the visibility tracker together.
     */
    private var scaleValueX: Float = 1f
    private var scaleValueY: Float = 1f

    /**
     * Holds every network and subject subscription made for the current campaign, so
     * updateNativeCampaign can cancel them all at once.
     */
    private var disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        BuzzLog.d("VideoSdkMediaViewComponent", "init()")
    }

    /**
     * Properties and init blocks run in declaration order, so the tracker is built after the init
     * log. It reports visibility to onVisibilityChanged.
     */
    private val visibilityTracker: VisibilityTracker = createVisibilityTracker()

    /**
     * Tells the reward listener about the click first. Playback starts only when landing is
     * required and a controller has already loaded.
     */
    fun click(landingRequired: Boolean) {
        rewardEventListener?.onClicked()
        if (landingRequired) {
            videoController?.play()
        }
    }

    /**
     * The click goes through the campaign interactor, which receives click(landingRequired) as its
     * callback rather than the view calling it directly.
     */
    override fun onClicked(landingRequired: Boolean) {
        campaignInteractor?.click(nativeCampaign) {
            click(landingRequired)
        }
    }

    /**
     * Once a controller exists, touches are intercepted whenever the controller reports it is not
     * visible, and reach the video view only while it is visible. Before loading, the default
     * LinearLayout behaviour applies.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val controller = videoController

        return if (controller != null) {
            !controller.isVisible
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // A ratio of zero or below falls back to the parent's specs. Otherwise both sides are
        // forced EXACTLY. For WIDTH_FIXED, width 1080 with the default ratio gives height (1080 *
        // 0.5225).toInt() = 564. For HEIGHT_FIXED, height 600 gives width 1148.
        if (aspectRatio > 0) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            var heightSize = MeasureSpec.getSize(heightMeasureSpec)
            var desiredWidth = widthSize

            if (MediaViewComponent.AspectRatioType.WIDTH_FIXED == aspectRatioType) {
                heightSize = (widthSize * aspectRatio).toInt()
            } else if (MediaViewComponent.AspectRatioType.HEIGHT_FIXED == aspectRatioType) {
                desiredWidth = (heightSize / aspectRatio).toInt()
            }

            super.onMeasure(
                MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY),
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * requestLayout makes onMeasure run again with the new ratio.
     */
    override fun setAspectRatio(aspectRatio: Double) {
        this.aspectRatio = aspectRatio
        requestLayout()
    }

    /**
     * The new type is used from the next measure pass onwards.
     */
    override fun setAspectRatioType(aspectRatioType: MediaViewComponent.AspectRatioType) {
        this.aspectRatioType = aspectRatioType
    }

    override fun setScaleValue(
        scaleX: Float,
        scaleY: Float,
    ) {
        scaleValueX = scaleX
        scaleValueY = scaleY
        // The tracker is built at construction, so later scale changes have to be pushed to it
        // here.
        visibilityTracker.updateScale(scaleValueX, scaleValueY)
    }

    override fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?) {
        this.campaignInteractor = campaignInteractor
    }

    /**
     * The early return keeps the current player when an equal creative arrives. A different
     * creative drops the controller and the video view, and initializeVideoPlayer only loads the
     * new one when updateNativeCampaign is next called.
     */
    override fun updateCreative(creative: CreativeVideo) {
        (creative as? CreativeVideoSdkCovi)?.let {
            if (creativeVideo == it) {
                return
            }

            creativeVideo = it
            videoController = null
            removeAllViews()
        } ?: {
            BuzzLog.e("VideoSdkMediaViewComponent", "Invalid create type: CreativeVideoSdkCovi is expected")
        }()
    }

    override fun updateNativeCampaign(nativeCampaign: NativeCampaign?) {
        this.nativeCampaign = nativeCampaign

        // A disposed CompositeDisposable also disposes anything added to it later, so a new one is
        // needed before the fresh subscriptions of this campaign.
        disposables.dispose()
        disposables = io.reactivex.disposables.CompositeDisposable()
        // A new subject starting at Init drops reward info from the previous campaign. Old
        // onVideoEnded subscribers, which are already disposed, stay on the old subject.
        rewardStatusSubject = io.reactivex.subjects.BehaviorSubject.createDefault(VideoRewardStatusInit)
        initializeVideoPlayer()
    }

    override fun updateRewardEventListener(rewardEventListener: RewardEventListener?) {
        this.rewardEventListener = rewardEventListener
    }

    override fun updateVideoUiConfig(videoUIConfig: VideoUIConfig) {
        // Covi does not use videoUIConfig
    }

    override fun loadMediaImage(imageUrl: String?) {
        // Not implemented
    }

    override fun setAutoPlayEnabled(enabled: Boolean) {
        // Covi use creative.autoplay
    }

    override fun setCreativeType(creativeType: Creative.Type?) {
        // Not implemented
    }

    /**
     * Each call can start another click request. Non-NativeAd campaigns and campaigns already
     * participated in stop here before anything is sent.
     */
    private fun requestClickAndFetchVideoRewardInfo(nativeCampaign: NativeCampaign) {
        BuzzLog.d("VideoSdkMediaViewComponent", "requestClickAndFetchVideoRewardInfo()")

        val nativeAd = nativeCampaign as? NativeAd
            ?: run {
                BuzzLog.e("VideoSdkMediaViewComponent", "Invalid Campaign: NativeCampaign must be a NativeAd")
                return
            }

        if (nativeAd.isParticipated) {
            BuzzLog.d("VideoSdkMediaViewComponent", "Already participated. The request to Click API is aborted.")
            return
        }

        // Captured before subscribing so the error handler can check connectivity with it.
        val context = context.applicationContext
        val disposable = requestClickAndFetchVideoSdkItemUseCase.execute(nativeAd, creativeVideo)
            .subscribe(
                { response -> onRewardInfoReceived(response) },
                { error -> onRequestClickError(context, error) },
            )
        disposables.add(disposable)
    }

    private fun requestRewardPostback(
        nativeCampaign: NativeCampaign,
        videoRewardInfo: VideoSdkCoviRewardInfo,
    ) {
        BuzzLog.d("VideoSdkMediaViewComponent", "requestRewardPostback()")

        val nativeAd = nativeCampaign as? NativeAd
            ?: run {
                BuzzLog.e("VideoSdkMediaViewComponent", "Invalid Campaign: NativeCampaign must be a NativeAd")
                return
            }

        if (nativeAd.isParticipated) {
            BuzzLog.d("VideoSdkMediaViewComponent", "Already participated. The request to Reward API is aborted.")
            return
        }

        // A zero or negative reward ends the flow before the postback, so the reward listener
        // never receives onRequested.
        if (nativeAd.reward <= 0) {
            BuzzLog.d("VideoSdkMediaViewComponent", "Reward must be bigger than 0: but ${nativeAd.reward}. The request to Reward API is aborted.")
            return
        }

        val disposable = requestRewardPostbackUseCase.requestRewardPostback(
            postbackUrl = videoRewardInfo.postbackUrl!!,
            sessionId = videoRewardInfo.sessionId!!,
        )
            .subscribe(
                { onRewardPostbackSuccess() },
                { error -> onRewardPostbackError(error) },
            )
        disposables.add(disposable)
        // Reported only after the postback subscription is registered.
        rewardEventListener?.onRequested()
    }

    private fun onRewardPostbackSuccess() {
        BuzzLog.d("VideoSdkMediaViewComponent", "requestRewardPostback() - onSuccess()")
        // Emitting PostbackCompleted ends the onVideoEnded subscription through its takeUntil,
        // after which the listener is told of success.
        rewardStatusSubject.onNext(PostbackCompleted)
        rewardEventListener?.onSuccess()
    }

    private fun onRewardInfoReceived(videoRewardInfo: VideoSdkCoviRewardInfo) {
        BuzzLog.d("VideoSdkMediaViewComponent", "requestClickAndFetchVideoRewardInfo() - onSuccess(VideoRewardInfo)")
        // Any subscriber waiting from onVideoEnded receives this value at once and decides whether
        // to post back or request the click again.
        rewardStatusSubject.onNext(VideoRewardInfoReceived(videoRewardInfo = videoRewardInfo))
    }

    private fun onRequestClickError(
        context: Context,
        error: Throwable,
    ) {
        BuzzLog.e("VideoSdkMediaViewComponent", "requestClickAndFetchVideoRewardInfo() - onError", error)

        // Branch order matters. An ALREADY_PARTICIPATED click error is never reported as a network
        // error, even when connected. Any other error becomes NetworkErrorOnConnected or
        // NetworkDisconnected, depending on connectivity at the moment the error arrives.
        val videoError = when {
            error is VideoClickError && error.errorType == VideoClickError.ErrorType.ALREADY_PARTICIPATED ->
                VideoError.AlreadyParticipated
            NetworkStatus(context).isConnected ->
                VideoError.NetworkErrorOnConnected(NetworkType.RequestClickAndFetchVideoItem, error)
            else ->
                VideoError.NetworkDisconnected(NetworkType.RequestClickAndFetchVideoItem)
        }

        videoEventListener.onError(
            error = VideoErrorMapper.transform(videoError),
            message = "Error occurred while playing video",
        )
    }

    private fun onRewardPostbackError(error: Throwable) {
        BuzzLog.e("VideoSdkMediaViewComponent", "requestRewardPostback() - onError()", error)

        // RewardError is mapped to a specific result; every other throwable becomes UNKNOWN_ERROR.
        if (error is RewardError) {
            rewardEventListener?.onFailure(RewardResult.getNativeAdRewardResultFromException(error))
        } else {
            rewardEventListener?.onFailure(RewardResult.UNKNOWN_ERROR)
        }
    }

    private fun onVisibilityChanged(visible: Boolean) {
        videoController?.onVisibilityChanged(visible)
    }

    /**
     * Needs both a video ad key and a campaign; if either is missing, it logs and leaves the view
     * empty.
     */
    private fun initializeVideoPlayer() {
        val videoAdKey = creativeVideo.videoAdKey ?: run {
            BuzzLog.e("VideoSdkMediaViewComponent", "Creative doesn't have VideoAdKey. Video Player cannot be initialized.")
            return
        }

        val nativeCampaign = nativeCampaign ?: run {
            BuzzLog.e("VideoSdkMediaViewComponent", "NativeCampaign is null. Video Player cannot be initialized.")
            return
        }

        val applicationContext = context.applicationContext

        // AutoplayType.valueOf throws IllegalArgumentException if creativeVideo.autoplay is not
        // the exact name of one of its constants.
        buzzCovi.loadView(
            context,
            videoAdKey,
            toBuzzCoviAutoPlay(AutoplayType.valueOf(creativeVideo.autoplay)),
            object : BuzzCovi.BuzzCoviViewLoadListener {
                override fun onLoaded(
                    videoView: View,
                    videoController: BuzzCoviVideoController,
                ) {
                    // Clearing first leaves at most one video view in the layout when loads
                    // repeat.
                    removeAllViews()
                    addView(
                        videoView,
                        LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT,
                        ),
                    )

                    // Only campaigns already participated in have the persistent status applied,
                    // before the controller becomes reachable through the field.
                    if (nativeCampaign.isParticipated) {
                        videoController.applyPersistentVideoStatus()
                    }
                    this@VideoSdkCoviMediaViewComponent.videoController = videoController
                }

                override fun onError(videoAdError: BuzzCoviVideoViewError) {
                    BuzzLog.e("VideoSdkMediaViewComponent", "Error is occurred while preparing video player: ${videoAdError.message}")
                }
            },
            object : BuzzCoviVideoAdEventListener {
                override fun onVideoStarted(wasVideoEnded: Boolean) {
                    // A start that follows an ended video, such as a replay, does not request the
                    // click again.
                    if (!wasVideoEnded) {
                        requestClickAndFetchVideoRewardInfo(nativeCampaign)
                    }
                    videoEventListener.onVideoStarted()
                }

                override fun onVideoEnded() {
                    // takeUntil passes each status through and completes right after the first
                    // PostbackCompleted. Example: if the status is Init when the video ends, the
                    // click is requested. The later VideoRewardInfoReceived reaches this
                    // subscriber and, if valid, triggers the postback. The resulting
                    // PostbackCompleted then ends the subscription.
                    val skipDispose = rewardStatusSubject.takeUntil { it is PostbackCompleted }
                    val disposable = skipDispose.subscribe(
                        {
                            // PostbackCompleted falls through to the empty else branch, since the
                            // postback has already been made.
                            when (it) {
                                is VideoRewardStatusInit -> {
                                    BuzzLog.d("VideoSdkMediaViewComponent", "Video is ended but VideoRewardInfo is not found. Try to request click to get it.")
                                    requestClickAndFetchVideoRewardInfo(nativeCampaign)
                                }

                                is VideoRewardInfoReceived -> {
                                    if (!it.videoRewardInfo.isValid) {
                                        BuzzLog.e("VideoSdkMediaViewComponent", "The VideoRewardInfo is invalid. Try to request click to get new one.")
                                        requestClickAndFetchVideoRewardInfo(nativeCampaign)
                                    } else {
                                        requestRewardPostback(nativeCampaign, it.videoRewardInfo)
                                    }
                                }
                                else -> {}
                            }
                        },
                        {
                            BuzzLog.e("VideoSdkMediaViewComponent", "videoRewardInfoSubject - onError", it)
                        },
                    )

                    disposables.add(disposable)
                    // The listener hears of the end right after the subscription is registered,
                    // without waiting for the reward flow to finish.
                    videoEventListener.onVideoEnded()
                }

                override fun onPause() {
                    videoEventListener.onPause()
                }

                override fun onResume() {
                    videoEventListener.onResume()
                }

                // Covi playback errors carry no detail here, so all of them map to
                // PLAY_ERROR_UNKNOWN.
                override fun onError() {
                    videoEventListener.onError(
                        error = VideoErrorStatus.PLAY_ERROR_UNKNOWN,
                        message = "Error occurred while playing video",
                    )
                }

                override fun onReplay() {
                    videoEventListener.onReplay()
                }

                override fun onLanding() {
                    videoEventListener.onLanding()
                }
            },
            LoadVideoViewCallback(applicationContext),
        )
    }

    /**
     * One-to-one mapping of the creative's autoplay setting to the Covi setting; the when is
     * exhaustive over the three constants.
     */
    private fun toBuzzCoviAutoPlay(autoPlayType: AutoplayType) =
        when (autoPlayType) {
            AutoplayType.ENABLED -> BuzzCoviConfig.AutoPlay.ENABLED
            AutoplayType.DISABLED -> BuzzCoviConfig.AutoPlay.DISABLED
            AutoplayType.ON_WIFI -> BuzzCoviConfig.AutoPlay.ON_WIFI
        }

    /**
     * This is passed as the tracked view, and onVisibilityChanged is registered as its listener.
     */
    private fun createVisibilityTracker(): VisibilityTracker =
        VisibilityTracker(
            this,
            1f,
            scaleX,
            scaleY,
        ).apply {
            addOnVisibilityChangeListener(::onVisibilityChanged)
        }

    /**
     * Private states for rewardStatusSubject; only VideoRewardInfoReceived carries data.
     */
    private sealed interface VideoRewardStatus

    private object VideoRewardStatusInit : VideoRewardStatus

    private class VideoRewardInfoReceived(val videoRewardInfo: VideoSdkCoviRewardInfo) : VideoRewardStatus

    private object PostbackCompleted : VideoRewardStatus

    companion object {
        /**
         * Used by onMeasure until setAspectRatio replaces it.
         */
        private const val ASPECT_RATIO_DEFAULT = 0.5224999785423279
    }
}
