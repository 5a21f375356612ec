/*
 * Collects a support inquiry (a category, name, phone, email, message text, an optional order or
 * account number, an optional campaign and up to five images) and posts it to the server. onCreate
 * wires the views and listeners, then starts two GET requests: one fills campaignMap for the
 * campaign picker, the other renders the consent text. The image picker callback copies each
 * picked image into a temp file under filesDir and records its path in attachedImages beside a
 * removable thumbnail. The confirm button validates the form and calls submitInquiry, which shows
 * a blocking progress dialog, posts every field plus the image paths, and closes the screen after
 * the user acknowledges success.
 */
package com.mitetix.nstation.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Patterns
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern
import nstation.R
import org.json.JSONObject
import campaign.ApiConstants
import campaign.DebugLog
import app.webview.CampaignInfo
import api.ApiCallback
import api.ApiRequest
import dialog.ChoiceDialog

/**
 * Form state lives only in this instance and is shared by the picker callback, the dialogs and the
 * network callbacks.
 */
class RequestActivity : AppCompatActivity() {
    private lateinit var tvRequestType: TextView
    private lateinit var llAdSelect: LinearLayout
    private lateinit var tvAdSelect: TextView
    private lateinit var etName: EditText
    private lateinit var etPhoneNumber: EditText
    private lateinit var etEmail: EditText
    private lateinit var etInputInquiry: EditText
    private lateinit var etOrderNumberAccount: EditText
    private lateinit var spf: SharedPreferences

    /**
     * Holds the chosen display label, not the server code, and is passed to the pickers so the
     * current choice is preselected.
     */
    private var requestType: String? = null
    /**
     * Holds a key of campaignMap; setRequestType does not clear it, so the picker still preselects
     * an earlier campaign after the category changes.
     */
    private var selectedAdName: String? = null
    private var loadingDialog: Dialog? = null

    /**
     * Maps each localized category label to the cstype code sent to the server; because it is a
     * HashMap, the picker lists labels in hash order, not insertion order.
     */
    private val requestTypeMap = HashMap<String, String>()
    /**
     * Keyed by decoded campaign name and kept in server order; two campaigns with the same name
     * collapse into the later one.
     */
    private val campaignMap = linkedMapOf<String, CampaignInfo>()
    /**
     * Paths of the copies made in filesDir, in the order they were added; the whole list is sent
     * as uploadfiles[].
     */
    private val attachedImages = ArrayList<String>()

    private val maxImageCount = 5
    /**
     * Limit in bytes (1,048,576), compared against the length of each copied file.
     */
    private val maxImageSize = 1024 * 1024 // 1MB

