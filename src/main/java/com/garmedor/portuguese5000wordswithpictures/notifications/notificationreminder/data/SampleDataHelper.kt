package com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Reads the sample reminders that ship in assets/sample_reminders.json.
 */
object SampleDataHelper {
    private const val SAMPLE_FILE_NAME = "sample_reminders.json"

    /**
     * Returns the sample reminders, or null when the asset is missing or is not a JSON array of
     * reminders. Null entries in the array are dropped.
     */
    fun loadSampleData(context: Context): List<ReminderData>? {
        return try {
            val json = context.assets.open(SAMPLE_FILE_NAME).bufferedReader().use { it.readText() }
            val listType = object : TypeToken<List<ReminderData?>>() {}.type
            Gson().fromJson<List<ReminderData?>>(json, listType)?.filterNotNull()
        } catch (e: Exception) {
            null
        }
    }
}
