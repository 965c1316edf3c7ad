// Stand-in for the maker's channel lookup: the store channel, read from the manifest meta-data "CHANNEL" if any.
package channel

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
