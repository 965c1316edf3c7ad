package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for four photos: 8 themes (the last one also stands for any higher theme). */
class FourPieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> rows(0, 4)
            1 -> cols(0, 4)
            2 -> grid(0, 2, 2)
            3 -> { h(0, 1 / 3f); cols(0, 3) }
            4 -> { h(0, 2 / 3f); cols(1, 3) }
            5 -> { v(0, 1 / 3f); rows(0, 3) }
            6 -> { v(0, 2 / 3f); rows(1, 3) }
            else -> { v(0, .5f); rows(1, 3) }
        }
    }
}
