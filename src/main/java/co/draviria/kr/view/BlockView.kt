/*
 * Shows or hides an overlay text view for one ad slot, based on impression and click counts kept
 * in Applications.dbHelper. onLoaded stores the slot settings in the fields and decides
 * visibility, onClicked only updates the counts, and checkView re-applies the stored settings
 * later. bclk picks the mode: "Y" tests impressions against icnt, "C" tests clicks against ccnt. A
 * passing test posts a hide on the main-thread handler after btime milliseconds, and any later
 * switch to VISIBLE cancels it.
 */
package co.draviria.kr.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.net.Logger
import app.resources2.ColorRes
import co.draviria.kr.util.Applications

class BlockView : AppCompatTextView, View.OnTouchListener {
    private val TAG = BlockView::class.simpleName

    /**
     * Clearing every callback on the handler drops a pending delayed hide whenever the view is
     * shown again, while GONE keeps it. Logging starts only once a slot is stored, and any
     * non-VISIBLE value is logged as GONE.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            hideHandler?.removeCallbacksAndMessages(null)
        }
        if (!isAnyBlank(slot)) {
            Logger.log("e", TAG, "[$slot] $TAG : ${if (getVisibility() == VISIBLE) "VISIBLE" else "GONE"} -> ${if (visibility == VISIBLE) "VISIBLE" else "GONE"}")
        }
        super.setVisibility(visibility)
    }

    /**
     * Copied from the last accepted onLoaded call; an empty string means not set, which makes
     * checkView do nothing. icnt, ccnt and btime are numbers kept as text and parsed on each use.
     */
    private var slot: String = "";
    private var anc: String = "";
    private var bclk: String = "";
    private var btime: String = "";


    private var icnt: String = "";
    private var ccnt: String = "";

    private val hideHandler: Handler? = Handler(Looper.getMainLooper())

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        // onTouch returns true, so while visible the view consumes touches and keeps them from
        // views underneath.
        setOnTouchListener(this)

