/*
 * Builds one of eleven straight eight-photo layouts; the theme picks the calls, and any theme
 * outside 0 to 9 takes the last branch.
 */
package puzzle.core.widget.layout

import puzzle.core.internal.layout.model.themed.ThemedGridLayout

/** Straight layouts for eight photos: 11 themes (the last one also stands for any higher theme). */
class EightPieceLayout(theme: Int) : ThemedGridLayout(theme) {
    override fun layout() {
        when (theme) {
            0 -> grid(0, 4, 2)
            1 -> grid(0, 2, 4)
            // Themes 2 and 3, like 4 and 5, make the same calls with the two counts swapped, 3
            // then 5 or 5 then 3.
            2 -> { h(0, .5f); cols(0, 3); cols(3, 5) }
            3 -> { h(0, .5f); cols(0, 5); cols(5, 3) }
            4 -> { v(0, .5f); rows(0, 3); rows(3, 5) }
            5 -> { v(0, .5f); rows(0, 5); rows(5, 3) }
            6 -> { h(0, 1 / 3f); cols(0, 2); grid(2, 2, 3) }
            7 -> { h(0, 2 / 3f); grid(0, 2, 3); cols(6, 2) }
            8 -> { v(0, 1 / 3f); rows(0, 2); grid(2, 3, 2) }
            9 -> { v(0, 2 / 3f); grid(0, 3, 2); rows(6, 2) }
            else -> { grid(0, 2, 2); grid(3, 2, 2); h(0, .5f) }
        }
    }
}
