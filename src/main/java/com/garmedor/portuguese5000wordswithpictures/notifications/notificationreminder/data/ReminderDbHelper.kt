package com.garmedor.portuguese5000wordswithpictures.notifications.notificationreminder.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import java.io.File

/**
 * The reminder store: one SQLite table in the app's databases folder. It needs no Context, so
 * the path is built from Environment.getDataDirectory(). Each call opens the database, makes the
 * folder and the table if they are missing, and closes it again, so a store wiped between calls
 * is simply recreated.
 */
class ReminderDbHelper {

    /**
     * Returns every reminder, oldest first. An empty store gives an empty list.
     */
    fun getAllReminders(): List<ReminderData> {
        val reminders = ArrayList<ReminderData>()
        openDatabase().use { db ->
            db.query(TABLE_REMINDERS, null, null, null, null, null, "$COLUMN_ID ASC").use { cursor ->
                while (cursor.moveToNext()) {
                    reminders.add(
                        ReminderData(
                            name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)),
                            type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE)),
                            image = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE)),
                            desc = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESC)),
                            note = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NOTE)),
                            days = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DAYS)),
                            administered =
                            cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ADMINISTERED)) != 0,
                            hour = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HOUR)),
                            minute = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MINUTE))
                        )
                    )
                }
            }
        }
        return reminders
    }

    /**
     * Stores one reminder and returns its new row id, or -1 if the insert failed.
     */
    fun insertReminder(data: ReminderData): Long {
        val values = ContentValues().apply {
            put(COLUMN_NAME, data.name)
            put(COLUMN_TYPE, data.type)
            put(COLUMN_IMAGE, data.image)
            put(COLUMN_DESC, data.desc)
            put(COLUMN_NOTE, data.note)
            put(COLUMN_DAYS, data.days)
            put(COLUMN_ADMINISTERED, if (data.administered) 1 else 0)
            put(COLUMN_HOUR, data.hour)
            put(COLUMN_MINUTE, data.minute)
        }
        return openDatabase().use { db -> db.insert(TABLE_REMINDERS, null, values) }
    }

    /**
     * The databases folder is made with its parents when missing, since the intro deletes it at
     * every start.
     */
    private fun openDatabase(): SQLiteDatabase {
        val folder = File(
            Environment.getDataDirectory()
                .toString() + "/data/com.garmedor.portuguese5000wordswithpictures/databases"
        )
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val db = SQLiteDatabase.openOrCreateDatabase(File(folder, DATABASE_NAME), null)
        db.execSQL(SQL_CREATE_TABLE)
        return db
    }

    private companion object {
        const val DATABASE_NAME = "reminders.db"
        const val TABLE_REMINDERS = "reminders"
        const val COLUMN_ID = "_id"
        const val COLUMN_NAME = "name"
        const val COLUMN_TYPE = "type"
        const val COLUMN_IMAGE = "image"
        // "desc" is an SQL keyword, so the column has a longer name.
        const val COLUMN_DESC = "description"
        const val COLUMN_NOTE = "note"
        const val COLUMN_DAYS = "days"
        const val COLUMN_ADMINISTERED = "administered"
        const val COLUMN_HOUR = "hour"
        const val COLUMN_MINUTE = "minute"

        const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_REMINDERS (" +
            "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$COLUMN_NAME TEXT, " +
            "$COLUMN_TYPE INTEGER NOT NULL DEFAULT 0, " +
            "$COLUMN_IMAGE TEXT, " +
            "$COLUMN_DESC TEXT, " +
            "$COLUMN_NOTE TEXT, " +
            "$COLUMN_DAYS TEXT, " +
            "$COLUMN_ADMINISTERED INTEGER NOT NULL DEFAULT 0, " +
            "$COLUMN_HOUR INTEGER NOT NULL DEFAULT 0, " +
            "$COLUMN_MINUTE INTEGER NOT NULL DEFAULT 0)"
    }
}
