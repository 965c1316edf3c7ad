/*
 * Builds one of seventeen straight five-photo layouts from the theme; themes 0 to 15 each have a
 * branch, and every other value, negative ones included, takes the last.
 */
package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for five photos: 17 themes (the last one also stands for any higher theme). */
class FivePieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> rows(0, 5)
            1 -> cols(0, 5)
            2 -> { h(0, .5f); cols(0, 2); cols(2, 3) }
            3 -> { h(0, .5f); cols(0, 3); cols(3, 2) }
            4 -> { v(0, .5f); rows(0, 2); rows(2, 3) }
            5 -> { v(0, .5f); rows(0, 3); rows(3, 2) }
            6 -> { h(0, .25f); cols(1, 4) }
            7 -> { h(0, .75f); cols(0, 4) }
            8 -> { v(0, .25f); rows(1, 4) }
            9 -> { v(0, .75f); rows(0, 4) }
            // Themes 10 to 13 call cross with the four pairings of 1/3 and 2/3 for hLine and
            // vLine; for example, theme 12 pairs hLine 1/3 with vLine 2/3.
            10 -> { cross(0, hLine(0, 1 / 3f), vLine(0, 1 / 3f)); v(3, .5f) }
            11 -> { cross(0, hLine(0, 2 / 3f), vLine(0, 2 / 3f)); h(0, .5f) }
            12 -> { cross(0, hLine(0, 1 / 3f), vLine(0, 2 / 3f)); v(2, .5f) }
            13 -> { cross(0, hLine(0, 2 / 3f), vLine(0, 1 / 3f)); h(1, .5f) }
            14 -> { grid(0, 2, 2); h(0, .5f) }
            15 -> { grid(0, 2, 2); v(3, .5f) }
            else -> { v(0, .5f); h(1, .5f); v(2, .5f); h(2, .5f) }
        }
    }
}
