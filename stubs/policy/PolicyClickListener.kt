// Stand-in for the maker's privacy-policy link: shows the policy text in a dialog.
package policy

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.bratalia.puzzle.R

class PolicyClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity).setTitle(R.string.privacy_policy_name)
            .setMessage(R.string.privacy_policy_text).setPositiveButton(R.string.dialog_confirm, null).show()
    }
}
