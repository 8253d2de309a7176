/*
 * A search bar that inflates an edit field, back button, close button and progress spinner, and
 * turns typing into debounced query callbacks. The constructor reads styled attributes, inflates
 * the layout, grabs the child views and calls setupUi, which wires all listeners. Each qualifying
 * edit sets isLoading and restarts a delayed job on the main thread; that job calls
 * onQueryTextListener only if no newer text arrived. The keyboard search action calls the listener
 * at once, and isLoading decides whether the close button or the spinner is shown.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.calvodex.supportcenterplus.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SCPSearchView : RelativeLayout, CoroutineScope {

    var searchEditText: SCPEditText? = null
    var backBtn : ImageButton? = null
    private var progressIndicator: ProgressBar? = null
    private var closeButton: ImageButton? = null

    var queryHint: String = ""
        set(value) {
            field = value
            searchEditText?.hint = value
        }
    /**
     * The private setter stores null as "", so updateSearchText(null) leaves query as "".
     */
    var query: String? = ""
        private set(value) {
            field = value ?: ""
        }
    var searchIconDrawableResource : Int = 0
        set(value) {
            searchEditText?.setCompoundDrawablesRelativeWithIntrinsicBounds(value,0,0,0)
            field = value
        }
    var showCloseIconAlways = true
    private val debouncePeriod = 300L
    var searchJob: Job? = null
    /**
     * With showCloseIconAlways, the close button hides only while loading; otherwise it also hides
     * when the text is blank. The spinner is visible exactly while loading.
     */
    var isLoading: Boolean = false
        set(value) {
            field = value
            val currentQuery = searchEditText?.text?.toString().orEmpty()
            if(showCloseIconAlways) {
                closeButton?.isGone = value
            }
            else{
                closeButton?.isGone = value || currentQuery.isBlank()
            }
            progressIndicator?.isVisible = value
        }
    var onQueryTextListener: ((String) -> Unit)? = null
    var onCloseClickListener: (() -> Unit)? = null
    var onBackClickListener: (()-> Unit)? = null
    var showBackArrow = true
        set(value) {
            field = value
            setupUi()
        }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        // Attributes are read by index into CustomSearchView, with defaults of an empty hint, a
        // null query, both flags true and no icon resource.
        val customAttributeValue = context.obtainStyledAttributes(attributeSet, R.styleable.CustomSearchView)
        queryHint = customAttributeValue.getString(1) ?: ""
        query = customAttributeValue.getString(2)
        showCloseIconAlways = customAttributeValue.getBoolean(5 , true)
        // The child views are not found yet, so this setter's call to setupUi and the setters
        // above only store values, because every view access is null-safe.
        showBackArrow = customAttributeValue.getBoolean(4, true)
        searchIconDrawableResource = customAttributeValue.getResourceId(3,0)

        customAttributeValue.recycle()

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_scp_search_view, this, true)

        searchEditText = view.findViewById(R.id.et_scp_search)
        backBtn = view.findViewById(R.id.iv_search)
        progressIndicator = view.findViewById(R.id.search_progress_indicator)
        closeButton = view.findViewById(R.id.ib_close)

        // Runs after the views are found, so the hint and icon stored from the attributes are
        // applied here.
        setupUi()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    fun clearSearchText() {
        query = ""
        searchEditText?.setText("")
    }

    /**
     * setText fires the TextWatcher, so a non-blank value also schedules a debounced query.
     */
    fun updateSearchText(text : String?) {
        query = text
        searchEditText?.setText(query)
    }

    /**
     * The input type is set before focusing so the soft keyboard opens in text mode.
     */
    fun showKeyBoard() {
        searchEditText?.inputType = InputType.TYPE_CLASS_TEXT
        searchEditText?.requestFocus()
        val inputMethodManager = searchEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun showNumberKeyBoard() {
        searchEditText?.inputType = InputType.TYPE_CLASS_NUMBER
        searchEditText?.requestFocus()
        val inputMethodManager = searchEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyBoard() {
        val inputMethodManager = searchEditText?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
    }

    /**
     * Focus goes to the edit field first, then the normal focus handling of the layout runs.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        searchEditText?.requestFocus()
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun clearFocus() {
        searchEditText?.clearFocus()
        super.clearFocus()
    }

    private fun setupUi() {
        searchEditText?.hint =queryHint
        searchEditText?.setCompoundDrawablesRelativeWithIntrinsicBounds(searchIconDrawableResource,0,0,0)
        isLoading = false
        // Holds the latest text seen by the watcher, and every pending job compares against it to
        // spot newer input.
        var searchFor = ""
        val searchTextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchText = s?.toString()?.orEmpty().orEmpty()
                searchFor = searchText

                if(showCloseIconAlways) {
                    closeButton?.isGone = isLoading
                }
                else{
                    closeButton?.isGone = isLoading || searchText.isBlank()
                }

                // Search when the text was cleared after a query or has non-blank content
                if(searchText.isEmpty() && query.isNullOrEmpty().not() || searchText.trim().isNotEmpty()) {
                    query = searchText
                    isLoading = true
                    // Drops the previous pending search so only the newest input can reach the
                    // listener.
                    searchJob?.cancel()
                    searchJob = CoroutineScope(Dispatchers.Main).launch{
                        // Debounce: skip if the text changed while waiting
                        delay(debouncePeriod)
                        // If another edit arrived during the 300 ms wait, this job returns and
                        // that later job reports instead.
                        if(searchText != searchFor) {
                            return@launch
                        }
                        onQueryTextListener?.invoke(searchText)
                    }
                } else {
                    return
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        searchEditText?.addTextChangedListener(searchTextChangedListener)

        // The search key skips the debounce and leaves isLoading and query unchanged. A debounced
        // job that is already pending can still fire.
        searchEditText?.setOnEditorActionListener { textView, actionId, keyEvent ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard()
                onQueryTextListener?.invoke(textView.text?.toString().orEmpty())
                true
            } else {
                false
            }
        }

        // Non-empty text is cleared and the keyboard stays open, while empty text just hides the
        // keyboard. onCloseClickListener runs in both cases.
        closeButton?.setOnClickListener {
            val searchText = searchEditText?.text
            if(searchText.isNullOrEmpty().not()) {
                clearSearchText()
            } else {
                hideKeyBoard()
            }
            onCloseClickListener?.invoke()
        }


        // Visibility follows showBackArrow.
        backBtn?.isVisible = showBackArrow.not().not()
        // The callback runs before the text is cleared, so it still sees the old text. The
        // keyboard is hidden every time.
        backBtn?.setOnClickListener {
            onBackClickListener?.invoke()
            val searchText = searchEditText?.text
            if(searchText.isNullOrEmpty().not()) {
                clearSearchText()
            }
            hideKeyBoard()
        }

    }
}
