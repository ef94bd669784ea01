/*
 * Shows one entered digit briefly, then swaps it for a centered filled dot and reports completion.
 * showText stores the callback and posts the view itself as a Runnable for 200 ms later; run
 * clears the text, turns the dot on and calls the callback another 100 ms on. reset clears the
 * text and the dot and cancels a pending run.
 */
package com.lorvaria.cleaner.applocker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import com.lorvaria.cleaner.R

/**
 * 输入密码控件
 */
class PassWordTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr), Runnable {
    /**
     * White, filled, anti-aliased; created on first draw or first setPointColor call.
     */
    private val paint: Paint by lazy {
        return@lazy Paint().apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private var dotVisible = false

    /**
     * Replaced on each showText call and invoked from run.
     */
    private var onComplete: () -> Unit = {}

    /**
     * 恢复成默认状态
     */
    fun reset() {
        super.setText("")
        dotVisible = false
        // Cancels only the pending run; a completion already posted from run is a separate
        // callback.
        handler?.removeCallbacks(this)
        invalidate()
    }

    /**
     * 显示数字
     * @param text 数字
     */
    fun showText(text: String, block: () -> Unit) {
        super.setText(text)
        dotVisible = false
        onComplete = block
        // Example: the digit shows at 0 ms, becomes a dot at 200 ms, and the callback fires at
        // about 300 ms.
        handler?.postDelayed(this, 200)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (dotVisible) {
            val dx = this.measuredWidth
            val dy = this.measuredHeight

            // Centers with integer halves of the measured size, so a width of 45 px gives x = 22.
            canvas?.drawCircle(
                (dx /2).toFloat(),
                (dy / 2).toFloat(),
                resources.getDimension(R.dimen.dp_4), paint
            )
        }

    }

    override fun run() {
        super.setText("")
        dotVisible = true
        invalidate()
        handler?.postDelayed(
            {
                onComplete()
            },
            100
        )
    }

    /**
     * 设置指示点颜色
     * @param color 颜色
     */
    fun setPointColor(@ColorInt color: Int) {
        // Takes effect on the next draw; this call does not invalidate.
        paint.color = color
    }
}
