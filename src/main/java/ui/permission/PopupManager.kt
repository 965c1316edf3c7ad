package ui.permission

import android.widget.PopupWindow

/**
 * Holds the one permission popup that may be on screen, so a new one can close the old.
 */
class PopupManager {
    var popupWindow: PopupWindow? = null

    companion object {
        var instance: PopupManager? = null
    }
}
