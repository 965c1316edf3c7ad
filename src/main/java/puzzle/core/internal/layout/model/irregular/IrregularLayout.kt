package puzzle.core.internal.layout.model.irregular

import com.bratalia.puzzle.view.puzzleview.PuzzleLayout

/** Layouts whose lines may be slanted; the editor rebuilds them from type 0. */
abstract class IrregularLayout : PuzzleLayout()
