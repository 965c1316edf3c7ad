package lib.photo.puzzle.listener

import android.widget.SeekBar
import com.bratalia.puzzle.activity.PuzzleEditActivity

/** The editor's slider: line size in edge mode (0), corner radius in corner mode (1). */
class PieceSeekBarListener(private val activity: PuzzleEditActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (activity.editMode) {
            0 -> activity.mPuzzleView.setLineSize(progress)
            1 -> activity.mPuzzleView.setPieceRadian(progress.toFloat())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
