package com.zenvitec.adnadloader

/**
 * Told when the user clicks an ad bound through an [AdnViewBinder].
 */
interface SdkAdClickListener
