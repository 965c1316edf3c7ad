/*
 * Calls Throwable.addSuppressed through reflection. The method is found once, the first time
 * AddSuppressedHolder is used, by scanning Throwable's public methods.
 */
package app.util

import java.lang.reflect.Method

/**
 * Adds suppressed exceptions through reflection, where [Throwable] offers an `addSuppressed` method.
 */
open class ExceptionSuppressor {
    /**
     * Adds exception to cause's suppressed list; if no matching method was found, the safe call
     * makes this do nothing.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    object AddSuppressedHolder {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            var addSuppressed: Method? = null
            val methods = Throwable::class.java.methods
            var i = 0
            while (i < methods.size) {
                val method = methods[i]
                // Only a one-argument addSuppressed taking Throwable is accepted, so overloads
                // with other signatures are ignored.
                if (method.name == "addSuppressed" && method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java) {
                    addSuppressed = method
                    break
                }
                ++i
            }
            // getSuppressed is looked up as well, but the result is not kept
            var j = 0
            while (j < methods.size) {
                val method = methods[j]
                if (method.name == "getSuppressed") {
                    break
                }
                ++j
            }
            addSuppressedMethod = addSuppressed
        }
    }
}
