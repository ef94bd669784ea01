/*
 * Drives the number pad with one pending request at a time. ask() sets the prompt, the digit boxes
 * and the handler for a full entry, and onDigit fills the boxes from left to right, then hands the
 * finished entry to that handler. show() compares the entry with the given password, and
 * askNewPassWord() compares two entries with each other.
 */
package com.lorvaria.cleaner.applocker

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.utils.AppContextHolder

/**
 * The overlay that asks for the app locker's password over a protected app: the app's name, one
 * PassWordTextView per digit of the password and a number pad (a gesture password is tapped in as
 * the same digits). The right password calls back with 1; a wrong one clears the digits and asks
 * again. The locker's password screen also sets a new password with it (askNewPassWord).
 */
class AppLockView(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context)
    private val tipView = TextView(context)
    private val digitsView = LinearLayout(context)
    private val entered = StringBuilder()
    private var onEntered: (String) -> Unit = {}
    private var forgetPasswordBlock: () -> Unit = {}
    /**
     * Made after forgetPasswordBlock, and the key reads that field only when tapped, so
     * setForgetPasswordBlock works at any time after construction.
     */
    private val forgetView = padKey("忘记密码") { forgetPasswordBlock() }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(ContextCompat.getColor(context, R.color.lockscreen_bg))
        titleView.setTextColor(Color.WHITE)
        titleView.textSize = 20f
        tipView.setTextColor(Color.WHITE)
        addView(titleView)
        addView(digitsView)
        addView(tipView)
        val pad = GridLayout(context)
        pad.columnCount = 3
        // In three columns the keys fall into rows 1-2-3, 4-5-6 and 7-8-9, with 0 alone at the
        // start of a fourth row.
        for (digit in "1234567890") {
            pad.addView(padKey(digit.toString()) { onDigit(digit) })
        }
        addView(pad)
        addView(forgetView)
    }

    private fun padKey(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        textSize = 24f
        setPadding(48, 24, 48, 24)
        setOnClickListener { onClick() }
    }

    fun setForgetPasswordBlock(block: () -> Unit) {
        forgetPasswordBlock = block
    }

    fun show(packageName: String, passWordType: Int?, passWord: String?, callback: (Int) -> Unit) {
        titleView.text = AppContextHolder.getAppName(context, packageName)
        // There is one box per character of the password. With a null or empty password no boxes
        // are made, and onDigit ignores every key.
        ask("请输入密码", (passWord ?: "").length) { input ->
            if (input == passWord) callback(1) else tipView.text = "密码错误，请重试"
        }
    }

    /** Asks for a new password of [length] digits twice; hands it on once both entries are the same. */
    fun askNewPassWord(length: Int, callback: (String) -> Unit) {
        forgetView.visibility = GONE
        // Kept in the closure across entries, and null means the next entry is the first. 1234
        // then 1234 hands on 1234; 1234 then 5678 starts over.
        var first: String? = null
        ask(context.getString(R.string.applocker_new_password), length) { input ->
            when (first) {
                null -> {
                    first = input
                    tipView.setText(R.string.applocker_password_again)
                }
                input -> callback(input)
                else -> {
                    first = null
                    tipView.setText(R.string.applocker_password_differs)
                }
            }
        }
    }

    private fun ask(tip: String, length: Int, onEntered: (String) -> Unit) {
        tipView.text = tip
        this.onEntered = onEntered
        // Clearing the buffer and rebuilding the boxes drops any half-typed entry of the earlier
        // request.
        entered.setLength(0)
        digitsView.removeAllViews()
        repeat(length) {
            digitsView.addView(PassWordTextView(context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                textSize = 24f
            }, LayoutParams(120, 120))
        }
    }

    private fun onDigit(digit: Char) {
        // While the buffer is full, further keys are ignored until the last digit's showText block
        // clears it.
        if (entered.length >= digitsView.childCount) return
        val digitView = digitsView.getChildAt(entered.length) as PassWordTextView
        entered.append(digit)
        // Taken now, so only the box that completes the entry submits it from its showText block.
        val last = entered.length == digitsView.childCount
        digitView.showText(digit.toString()) {
            if (!last) return@showText
            val input = entered.toString()
            // The entry is copied out and the boxes are reset before the handler runs, so nothing
            // here undoes a handler that calls ask() or sets a tip.
            entered.setLength(0)
            for (i in 0 until digitsView.childCount) (digitsView.getChildAt(i) as PassWordTextView).reset()
            onEntered(input)
        }
    }
}
