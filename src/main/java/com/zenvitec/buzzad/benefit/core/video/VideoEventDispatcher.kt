package com.zenvitec.buzzad.benefit.core.video

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoPostbackRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.io.IOException

/** Sends a video ad's events off the main thread: its click, its play time, its reward postback and its tracking URLs. */
class VideoEventDispatcher(
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val fetchVideoPlayTimeUseCase: FetchVideoPlayTimeUseCase,
    private val sendPostbackUseCase: SendPostbackUseCase,
    private val requestEventUrlUseCase: RequestEventUrlUseCase,
    private val rewardErrorFactory: RewardErrorFactory,
) {
    /** A click answered 409 was already rewarded (ALREADY_PARTICIPATED). */
    fun fetchVideo(request: VideoRequest, listener: VideoRequest.Listener) {
        fetchVideoUseCase(request).subscribeOn(Schedulers.io()).subscribe(listener::onSuccess) { error ->
            val type = when {
                error is HttpException && error.code() == 409 -> VideoClickError.ErrorType.ALREADY_PARTICIPATED
                error is IOException -> VideoClickError.ErrorType.NETWORK_ERROR
                else -> VideoClickError.ErrorType.UNKNOWN
            }
            listener.onFailure(VideoClickError(type, error))
        }
    }

    fun fetchVideoPlayTime(url: String): Single<Long> = fetchVideoPlayTimeUseCase(url).subscribeOn(Schedulers.io())

    fun sendPostback(request: VideoPostbackRequest, listener: VideoPostbackRequest.Listener) {
        sendPostbackUseCase(request).subscribeOn(Schedulers.io())
            .subscribe(listener::onSuccess) { listener.onFailure(rewardErrorFactory.create(it)) }
    }

    fun requestEventUrl(url: String): Completable = requestEventUrlUseCase(url).subscribeOn(Schedulers.io())
}
