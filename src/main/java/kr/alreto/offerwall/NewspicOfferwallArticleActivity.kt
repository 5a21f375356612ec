/*
 * Shows an article link in a web view, with a draggable circular timer that measures reading time
 * against an offerwall session. onResume calls offerwallIn, which passes the article id and device
 * parameters to InRequest on a new thread. A successful response becomes the open session and
 * sizes the timer. appendProgress then animates the timer at about one unit per second, counting
 * each step in offerwallProccedTime. When a cycle fills, a step ends or dispatchAppendProgress is
 * reached, offerwallOut reports the count and clears the session; its callback may open a new one.
 * offerwallRequest lets only one request be pending at a time.
 */
package kr.alreto.offerwall

import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import android.widget.Toast

import kotlin.jvm.internal.Ref

import offerwall.InRequest
import offerwall.OutRequest

import offerwall.webview.AnimatorEndListener
import offerwall.webview.ProgressAnimationListener

import org.json.JSONObject

import kr.alreto.offerwall.repository.response.Article
import kr.alreto.offerwall.repository.response.OfferwallInResponse
import kr.alreto.offerwall.widget.CircularProgressView
import kr.alreto.offerwall.widget.CoinDropView
import kr.alreto.offerwall.widget.NewspicWebView

import resources.LayoutIds
import resources.ResourceIds

import unnamed.AppLogger
import unnamed.DeviceUtil
import unnamed.OfferwallPreferences

internal class NewspicOfferwallArticleActivity : Activity() {
    /**
     * Read from the intent extra in onCreate. load opens its link, and both requests send its
     * articleId, which falls back to 0 when it is null.
     */
    private var article: Article? = null
    /**
     * The open session from the last successful in-request, or null when none is open.
     * offerwallOut needs it and clears it.
     */
    private var offerwallIn: OfferwallInResponse? = null
    /**
     * Progress changes counted since the session opened. offerwallOut sends this value as viewTime
     * and resets it to 0.
     */
    private var offerwallProccedTime = 0L
    /**
     * True while an in-request or out-request is pending, and both request methods return early
     * while it is set. The result callbacks clear it only if the activity is still alive.
     */
    private var offerwallRequest = false
    private var offerwallTime = 1L
    /**
     * The progress value to reach before reporting. -1 means it has not been set, which lets
     * offerwallIn seed it once. offerwallOut lowers it by one cycle, with 0 as the floor.
     */
    private var dispatchAppendProgress = -1L

