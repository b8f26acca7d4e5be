package com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.reminder

import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.ReminderData
import com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data.ReminderDbHelper

/**
 * Builds and stores one reminder at a time. The time is set first with setHourAndMinute and is
 * used by every following createReminder until it is set again.
 */
class Model(private val dbHelper: ReminderDbHelper) {
    private var reminderData: ReminderData? = null
    private var hour = 0
    private var minute = 0

    /**
     * Keeps the reminder being worked on. createReminder replaces it with the one it stores.
     */
    fun setReminderData(data: ReminderData) {
        reminderData = data
    }

    fun setHourAndMinute(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
    }

    /**
     * Stores a reminder with the given fields and the hour and minute set before. Returns its row
     * id, or -1 if it could not be stored.
     */
    fun createReminder(
        name: String,
        type: Int,
        image: String,
        desc: String,
        note: String,
        days: String,
        administered: Boolean
    ): Long {
        val data = ReminderData(name, type, image, desc, note, days, administered, hour, minute)
        reminderData = data
        return dbHelper.insertReminder(data)
    }
}
