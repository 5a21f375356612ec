package com.zenvitec.buzzad.benefit.presentation.feed

/** The feed that a pop opens; the pop component hands it to the pop's parts. */
class FeedHandler(val feedConfig: FeedConfig)
