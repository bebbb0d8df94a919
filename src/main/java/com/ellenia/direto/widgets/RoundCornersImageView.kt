/*
 * Clips the canvas to a rounded rectangle covering the view before ImageView draws, so the
 * picture's corners are cut round.
 */
package com.ellenia.direto.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView that draws its picture with rounded corners.
 */
class RoundCornersImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /**
     * 12 dp in pixels: a density of 2.0 gives 24 px.
     */
    private val radius = 12 * resources.displayMetrics.density
    private val corners = Path()

    override fun onDraw(canvas: Canvas) {
        // The path is reused, so it is rebuilt on each draw from the current size.
        corners.reset()
        corners.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, Path.Direction.CW)
        canvas.clipPath(corners)
        super.onDraw(canvas)
    }
}
