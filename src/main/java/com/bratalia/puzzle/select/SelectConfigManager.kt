/*
 * Process-wide holder for the picker config and the crop callback, shared between the caller and
 * the select and crop screens. Exactly one instance is created lazily through getInstance.
 */
package com.bratalia.puzzle.select

import android.annotation.SuppressLint

import app.media.picker.BitmapCallback
import app.media.picker.PickerConfig

class SelectConfigManager {

    @JvmField
    var config: PickerConfig? = null
    /**
     * Receives the cropped bitmap, or onCancel when cropping fails.
     */
    var cropCallback: BitmapCallback? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmField
        @Volatile
        var instance: SelectConfigManager? = null

        /**
         * Uses double-checked locking on a volatile field, so two threads racing on the first call
         * still receive the same object.
         */
        fun getInstance(): SelectConfigManager {
            if (instance == null) {
                synchronized(SelectConfigManager::class.java) {
                    if (instance == null) {
                        instance = SelectConfigManager()
                    }
                }
            }
            return instance!!
        }
    }
}
