/*
 * Checks that launch stores the reminders from the sample_reminders.json asset in the listed
 * order, and that a second launch does not store them again. stored() reads every reminder through
 * MainModel as a name, hour and minute triple, and storedAfterSeeding polls it because the rows
 * appear after launch returns.
 */
package com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder

import com.garmedor.portuguese5000wordswithpictures.AppRunner
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SampleRemindersTest {
    @get:Rule val emptyBucket = TemporaryFolder()

    @Before
    fun setUp() {
        AppRunner.cleanAppDir()
        System.setProperty("firebase.storage.dir", emptyBucket.root.absolutePath)
    }

    private fun stored() = MainModel(ReminderDbHelper()).loadAllReminders().map { Triple(it.name, it.hour, it.minute) }

    /** Waits until the reminder thread has written at least [count] rows, then a little longer. */
    private fun storedAfterSeeding(count: Int): List<Triple<String?, Int, Int>> {
        AppRunner.runUntil { stored().size >= count }
        // The extra 300 gives a duplicate write time to land, so the equality check catches extra
        // rows.
        AppRunner.runUntil(300) { false }
        return stored()
    }

    @Test
    fun startSeedsTheSampleRemindersOnce() {
        val json = JSONArray(File("src/main/assets/sample_reminders.json").readText())
        val expected = (0 until json.length()).map { json.getJSONObject(it) }
            .map { Triple(it.getString("name"), it.getInt("hour"), it.getInt("minute")) }

        AppRunner.launch()
        assertEquals(expected, storedAfterSeeding(expected.size))

        // Same database, second launch: an equal list means no row was added twice.
        AppRunner.launch()
        assertEquals(expected, storedAfterSeeding(expected.size))
    }
}
