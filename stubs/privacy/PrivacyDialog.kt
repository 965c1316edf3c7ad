// Stand-in for the maker's first-run privacy dialog: title, the policy text with its two links, and
// agree / disagree buttons; each button closes the dialog and tells the listener.
package privacy

import android.app.Activity
import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bratalia.puzzle.R
import policy.AgreementClickListener
import policy.PolicyClickListener

class PrivacyDialog(activity: Activity, title: String) {

    interface Listener {
        fun onAgree()
        fun onDisagree()
    }

    class LinkSpan(var clickListener: View.OnClickListener?) : ClickableSpan() {
        override fun onClick(widget: View) {
            clickListener?.onClick(widget)
        }
    }

    val policySpan = LinkSpan(PolicyClickListener(activity))
    val agreementSpan = LinkSpan(AgreementClickListener(activity))
    var listener: Listener? = null
    val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity, R.style.DialogTheme)
    val contentView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null)
    lateinit var alertDialog: AlertDialog

    init {
        contentView.findViewById<TextView>(R.id.privacy_title).text = title
        val text = SpannableStringBuilder(activity.getString(R.string.privacy_content))
        appendLink(text, activity.getString(R.string.privacy_policy_name), policySpan)
        text.append(activity.getString(R.string.privacy_and))
        appendLink(text, activity.getString(R.string.privacy_agreement_name), agreementSpan)
        val content = contentView.findViewById<TextView>(R.id.privacy_content)
        content.text = text
        content.movementMethod = LinkMovementMethod.getInstance()
        contentView.findViewById<View>(R.id.privacy_agree).setOnClickListener {
            alertDialog.dismiss()
            listener?.onAgree()
        }
        contentView.findViewById<View>(R.id.privacy_disagree).setOnClickListener {
            alertDialog.dismiss()
            listener?.onDisagree()
        }
    }

    private fun appendLink(text: SpannableStringBuilder, link: String, span: LinkSpan) {
        val start = text.length
        text.append(link)
        text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
