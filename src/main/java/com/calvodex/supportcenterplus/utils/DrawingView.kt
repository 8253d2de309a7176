/*
 * Lets the user draw strokes with a finger and keeps the finished ones in an offscreen bitmap.
 * Touch events build the current stroke in mPath, smoothing it with quadratic curves. onDraw
 * paints the bitmap and then the stroke in progress, and on release the stroke is drawn onto the
 * bitmap's canvas. Pen strokes are also collected in mPath1, so changeStrokeWidth can clear the
 * bitmap and redraw them. Eraser mode paints wide white strokes that are not collected.
 */
package com.calvodex.supportcenterplus.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class DrawingView : View {
    private lateinit var mBitmap: Bitmap
    /**
     * Null until the first onSizeChanged; clearAll, setDefaultColor and changeStrokeWidth skip
     * their canvas work while it is null.
     */
    private var mCanvas: Canvas? = null
    private lateinit var mPath: Path
    // all finished strokes, redrawn when the stroke width changes
    private lateinit var mPath1: Path
    private lateinit var mBitmapPaint: Paint
    private var defaultColor: Int = 0
    /**
     * Only the one-argument constructor assigns this.
     */
    internal lateinit var context: Context
    private lateinit  var mPaint: Paint
    /**
     * Last accepted touch point, used as the control point of the next curve segment.
     */
    private var mX: Float = 0.toFloat()
    private var mY: Float = 0.toFloat()
    /**
     * Set by the first move, so a tap alone does not count; cleared by clearAll.
     */
    private var isDrawn =false
    private var canDraw = true
    private var isEraser : Boolean = false
    /**
     * Pen width restored when leaving eraser mode. The paint starts at 3 from init until
     * setIsEraser(false) or changeStrokeWidth applies this value.
     */
    private var drawingWidth = 8

    constructor(c: Context) : super(c) {
        init()
        context = c
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun isDrawn(): Boolean {
        return isDrawn
    }

    private fun init() {
        mPath = Path()
        mPath1 = Path()
        defaultColor = Color.BLACK
        mBitmapPaint = Paint(Paint.DITHER_FLAG)
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.isDither = true
        mPaint.color = defaultColor
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeJoin = Paint.Join.ROUND
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = 3f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new bitmap replaces the old one on each size change, so its committed pixels are not
        // carried over, while mPath1 still holds the strokes.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mCanvas = Canvas(mBitmap)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When drawing is switched off, neither the bitmap nor the current stroke is painted.
        if (canDraw) {
            canvas.drawBitmap(mBitmap, 0f, 0f, mBitmapPaint)
            canvas.drawPath(mPath, mPaint)
        }
    }

    private fun touchStart(x: Float, y: Float) {
        // Drops any unfinished path and starts a new stroke at the touch point.
        mPath.reset()
        mPath.moveTo(x, y)
        mX = x
        mY = y
    }

    private fun touchMove(x: Float, y: Float) {
        val dx = Math.abs(x - mX)
        val dy = Math.abs(y - mY)
        // Moves under 4 on both axes are skipped. From (10,10), (12,13) is ignored, while (15,11)
        // adds a curve with control point (10,10) that ends at the midpoint (12.5,10.5).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2)
            mX = x
            mY = y
        }
    }

    private fun touchUp() {
        // Closes the stroke at the last point taken, commits it to the bitmap and saves pen
        // strokes in mPath1 for later redraws.
        mPath.lineTo(mX, mY)
        mCanvas!!.drawPath(mPath, mPaint)
        if (!isEraser) mPath1.addPath(mPath)
        mPath.reset()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Other actions, such as cancel, are ignored, but the event is still consumed.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStart(x, y)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                isDrawn = true
                touchMove(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touchUp()
                invalidate()
            }
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true
    }

    fun setCanDraw(canDraw: Boolean) {
        this.canDraw = canDraw
    }

    fun setIsEraser(isEraser: Boolean) {
        this.isEraser=isEraser
        if(isEraser) {
            // The eraser paints opaque white at 15 rather than clearing pixels.
            mPaint.color = Color.WHITE
            mPaint.strokeWidth = 15f
        }else{
            mPaint.color = defaultColor
            mPaint.strokeWidth = drawingWidth.toFloat()
        }
    }

    fun clearAll() {
        isDrawn = false
        if (mCanvas != null) {
            mPath.reset()
            mPath1.reset()
            // CLEAR mode makes the whole bitmap transparent.
            mCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            invalidate()
        }
    }

    fun setDefaultColor(color: Int) {
        defaultColor = color
        mPaint.color = defaultColor
        if (mCanvas != null) {
            // SRC_ATOP paints only over pixels already drawn, so every existing mark, white eraser
            // marks included, takes the new color.
            mCanvas!!.drawColor(defaultColor, PorterDuff.Mode.SRC_ATOP)
            invalidate()
        }
    }

    fun changeStrokeWidth(num:Int){
        // Adds 3, so num 5 gives a width of 8. All saved strokes are then redrawn at that width in
        // the pen color.
        drawingWidth=num+3
        if (!isEraser) mPaint.strokeWidth=drawingWidth.toFloat()
        if (mCanvas != null) {
            mCanvas!!.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // Using a copy leaves mPaint's color and width, for example eraser white, unchanged
            // while the redraw uses the pen color.
            val penPaint = Paint(mPaint)
            penPaint.color = defaultColor
            penPaint.strokeWidth = drawingWidth.toFloat()
            // Eraser strokes are not in mPath1, so they are gone after this redraw.
            mCanvas!!.drawPath(mPath1, penPaint)
            invalidate()
        }
    }

    companion object {
        /**
         * Minimum movement on at least one axis before a new curve segment is added.
         */
        private const val TOUCH_TOLERANCE = 4f
    }
}
