// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, not served by the
// registry). Callers name only WHEEL_TYPE; ColorPickerDialogBuilder shows this view: a grid of
// colour swatches built in code (a row per shade of `density` hues, then a row of greys), the
// tapped swatch outlined, and an optional alpha slider.
package com.flask.colorpicker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.SeekBar

class ColorPickerView(context: Context, density: Int, initialColor: Int, showAlphaSlider: Boolean) :
    LinearLayout(context) {

    enum class WHEEL_TYPE { FLOWER }

    private var pickedRgb = initialColor or 0xFF000000.toInt()
    private var alpha255 = Color.alpha(initialColor).takeIf { showAlphaSlider } ?: 255
    private val swatches = ArrayList<View>()

    /** The picked colour, with the slider's alpha when the slider is shown. */
    val selectedColor: Int
        get() = (pickedRgb and 0x00FFFFFF) or (alpha255 shl 24)

    /** Every colour the grid offers. */
    val allColors: Array<Int?>
        get() = swatches.map { it.tag as Int? }.toTypedArray()

    init {
        orientation = VERTICAL
        val pad = dp(16)
        setPadding(pad, pad, pad, pad)
        // Density sets the column count here; in the QuadFlask library it sets how densely the
        // colour wheel is drawn.
        val grid = GridLayout(context).apply { columnCount = density }
        val colors = ArrayList<Int>()
        for (value in floatArrayOf(0.4f, 0.7f, 1f)) {
            for (i in 0 until density) colors.add(Color.HSVToColor(floatArrayOf(360f * i / density, 1f, value)))
        }
        for (saturation in floatArrayOf(0.5f, 0.25f)) {
            for (i in 0 until density) colors.add(Color.HSVToColor(floatArrayOf(360f * i / density, saturation, 1f)))
        }
        for (i in 0 until density) {
            val level = 255 * i / (density - 1).coerceAtLeast(1)
            colors.add(Color.rgb(level, level, level))
        }
        for (color in colors) {
            val swatch = View(context)
            swatch.tag = color
            // The columns share the dialog's width equally.
            swatch.layoutParams = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply {
                width = 0; height = dp(24); setMargins(dp(2), dp(2), dp(2), dp(2))
            }
            swatch.setOnClickListener { pick(color) }
            swatches.add(swatch)
            grid.addView(swatch)
        }
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        if (showAlphaSlider) {
            addView(SeekBar(context).apply {
                max = 255
                progress = alpha255
                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        alpha255 = progress
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}
                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                })
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        pick(pickedRgb)
    }

    private fun pick(color: Int) {
        pickedRgb = color
        for (swatch in swatches) {
            val picked = swatch.tag == color
            swatch.background = GradientDrawable().apply {
                setColor(swatch.tag as Int)
                // The picked swatch gets a thick outline in the contrasting grey.
                setStroke(if (picked) dp(3) else dp(1), if (picked) Color.DKGRAY else Color.LTGRAY)
            }
        }
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
