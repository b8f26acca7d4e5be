package com.garmedor.portuguese5000wordswithpictures.settings.helpers.utils

import android.app.Activity
import android.view.View
import kotlin.math.max

/**
 * The longer side of the screen in pixels. Text sizes scale with it.
 */
fun Activity.bestFrameSizeScreen(): Int {
    val metrics = resources.displayMetrics
    return max(metrics.widthPixels, metrics.heightPixels)
}

/**
 * Briefly grows the view and shrinks it back, as feedback for a tap.
 */
fun View.pulse() {
    animate().cancel()
    animate().scaleX(1.1f).scaleY(1.1f).setDuration(50).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(50).start()
    }.start()
}
