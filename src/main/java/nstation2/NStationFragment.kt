/*
 * Shows the offerwall's main screen: a campaign list with tabs, category chips, a sort toggle and
 * a reward total. onViewCreated sets up the shared CampaignPresenter, registers the refresh
 * receiver and loads preferences. It then either shows the privacy dialog or calls initViews.
 * initViews wires the views, builds the adapter and triggers getLists. getLists requests campaigns
 * for the SIM operator, filters them by installed packages, splits each response array into CPS
 * and other items, and hands one pair of lists to the adapter. It also totals the rewards shown on
 * screen.
 */
package nstation2

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.mitetix.nstation.ui.activity.BenefitsReceivedActivity
import com.mitetix.nstation.ui.activity.RequestActivity
import com.mitetix.nstation.ui.control.ChipButtons
import campaign.ApiConstants
import campaign.AppUtils
import campaign.CampaignPresenter
import campaign.CampaignType
import campaign.DebugLog
import campaign.OfferwallType
import campaign2.CampaignAdapter
import entity.CampaignItem
import api.ApiRequest
import nstation.IdResources
import nstation.LayoutResources
import nstation.NStationSdk
import nstation.StringResources
import nstation.StyleResources
import dialog.PrivacyDialog
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/** 엔스테이션 메인 화면 Fragment */
class NStationFragment : Fragment() {

    /**
     * Process-wide CampaignPresenter singleton assigned in onViewCreated; initViews builds the
     * adapter with it, so it must be set before initViews runs.
     */
    private lateinit var controller: CampaignPresenter
    private var progressDialog: Dialog? = null
    private var benefitsSheet: BottomSheetDialog? = null
    private lateinit var requestIcon: ImageView
    private lateinit var tabs: TabLayout
    private var listAdapter: CampaignAdapter? = null
    private lateinit var topButton: ImageView
    private var popupCoinsText: TextView? = null
    private var coinsText: TextView? = null
    /**
     * Assigned in onViewCreated before initViews or getLists read it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sp: SharedPreferences

    // 목록 조회 오류 시 표시되는 오류 화면
    private lateinit var errorRefreshLayout: LinearLayout
    private lateinit var errorCodeText: TextView
    private lateinit var rewardButton: TextView
    /**
     * Read from preferences in initViews; getLists uses it to choose whether the total goes into
     * the bottom-sheet text or the inline text.
     */
    private var benefitsDisplayType: Int = 0
    /**
     * Set to the initial sort label in initViews; getLists dereferences it with !!, so getLists
     * must run after initViews.
     */
    var sortOrder: String? = null
    lateinit var chipButtons: ChipButtons

    // 불러온 캠페인 목록
    var otherList: ArrayList<CampaignItem> = arrayListOf()
    /**
     * Holds items whose bm is 4; the house arrays are split the same way into houseList and
     * houseCpsList.
     */
    var cpsList: ArrayList<CampaignItem> = arrayListOf()
    var houseList: ArrayList<CampaignItem> = arrayListOf()
    var houseCpsList: ArrayList<CampaignItem> = arrayListOf()

    /**
     * Registered in onViewCreated and unregistered in onDestroy, so the two calls must stay
     * paired.
     */
    private var receiver: BroadcastReceiver = ListRefreshReceiver(this)

