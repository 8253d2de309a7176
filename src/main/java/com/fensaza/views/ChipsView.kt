/*
 * Turns comma-terminated text in an editable field into chip images, keeping the chips as a
 * protected prefix and any later text as editable trailing text. A TextWatcher spots a trailing
 * comma, wraps the preceding text in a ChipSpan, and advances spannedLength, the boundary every
 * other method relies on. Touches select a chip, and a second tap turns it back into text. A
 * wrapped InputConnection turns backspace into removal of the selected or last chip. Chip labels
 * and trailing text are saved to a Bundle, and restoring them rebuilds the chips without notifying
 * the ChipsWatcher.
 */
package com.fensaza.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.QwertyKeyListener
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.ColorUtils

import com.google.android.material.chip.ChipDrawable
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.lang.reflect.Field
import java.util.ArrayList
import java.util.HashSet
import kotlin.math.max
import kotlin.math.min

class ChipsView : TextInputEditText {

    /**
     * Length of the chipped prefix, including the space appended after each chip; text from this
     * index to the end is trailing text.
     */
    private var spannedLength: Int = 0
    /**
     * Last trailing text computed by getTrailingText or the save and restore methods.
     */
    private var trailingText: String = ""
    /**
     * Notified when chips are added in setChip and removed in removeChip; setChipsSilently nulls
     * it for the duration of a rebuild.
     */
    var mChipWatcher: ChipsWatcher? = null
    /**
     * Chip currently shown highlighted; while it is set the cursor is hidden, and any text edit or
     * tap elsewhere clears it.
     */
    private var selectedChip: ChipSpan? = null

