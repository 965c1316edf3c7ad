// Stand-in for the maker's in-app splash card ad (ad SDK not rebuilt): the card never shows.
package com.dotools.toutiaolibrary.util

import android.app.Activity

class SplashCardManager private constructor() {

    fun canShowInnerActivityCard(): Boolean = false

    fun showInnerActivitySplashCard(activity: Activity) {
    }

    companion object {
        private val INSTANCE = SplashCardManager()

        @JvmStatic
        fun getInstance(): SplashCardManager = INSTANCE
    }
}