        gravity = Gravity.CENTER
        setVisibility(GONE)
        setTextColor(Color.WHITE)
    }


    private fun hideAfterImpression(view: BlockView) {
        view.setVisibility(GONE)
    }


    private fun hideAfterClick(view: BlockView) {
        view.setVisibility(GONE)
    }

    /**
     * Only null or zero-length values count as blank, so whitespace-only text passes.
     */
    private fun isAnyBlank(vararg strings: String?): Boolean {
        return strings.any { it == null || it.isEmpty() }
    }


    /**
     * Reads the counters but never changes them. ccnt is not in the blank check, so in "C" mode an
     * empty ccnt fails toInt and the catch hides the view.
     */
    fun checkView() {

        if (!isAnyBlank(slot, anc, bclk, btime, icnt)) {

            if (bclk == "Y") {
                // 노출형
                setVisibility(VISIBLE)
                try {
                    // Example: icnt "3" with 3 stored impressions schedules a hide after btime
                    // milliseconds; with 2 the view stays shown and nothing is posted.
                    if (Applications.dbHelper.getImpAdCnt(slot, anc) >= icnt.toInt()) {
                        // Showing the view again cancels any hide that is still pending.
                        hideHandler?.postDelayed({
                            hideAfterImpression(this)
                        }, btime.toLong())
                    }
                } catch (Ex: Exception) {
                    // A non-numeric icnt or btime ends here, leaving the view hidden.
                    setVisibility(GONE)
                    Ex.printStackTrace()
                }
            } else if (bclk == "C") {
                // 클릭형
                setVisibility(VISIBLE)
                try {
                    val cnt = Applications.dbHelper.getClickAdCnt(slot, anc)
                    updateDebugText(slot, anc, bclk, btime, icnt, ccnt, cnt)
                    // Click mode is inverted: the hide is posted only while fewer than ccnt clicks
                    // are stored.
                    if (cnt < ccnt.toInt()) {
                        hideHandler?.postDelayed({
                            hideAfterClick(this)
                        }, btime.toLong())
                    }
                } catch (Ex: Exception) {
                    setVisibility(GONE)
                    Ex.printStackTrace()
                }

            }
        }

    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return true;
    }

    private fun hideAfterImpressionLoad(view: BlockView) {
        view.setVisibility(GONE)
    }

    private fun hideAfterClickLoad(view: BlockView) {
        view.setVisibility(GONE)
    }

    private fun updateDebugText(
        slot: String?,
        anc: String?,
        bclk: String?,
        btime: String?,
        icnt: String?,
        ccnt: String?,
        cnt: Int? = null
    ) {

        // With debug_yn on, the text lists every setting and the database count, printed as null
        // when none was passed; otherwise text and background are cleared.
        if (Applications.preference.getValue("debug_yn", false)) {
            setText(
                "slot : $slot" +
                        "\nanc : $anc, bclk : $bclk, btime : $btime" +
                        "\nicnt : $icnt, ccnt: $ccnt, dbCnt: $cnt"
            )
            setBackgroundColor(ContextCompat.getColor(context, ColorRes.dim_black_25))
        } else {
            setText("")
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun onLoaded(slot: String?, anc: String?, bclk: String?, btime: String?, icnt: String?, ccnt: String?, isBlock: Boolean) {
        Logger.log(
            "e", TAG,
            "[$slot] onLoaded > anc : $anc, bclk : $bclk, btime : $btime, icnt : $icnt, ccnt : $ccnt, isBlock: $isBlock"
        )
        // isBlock forces the view visible and skips both the counters and the stored settings.
        if(isBlock) {
            setVisibility(VISIBLE)
        } else {
            onLoaded(slot,anc,bclk,btime,icnt,ccnt)
        }
    }

    fun onLoaded(
        slot: String?,
        anc: String?,
        bclk: String?,
        btime: String?,
        icnt: String?,
        ccnt: String?,
    ) {
        Logger.log(
            "e", TAG,
            "[$slot] onLoaded > anc : $anc, bclk : $bclk, btime : $btime, icnt : $icnt, ccnt : $ccnt"
        )

        // Hiding first means every early return below leaves the view GONE; this does not clear an
        // already posted hide.
        setVisibility(GONE)
        if (!isAnyBlank(bclk)) {
            if (bclk == "Y") {
                if (isAnyBlank(slot, anc, icnt, btime)) {
                    return
                }
                this.slot = slot!!
                this.anc = anc!!
                this.bclk = bclk
                this.icnt = icnt!!
                this.btime = btime!!

                setVisibility(VISIBLE)

                // setImpAdCnt runs before the read, so the count compared with icnt reflects this
                // load.
                Applications.dbHelper.setImpAdCnt(slot, anc)
                try {
                    Logger.log("e", TAG, "[$slot] getImpAdCnt > ${Applications.dbHelper.getImpAdCnt(slot, anc)}")
                    val cnt = Applications.dbHelper.getImpAdCnt(slot, anc)
                    updateDebugText(slot, anc, bclk, btime, icnt, ccnt, cnt)
                    // Once the count reaches icnt, each later load shows the view and then hides
                    // it after btime, until a "Y" click deletes the impression count.
                    if (cnt >= icnt.toInt()) {
                        hideHandler?.postDelayed({
                            hideAfterImpressionLoad(this)
                        }, btime.toLong())
                    }
                } catch (Ex: Exception) {
                    setVisibility(GONE)
                    Ex.printStackTrace()
                }
            } else if (bclk == "C") {
                if (isAnyBlank(slot, anc, icnt, ccnt, btime)) {
                    return
                }
                this.slot = slot!!
                this.anc = anc!!
                this.bclk = bclk
                this.icnt = icnt!!
                this.btime = btime!!
                this.ccnt = ccnt!!

                setVisibility(VISIBLE)

                val cnt = Applications.dbHelper.getClickAdCnt(slot, anc)
                updateDebugText(slot, anc, bclk, btime, icnt, ccnt, cnt)
                // Example: ccnt "2" with 1 stored click hides the view after btime; with 2 stored
                // clicks it stays and the else branch runs.
                if (cnt < ccnt.toInt()) {
                    hideHandler?.postDelayed({
                        hideAfterClickLoad(this)
                    }, btime.toLong())
                } else {
                    // Once the impression count here reaches icnt, both counters are deleted, so
                    // the next load starts the click cycle over.
                    Applications.dbHelper.setImpAdCnt(slot, anc)
                    if (Applications.dbHelper.getImpAdCnt(slot, anc) >= icnt.toInt()) {
                        Applications.dbHelper.deleteClickAdCnt(slot, anc)
                        Applications.dbHelper.deleteImpAdCnt(slot, anc)
                    }
                }
            } else {
                // Any other bclk value only refreshes the debug text; the view stays GONE and no
                // fields are stored.
                updateDebugText(slot, anc, bclk, btime, icnt, ccnt)
            }
        }
    }

    fun onClicked(slot: String?, anc: String?, bclk: String?, btime: String?, icnt: String?, ccnt: String?) {
        Logger.log(
            "e", TAG,
            "[$slot] onClicked > anc : $anc, bclk : $bclk, btime : $btime, icnt : $icnt, ccnt : $ccnt"
        )
        // Clicks change only the stored counts, not visibility or fields; the next onLoaded or
        // checkView acts on them.
        if (!isAnyBlank(bclk)) {
            if (bclk == "Y") {
                if (isAnyBlank(slot, anc)) {
                    return
                }
                // Deleting the impression count means the icnt threshold must be reached again
                // before the view hides.
                Applications.dbHelper.deleteImpAdCnt(slot, anc)
            } else if (bclk.equals("C")) {
                // Click mode checks only ccnt, not slot or anc, before recording the click.
                if (isAnyBlank(ccnt)) {
                    return
                }
                Applications.dbHelper.setClickAdCnt(slot, anc)
            }
        }

    }
}
