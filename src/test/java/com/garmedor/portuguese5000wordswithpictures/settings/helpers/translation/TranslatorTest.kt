/*
 * Checks that Translator.getTranslator reads a JSON file from app_translator_support in the app
 * directory and returns the entry for the spoken language code set in AppPreferences. It gives
 * null for a missing file, a file that is not JSON, or a language the file lacks.
 */
package com.garmedor.portuguese5000wordswithpictures.settings.helpers.translation

import com.garmedor.portuguese5000wordswithpictures.AppRunner
import com.garmedor.portuguese5000wordswithpictures.settings.shared_preference.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TranslatorTest {
    @Before fun clean() = AppRunner.cleanAppDir()

    @Test
    fun givesTextInSpokenLanguageOrNull() {
        val folder = File(AppRunner.appDir, "app_translator_support").apply { mkdirs() }
        File(folder, "confirm.json").writeText("""{"en":"Confirm","es":"Confirmar"}""")
        File(folder, "broken.json").writeText("not json")
        AppPreferences.setCodeLanguageSpeak("es")
        assertEquals("Confirmar", Translator.getTranslator("confirm.json"))
        assertNull(Translator.getTranslator("cancel.json"))
        assertNull(Translator.getTranslator("broken.json"))
        // fr has no key in confirm.json, so null.
        AppPreferences.setCodeLanguageSpeak("fr")
        assertNull(Translator.getTranslator("confirm.json"))
    }
}
