package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedLayout

/** Slanted layouts for two photos: 2 themes (the last one also stands for any higher theme). */
class DiagonalPuzzleLayout(theme: Int) : ThemedLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> h(0, .56f, .44f)
            else -> v(0, .56f, .44f)
        }
    }
}
