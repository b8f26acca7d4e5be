// Stand-in for com.google.android.gms:play-services-ads, which no registry reachable here serves.
// No ads are served: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads

/** Full-screen ad events; none are sent here. */
open class FullScreenContentCallback
