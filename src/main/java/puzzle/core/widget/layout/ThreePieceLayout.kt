package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for three photos: 6 themes (the last one also stands for any higher theme). */
class ThreePieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> rows(0, 3)
            1 -> cols(0, 3)
            2 -> { h(0, .5f); v(0, .5f) }
            3 -> { h(0, .5f); v(1, .5f) }
            4 -> { v(0, .5f); h(0, .5f) }
            else -> { v(0, .5f); h(1, .5f) }
        }
    }
}
