/*
 * Draws a white bottom navigation background whose top edge dips into a curved notch centred at
 * nine tenths of the width, or, when the curve is off, a plain bar with rounded top corners.
 * onSizeChanged computes the notch anchor and control points into shared Point fields, rebuilds
 * curvePath from them and invalidates, and onDraw fills that path. setShowCurve switches the mode,
 * recomputes curveDepth from the current width and reruns the same path build. The geometry
 * depends on the view already having a size, because at construction width is still 0 and
 * curveDepth becomes 0.
 */
package com.app.nobrokerhood.utilities

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.util.dpToPx

class BottomNavigationViewCustom constructor(context: Context?, attrs: AttributeSet?) :
    BottomNavigationView(context!!, attrs) {

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var curvePath: Path? = null

    /**
     * Notch size in raw pixels, not dp; every notch offset below is a multiple or fraction of it.
     */
    private val notchWidth = 64

    /**
     * vars for clean drawing
     */
    private val leftNotchPoint = Point()
    private val notchCenter = Point()
    private val leftControlPointA = Point()
    private val leftControlPointB = Point()

    private val rightControlPointA = Point()
    private val rightControlPointB = Point()
    private val rightNotchPoint = Point()

    /**
     * Assigned the same Point object as notchCenter rather than a copy, so the right curve always
     * starts from the notch centre.
     */
    private var activeNotchPoint = Point()

    private val shadowPath = Path()

    private var showCurve = true
    private var curveDepth = 180f

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        maskFilter = BlurMaskFilter(8f, BlurMaskFilter.Blur.OUTER)
    }

    init {
        initCurve()
    }

    /**
     * Runs both at construction and from setShowCurve, so curveDepth only gets a real value on the
     * later call, for example a 1080 px wide view gives 1080 / 6 = 180.
     */
    private fun initCurve() {
        curvePath = Path()

        // The view background is transparent so that only the filled path is visible and the notch
        // shows whatever lies behind the bar.
        setBackgroundColor(Color.TRANSPARENT)
        elevation = context.dpToPx(50).toFloat()
        // BottomNavigationView is a ViewGroup, which skips onDraw by default, so without this the
        // path would never be painted.
        setWillNotDraw(false)
        curveDepth = (width / 6).toFloat()
    }

    override fun onDraw(canvas: Canvas){
        super.onDraw(canvas)

        curvePath?.let {
            canvas.drawPath(it, this.fillPaint)
        }
        canvas.drawPath(shadowPath, this.shadowPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewWidth = width
        viewHeight = height

        // get used variables
        val centerWidth = viewWidth * 9 / 10

        if (showCurve) {
            leftNotchPoint.set(
                centerWidth - notchWidth * 2 - notchWidth / 3, 0
            )
            notchCenter.set(centerWidth, notchWidth + notchWidth / 2)
            activeNotchPoint = notchCenter
            rightNotchPoint.set(centerWidth + notchWidth * 2 + notchWidth / 3, 0)

            // The control points keep the tangents flat at both ends, with y 0 at the rim and y 96
            // at the centre; for the 1080 px case they are (903, 0), (908, 96), (1036, 96) and
            // (1041, 0).
            leftControlPointA.set(
                leftNotchPoint.x + notchWidth + notchWidth / 4,
                leftNotchPoint.y
            )
            leftControlPointB.set(
                notchCenter.x - notchWidth * 2 +  notchWidth,
                notchCenter.y
            )
            rightControlPointA.set(
                activeNotchPoint.x + notchWidth * 2 - notchWidth,
                activeNotchPoint.y
            )
            rightControlPointB.set(
                rightNotchPoint.x - notchWidth - notchWidth / 4, rightNotchPoint.y
            )
        } else {
            // All notch points collapse to the origin, so the two cubics below become zero-length
            // curves at (0, 0) and the top edge carries no dip.
            leftNotchPoint.set(0, 0)
            notchCenter.set(0,0)
            activeNotchPoint = notchCenter
            rightNotchPoint.set(0, 0)

            leftControlPointA.set(0, 0)
            leftControlPointB.set(0, 0)
            rightControlPointA.set(0, 0)
            rightControlPointB.set(0, 0)
        }


        curvePath?.reset()

        // draw with these values and calculation
        /**
         * make curve
         *          ___
         *         /   \
         */
        curvePath?.moveTo(curveDepth, 0f)

        curvePath?.lineTo(leftNotchPoint.x.toFloat(), leftNotchPoint.y.toFloat())
        curvePath?.cubicTo(
            leftControlPointA.x.toFloat(), leftControlPointA.y.toFloat(),
            leftControlPointB.x.toFloat(), leftControlPointB.y.toFloat(),
            notchCenter.x.toFloat(), notchCenter.y.toFloat()
        )
        curvePath?.cubicTo(
            rightControlPointA.x.toFloat(),
            rightControlPointA.y.toFloat(),
            rightControlPointB.x.toFloat(), rightControlPointB.y.toFloat(),
            rightNotchPoint.x.toFloat(), rightNotchPoint.y.toFloat()
        )

        if (showCurve) {
            /**
             *   ___~~~___
             *  /   \   /   \
             */
            curvePath?.lineTo(viewWidth.toFloat(), 0f)
        } else {
            /**
             *   ___~~~__
             *  /
             */
            curvePath?.lineTo(viewWidth - curveDepth, 0f)
            // Both control points sit on the top-right corner, which turns the corner into a
            // rounded arc of radius curveDepth ending at (viewWidth, curveDepth).
            curvePath?.cubicTo(
                viewWidth.toFloat(), 0f,
                viewWidth.toFloat(), 0f, viewWidth.toFloat(), curveDepth
            )
        }


        /**
         *                |
         *                |
         *                ^
         */
        curvePath?.lineTo(viewWidth.toFloat(), viewHeight.toFloat())

        /**
         *                __
         *                  |
         *                  ^
         */
        curvePath?.lineTo(0f, viewHeight.toFloat())

        /*
         *      /---
         *     |
         */
        curvePath?.lineTo(0f, curveDepth)

        /*
         *     /---
         *    |
         */
        curvePath?.cubicTo(0f, 0f, 0f, 0f, curveDepth.toFloat(), 0f)
        /**
         *     /---
         *    |   |
         *    ^_ _^
         *
         */
        curvePath?.close()


        // The rebuilt path is only painted on the next draw pass, so this is needed whenever the
        // geometry changes outside a layout pass.
        invalidate()
    }

    fun setShowCurve(showCurve: Boolean) {
        this.showCurve = showCurve
        initCurve()
        // Passing the current size as both new and old size rebuilds the path with the new mode
        // without waiting for a real resize.
        onSizeChanged(width, height, width, height)
    }


}