    /**
     * A single pick arrives in data and a multiple pick arrives in clipData; both are handled by
     * the same loop.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val extras = it.data!!
            val clip = extras.clipData

            // 선택된 이미지 개수
            val selectCount = if (clip == null) 1 else clip.itemCount

            // Thumbnails are appended to this container, one inflated row per accepted image.
            val rootLayout = findViewById<LinearLayout>(R.id.ll_screenshot)!!
            // 선택된 이미지 개수 + 기존 이미지 개수가 기준을 초과하면 불가
            if (selectCount + attachedImages.size > maxImageCount) {
                // The whole batch is refused, not trimmed: with 3 images attached and 3 selected,
                // 6 > 5, so none are added.
                Toast.makeText(this, R.string.ns_max_image_5, Toast.LENGTH_LONG).show()
                return@registerForActivityResult
            }

            // 선택된 개수만큼 추가
            for (i in 0 until selectCount) {
                // With no clipData there is exactly one item, taken from data; otherwise item i of
                // the clip is used.
                val imageUri: Uri = (
                    if (clip == null) extras.data
                    else clip.getItemAt(i).uri
                )!!

                // 파일 이름 얻기 위해 query
                val cursor = contentResolver.query(
                    imageUri,
                    null,
                    null,
                    null,
                    null
                )!!
                // The name comes from the DATA column when the cursor has a row and that column
                // exists; otherwise from the URI's last path segment, otherwise "image". For
                // example, a URI ending in /media/42 with no DATA column gives "42".
                val path = (if (cursor.moveToNext()) cursor.getColumnIndex(MediaStore.Images.Media.DATA) else -1)
                    .let { if (it >= 0) cursor.getString(it) else null } ?: imageUri.lastPathSegment ?: "image"
                cursor.close()

                var cacheFile: File? = null
                try {
                    // 파일이름 + 실제 파일 데이터 복사
                    val input = contentResolver.openInputStream(imageUri)
                    // When the path has no "/", lastIndexOf returns -1 and substring(0) keeps the
                    // whole name.
                    val slashIndex = path.lastIndexOf("/")
                    // The name after the last "/" is kept, behind a unique prefix, in a file
                    // directly under filesDir.
                    val fileName = path.substring(slashIndex + 1)
                    // createTempFile adds a unique middle part, so two picks with the same name
                    // get separate files, for example "ns_<random>_photo.jpg".
                    val file = File.createTempFile("ns_", "_$fileName", applicationContext.filesDir)
                    // Assigned before copying so the catch block can delete a partly written file.
                    cacheFile = file
                    input?.use { ins ->
                        FileOutputStream(file).use { fos ->
                            val data = ByteArray(1024)
                            var size = 0;
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            while (ins.read(data).also { size = it } > 0) {
                                fos.write(data, 0, size)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // A failing image is dropped and its partial copy removed, while the rest of
                    // the batch is still processed.
                    cacheFile?.delete()
                    continue
                }
                // Reaching here means createTempFile succeeded, so cacheFile is set.
                val imagePath = cacheFile!!.path

                // 1MB 기준 초과 불가
                if (File(imagePath).length() > maxImageSize) {
                    // Size is checked on the copy, after copying; an oversized image is skipped
                    // with a toast and the loop moves on.
                    Toast.makeText(this, R.string.ns_max_image_size_1mb, Toast.LENGTH_LONG).show()
                    continue
                }

                val imageLayout = View.inflate(this, R.layout.item_screenshot, null) as ConstraintLayout
                rootLayout.addView(imageLayout)

                // The path is recorded only after the size check, so attachedImages.size matches
                // the thumbnails shown and drives both count limits.
                attachedImages.add(imagePath)

                val ivAttachedImage = imageLayout.findViewById<ImageView>(R.id.iv_screenshot)
                // The preview is loaded from the picked URI, not from the copy.
                Glide.with(this).load(imageUri).into(ivAttachedImage)

                val ivDelete = imageLayout.findViewById<ImageView>(R.id.iv_screenshot_delete)
                // Each listener captures its own view and path; since temp file names are unique,
                // removing by value drops exactly this image.
                ivDelete!!.setOnClickListener { v ->
                    rootLayout.removeView(imageLayout)
                    attachedImages.remove(imagePath)
                }
            }
        }
    }

    /**
     * All view references are assigned here before any listener can run, and the two loads start
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same preferences object is handed to every ApiRequest this screen creates.
        spf = getSharedPreferences("NStationSDK", Context.MODE_PRIVATE)

        // Selects the platform AlertDialog or ChoiceDialog for both the category and campaign
        // pickers.
        val isPreferSystemDialog = spf.getBoolean("PREFER_SYSTEM_DIALOG", false)

        setContentView(R.layout.activity_quest)

        // cstype에 따라 문의/제보 카테고리 변경
        // 참여하기, 절약리포트, 서비스 장애/개선 제보, 기타
        requestTypeMap[getString(R.string.ns_request_type_participate)] = "join"
        // Keys are the displayed labels; the savings label is also the one setRequestType uses to
        // show the campaign row.
        requestTypeMap[getString(R.string.ns_request_type_savings)] = "reward"
        requestTypeMap[getString(R.string.ns_request_type_service_obstacle)] = "error"
        requestTypeMap[getString(R.string.ns_request_type_etc)] = "etc"

        // 상단바
        findViewById<View>(R.id.iv_back)!!.setOnClickListener { finish() }
        val tvTitle = findViewById<View>(R.id.tv_ns_title) as TextView
        tvTitle.text = getString(R.string.ns_use_request)

        // 가입 광고 선택(기본 숨김)
        llAdSelect = findViewById<View>(R.id.ll_ad_select) as LinearLayout
        // Stays hidden until setRequestType picks the savings category.
        llAdSelect.visibility = View.GONE

        // 문의/제보 타입 선택(필수)
        tvRequestType = findViewById<View>(R.id.tv_request_type) as TextView
        val llRequestType = findViewById<View>(R.id.ll_request_type) as LinearLayout
        llRequestType.setOnClickListener { v ->
            val types = requestTypeMap.keys.toTypedArray()
            // With nothing chosen yet, indexOf returns -1 and no item is preselected; both
            // branches end in setRequestType.
            if (isPreferSystemDialog) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.ns_request_type_select))
                    .setSingleChoiceItems(types,
                        listOf(*types).indexOf(requestType)
                    ) { dialog, i ->
                        setRequestType(types[i])
                        dialog.dismiss()
                    }
                    .show()
            } else {
                ChoiceDialog(this,
                    getString(R.string.ns_request_type_select),
                    types,
                    requestType) { s -> setRequestType(s) }
                    .show()
            }
        }

        // 이름 입력(필수)
        etName = findViewById<View>(R.id.et_name) as EditText

        // 휴대폰 번호 입력(필수)
        etPhoneNumber = findViewById<View>(R.id.et_phone_number) as EditText

        // 이메일 입력(필수)
        etEmail = findViewById<View>(R.id.et_email) as EditText

        // 문의사항 입력(필수)
        etInputInquiry = findViewById<View>(R.id.et_input_inquiry) as EditText

        // 가입 광고 선택
        tvAdSelect = findViewById<View>(R.id.tv_ad_select) as TextView
        // An empty campaignMap (list not loaded yet, failed or returned nothing) gives a toast
        // instead of a picker.
        llAdSelect.setOnClickListener { v ->
            if (campaignMap.size < 1) {
                Toast.makeText(this, R.string.ns_not_campaign, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            val ads = campaignMap.keys.toTypedArray()

            if (isPreferSystemDialog) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.ns_participation_campaign))
                    .setSingleChoiceItems(ads,
                        listOf(*ads).indexOf(selectedAdName)
                    ) { dialog, i ->
                        selectedAdName = ads[i]
                        tvAdSelect.text = selectedAdName
                        dialog.dismiss()
                    }
                    .show()
            } else {
                ChoiceDialog(this,
                    getString(R.string.ns_participation_campaign),
                    ads,
                    selectedAdName) { s ->
                    selectedAdName = s
                    tvAdSelect.text = selectedAdName
                }
                    .show()
            }
        }

        // 주문번호/계좌번호(선택)
        etOrderNumberAccount = findViewById<View>(R.id.et_order_number_account) as EditText

        // 파일첨부(선택)
        val ivAttach = findViewById<View>(R.id.iv_attach) as ImageView
        // Early check for a full list; pickImage checks again against the number actually
        // selected.
        ivAttach.setOnClickListener { v ->
            if (attachedImages.size >= maxImageCount) {
                Toast.makeText(this, R.string.ns_max_image_5, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // Asks the picker to limit choices to JPEG and PNG and to allow several at once.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))

            pickImage.launch(intent)
        }

        // 개인정보수신 동의
        val cbAgree = findViewById<View>(R.id.cb_agree) as CheckBox
        val tvPositive = findViewById<View>(R.id.tv_positive) as TextView
        // The confirm button follows the consent checkbox, so submission is possible only while it
        // is checked.
        cbAgree.setOnCheckedChangeListener { compoundButton, b -> tvPositive.isEnabled = b }

        // 취소버튼
        val tvNegative = findViewById<View>(R.id.tv_negative) as TextView
        tvNegative.setOnClickListener {
            finish()
        }

        // 확인버튼
        tvPositive.setOnClickListener { v ->
            val toast: Toast
            // Checks run in order (required fields and category, then campaign, then phone, then
            // email), and only the first failure is reported; the category counts as unset while
            // its text still equals the placeholder.
            if (etName.text.toString().isEmpty()
                || etPhoneNumber.text.toString().isEmpty()
                || etEmail.text.toString().isEmpty()
                || etInputInquiry.text.toString().isEmpty()
                || tvRequestType.text == getString(R.string.ns_request_type_select)
            ) {
                toast = Toast.makeText(this, R.string.ns_enter_all, Toast.LENGTH_LONG)
            } else if (llAdSelect.visibility == View.VISIBLE
                && tvAdSelect.text == getString(R.string.ns_ad_select)
            ) {
                // When the campaign row is visible (savings category), a campaign must be picked,
                // detected by the text still being the placeholder.
                toast = Toast.makeText(this, R.string.ns_enter_all, Toast.LENGTH_LONG)
            } else {
                // Digits only: "01", then 0, 1 or 6-9, then 3 or 4 digits, then 4 digits.
                // "01012345678" passes and "010-1234-5678" fails because hyphens are not allowed.
                val match1 = "^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$"
                val p1 = Pattern.matches(match1, etPhoneNumber.text.toString())
                var resId = 0
                if (p1) {
                    // Surrounding spaces are ignored here and trimmed again when the value is
                    // sent.
                    val email: CharSequence = etEmail.text.toString().trim()
                    val p2 = Patterns.EMAIL_ADDRESS.matcher(email).matches()
                    if (p2) {
                        // The valid path returns early so no toast is shown; feedback comes from
                        // submitInquiry.
                        submitInquiry()
                        return@setOnClickListener
                    } else {
                        resId = R.string.ns_not_email_form
                    }
                } else {
                    resId = R.string.ns_not_phone_form
                }
                toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT)
            }
            toast.show()
        }

        // Both requests start after the listeners exist; their results fill in the screen when the
        // callbacks fire.
        loadCampaigns()
        loadAgreeContents()
    }

    /**
     * Sends userid, mkey and mckey to the consent path and renders cs_agree_contents as HTML; a
     * missing key yields an empty string and so an empty text, while failures are only logged.
     */
    fun loadAgreeContents() {
        val api = ApiRequest(spf)
        api.callback = ApiCallback { success, obj ->
            if (!success) {
                DebugLog.error("RequestActivity", "getAgreeContents error")
                return@ApiCallback
            }

            try {
                DebugLog.debug("RequestActivity", "obj length:" + obj.toString().length)

                val json = JSONObject(obj.toString())
                val agreeContent = json.optString("cs_agree_contents")

                // 개인정보제공에대한 동의 안내 서버에서 생성하여 적용
                val tvContents = findViewById<View>(R.id.tv_agree_contents) as TextView
                tvContents.text = HtmlCompat.fromHtml(agreeContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

        api.url = api.baseUrl + ApiConstants.agreeContentsPath
        api.method = "GET"
        api.params.put("userid", api.userId)
        api.params.put("mkey", api.mkey)
        api.params.put("mckey", api.mckey)
        api.send()
    }

    /**
     * Fills campaignMap from the "camp" array, decoding each name from HTML to plain text so keys
     * match what tvAdSelect shows; a missing id becomes -1.
     */
    fun loadCampaigns() {
        // 캠페인 리스트
        val apiCampList = ApiRequest(spf)
        apiCampList.callback = ApiCallback { success, obj ->
            if(!success){
                DebugLog.error("RequestActivity", "getCampList error")
                return@ApiCallback
            }

            try{
                DebugLog.debug("RequestActivity", "obj length:" + obj.toString().length)

                val json = JSONObject(obj.toString())
                val camp = json.optJSONArray("camp")
                // A missing or empty array leaves campaignMap empty, which makes the campaign
                // picker show its toast.
                if(camp == null || camp.length() <= 0){
                    return@ApiCallback
                }

                val size = camp.length()
                for(i in 0 until size){
                    val campaign = camp.getJSONObject(i)

                    val campId = campaign.optInt("campid", -1)
                    val joinMckey = campaign.optInt("joinmckey", -1)
                    val name = HtmlCompat.fromHtml(campaign.optString("name", ""), HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                    campaignMap[name] = CampaignInfo(campId, joinMckey)
                }
            }
            catch(ex: Exception) {
                ex.printStackTrace()
            }
        }

        apiCampList.url = (apiCampList.baseUrl + ApiConstants.campListPath)
        apiCampList.method = "GET"
        apiCampList.params.put("userid", apiCampList.userId)
        apiCampList.params.put("mkey", apiCampList.mkey)

        val mckeyCarouselKey = "PREFER_MCKEY_CAROUSEL"
        val mckeyCarousel = spf.getInt(mckeyCarouselKey, -1)
        // mckey is sent only when PREFER_MCKEY_CAROUSEL is absent or negative; any stored value of
        // 0 or more leaves mckey out of the request.
        if(mckeyCarousel < 0){
            apiCampList.params.put("mckey", apiCampList.mckey)
        }

        apiCampList.send()
    }

    fun submitInquiry() {
        // Cancelling the progress dialog, for example with back, finishes the activity; touches
        // outside it are ignored.
        loadingDialog = Dialog(this).apply {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(ProgressBar(this@RequestActivity))
            setCanceledOnTouchOutside(false)
            setOnCancelListener { finish() }
            show()
        }

        // Turns the displayed label back into its cstype code; validation has already ensured a
        // category was chosen.
        val cstype = requestTypeMap[tvRequestType.text.toString()]
        val campaign = campaignMap[tvAdSelect.text.toString()]
        // When no campaign applies, the text is the placeholder, which is not a key, so campid and
        // joinmckey default to 0.
        val campid = campaign?.campId ?: 0
        val joinmckey = campaign?.joinMckey ?: 0

        val api = ApiRequest(spf)
        val name = etName.text.toString()
        val email = etEmail.text.toString()
        val tel = etPhoneNumber.text.toString()
        val content = etInputInquiry.text.toString()
        // Field values are read now, before the request is sent, not inside the callback.
        val join = etOrderNumberAccount.text.toString()

        api.callback = ApiCallback { success, obj ->
            loadingDialog!!.dismiss()
            if (!success) {
                DebugLog.error("RequestActivity", "getCS error")
                // Only a response containing "Timeout" is shown to the user; any other failure is
                // just logged and the form stays open.
                if(obj.toString().contains("Timeout"))
                    Toast.makeText(this, R.string.ns_work_time_exceeded, Toast.LENGTH_LONG).show()
                return@ApiCallback
            }

            try {
                DebugLog.debug("RequestActivity", "obj length:" + obj.toString().length)

                // Success shows a non-cancelable notice whose confirm button finishes the
                // activity.
                AlertDialog.Builder(this)
                    .setTitle(R.string.ns_notice)
                    .setMessage(R.string.ns_inquiry_done)
                    .setPositiveButton(R.string.ns_confirm) { p1, p2 -> finish() }
                    .setCancelable(false)
                    .show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        api.url = api.baseUrl + "/cs"
        api.method = "POST"
        api.params.put("mkey", api.mkey)
        api.params.put("mckey", api.mckey)
        api.params.put("userid", api.userId)
        api.params.put("email", email.trim())
        api.params.put("tel", tel)
        api.params.put("cstype", cstype)
        api.params.put("campid", campid)
        api.params.put("joinmckey", joinmckey)
        api.params.put("name", name)
        api.params.put("content", content)

        // joininfo is sent only when the optional order/account field has text.
        if (join.isNotEmpty()) {
            api.params.put("joininfo", join)
        }

        // The list of local file paths is added as one parameter.
        api.params.put("uploadfiles[]", attachedImages);

        api.send()
    }

    /**
     * Changing the category always resets the campaign text to its placeholder, so a campaign
     * chosen under savings must be picked again after switching away and back.
     */
    fun setRequestType(type: String) {
        requestType = type
        tvRequestType.text = type
        tvAdSelect.text = getString(R.string.ns_ad_select)
        llAdSelect.visibility = if(type == getString(R.string.ns_request_type_savings)) View.VISIBLE else View.GONE
    }
}
