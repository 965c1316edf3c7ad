/*
 * Mutable holder pairing a wind direction's degree value with two nullable text forms.
 */
package com.bratalia.puzzle.weather.bean

class WindDirectionBean {

    var Degrees = 0
    var Localized: String? = null
    var English: String? = null
}
