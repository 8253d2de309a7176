/*
 * A search bar built from an inflated layout holding an edit text, a back button, a close button
 * and a progress indicator. The constructor reads styled attributes, inflates the layout, then
 * calls setUpUi to wire the listeners. Setters that run before inflation find no child views, so
 * setUpUi reapplies the hint, icon and back-arrow visibility. Text edits, the keyboard search
 * action and both buttons report through the nullable callback properties. isLoading and the
 * current text decide whether the close button or the progress indicator shows.
 */
package com.calvodex.supportcenterplus.utils

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.calvodex.supportcenterplus.R

class CustomSearchView : RelativeLayout {
    var onQueryTextListener: ((String) -> Unit)? = null
    var onBackClickListener: (() -> Unit)? = null
    var onCloseClickListener: (() -> Unit)? = null

    var queryHint: String = ""
        set(value) {
            field = value
            searchEditText?.hint = queryHint
        }

    var query: String? = ""
        get() {
            return searchEditText?.text.toString()
        }
        set(value) {
            // A null assignment is stored as an empty field but still passed to setText as null.
            field = value ?: ""
            searchEditText?.setText(value)
        }

    /**
     * Input type of the text field, e.g. numbers only when searching by id.
     */
    var inputType: Int
        get() = searchEditText?.inputType ?: 0
        set(value) {
            searchEditText?.inputType = value
        }

    /**
     * When true, the close button shows whenever not loading, even with empty text. When false, it
     * also hides on blank text.
     */
    var showCloseIconAlways = true
    /**
     * When false, text edits neither notify onQueryTextListener nor update the close button. The
     * keyboard search action still notifies.
     */
    var submitQuery = true

    private var showBackArrow = true
    var isLoading: Boolean = false
        set(value) {
            field = value
            val queryText = searchEditText?.text?.toString() ?: ""
            // With showCloseIconAlways false: not loading with text "abc" shows close, while
            // loading or text "  " hides it. Progress shows exactly while loading.
            if (showCloseIconAlways) {
                closeButton?.visibility = if (!field) View.VISIBLE else View.GONE
            } else {
                closeButton?.visibility = if (field || queryText.isBlank()) View.GONE else View.VISIBLE
            }
            progressIndicator?.visibility = if (field) View.VISIBLE else View.GONE
        }
    var searchIconDrawableResource: Int = 0
        set(value) {
            searchEditText?.setCompoundDrawablesWithIntrinsicBounds(value, 0, 0, 0)
            field = value
        }

    var searchEditText: EditText? = null
    var backBtn: ImageButton? = null
    private var progressIndicator: ProgressBar? = null
    private var closeButton: ImageButton? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        // Attributes are read by their position in the styleable array before the layout is
        // inflated, so the setters called here find no child views yet.
        val styledAtt = context.obtainStyledAttributes(attributeSet, R.styleable.CustomSearchView)
        queryHint = styledAtt.getString(0) ?: ""
        query = styledAtt.getString(1) ?: ""
        showCloseIconAlways = styledAtt.getBoolean(4, true)
        showBackArrow = styledAtt.getBoolean(3, true)
        searchIconDrawableResource = styledAtt.getResourceId(2, 0)
        styledAtt.recycle()
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_search_view, this, true)
        searchEditText = layout.findViewById(R.id.et_sdp_search)
        backBtn = layout.findViewById(R.id.iv_search)
        progressIndicator = layout.findViewById(R.id.search_progress_indicator)
        closeButton = layout.findViewById(R.id.ib_close)
        setUpUi()
    }

    private fun setUpUi() {
        searchEditText?.hint = queryHint
        searchEditText?.setCompoundDrawablesWithIntrinsicBounds(searchIconDrawableResource, 0, 0, 0)
        // Assigning runs the setter, which sets the initial close and progress visibility.
        isLoading = false
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (submitQuery) {
                    val text = s?.toString() ?: ""
                    if (showCloseIconAlways) {
                        closeButton?.visibility = if (!isLoading) View.VISIBLE else View.GONE
                    } else {
                        closeButton?.visibility = if (isLoading || text.isBlank()) View.GONE else View.VISIBLE
                    }
                    // Fires on every change, including the empty text written by clearSearchText.
                    onQueryTextListener?.invoke(text)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        searchEditText?.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard()
                onQueryTextListener?.invoke(v.text?.toString() ?: "")
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        closeButton?.setOnClickListener {
            // A tap on non-empty text only clears it. A tap on empty text hides the keyboard and
            // reports close, so closing takes two taps while text is present.
            if (searchEditText?.text.isNullOrEmpty()) {
                hideKeyBoard()
                onCloseClickListener?.invoke()
            } else {
                clearSearchText()
            }
        }

        backBtn?.visibility = if (showBackArrow) View.VISIBLE else View.GONE
        backBtn?.setOnClickListener {
            // The listener runs before clearing, so it can still read the old text through query.
            // The clear then sends an empty string to onQueryTextListener when submitQuery is
            // true.
            onBackClickListener?.invoke()
            if (searchEditText?.text.isNullOrEmpty().not()) {
                clearSearchText()
            }
            hideKeyBoard()
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Moves focus to the edit text before the layout's own focus request.
        searchEditText?.requestFocus()
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun clearFocus() {
        searchEditText?.clearFocus()
        super.clearFocus()
    }

    fun clearSearchText() {
        searchEditText?.setText("")
    }

    fun showKeyBoard() {
        searchEditText?.requestFocus()
        (searchEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.apply {
                    showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
                }
    }

    private fun hideKeyBoard() {
        (searchEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
            // Uses the edit text's window token with no flags.
            hideSoftInputFromWindow(searchEditText?.windowToken, 0)
        }
    }

    fun disableSearch() {
        // The back button is left enabled, so back clicks still work while search is disabled.
        searchEditText?.isEnabled = false
        closeButton?.isEnabled = false
    }

    fun enableSearch() {
        searchEditText?.isEnabled = true
        closeButton?.isEnabled = true
    }
}
