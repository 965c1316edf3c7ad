// Stand-in for the maker's user-agreement link: shows the agreement text in a dialog.
package policy

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.bratalia.puzzle.R

class AgreementClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity).setTitle(R.string.privacy_agreement_name)
            .setMessage(R.string.privacy_agreement_text).setPositiveButton(R.string.dialog_confirm, null).show()
    }
}
