package com.zenvitec.buzzad.benefit.permission.notification

import android.content.Context
import com.zenvitec.permission.BuzzPermission

/** Asks for the POST_NOTIFICATIONS permission on behalf of the kit. */
class PostNotificationPermissionHelper(
    private val context: Context,
    private val preferenceStore: PostNotificationPreferenceStore,
    private val buzzPermission: BuzzPermission,
)
