package com.bratalia.puzzle.view.puzzleview

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.abs

/**
 * Areas of a puzzle inside the unit square, made by cutting areas with lines (a binary space
 * partition). Lines keep unit coordinates, so a view maps them to any size and can drag them;
 * after a move every area is rebuilt from the cuts. Subclasses make their cuts in [layout].
 */
abstract class PuzzleLayout {

    /** A cut through two points: a horizontal line gives y along x, a vertical one x along y. */
    class Line(val horizontal: Boolean, var x1: Float, var y1: Float, var x2: Float, var y2: Float) {
        /** Negative on the top (horizontal) or left (vertical) side. */
        fun side(x: Float, y: Float): Float =
            if (horizontal) y - (y1 + (y2 - y1) * (x - x1) / (x2 - x1))
            else x - (x1 + (x2 - x1) * (y - y1) / (y2 - y1))

        fun move(d: Float) {
            if (horizontal) { y1 += d; y2 += d } else { x1 += d; x2 += d }
        }
    }

    class Node(var polygon: List<PointF>) {
        var line: Line? = null
        var first: Node? = null
        var second: Node? = null
    }

    private val root = Node(listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f)))
    private val leaves = ArrayList<Node>()
    private var built = false

    protected abstract fun layout()

    /** The areas in piece order. */
    val areas: List<Node>
        get() {
            if (!built) {
                built = true
                leaves.add(root)
                layout()
            }
            return leaves
        }

    fun getAreaCount(): Int = areas.size

    /** Every node that holds a cut; a line shared by several nodes shows one segment each. */
    fun cuts(): List<Node> = ArrayList<Node>().also { areas; collect(root, it) }

    private fun collect(n: Node, out: MutableList<Node>) {
        if (n.line == null) return
        out.add(n)
        collect(n.first!!, out)
        collect(n.second!!, out)
    }

    /** The part of a node's cut that lies inside the node, as x1, y1, x2, y2. */
    fun segment(n: Node): FloatArray {
        val l = n.line!!
        val on = n.first!!.polygon.filter { abs(l.side(it.x, it.y)) < 1e-4f }
            .sortedBy { if (l.horizontal) it.x else it.y }
        if (on.isEmpty()) return FloatArray(4)
        return floatArrayOf(on.first().x, on.first().y, on.last().x, on.last().y)
    }

    /** Moves a cut by [d] (unit coordinates); a move that would squeeze an area is undone. */
    fun moveLine(line: Line, d: Float): Boolean {
        line.move(d)
        if (rebuild()) return true
        line.move(-d)
        rebuild()
        return false
    }

    private fun rebuild(): Boolean {
        rebuild(root)
        return leaves.all { n -> n.polygon.size >= 3 && boundsOf(n.polygon).let { it.width() > MIN && it.height() > MIN } }
    }

    private fun rebuild(n: Node) {
        val l = n.line ?: return
        n.first!!.polygon = clip(n.polygon, l, 1f)
        n.second!!.polygon = clip(n.polygon, l, -1f)
        rebuild(n.first!!)
        rebuild(n.second!!)
    }

    /** Cuts area [i] in two: the top/left part keeps index i, the other part follows it. */
    protected fun split(i: Int, line: Line) {
        val node = leaves[i]
        node.line = line
        node.first = Node(clip(node.polygon, line, 1f))
        node.second = Node(clip(node.polygon, line, -1f))
        leaves[i] = node.first!!
        leaves.add(i + 1, node.second!!)
    }

    private fun bounds(i: Int): RectF = boundsOf(leaves[i].polygon)

    /** A horizontal line across area [i] at ratio [a] of its height on the left and [b] on the right. */
    protected fun hLine(i: Int, a: Float, b: Float = a): Line =
        bounds(i).let { Line(true, it.left, it.top + a * it.height(), it.right, it.top + b * it.height()) }

    /** A vertical line across area [i] at ratio [a] of its width at the top and [b] at the bottom. */
    protected fun vLine(i: Int, a: Float, b: Float = a): Line =
        bounds(i).let { Line(false, it.left + a * it.width(), it.top, it.left + b * it.width(), it.bottom) }

    protected fun h(i: Int, a: Float, b: Float = a) = split(i, hLine(i, a, b))

    protected fun v(i: Int, a: Float, b: Float = a) = split(i, vLine(i, a, b))

    /** Area [i] as [n] equal rows. */
    protected fun rows(i: Int, n: Int) {
        for (k in 0 until n - 1) h(i + k, 1f / (n - k))
    }

    /** Area [i] as [n] equal columns. */
    protected fun cols(i: Int, n: Int) {
        for (k in 0 until n - 1) v(i + k, 1f / (n - k))
    }

    /** Area [i] as a grid, row by row; each column line is one line through all rows. */
    protected fun grid(i: Int, rows: Int, cols: Int) {
        val lines = (1 until cols).map { vLine(i, it.toFloat() / cols) }
        rows(i, rows)
        for (r in 0 until rows) lines.forEachIndexed { k, l -> split(i + r * cols + k, l) }
    }

    /** Area [i] cut by [horizontal], then both parts by the one [vertical] line. */
    protected fun cross(i: Int, horizontal: Line, vertical: Line) {
        split(i, horizontal)
        split(i, vertical)
        split(i + 2, vertical)
    }

    companion object {
        private const val MIN = 0.05f

        /** The part of [poly] on one side of [line]: [sign] 1 keeps the top/left side, -1 the other. */
        fun clip(poly: List<PointF>, line: Line, sign: Float): List<PointF> {
            val out = ArrayList<PointF>()
            for (k in poly.indices) {
                val a = poly[k]
                val b = poly[(k + 1) % poly.size]
                val sa = line.side(a.x, a.y) * sign
                val sb = line.side(b.x, b.y) * sign
                if (sa <= 0f) out.add(a)
                if ((sa < 0f && sb > 0f) || (sa > 0f && sb < 0f)) {
                    val t = sa / (sa - sb)
                    out.add(PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t))
                }
            }
            return out.filterIndexed { k, p ->
                val q = out[(k + 1) % out.size]
                abs(p.x - q.x) > 1e-5f || abs(p.y - q.y) > 1e-5f
            }
        }

        fun boundsOf(poly: List<PointF>): RectF {
            if (poly.isEmpty()) return RectF()
            return RectF(poly.minOf { it.x }, poly.minOf { it.y }, poly.maxOf { it.x }, poly.maxOf { it.y })
        }
    }
}
