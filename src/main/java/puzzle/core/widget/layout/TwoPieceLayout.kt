package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for two photos: 6 themes (the last one also stands for any higher theme). */
class TwoPieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> h(0, .5f)
            1 -> v(0, .5f)
            2 -> h(0, 1 / 3f)
            3 -> h(0, 2 / 3f)
            4 -> v(0, 1 / 3f)
            else -> v(0, 2 / 3f)
        }
    }
}
