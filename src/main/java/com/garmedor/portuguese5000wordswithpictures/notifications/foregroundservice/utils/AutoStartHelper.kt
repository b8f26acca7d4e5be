package com.garmedor.portuguese5000wordswithpictures.notifications.foregroundservice.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Locale

/**
 * Opens the maker's auto-start settings on systems that stop apps from starting by themselves,
 * so the user can let this app run its reminders.
 */
class AutoStartHelper private constructor() {

    companion object {
        val shareInstance = AutoStartHelper()

        /**
         * One auto-start screen per maker, keyed by the lower-case Build.MANUFACTURER.
         */
        private val AUTO_START_SCREENS = mapOf(
            "xiaomi" to ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            ),
            "oppo" to ComponentName(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"
            ),
            "vivo" to ComponentName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
            ),
            "letv" to ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"
            ),
            "honor" to ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"
            ),
            "huawei" to ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            ),
            "asus" to ComponentName(
                "com.asus.mobilemanager",
                "com.asus.mobilemanager.autostart.AutoStartActivity"
            )
        )
    }

    /**
     * Starts the auto-start screen for this device's maker. Other makers get nothing, and a
     * screen that is missing or refuses to open is ignored.
     */
    fun getAutoStartPermission(context: Context) {
        val manufacturer = Build.MANUFACTURER ?: return
        val component = AUTO_START_SCREENS[manufacturer.lowercase(Locale.ROOT)] ?: return
        try {
            val intent = Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // ActivityNotFoundException or SecurityException: this system has no such screen.
        }
    }
}
