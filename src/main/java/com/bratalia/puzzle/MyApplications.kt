package com.bratalia.puzzle

import android.app.Application
import ads.AdManager

class MyApplications : Application() {

    /**
     * Starts the ad platform. Called only after the user agreed to the privacy policy.
     */
    fun initAds() {
        if (AdManager.instance == null) {
            AdManager.instance = AdManager()
        }
    }
}
