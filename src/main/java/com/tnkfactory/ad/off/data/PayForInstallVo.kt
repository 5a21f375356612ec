package com.tnkfactory.ad.off.data

/** The answer to a reward request for an install: pay_yn "Y" when the reward was paid. */
class PayForInstallVo(val pay_yn: String, val point: Int = 0)
