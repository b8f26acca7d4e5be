// Stand-in for com.google.android.gms:play-services-ads, which no registry reachable here serves.
// No ads are served: every load reports a "no fill" LoadAdError.
package com.google.android.gms.ads

/** Why an ad did not load. */
class LoadAdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "LoadAdError(domain=$domain, code=$code, message=$message)"
}

/** The only load result here: code 3 is "no fill". */
internal fun noFillError(): LoadAdError =
    LoadAdError(3, "No fill: no ads are served by this stand-in.", "com.google.android.gms.ads")
