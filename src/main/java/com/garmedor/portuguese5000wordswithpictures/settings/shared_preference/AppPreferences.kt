package com.garmedor.portuguese5000wordswithpictures.settings.shared_preference

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

/**
 * The user's settings, kept in SharedPreferences. init must run before the first read; the
 * Application does it.
 */
object AppPreferences {
    private const val NAME = "app_preferences"
    private const val CODE_LANGUAGE_SPEAK = "code_language_speak"
    private const val CODE_LANGUAGE_LEARN = "code_language_learn"
    private const val FONT_STYLE = "font_style"
    private const val FONT_SIZE = "font_size"
    private const val TEXT_COLOR = "text_color"
    private const val IMAGE_BACKGROUND = "image_background"
    private const val TYPE_OF_DATA_TYPE_STUDY = "type_of_data_type_study"

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /**
     * The language the user speaks, as a code such as "en". Translated texts and meanings are
     * shown in it.
     */
    fun getCodeLanguageSpeak(): String = preferences.getString(CODE_LANGUAGE_SPEAK, "en") ?: "en"

    fun setCodeLanguageSpeak(code: String) {
        preferences.edit().putString(CODE_LANGUAGE_SPEAK, code).apply()
    }

    /**
     * The language this app teaches: Portuguese.
     */
    fun getCodeLanguageLearn(): String = preferences.getString(CODE_LANGUAGE_LEARN, "pt") ?: "pt"

    /**
     * Index into ModelFont.getModes().
     */
    fun getFontStyle(): Int = preferences.getInt(FONT_STYLE, 0)

    fun getFontSize(): Float = preferences.getFloat(FONT_SIZE, 20f)

    fun getTextColor(): Int = preferences.getInt(TEXT_COLOR, Color.BLACK)

    /**
     * Name of the chosen wallpaper in data_wallpaper/image, or null when none is chosen.
     */
    fun getImageBackground(): String? = preferences.getString(IMAGE_BACKGROUND, null)

    /**
     * "LEARN_ENGLISH" or "LEARN_OTHER_LANGUAGES".
     */
    fun getTypeOfDataTypeStudy(): String =
        preferences.getString(TYPE_OF_DATA_TYPE_STUDY, "LEARN_OTHER_LANGUAGES")
            ?: "LEARN_OTHER_LANGUAGES"
}