    /**
     * Animates the timer by append units and uses doProgress to decide when to report. Nothing
     * happens without a session or when append is 0 or less. The value min caps the step at what
     * is left of the current cycle. With max 60, progress 50 and append 30, min is min(60 - 50 %
     * 60, 30) = 10, so progressTo is 60. With progress 10 and append 20, progressTo is 30.
     */
    private fun appendProgress(append: Long) {
        if (offerwallIn == null || append.toFloat() <= 0f) return
        val duration = 1000L
        var before = findViewById<CircularProgressView>(ResourceIds.progress_timer).progress.toLong()
        val min = minOf(
            findViewById<CircularProgressView>(ResourceIds.progress_timer).max.toLong() -
                    before % findViewById<CircularProgressView>(ResourceIds.progress_timer).max.toLong(),
            append
        )
        val progressTo = findViewById<CircularProgressView>(ResourceIds.progress_timer).progress.toLong() +
                min
        // Receives progress values from the animator listeners. A repeated value is ignored, and
        // each change adds one to offerwallProccedTime. The branches that report first stop the
        // coin drop and the timer animation, then call offerwallOut.
        val doProgress: (Int) -> Unit = doProgress@{ progress ->
            val after = progress.toLong()
            if (before != after) {
                before = after
                offerwallProccedTime++

                val callback: () -> Unit
                // Reaching a full cycle, such as 60 with max 60, reports. A new session is
                // requested afterwards only while dispatchAppendProgress is positive.
                if (after % findViewById<CircularProgressView>(ResourceIds.progress_timer).max.toLong() == 0L) {
                    findViewById<CoinDropView>(ResourceIds.coin_drop_view).setAnimToGo(false)
                    findViewById<CircularProgressView>(ResourceIds.progress_timer).cancelAnimation()
                    callback = {
                        if (dispatchAppendProgress > 0) {
                            offerwallIn()
                        }
                    }
                } else if (after == progressTo) {
                    // If the step ends below the scroll target, another step continues the count
                    // instead of reporting. For example, progressTo 30 with a target of 40 chains
                    // appendProgress(10).
                    if (after < dispatchAppendProgress) {
                        appendProgress(dispatchAppendProgress - after)
                        return@doProgress
                    }
                    findViewById<CoinDropView>(ResourceIds.coin_drop_view).setAnimToGo(false)
                    findViewById<CircularProgressView>(ResourceIds.progress_timer).cancelAnimation()
                    callback = {
                        if (dispatchAppendProgress > 0) {
                            offerwallIn()
                        }
                    }
                } else if (dispatchAppendProgress > 0 &&
                    dispatchAppendProgress == after
                ) {
                    // Reaching the scroll target in the middle of a step also reports. Here the
                    // callback opens a new session without checking the target again.
                    findViewById<CoinDropView>(ResourceIds.coin_drop_view).setAnimToGo(false)
                    findViewById<CircularProgressView>(ResourceIds.progress_timer).cancelAnimation()
                    callback = { offerwallIn() }
                } else {
                    // Any other value only adds to the count.
                    return@doProgress
                }

                // offerwallOut does nothing while another request is pending or when no session is
                // open.
                offerwallOut(callback)
            }
        }

        val progressView = findViewById<CircularProgressView>(ResourceIds.progress_timer)
        val from = progressView.animatedProgress
        // The animation starts from the displayed value and covers the whole append. The capped
        // amount is used only for the progressTo check.
        val to = from + append.toFloat()
        val context = progressView.context
        val values = floatArrayOf(from, to)
        // 애니메이터 배율이 0 이면 애니메이션이 바로 끝나므로 1 로 되돌린다
        if (Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f) == 0.0f) {
            try {
                // setDurationScale is reached through reflection. If the lookup or the call
                // throws, the stack trace is printed and the animation runs under the system
                // scale.
                ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType)
                    .invoke(null, 1.0f)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        val animator = ValueAnimator.ofFloat(*values)
        // Seeded with the starting value and handed to the update listener together with the view
        // and the doProgress callback.
        val lastProgress = Ref.IntRef()
        lastProgress.element = from.toInt()
        animator.addUpdateListener(
            ProgressAnimationListener(lastProgress, progressView, from, doProgress, to, duration)
        )
        animator.addListener(AnimatorEndListener(animator, progressView, from, doProgress, to, duration))
        // A null interpolator makes ValueAnimator run linearly, so progress moves at a constant
        // rate.
        animator.interpolator = null
        // The duration is 1000 ms per unit, so an append of 20 gives a 20000 ms animation.
        animator.duration = (duration * (to - from)).toLong()
        animator.start()
        progressView.progressAnimator = animator
    }

    /**
     * Opens the article link with SDK parameters added to its query. Pairs with an empty key or
     * value are dropped. A key already in the link keeps the link's value, so ?a=1 stays even if
     * the SDK also supplies a. Any failure, such as a link that cannot be parsed, logs an error
     * and closes the activity.
     */
    private fun load() {
        try {
            val baseUrl = Uri.parse(article?.link)

            val url = baseUrl.buildUpon().apply {
                DeviceUtil.sdkParams(this@NewspicOfferwallArticleActivity)
                    .filter { (key, value) ->
                        if (key.isNullOrEmpty()) {
                            false
                        } else if (value.isNullOrEmpty()) {
                            false
                        } else if (!baseUrl.getQueryParameter(key).isNullOrEmpty()) {
                            false
                        } else {
                            true
                        }
                    }
                    .forEach { (key, value) ->
                        appendQueryParameter(key, value)
                    }

            }.toString()

            findViewById<NewspicWebView>(ResourceIds.webview).loadUrl(url)
        } catch (t: Throwable) {
            AppLogger.instance.error(this, "article link error")
            finish()
        }
    }

