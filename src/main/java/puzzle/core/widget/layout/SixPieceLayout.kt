/*
 * Builds one of twelve straight six-photo layouts; themes outside 0 to 10 take the last branch.
 */
package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for six photos: 12 themes (the last one also stands for any higher theme). */
class SixPieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> grid(0, 3, 2)
            1 -> grid(0, 2, 3)
            2 -> { h(0, .5f); cols(0, 2); cols(2, 4) }
            3 -> { h(0, .5f); cols(0, 4); cols(4, 2) }
            4 -> { v(0, .5f); rows(0, 2); rows(2, 4) }
            5 -> { v(0, .5f); rows(0, 4); rows(4, 2) }
            6 -> { h(0, 1 / 3f); cols(0, 3); cols(3, 3) }
            7 -> { v(0, 1 / 3f); rows(0, 3); rows(3, 3) }
            // Themes 8 to 11 split at .25 or .75 and then pass 5 to cols or rows, starting from 1
            // after .25 and from 0 after .75.
            8 -> { h(0, .25f); cols(1, 5) }
            9 -> { h(0, .75f); cols(0, 5) }
            10 -> { v(0, .25f); rows(1, 5) }
            else -> { v(0, .75f); rows(0, 5) }
        }
    }
}