    /** 캠페인 목록 불러오기 */
    fun getLists() {
        if (context == null) return
        // Blocking spinner over the screen; cancelling it with the back key finishes the whole
        // host activity rather than just closing the dialog.
        progressDialog = Dialog(requireContext()).apply {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(ProgressBar(this@NStationFragment.context))
            setCanceledOnTouchOutside(false)
            setOnCancelListener { requireActivity().finish() }
            show()
        }

        val sharedPreferences = requireContext().getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
        val requester = ApiRequest(sharedPreferences)
        // The SIM operator name is passed to the list request; context!! assumes the fragment is
        // still attached, which the check above ensures at the start of the call.
        val iOperator = (context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName
        DebugLog.debug("getSimOperatorName operator:", iOperator)
        requester.requestListsByOperator(iOperator) { result, obj ->
            if (!result) {
                // 오류 화면 표시 — Exception 메시지면 클래스명 추출, 아니면 오류 코드 표시
                DebugLog.error(TAG, "getLists error : $obj")
                progressDialog!!.dismiss()

                errorRefreshLayout.visibility = View.VISIBLE
                rewardButton.setOnClickListener {
                    if (listAdapter != null) {
                        getLists()
                    }
                }
                // For an "Exception:" message only the text before the first colon is shown, e.g.
                // "java.io.IOException: timeout" becomes "java.io.IOException"; any other value
                // such as 500 shows as "Error Code : 500".
                errorCodeText.text = if (obj.toString().contains("Exception:")) {
                    obj.toString().split(":")[0]
                } else {
                    "Error Code : $obj"
                }
                // The retry listener stays on the button, so each tap runs a new getLists with its
                // own progress dialog.
                return@requestListsByOperator
            }
            errorRefreshLayout.visibility = View.GONE

            // Fresh lists on every load, so refreshes replace earlier results instead of appending
            // to them.
            otherList = arrayListOf()
            cpsList = arrayListOf()
            houseList = arrayListOf()
            houseCpsList = arrayListOf()
            // coins sums rewardPrice over every kept item from both arrays, CPS included;
            // priceName takes the priceMark of the first kept item.
            var coins = 0.0
            var priceName: String? = null

            try {
                (obj as JSONObject).let {
                    val list = it.optJSONArray("camp")
                    val adType = it.optInt("adtype", -1)
                    val rewardType = it.optInt("rewardtype", -1)
                    val decimal = it.optInt("pricedecimal", -1)
                    val nc = it.optString("noticecontents", "null")
                    // 가격 소수점 자리수 및 공지 내용 저장
                    val editor = sp.edit()
                    // The decimal count is written here and read back below for formatting; it is
                    // -1 when the response lacks the field.
                    editor.putInt("PREFER_PRICE_DECIMAL", decimal).apply()
                    editor.putString("PREFER_NOTICE_CONTENTS", nc).apply()

                    // The null-safe length check skips the loop both when "camp" is missing and
                    // when it is empty.
                    if (list?.length() != null && list.length() > 0) {
                        for (i in 0 until list.length()) {
                            val rowObject = list.getJSONObject(i)
                            // 타겟 패키지 미설치 + 제외 패키지 설치 조건 확인
                            if (isExcluded(rowObject)) continue
                            val item = CampaignPresenter.parseCampaignItem(rowObject, adType, rewardType)

                            // CPS(rewardKind=4) 와 일반 캠페인 분리
                            when {
                                item.bm != 4 -> otherList.add(item)
                                else -> cpsList.add(item)
                            }
                            coins += item.rewardPrice
                            if (priceName == null) priceName = item.priceMark
                        }
                    }
                    // 자사 프로모션 배열
                    if (it.has("housemd")) {
                        // This local shadows the houseList field, which is why the loop adds to
                        // this.houseList.
                        val houseList = it.optJSONArray("housemd")
                        if (houseList?.length() != null && houseList.length() > 0) {
                            for (i in 0 until houseList.length()) {
                                val rowObject = houseList.getJSONObject(i)
                                // 타겟 패키지 미설치 + 제외 패키지 설치 조건 확인
                                if (isExcluded(rowObject)) continue
                                val item = CampaignPresenter.parseCampaignItem(rowObject, adType, rewardType)

                                // CPS(rewardKind=4) 와 일반 캠페인 분리
                                when {
                                    item.bm != 4 -> this.houseList.add(item)
                                    else -> houseCpsList.add(item)
                                }
                                coins += item.rewardPrice
                                if (priceName == null) priceName = item.priceMark
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // 파싱 오류 시 그때까지 읽은 항목으로 계속 진행
            }
            DebugLog.debug(TAG, "otherList.size:" + otherList.size + " / cpsList.size:" + cpsList.size)
            // 일반 캠페인이 없고 CPS 캠페인만 있으면 CPS 목록 표시
            val listTemp = if (otherList.size == 0 && houseList.size == 0 && (cpsList.size > 0 || houseCpsList.size > 0)) {
                cpsList
            } else {
                otherList
            }

            val houseListTemp: ArrayList<CampaignItem> = if (otherList.size == 0 && houseList.size == 0 && (cpsList.size > 0 || houseCpsList.size > 0)) {
                houseCpsList
            } else {
                houseList
            }
            val chipType = chipButtons.chipButtonType
            // The adapter receives the current chip and sort label so it can filter and order the
            // new data.
            listAdapter!!.setData(listTemp, houseListTemp, chipType, sortOrder!!)

            // Uses the decimal count stored above; with no kept items coins is 0.0 and priceName
            // stays null, which %s prints as "null".
            val price = AppUtils.formatPrice(sp.getInt("PREFER_PRICE_DECIMAL", -1), coins)
            if (benefitsDisplayType == NStationSdk.TYPE_BENEFITS_DISPLAY_POPUP) {
                popupCoinsText!!.text = String.format(Locale.KOREA, "%s %s", price, priceName)
            } else {
                coinsText!!.text = String.format(Locale.KOREA, "%s %s", price, priceName)
            }

            // The spinner is dismissed only on the success path here and in the error branch
            // above; an exception outside the try would leave it showing.
            progressDialog!!.dismiss()
        }
    }

    /**
     * 결과를 사용하지 않고 목록을 요청 (오류만 로그)
     */
    private fun fetchSilently() {
        // Issues the plain list request without an operator; a successful result is discarded and
        // only failures are logged.
        val sp = requireContext().getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
        ApiRequest(sp).requestLists { result, obj ->
            if (!result) {
                DebugLog.error(TAG, "getLists error : $obj")
            }
        }
    }

    /** 레이아웃 초기화 */
    fun initViews(v: View) {
        val rv_list: RecyclerView
        var cl_can_receive_benefits: ConstraintLayout
        var ll_sort: LinearLayout
        var tv_sort: TextView
        var tabLine: View
        var ll_benefits_received: LinearLayout
        // The inquiry icon is wired only when the host activity has the title view, so the
        // fragment also works inside activities without it.
        activity?.findViewById<TextView>(IdResources.tv_ns_title)?.let {
            requestIcon = requireActivity().findViewById(IdResources.iv_inquiry)!!
            requestIcon.visibility = View.VISIBLE
            requestIcon.setOnClickListener {
                val intent = Intent(context, RequestActivity::class.java)
                requireContext().startActivity(intent)
            }
        }
        tabs = v.findViewById(IdResources.tabs)!!
        tabLine = v.findViewById(IdResources.v_line)!!
        chipButtons = v.findViewById(IdResources.chip_srv)!!
        ll_sort = v.findViewById(IdResources.ll_sort)!!
        tv_sort = v.findViewById(IdResources.tv_sort)!!
        cl_can_receive_benefits = v.findViewById(IdResources.cl_can_receive_benefits)!!
        coinsText = v.findViewById(IdResources.tv_coins_value)
        ll_benefits_received = v.findViewById(IdResources.ll_benefits_received)!!
        rv_list = v.findViewById(IdResources.rv_list)!!
        rv_list.layoutManager = LinearLayoutManager(context)
        errorRefreshLayout = v.findViewById(IdResources.ll_error_refresh)!!
        errorCodeText = v.findViewById(IdResources.tv_error_code)!!
        rewardButton = v.findViewById(IdResources.tv_reward_button)!!
        // Built before the tab and chip setup below, since both reference listAdapter.
        listAdapter = CampaignAdapter(requireContext(), controller)

        // 탭 구성 (구매혜택 탭 + 카테고리 탭) / 저장된 설정에 따라 표시 여부 결정
        val preferPurchaseVisibility = sp.getBoolean("PREFER_PURCHASE_BENEFITS_VISIBILITY", true)
        val preferCategoryVisibility = sp.getBoolean("PREFER_CATEGORY_VISIBILITY", true)

        if (preferPurchaseVisibility) {
            tabLine.visibility = View.VISIBLE
            tabs.visibility = View.VISIBLE
            // The tab listener receives the fragment and the category flag; no listener is added
            // when the tabs are hidden.
            tabs.addOnTabSelectedListener(CampaignTabListener(this, preferCategoryVisibility))
        } else {
            tabLine.visibility = View.GONE
            tabs.visibility = View.GONE
        }

        if (preferCategoryVisibility) {
            chipButtons.visibility = View.VISIBLE
            chipButtons.setChipSelected(CampaignType.ENTIRE)
            chipButtons.setOnChipButtonClick { chip -> listAdapter?.filterByType(chip) }
            // The adapter gets a CampaignScreen wrapper around this fragment only when chips are
            // visible; otherwise its fragment property is not set here.
            listAdapter!!.fragment = CampaignScreen(this)
        } else {
            chipButtons.visibility = View.GONE
        }

        // 정렬 버튼 (init → high → low 순환)
        sortOrder = getString(StringResources.ns_sort_init)
        tv_sort.text = sortOrder
        ll_sort.setOnClickListener {
            val temp = tv_sort.text
            sortOrder = if (temp == getString(StringResources.ns_sort_init)) {
                getString(StringResources.ns_sort_high)
            } else if (temp == getString(StringResources.ns_sort_high)) {
                getString(StringResources.ns_sort_low)
            } else {
                getString(StringResources.ns_sort_init)
            }
            tv_sort.text = sortOrder
            listAdapter!!.sortItems(sortOrder!!)
            // On tab 0 the list keeps the selected chip's filter; on any other tab it is reset to
            // ENTIRE after sorting.
            listAdapter!!.filterByType(
                if (tabs.selectedTabPosition == 0) {
                    chipButtons.chipButtonType
                } else {
                    CampaignType.ENTIRE
                }
            )
            listAdapter!!.notifyDataSetChanged()
        }
        ll_benefits_received.setOnClickListener {
            val intent = Intent(context, BenefitsReceivedActivity::class.java)
            startActivity(intent)
        }

        // The inline benefits panel shows only for the list-top type; the default, popup, hides
        // it.
        if (sp.getInt("PREFER_BENEFITS_DISPLAY_TYPE", NStationSdk.TYPE_BENEFITS_DISPLAY_POPUP) == NStationSdk.TYPE_BENEFITS_DISPLAY_LIST_TOP) {
            cl_can_receive_benefits.visibility = View.VISIBLE
        } else {
            cl_can_receive_benefits.visibility = View.GONE
        }
        rv_list.adapter = listAdapter
        topButton = v.findViewById(IdResources.iv_top)!!

        // 팝업 표시 방식이면 하단 시트로 혜택 표시
        benefitsDisplayType = sp.getInt("PREFER_BENEFITS_DISPLAY_TYPE", NStationSdk.TYPE_BENEFITS_DISPLAY_POPUP)
        if (benefitsDisplayType == NStationSdk.TYPE_BENEFITS_DISPLAY_POPUP) {
            val bottomSheetDialog = BottomSheetDialog(requireContext(), StyleResources.ShoppingList_BottomSheetDialog)
            benefitsSheet = bottomSheetDialog
            bottomSheetDialog.setContentView(LayoutResources.dialog_can_receive_benefits)

            popupCoinsText = bottomSheetDialog.findViewById(IdResources.tv_popup_coins_value)
            val ivClose = bottomSheetDialog.findViewById<View?>(IdResources.iv_close)
            // iv_close must exist in the sheet layout; a missing view throws here.
            ivClose!!.setOnClickListener { bottomSheetDialog.dismiss() }

            bottomSheetDialog.show()
        }

        // 상단으로 스크롤 버튼
        topButton.setOnClickListener {
            rv_list.scrollToPosition(0)
            // The button hides itself after jumping to the top; TopButtonScrollListener receives
            // the fragment for the scroll handling.
            topButton.visibility = View.GONE
        }
        rv_list.addOnScrollListener(TopButtonScrollListener(this))
        // getLists is deferred through AppUtils.runWhenReady, while fetchSilently is issued right
        // away; the two requests are independent.
        AppUtils.runWhenReady(context) {
            getLists()
        }
        fetchSilently()
    }

    /**
     * Returns true to drop a campaign when any detargetpackage app is installed, or when
     * targetpackage is non-empty and none of its apps is installed. A missing key or an empty
     * target array does not exclude. For example, targets [a, b] with only b installed keep the
     * campaign. Elements are cast to String, so other JSON types throw to the caller.
     */
    private fun isExcluded(rowObject: JSONObject): Boolean {
            // 제외(detargetpackage) 패키지 설치 여부 확인
            if (rowObject.has("detargetpackage")) {
                val dePackage: JSONArray = rowObject.getJSONArray("detargetpackage")
                for (i in 0 until dePackage.length()) {
                    if (AppUtils.isPackageInstalled(requireContext().packageManager, dePackage[i] as String)) {
                        DebugLog.debug(TAG, "isNotTarget campid : " + rowObject.optInt("campid", -1) + " / detargetpackage" + dePackage[i])
                        return true
                    }
                }
            }

            // 타겟(targetpackage) 패키지 미설치 확인
            if (rowObject.has("targetpackage")) {
                val tarPackage: JSONArray = rowObject.getJSONArray("targetpackage")
                // An empty target array returns false at once; the detarget check above has
                // already run.
                if (tarPackage.length() < 1) return false
                var isTarget = false
                for (i in 0 until tarPackage.length()) {
                    if (AppUtils.isPackageInstalled(requireContext().packageManager, tarPackage[i] as String)) isTarget = true
                }
                if (!isTarget) {
                    DebugLog.debug(TAG, "isNotTarget campid : " + rowObject.optInt("campid", -1) + " / targetpackage" + tarPackage)
                    return true
                }
            }
            return false
    }

    /** 화면 생성 / 레이아웃 inflate */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutResources.frag_n_station, container, false)
    }

    /** 화면 소멸 / 리시버 및 리소스 해제 */
    override fun onDestroy() {
        // Unregisters the receiver from onViewCreated and the presenter's install receiver;
        // requireContext throws if the fragment is already detached at this point.
        requireContext().unregisterReceiver(receiver)
        controller.unregisterInstallReceiver()
        super.onDestroy()
        // Open dialogs are dismissed so they do not outlive the fragment.
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        benefitsSheet?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    /** 화면 재개 / 컨트롤러 attach */
    override fun onResume() {
        super.onResume()
        // Resets the shared offerwall type and reattaches the presenter on every resume, since
        // other screens may change both while this one is paused.
        ApiConstants.offerwallType = OfferwallType.OFFERWALL
        controller.attach(requireContext())
    }

    /** 뷰 생성 완료 / Context 설정 후 초기화 */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLog.debug(TAG, "onViewCreated")
        ApiConstants.offerwallType = OfferwallType.OFFERWALL
        // Lazily creates the shared presenter the first time any instance of this fragment
        // appears.
        if (CampaignPresenter.instance == null) CampaignPresenter.instance = CampaignPresenter()
        controller = CampaignPresenter.instance!!
        controller.attach(requireContext())

        val intent = IntentFilter(ApiConstants.actionMain)
        intent.addAction(ApiConstants.actionSecond)
        // RECEIVER_NOT_EXPORTED limits the refresh receiver to broadcasts from this app; it
        // listens for both the main and the second action.
        ContextCompat.registerReceiver(requireContext(), receiver, intent, ContextCompat.RECEIVER_NOT_EXPORTED)

        sp = requireContext().getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)
        val isPrivacy = sp.getBoolean("PREFER_PRIVACY_POPUP", false)
        val isPrivacyAgree = sp.getBoolean("PREFER_PRIVACY_AGREE", false)
        // When the privacy popup is enabled and consent is not yet stored, initViews is not called
        // here; the dialog's callback receives the fragment and its view instead.
        if (isPrivacy && !isPrivacyAgree) {
            val dialog = PrivacyDialog(requireContext(), PrivacyCallback(this, view))
            dialog.show()
        } else {
            initViews(view)
        }
    }

    companion object {
        private const val TAG = "NStationFragment"
    }
}
