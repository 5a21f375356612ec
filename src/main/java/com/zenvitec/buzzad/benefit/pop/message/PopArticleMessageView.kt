package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle

/** The bubble of a pop with nothing to pay: the title of the unit's article, which a tap on it opens. */
open class PopArticleMessageView(context: Context) : PopMessageView(context) {
    override fun setArticle(article: NativeArticle) {
        textView.text = article.title.orEmpty()
    }
}
