package puzzle.core.internal.layout.model.themed

import puzzle.core.internal.layout.model.irregular.IrregularLayout

/** A slanted layout drawn in one of its themes. */
abstract class ThemedLayout(val theme: Int) : IrregularLayout()
