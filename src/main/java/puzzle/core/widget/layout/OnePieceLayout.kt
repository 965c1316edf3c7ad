package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for one photo, repeated in every area: 6 themes (the last one also stands for any higher theme). */
class OnePieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> h(0, .5f)
            1 -> v(0, .5f)
            2 -> grid(0, 2, 2)
            3 -> grid(0, 3, 2)
            4 -> grid(0, 2, 3)
            else -> grid(0, 3, 3)
        }
    }
}
