package com.zenvitec.buzzad.benefit.di

import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider

/** The kit's provider, which BuzzAdBenefit.init registers as "BuzzAdBenefit": it builds the feed units' components. */
typealias BuzzAdBenefitProvider = FeedComponentProvider
