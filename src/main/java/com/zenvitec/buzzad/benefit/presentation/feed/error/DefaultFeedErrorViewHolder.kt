/*
 * Builds a fixed error screen from an inflated layout with an image, a title and a description,
 * and lets subclasses change the image and the default texts by overriding the open getters.
 * getErrorView must run first. It stores the activity as context and caches the three child views
 * in lateinit fields, which updateErrorView and getResourceString then read; calling them earlier
 * throws UninitializedPropertyAccessException. updateErrorView only rewrites the title and
 * description for the given error type, and the image set at inflation stays as it is.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.error

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * 디폴트 에러뷰를 그리는 ViewHolder 클래스
 */
@SuppressLint("StaticFieldLeak")
open class DefaultFeedErrorViewHolder : FeedErrorViewHolder() {

    /**
     * Holds the activity passed to getErrorView; getResourceString and updateErrorView look up
     * strings through it.
     */
    lateinit var context: Context
    lateinit var view: View
    lateinit var titleView: TextView
    lateinit var descriptionView: TextView
    lateinit var imageView: ImageView

    /**
     * 에러 화면의 이미지 리소스 id
     */
    open fun getDefaultErrorImageResourceId(): Int = R.drawable.bz_ic_feed_empty_image

    /**
     * 에러 화면의 타이틀
     */
    @Suppress("MemberVisibilityCanBePrivate")
    open fun getDefaultErrorTitleText(context: Context): String =
        context.getString(R.string.bz_feed_error_view_title)

    /**
     * 에러 화면의 설명문
     */
    open fun getDefaultErrorDescriptionText(context: Context): String =
        context.getString(R.string.bz_feed_error_view_description)

    /**
     * 해당 Int값을 갖는 Resource의 String만 불러와준다.
     */
    private fun getResourceString(@StringRes resourceId: Int): String =
        context.getString(resourceId)

    override fun getErrorView(activity: Activity): View {
        context = activity
        // Inflated with a null parent, so the layout_* attributes of the layout's root only apply
        // once the caller adds the returned view to a parent.
        view = activity.layoutInflater.inflate(R.layout.bz_view_feed_error, null, false)
        imageView = view.findViewById(R.id.feedErrorImageView)
        titleView = view.findViewById(R.id.feedErrorTitle)
        descriptionView = view.findViewById(R.id.feedErrorDescription)

        imageView.setImageResource(getDefaultErrorImageResourceId())
        titleView.text = getDefaultErrorTitleText(activity)
        descriptionView.text = getDefaultErrorDescriptionText(activity)

        return view
    }

    /**
     * Chooses texts per error type. Server error and connection timeout share the server title and
     * description. The two policy types keep the overridable default title but show their own
     * description. Every other type, including an empty response, restores both default texts, so
     * a subclass's getter overrides also show up here.
     */
    override fun updateErrorView(adErrorType: AdError.AdErrorType) {
        when (adErrorType) {
            AdError.AdErrorType.GOOGLE_AGE_POLICY -> {
                titleView.text = getDefaultErrorTitleText(context)
                descriptionView.text =
                    getResourceString(R.string.bz_feed_error_google_age_policy_description)
            }
            AdError.AdErrorType.PRIVACY_POLICY_NOT_ALLOWED -> {
                titleView.text = getDefaultErrorTitleText(context)
                descriptionView.text =
                    getResourceString(R.string.bz_feed_error_privacy_policy_description)
            }
            AdError.AdErrorType.SERVER_ERROR, AdError.AdErrorType.CONNECTION_TIMEOUT -> {
                titleView.text = getResourceString(R.string.bz_feed_error_server_title)
                descriptionView.text = getResourceString(R.string.bz_feed_error_server_description)
            }
            AdError.AdErrorType.EMPTY_RESPONSE -> {
                titleView.text = getDefaultErrorTitleText(context)
                descriptionView.text = getDefaultErrorDescriptionText(context)
            }
            else -> {
                titleView.text = getDefaultErrorTitleText(context)
                descriptionView.text = getDefaultErrorDescriptionText(context)
            }
        }
    }
}
