/*
 * Works with the shared AdManager singleton, creating it with double-checked locking on first use,
 * and looks up the "full_video" entry in its ad data.
 */
package app.helpers

import ads.AdManager
import adsdata.AdDataHolder
import com.bratalia.puzzle.MyApplications

object AdHelper {
    fun isFullVideoAvailable(context: MyApplications): Boolean {
        // The unlocked check skips the lock once the instance exists, and the second check inside
        // the lock stops two threads from both creating one.
        if (AdManager.instance == null) {
            synchronized(AdManager::class.java) {
                if (AdManager.instance == null) {
                    AdManager.instance = AdManager()
                }
            }
        }
        return AdManager.instance!!
            .isAvailable(context, "full_video")
    }

    fun checkFullVideoInterval(context: MyApplications) {
        if (AdManager.instance == null) {
            synchronized(AdManager::class.java) {
                if (AdManager.instance == null) {
                    AdManager.instance = AdManager()
                }
            }
        }
        AdManager.instance!!.let {
            // The holder is created lazily from the config source on the first call, so later
            // calls reuse the same response.
            if (it.adDataHolder == null) {
                it.adDataHolder = AdDataHolder(it.config.source)
            }
            // A null response or data list skips the loop, and only the first ad whose action key
            // matches is looked at.
            it.adDataHolder!!.response?.data?.forEach { ad ->
                if ("full_video" == ad.uadActionKey) {
                    if (ad.uadIntervalSeconds < 1) {
                        return
                    }
                    ad.uadIntervalSeconds
                    return
                }
            }
        }
    }
}
