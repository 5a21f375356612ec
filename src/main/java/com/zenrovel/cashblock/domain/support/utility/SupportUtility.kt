/*
 * Exposes the host app's name, package, version and two manifest flags as one shared object. Each
 * value is read once, on first access, and then cached.
 */
package com.zenrovel.cashblock.domain.support.utility

import android.content.Context
import com.zenrovel.cashblock.domain.basement.block.BlockConfigType
import com.zenrovel.cashblock.domain.support.extension.getHostAppName
import com.zenrovel.cashblock.domain.support.extension.getHostAppVersionCode
import com.zenrovel.cashblock.domain.support.extension.getHostAppVersionName
import com.zenrovel.cashblock.domain.support.extension.getHostPackageName
import com.zenrovel.cashblock.domain.support.extension.metaBoolean
import com.zenrovel.cashblock.domain.support.idiom.SingletonContextHolder

internal class SupportUtility private constructor(context: Context) {

    private val context = context

    /**
     * The constructor is private, so SupportUtility.instance(context) is the only way to obtain
     * it.
     */
    companion object : SingletonContextHolder<SupportUtility>({ SupportUtility(it) })

    /**
     * When metaBoolean yields null, the flag falls back to false, as in allowMaintenance below.
     */
    val allowDeveloper: Boolean by lazy {
        this.context.metaBoolean(BlockConfigType.CONFIG_DEVELOPER.value) ?: false
    }

    val allowMaintenance: Boolean by lazy {
        this.context.metaBoolean(BlockConfigType.CONFIG_MAINTENANCE.value) ?: false
    }

    /**
     * By default, lazy initialization is synchronized, so each value is computed once even when
     * several threads read it.
     */
    val appVersionCode: String by lazy {
        this.context.getHostAppVersionCode()
    }

    val appVersionName: String by lazy {
        this.context.getHostAppVersionName()
    }

    val appName: String by lazy {
        this.context.getHostAppName()
    }

    val appPackageName: String by lazy {
        this.context.getHostPackageName()
    }

}
