/*
 * Turns a native ad's video SDK creative into a click URL and resolves the reward info for it,
 * trying the local cache first and falling back to a remote fetch. execute pulls the ad id, click
 * URL, extra and payload from the ad. requestClickAndFetch builds the full click URL from these
 * plus the session's user profile, then chains the cache lookup with the remote fallback. A remote
 * result is checked and then saved under the campaign id before it is emitted. Later calls for the
 * same campaign can then be served from cache while the stored entry stays valid.
 */
package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase

import android.content.Context
import android.text.TextUtils
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoType
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.video.domain.model.CachedVideoRewardInfoNotExistException
import com.zenvitec.buzzad.benefit.presentation.video.domain.model.InvalidCachedVideoRewardInfoException
import com.zenvitec.buzzad.benefit.presentation.video.domain.model.InvalidRemoteVideoRewardInfoException
import com.zenvitec.buzzad.benefit.presentation.video.domain.repository.VideoRewardInfoLocalRepository
import com.zenvitec.lib.BuzzLog
import io.reactivex.Single
import org.json.JSONObject

class RequestClickAndFetchVideoSdkRewardInfoUseCase(
    private val context: Context,
    private val videoEventDispatcher: VideoEventDispatcher,
    private val buzzAdSessionRepository: BuzzAdSessionRepository,
    private val videoRewardInfoLocalRepository: VideoRewardInfoLocalRepository<VideoSdkCoviRewardInfo>,
) {
    /**
     * Fetch the [VideoSdkCoviRewardInfo] from local cache first, if not exist, get it from remote.
     */
    fun execute(nativeAd: NativeAd, creativeVideoSdk: CreativeVideoSdkCovi): Single<VideoSdkCoviRewardInfo> {
        // A null extra map becomes the JSON text "{}" and a null payload becomes an empty string,
        // so the URL builder always gets non-null strings.
        return requestClickAndFetch(
            nativeAd.id,
            creativeVideoSdk.clickUrl,
            JSONObject(nativeAd.ad.extra ?: emptyMap<String, String>()).toString(),
            nativeAd.ad.payload ?: ""
        )
    }

    private fun requestClickAndFetch(
        campaignId: Long,
        rawClickUrl: String,
        extraJsonString: String,
        payload: String
    ): Single<VideoSdkCoviRewardInfo> {
        // An empty click URL fails the Single at once, so no cache read or remote request is
        // attempted.
        if (TextUtils.isEmpty(rawClickUrl)) {
            return Single.error(IllegalStateException("Raw click url is empty"))
        }
        val clickUrl = buildClickUrl(rawClickUrl, extraJsonString, payload)
        // Any local failure falls back to remote: a missing entry, an invalid entry, or any other
        // load error.
        return fetchVideoSdkCoviRewardInfoFromLocal(clickUrl, campaignId)
            .onErrorResumeNext {
                fetchVideoSdkCoviRewardInfoFromRemote(clickUrl, campaignId)
            }
    }

    private fun buildClickUrl(rawClickUrl: String, extraJsonString: String, payload: String): String {
        val userProfile = buzzAdSessionRepository.userProfile
        val unitDeviceToken = userProfile?.userId
        // With no user profile, the device id falls back to 0 and the unit device token is passed
        // as null.
        val userDeviceId = userProfile?.userDeviceId ?: 0
        return ClickUrlBuilder(rawClickUrl).campaignExtra(extraJsonString).campaignPayload(payload)
            .packageName(context.packageName).unitDeviceToken(unitDeviceToken)
            .deviceId(userDeviceId).build()
    }

    /**
     * Get the [VideoSdkCoviRewardInfo] from local cache.
     *
     * @return [VideoSdkCoviRewardInfo]
     * @throws [InvalidCachedVideoRewardInfoException] if a cached [VideoSdkCoviRewardInfo] is invalid
     */
    private fun fetchVideoSdkCoviRewardInfoFromLocal(
        clickUrl: String,
        campaignId: Long
    ): Single<VideoSdkCoviRewardInfo> {
        // toInt keeps only the low 32 bits of the Long ad id, so that truncated value is the key
        // for both load and save.
        return videoRewardInfoLocalRepository.load(campaignId.toInt())
            .doOnSuccess {
                // Throwing inside doOnSuccess turns the Single into an error. The doOnError below
                // logs that error, and the fallback in requestClickAndFetch then sends the call to
                // remote.
                if (!it.isValid) {
                    throw InvalidCachedVideoRewardInfoException(it)
                }

                BuzzLog.d(
                    TAG,
                    "The cached VideoRewardInfo is used"
                )
            }.doOnError { error ->
                if (error is CachedVideoRewardInfoNotExistException) {
                    BuzzLog.d(
                        TAG,
                        "VideoRewardInfo is not found in local."
                    )
                } else {
                    // This branch covers invalid cached entries as well as other load errors. Only
                    // a missing entry is logged at debug level.
                    BuzzLog.e(
                        TAG,
                        "An error occurred while fetching VideoRewardInfo from local.",
                        error
                    )
                }
            }
    }

    /**
     * Fetch the [VideoSdkCoviRewardInfo] from remote.
     *
     * @return [VideoSdkCoviRewardInfo]
     * @throws [InvalidRemoteVideoRewardInfoException] if a fetched [VideoSdkCoviRewardInfo] is invalid
     */
    private fun fetchVideoSdkCoviRewardInfoFromRemote(
        clickUrl: String,
        campaignId: Long
    ): Single<VideoSdkCoviRewardInfo> {
        // The request is built only on subscription. Its reward info is then type-checked,
        // validated, and saved before it is emitted, so a failed save also fails the result.
        return Single.create<VideoRequest> {
            it.onSuccess(VideoRequest(clickUrl, VideoType.SDK_COVI))
        }.flatMap { request ->
            fetchVideo(request)
        }.map {
            // The dispatcher returns the general VideoRewardInfo type. Only a valid
            // VideoSdkCoviRewardInfo passes; any other subtype, or an invalid one, becomes
            // InvalidRemoteVideoRewardInfoException.
            if (it is VideoSdkCoviRewardInfo && it.isValid) {
                it
            } else {
                throw InvalidRemoteVideoRewardInfoException(it)
            }
        }.flatMap { videoRewardInfo ->
            videoRewardInfoLocalRepository.save(campaignId.toInt(), videoRewardInfo)
                .andThen(Single.just(videoRewardInfo))
        }.doOnError {
            BuzzLog.e(
                TAG,
                "An error occurred while fetching VideoRewardInfo from remote.",
                it
            )
        }
    }

    /**
     * Click the VideoSdk Creative
     * @return [VideoRewardInfo]
     */
    private fun fetchVideo(videoRequest: VideoRequest): Single<VideoRewardInfo> {
        // Adapts the dispatcher's callback listener into a Single that emits the first result it
        // reports.
        return Single.create { emitter ->
            videoEventDispatcher.fetchVideo(videoRequest, object : VideoRequest.Listener {
                override fun onSuccess(videoRewardInfo: VideoRewardInfo) {
                    emitter.onSuccess(videoRewardInfo)
                }

                override fun onFailure(videoClickError: VideoClickError) {
                    // tryOnError does not send the error to the global RxJava error handler if the
                    // subscriber has already disposed.
                    emitter.tryOnError(videoClickError)
                }
            })
        }
    }

    companion object {
        private const val TAG = "RequestClickOfVideoUseCase"
    }
}
