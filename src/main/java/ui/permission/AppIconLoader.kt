/*
 * Reads the device maker name and draws an installed package's icon into a bitmap of the icon's
 * own size.
 */
package ui.permission

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build

object AppIconLoader {

    @JvmStatic
    fun getManufacturer(context: Context): String = Build.MANUFACTURER

    /**
     * The launcher icon of a package drawn into a bitmap (adaptive icons included), or null when
     * the package is unknown.
     */
    @JvmStatic
    fun loadIcon(context: Context, packageName: String): Bitmap? {
        return try {
            val drawable = context.packageManager.getApplicationIcon(packageName)
            // Drawables without an intrinsic size report a non-positive value, and createBitmap
            // rejects zero or negative sizes, so 1 is used instead.
            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
