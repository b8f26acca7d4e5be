package com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder

import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.ReminderData
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper

/**
 * Read side of the reminder list.
 */
class MainModel(private val dbHelper: ReminderDbHelper) {

    /**
     * Returns every stored reminder, oldest first.
     */
    fun loadAllReminders(): List<ReminderData> {
        return dbHelper.getAllReminders()
    }
}
