/*
 * Computes the true final element of an integer progression, so a range like 1..10 step 4 ends at
 * a value it actually reaches.
 */
package app.util

@PublishedApi
internal object ProgressionUtil {
    // Returns the last element reached from [first] towards [last] with the given [step]
    @PublishedApi
    @JvmStatic
    internal fun adjustLastElement(first: Int, last: Int, step: Int): Int {
        var last2 = last
        // Positive step: for first 1, last 10, step 4, lastMod 2 and firstMod 1 give diff 1, so
        // the result is 9, matching 1, 5, 9. If first is not below last, last comes back
        // unchanged.
        if (step > 0) {
            if (first < last) {
                val lastMod = (last2 % step).let { if (it < 0) it + step else it }
                val firstMod = (first % step).let { if (it < 0) it + step else it }
                val diff = ((lastMod - firstMod) % step).let { if (it < 0) it + step else it }
                last2 -= diff
            }
        } else {
            // Here step is not positive, so only zero gets through this check and throws.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            // Negative step: for first 10, last 1, step -4, firstMod 2 and lastMod 1 give diff 1,
            // so the result is 2, matching 10, 6, 2.
            if (first > last) {
                val stepAbs = -step
                val firstMod = (first % stepAbs).let { if (it < 0) it + stepAbs else it }
                val lastMod = (last2 % stepAbs).let { if (it < 0) it + stepAbs else it }
                val diff = ((firstMod - lastMod) % stepAbs).let { if (it < 0) it + stepAbs else it }
                last2 += diff
            }
        }
        return last2
    }
}
