/*
 * Kotlin extension functions, gathered into a JVM class named UiUtilsKt, for view appearance and
 * state. They cover colour filters and theme colours, mandatory markers, enabling and dimming,
 * fades, keyboard hiding, dp conversion and a confirm dialog. Each disableView sets isEnabled to
 * false and then calls the matching disableUI for the alpha. The TextInputLayout variants also
 * switch their inner EditText. UiUtils relies on createColorFilterCompat to retint edited fields.
 */
@file:JvmName("UiUtilsKt")

package com.calvodex.supportcenterplus.request.add.v14.common

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.supportcenterplus.R

/**
 * SRC_ATOP paints the resource colour over the drawable while keeping the drawable's own
 * transparent areas.
 */
fun Context.createColorFilterCompat(id: Int) = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, id), BlendModeCompat.SRC_ATOP)

fun View.shakeAnimation(context: Context) {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_shake))
}

/**
 * Replaces every existing input filter with this single length filter.
 */
fun EditText.setMaxLength(maxLength: Int) {
    val editFilters = arrayOfNulls<InputFilter>(1)
    editFilters[0] = InputFilter.LengthFilter(maxLength)
    filters = editFilters
}

/**
 * The "* " prefix is both the marker and the test for it, so repeating the current state changes
 * nothing. For example, hint "Subject" with true becomes "* Subject", with the first two
 * characters red, and false turns it back into "Subject".
 */
fun TextInputLayout.setMandatory(isMandatory: Boolean) {
    val hint = hint?.toString() ?: ""
    val containsAsterisk = hint.startsWith("* ")
    if (containsAsterisk != isMandatory) {
        if (isMandatory) {
            val spannableString = SpannableStringBuilder()
            val text=SpannableString("* ")
            val boldSpan = ForegroundColorSpan(Color.RED)
            spannableString.append(text).setSpan(
                boldSpan,
                0,
                text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.append(hint)
            this.hint = SpannedString(spannableString)
        } else {
            // Works on the plain string, so the red span is dropped along with the prefix, and the
            // helper text is cleared too.
            this.hint = hint.replaceFirst("* ", "")
            this.helperText=null
        }
    }
}

fun View.disableView(isNestedView:Boolean = false) {
    isEnabled = false
    disableUI(isNestedView)
}

/**
 * Nested views stay fully opaque, and others drop to 0.7 alpha.
 */
fun View.disableUI(isNestedView:Boolean = false) {
    alpha = run {
        if (isNestedView) 1.0f
        else 0.7f
    }
}

/**
 * Extension calls resolve by static type, so a Button held as a View gets the View version's 0.7
 * rather than 0.4.
 */
fun Button.disableView(isNestedView:Boolean = false) {
    isEnabled = false
    disableUI(isNestedView)
}


fun Button.disableUI(isNestedView:Boolean = false) {
    alpha = run {
        if (isNestedView) 1.0f
        else 0.4f
    }
}

fun View.enableUI() {
    alpha = 1.0f
}
fun View.enableView() {
    isEnabled = true
    enableUI()
}

/**
 * The layout is dimmed to 0.7, and its EditText is disabled with its own 0.7 alpha.
 */
fun TextInputLayout.disableView() {
    isEnabled = false
    alpha = 0.7f
    editText?.disableView(false)
}


fun TextInputLayout.enableView() {
    isEnabled = true
    alpha = 1.0f
    editText?.enableView()
}

@ColorInt
fun Context.getColorFromAttribute(@AttrRes attrColor: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrColor, typedValue, true)
    // Reads the attribute again from the style it resolved to, returning -1 when it yields no
    // colour. The typed array must be recycled before returning.
    val typedArray = this.obtainStyledAttributes(typedValue.data, intArrayOf(attrColor))
    val color = typedArray.getColor(0, -1)
    typedArray.recycle()
    return color
}

fun View.hideKeyBoard() {
    // The safe cast makes this a no-op if the service is not an InputMethodManager.
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun Context.convertDpToPx(dp: Float): Float {
    // For example, at density 2.75, 16dp returns 44px.
    val metrics = resources.displayMetrics.density
    return dp * metrics
}

fun TextView.setMandatory(isMandatory: Boolean) {
    val text = text?.toString() ?: ""
    val containsAsterisk = text.endsWith(" *")
    if (containsAsterisk != isMandatory) {
        if (isMandatory) {
            val spannableString = SpannableStringBuilder()
            spannableString.append(text)
            val asterisk=SpannableString(" *")
            val boldSpan = ForegroundColorSpan(Color.RED)
            // start is taken before appending, so only the " *" suffix is red. For example,
            // "Priority" becomes "Priority *" with the last two characters coloured.
            val start = spannableString.length
            spannableString.append(asterisk).setSpan(
                boldSpan,
                start,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this.text = SpannedString(spannableString)
        } else {
            this.text = text.replaceFirst(" *", "")
        }
    }
}

/**
 * Each omitted argument defaults to the current drawable at that index, so one side can be
 * replaced alone.
 */
fun TextView.updateDrawable(start: Drawable? = compoundDrawables[0], top: Drawable? = compoundDrawables[1], end: Drawable? = compoundDrawables[2], bottom: Drawable? = compoundDrawables[3]){
    setCompoundDrawablesRelativeWithIntrinsicBounds(start,top,end,bottom)
}

fun Context.getColorCompat(color: Int) = ContextCompat.getColor(this, color)

fun View.fadeOutHideAnimation() {
    val fadeOut = AlphaAnimation(1.0f, 0.0f).apply {
        duration = 300
    }
    fadeOut.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {

        }

        // The animation does not keep its end state, so without setting INVISIBLE here the view
        // would reappear at full opacity after the 300 ms fade.
        override fun onAnimationEnd(animation: Animation) {
            this@fadeOutHideAnimation.visibility = View.INVISIBLE
        }

        override fun onAnimationStart(animation: Animation) {
        }
    })
    startAnimation(fadeOut)
}


fun View.fadeInShowAnimation() {
    val fadeOut = AlphaAnimation(0.0f, 1.0f).apply {
        duration = 1200
    }
    // Made visible before the 1200 ms fade starts; otherwise a hidden view would animate unseen.
    this.visibility= View.VISIBLE
    startAnimation(fadeOut)
}

// Asks the user to confirm a change; onConfirm runs only on the positive answer.
fun Context.showConsentAlertDialog(message: Int, onConfirm: () -> Unit) {
    MaterialAlertDialogBuilder(this)
        .setMessage(message)
        .setPositiveButton(R.string.scp_mobile_general_ok) { _: DialogInterface, _: Int -> onConfirm() }
        .setNegativeButton(R.string.scp_mobile_general_cancel, null)
        .show()
}
