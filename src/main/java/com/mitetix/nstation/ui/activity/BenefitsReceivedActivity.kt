/*
 * Shows the rewards the user received in a chosen recent period, optionally filtered by reward
 * kind. onCreate binds the views and reads preferences that pick a system AlertDialog or a
 * ChoiceDialog, decide footer visibility and decide whether the kind selector appears. It then
 * loads the first list. The texts of tvPeriod and tvBenefitsKind act as the shared selection
 * state. setList turns the period text into a date range, and requestRewards maps the kind text to
 * a reward type, shows a blocking spinner, sends a GET request and fills the adapter or shows the
 * empty message.
 */
package com.mitetix.nstation.ui.activity

import campaign2.BenefitsAdapter
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiCallback
import api.ApiRequest
import campaign.ApiConstants
import campaign.DebugLog
import entity.CampaignItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import nstation.IdResources
import nstation.LayoutResources
import nstation.StringResources
import org.json.JSONObject
import dialog.ChoiceDialog

class BenefitsReceivedActivity : AppCompatActivity() {

    /**
     * These views are assigned in onCreate before the first setList call, which reads them.
     */
    lateinit var tvBenefitsKind: TextView
    lateinit var tvTerm: TextView
    lateinit var rvList: RecyclerView
    lateinit var tvNoReceiveBenefits: TextView
    lateinit var tvPeriod: TextView
    /**
     * A new dialog replaces this one on every request, and the callback dismisses whichever dialog
     * is current.
     */
    lateinit var dialog: Dialog
    lateinit var list: ArrayList<CampaignItem>
    lateinit var benefitsAdapter: BenefitsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.activity_benefit_received)

        // Both the preference flags and ApiRequest use this same "NStationSDK" file.
        val prefs = getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
        val isSysDialog = prefs.getBoolean("PREFER_SYSTEM_DIALOG", false)
        val showFooter = prefs.getBoolean("PREFER_FOOTER_VISIBILITY", true)

        // The !! operators make a missing view fail immediately in onCreate rather than later.
        val ivBack = findViewById<View>(IdResources.iv_back)!!
        val tvTitle = findViewById<TextView>(IdResources.tv_ns_title)!!
        val llBenefitsKind = findViewById<LinearLayout>(IdResources.ll_benefits_kind)!!
        tvBenefitsKind = findViewById(IdResources.tv_benefits_kind)!!
        tvTerm = findViewById(IdResources.tv_term)!!
        rvList = findViewById(IdResources.rv_list)!!
        tvNoReceiveBenefits = findViewById(IdResources.tv_no_receive_benefits)!!
        val footer = findViewById<View>(IdResources.i_footer)!!
        val llPeriod = findViewById<LinearLayout>(IdResources.ll_period)!!
        tvPeriod = findViewById(IdResources.tv_period)!!

        footer.visibility = if (showFooter) View.VISIBLE else View.GONE

        ivBack.setOnClickListener { finish() }

        tvTitle.text = getString(StringResources.ns_benefits_received)
        // The option labels serve as both display text and keys. setList and requestRewards
        // compare view text against these same strings.
        llPeriod.setOnClickListener { view ->
            val periodList = arrayOf(
                getString(StringResources.ns_recently_week1),
                getString(StringResources.ns_recently_month1),
                getString(StringResources.ns_recently_month3),
            )

            // indexOf returns -1 when the current text matches no option, so no item starts
            // checked.
            if (isSysDialog) {
                AlertDialog.Builder(this).setTitle(getString(StringResources.ns_term))
                    .setSingleChoiceItems(
                        periodList,
                        listOf(*periodList).indexOf(tvPeriod.text.toString())
                    ) { dialog, which ->
                        val selectedPeriod = periodList[which]
                        tvPeriod.text = selectedPeriod
                        // The current kind is kept, because requestRewards reads tvBenefitsKind
                        // itself.
                        setList(selectedPeriod)
                        dialog.dismiss()
                    }.show()
            } else {
                ChoiceDialog(
                    this,
                    getString(StringResources.ns_term),
                    periodList,
                    tvPeriod.text.toString()
                ) { period ->
                    tvPeriod.text = period
                    setList(period)
                }.show()
            }
        }

        // When this preference is false the row is hidden, and tvBenefitsKind keeps its layout
        // text for every request.
        if (prefs.getBoolean("PREFER_PURCHASE_BENEFITS_VISIBILITY", true)) {
            llBenefitsKind.visibility = View.VISIBLE
            llBenefitsKind.setOnClickListener { view ->
                val benefitsKindList = arrayOf(
                    getString(StringResources.ns_breakdown_all),
                    getString(StringResources.ns_participation_benefits),
                    getString(StringResources.ns_purchase_benefits),
                )

                if (isSysDialog) {
                    AlertDialog.Builder(this).setTitle(getString(StringResources.ns_benefits))
                        .setSingleChoiceItems(
                            benefitsKindList,
                            listOf(*benefitsKindList).indexOf(tvBenefitsKind.text.toString())
                        ) { dialog, which ->
                            val selectedKind = benefitsKindList[which]
                            tvBenefitsKind.text = selectedKind
                            // Changing the kind re-queries using the period currently shown.
                            setList(tvPeriod.text.toString())
                            dialog.dismiss()
                        }.show()
                } else {
                    ChoiceDialog(
                        this,
                        getString(StringResources.ns_benefits),
                        benefitsKindList,
                        tvBenefitsKind.text.toString()
                    ) { kind ->
                        tvBenefitsKind.text = kind
                        setList(tvPeriod.text.toString())
                    }.show()
                }
            }
        } else llBenefitsKind.visibility = View.GONE

        // The adapter must exist before the first request, because the callback assigns its items.
        rvList.layoutManager = LinearLayoutManager(this)
        benefitsAdapter = BenefitsAdapter()
        rvList.adapter = benefitsAdapter
        // The first load uses the layout's initial period text. If that text matches no label, the
        // calendar is not shifted and both start and end are today.
        setList(tvPeriod.text.toString())
    }

    /**
     * The range is derived by moving "now" back. For a one-month selection on the 31st, when the
     * previous month has 30 days, Calendar clamps the start to the 30th. The end is always today.
     */
    fun setList(selectedPeriod: String?) {
        val date = Date()
        val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
        val calendar = Calendar.getInstance()

        when (selectedPeriod) {
            // Subtracting one WEEK_OF_MONTH moves the start back seven days.
            getString(StringResources.ns_recently_week1) -> calendar.add(Calendar.WEEK_OF_MONTH, -1)
            getString(StringResources.ns_recently_month1) -> calendar.add(Calendar.MONTH, -1)
            getString(StringResources.ns_recently_month3) -> calendar.add(Calendar.MONTH, -3)
        }

        // Both pairs format the same two instants: yyyyMMdd goes to the API and yyyy-MM-dd goes to
        // the term label.
        val sdate = dateFormatter.format(calendar.time)
        val edate = dateFormatter.format(date)
        requestRewards(sdate, edate)

        val displayS = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(calendar.time)
        val displayE = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(date)
        tvTerm.text = String.format("%s : %s ~ %s", getString(StringResources.ns_term), displayS, displayE)
    }

    fun requestRewards(sdate: String?, edate: String?) {
        // 0: all benefits, 1: participation benefits, 2: purchase benefits
        val rewardType = when (tvBenefitsKind.text.toString()) {
            getString(StringResources.ns_breakdown_all) -> 0
            getString(StringResources.ns_participation_benefits) -> 1
            else -> 2
        }

        // The spinner dialog blocks touches outside it. Cancelling it, for example with back,
        // closes the whole activity rather than only the request.
        dialog = Dialog(this).also {
            // The transparent window background leaves only the ProgressBar visible.
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setContentView(ProgressBar(this))
            it.setCanceledOnTouchOutside(false)
            it.setOnCancelListener {
                finish()
            }
            it.show()
        }
        ApiRequest(getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)).run {
            url = baseUrl + ApiConstants.REWARD_LIST
            method = "GET"
            // The callback dismisses the spinner first on every path, whether the request
            // succeeded or failed.
            callback = ApiCallback { success, obj ->
                dialog.dismiss()
                // On failure the list is hidden and the no-benefits message is shown.
                if (!success) {
                    DebugLog.error("BenefitsReceivedActivity", "getRewardList error obj : $obj")

                    tvNoReceiveBenefits.visibility = View.VISIBLE
                    rvList.visibility = View.GONE
                    return@ApiCallback
                }

                // A fresh list per response means results from an earlier query are never appended
                // to.
                list = arrayListOf<CampaignItem>()
                try {
                    // A missing "reward" key or an empty array falls through to the empty state.
                    val rewards = JSONObject(obj.toString()).optJSONArray("reward")
                    if (rewards != null && rewards.length() > 0) {
                        for (index in 0 until rewards.length()) {
                            val json = rewards.getJSONObject(index)
                            list.add(CampaignItem().apply {
                                // Missing keys fall back to defaults: -1 for campid and bm, 0.0
                                // for the price and empty strings for the text fields.
                                campId = json.optInt("campid", -1)
                                name = json.optString("name", "")
                                rewardPrice = json.optDouble("rewardprice", 0.0)
                                rewardMark = json.optString("rewardmark", "")
                                rewardDate = json.optString("rewarddate", "")
                                bm = json.optInt("bm", -1)
                            })
                        }

                        // The whole item list is replaced, so a full data-set refresh is used.
                        benefitsAdapter.items = list
                        benefitsAdapter.notifyDataSetChanged()
                        tvNoReceiveBenefits.visibility = View.GONE
                        rvList.visibility = View.VISIBLE
                    } else {
                        tvNoReceiveBenefits.visibility = View.VISIBLE
                        rvList.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvNoReceiveBenefits.visibility = View.VISIBLE
                    rvList.visibility = View.GONE
                }
            }
            params.put("userid", userId)
            params.put("mkey", mkey)
            params.put("mckey", mckey)
            // The "all" kind (0) sends no rewardtype parameter at all.
            if (rewardType != 0) params.put("rewardtype", rewardType)
            params.put("sdate", sdate)
            params.put("edate", edate)

            // The callback and every parameter are set before send.
            send()
        }
    }
}
