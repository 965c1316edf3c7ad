/*
 * A concrete subclass that adds nothing to ThrowableSuppressor.
 */
package app.errors.impl

import app.errors.ThrowableSuppressor

class ThrowableSuppressorImpl: ThrowableSuppressor() {
}
