/*
 * A singleton that loads the native OAID library on first access, registers the certificate and
 * starts the identifier SDK, and receives the result through IIdentifierListener. onSupport stores
 * the identifier on the device, and reports it to statistics only when the SDK says it is
 * supported. Listed device models skip initialization entirely.
 */
package com.callerix.phone.assistant.module.statistic

import android.content.Context
import android.os.Build
import app.statistic.BaiduStatManager
import app.statistic.OaidCertLoader
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import debug.DebugLog
import device.DeviceInfo
import logging.Logger

object OaidManager : IIdentifierListener {

    /**
     * Runs once, when the object is first used. A load failure is swallowed and printed only in
     * debug builds.
     */
    init {
        try {
            System.loadLibrary("msaoaidsec")
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Set from the result of InitCert, so a false result makes the next initializeOAID call try
     * the certificate again.
     */
    private var isCertInit = false

    /**
     * 跳过 OAID 初始化的机型
     */
    private val ignoreModel: Boolean
        get() = when (Build.MODEL) {
            "Lenovo L78071", "Lenovo L78051",
            "Lenovo L38111" -> true
            else -> false
        }

    /**
     * 初始化 OAID
     */
    fun initializeOAID(context: Context?, reload: Boolean = false) {
        try {
            if (null == context) {
                return
            }
            if (!ignoreModel) {
                if (!isCertInit) {
                    isCertInit =
                            MdidSdkHelper.InitCert(context, OaidCertLoader.instance.loadCertContent())
                }
                // Passes this object as the listener, so the identifier comes back through
                // onSupport.
                val code = MdidSdkHelper.InitSdk(context, true, this)
                Logger.d("OaidManager", "MdidSdkHelper.InitSdk = $code")
                val error = 1008616
                // When InitSdk returns this code on a normal call, a certificate download is
                // requested; reload = true prevents a repeat download.
                if (error == code && !reload) {
                    OaidCertLoader.instance.downloadCert()
                }
            }
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取 OAID 信息
     */
    override fun onSupport(supplier: IdSupplier?) {
        if (null == supplier) {
            Logger.log("OaidManager", "isSupport=null")
            return
        }
        // The identifier is saved even when isSupported is false; only supported identifiers are
        // reported.
        val oaid = supplier.oaid
        // 保存 OAID 到本地
        DeviceInfo.setAppOaid(oaid)
        if (supplier.isSupported) {
            // 上报 OAID
            BaiduStatManager.instance.updateOaid(DebugLog.context, oaid)
        }
        Logger.log("OaidManager", "oaid=$oaid")
    }
}
