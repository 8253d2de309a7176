// Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder and its
// ColorPickerClickListener (QuadFlask colorpicker, not served by the registry), with the members
// SignOffActivity, RichTextEditorActivity and MEMRichTextEditorFragment call: an AlertDialog
// holding a ColorPickerView; OK hands the picked colour to the caller's listener.
package com.flask.colorpicker.builder

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.flask.colorpicker.ColorPickerView

fun interface ColorPickerClickListener {
    fun onClick(dialog: DialogInterface, lastSelectedColor: Int, allColors: Array<Int?>)
}

class ColorPickerDialogBuilder private constructor(context: Context, theme: Int) {

    private val builder = if (theme == 0) AlertDialog.Builder(context) else AlertDialog.Builder(context, theme)
    private var initialColor = 0xFF000000.toInt()
    private var density = 8
    private var showAlphaSlider = false
    private var positiveText: CharSequence? = null
    private var positiveListener: ColorPickerClickListener? = null

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun initialColor(color: Int) = apply { initialColor = color }

    // FLOWER is the only type; the swatch grid stands for it.
    fun wheelType(type: ColorPickerView.WHEEL_TYPE) = this

    /**
     * In the library, density sets the number of points in the colour wheel; in this stub, it sets
     * the grid's columns and the hues in each row.
     */
    fun density(density: Int) = apply { this.density = density }

    fun showAlphaSlider(show: Boolean) = apply { showAlphaSlider = show }

    fun setPositiveButton(text: CharSequence, onClickListener: ColorPickerClickListener) = apply {
        positiveText = text
        positiveListener = onClickListener
    }

    fun setPositiveButton(textId: Int, onClickListener: ColorPickerClickListener) =
        setPositiveButton(builder.context.getString(textId), onClickListener)

    fun setNegativeButton(text: CharSequence, onClickListener: DialogInterface.OnClickListener) =
        apply { builder.setNegativeButton(text, onClickListener) }

    fun setNegativeButton(textId: Int, onClickListener: DialogInterface.OnClickListener) =
        apply { builder.setNegativeButton(textId, onClickListener) }

    fun build(): AlertDialog {
        val pickerView = ColorPickerView(builder.context, density, initialColor, showAlphaSlider)
        builder.setView(pickerView)
        positiveListener?.let { listener ->
            builder.setPositiveButton(positiveText) { dialog, _ ->
                listener.onClick(dialog, pickerView.selectedColor, pickerView.allColors)
            }
        }
        return builder.create()
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = ColorPickerDialogBuilder(context, 0)

        @JvmStatic
        fun with(context: Context, theme: Int) = ColorPickerDialogBuilder(context, theme)
    }
}
