package com.garmedor.portuguese5000wordswithpictures

import android.app.Application
import com.garmedor.portuguese5000wordswithpictures.advertising.utils.AdsPreferences
import com.garmedor.portuguese5000wordswithpictures.settings.shared_preference.AppPreferences

/**
 * Opens the preference stores before any screen is built, since fragments read them in their
 * field initialisers.
 */
class VocabularyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPreferences.init(this)
        AdsPreferences.init(this)
    }
}