    /**
     * Sets up the scroll listener and places the draggable timer. When the offerwall is disabled,
     * the timer container is hidden and neither is set up.
     */
    private fun initView() {
        if (!OfferwallPreferences.isEnabled(this)) {
            DeviceUtil.setActive(findViewById<RelativeLayout>(ResourceIds.container_timer), false)
            return
        }
        findViewById<NewspicWebView>(ResourceIds.webview)
            .scrollChanged = setScrollChanged@{ _, scrollY, _, oldScrollY ->
                if (findViewById<CircularProgressView>(ResourceIds.progress_timer).isAnimating()) {
                    offerwallIn?.also {
                        val delta = maxOf(
                            0,
                            it.articleTime - offerwallProccedTime
                        )
                        // 진행중일 경우 스크롤이 일어난 시점에 멈춘 것 처럼 쌓아버린다
                        dispatchAppendProgress = findViewById<CircularProgressView>(ResourceIds.progress_timer).progress.toLong() +
                                minOf(delta, it.idleTime)
                    }
                    return@setScrollChanged
                }

                // When the timer is idle, a scroll opens a session only if none is open, no
                // request is pending and the activity is alive.
                if (!offerwallRequest) {
                    if (offerwallIn == null) {
                        if (DeviceUtil.isAlive(this@NewspicOfferwallArticleActivity)) {
                            offerwallIn()
                        }
                    }
                }
            }
        val screenHeight = DeviceUtil.screenHeight(this)
        // getIdentifier returns 0 for an unknown name. getDimension(0) then throws, and the height
        // falls back to 0.
        val dimenStatusBarId = try {
            resources.getIdentifier("status_bar_height", "dimen", "android")
        } catch (t: Throwable) {
            0
        }
        // Status Bar 높이를 구한다
        val statusBarHeight = try {
            resources.getDimension(dimenStatusBarId).toInt()
        } catch (t: Throwable) {
            0
        }
        val statusHeightExcluded = (screenHeight - statusBarHeight).toFloat()

        val dimenNavigationBarId = try {
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        } catch (t: Throwable) {
            0
        }
        // NavigationBar 사이즈를 구한다
        val navigationBarHeight = try {
            // The navigation bar height is subtracted only when the screen is taller than the
            // usable height.
            if (DeviceUtil.screenHeight(this) > DeviceUtil.usableHeight(this)) {
                resources.getDimension(dimenNavigationBarId)
            } else {
                0f
            }
        } catch (t: Throwable) {
            0f
        }
        val navHeightExcluded = statusHeightExcluded - navigationBarHeight
        // offerwall header 의 높이도 구해서 제외한다
        val headerHeight = findViewById<RelativeLayout>(ResourceIds.container_header)
            .layoutParams
            .height
        val userTimeHeightExcluded = navHeightExcluded - headerHeight
        // Timer 위젯의 사이즈를 구한다
        val timerWidth = findViewById<CircularProgressView>(ResourceIds.progress_timer)
            .layoutParams
            .width
        // This is the timer width plus the container's top and bottom padding. The same value is
        // used as the container's size vertically here and horizontally when snapping.
        val timerMarginOffsetExcluded =
            timerWidth + findViewById<RelativeLayout>(ResourceIds.container_timer).paddingTop + findViewById<RelativeLayout>(
                ResourceIds.container_timer
            ).paddingBottom

        // 하단에 비워 놓을 margin 을 구한다
        if (OfferwallPreferences.instance == null) {
            OfferwallPreferences.instance = OfferwallPreferences(applicationContext)
        }
        // The bottom margin is stored in dp with a default of 56. One dp less is converted to
        // pixels, so 55 dp at density 3 gives 165 px.
        val articleViewBottomMargin =
            OfferwallPreferences.instance!!.preferences.getInt("articleViewBottomMargin", 56)
        val bannerMarginDp = (articleViewBottomMargin - 1).toFloat()
        val bannerMarginPx = bannerMarginDp * resources.displayMetrics.density

        // The vertical range the container may use runs from 0 to the height left after the bars,
        // the header and the timer's own size.
        val fullMovableArea =
            Pair(
                0F,
                userTimeHeightExcluded - timerMarginOffsetExcluded
            )
        // 하단 margin 만큼 이동 가능한 영역에서 제외한다
        val bottomLimit = fullMovableArea.second - bannerMarginPx

        if (OfferwallPreferences.instance == null) {
            OfferwallPreferences.instance = OfferwallPreferences(applicationContext)
        }
        // The saved position defaults to the left edge and the bottom of the range. Only Y is
        // clamped to [0, bottomLimit], so a stored Y of 2000 with a limit of 1500 is shown at
        // 1500.
        val positionX =
            OfferwallPreferences.instance!!.preferences.getFloat("timer_position_x", fullMovableArea.first)
        if (OfferwallPreferences.instance == null) {
            OfferwallPreferences.instance = OfferwallPreferences(applicationContext)
        }
        val positionY =
            OfferwallPreferences.instance!!.preferences.getFloat("timer_position_y", fullMovableArea.second)
        val lastPosition = Pair(positionX, positionY)
        findViewById<RelativeLayout>(ResourceIds.container_timer)
            .translationX = lastPosition.first
        findViewById<RelativeLayout>(ResourceIds.container_timer)
            .translationY = maxOf(
            0f,
            minOf(bottomLimit, lastPosition.second)
        )

        DeviceUtil.setActive(findViewById<RelativeLayout>(ResourceIds.container_timer), true)

        // The container follows the finger while dragged. On release it snaps to the nearer side,
        // is clamped vertically, and its position is saved for later launches.
        findViewById<RelativeLayout>(ResourceIds.container_timer)
            .setOnTouchListener(object : View.OnTouchListener {
                var sX = 0f
                var sY = 0f
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        // The press point is kept in the view's own coordinates. Because the view
                        // moves with the finger, each move adds the finger's offset from that
                        // point.
                        MotionEvent.ACTION_DOWN -> {
                            // press
                            sX = event!!.x
                            sY = event.y
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // move
                            findViewById<RelativeLayout>(ResourceIds.container_timer)
                                .translationX += event!!.x - sX
                            findViewById<RelativeLayout>(ResourceIds.container_timer)
                                .translationY += event.y - sY
                        }

                        // The container snaps left when its middle (translationX plus half its
                        // size) lies left of the screen center, and otherwise to screenWidth minus
                        // its size. With width 1080, size 200 and translationX 500, the middle is
                        // 600, which is not below 540, so X becomes 880.
                        MotionEvent.ACTION_UP -> {
                            // release

                            val to = Pair(
                                if (findViewById<RelativeLayout>(ResourceIds.container_timer)
                                        .translationX + timerMarginOffsetExcluded / 2 <
                                    DeviceUtil.screenWidth(this@NewspicOfferwallArticleActivity) / 2
                                ) 0f
                                else DeviceUtil.screenWidth(this@NewspicOfferwallArticleActivity) - timerMarginOffsetExcluded.toFloat(),
                                maxOf(
                                    0f,
                                    minOf(
                                        bottomLimit,
                                        findViewById<RelativeLayout>(ResourceIds.container_timer)
                                            .translationY
                                    )
                                )
                            )

                            if (OfferwallPreferences.instance == null) {
                                OfferwallPreferences.instance = OfferwallPreferences(applicationContext)
                            }
                            // The snapped target is stored rather than the release point, so the
                            // next launch starts where this animation ends.
                            OfferwallPreferences.instance!!.put(
                                "timer_position_x",
                                to.first
                            )

                            if (OfferwallPreferences.instance == null) {
                                OfferwallPreferences.instance = OfferwallPreferences(applicationContext)
                            }
                            OfferwallPreferences.instance!!.put(
                                "timer_position_y",
                                to.second
                            )

                            findViewById<RelativeLayout>(ResourceIds.container_timer)
                                .animate()
                                .translationX(to.first)
                                .translationY(to.second)
                                .setDuration(250L)
                                .setInterpolator(OvershootInterpolator())
                                .start()
                        }

                        else -> {}
                    }
                    // Every event is consumed, so touches on the container never pass through.
                    return true
                }

            })

    }

    /**
     * Opens a session once no request is pending and none is open. The body
     * {"article":{"articleId":id},"sdk":{…},"parameters":{…}} goes to InRequest on a new thread.
     * If building the body fails, the error goes through the same callback, which clears
     * offerwallRequest.
     */
    internal fun offerwallIn() {
        if (!offerwallRequest && offerwallIn == null) {
            offerwallRequest = true
            val articleId = article?.articleId ?: 0L

            val callback: ((String?, Throwable?) -> Unit) = { result, t ->
                if (DeviceUtil.isAlive(this@NewspicOfferwallArticleActivity)) {
                    offerwallRequest = false
                    // An error, an empty result or an unsuccessful response leaves no session, so
                    // a later resume or scroll can try again.
                    if (t == null && !result.isNullOrEmpty()) {
                        val response = OfferwallInResponse().parse(result)
                        if (response.isSuccessful) {
                            if (!response.message.isNullOrEmpty()) {
                                AppLogger.instance.toast(this, response.message, Toast.LENGTH_LONG)
                            }

                            offerwallIn = response
                            findViewById<CircularProgressView>(ResourceIds.progress_timer).max =
                                response.accumulateTime.toFloat()


                            // The timer starts at userTime modulo accumulateTime, so userTime 130
                            // with accumulateTime 60 starts it at 10.
                            findViewById<CircularProgressView>(ResourceIds.progress_timer).progress =
                                (response.userTime.toFloat() % response.accumulateTime)

                            offerwallTime = response.articleTime
                            // The target is seeded only once, and only when time is already on the
                            // timer. Progress 10 with idleTime 15 gives 25.
                            if (findViewById<CircularProgressView>(ResourceIds.progress_timer).progress.toLong() > 0 && dispatchAppendProgress == -1L) {
                                dispatchAppendProgress =
                                    findViewById<CircularProgressView>(ResourceIds.progress_timer).progress.toLong() +
                                            response.idleTime
                            }

                            // A positive articleTime starts a step of at most idleTime units along
                            // with the coin drop. Otherwise the coins stop and the timer stays
                            // where it is.
                            if (response.articleTime > 0L) {
                                appendProgress(minOf(response.articleTime, response.idleTime))
                                findViewById<CoinDropView>(ResourceIds.coin_drop_view).setAnimToGo(true)
                                findViewById<CoinDropView>(ResourceIds.coin_drop_view)
                                    .startDrop()
                            } else {
                                findViewById<CoinDropView>(ResourceIds.coin_drop_view).setAnimToGo(false)
                            }
                        }
                    }
                }
            }

            try {
                val article = JSONObject().apply {
                    put("articleId", articleId)
                }

                val body = JSONObject().apply {
                    put("article", article)
                    put("sdk", JSONObject(DeviceUtil.sdkParams(this@NewspicOfferwallArticleActivity)))
                    put("parameters", JSONObject(DeviceUtil.parameters(this@NewspicOfferwallArticleActivity)))
                }

                Thread(InRequest(body, this, callback)).start()
            } catch (t: Throwable) {
                callback.invoke(null, t)
            }

        }
    }

    /**
     * Reports the counted time and closes the session. A report is sent only if some time was
     * counted, but the session is cleared and the target lowered by one cycle either way, so 70
     * with accumulateTime 60 becomes 10. The callback runs only when the out-response carries a
     * non-empty message.
     */
    internal fun offerwallOut(callback: (() -> Unit)? = null) {
        if (!offerwallRequest && offerwallIn != null) {
            val viewTime = offerwallProccedTime
            if (viewTime > 0L) {
                offerwallRequest = true

                val articleId = article?.articleId ?: 0L

                // When the request thread reports back, the session has already been cleared
                // below. A callback that calls offerwallIn can therefore open a new session once
                // offerwallRequest is cleared here.
                val onResult: ((String?, Throwable?) -> Unit) = { result, t ->
                    if (DeviceUtil.isAlive(this@NewspicOfferwallArticleActivity)) {
                        offerwallRequest = false
                        if (t == null && !result.isNullOrEmpty()) {
                            val response = OfferwallInResponse().parse(result)
                            if (!response.message.isNullOrEmpty()) {
                                AppLogger.instance.toast(this, response.message, Toast.LENGTH_LONG)
                                callback?.invoke()
                            }
                        }
                    }
                }

                try {

                    val article = JSONObject().apply {
                        put("articleId", articleId)
                        put("viewTime", viewTime)
                    }

                    val body = JSONObject().apply {
                        put("article", article)
                        put(
                            "sdk",
                            JSONObject(DeviceUtil.sdkParams(this@NewspicOfferwallArticleActivity))
                        )
                        put(
                            "parameters",
                            JSONObject(DeviceUtil.parameters(this@NewspicOfferwallArticleActivity))
                        )
                    }

                    Thread(OutRequest(body, this, onResult)).start()
                } catch (t: Throwable) {
                    onResult.invoke(null, t)
                }

            }

            dispatchAppendProgress = maxOf(
                0L,
                dispatchAppendProgress - offerwallIn!!.accumulateTime
            )
            offerwallIn = null
            offerwallProccedTime = 0L
        }
    }

    /**
     * The log is flushed before the activity finishes, and DeviceUtil is notified after
     * super.finish.
     */
    override fun finish() {
        AppLogger.instance.flush()
        super.finish()
        DeviceUtil.onActivityFinished(this)
    }

    /**
     * Back steps through the web view's history first and leaves the activity only when there is
     * none.
     */
    override fun onBackPressed() {
        if (findViewById<NewspicWebView>(ResourceIds.webview).canGoBack()) {
            findViewById<NewspicWebView>(ResourceIds.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The DeviceUtil hooks run around super.onCreate and setContentView in this order. The page
     * and the timer are set up only when the extra carries a non-empty link. An exception from
     * reading the extra or from initView closes the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DeviceUtil.onActivityPreCreate(this)
        super.onCreate(savedInstanceState)
        DeviceUtil.onActivityCreated(this)
        setContentView(LayoutIds.activity_newspic_offerwall_article)
        DeviceUtil.onContentViewSet(this)

        try {
            @Suppress("DEPRECATION")
            article = intent.getParcelableExtra("article")
            if (article != null && article?.link != null && !article?.link.isNullOrEmpty()) {
                load()
                initView()
            }
        } catch (t: Throwable) {
            finish()
        }
    }

    /**
     * Each resume tries to open a session, and offerwallIn ignores the call while one is open or
     * pending.
     */
    override fun onResume() {
        super.onResume()
        if (OfferwallPreferences.isEnabled(this)) {
            offerwallIn()
        }
    }

    /**
     * Stops the timer and reports the counted time before pausing, which leaves no session open
     * for the next resume to find.
     */
    override fun onPause() {
        if (OfferwallPreferences.isEnabled(this)) {
            findViewById<CircularProgressView>(ResourceIds.progress_timer).cancelAnimation()
            offerwallOut()
        }
        super.onPause()
    }
}
