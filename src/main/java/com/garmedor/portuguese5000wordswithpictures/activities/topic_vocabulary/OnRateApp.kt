package com.garmedor.portuguese5000wordswithpictures.activities.topic_vocabulary

/**
 * Implemented by a host activity that asks the user to rate the app when the quiz is left.
 */
interface OnRateApp {
    fun onRateApp()
}
