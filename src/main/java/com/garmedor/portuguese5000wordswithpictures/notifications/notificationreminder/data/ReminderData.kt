package com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data

/**
 * One stored reminder. Every property has a default, so Gson can build it through the no-arg
 * constructor; fields missing from the JSON keep their defaults, and missing text stays null.
 */
data class ReminderData(
    var name: String? = null,
    var type: Int = 0,
    var image: String? = null,
    var desc: String? = null,
    var note: String? = null,
    /**
     * The days the reminder fires on, as free text such as "Mon,Tue,Wed".
     */
    var days: String? = null,
    var administered: Boolean = false,
    var hour: Int = 0,
    var minute: Int = 0
)
