package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import com.zenvitec.lib.BuzzLog

/** Makes the pop's preview bubbles from the classes that the pop's config names (each with a Context constructor). */
class PopMessageViewFactory(private val context: Context) {

    /** Null when the class can't be made. */
    fun createAdView(viewClass: Class<out PopMessageView>): PopMessageView? = create(viewClass)

    /** Null when the class can't be made. */
    fun createArticleView(viewClass: Class<out PopMessageView>): PopMessageView? = create(viewClass)

    fun createCustomMessageView(): PopCustomMessageView = PopCustomMessageView(context)

    /** The kit's own anonymous bubble when the class can't be made. */
    fun createAnonymousView(viewClass: Class<out PopMessageView>): PopMessageView =
        create(viewClass) ?: PopAnonymousMessageView(context)

    private fun create(viewClass: Class<out PopMessageView>): PopMessageView? = try {
        viewClass.getConstructor(Context::class.java).newInstance(context)
    } catch (e: ReflectiveOperationException) {
        BuzzLog.e(TAG, "Can't create ${viewClass.name}", e)
        null
    }

    companion object {
        private const val TAG = "PopMessageViewFactory"
    }
}
