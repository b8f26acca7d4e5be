/*
 * Launches the app, prints the texts of the first page and any dialog, and waits for setup to
 * finish. It then jumps to the last intro page, prints it, and lists the unzipped data_root files.
 */
package com.garmedor.portuguese5000wordswithpictures

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.garmedor.portuguese5000wordswithpictures.app_introductions.AppIntroActivity
import com.garmedor.portuguese5000wordswithpictures.app_introductions.SetupDataViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start, not a test: runs the launcher intent against the sample bucket in stubs/,
 * lets the setup finish and prints what the screen shows. README: "Start".
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        System.setProperty("firebase.storage.dir", File("stubs/bucket").absolutePath)
        val activity = AppRunner.launch().get() as AppIntroActivity
        // The looper runs for a full second with no early stop, so the first page and any dialog
        // can appear.
        AppRunner.runUntil(1000) { false }
        println("== First page ==")
        AppRunner.shownTexts(activity.window.decorView).forEach { println(it) }
        ShadowDialog.getLatestDialog()?.let { dialog ->
            println("== Dialog ==")
            AppRunner.shownTexts(dialog.window!!.decorView).forEach { println(it) }
            dialog.dismiss()
        }

        val setup = ViewModelProvider(activity)[SetupDataViewModel::class.java]
        // Waits up to the 20 s default; the result is printed, not asserted.
        val finished = AppRunner.runUntil { setup.isDownloadFinished().value == true }
        val viewPager2 = activity.findViewById<ViewPager2>(R.id.viewPager2)
        // false jumps straight to the last page without the scroll animation.
        viewPager2.setCurrentItem(activity.mFragmentList.size - 1, false)
        AppRunner.runUntil(500) { false }
        println("== Setup ${if (finished) "finished" else "not finished"}: last page ==")
        AppRunner.shownTexts(activity.window.decorView).forEach { println(it) }
        // Prints "null" if data_root was never created.
        println("data_root: " + File(AppRunner.appDir, "data_root").list()?.sorted())
    }
}
