/*
 * Builds one of nine straight seven-photo layouts; themes 0 to 7 have branches, and any other
 * theme takes the last.
 */
package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for seven photos: 9 themes (the last one also stands for any higher theme). */
class SevenPieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> { h(0, .5f); cols(0, 3); cols(3, 4) }
            1 -> { h(0, .5f); cols(0, 4); cols(4, 3) }
            2 -> { v(0, .5f); rows(0, 3); rows(3, 4) }
            3 -> { v(0, .5f); rows(0, 4); rows(4, 3) }
            // 1 / 3f is float division, about 0.333; written 1 / 3 it would be integer 0.
            4 -> { h(0, 1 / 3f); cols(0, 3); grid(3, 2, 2) }
            5 -> { h(0, 2 / 3f); grid(0, 2, 2); cols(4, 3) }
            6 -> { v(0, 1 / 3f); rows(0, 3); grid(3, 2, 2) }
            7 -> { v(0, 2 / 3f); grid(0, 2, 2); rows(4, 3) }
            else -> { h(0, .25f); grid(1, 2, 3) }
        }
    }
}
