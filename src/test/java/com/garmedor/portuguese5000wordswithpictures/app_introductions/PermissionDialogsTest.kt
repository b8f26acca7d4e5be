/*
 * Robolectric tests for the dialogs that launch shows when reminder notifications or overlay
 * drawing are not allowed. Before each launch a test sets the shadowed notification manager and
 * the overlay setting, then waits for the latest dialog, checks its four texts and taps one
 * button. A Confirm tap is judged by the intent the activity started next, and a Cancel tap by the
 * absence of one. The notification dialog comes only after the POST_NOTIFICATIONS request is
 * answered with a denial.
 */
package com.garmedor.portuguese5000wordswithpictures.app_introductions

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import com.garmedor.portuguese5000wordswithpictures.AppRunner
import com.garmedor.portuguese5000wordswithpictures.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionDialogsTest {
    /**
     * A fresh empty folder for each test, which setUp sets as the firebase.storage.dir property.
     */
    @get:Rule val emptyBucket = TemporaryFolder()
    private val pkg = "com.garmedor.portuguese5000wordswithpictures"
    /**
     * Title, body, Confirm and Cancel texts, in the same order as the views read by texts(); both
     * dialogs must show these same texts.
     */
    private val englishTexts = listOf(
        "Reminder notifications have been turned off", "Please enable this function to get more vocabulary", "Confirm", "Cancel"
    )

    @Before
    fun setUp() {
        AppRunner.cleanAppDir()
        System.setProperty("firebase.storage.dir", emptyBucket.root.absolutePath)
    }

    /**
     * Makes the shadowed NotificationManager report notifications as disabled; tests call it
     * before launching.
     */
    private fun notificationsOff() = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
    ).setNotificationsEnabled(false)

    private fun shownDialog(): Dialog {
        // Polls with AppRunner.runUntil up to its 2000 limit and fails the test if no dialog is
        // showing by then.
        assertTrue(AppRunner.runUntil(2000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.texts() = listOf(R.id.tvDialogTitle, R.id.tvDialogBody, R.id.btnDialogPositive, R.id.btnDialogNegative)
        .map { findViewById<TextView>(it).text.toString() }

    /**
     * Checks that the last request asked for POST_NOTIFICATIONS alone, then hands the activity the
     * given result under the same request code.
     */
    private fun answerNotificationRequest(activity: Activity, result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    }

    /** Checks the shown dialog's texts, taps Confirm and returns the activity it started. */
    private fun confirm(activity: Activity): Intent {
        val dialog = shownDialog()
        assertEquals(englishTexts, dialog.texts())
        dialog.findViewById<TextView>(R.id.btnDialogPositive).performClick()
        assertFalse(dialog.isShowing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun refusedNotificationsDialogOpensAppDetails() {
        notificationsOff()
        ShadowSettings.setCanDrawOverlays(true)
        val activity = AppRunner.launch().get()
        // A condition that never holds just lets the 200 limit pass, so a dialog shown before the
        // permission answer would be caught.
        AppRunner.runUntil(200) { false }
        assertNull(ShadowDialog.getLatestDialog())

        answerNotificationRequest(activity, PackageManager.PERMISSION_DENIED)
        val intent = confirm(activity)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:$pkg"), intent.data)
        // The intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun overlayDialogOpensOverlaySettings() {
        // Overlay drawing is left unallowed here, so the overlay dialog is expected right after
        // launch.
        val activity = AppRunner.launch().get()
        val intent = confirm(activity)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.action)
        assertEquals(Uri.parse("package:$pkg"), intent.data)
    }

    @Test
    fun cancelOnlyCloses() {
        val activity = AppRunner.launch().get()
        val dialog = shownDialog()
        dialog.findViewById<TextView>(R.id.btnDialogNegative).performClick()
        // Lets anything the tap posted run before the checks.
        AppRunner.runUntil(200) { false }
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun noDialogWhenAllowedOrGranted() {
        ShadowSettings.setCanDrawOverlays(true)
        // Overlays allowed and notifications on: no dialog may appear.
        AppRunner.launch()
        AppRunner.runUntil(200) { false }
        assertNull(ShadowDialog.getLatestDialog())

        // Second launch with notifications off: a granted request must also show no dialog.
        notificationsOff()
        val activity = AppRunner.launch().get()
        answerNotificationRequest(activity, PackageManager.PERMISSION_GRANTED)
        AppRunner.runUntil(200) { false }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
