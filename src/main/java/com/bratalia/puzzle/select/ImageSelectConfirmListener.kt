/*
 * Forwards the adapter's confirm event to ImageSelectActivity.finishWithResult.
 */
package com.bratalia.puzzle.select

class ImageSelectConfirmListener(
    private val activity: ImageSelectActivity
) : ImageSelectListAdapter.OnConfirmListener {
    override fun onConfirm() {
        activity.finishWithResult()
    }
}
