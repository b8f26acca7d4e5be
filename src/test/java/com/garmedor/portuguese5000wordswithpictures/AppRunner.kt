package com.garmedor.portuguese5000wordswithpictures

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * What Android does for the app under Robolectric: start the launcher activity and run the loopers.
 */
object AppRunner {
    val appDir: File
        get() = File("${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures")

    /** Empties the app's data folder, which all tests of a run share. */
    fun cleanAppDir() {
        appDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Starts the activity that the launcher intent resolves to. */
    fun launch(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
        intent.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(info.name) as Class<Activity>
        return Robolectric.buildActivity(activityClass, intent).setup()
    }

    /**
     * Runs the main looper, moving the clock on 20 ms a step, and gives background threads time,
     * until [done] or a timeout.
     */
    fun runUntil(timeoutMillis: Long = 20000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The texts of the shown views below [view], in layout order. */
    fun shownTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        return emptyList()
    }
}
