package com.zenrovel.cashblock.business.data.behavior.basement

import android.content.Context

class BehaviorContext(val context: Context, val appId: String, val behaviorVerifier: BehaviorVerifier)
