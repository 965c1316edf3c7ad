/*
 * Keeps one Piece per area, by index, each with a matrix from bitmap pixels to view pixels; a
 * piece that is not fitted is centre-cropped to its area before it is drawn or edited. The
 * layout's unit coordinates become view pixels through bounds, which is set on size change. A
 * touch-down looks first for a cut near the finger, then for the area under it, and sets the mode.
 * Piece drags and zooms restart from a saved matrix on each event, while line drags move by the
 * step since the last event. After an edit, a line move or the end of a gesture, the piece is
 * pushed back to cover its area.
 */
package com.bratalia.puzzle.view.puzzleview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Draws one bitmap per area of a [PuzzleLayout] (centre-cropped, inset by the padding, corners
 * rounded by the radian), the lines between areas and the selected piece. Touch selects a piece,
 * drags or pinch-zooms it inside its area, or drags a line; the selected piece can be replaced,
 * rotated, mirrored and flipped.
 */
open class PuzzleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * matrix maps bitmap pixels to view pixels; fitted false makes the next draw or edit replace
     * it with a centre crop.
     */
    class Piece(var bitmap: Bitmap) {
        val matrix = Matrix()
        var fitted = false
    }

    private var puzzleLayout: PuzzleLayout? = null
    /**
     * Index i holds the picture of area i of the layout, so pieces fill areas in the order they
     * are added.
     */
    private val pieces = ArrayList<Piece>()
    private var selected: Piece? = null
    private var touchEnable = true
    private var needDrawLine = false
    private var needDrawOuterLine = false
    private var lineWidth = 4
    private var padding = 0f
    private var radian = 0f
    private var animateDuration = 300
    private val bounds = RectF()
    private val density = resources.displayMetrics.density
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val linePaint = stroke(Color.WHITE, lineWidth.toFloat())
    private val selectedPaint = stroke(Color.parseColor("#99BBFB"), 3 * density)
    private val handlePaint = stroke(Color.parseColor("#99BBFB"), 6 * density)

    private var mode = NONE
    private var handlingLine: PuzzleLayout.Line? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * The finger spread, midpoint and piece matrix that each move of a gesture is measured from.
     */
    private var startDistance = 1f
    private val mid = PointF()
    private val startMatrix = Matrix()

    private fun stroke(color: Int, width: Float) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        this.color = color
        strokeWidth = width
    }

    fun setPuzzleLayout(layout: PuzzleLayout) {
        puzzleLayout = layout
        clearPieces()
    }

    /** Fills the next empty area; a bitmap beyond the area count is dropped. */
    fun addPiece(bitmap: Bitmap) {
        val layout = puzzleLayout ?: return
        if (pieces.size < layout.getAreaCount()) pieces.add(Piece(bitmap))
        invalidate()
    }

    fun addPieces(bitmaps: List<Bitmap>?) {
        bitmaps?.forEach { addPiece(it) }
    }

    /** Puts [bitmap] in the selected piece's area, centre-cropped again. */
    fun replacePiece(bitmap: Bitmap, path: String) {
        val piece = selected ?: return
        piece.bitmap = bitmap
        piece.fitted = false
        invalidate()
    }

    fun clearPieces() {
        pieces.clear()
        selected = null
        invalidate()
    }

    fun reset() {
        clearPieces()
        puzzleLayout = null
    }

    fun clearSelection() {
        selected = null
        invalidate()
    }

    /** Editing acts on the selected piece, so it needs one. */
    fun isEditable(): Boolean = selected != null

    fun rotatePiece(degrees: Float) = editSelected { m, r -> m.postRotate(degrees, r.centerX(), r.centerY()) }

    /** 镜像: left and right swapped. */
    fun mirrorPiece() = editSelected { m, r -> m.postScale(-1f, 1f, r.centerX(), r.centerY()) }

    /** 翻转: top and bottom swapped. */
    fun flipPiece() = editSelected { m, r -> m.postScale(1f, -1f, r.centerX(), r.centerY()) }

    private fun editSelected(change: (Matrix, RectF) -> Unit) {
        val piece = selected ?: return
        val index = pieces.indexOf(piece)
        // An unfitted matrix is made real first, so the change acts on what is on screen.
        if (!piece.fitted) centreCrop(piece, index)
        // The change pivots on the centre of the piece's bounds, and fill then closes any gaps. A
        // 300x200 crop in a 300x200 area, rotated by 90 degrees, is 200x300, so fill scales it by
        // 1.5.
        change(piece.matrix, mapped(piece, piece.matrix))
        fill(piece, index, piece.matrix)
        invalidate()
    }

    fun setTouchEnable(enable: Boolean) {
        touchEnable = enable
    }

    fun setNeedDrawLine(need: Boolean) {
        needDrawLine = need
        invalidate()
    }

    fun setNeedDrawOuterLine(need: Boolean) {
        needDrawOuterLine = need
        invalidate()
    }

    fun setLineSize(size: Int) {
        lineWidth = size
        linePaint.strokeWidth = size.toFloat()
        invalidate()
    }

    fun getLineSize(): Int = lineWidth

    fun setLineColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    fun setSelectedLineColor(color: Int) {
        selectedPaint.color = color
        invalidate()
    }

    fun setHandleBarColor(color: Int) {
        handlePaint.color = color
        invalidate()
    }

    fun setAnimateDuration(duration: Int) {
        animateDuration = duration
    }

    fun setPiecePadding(padding: Float) {
        this.padding = padding
        invalidate()
    }

    fun setPieceRadian(radian: Float) {
        this.radian = radian
        invalidate()
    }

    fun getPieceRadian(): Float = radian

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(paddingLeft.toFloat(), paddingTop.toFloat(), (w - paddingRight).toFloat(), (h - paddingBottom).toFloat())
        // New sizes change every area, so each piece is cropped again and its pan and zoom are
        // lost.
        pieces.forEach { it.fitted = false }
    }

    private fun pixels(poly: List<PointF>) =
        poly.map { PointF(bounds.left + it.x * bounds.width(), bounds.top + it.y * bounds.height()) }

    /** Area [i] inset by the padding, its corners rounded by the radian. */
    private fun areaPath(i: Int): Path {
        val p = inset(pixels(puzzleLayout!!.areas[i].polygon), padding)
        val path = Path()
        for (k in p.indices) {
            val v = p[k]
            // Each corner becomes a quadratic curve from a point on the incoming edge to a point
            // on the outgoing edge, with the corner as the control point.
            val s = toward(v, p[(k + p.size - 1) % p.size])
            val e = toward(v, p[(k + 1) % p.size])
            if (k == 0) path.moveTo(s.x, s.y) else path.lineTo(s.x, s.y)
            path.quadTo(v.x, v.y, e.x, e.y)
        }
        path.close()
        return path
    }

    private fun toward(v: PointF, to: PointF): PointF {
        val len = hypot(to.x - v.x, to.y - v.y)
        // The cut is at most half the edge, so the curves of two corners meet at most at its
        // middle: on a 30 px edge, a radian of 20 cuts 15 px. A radian of 0 keeps sharp corners.
        val t = if (len == 0f) 0f else min(radian, len / 2) / len
        return PointF(v.x + (to.x - v.x) * t, v.y + (to.y - v.y) * t)
    }

    /** Moves every edge of a convex polygon inward by [d]. */
    private fun inset(p: List<PointF>, d: Float): List<PointF> {
        if (d == 0f || p.size < 3) return p
        var area = 0f
        // Shoelace sum: its sign tells the winding, so s points inward either way. The root square
        // (0,0),(1,0),(1,1),(0,1) gives a positive sum.
        p.indices.forEach { k -> val a = p[k]; val b = p[(k + 1) % p.size]; area += a.x * b.y - b.x * a.y }
        val s = if (area > 0) d else -d
        val edges = p.indices.map { k ->
            val a = p[k]
            val b = p[(k + 1) % p.size]
            val len = hypot(b.x - a.x, b.y - a.y)
            // Each edge is stored as a point shifted by s along its normal, plus the edge
            // direction. A 100 px square inset by 5 becomes 90 px.
            floatArrayOf(a.x - (b.y - a.y) / len * s, a.y + (b.x - a.x) / len * s, b.x - a.x, b.y - a.y)
        }
        return p.indices.map { k ->
            val e = edges[(k + p.size - 1) % p.size]
            val f = edges[k]
            // Each new vertex is where the shifted previous and next edges cross, solved with 2D
            // cross products. Parallel edges (c near 0) take the start of the next shifted edge.
            val c = e[2] * f[3] - e[3] * f[2]
            if (abs(c) < 1e-6f) PointF(f[0], f[1])
            else ((f[0] - e[0]) * f[3] - (f[1] - e[1]) * f[2]).div(c).let { PointF(e[0] + e[2] * it, e[1] + e[3] * it) }
        }
    }

    private fun areaRect(i: Int): RectF = RectF().also { areaPath(i).computeBounds(it, true) }

    private fun mapped(piece: Piece, m: Matrix): RectF =
        RectF(0f, 0f, piece.bitmap.width.toFloat(), piece.bitmap.height.toFloat()).also { m.mapRect(it) }

    private fun centreCrop(piece: Piece, i: Int) {
        val r = areaRect(i)
        val bw = piece.bitmap.width.toFloat()
        val bh = piece.bitmap.height.toFloat()
        // The larger ratio covers the area: a 1000x500 bitmap in a 300x300 area scales by 0.6 to
        // 600x300 and shifts 150 px left to be centred.
        val scale = max(r.width() / bw, r.height() / bh)
        piece.matrix.setScale(scale, scale)
        piece.matrix.postTranslate(r.centerX() - bw * scale / 2, r.centerY() - bh * scale / 2)
        piece.fitted = true
    }

    /** Scales up and moves [m] just enough that the piece covers its whole area. */
    private fun fill(piece: Piece, i: Int, m: Matrix) {
        val area = areaRect(i)
        var r = mapped(piece, m)
        // This is above 1 only when the piece is smaller than the area on some axis, so a larger
        // piece is never shrunk.
        val scale = max(area.width() / r.width(), area.height() / r.height())
        if (scale > 1f) {
            m.postScale(scale, scale, r.centerX(), r.centerY())
            r = mapped(piece, m)
        }
        // On each axis a gap on the low side is closed first, then one on the high side: a piece
        // spanning 50 to 450 over an area from 0 to 300 moves by -50.
        val dx = if (r.left > area.left) area.left - r.left else if (r.right < area.right) area.right - r.right else 0f
        val dy = if (r.top > area.top) area.top - r.top else if (r.bottom < area.bottom) area.bottom - r.bottom else 0f
        m.postTranslate(dx, dy)
    }

    private fun animateFill(piece: Piece) {
        val from = FloatArray(9).also { piece.matrix.getValues(it) }
        // The target comes from fill on a copy, and all nine values are blended linearly, with a
        // redraw on each frame.
        val to = FloatArray(9).also { Matrix(piece.matrix).apply { fill(piece, pieces.indexOf(piece), this) }.getValues(it) }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animateDuration.toLong()
            addUpdateListener { a ->
                val t = a.animatedValue as Float
                piece.matrix.setValues(FloatArray(9) { from[it] + (to[it] - from[it]) * t })
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layout = puzzleLayout ?: return
        if (bounds.isEmpty) return
        for (i in pieces.indices) {
            val piece = pieces[i]
            // Cropping waits for the draw, when bounds and the areas in pixels are known.
            if (!piece.fitted) centreCrop(piece, i)
            canvas.save()
            canvas.clipPath(areaPath(i))
            canvas.drawBitmap(piece.bitmap, piece.matrix, bitmapPaint)
            canvas.restore()
        }
        // A line width of 0 hides both the cut lines and the outer border.
        if (lineWidth > 0) {
            if (needDrawLine) layout.cuts().forEach { n ->
                pixels(layout.segment(n).let { listOf(PointF(it[0], it[1]), PointF(it[2], it[3])) }).let {
                    canvas.drawLine(it[0].x, it[0].y, it[1].x, it[1].y, linePaint)
                }
            }
            if (needDrawOuterLine) canvas.drawRect(bounds, linePaint)
        }
        val index = pieces.indexOf(selected)
        if (index >= 0) {
            canvas.drawPath(areaPath(index), selectedPaint)
            // A handle bar on the middle of each edge that is a line, not the outer border.
            val unit = layout.areas[index].polygon
            val p = pixels(unit)
            for (k in p.indices) {
                val a = unit[k]
                val b = unit[(k + 1) % unit.size]
                // When both ends lie within E of the same 0 or 1 unit coordinate, the edge is on
                // the outer border and has no line to drag.
                if ((a.x < E && b.x < E) || (a.x > 1 - E && b.x > 1 - E) || (a.y < E && b.y < E) || (a.y > 1 - E && b.y > 1 - E)) continue
                val c = p[k]
                val d = p[(k + 1) % p.size]
                val len = hypot(d.x - c.x, d.y - c.y)
                // Each half of the bar is a sixth of the edge, at most 15 dp, so the bar spans a
                // third of the edge or 30 dp.
                val half = min(len / 6, 15 * density) / len
                val mx = (c.x + d.x) / 2
                val my = (c.y + d.y) / 2
                canvas.drawLine(mx - (d.x - c.x) * half, my - (d.y - c.y) * half, mx + (d.x - c.x) * half, my + (d.y - c.y) * half, handlePaint)
            }
        }
    }

    /**
     * Returns the first cut, root first, whose segment lies within 10 dp of the point. Nodes of a
     * grid share one Line, so dragging it moves every one of its segments.
     */
    private fun findLine(layout: PuzzleLayout, x: Float, y: Float): PuzzleLayout.Line? =
        layout.cuts().firstOrNull { n ->
            val s = layout.segment(n)
            val a = pixels(listOf(PointF(s[0], s[1]), PointF(s[2], s[3])))
            distance(x, y, a[0], a[1]) < 10 * density
        }?.line

    private fun distance(x: Float, y: Float, a: PointF, b: PointF): Float {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val len2 = dx * dx + dy * dy
        // Projects the point onto the segment and clamps it to the segment's ends; a zero-length
        // segment measures to its first point.
        val t = if (len2 == 0f) 0f else ((x - a.x) * dx + (y - a.y) * dy).div(len2).coerceIn(0f, 1f)
        return hypot(x - a.x - dx * t, y - a.y - dy * t)
    }

    private fun findPiece(layout: PuzzleLayout, x: Float, y: Float): Piece? {
        // Only areas holding a piece are tested, against the raw polygon, so the padding gap still
        // selects the piece.
        for (i in pieces.indices) {
            val p = pixels(layout.areas[i].polygon)
            var inside = false
            var j = p.size - 1
            for (k in p.indices) {
                val a = p[k]
                val b = p[j]
                // Even-odd ray cast. The division runs only when the edge straddles y, so b.y -
                // a.y is never zero there.
                if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) inside = !inside
                j = k
            }
            if (inside) return pieces[i]
        }
        return null
    }

    private fun spread(e: MotionEvent) = hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val layout = puzzleLayout
        if (!touchEnable || layout == null) return super.onTouchEvent(event)
        val piece = selected
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Lines win over pieces, so a touch within 10 dp of a cut drags the line.
                handlingLine = findLine(layout, event.x, event.y)
                if (handlingLine != null) {
                    mode = LINE
                } else {
                    selected = findPiece(layout, event.x, event.y)
                    selected?.let { startMatrix.set(it.matrix) }
                    mode = if (selected != null) DRAG else NONE
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (piece != null && mode == DRAG && event.pointerCount == 2) {
                mode = ZOOM
                // At least 1, so the zoom ratio cannot divide by zero.
                startDistance = max(spread(event), 1f)
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                startMatrix.set(piece.matrix)
            }
            MotionEvent.ACTION_MOVE -> when {
                mode == DRAG && piece != null -> {
                    // The matrix is reset to the start and moved by the whole offset from the down
                    // point, so rounding does not build up.
                    piece.matrix.set(startMatrix)
                    piece.matrix.postTranslate(event.x - downX, event.y - downY)
                }
                mode == ZOOM && piece != null && event.pointerCount >= 2 -> {
                    val scale = spread(event) / startDistance
                    piece.matrix.set(startMatrix)
                    // Pivots on the midpoint saved at the second finger, so moving both fingers
                    // together does not pan. A spread growing from 100 to 200 px doubles the
                    // piece.
                    piece.matrix.postScale(scale, scale, mid.x, mid.y)
                }
                mode == LINE -> handlingLine?.let { l ->
                    val d = if (l.horizontal) (event.y - lastY) / bounds.height() else (event.x - lastX) / bounds.width()
                    if (layout.moveLine(l, d)) pieces.forEachIndexed { i, p -> fill(p, i, p.matrix) }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Pan and zoom may have left a gap, so the piece animates back to cover its area.
                if ((mode == DRAG || mode == ZOOM) && piece != null) animateFill(piece)
                mode = NONE
                handlingLine = null
            }
        }
        lastX = event.x
        lastY = event.y
        invalidate()
        return true
    }

    companion object {
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2
        private const val LINE = 3
        private const val E = 1e-4f
    }
}
