package split

import image.split.BitmapSplitter
import image.split.SplitTask

// Grid shapes (rows x columns). The counts are constants because BitmapSplitter reads them during
// its own construction.

class TwoGridSplitter : BitmapSplitter() {
    override fun getRowCount() = 1
    override fun getColumnCount() = 2
}

class ThreeGridSplitter : BitmapSplitter() {
    override fun getRowCount() = 1
    override fun getColumnCount() = 3
}

class FourGridSplitter : BitmapSplitter() {
    override fun getRowCount() = 2
    override fun getColumnCount() = 2
}

class SixGridSplitter : BitmapSplitter() {
    override fun getRowCount() = 2
    override fun getColumnCount() = 3
}

class NineGridSplitter : BitmapSplitter() {
    override fun getRowCount() = 3
    override fun getColumnCount() = 3
}

/** Splits this splitter's source bitmap on the calling thread (see SplitTask). */
fun BitmapSplitter.splitTask() = SplitTask(this).run()
