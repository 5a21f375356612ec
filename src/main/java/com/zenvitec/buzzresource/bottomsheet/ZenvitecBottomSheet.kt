package com.zenvitec.buzzresource.bottomsheet

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * An activity shown as a bottom sheet over a dimmed backdrop (a tap on the backdrop closes it): a header, then the
 * fragment that [getFragment] gives. With the extra [KEY_WRAP_CONTENT] the sheet is as tall as its content, else it
 * fills the screen. Subclasses call [refreshBottomSheetContainer] when [getFragment] would give another fragment.
 */
abstract class ZenvitecBottomSheet : AppCompatActivity() {
    companion object {
        const val KEY_WRAP_CONTENT = "com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT"
    }

    private var created = false
    private lateinit var headerContainer: FrameLayout
    private lateinit var fragmentContainer: FrameLayout

    abstract fun getFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true
        val wrapContent = intent.getBooleanExtra(KEY_WRAP_CONTENT, false)

        headerContainer = FrameLayout(this)
        fragmentContainer = FrameLayout(this).apply { id = View.generateViewId() }
        val sheet = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true // a tap on the sheet is not a tap on the backdrop
            addView(headerContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(
                fragmentContainer,
                if (wrapContent) LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                else LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            )
        }
        val backdrop = FrameLayout(this).apply {
            setBackgroundColor(0x99000000.toInt())
            setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            addView(
                sheet,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (wrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM
                )
            )
        }
        setContentView(backdrop)
        refreshBottomSheetContainer()
    }

    /** Puts [getFragment]'s fragment in the sheet, in place of the one shown. */
    fun refreshBottomSheetContainer() {
        val fragment = getFragment()
        if (supportFragmentManager.findFragmentById(fragmentContainer.id) === fragment) return
        supportFragmentManager.beginTransaction().replace(fragmentContainer.id, fragment).commit()
    }

    fun setHeaderView(view: View) {
        if (view.parent === headerContainer) return
        headerContainer.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        headerContainer.addView(view)
    }

    fun clearHeaderView() {
        headerContainer.removeAllViews()
    }

    /**
     * Closes the sheet with no result and without the subclass's finish(); it may be called from the subclass's
     * onCreate before that has called super.onCreate.
     */
    fun forceFinish() {
        if (!created) {
            created = true
            super.onCreate(null)
        }
        super.finish()
    }
}
