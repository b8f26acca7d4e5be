// Stand-in for com.google.android.gms:play-services-ads, which no registry reachable here serves.
// No ads are served: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads.initialization

/** Passed to OnInitializationCompleteListener; it carries nothing here. */
interface InitializationStatus

/** Called on the main thread when MobileAds.initialize has finished. */
fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
