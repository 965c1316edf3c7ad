package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for nine photos: 8 themes (the last one also stands for any higher theme). */
class NinePieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> grid(0, 3, 3)
            1 -> { h(0, .5f); cols(0, 4); cols(4, 5) }
            2 -> { h(0, .5f); cols(0, 5); cols(5, 4) }
            3 -> { v(0, .5f); rows(0, 4); rows(4, 5) }
            4 -> { v(0, .5f); rows(0, 5); rows(5, 4) }
            5 -> { h(0, 1 / 3f); cols(0, 3); grid(3, 2, 3) }
            6 -> { h(0, 2 / 3f); grid(0, 2, 3); cols(6, 3) }
            else -> { h(0, .25f); grid(1, 2, 4) }
        }
    }
}
