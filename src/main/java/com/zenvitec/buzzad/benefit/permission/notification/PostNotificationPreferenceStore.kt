package com.zenvitec.buzzad.benefit.permission.notification

import android.content.SharedPreferences

/** The kit's preferences, where the notification-permission helper keeps its state. */
class PostNotificationPreferenceStore(private val preferences: SharedPreferences)
