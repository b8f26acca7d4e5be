// Stand-in for com.google.android.gms:play-services-ads, which no registry reachable here serves.
// No ads are served: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

/** A banner size; only SMART_BANNER (full width, height by screen) is used. */
class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val SMART_BANNER = AdSize(-1, -2)
    }
}

/** Banner events, called on the main thread. */
abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
}

/** An empty banner view. loadAd reports no fill to the adListener set when the report runs. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener = object : AdListener() {}

    /** Accepted and ignored: the empty view keeps the size its layout gives it. */
    fun setAdSize(adSize: AdSize) {}

    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener.onAdFailedToLoad(noFillError()) }
    }
}
