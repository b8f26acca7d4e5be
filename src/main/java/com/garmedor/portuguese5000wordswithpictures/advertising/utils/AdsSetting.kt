package com.garmedor.portuguese5000wordswithpictures.advertising.utils

/**
 * Ad unit ids and test-device settings. The ids are the ad network's public sample units, which
 * serve test ads only.
 */
class AdsSetting {
    companion object {
        val sharedInstance = AdsSetting()
    }

    /**
     * Hashed ids of the devices that get test ads; this one is the emulator's.
     */
    val listTestId: List<String> = listOf("B3EEABB8EE11C2BE770B684D95219ECB")

    fun isTestAds(): Boolean = true

    fun adUnitIdBanner(): String = "ca-app-pub-3940256099942544/6300978111"

    fun adUnitIdInterstitialTextImages(): String = "ca-app-pub-3940256099942544/1033173712"
}
