/*
 * Gets the notification permission, either by asking for it or by sending the user to settings,
 * and returns the outcome as a Single<GrantStatus>. A permission that needs no request resolves at
 * once as GRANTED. Any other permission starts an activity, and its result comes back as an RxBus
 * PermissionCompleteEvent. Only the first such event is used. The activity launch and the bus
 * registration both run as soon as the method is called, not when the Single is subscribed.
 */
package com.zenvitec.permission

import android.Manifest
import android.content.Context
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.permission.internal.PermissionActivity
import com.zenvitec.permission.internal.PermissionForwardSettingsActivity
import com.zenvitec.permission.internal.PermissionMapper
import com.zenvitec.permission.internal.data.model.Permission
import com.zenvitec.permission.internal.eventbus.PermissionCompleteEvent
import io.reactivex.Single

/**
 * Helper class for requesting permissions.
 */
class BuzzPermission {

    private val permissionMapper = PermissionMapper()

    /**
     * Requests notification permission.
     * If no request is needed, this method immediately returns Single.just(GRANTED)
     */
    fun requestNotificationPermissionIfNeeded(context: Context): Single<GrantStatus> {
        return requestPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            .flatMap {
                Single.just(it.grantStatus)
            }
    }

    /**
     * Launch forward settings activity.
     */
    fun startSettingsActivityForNotification(context: Context): Single<GrantStatus> {
        return startSettingsForPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            .flatMap {
                Single.just(it.grantStatus)
            }
    }

    private fun requestPermission(
        context: Context,
        manifestPermission: String
    ): Single<PermissionResult> {
        // first() takes the head of the combined list; on an empty list it throws, and the flatMap
        // turns that into an error of the Single.
        return requestPermissions(context, listOf(manifestPermission)).flatMap {
            Single.just(it.first())
        }
    }

    private fun requestPermissions(
        context: Context,
        manifestPermissionList: List<String>
    ): Single<List<PermissionResult>> {
        val permissionList = ArrayList<Permission>()
        val permissionResultList = ArrayList<PermissionResult>()
        // Permissions that still need a request go to permissionList; the rest are recorded as
        // GRANTED without prompting.
        permissionMapper.map(manifestPermissionList).forEach { permission ->
            if (permission.isNeedToRequestPermission(context)) {
                permissionList.add(permission)
            } else {
                permissionResultList.add(
                    PermissionResult(
                        permission.manifestPermission,
                        GrantStatus.GRANTED
                    )
                )
            }
        }
        return requestPermissionList(context, permissionList, permissionResultList)
    }

    /**
     * Open permission activity.
     */
    private fun requestPermissionList(
        context: Context,
        permissionList: List<Permission>,
        permissionResultList: List<PermissionResult>
    ): Single<List<PermissionResult>> {
        // Nothing to ask for, so no activity is started and the results already granted are
        // returned as they are.
        if (permissionList.isEmpty()) {
            return Single.just(permissionResultList)
        }
        val requestPermissionList = permissionList.map { it.manifestPermission }
        context.startActivity(
            PermissionActivity.getIntent(
                context,
                requestPermissionList.toTypedArray()
            )
        )
        // Each PermissionResult from the event comes before the results granted without prompting.
        return RxBus.register(PermissionCompleteEvent::class.java).map {
            it.permissionResultList + permissionResultList
        }.firstOrError()
    }

    /**
     * Open forward settings activity if the permission still needs to be requested.
     * @return [PermissionResult] of the permission, GRANTED right away if no request is needed.
     */
    private fun startSettingsForPermission(
        context: Context,
        manifestPermission: String
    ): Single<PermissionResult> {
        // If the mapped permission needs no request, this resolves as GRANTED without opening
        // settings.
        return if (!permissionMapper.map(manifestPermission).isNeedToRequestPermission(context)) {
            Single.just(PermissionResult(manifestPermission, GrantStatus.GRANTED))
        } else {
            requestForwardSettings(context, manifestPermission)
        }
    }

    private fun requestForwardSettings(
        context: Context,
        manifestPermission: String,
    ): Single<PermissionResult> {
        context.startActivity(
            PermissionForwardSettingsActivity.getIntent(
                context,
                manifestPermission
            )
        )
        // Uses the head of the first event's list; an empty list makes first() throw inside map,
        // which fails the Single.
        return RxBus.register(PermissionCompleteEvent::class.java)
            .map { it.permissionResultList.first() }
            .firstOrError()
    }
}
