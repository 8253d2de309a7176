/*
 * Shows a request's resolution and a searchable, paged list of solutions in two tabs, and a view
 * flipper follows the selected tab. All loaded data and paging state live in SolutionViewModel.
 * onCreate wires the observers, search, filter, web view, tab and scroll listeners, then fetches
 * the resolution only when the ViewModel has no resolution state yet. The resolution is rendered
 * as HTML in a web view: a tap opens the rich text editor, a link tap opens the link instead, and
 * edited HTML comes back through onActivityResult and is rendered when tab 0 is selected. Saving
 * reuses the resolution state LiveData, and the addResolution flag tells the observer that the
 * next state is a save result rather than a fetch.
 */
package com.calvodex.supportcenterplus.solutions.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseActivity
import com.calvodex.supportcenterplus.databinding.ActivitySolutionsBinding
import com.calvodex.supportcenterplus.request.listing.view.SearchFilterSheetFragment
import com.calvodex.supportcenterplus.richtexteditor.RichTextEditorActivity
import com.calvodex.supportcenterplus.solutions.viewmodel.SolutionViewModel
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.RecyclerViewFooterAdapter
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

import kotlin.math.abs

class SolutionsActivity : BaseActivity(), View.OnTouchListener, Handler.Callback,
    SolutionListAdapter.IOnRequestSolutionListClick,
    SearchFilterSheetFragment.IonSearchFilterClicked {

    /**
     * Created lazily from the activity's ViewModelProvider, so the same instance and its LiveData
     * survive configuration changes; the state checks in onCreate and setupResolution rely on
     * that.
     */
    val viewModel: SolutionViewModel by lazy { ViewModelProvider(this).get(SolutionViewModel::class.java) }
    lateinit var solutionsBinding: ActivitySolutionsBinding
    /**
     * Set from the required request_id extra in onCreate and used for the title, for fetching the
     * resolution and for saving it.
     */
    private var requestId = ""
    /**
     * Current free-text query, passed to every getSolutions call that is not a status-filter call;
     * the search view listener updates it.
     */
    var searchText = ""
    lateinit var handler: Handler
    /**
     * Set when the resolution web view intercepts a link, and cleared by the delayed tap message,
     * so that a link tap does not also open the editor.
     */
    var hyperlinkUrl: Uri?=null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set by refresh, search and filter changes; the list observer scrolls to row 0 once, after
     * the next submitted list commits, and then clears it.
     */
    var scrollToTop= true
    lateinit var solutionListAdapter: SolutionListAdapter
    private lateinit var footAdapter : RecyclerViewFooterAdapter
    /**
     * Coordinates of the last ACTION_DOWN on the resolution web view, which onTouch uses to tell a
     * tap from a drag.
     */
    private var prevDx = 0f
    private var prevDy = 0f
    /**
     * True from the Done click until the save result arrives, so the resolution state handler
     * treats the next failed or loaded state as belonging to the save and not to the initial
     * fetch.
     */
    private var addResolution = false
    /**
     * Marks that resolutionDescription was replaced by the editor or by a picked solution and
     * still has to be rendered; onTabSelected consumes it for tab 0.
     */
    var solutionResolution = false
    /**
     * Baseline of the last resolution loaded from the server or saved successfully; onBackPressed
     * compares it with the ViewModel's current text to detect unsaved edits.
     */
    var description: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        solutionsBinding = ActivitySolutionsBinding.inflate(layoutInflater)
        setContentView(solutionsBinding.root)
        // The request id is read from the intent on every start. The subject is read only on a
        // fresh start; after recreation searchText keeps its field default, while the ViewModel
        // state survives.
        requestId = intent.getStringExtra("request_id")!!
        if (savedInstanceState == null) {
            searchText = intent.getStringExtra("subject")!!
        }
        // The activity itself handles the messages in handleMessage, on the looper of the thread
        // that runs onCreate, so UI work there is allowed.
        handler = Handler(this)
        setupObserver()
        setupSwipeRefresh()
        setupTitle()
        setupSearchView()
        setupSearchFilter()
        setupWebView()
        setupTabListener()
        setupResolution()
        // Observers deliver only once the activity is started, after onCreate, and by then this
        // has created footAdapter, solutionListAdapter and the layoutManager that
        // setupScrollListener below reads.
        setupAdapter()
        setupScrollListener()
        // resolutionApiState is null only before the first fetch; after recreation the ViewModel
        // keeps the state, so the resolution is not requested again.
        if(viewModel.resolutionApiState.value == null){
            viewModel.getResolution(requestId)
        }
        // Paging restarts at offset 0 on every creation, while the selected tab is restored from
        // the ViewModel.
        viewModel.currentItemPosition = 0
        // setupTabListener has already run, so restoring tab 1 goes through onTabSelected, which
        // flips the view and loads the list if it has not been loaded yet.
        solutionsBinding.tbSolution.getTabAt(viewModel.currentTab)!!.select()
    }

    private fun setupSwipe(){
        solutionsBinding.laySolutionResolution.setOnTouchListener(object : SwipeListener(this) {
            override fun onSwipeRight() {
                solutionsBinding.tbSolution.getTabAt(0)!!.select()
                super.onSwipeRight()
                if (viewModel.solutionApiState.value == PaginationNetworkState.LOADED) {
                    viewModel.getSolutions(viewModel.currentItemPosition, searchText)
                } else if(viewModel.searchSolutionStatus != null){
                    viewModel.getSolutions(viewModel.currentItemPosition, viewModel.searchSolutionStatus!!, true)
                }
            }
            override fun onSwipeLeft() {}
        })
        solutionsBinding.layResolutionWebview.setOnTouchListener(object : SwipeListener(this) {
            override fun onSwipeRight() {
                solutionsBinding.tbSolution.getTabAt(0)!!.select()
                super.onSwipeRight()
                if (viewModel.solutionApiState.value == PaginationNetworkState.LOADED) {
                    viewModel.getSolutions(viewModel.currentItemPosition, searchText)
                }
                else if(viewModel.searchSolutionStatus != null){
                    viewModel.getSolutions(viewModel.currentItemPosition, viewModel.searchSolutionStatus!!, true)
                }
            }
            override fun onSwipeLeft() {}
        })
        solutionsBinding.wvResolution.setOnTouchListener(object : SwipeListener(this) {
            override fun onSwipeRight() {
                solutionsBinding.tbSolution.getTabAt(0)!!.select()
                super.onSwipeRight()
                if (viewModel.solutionApiState.value == PaginationNetworkState.LOADED) {
                    viewModel.getSolutions(viewModel.currentItemPosition, searchText)
                }
                else if(viewModel.searchSolutionStatus != null){
                    viewModel.getSolutions(viewModel.currentItemPosition, viewModel.searchSolutionStatus!!, true)
                }
            }
            override fun onSwipeLeft() {}
        })
        solutionsBinding.laySolutionSolution.setOnTouchListener(object : SwipeListener(this) {
            override fun onSwipeRight() {
                super.onSwipeRight()
                solutionsBinding.tbSolution.getTabAt(0)!!.select()
            }

            override fun onSwipeLeft() {
                super.onSwipeLeft()
                solutionsBinding.tbSolution.getTabAt(1)!!.select()
            }
        })
        solutionsBinding.rvSolutions.setOnTouchListener(object : SwipeListener(this) {
            override fun onSwipeRight() {
                super.onSwipeRight()
                solutionsBinding.tbSolution.getTabAt(0)!!.select()
            }

            override fun onSwipeLeft() {
                super.onSwipeLeft()
                solutionsBinding.tbSolution.getTabAt(1)!!.select()
            }

            override fun onTap() {
                solutionsBinding.solutionSearchView.hideKeyboard()
                solutionsBinding.requestSolutionLayEmptyMessage.tvSolutionErrorMessage.hideKeyboard()
            }
        })
    }

    private fun setupSwipeRefresh() {
        // A pull to refresh restarts paging at offset 0 with the current query and asks the
        // observer to scroll to the top; clearing loadMore lets the scroll listener request
        // further pages again.
        solutionsBinding.swipeRefreshSolutions.setOnRefreshListener {
            viewModel.currentItemPosition = 0
            viewModel.loadMore = false
            viewModel.getSolutions(viewModel.currentItemPosition,searchText)
            scrollToTop = true
        }
    }

    private fun setupSearchView() {
        // The hint is formatted with the current filter name, and the query is restored from
        // searchText.
        solutionsBinding.solutionSearchView.queryHint = getString(R.string.scp_mobile_solution_search_solutions, viewModel.searchFilterName)
        solutionsBinding.solutionSearchView.query = searchText
        solutionsBinding.solutionSearchView.setBackgroundResource(R.drawable.custom_search_view_elliptical)
        solutionsBinding.solutionSearchView.searchIconDrawableResource = R.drawable.ic_search
        // Each submitted query becomes the new searchText and restarts paging from 0; the loading
        // indicator is turned off again in handleRequestSolutionApiStatus when a failure or
        // another non-running state arrives.
        solutionsBinding.solutionSearchView.onQueryTextListener = { query ->
            searchText = query
            solutionsBinding.solutionSearchView.isLoading = true
            viewModel.currentItemPosition = 0
            viewModel.loadMore = false
            scrollToTop = true
            viewModel.getSolutions(viewModel.currentItemPosition, searchText)
        }
    }

    private fun setupSearchFilter() {
        solutionsBinding.solutionIbFilter.setOnClickListener {
            // The sheet is built from the solution filter names and preselected from the
            // ViewModel's filter name and status; the choice comes back through
            // onSearchFilterClicked.
            val searchFilterSheetFragment = SearchFilterSheetFragment(this, resources.getStringArray(R.array.solution_search_filters))
            searchFilterSheetFragment.setSearchFilterPosition(viewModel.searchFilterName, viewModel.searchSolutionStatus ?: "")
            searchFilterSheetFragment.show(supportFragmentManager, "search_bottom_sheet")
        }
    }

    /**
     * A status filter disables text search and reloads from offset 0 through the status-filter
     * form of getSolutions. Any other filter is treated as a text field: search is enabled and the
     * name is stored in lower case. The list reloads only if a status filter was active before, so
     * switching between two text fields does not trigger a fetch. Both paths reset the offset and
     * retitle the hint with the chosen name.
     */
    override fun onSearchFilterClicked(filterName: String) {
        if(filterName in Constants.solutionStatusArray){
            solutionsBinding.solutionSearchView.disableSearch()
            // The label kept for a status filter is the fixed status string and not the chosen
            // value; the value itself is kept in searchSolutionStatus.
            viewModel.searchFilterName = getString(R.string.scp_mobile_request_status)
            viewModel.searchSolutionStatus = filterName
            scrollToTop = true
            viewModel.loadMore = false
            viewModel.getSolutions(0, "", true)
        } else {
            solutionsBinding.solutionSearchView.enableSearch()
            solutionsBinding.solutionSearchView.visibility = View.VISIBLE
            viewModel.searchFilterName = filterName.lowercase()
            if(viewModel.searchSolutionStatus != null) {
                viewModel.searchSolutionStatus = null
                scrollToTop = true
                viewModel.loadMore = false
                viewModel.getSolutions(0, "", true)
            }
        }
        viewModel.currentItemPosition = 0
        solutionsBinding.solutionSearchView.queryHint = getString(R.string.scp_mobile_solution_search_solutions, filterName)
        // Any typed query is cleared so that it does not carry over to the new filter.
        if (!solutionsBinding.solutionSearchView.query.isNullOrBlank()) {
            solutionsBinding.solutionSearchView.clearSearchText()
        }
    }

    private fun setupTabListener() {
        solutionsBinding.tbSolution.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab position doubles as the view flipper's child index and is stored in the
                // ViewModel so it survives recreation; a null tab falls back to 0.
                viewModel.currentTab = tab?.position ?: 0
                solutionsBinding.solutionsViewFlipper.displayedChild = viewModel.currentTab
                if (viewModel.currentTab == 0 && solutionResolution) {
                    // a new resolution was picked or edited, show it
                    solutionResolution = false
                    descriptionObtained(viewModel.resolutionDescription ?: "")
                } else if (viewModel.currentTab == 1 && viewModel.requestSolutionList.value == null) {
                    viewModel.getSolutions(viewModel.currentItemPosition, searchText)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun setupTitle() {
        solutionsBinding.tvSolutionsRequestId.text =
            getString(R.string.scp_mobile_solution_resolution_toolbar_details, requestId)
        solutionsBinding.solutionsIbClose.setOnClickListener {
            // Close goes through onBackPressed, so the unsaved-change check applies to the close
            // button as well.
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // A difference from the baseline means the resolution was changed but not saved, and a
        // null current text never prompts. For example, after loading A and editing it to B
        // without pressing Done, back opens the leave dialog; after a successful save, description
        // becomes B and back closes directly.
        if(description != viewModel.resolutionDescription && viewModel.resolutionDescription!= null) {
            leavePage()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupWebView() {
        with(solutionsBinding.wvResolution.settings) {
            // JavaScript is enabled for the resolution HTML that descriptionObtained loads.
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        // The activity's onTouch detects taps that open the editor; it returns false, so the web
        // view still scrolls and follows links.
        solutionsBinding.wvResolution.setOnTouchListener(this)
        solutionsBinding.wvResolution.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // remember the tapped link and open it through the handler
                hyperlinkUrl = Uri.parse(url)
                handler.sendEmptyMessage(1)
                // Returning true keeps the web view from navigating itself. The tap message 0 is
                // delayed by 300 ms, so a link tap can set hyperlinkUrl before that message is
                // handled.
                return true
            }
        }
        solutionsBinding.wvResolution.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Only the resolution web view is tracked. ACTION_DOWN records the position, and an ACTION_UP
     * within 5 pixels on both axes counts as a tap, which posts message 0 after 300 ms. For
     * example, a down at (100, 200) and an up at (103, 198) differ by 3 and 2, so this is a tap;
     * an up at (100, 210) differs by 10 and counts as a drag. It always returns false.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.wv_resolution && event?.action == MotionEvent.ACTION_UP) {
            if (abs(event.x - prevDx) < 5.0f && abs(event.y - prevDy) < 5.0f) {
                handler.sendEmptyMessageDelayed(0, 300)
            }
        } else if (v?.id == R.id.wv_resolution && event?.action == MotionEvent.ACTION_DOWN) {
            prevDx = event.x
            prevDy = event.y
        }
        return false
    }

    /**
     * Message 0 is the delayed tap: if a link was intercepted meanwhile, it only clears
     * hyperlinkUrl; otherwise it opens the editor on the current resolution. Message 1 opens the
     * intercepted link in an app that handles ACTION_VIEW; when none exists, the exception is
     * printed and ignored. Other codes return false, so the handler reports them as not handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0 -> {
                if (hyperlinkUrl != null) {
                    hyperlinkUrl = null
                } else {
                    val resolutionEditor = Intent(this, RichTextEditorActivity::class.java)
                    resolutionEditor.putExtra("input_string", viewModel.resolutionDescription)
                    resolutionEditor.putExtra("is_editable", true)
                    resolutionEditor.putExtra(
                        "Title",
                        getString(R.string.scp_mobile_request_details_module_resolution)
                    )
                    // The result arrives in onActivityResult under request code 26662, which every
                    // editor launch in this class shares.
                    startActivityForResult(resolutionEditor, 26662)
                }
            }
            1 -> {
                val hyperlinking = Intent(Intent.ACTION_VIEW, Uri.parse(hyperlinkUrl.toString()))
                try {
                    startActivity(hyperlinking)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * Wraps the resolution HTML in the night or day format string, chosen by the current UI mode,
     * with the account domain and then the description as arguments; when the mode is neither
     * night nor day, an empty page is loaded. The long-click listeners on the web view and its
     * layout are replaced on every call, so the zoomable popup always shows the HTML rendered
     * last.
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    internal fun descriptionObtained(description: String) {
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val htmlWebView: String = when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> {
                String.format(
                    getString(R.string.night_mode_css),
                    AppDelegate.getAppDelegate().authenticationManager.domain, description
                )
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                String.format(
                    getString(R.string.day_mode_css),
                    AppDelegate.getAppDelegate().authenticationManager.domain, description
                )
            }
            else -> ""
        }
        solutionsBinding.wvResolution.loadDataWithBaseURL(null, htmlWebView, "text/html", "UTF-8", null)
        solutionsBinding.layResolutionWebview.setOnLongClickListener {
            popupWindow(htmlWebView)
            true
        }
        solutionsBinding.wvResolution.setOnLongClickListener {
            popupWindow(htmlWebView)
            true
        }
    }

    /**
     * Opens a focusable popup sized to 80% of the display width and 60% of its height, centred on
     * screen. It holds a zoomable web view with the given HTML and dims the window behind it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun popupWindow(htmlWebView: String){
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView: View
        customView = inflater.inflate(R.layout.webview_popup, findViewById(R.id.popup))
        val popWindow: PopupWindow
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        // toInt truncates, so a width of 1081 gives 864.8 and then 864, and a height of 1920 gives
        // 1152.
        popWindow = PopupWindow(customView, (width * 0.8).toInt(), (height * 0.6).toInt(), true)
        val webView = customView.findViewById<WebView>(R.id.wv_popup) as WebView
        webView.webViewClient = SCPWebViewClient()
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden by displayZoomControls
        // below.
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.displayZoomControls = false
        webView.loadDataWithBaseURL(null, htmlWebView, "text/html", "UTF-8", null)
        popWindow.showAtLocation(customView, Gravity.CENTER, 0, 0)
        dimBehind(popWindow)
    }

    // Dims the window behind the popup
    private fun dimBehind(popupWindow: PopupWindow) {
        try {
            // The popup's window root depends on whether the popup has a background and on the API
            // level. Without a background it is the content view below API 23 and its parent from
            // 23. With a background one more parent is added, so the lookup climbs zero to two
            // levels.
            val container: View = if (popupWindow.background == null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    popupWindow.contentView.parent as View
                } else {
                    popupWindow.contentView
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    popupWindow.contentView.parent.parent as View
                } else {
                    popupWindow.contentView.parent as View
                }
            }
            val context = popupWindow.contentView.context
            val windowManager =
                context.getSystemService(Service.WINDOW_SERVICE) as WindowManager
            val p = container.layoutParams as WindowManager.LayoutParams
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // dimAmount ranges from 0 for no dimming to 1 for fully dark; updateViewLayout applies
            // the new parameters to the popup's window.
            p.dimAmount = 0.3f
            windowManager.updateViewLayout(container, p)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The solution list and a footer adapter are joined in one ConcatAdapter.
     * handleRequestSolutionApiStatus gives the footer a one-element list with the latest paging
     * state, so loading and error rows appear below the solutions.
     */
    private fun setupAdapter(){
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        solutionsBinding.rvSolutions.layoutManager = layoutManager
        solutionListAdapter = SolutionListAdapter(this)
        footAdapter = RecyclerViewFooterAdapter(true, true, null)
        val concatAdapter = ConcatAdapter(solutionListAdapter, footAdapter)
        solutionsBinding.rvSolutions.adapter = concatAdapter
    }

    private fun setupResolution() {
        // A description kept by the ViewModel is rendered right away and LOADED is posted, so the
        // state handler shows the web view without fetching again.
        if (viewModel.resolutionDescription != null) {
            descriptionObtained(viewModel.resolutionDescription?: "")
            viewModel.resolutionApiState.postValue(PaginationNetworkState.LOADED)
        }

        // Tapping the resolution area opens the editor; handleRequestResolutionApiStatus makes the
        // area clickable only in its loaded branch.
        solutionsBinding.laySolutionResolution.setOnClickListener {
            val intent = Intent(this, RichTextEditorActivity::class.java)
            intent.putExtra("input_string", viewModel.resolutionDescription)
            intent.putExtra("is_editable", true)
            intent.putExtra(
                "Title",
                getString(R.string.scp_mobile_request_details_module_resolution)
            )
            startActivityForResult(intent, 26662)
        }

         solutionsBinding.tvResolutionDone.setOnClickListener {
                // Only a non-empty description is sent. The save result comes back through
                // resolutionApiState, where addResolution routes it to the progress and message
                // handling.
                if(viewModel.resolutionDescription != "" && viewModel.resolutionDescription!=null) {
                    addResolution=true
                    showProgress(getString(R.string.scp_mobile_solution_adding_resolution))
                    viewModel.addResolution(requestId,viewModel.resolutionDescription!!)
                }
                else{
                    showSnackBar(solutionsBinding.solutionsViewFlipper,getString(R.string.scp_mobile_solution_add_resolution_message))
                }
            }
    }

    /**
     * All four observers are bound to the activity lifecycle, so after recreation they receive the
     * ViewModel's latest values again.
     */
    private fun setupObserver() {
        viewModel.solutionApiState.observe(this) {
            handleRequestSolutionApiStatus(it)
        }
        viewModel.resolutionApiState.observe(this) {
            handleRequestResolutionApiStatus(it)
        }
        viewModel.requestResolution.observe(this) {
            // A fetched resolution sets both the working text and the baseline, so a fresh load
            // never counts as an unsaved change.
            viewModel.resolutionDescription = it.resolution.content!!
            description = viewModel.resolutionDescription
            descriptionObtained(viewModel.resolutionDescription ?: "")
        }
        viewModel.requestSolutionList.observe(this) {
            // An empty list is not submitted and the adapter keeps its previous rows; the empty
            // message comes from the EMPTY state instead.
            if (it.isNotEmpty()) {
                // The scroll runs in submitList's commit callback, after the new list has been
                // applied, so it lands on the new first row.
                solutionListAdapter.submitList(it) {
                    if (scrollToTop){
                        solutionsBinding.rvSolutions.scrollToPosition(0)
                        scrollToTop = false
                    }

                }
                solutionListAdapter.hasMoreRows = viewModel.hasMoreRows
            }
        }
    }

    /**
     * Mirrors each solution paging state into the footer and switches between the list, the
     * full-screen loading view and the empty message. RUNNING shows the loading view only when no
     * pull to refresh is in progress, because the refresh spinner already shows progress. LOADMORE
     * keeps the list visible while the footer shows progress below it. Failure states show the
     * state's icon and message, and every other state shows the list and stops both spinners.
     */
    private fun handleRequestSolutionApiStatus(paginationNetworkState: PaginationNetworkState?) {
        paginationNetworkState?.let { footAdapter.submitList(listOf(paginationNetworkState)) }
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                if(!solutionsBinding.swipeRefreshSolutions.isRefreshing) {
                    solutionsBinding.rvSolutions.isVisible = false
                    solutionsBinding.requestSolutionLayLoading.root.isVisible = true
                    solutionsBinding.requestSolutionLayEmptyMessage.root.isVisible = false
                }
            }
            PaginationStatus.LOADMORE -> {
                solutionsBinding.rvSolutions.isVisible = true
                solutionsBinding.requestSolutionLayLoading.root.isVisible = false
                solutionsBinding.requestSolutionLayEmptyMessage.root.isVisible = false
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                solutionsBinding.swipeRefreshSolutions.isRefreshing = false
                solutionsBinding.rvSolutions.isVisible = false
                solutionsBinding.requestSolutionLayLoading.root.isVisible = false
                solutionsBinding.requestSolutionLayEmptyMessage.root.isVisible = true
                solutionsBinding.requestSolutionLayEmptyMessage.ivSolutionErrorIcon.setImageResource(
                    paginationNetworkState.imageRes
                )
                solutionsBinding.requestSolutionLayEmptyMessage.tvSolutionErrorMessage.text =
                    paginationNetworkState.message
                // These two exact message texts open the logout dialog on top of the error view;
                // any other text only shows the error view.
                if(paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                    paginationNetworkState.message == "Roles for the current user had changed. Login again.")
                {
                    logoutDialog(paginationNetworkState.message)
                }
                solutionsBinding.solutionSearchView.isLoading = false
                solutionsBinding.swipeRefreshSolutions.isEnabled = true
            }
            else -> {
                solutionsBinding.swipeRefreshSolutions.isRefreshing=false
                solutionsBinding.rvSolutions.isVisible = true
                solutionsBinding.requestSolutionLayLoading.root.isVisible = false
                solutionsBinding.requestSolutionLayEmptyMessage.root.isVisible = false
                solutionsBinding.solutionSearchView.isLoading = false
            }
        }
    }

    /**
     * resolutionApiState carries both the initial fetch and the save result, and addResolution
     * tells the two apart. While RUNNING, the resolution area and the error view ignore clicks. A
     * failure during a save closes the progress and reports the message. A failure during the
     * fetch shows the error view. Any other state shows the web view and makes the resolution
     * editable.
     */
    private fun handleRequestResolutionApiStatus(paginationNetworkState: PaginationNetworkState?) {
        when (paginationNetworkState!!.status) {
            PaginationStatus.RUNNING -> {
                solutionsBinding.requestResolutionLayLoading.root.isVisible = true
                solutionsBinding.requestResolutionLayEmptyMessage.root.isVisible = false
                solutionsBinding.laySolutionResolution.isClickable = false
                solutionsBinding.requestResolutionLayEmptyMessage.tvRetry.isVisible=false
                solutionsBinding.requestResolutionLayEmptyMessage.root.setOnClickListener {
                }
            }
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                // During a save the error layout is not shown. The retry text and the click
                // handling below are still updated.
                if(addResolution) {
                    hideProgress()
                    if(paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                        paginationNetworkState.message == "Roles for the current user had changed. Login again.")
                    {
                        logoutDialog(paginationNetworkState.message)
                    } else {
                        showMessagePopUp(paginationNetworkState.message!!)
                    }

                } else {
                    solutionsBinding.requestResolutionLayLoading.root.isVisible = false
                    solutionsBinding.requestResolutionLayEmptyMessage.root.isVisible = true
                    solutionsBinding.requestResolutionLayEmptyMessage.ivErrorIcon.setImageResource(
                        paginationNetworkState.imageRes
                    )
                    solutionsBinding.requestResolutionLayEmptyMessage.tvErrorMessage.text =
                        paginationNetworkState.message
                    if(paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." ||
                        paginationNetworkState.message == "Roles for the current user had changed. Login again.")
                    {
                        logoutDialog(paginationNetworkState.message)
                    }
                }
                solutionsBinding.laySolutionResolution.isClickable = false
                // NO_NETWORK hides the add action and clears the click handler. Every other
                // failure offers opening the editor with an empty or current resolution under
                // request code 26662.
                if(paginationNetworkState.status != PaginationStatus.NO_NETWORK) {
                    solutionsBinding.requestResolutionLayEmptyMessage.tvRetry.isVisible = true
                    solutionsBinding.requestResolutionLayEmptyMessage.tvRetry.text = getString(R.string.scp_mobile_solution_add_resolution)
                    solutionsBinding.requestResolutionLayEmptyMessage.root.setOnClickListener {
                        val resolutionEditor = Intent(this, RichTextEditorActivity::class.java)
                        resolutionEditor.putExtra("input_string", viewModel.resolutionDescription)
                        resolutionEditor.putExtra("is_editable", true)
                        resolutionEditor.putExtra(
                            "Title",
                            getString(R.string.scp_mobile_request_details_module_resolution)
                        )
                        startActivityForResult(resolutionEditor, 26662)
                    }
                }
                else{
                    solutionsBinding.requestResolutionLayEmptyMessage.tvRetry.isVisible=false
                    solutionsBinding.requestResolutionLayEmptyMessage.root.setOnClickListener {
                    }
                }
            }
            else -> {
                solutionsBinding.layResolutionWebview.visibility = View.VISIBLE
                // The Done button appears only if tab 0 is selected when the loaded state arrives.
                if( solutionsBinding.tbSolution.selectedTabPosition==0) {
                    solutionsBinding.tvResolutionDone.visibility = View.VISIBLE
                }
                solutionsBinding.requestResolutionLayLoading.root.isVisible = false
                solutionsBinding.requestResolutionLayEmptyMessage.root.isVisible = false
                solutionsBinding.laySolutionResolution.isClickable = true
                solutionsBinding.requestResolutionLayEmptyMessage.tvRetry.isVisible=false
                solutionsBinding.requestSolutionLayEmptyMessage.root.setOnClickListener {
                }
                if(addResolution) {
                    hideProgress()
                    addResolution = false
                    // The save counts as successful only when the response status equals the
                    // lower-case text exactly. Then a save event is recorded and the baseline
                    // description advances, so back navigation no longer warns. Both outcomes read
                    // the first response message, so the response must carry at least one.
                    if (viewModel.resolutionAddResponse.responseStatus.status == "Success".lowercase()) {
                        ZAnalyticsEvents.addEvent(ZAEvents.Resolution.Save)
                        description = viewModel.resolutionDescription
                        Toast.makeText(
                            this,
                             viewModel.resolutionAddResponse.responseStatus.messages[0].message,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        showMessagePopUp(viewModel.resolutionAddResponse.responseStatus.messages[0].message)
                    }
                }
            }
        }
    }

    private fun setupScrollListener() {
        val manager = layoutManager
        solutionsBinding.rvSolutions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // load the next page once the last row becomes visible
                if (!viewModel.loadMore && viewModel.hasMoreRows &&
                    manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
                    // The flag is set before the request so further scroll events do not repeat
                    // it; refresh, a new query or a filter change clears it here. itemCount comes
                    // from the concatenated adapter: with 20 solution rows plus the footer row it
                    // is 21, so the request fires once position 20 is visible.
                    viewModel.loadMore = true
                    viewModel.getSolutions(viewModel.currentItemPosition, searchText)
                }
            }
        })
    }

    /**
     * Opens the solution details with request code 1004; a RESULT_OK from there carries a
     * description that replaces the resolution in onActivityResult.
     */
    override fun onSolutionItemClicked(solutionId: String) {
        ZAnalyticsEvents.addEvent(ZAEvents.Resolution.SolutionDetails)
        val solutionDetailIntent = Intent(this, SolutionDetailsActivity::class.java)
        solutionDetailIntent.putExtra("solution_id", solutionId)
        startActivityForResult(solutionDetailIntent, 1004)
    }

    /**
     * Both results only store the new text in the ViewModel and set solutionResolution; the text
     * is rendered in onTabSelected when tab 0 gets selected. An empty editor result is ignored
     * when no resolution existed before. Neither result updates description, so back navigation
     * warns until the text is saved with Done.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 26662 && resultCode == Activity.RESULT_OK) {
            val htmlString = data!!.getStringExtra("result_html_string")!!
            if (htmlString != "" || viewModel.resolutionDescription != null) {
                viewModel.resolutionDescription = htmlString
                solutionResolution = true
                solutionsBinding.tbSolution.getTabAt(0)!!.select()
            }
        } else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            solutionResolution = true
            viewModel.resolutionDescription = data!!.getStringExtra("description")!!
            solutionsBinding.tbSolution.getTabAt(0)!!.select()
        }
    }

    /**
     * Leave calls the superclass's onBackPressed directly and skips this activity's unsaved-change
     * check. Stay only closes the dialog, and cancelling the dialog also keeps the user on the
     * page.
     */
    private fun leavePage() {
        val builder = MaterialAlertDialogBuilder(this, R.style.MyDialogTheme)
            .setTitle(getString(R.string.scp_mobile_general_leave))
            .setMessage(getString(R.string.scp_mobile_general_leave_page_warning))
            .setPositiveButton(getString(R.string.scp_mobile_general_leave)) { dialog, _ ->
                dialog.dismiss()
                super.onBackPressed()
            }
            .setNegativeButton(getString(R.string.scp_mobile_general_stay)) { dialog, _ ->
                dialog.dismiss()
            }
        val alertDialog = builder.create()
        alertDialog.setCancelable(true)
        alertDialog.show()
    }
}
