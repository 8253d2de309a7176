package com.fensaza.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of drawables (icons) that a MultiDrawableTextInputLayout places at the end of its edit
 * text.
 */
class DrawablesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
