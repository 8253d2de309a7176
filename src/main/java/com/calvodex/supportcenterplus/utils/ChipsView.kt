/*
 * Turns typed email addresses into chip images inside a Material text field. Text after the last
 * chip is pending input. When a comma or space is typed, the text watcher checks the pending text:
 * it must be a valid email that is not already a chip. It then becomes a TagSpan image followed by
 * one space. The IME Go action, losing focus and some taps append a comma, which triggers the same
 * check. spannedLength marks where pending text begins and is recomputed from the chip tags on
 * every text change. Taps select or edit chips, delete removes whole chips, and saved state
 * rebuilds chips by appending each tag with a comma.
 */
package com.calvodex.supportcenterplus.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.QwertyKeyListener
import android.util.AttributeSet
import android.util.Patterns
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.chip.ChipDrawable
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.supportcenterplus.R
import com.fensaza.views.ChipsView.VerticalImageSpan as CenteredImageSpan

import kotlin.math.max
import kotlin.math.min

class ChipsView : TextInputEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    )

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    private var flag = false
    /**
     * The chip currently drawn with the selected background; while it is set the cursor is hidden,
     * and any text change clears it.
     */
    private var selectedChip: TagSpan? = null
    /**
     * Index where pending text starts, that is each chip's tag length plus one for its trailing
     * space, summed.
     */
    private var spannedLength = 0

    private fun getSpannable(): Spannable {
        return text as Spannable
    }

    private fun getChips(): Array<TagSpan> {
        return getSpannable().getSpans(0, text!!.length, TagSpan::class.java)
    }

    /**
     * Keeps the caret pinned to the end of the text: any other selection is replaced by
     * setSelection to the end, which calls back here with end positions and reaches super.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (text != null) {
            if (selStart == text!!.length && selEnd == text!!.length) {
                super.onSelectionChanged(selStart, selEnd)
                return
            }
            setSelection(text!!.length, text!!.length)
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }

    }

    /**
     * Turns source[spannedLength, index) into a chip, where index is the separator's position or
     * the text length. The chip label is trimmed, and ChipsWatcher.onChipAdded fires before the
     * span is attached.
     */
    private fun setChip(source: Editable, index: Int) {
        val chip = getChipDrawable(source.subSequence(spannedLength, index).trim())
        mChipWatcher?.onChipAdded(chip.tag.toString())
        var index = index
        while (index in 0 until source.length && (source[index] == ',' || source[index] == ' ')) {
            index--
        }
        // The span starts at spannedLength, so the next updateSpannedLength call counts this chip.
        source.setSpan(chip, spannedLength, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (index >= 0) {
            source.delete(index + 1, source.length)
        }
        // The space appended next re-enters afterTextChanged; with this flag false that call
        // resets it instead of treating the space as a separator.
        isCheckSpace = false
        source.append(' ')
    }

    /**
     * False only between setChip appending its own space and the watcher consuming that space.
     */
    private var isCheckSpace = true
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Runs after every edit, including the ones this watcher makes itself. Because of this
        // re-entry, setChip relies on isCheckSpace.
        override fun afterTextChanged(editable: Editable?) {
            updateSpannedLength()
            if (selectedChip != null) {
                changeChipClickState(selectedChip!!, false)
                selectedChip = null
                isCursorVisible = true
            }
            if (editable.isNullOrEmpty()) return
            // Comma, space and dot are the only endings that trigger work; a dot is handled here
            // so it can be kept inside addresses.
            if (editable.last() == ',' || editable.last() == ' ' || editable.last() == '.') {
                // A separator typed with no pending text before it is removed. Example: two
                // 6-letter chips give spannedLength 14, so a comma at length 15 is deleted.
                if (spannedLength < editable.length && (editable.length == 1 || ((editable.length - spannedLength) == 1))) {
                    editable.delete(spannedLength, editable.length)
                } else if (editable.last() != ',' && (editable.last() != ' ' || !isCheckSpace)) {
                    // Reached for a dot, or for the space setChip appended; both are kept and the
                    // flag is re-armed.
                    isCheckSpace = true
                } else {
                    // Guards the case where only a separator sits after the chips.
                    if ((editable.last() == ',' || editable.last() == ' ') && editable.length - 1 <= spannedLength) return
                    val mailIdToCheck = editable.subSequence(
                        spannedLength,
                        if (editable.last() == ',' || editable.last() == ' ') editable.length - 1 else editable.length
                    ).trim()
                    // An invalid address leaves the pending text and separator in place and only
                    // shows a toast.
                    if (!Patterns.EMAIL_ADDRESS.matcher(mailIdToCheck).matches()) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.scp_mobile_request_add_reply_invalid_email_message),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (checkAlreadyInTagOrNot(mailIdToCheck)) {
                        // A duplicate address is dropped along with its separator, after
                        // onChipAlreadyAdded is reported.
                        editable.delete(spannedLength, editable.length)
                    } else {
                        setChip(editable, if (editable.last() == ',' || editable.last() == ' ') editable.length - 1 else editable.length)
                    }
                }

            }
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        }

    }

    /**
     * Compares against each chip's tag, so the check depends on the trimmed text matching a tag
     * exactly.
     */
    private fun checkAlreadyInTagOrNot(newMailId: CharSequence): Boolean {
        val chips = getChipText()
        val chipToCheck = chips.firstOrNull { it.tag == newMailId }
        return if (chipToCheck != null) {
            mChipWatcher?.onChipAlreadyAdded(newMailId.toString())
            true
        } else false
    }

    private val focusChangeListener = OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            // Appending a comma when pending text exists runs it through the watcher, so leaving
            // the field commits or rejects it.
            if (spannedLength < text!!.length) {
                text!!.append(',')
            }
            clearSelectedChip()
        } else {
            isCursorVisible = true
        }
    }
    /**
     * The Go action commits pending text the same way, by appending a comma; other actions fall
     * through to default handling.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_GO -> {
                append(",")
                true
            }
            else -> false
        }
    }

    /**
     * Wires the listeners and tints the cursor by reflection, choosing the route by SDK level.
     */
    init {
        onFocusChangeListener = focusChangeListener
        addTextChangedListener(textWatcher)
        isSaveEnabled = true
        setRawInputType(176)
        // Adds 5dp of extra spacing between lines, converted to pixels.
        setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics), 1f)
        imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_GO
        setOnEditorActionListener(editorActionListener)
        isLongClickable = false
        if (Build.VERSION.SDK_INT < 28) {
            setSupportCursorColor()
        } else {
            setCursorColor()
        }
    }

    /**
     * Does nothing once three chips exist. Otherwise it splits the text on spaces, indexes the
     * segment that follows the chips, deletes it, and appends chipText plus a comma so the watcher
     * makes the chip. Example: two chips and "x" pending remove "x".
     */
    fun addChip(chipText: String) {
        if (getSpannable().getSpans(0, text!!.length, TagSpan::class.java).size < 3) {
            val textSplit = text!!.split(" ")
            val lastFile = textSplit[getSpannable().getSpans(0, text!!.length, TagSpan::class.java).size]
            text!!.delete(text!!.length - lastFile.length, text!!.length)
            append("$chipText,")
        }
    }

    /**
     * Matches by tag string; if nothing matches, removeChip returns at once.
     */
    fun deleteChip(chipText: String) {
        val chipToDelete: TagSpan? = with(getSpannable()) {
            this.getSpans(0, text!!.length, TagSpan::class.java).find { it.tag.toString() == chipText }
        }
        return removeChip(chipToDelete)
    }

    fun getChipText(): Array<TagSpan> {
        return with(getSpannable()) {
            this.getSpans(0, text!!.length, TagSpan::class.java)
        }
    }

    /**
     * Returns the trimmed pending text, or null when there is none or it is blank.
     */
    fun getTextNotAddedAsChip(): String? {
        return if (spannedLength < 0 || spannedLength >= text!!.length) null
        else {
            return (text?.subSequence(
                spannedLength, text?.length ?: 0
            )?.toString()?.trim()?.toString() ?: "").takeIf { it.isNotEmpty() }
        }
    }

    /**
     * Builds the drawable from R.xml.chip without a close icon. Its color depends on isSelected,
     * and it is ellipsized at the end. It is wrapped with the label so the tag can be read back
     * later.
     */
    private fun getChipDrawable(charSequence: CharSequence, isSelected: Boolean = false): TagSpan {
        val chipDrawable = ChipDrawable.createFromResource(context, R.xml.chip)
        chipDrawable.closeIcon = null
        chipDrawable.maxWidth = width - paddingLeft + paddingRight
        if (isSelected) {
            chipDrawable.setChipBackgroundColorResource(R.color.colorSecondary)
        } else if (!isSelected) {
            chipDrawable.setChipBackgroundColorResource(R.color.colorSurface)
        }
        chipDrawable.text = charSequence
        chipDrawable.ellipsize = TextUtils.TruncateAt.END
        // Width is capped at the view width; the top bound comes from convertDpToPx(5f).
        chipDrawable.setBounds(
            0, context.convertDpToPx(5f).toInt(), if (chipDrawable.intrinsicWidth < width) chipDrawable.intrinsicWidth else width, chipDrawable.intrinsicHeight
        )
        return TagSpan(chipDrawable, charSequence)
    }

    /**
     * Swaps the span for a newly drawn one over the same range. Callers must keep the returned
     * span, because the old object is no longer attached.
     */
    private fun changeChipClickState(clickedChip: TagSpan, setSelected: Boolean): TagSpan {
        val spanStart = text!!.getSpanStart(clickedChip)
        val spanEnd = text!!.getSpanEnd(clickedChip)
        text!!.removeSpan(clickedChip)
        val drawable = getChipDrawable(clickedChip.tag, setSelected)
        QwertyKeyListener.markAsReplaced(text, spanStart, spanEnd, "")
        // If the old span was not attached (start -1), the new span is returned but never set.
        if (spanStart >= 0 && spanEnd > 0) text!!.setSpan(drawable, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return drawable
    }

    private fun clearSelectedChip() {
        if (selectedChip != null) {
            changeChipClickState(selectedChip!!, false)
            selectedChip = null
        }
    }

    /**
     * Removing the chip reports onChipRemoved; its tag then comes back as pending text the user
     * can edit.
     */
    private fun editChip(chip: TagSpan) {
        removeChip(chip)
        append(chip.tag)
    }

    /**
     * Null-safe removal: detaches the span, reports it, and deletes the chip text with its
     * trailing spaces. The delete re-runs the watcher, which recomputes spannedLength.
     */
    private fun removeChip(chip: TagSpan?) {
        chip ?: return
        val start = getSpannable().getSpanStart(chip)
        var end = getSpannable().getSpanEnd(chip)
        getSpannable().removeSpan(chip)
        mChipWatcher?.onChipRemoved(chip.tag.toString())
        // Extends the range over following spaces so no orphan separator stays behind.
        while (end >= 0 && end < text!!.length && text!![end] == ' ') {
            end++
        }
        if (selectedChip == chip) {
            selectedChip = null
        }
        text!!.delete(start, end)

        flag = false
        setSelection(text!!.length)
        isCursorVisible = true
    }

    private fun updateSpannedLength() {
        spannedLength = getChipText().fold(0) { value, chipData ->
            value + chipData.tag.length + 1
        }
    }

    /**
     * The last chip is the one with the greatest span start, not the last in getSpans order.
     */
    private fun getLastChip(): TagSpan? = if (getChips().isEmpty()) {
        null
    } else {
        getChips().maxByOrNull { text!!.getSpanStart(it) }
    }

    /**
     * Wraps the IME connection so delete acts on whole chips.
     */
    inner class ChipsViewInputConnection(target: InputConnection, mutable: Boolean) : InputConnectionWrapper(target, mutable) {
        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            // On delete: a selected chip is removed first. With no pending text (spannedLength
            // equals length), the last chip is removed. Otherwise the key passes through.
            // Returning false marks the event consumed here.
            return if (event?.action == KeyEvent.ACTION_DOWN) when (event.keyCode) {
                KeyEvent.KEYCODE_DEL -> if (text!!.isNotEmpty()) {
                    if (selectedChip != null) {
                        removeChip(selectedChip!!)
                        false
                    } else if (spannedLength == text!!.length) {
                        removeChip(getLastChip())
                        false
                    } else {
                        super.sendKeyEvent(event)
                    }
                } else super.sendKeyEvent(event)
                else -> super.sendKeyEvent(event)
            } else super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeSize: Int, afterSize: Int): Boolean {
            // A single-character deletion is handled as a delete key press
            return if (beforeSize == 1 && afterSize == 0) {
                // When the chip branch returns false for the key press, the && skips sending the
                // key release.
                sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
            } else super.deleteSurroundingText(beforeSize, afterSize)
        }
    }

    /**
     * Binds a chip image to the label it shows; tag is what watchers, duplicate checks and saved
     * state use.
     */
    inner class TagSpan(drawable: Drawable, val tag: CharSequence) : CenteredImageSpan(drawable)

    /**
     * Linear scan; the range is inclusive, so the offset just after a chip also matches it.
     */
    private fun findChip(offset: Int): TagSpan? {
        for (chip in getChips()) {
            val spanStart = getSpannable().getSpanStart(chip)
            val spanEnd = getSpannable().getSpanEnd(chip)
            if (offset in spanStart..spanEnd) {
                return chip
            }
        }
        return null
    }

    /**
     * Returns offset unless that character is a space.
     */
    private fun findText(text: CharSequence, offset: Int): Int? {
        return when (text[offset]) {
            ' ' -> {
                null
            }
            else -> {
                offset
            }
        }
    }

    /**
     * Find the correct offset depending on the click location inside the TextView
     */
    private fun putOffsetInRange(x: Float, y: Float): Int = putOffsetInRange(supportGetOffsetForPosition(x, y))

    /**
     * Offsets at or beyond the trimmed text end come back unchanged. Otherwise the offset moves
     * left over spaces until it reaches text or a chip. It can return -1, including when the
     * layout is missing.
     */
    private fun putOffsetInRange(offset: Int): Int {
        val text = text!!
        // Length of the text without its trailing spaces
        var length = text.length
        while (length > 0 && text[length - 1] == ' ') {
            length--
        }
        if (offset >= length) return offset
        var index = offset
        while (index >= 0) {
            if (findText(text = text, offset = index) != null || findChip(offset = index) != null) break
            index--
        }
        return index
    }

    /**
     * Unfocused touches get default handling. The chip is looked up before super runs, so super's
     * selection changes do not affect the lookup.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isFocused) return super.onTouchEvent(event)

        val offset: Int = putOffsetInRange(event.x, event.y)
        val clickedChip = findChip(offset)

        var handled: Boolean = super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // Forces the caret back to the end before chip state changes.
                setSelection(text!!.length)
                if (clickedChip != null) {
                    if (selectedChip != null) {
                        // Tapping a different chip moves the selection. Tapping the selected chip
                        // again turns it back into editable text.
                        if (selectedChip != clickedChip) {
                            clearSelectedChip()
                            selectedChip = changeChipClickState(clickedChip, true)
                            isCursorVisible = false
                        } else {
                            editChip(selectedChip!!)
                        }
                    } else {
                        // Pending text is committed first (or rejected with a toast) before the
                        // tapped chip is selected.
                        if (spannedLength != text!!.length) {
                            append(",")
                        }
                        selectedChip = changeChipClickState(clickedChip, true)
                        isCursorVisible = false
                    }
                } else if (selectedChip != null) {
                    clearSelectedChip()
                    isCursorVisible = true
                }

                // Every touch release is reported as handled.
                handled = true
            }
        }

        return handled
    }

    /**
     * A null connection from super is returned as is; otherwise it is wrapped so delete handling
     * applies.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        var ic = super.onCreateInputConnection(outAttrs)
        if (ic == null) return ic

        val parent = parent
        // Copies the TextInputLayout hint into hintText, but only when one was already set.
        if (outAttrs.hintText != null && parent is TextInputLayout) {
            outAttrs.hintText = parent.hint
        }

        ic = ChipsViewInputConnection(ic, true)

        return ic
    }

    /**
     * Maps a touch point to a text offset, clamped inside the padded area and adjusted for scroll;
     * returns -1 when there is no layout yet.
     */
    private fun supportGetOffsetForPosition(x: Float, y: Float): Int {
        if (layout == null) {
            return -1
        }
        val line = supportGetLineAtCoordinate(y)
        return supportGetOffsetAtCoordinate(line, x)
    }

    private fun supportGetLineAtCoordinate(y: Float): Int {
        var y = y
        y -= totalPaddingTop
        // Clamp the position to inside of the view.
        y = max(0.0f, y)
        y = min((height - totalPaddingBottom - 1).toFloat(), y)
        y += scrollY
        return layout.getLineForVertical(y.toInt())
    }

    private fun supportGetOffsetAtCoordinate(line: Int, x: Float): Int {
        var x = x
        x = supportConvertToLocalHorizontalCoordinate(x)
        return layout.getOffsetForHorizontal(line, x)
    }

    private fun supportConvertToLocalHorizontalCoordinate(x: Float): Float {
        var x = x
        x -= totalPaddingLeft
        // Clamp the position to inside of the view.
        x = max(0.0f, x)
        x = min((width - totalPaddingRight - 1).toFloat(), x)
        x += scrollX
        return x
    }

    /**
     * Below API 28: reads the cursor resource and the editor through private TextView fields,
     * tints the drawable with colorSecondary, and stores it twice in the editor's cursor array.
     * Any exception is swallowed and the default cursor stays.
     */
    private fun setSupportCursorColor() {
        try {
            // Get the cursor resource id
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            val drawableResId = field.getInt(this@ChipsView)

            // Get the editor
            var field1 = TextView::class.java.getDeclaredField("mEditor")
            field1.isAccessible = true
            val editor = field1[this@ChipsView]

            // Get the drawable and set a color filter
            val drawable = ContextCompat.getDrawable(context, drawableResId)
            drawable?.setColorFilter(ContextCompat.getColor(context, R.color.colorSecondary), PorterDuff.Mode.SRC_IN)
            val drawables = arrayOf(drawable, drawable)

            // Set the drawables
            field1 = editor.javaClass.getDeclaredField("mCursorDrawable")
            field1.isAccessible = true
            field1[editor] = drawables
        } catch (ignored: Exception) {
        }
    }

    /**
     * From API 28: points the private cursor resource field at R.drawable.cursor; failures are
     * ignored.
     */
    private fun setCursorColor() {
        try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f[this@ChipsView] = R.drawable.cursor
        } catch (ignored: java.lang.Exception) {
        }
    }


    /**
     * onChipAdded fires from setChip and onChipRemoved from removeChip (which includes editChip);
     * clearChips and setChipsFromIterable clear text without either callback.
     */
    var mChipWatcher: ChipsWatcher? = null

    interface ChipsWatcher {
        fun onChipAdded(addedChipString: String)
        fun onChipRemoved(removedChipString: String)
        fun onChipAlreadyAdded(existingChipString: String)
    }

    /**
     * Parcels chip tags and pending text; the read order matches writeToParcel.
     */
    internal class SavedState : BaseSavedState {
        var chipStringsList = arrayListOf<String>()
        var text = ""

        constructor(superState: Parcelable?) : super(superState)
        private constructor(`in`: Parcel) : super(`in`) {
            `in`.readStringList(chipStringsList)
            text = `in`.readString() ?: ""
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeStringList(chipStringsList)
            out.writeString(text)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState?> = object : Parcelable.Creator<SavedState?> {
                override fun createFromParcel(`in`: Parcel): SavedState? {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val savedState = SavedState(parcelable)
        savedState.chipStringsList.clear()
        getChipText().forEach {
            savedState.chipStringsList.add(it.tag.toString())
        }
        // Stores the untrimmed pending text, or an empty string when there is none.
        savedState.text = text?.takeIf { spannedLength >= 0 && spannedLength < it.length }
            ?.let { it.subSequence(spannedLength, it.length).toString() } ?: ""
        return savedState
    }

    /**
     * state must be a SavedState, or the cast throws.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val ss: SavedState = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        // The rebuild is posted, so chips are appended after the restore pass.
        post {
            setChipsFromIterableInternal(ss.chipStringsList)
            // A lone space after the chips is deleted by the watcher's first branch, so it leaves
            // the text unchanged.
            if (ss.text.isEmpty()) {
                append(" ")
            }
            append(ss.text)
        }
    }

    /**
     * Spans are cleared before the text, and nothing happens when the text is already empty.
     */
    fun clearChips() {
        if (text!!.isNotEmpty()) {
            spannedLength = 0
            text!!.clearSpans()
            text!!.clear()
        }
    }

    /**
     * Posts the work, so the chips appear only after the current message finishes.
     */
    fun setChipsFromIterable(chips: Iterable<String>?) {
        post {
            setChipsFromIterableInternal(chips)
        }
    }

    /**
     * Empties the field, then appends each non-null entry with a comma so the watcher validates
     * it. A null iterable leaves the field empty.
     */
    private fun setChipsFromIterableInternal(chips: Iterable<String?>?) {
        setText("")
        spannedLength = 0
        chips ?: return
        for (msisdn in chips) {
            msisdn ?: continue
            append("${msisdn},")
        }
    }
}
