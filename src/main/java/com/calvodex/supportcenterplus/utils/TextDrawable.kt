/*
 * Draws an oval filled with the given colour and writes the text centred on it in white bold. The
 * text size follows the drawable's bounds each time it draws. Instances come only through
 * Builder.buildRound.
 */
package com.calvodex.supportcenterplus.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import kotlin.math.min

/**
 * A filled circle with a short text (an initial) drawn in its centre.
 */
class TextDrawable private constructor(private val text: String, color: Int) : ShapeDrawable(OvalShape()) {

    /**
     * White, bold and centred on x, so drawText can use the bounds' centre directly.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    init {
        // ShapeDrawable's own paint fills the oval.
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        // Half the smaller side: bounds of 96 by 64 give text size 32.
        textPaint.textSize = min(r.width(), r.height()) / 2f
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and puts the glyphs' middle on the centre.
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    class Builder {
        fun buildRound(text: String, color: Int): TextDrawable = TextDrawable(text, color)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
