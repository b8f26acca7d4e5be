package com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation

import android.os.Environment
import com.garmedor.portuguese5000wordswithpictures.settings.shared_preference.AppPreferences
import com.google.gson.JsonParser
import java.io.File

/**
 * Reads a translator file, a JSON object from language code to text, from the folder that setup
 * fills.
 */
object Translator {
    /**
     * The text in the language the user speaks, or null when the file or that language is
     * missing, so callers fall back to their English text.
     */
    fun getTranslator(fileName: String): String? {
        val file = File(
            "${Environment.getDataDirectory()}/data/com.garmedor.portuguese5000wordswithpictures/app_translator_support",
            fileName
        )
        if (!file.exists()) return null
        return try {
            val texts = JsonParser.parseString(file.readText()).asJsonObject
            texts.get(AppPreferences.getCodeLanguageSpeak())?.asString
        } catch (e: Exception) {
            null
        }
    }
}
