/*
 * Serializable holder for one photo's path, timestamps, selection state, pick number and name.
 */
package com.bratalia.puzzle.bean

import java.io.Serializable

class PhotoBean(
    var path: String? = null,
    var dataAdded: Long = 0,
    var dataModified: Long = 0
) : Serializable {
    var isSelected = false
    var selectNum = 0
    var name = ""
}
