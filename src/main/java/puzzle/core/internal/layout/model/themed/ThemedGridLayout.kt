package puzzle.core.internal.layout.model.themed

import com.bratalia.puzzle.view.puzzleview.PuzzleLayout

/** A layout of straight lines drawn in one of its themes. */
abstract class ThemedGridLayout(val theme: Int) : PuzzleLayout()
