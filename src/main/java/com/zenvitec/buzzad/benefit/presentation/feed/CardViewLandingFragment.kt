package com.zenvitec.buzzad.benefit.presentation.feed

import androidx.fragment.app.Fragment

/** A campaign's landing page shown as a card over the feed (tag "CardViewFragment"); it may take back presses. */
open class CardViewLandingFragment : Fragment() {
    /** True when the card handled the back press (its page went back): the screen then stays. */
    open fun onBackPressed(): Boolean = false
}
