package com.fensaza.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import com.google.android.material.textfield.TextInputLayout

/**
This class supports showing multiple drawables on the end of the TextInputLayout.
The `endIconMode` attribute of TextInputLayout only supports one drawable in case
you want to display multiple drawables on top of each other this will be the most suitable class to use

Example UI
   ________________________
 > Target text       |--|  |

Here |-| represent the layout where users can place multiple drawables

To Create UI user can use following xml structure.
```<com.fensaza.views.MultiDrawableTextInputLayout
        android:id="@+id/mdTextInputLayout"
        android:layout_width="match_parent"
        android:layout_height="wrap_content"
        android:layout_margin="8dp"
        android:hint="Multi text input layout">

        <com.fensaza.views.DrawablesLayout
            android:id="@+id/multiDrawableOptions"
            visibleDrawablesCount="2"
            android:layout_width="wrap_content"
            android:layout_height="match_parent"
            android:layout_gravity="center_vertical"
            android:orientation="horizontal">

            <ImageView
                android:id="@+id/iconGreen"
                android:layout_width="48dp"
                android:layout_height="48dp"
                android:background="?attr/selectableItemBackground"
                android:scaleType="center"
                android:src="@drawable/ic_stat_accepted_green" />

            <ImageView
                android:id="@+id/iconRed"
                android:layout_width="48dp"
                android:layout_height="48dp"
                android:background="?attr/selectableItemBackground"
                android:scaleType="center"
                android:src="@drawable/ic_stat_failed_red" />

            <ImageView
                android:id="@+id/iconYellow"
                android:layout_width="48dp"
                android:layout_height="48dp"
                android:background="?attr/selectableItemBackground"
                android:scaleType="center"
                android:src="@drawable/ic_file_download_pdf" />

            <ImageView
                android:id="@+id/iconHelp"
                android:layout_width="48dp"
                android:layout_height="48dp"
                android:background="?attr/selectableItemBackground"
                android:scaleType="center"
                android:src="@drawable/ic_mtrl_help_icon" />

        </com.fensaza.views.DrawablesLayout>

    </com.fensaza.views.MultiDrawableTextInputLayout>
```
 */
class MultiDrawableTextInputLayout : TextInputLayout {

    constructor(context: Context) : super(context) {
        // Only the code-only constructor assigns an id here; the XML constructors keep whatever id
        // the attributes give.
        id = View.generateViewId()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private lateinit var layoutFrame: FrameLayout
    private lateinit var drawablesLayout: DrawablesLayout


    /**
     * Inflated children arrive here one by one. The FrameLayout is kept as the host for the
     * drawables, and a DrawablesLayout is never added directly to this layout: it is placed inside
     * that frame instead.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is FrameLayout) {
            layoutFrame = child
        } else if (child is DrawablesLayout) {
            drawablesLayout = child
            // This relies on the FrameLayout having been added first; if a DrawablesLayout arrives
            // before it, the uninitialised layoutFrame makes this call throw.
            setLayoutToRight(child)
            return
        }
        super.addView(child, index, params)
        if (child is EditText && ::drawablesLayout.isInitialized) {
            setLayoutToRight(drawablesLayout)
        }
    }

    /**
    This function hides the view and updates the layout frame as well.
     */
    fun hideAndUpdateMargins(hideableView: View){
        // Calling this before a DrawablesLayout child has been added throws, because
        // drawablesLayout is still uninitialised.
        hideableView.visibility = View.GONE
        // Hiding an icon shrinks the drawables layout, so the end padding on the edit text must be
        // measured again.
        setLayoutToRight(drawablesLayout)
    }

    fun showAndUpdateMargins(showableView: View){
        // Showing an icon widens the drawables layout, so the end padding is measured again here
        // as well.
        showableView.visibility = View.VISIBLE
        setLayoutToRight(drawablesLayout)
    }

    /**
    Places the drawables layout on the right side of the edit text
     */
    private fun setLayoutToRight(drawablesLayout: DrawablesLayout) {
        drawablesLayout.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        // The parent check keeps repeated calls from adding the same view twice, which would
        // throw.
        if (drawablesLayout.parent == null) {
            layoutFrame.addView(drawablesLayout)
        }
        // An UNSPECIFIED spec lets the layout report the full width of its visible icons; for
        // example, two visible 48dp icons give 96dp.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        drawablesLayout.measure(w, w)

        //setting a dummy drawable for padding
        val dummyDrawable = ColorDrawable().apply {
            // The empty drawable only reserves space: its width equals the icons' width, so the
            // edit text's end padding grows and typed text stops before the icons.
            setBounds(0, 0, drawablesLayout.measuredWidth, 1)
        }

        val editTextToUpdate = editText ?: return
        //get the exiting drawable from edit text
        val drawablesForEditText: Array<Drawable> =
            TextViewCompat.getCompoundDrawablesRelative(editTextToUpdate)
        //set the new drawable
        TextViewCompat.setCompoundDrawablesRelative(
            editTextToUpdate,
            drawablesForEditText[0],
            drawablesForEditText[1],
            dummyDrawable,
            drawablesForEditText[3]
        )
    }

    /**
    Disables helper text and shows the given error
     */
    fun disableHelperTextAndShowError(errorMessage : String) {
        // Helper text is disabled first so that it does not share the space under the field with
        // the error.
        setHelperTextEnabled(false)
        error = errorMessage
    }

    /**
    Disables the error and shows the given helper text
     */
    fun disableErrorAndShowHelper(helperTextMessage : String) {
        // The error is cleared first so that the helper text is shown in its place.
        isErrorEnabled = false
        helperText = helperTextMessage
    }


}
