package com.zenvitec.permission.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.permission.GrantStatus
import com.zenvitec.permission.PermissionResult
import com.zenvitec.permission.internal.eventbus.PermissionCompleteEvent

/**
 * Opens the app's notification settings; when the user comes back, publishes whether the permission is now granted
 * as a [PermissionCompleteEvent] and closes.
 */
internal class PermissionForwardSettingsActivity : Activity() {
    private var settingsOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsOpened = savedInstanceState?.getBoolean(KEY_OPENED) ?: false
        if (!settingsOpened) {
            startActivity(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            )
            settingsOpened = true
        }
    }

    override fun onRestart() {
        super.onRestart()
        val permission = intent.getStringExtra(EXTRA_PERMISSION).orEmpty()
        val needed = PermissionMapper().map(permission).isNeedToRequestPermission(this)
        RxBus.publish(PermissionCompleteEvent(listOf(PermissionResult(permission, if (needed) GrantStatus.DENIED else GrantStatus.GRANTED))))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_OPENED, settingsOpened)
    }

    companion object {
        private const val EXTRA_PERMISSION = "permission"
        private const val KEY_OPENED = "settingsOpened"

        fun getIntent(context: Context, permission: String): Intent =
            Intent(context, PermissionForwardSettingsActivity::class.java)
                .putExtra(EXTRA_PERMISSION, permission)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
