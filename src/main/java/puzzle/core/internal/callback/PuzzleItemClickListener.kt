package puzzle.core.internal.callback

import com.bratalia.puzzle.activity.PuzzleActivity
import com.bratalia.puzzle.adapter.PuzzleAdapter

/** Hands PuzzleAdapter the activity whose picked photos a tapped layout opens in the editor. */
class PuzzleItemClickListener(val activity: PuzzleActivity) : PuzzleAdapter.OnPuzzleClickListener
