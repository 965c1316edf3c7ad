package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedLayout

/** Slanted layouts for one photo: 4 themes (the last one also stands for any higher theme). */
class GridPuzzleLayout(theme: Int) : ThemedLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> h(0, .56f, .44f)
            1 -> v(0, .56f, .44f)
            2 -> cross(0, hLine(0, .56f, .44f), vLine(0, .56f, .44f))
            else -> grid(0, 2, 3)
        }
    }
}
