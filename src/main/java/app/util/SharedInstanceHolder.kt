/*
 * Keeps one shared ThrowableSuppressorImpl, created when the holder first loads.
 */
package app.util

import app.errors.impl.ThrowableSuppressorImpl

object SharedInstanceHolder {
    @JvmField
    val instance: ThrowableSuppressorImpl = ThrowableSuppressorImpl()
}
