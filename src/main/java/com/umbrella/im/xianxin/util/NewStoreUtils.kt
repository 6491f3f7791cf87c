/*
 * getTagText wraps only the tag in TagSpan, which replaces the tag's normal drawing with an
 * outlined rounded frame and its own text colour; the space and text appended after it are drawn
 * unstyled.
 */
package com.umbrella.im.xianxin.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan

/** Texts of the mall's lists. */
object NewStoreUtils {

    /** text led by tag, drawn in textColor inside a rounded frame of bgColor. */
    fun getTagText(tag: String, text: String?, context: Context, textColor: Int, bgColor: Int): CharSequence {
        val density = context.resources.displayMetrics.density
        return SpannableStringBuilder(tag).apply {
            setSpan(TagSpan(textColor, bgColor, density), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ").append(text ?: "")
        }
    }

    private class TagSpan(private val textColor: Int, private val bgColor: Int, private val density: Float) : ReplacementSpan() {
        /**
         * The width is the tag's text plus 8 dp, 4 dp on each side; for example, a 30 px tag at
         * density 2 takes 46 px. fm is left unchanged, so the line height is not affected.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
            (paint.measureText(text, start, end) + 8 * density).toInt()

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val width = paint.measureText(text, start, end) + 8 * density
            // Working on copies leaves the shared paint's colour and style unchanged for the text
            // after the span; STROKE with a width of 1 dp draws only the outline.
            val frame = Paint(paint).apply { color = bgColor; style = Paint.Style.STROKE; strokeWidth = density }
            canvas.drawRoundRect(RectF(x, top.toFloat(), x + width, bottom.toFloat()), 3 * density, 3 * density, frame)
            val label = Paint(paint).apply { color = textColor }
            // The text starts 4 dp in and sits on the line's baseline y.
            canvas.drawText(text, start, end, x + 4 * density, y.toFloat(), label)
        }
    }
}