    /**
     * All three constructors apply the same setup: register the chip watcher, add 5dp of extra
     * line spacing with a multiplier of 1, use the GO action without fullscreen extract UI, and
     * hook GO to chip creation.
     */
    constructor(context: Context) : super(context) {
        addTextChangedListener(textWatcher)
        setRawInputType(160)
        setLineSpacing(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, resources.displayMetrics),
            1.0F
        )
        imeOptions =
            EditorInfo.IME_ACTION_GO + EditorInfo.IME_FLAG_NO_EXTRACT_UI
        setOnEditorActionListener(editorActionListener)
        isLongClickable = false
        background = null
        setCursorColor()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        addTextChangedListener(textWatcher)
        setRawInputType(160)
        setLineSpacing(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, resources.displayMetrics),
            1.0F
        )
        imeOptions =
            EditorInfo.IME_ACTION_GO + EditorInfo.IME_FLAG_NO_EXTRACT_UI
        setOnEditorActionListener(editorActionListener)
        isLongClickable = false
        background = null
        setCursorColor()

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addTextChangedListener(textWatcher)
        setRawInputType(160)
        setLineSpacing(
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, resources.displayMetrics),
            1.0F
        )
        imeOptions =
            EditorInfo.IME_ACTION_GO + EditorInfo.IME_FLAG_NO_EXTRACT_UI
        setOnEditorActionListener(editorActionListener)
        isLongClickable = false
        background = null
        setCursorColor()
    }

    /**
     * The current Editable viewed as a Spannable for span lookups; the overridden getText never
     * returns null, so the non-null assertion here cannot throw.
     */
    private val spannable: Spannable
        get() = text!!

    /**
     * Every ChipSpan in the text, in whatever order getSpans returns them; lastChip sorts by
     * position where order matters.
     */
    private val chips: Array<ChipSpan>
        get() = spannable.getSpans(0, text!!.length, ChipSpan::class.java)

    /**
     * Falls back to an empty builder so the many non-null assertions on text never throw.
     */
    override fun getText(): Editable? {
        return super.getText() ?: SpannableStringBuilder("")
    }

    /**
     * Keeps the caret and selection out of the chipped prefix: a caret before spannedLength moves
     * to spannedLength, clamped to the text length, and a range becomes spannedLength to the end.
     * The setSelection call fires this method again with in-range values, which then reach super.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (selStart < this.spannedLength || selEnd < this.spannedLength) {
            val selectionPosDeleted =
                if (this.spannedLength > this.text!!.length) this.text!!.length else this.spannedLength
            if (selStart == selEnd) {
                this.setSelection(selectionPosDeleted)
            } else {
                setSelection(selectionPosDeleted, this.text!!.length)
            }
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }

    /**
     * TextChangeListener to intercept COMMA_DELIMITER and create a chip span
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            editable?.let {
                // Any text edit ends chip selection, restoring the chip's normal look and showing
                // the cursor again.
                selectedChip?.let {
                    changeChipClickState(it, false)
                    selectedChip = null
                    isCursorVisible = true
                }
                //if user is typing
                if (editable.isNotEmpty() && editable.last() == COMMA_DELIMITER) {
                    when {
                        //a delimiter with no text before it is dropped
                        spannedLength < editable.length && (editable.length == 1 || editable.length - spannedLength == 1) -> {
                            editable.delete(spannedLength, editable.length)
                            return
                        }
                        spannedLength > editable.length -> {
                            //text is shorter than the chipped part, resync the chipped length
                            text!!.append(' ')
                            spannedLength = text!!.length
                            return
                        }
                    }

                    // Chip text is everything between the prefix and the comma: with spannedLength
                    // 4 and text length 8 ending in a comma, the chip label is the characters from
                    // 4 to 7.
                    setChip(editable.subSequence(spannedLength, editable.length - 1).toString())
                }
            }
        }
    }

    /**
     * Turns the given string into a chip; text typed after it is considered as TrailingText
     */
    private fun setChip(chipText: String) {
        // The span covers the typed text and its comma, from spannedLength to the current end, so
        // the comma is hidden under the image. The appended space re-enters the TextWatcher, but
        // that pass does nothing because the text no longer ends in a comma. Only then is
        // spannedLength moved past the space.
        val chipDrawable = getChipDrawable(chipText)
        mChipWatcher?.onChipAdded(chipText)
        text!!.setSpan(chipDrawable, spannedLength, this.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text!!.append(' ')
        spannedLength = this.text!!.length
    }

    /**
     * Builds the chip image from the R.xml.chip resource with no close icon. Once the view has
     * been measured, its maximum width is limited to the width inside the padding. The selected
     * style uses the accent colour at alpha 150 out of 255. Its single empty state set matches
     * every state.
     */
    private fun getChipDrawable(charSequence: CharSequence, isSelected: Boolean = false): ChipSpan {
        val chip = ChipDrawable.createFromResource(context, R.xml.chip)
        chip.setCloseIcon(null)
        if (width > 0) chip.setMaxWidth(width - (paddingLeft + paddingRight))
        val spannable = SpannableStringBuilder(charSequence)
        if (isSelected) {
            chip.setTextAppearanceResource(R.style.FensaZaViews_ChipTextAppearance_Selected)
            chip.setChipBackgroundColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(ColorUtils.setAlphaComponent(context.colorAccent, 150))
                )
            )
        }
        chip.text = spannable
        chip.ellipsize = TextUtils.TruncateAt.END
        // Width is the intrinsic width unless the view has been measured and the chip is at least
        // as wide as the view: with width 600 and an intrinsic width of 700, the bounds become 600
        // wide.
        chip.setBounds(
            0,
            0,
            if (width <= 0 || chip.intrinsicWidth < width) chip.intrinsicWidth else width,
            chip.intrinsicHeight
        )
        return ChipSpan(chip, charSequence)
    }

    /**
     * The GO action moves the caret to the end and appends a comma, so the TextWatcher chips the
     * trailing text, or drops the comma if there is none. Returning true consumes the action.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, i, _ ->
        if (i == EditorInfo.IME_ACTION_GO) {
            setSelection(text!!.length)
            text!!.append(COMMA_DELIMITER)
            true
        } else {
            false
        }
    }

    private val focusChangeListener = View.OnFocusChangeListener { _, b ->
        if (!b && spannedLength < text!!.length) {
            text!!.append(COMMA_DELIMITER)
        }
    }

    /**
     * Keeps the original label in tag, which is used for editing, watcher callbacks and saved
     * state.
     */
    private class ChipSpan(drawable: Drawable, val tag: CharSequence) : VerticalImageSpan(drawable)

    /**
     * Swaps a chip's span for a freshly styled one over the same range. The replacement is only
     * attached when the old span was actually found in the text.
     */
    private fun changeChipClickState(clickedChip: ChipSpan, setSelected: Boolean): ChipSpan {
        val start = spannable.getSpanStart(clickedChip)
        val end = spannable.getSpanEnd(clickedChip)
        spannable.removeSpan(clickedChip)
        val replaceSpan = getChipDrawable(clickedChip.tag, setSelected)
        if (start >= 0 && end > 0) QwertyKeyListener.markAsReplaced(spannable, start, end, "")
        if (start >= 0 && end > 0) spannable.setSpan(
            replaceSpan,
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return replaceSpan
    }

    private fun clearSelectedChip() {
        selectedChip?.let {
            changeChipClickState(it, false)
            selectedChip = null
        }
    }

    /**
     * Editing removes the chip and puts its label back as trailing text at the end, where the user
     * can change it and re-add it with a comma.
     */
    private fun editChip(chip: ChipSpan) {
        removeChip(chip)
        append(chip.tag)
    }

    private fun removeChip(chip: ChipSpan?) {
        if (chip == null) {
            return
        }
        // The spaces after the chip are deleted along with it, so the next chip or trailing text
        // closes up. The caret then goes to the end with the cursor visible.
        val spanStart = spannable.getSpanStart(chip)
        val spanEnd = spannable.getSpanEnd(chip)
        spannable.removeSpan(chip)
        mChipWatcher?.onChipRemoved(chip.tag.toString())
        var remove = spanEnd
        while (remove >= 0 && remove < text!!.length && text!!.get(remove) == ' ') {
            remove++
        }
        if (selectedChip == chip)
            selectedChip = null
        text!!.delete(spanStart, remove)
        // The removed chip lies in the chipped prefix, so spannedLength shrinks by the removed
        // length and any trailing text stays trailing text.
        spannedLength -= remove - spanStart
        setSelection(text!!.length)
        isCursorVisible = true
    }

    /**
     * The chip that starts latest in the text, or null when there are none.
     */
    private val lastChip: ChipSpan?
        get() = chips.sortedBy { spannable.getSpanStart(it) }.lastOrNull()

    /**
     * Resets the prefix boundary, detaches all chip spans and empties the text; does nothing when
     * the field is already empty.
     */
    fun clearChips() {
        if (text!!.isNotEmpty()) {
            spannedLength = 0
            for (chip in chips) text!!.removeSpan(chip)
            text!!.clear()
        }
    }

    /**
     * Each name is appended with a comma so the TextWatcher chips it and fires onChipAdded. An
     * empty name yields a lone comma after the prefix, which the watcher drops.
     */
    fun setChips(list: List<String>) {
        setText("")
        spannedLength = 0
        list.forEach { name ->
            append("$name$COMMA_DELIMITER")
        }
    }

    private val chipText: Array<ChipSpan>
        get() = spannable.getSpans(0, text!!.length, ChipSpan::class.java)

    /**
     * Swaps out the watcher so the rebuild fires no onChipAdded callbacks, then restores whichever
     * watcher was set before, including null.
     */
    fun setChipsSilently(list: List<String>) {
        mChipWatcher.let {
            mChipWatcher = null
            setChips(list)
            mChipWatcher = it
        }
    }

    /**
     * Unfocused touches go straight to super so the first tap can focus the field. The touched
     * offset is computed before super runs and may move the selection.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isFocused) {
            return super.onTouchEvent(event)
        }

        val x = event.x
        val y = event.y
        val line = putOffsetInRange(x, y)
        val chip = findChip(line)
        val superResult = super.onTouchEvent(event)
        // On release, a tap on an unselected chip first chips any pending trailing text by
        // appending a comma, then highlights the tapped chip. Tapping a different chip moves the
        // highlight, a second tap on the highlighted chip turns it back into text, and a tap off
        // any chip clears the highlight.
        if (event.action == MotionEvent.ACTION_UP) {
            setSelection(text!!.length)
            if (chip != null) {
                selectedChip?.let {
                    if (it != chip) {
                        clearSelectedChip()
                        selectedChip = changeChipClickState(chip, true)
                        isCursorVisible = false
                    } else {
                        editChip(selectedChip!!)
                    }
                } ?: run {
                    if (spannedLength != text!!.length) {
                        append(",")
                    }
                    selectedChip = changeChipClickState(chip, true)
                    isCursorVisible = false
                }
            } else if (selectedChip != null) {
                clearSelectedChip()
                isCursorVisible = true
            }
            return true
        }
        return superResult
    }

    /**
     * When the editor info carries hint text and the parent is a TextInputLayout, the layout's
     * hint is reported to the keyboard instead.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val conn = super.onCreateInputConnection(outAttrs)
        if (conn != null) {
            if (outAttrs.hintText != null) {
                if (parent is TextInputLayout) {
                    outAttrs.hintText = (parent as TextInputLayout).hint
                }
            }
            // Create subclass of InputConnection to intercept delete events on soft keyboards
            return ChipsViewInputConnection(conn, true)
        }
        return conn
    }

    inner class ChipsViewInputConnection(target: InputConnection, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {

        /**
         * A backspace press removes the highlighted chip, or the last chip when there is no
         * trailing text. Returning false without forwarding keeps the default delete from also
         * removing a character. Other keys are passed to the wrapped connection.
         */
        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL && text!!.isNotEmpty()) {
                    selectedChip?.let {
                        removeChip(it)
                        return false
                    }
                    if (spannedLength == text!!.length) {
                        removeChip(lastChip)
                        return false
                    }
                }
            }
            return super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A single backspace is routed through sendKeyEvent so chips can be removed
            return if (beforeLength == 1 && afterLength == 0) {
                // When the key-down removes a chip it returns false, so the && skips sending the
                // key-up and the whole call reports false.
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            } else super.deleteSurroundingText(beforeLength, afterLength)
        }
    }

    /**
     * Find the Offset within the valid text range
     */
    private fun putOffsetInRange(x: Float, y: Float): Int {
        // Maps touch coordinates to a text offset and adjusts it; the offset is -1 when there is
        // no layout yet.
        return putOffsetInRange(supportGetOffsetForPosition(x, y))
    }

    /**
     * Trailing spaces are ignored when computing the usable length. An offset before that length
     * walks backward until it lands on a non-space character or inside a chip, and can end at -1.
     * Offsets at or past the trimmed length are returned unchanged.
     */
    private fun putOffsetInRange(o: Int): Int {
        var offset = o
        val text = text
        var length = text!!.length

        // ignore spaces at the end
        for (i in length - 1 downTo -1 + 1) {
            if (text[i] == ' ') {
                length--
            } else {
                break
            }
        }
        if (offset < length) {
            while (offset >= 0) {
                if (findText(text, offset) != -1 ||
                    findChip(offset) != null
                ) {
                    break
                }
                offset--
            }
        }
        return offset
    }

    /**
     * Returns the offset itself when it points at a non-space character, and -1 when it points at
     * a space.
     */
    private fun findText(text: Editable, offset: Int): Int {
        return if (text[offset] == ' ') {
            -1
        } else {
            offset
        }
    }

    /**
     * The span end is inclusive, so a tap on the space right after a chip selects it. For a chip
     * spanning 0 to 5, offset 5 returns that chip.
     */
    private fun findChip(offset: Int): ChipSpan? {
        val chips = chips
        for (chip in chips) {
            val start = spannable.getSpanStart(chip)
            val end = spannable.getSpanEnd(chip)
            if (start <= offset && offset <= end) {
                return chip
            }
        }
        return null
    }

    private fun supportGetOffsetForPosition(x: Float, y: Float): Int {
        if (layout == null) {
            return -1
        }
        val line = supportGetLineAtCoordinate(y)
        return supportGetOffsetAtCoordinate(line, x)
    }

    /**
     * Converts a view y coordinate into a layout line by removing the top padding, clamping inside
     * the content area and adding the vertical scroll.
     */
    private fun supportGetLineAtCoordinate(y: Float): Int {
        var y = y
        y -= totalPaddingTop.toFloat()
        // Clamp the position to inside of the view.
        y = max(0.0f, y)
        y = min((height - totalPaddingBottom - 1).toFloat(), y)
        y += scrollY.toFloat()
        return layout.getLineForVertical(y.toInt())
    }

    private fun supportGetOffsetAtCoordinate(line: Int, x: Float): Int {
        val xFloat = supportConvertToLocalHorizontalCoordinate(x)
        return layout.getOffsetForHorizontal(line, xFloat)
    }

    /**
     * Same conversion horizontally: remove the left padding, clamp to the content width, and add
     * the horizontal scroll.
     */
    private fun supportConvertToLocalHorizontalCoordinate(x: Float): Float {
        var x = x
        x -= totalPaddingLeft.toFloat()
        // Clamp the position to inside of the view.
        x = Math.max(0.0f, x)
        x = Math.min((width - totalPaddingRight - 1).toFloat(), x)
        x += scrollX.toFloat()
        return x
    }

    private fun setSupportCursorColor() {
        try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            val drawableResId = f[this] as Int

            val fEditor: Field = TextView::class.java.getDeclaredField("mEditor")
            fEditor.isAccessible = true
            val editor: Any = fEditor[this]
            val drawable = ContextCompat.getDrawable(context, drawableResId)
            drawable?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    context.colorAccent,
                    BlendModeCompat.SRC_IN
                )
            val drawables =
                arrayOfNulls<Drawable>(2)
            drawables[0] = drawable
            drawables[1] = drawable

            val fCursor: Field = editor.javaClass.getDeclaredField("mCursorDrawable")
            fCursor.isAccessible = true
            fCursor[editor] = drawables
        } catch (ignored: Exception) {
        }
    }

    /**
     * Writes the private TextView field mCursorDrawableRes by reflection to use R.drawable.cursor.
     * Any failure is swallowed and leaves the default cursor.
     */
    private fun setCursorColor() {
        try {
            val idRef = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            idRef.isAccessible = true
            idRef[this] = R.drawable.cursor
        } catch (ignored: Exception) {
        }
    }

    /**
     * @return true if text is added after the chips
     */
    val isTrailingTextAvailable: Boolean
        get() = spannedLength != this.length()

    fun removeLastChip() {
        removeChip(lastChip)
    }

    /**
     * Returns the text after the chipped prefix, or an empty string when spannedLength is negative
     * or at or past the end, and caches it in trailingText.
     */
    fun getTrailingText(): String {
        if (spannedLength in 0 until text!!.length) {
            trailingText = text!!.subSequence(spannedLength, this.text!!.length).toString()
        } else {
            trailingText = ""
        }
        return trailingText
    }

    /**
     * Saves the chip labels, the trailing text and the superclass state under the companion keys
     * in a single Bundle.
     */
    public override fun onSaveInstanceState(): Parcelable {
        val emailsList = ArrayList<String>()
        for (chip in chipText) {
            emailsList.add(chip.tag.toString())
        }

        if (spannedLength in 0 until text!!.length) {
            trailingText = text!!.subSequence(spannedLength, this.text!!.length).toString()
        } else {
            trailingText = ""
        }

        val bundle = Bundle()
        bundle.putStringArrayList(CHIP_STRINGS, emailsList)
        bundle.putString(TRAILING_TEXT, trailingText)
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        return bundle
    }

    /**
     * Restores the superclass state first, then posts the rebuild so it runs after the current
     * restore pass. The rebuild clears the text, recreates the chips without watcher callbacks and
     * re-appends the trailing text after them.
     */
    public override fun onRestoreInstanceState(savedState: Parcelable?) {
        if (savedState is Bundle) {

            val emailString: List<String> =
                savedState.getStringArrayList(CHIP_STRINGS) ?: emptyList()
            trailingText = savedState.getString(TRAILING_TEXT, "")
            val superSate = savedState.getParcelable<Parcelable?>(SUPER_STATE)
            super.onRestoreInstanceState(superSate)
            post {
                clearChips()
                setChipsSilently(emailString)
                if (trailingText.isNotEmpty()) {
                    append(trailingText)
                }
            }
        } else {
            super.onRestoreInstanceState(savedState)
        }
    }

    interface ChipsWatcher {
        fun onChipAdded(addedChipString: String)
        fun onChipRemoved(removedChipString: String)
        fun onChipError(errorChars: HashSet<Char>)
    }

    companion object {
        private const val COMMA_DELIMITER = ','
        const val SUPER_STATE = "super_state"
        const val CHIP_STRINGS = "chip_strings"
        const val TRAILING_TEXT = "trailing_text"
    }

    /**
     * Centres its drawable on the vertical middle of the surrounding font rather than sitting it
     * on the baseline.
     */
    open class VerticalImageSpan(drawable: Drawable) : ImageSpan(drawable) {

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val d = drawable
            val rect = d.bounds

            // Rewrites the line metrics so the line is tall enough for the drawable centred on the
            // font. With ascent -30, descent 10 and a drawable 60 high, centerY is -10, so ascent
            // becomes -40 and descent 20.
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val drHeight = rect.bottom - rect.top
                val centerY = fmPaint.ascent + fontHeight / 2

                fm.ascent = centerY - drHeight / 2
                fm.top = fm.ascent
                fm.bottom = centerY + drHeight / 2
                fm.descent = fm.bottom
            }

            // Bounds start at 0, so the right edge is the drawable's width.
            return rect.right
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            dirX: Float,
            top: Int,
            dirY: Int,
            bottom: Int,
            paint: Paint
        ) {
            val b = drawable
            canvas.save()
            val metricsInt = paint.fontMetricsInt
            val fontHeight = metricsInt.descent - metricsInt.ascent
            // The parameter named dirY is the baseline. With a baseline of 100, descent 10 and
            // font height 40, centerY is 90, and a drawable 60 high is drawn from 60 to 120,
            // matching the metrics set in getSize.
            val centerY = dirY + metricsInt.descent - fontHeight / 2
            val transY = centerY - (b.bounds.bottom - b.bounds.top) / 2
            canvas.translate(dirX, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        }
    }
}
