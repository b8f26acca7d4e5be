package com.garmedor.portuguese5000wordswithpictures.advertising.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The stored ad-removal purchase. Nothing in the app grants it; it stays false until bought.
 */
object AdsPreferences {
    private const val NAME = "ads_preferences"
    private const val IS_ADS_REMOVE = "is_ads_remove"

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    fun isAdsRemove(): Boolean = preferences.getBoolean(IS_ADS_REMOVE, false)
}
