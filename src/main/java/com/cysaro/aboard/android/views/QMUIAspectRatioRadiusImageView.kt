/*
 * Only measuring changes: once setRadio stores two positive numbers, the measured height is
 * derived from the offered width and the height spec is ignored.
 */
package com.cysaro.aboard.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * A rounded image whose height follows a width:height ratio set before the picture loads, so the
 * row keeps its size while loading. A ratio of 0 or less measures as a plain image.
 */
class QMUIAspectRatioRadiusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : QMUIRadiusImageView(context, attrs) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    fun setRadio(width: Int, height: Int) {
        ratioWidth = width
        ratioHeight = height
        // requestLayout lets a ratio set after layout take effect on the next pass.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        // Integer division truncates: a width of 1080 with setRadio(16, 9) gives 1080 * 9 / 16 =
        // 607.
        val height = width * ratioHeight / ratioWidth
        setMeasuredDimension(width, height)
    }
}
