package image.split

/**
 * Splits the splitter's source bitmap and hands the tiles to its listener.
 */
class SplitTask(private val splitter: BitmapSplitter) {

    /**
     * Runs on the calling thread. Any exception, including one from onSplit, goes to onError.
     */
    fun run() {
        try {
            val images = BitmapSplitter.splitBitmap(splitter, splitter.sourceBitmap!!)
            splitter.listener?.onSplit(splitter.sourceBitmap!!, images)
        } catch (e: Exception) {
            splitter.listener?.onError()
        }
    }
}
