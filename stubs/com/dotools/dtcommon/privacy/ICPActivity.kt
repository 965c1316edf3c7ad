// Stand-in for the maker's ICP filing page: a plain screen with the filing text.
package com.dotools.dtcommon.privacy

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.bratalia.puzzle.R

class ICPActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setPadding(48, 48, 48, 48)
        text.setText(R.string.icp_text)
        setContentView(text)
    }
}
