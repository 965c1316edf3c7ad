package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedLayout

/** Slanted layouts for three photos: 6 themes (the last one also stands for any higher theme). */
class StripPuzzleLayout(theme: Int) : ThemedLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> { h(0, .5f); v(0, .56f, .44f) }
            1 -> { h(0, .5f); v(1, .56f, .44f) }
            2 -> { v(0, .5f); h(0, .56f, .44f) }
            3 -> { v(0, .5f); h(1, .56f, .44f) }
            4 -> { h(0, .44f, .56f); v(0, .56f, .44f) }
            else -> { v(0, .56f, .44f); h(1, .56f, .44f) }
        }
    }
}
