/*
 * Converts dp to pixels with the display density and adds 0.5 for rounding, so 10dp at density 2
 * gives 20.5.
 */
package app.helpers

import android.content.Context

object DisplayUtils{
        fun dpToPx(context: Context, dp: Float): Float {
            val scale = context.resources.displayMetrics.density
            return dp * scale + 0.5f
        }
}
