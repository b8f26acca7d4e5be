/*
 * Checks that launch opens the auto-start settings screen of makers that need it and nothing for
 * others, and that a missing screen does not stop the launch. setUp allows overlay drawing so the
 * overlay dialog stays out of the launch path.
 */
package com.garmedor.portuguese5000wordswithpictures.notifications.foregroundservice.utils

import android.content.ComponentName
import com.garmedor.portuguese5000wordswithpictures.AppRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class AutoStartHelperTest {
    @get:Rule val emptyBucket = TemporaryFolder()

    @Before
    fun setUp() {
        AppRunner.cleanAppDir()
        System.setProperty("firebase.storage.dir", emptyBucket.root.absolutePath)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * Launches the app and returns the first activity it started, or null.
     */
    private fun startedByLaunch() = shadowOf(AppRunner.launch().get()).nextStartedActivity

    @Test
    fun startOpensTheMakersAutoStartScreenOnlyWhereNeeded() {
        ShadowBuild.setManufacturer("Xiaomi")
        assertEquals(
            ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            startedByLaunch().component
        )

        ShadowBuild.setManufacturer("Google")
        assertNull(startedByLaunch())
    }

    @Test
    fun missingAutoStartScreenDoesNotBreakTheStart() {
        // startActivity now throws ActivityNotFoundException when nothing resolves the intent, as
        // for the MIUI component here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        ShadowBuild.setManufacturer("xiaomi")
        val activity = AppRunner.launch().get()
        AppRunner.runUntil(200) { false }
        // The activity still running means the start failure was handled.
        assertFalse(activity.isFinishing)
    }
}
