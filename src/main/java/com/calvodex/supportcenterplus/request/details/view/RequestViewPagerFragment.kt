/*
 * Shows one support request's details in a pager page and lets the user edit priority, status, due
 * date and support rep from it. onViewCreated binds the layout, reads the request id and flags
 * from the arguments and starts a details load; results arrive through LiveData observers on two
 * RequestViewModel instances, one owned by this fragment and one shared with the host activity,
 * and both fill the same labels, contact and account fields, call button and attachment count.
 * Taps open child bottom sheets and dialogs; onAttachFragment hands each of them this fragment as
 * its callback, and those callbacks rewrite the labels and push the changed request back through
 * the view model. Network states pass through handleRequestApiStatus, which switches between
 * content, loading and error layouts, or a progress overlay while a due-date edit runs.
 * iViewPagerInterface must be set before the view is created, because observers and onResume call
 * it unguarded.
 */
package com.calvodex.supportcenterplus.request.details.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.accounts.view.AccountsBottomSheet
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.attachment.view.AttachmentsActivity
import com.calvodex.supportcenterplus.base.BaseFragment
import com.calvodex.supportcenterplus.contacts.view.ContactsBottomSheet
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.database.RequestsDao
import com.calvodex.supportcenterplus.databinding.FragmentRequestViewPagerBinding
import com.calvodex.supportcenterplus.request.details.assigntechnician.view.AssignTechnicianDialogFragment
import com.calvodex.supportcenterplus.request.details.assigntechnician.view.IonRequestAssigned
import com.calvodex.supportcenterplus.request.details.model.RequestDetailsResponse
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.request.listing.view.QuickModifySheetFragment
import com.calvodex.supportcenterplus.request.listing.view.RequestStatusCommentDialog
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.Constants
import com.calvodex.supportcenterplus.utils.DateTimePickerDialog
import com.calvodex.supportcenterplus.utils.IDateTimePickerInterface
import com.calvodex.supportcenterplus.utils.InAppReviewManager
import com.calvodex.supportcenterplus.utils.SCPWebViewClient
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

/**
 * Implements the callback interfaces of the quick-modify sheet, technician sheet, assign dialog,
 * status-comment dialog and date picker, so one fragment receives every edit made from this page.
 */
class RequestViewPagerFragment : BaseFragment(R.layout.fragment_request_view_pager),
    QuickModifySheetFragment.IGetRequestItemName,
    RequestTechnicianBottomSheetDismiss.IonTechnicianItemClicked,
    IonRequestAssigned,
    RequestStatusCommentDialog.IStatusCommentChangeRequest,
    IDateTimePickerInterface {


    /**
     * Backing field for the view binding: set in onViewCreated and cleared in onDestroyView,
     * because the fragment can outlive its view.
     */
    private var _fragmentRequestViewPagerBinding: FragmentRequestViewPagerBinding? = null

    /**
     * Non-null accessor over the backing field; it throws if used before onViewCreated or after
     * onDestroyView, so any callback that arrives without a view will crash here.
     */
    private val fragmentRequestViewPagerBinding get() = _fragmentRequestViewPagerBinding!!

    /**
     * Fragment-scoped view model that runs this page's details load, due-date edits and
     * updateRequest calls; its requestApiState is the only state forwarded to the host.
     */
    private lateinit var viewModel: RequestViewModel

    /**
     * Taken from the "request_id" argument; all loads, edits and attachment requests use it, and
     * the activity observer uses it to ignore other pages' requests.
     */
    private lateinit var requestId: String

    /**
     * Set only by onDateTimeSelected so that the next network states drive a progress overlay
     * instead of swapping the whole layout; cleared on the failure group and on the catch-all
     * branch of handleRequestApiStatus, but not on RUNNING or LOADMORE.
     */
    private var isDueByDate = false

    /**
     * From the "show_view_pager" argument; when true, the sheet and dialog callbacks push edited
     * requests into the view model, and when false the details observer pushes each loaded request
     * instead (unless isAddRequest).
     */
    private var showViewPager = true

    /**
     * Host callback, assigned through setTemplateIdListener; as a lateinit it throws
     * UninitializedPropertyAccessException if an observer or onResume reaches it before
     * assignment.
     */
    lateinit var iViewPagerInterface: IViewPagerInterface

    /**
     * An empty string means no technician is assigned; it is refreshed when details load or a
     * technician is picked.
     */
    private var currentTechnicianId: String = ""

    /**
     * Requester's mobile number, with "" meaning none; when non-empty, setupCall offers this
     * number whatever phoneNumber holds.
     */
    private var mobileNumber: String = ""

    /**
     * Requester's phone number, with "" meaning none; dialled only when mobileNumber is empty.
     */
    private var phoneNumber: String = ""

    /**
     * Requester id; "" leaves the contact label tap doing nothing.
     */
    private var contactId = ""

    /**
     * Requester name, shown in the call prompt and passed to the contact sheet; a null name
     * becomes "".
     */
    private var contactName = ""

    /**
     * View model scoped to the host RequestDetailsActivity, so every page in the same activity
     * observes the same LiveData and must filter by requestId.
     */
    private lateinit var activityViewModel: RequestViewModel

    /**
     * Account id; "" leaves the account label tap doing nothing, and it is reset together with the
     * label's ripple when a request has no account.
     */
    private var accountId = ""

    /**
     * Account name passed to the accounts sheet.
     */
    private var accountName = ""

    /**
     * Sub-account name passed to the accounts sheet, or "" when the request has none.
     */
    private var subAccount = ""

    /**
     * From the "add_request" argument; triggers the analytics event and rating prompt on first
     * load and stops the details observer from calling updateRequest.
     */
    private var isAddRequest = false

    /**
     * Database handle set by setupDb.
     */
    private var db: DatabaseManager? = null

    /**
     * Request DAO taken from db in setupDb; stays null if db is null.
     */
    private var requestDao: RequestsDao? = null

    /**
     * Latest request seen on this page, from a details load, a due-date edit or a technician pick;
     * read by the support rep tap, the update-success observer and onResume.
     */
    private var currentRequest: RequestListResponse.Request? = null

    private var tech: RequestListResponse.Request.Technician? = null

    companion object {

        /**
         * Returns a fragment with no arguments; the caller must set arguments containing
         * "request_id" (plus the two boolean flags) before the view is created, since
         * onViewCreated reads them with requireArguments and !!.
         */
        fun newInstance(
        ) = RequestViewPagerFragment()
    }

    /**
     * Implemented by the host to follow this page: status label changes, each arrival of request
     * details, and the fragment view model's network states.
     */
    interface IViewPagerInterface {

        /**
         * Receives the new status name after a quick-modify status change or a status-comment
         * dialog result.
         */
        fun onStatusChange(statusName: String)

        /**
         * Called on every details emission from either view model and again from onResume when
         * currentRequest matches requestId.
         */
        fun onDetailsReceive(request: RequestListResponse.Request?)

        /**
         * Gets only the fragment view model's states, paired with requestId so the host can tell
         * which page reported them.
         */
        fun onNetworkStateChange(networkState: PaginationNetworkState, requestId: String)
    }

    /**
     * Wires the call button; both numbers are read when the button is tapped, so the latest loaded
     * requester is used.
     */
    private fun setupCall() {
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.ibCall.setOnClickListener {
            // Both numbers empty: only a toast, no dialog.
            if (mobileNumber == "" && phoneNumber == "") {
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.scp_mobile_contact_number_not_available),
                    Toast.LENGTH_LONG
                ).show()
            } else if (mobileNumber == "" && phoneNumber != "") {
                // Mobile empty but phone present: asks whether to call the phone number instead;
                // for example mobile "" and phone "555" dials "555".
                val builder = MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.MyDialogTheme
                )
                    .setTitle(getString(R.string.scp_mobile_contact_call))
                    .setMessage(getString(R.string.scp_mobile_contact_mobile_not_available_call_question))
                    .setPositiveButton(getString(R.string.scp_mobile_contact_call)) { dialog, _ ->
                        val intent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL only opens the dialer with the number filled in; nothing is
                        // dialled until the user confirms there, so no call permission is needed.
                        intent.data = Uri.parse("tel:${phoneNumber}")
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                val dialog = builder.create()
                // Not cancelable, so back and outside taps do not close it; only the two buttons
                // dismiss it.
                dialog.setCancelable(false)
                dialog.show()
            } else {
                // Reached whenever mobileNumber is non-empty, even if phoneNumber is also set; the
                // prompt names the contact and dials the mobile number.
                val builder = MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.MyDialogTheme
                )
                    .setTitle(getString(R.string.scp_mobile_contact_call))
                    .setMessage(
                        getString(
                            R.string.scp_mobile_contact_call_mobile_question,
                            contactName
                        )
                    )
                    .setPositiveButton(getString(R.string.scp_mobile_contact_call)) { dialog, _ ->
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${mobileNumber}")
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }

    /**
     * Configures the inline description WebView: HTML is rendered with JavaScript off and images
     * loaded, and the transparent background lets the layout colour show through the day or night
     * CSS template.
     */
    private fun setupWebView() {
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.wvRequestDetails.settings.javaScriptEnabled =
            false
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.wvRequestDetails.settings.loadsImagesAutomatically =
            true
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.wvRequestDetails.settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NORMAL
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.wvRequestDetails.webViewClient =
            SCPWebViewClient()
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.wvRequestDetails.setBackgroundColor(
            Color.TRANSPARENT
        )
    }

    /**
     * Order matters: the binding must exist before any setup touches views, both view models and
     * the arguments must be ready before setupObservers, and the load is started last so observers
     * are in place for its result.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _fragmentRequestViewPagerBinding = FragmentRequestViewPagerBinding.bind(view)

        viewModel = ViewModelProviders.of(this).get(
            RequestViewModel::class.java
        )

        // Casts the host to RequestDetailsActivity, so hosting this fragment in any other activity
        // throws ClassCastException here.
        activityViewModel = ViewModelProviders.of(activity as RequestDetailsActivity).get(
            RequestViewModel::class.java
        )

        // Throws if the "request_id" argument is missing.
        requestId = requireArguments().getString("request_id")!!

        showViewPager = requireArguments().getBoolean("show_view_pager")

        isAddRequest = requireArguments().getBoolean("add_request")

        setupDb()

        setupAttachments()

        setupObservers()

        setupCall()

        setupOnClickListeners()

        setupWebView()

        // Makes the basic info and description containers visible before any data arrives.
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.layBasicInfo.visibility =
            View.VISIBLE
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.layWebview.visibility =
            View.VISIBLE

        // Both values survive configuration changes in the ViewModel, so this block runs only on a
        // first creation: the analytics event and rating prompt fire once per new request, not on
        // every rotation.
        if (viewModel.requestApiState.value == null || viewModel.requestDetails.value == null) {
            viewModel.setupDb()
            if (isAddRequest) {
                ZAnalyticsEvents.addEvent(ZAEvents.CreateRequestForm.RequestAdded)
                InAppReviewManager.requestGooglePlayInAppRatingPopUp(requireActivity())
            }

        }
        // Runs on every view creation, so returning to the page or rotating refetches the details
        // even when cached values exist.
        viewModel.getRequestDetails(requestId)
    }

    /**
     * Opens the attachments screen for this request with request code 1002, which onActivityResult
     * matches to refresh the attachment count.
     */
    private fun setupAttachments() {
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.attachmentLayout.setOnClickListener {
            ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Attachments)
            val intent = Intent(this.context, AttachmentsActivity::class.java)
            intent.putExtra("type", "request_id")
            intent.putExtra("request_id", requestId)
            startActivityForResult(intent, 1002)
        }
    }

    /**
     * Each tappable field either opens a child sheet or dialog, guarded by its fragment tag so a
     * double tap does not stack two copies, or shows a permission-denied toast.
     */
    private fun setupOnClickListeners() {

        // Priority tap: allowed only when the authentication manager's modifyRequest flag is set.
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.llPriority.setOnClickListener {
            val modifyRequest =
                AppDelegate.getAppDelegate().authenticationManager.modifyRequest
            if (modifyRequest) {
                val fragment = this.childFragmentManager.findFragmentByTag("quick_modify_bottom_sheet")
                if (fragment == null || !fragment.isAdded) {
                    val sheetFragment = QuickModifySheetFragment()
                    val bundle = Bundle()
                    // The "type" key tells the sheet which field to edit, and the label's current
                    // text is passed as the current value, which may be the "no priority"
                    // placeholder.
                    bundle.putString("type", "priority")
                    bundle.putString("request_id", requestId)
                    bundle.putString(
                        "priority",
                        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestPriority.text.toString()
                    )
                    sheetFragment.arguments = bundle
                    if (!sheetFragment.isInLayout) {
                        sheetFragment.show(this.childFragmentManager, "quick_modify_bottom_sheet")
                    }
                }
            } else {
                Toast.makeText(
                    this.context,
                    getString(R.string.scp_mobile_permission_permission_denied),
                    Toast.LENGTH_LONG
                ).show()
            }

        }

        // Status tap: same permission and tag checks as priority, sharing the
        // "quick_modify_bottom_sheet" tag so only one of the two sheets can be open.
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.llStatus.setOnClickListener {
            val modifyRequest =
                AppDelegate.getAppDelegate().authenticationManager.modifyRequest
            if (modifyRequest) {
                val fragment = this.childFragmentManager.findFragmentByTag("quick_modify_bottom_sheet")
                if (fragment == null || !fragment.isAdded) {
                    val sheetFragment = QuickModifySheetFragment()
                    val bundle = Bundle()
                    bundle.putString("type", "status")
                    bundle.putString("request_id", requestId)
                    bundle.putString(
                        "status",
                        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestStatus.text.toString()
                    )
                    sheetFragment.arguments = bundle
                    if (!sheetFragment.isInLayout) {
                        sheetFragment.show(this.childFragmentManager, "quick_modify_bottom_sheet")
                    }
                }
            } else {
                Toast.makeText(
                    this.context,
                    getString(R.string.scp_mobile_permission_permission_denied),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // With a technician assigned, shows that technician's details; with none, opens the assign
        // dialog if the assignPickup flag allows it; otherwise a permission toast.
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSupportRep.setOnClickListener {
            if (currentRequest?.technician != null) {
                val fragment =
                    this.childFragmentManager.findFragmentByTag("support_rep_bottom_sheet")
                if (fragment == null || !fragment.isAdded) {
                    val bottomSheet = ContactsBottomSheet()
                    val bundle = Bundle()
                    bundle.putString(
                        "name",
                        currentRequest?.technician!!.name
                    )
                    // Passes an empty id and the whole technician object instead of a contact id.
                    bundle.putString("id", "")
                    bundle.putSerializable("technician", currentRequest?.technician!!)
                    bottomSheet.arguments = bundle

                    if (!bottomSheet.isInLayout) {
                        bottomSheet.show(
                            this.childFragmentManager,
                            "support_rep_bottom_sheet"
                        )
                    }
                }
            } else if (AppDelegate.getAppDelegate().authenticationManager.assignPickup) {
                val dialog =
                    AssignTechnicianDialogFragment()
                val bundle = Bundle()
                // This branch runs only when the request has no technician, so the "technician"
                // argument here is always null and "name" is the default group label.
                bundle.putString("request_id", currentRequest!!.id)
                bundle.putString(
                    "group_id",
                    currentRequest!!.group?.id
                )
                bundle.putString(
                    "name",
                    getString(R.string.scp_mobile_request_details_default_group_value)
                )
                bundle.putString(
                    "technician",
                    currentRequest!!.technician?.id
                )
                dialog.arguments = bundle
                // dialog.tag is null for a fragment not yet added, so this dialog is shown without
                // a tag and has no duplicate guard.
                dialog.show(childFragmentManager, dialog.tag)
            } else {
                Toast.makeText(
                    requireContext(),
                    getString(
                        R.string.scp_mobile_permission_permission_denied
                    ),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }

        // Due-date tap: opens the date-time picker under the "date_dialog" tag when modifyRequest
        // is set.
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.setOnClickListener {
            val modifyRequest =
                AppDelegate.getAppDelegate().authenticationManager.modifyRequest
            if (modifyRequest) {
                val fragment = this.childFragmentManager.findFragmentByTag("date_dialog")
                if (fragment == null || !fragment.isAdded) {
                    val dateTimePickerDialog = DateTimePickerDialog()
                    val fragmentArgs = Bundle()
                    // When the label shows the "no due date" placeholder, an empty default time is
                    // passed so the picker does not receive the placeholder text as a date.
                    if (fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.text.toString() != requireContext().getString(
                            R.string.scp_mobile_request_no_due_date
                        )
                    ) {
                        fragmentArgs.putString(
                            "default_time",
                            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.text.toString()
                        )
                    } else {
                        fragmentArgs.putString("default_time", "")
                    }
                    // Passes the label's view id under "filed_to_be_updated"; empty min and max
                    // dates leave the picker's range unset.
                    fragmentArgs.putInt(
                        "filed_to_be_updated",
                        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.id
                    )
                    fragmentArgs.putString("min_date", "")

                    fragmentArgs.putString("max_date", "")
                    dateTimePickerDialog.arguments = fragmentArgs
                    dateTimePickerDialog.show(this.childFragmentManager, "date_dialog")
                }
            } else {
                Toast.makeText(
                    this.context,
                    getString(R.string.scp_mobile_permission_permission_denied),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Contact tap: opens the contact sheet only when a requester id was loaded; otherwise the
        // tap does nothing.
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContact.setOnClickListener {
            if (contactId != "") {
                val fragment = this.childFragmentManager.findFragmentByTag("contact_bottom_sheet")
                if (fragment == null || !fragment.isAdded) {
                    val bottomSheet = ContactsBottomSheet()
                    val bundle = Bundle()
                    bundle.putString("name", contactName)
                    bundle.putString("id", contactId)
                    bottomSheet.arguments = bundle

                    if (!bottomSheet.isInLayout) {
                        bottomSheet.show(this.childFragmentManager, "contact_bottom_sheet")
                    }
                }
            }
        }

        // Account tap: opens the accounts sheet only when an account id was loaded; it reuses the
        // "contact_bottom_sheet" tag, so the contact and account sheets cannot be open together.
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount.setOnClickListener {
            if (accountId != "") {
                val fragment = this.childFragmentManager.findFragmentByTag("contact_bottom_sheet")
                if (fragment == null || !fragment.isAdded) {
                    val bottomSheet = AccountsBottomSheet()
                    val bundle = Bundle()
                    bundle.putString("id", accountId)
                    bundle.putString("name", accountName)
                    bundle.putString("sub_account", subAccount)

                    bottomSheet.arguments = bundle

                    if (!bottomSheet.isInLayout) {
                        bottomSheet.show(
                            this.childFragmentManager,
                            "contact_bottom_sheet"
                        )
                    }
                }
            }
        }

    }


    /**
     * Runs for each child fragment attached to childFragmentManager, including dialogs restored
     * after recreation, so every sheet and dialog gets this fragment as its callback again; other
     * fragment types are ignored.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is RequestTechnicianBottomSheetDismiss) {
            fragment.setCallback(this)
        } else if (fragment is QuickModifySheetFragment) {
            fragment.setupCallback(this)
        } else if (fragment is DateTimePickerDialog) {
            fragment.setCallback(this)
        } else if (fragment is RequestStatusCommentDialog) {
            fragment.setCallback(this)
        } else if (fragment is AssignTechnicianDialogFragment) {
            fragment.setCallback(this)
        }
    }


    /**
     * Gets the database from DatabaseManager and its request DAO; requestDao stays null if db is
     * null.
     */
    private fun setupDb() {
        db = DatabaseManager.getInstance(requireContext())
        requestDao = db?.requestDao()
    }

    /**
     * Both view models feed the same handlers, so a load started from either one updates this
     * page; only the fragment model's network state is forwarded to the host.
     */
    private fun setupObservers() {

        viewModel.requestApiState.observe(viewLifecycleOwner) {
            handleRequestApiStatus(it)
            iViewPagerInterface.onNetworkStateChange(it, requestId)
        }
        activityViewModel.requestApiState.observe(viewLifecycleOwner) {
            handleRequestApiStatus(it)
        }

        // Outcome of updateRequest: only exactly true counts as success, so false or null shows
        // the failure snackbar.
        viewModel.updateRequest.observe(viewLifecycleOwner) {
            if (it == true) {
                Toast.makeText(
                    this.context,
                    requireContext().getString(R.string.scp_mobile_request_details_request_update_success),
                    Toast.LENGTH_LONG
                )
                    .show()
                // Checking the requester for a request here to determine call button visibility
                if (currentRequest?.requester != null) fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.ibCall.visibility =
                    View.VISIBLE
                else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.ibCall.visibility =
                    View.GONE
            } else {
                // Anchored to the details container view so the snackbar appears within this page.
                val snackbar = Snackbar.make(
                    requireView().findViewById(R.id.fragment_request_view_pager_details),
                    requireContext().getString(R.string.scp_mobile_request_details_request_update_failure),
                    Snackbar.LENGTH_LONG
                )
                snackbar.show()
            }
        }

        // Result of a due-date edit: the clock drawables are tinted red when overdue and in the
        // selection colour otherwise, then the new due time is shown; isOverdue and dueByTime must
        // be non-null or the !! throws.
        viewModel.editRequestDetails.observe(viewLifecycleOwner) { response ->

            for (drawable in fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.compoundDrawables) {
                if (drawable != null) {
                    if (response.request.isOverdue!!) {
                        drawable.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.dateIconRed
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else drawable.colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.selectioncolor
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
            }

            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.text =
                response.request.dueByTime!!.displayValue


            // Stores the edited request and passes it to updateRequest so the rest of the app sees
            // the new due date.
            currentRequest = response.request
            viewModel.updateRequest(response.request)
        }

        // Fills each field from a fresh details load, using placeholder strings for null parts,
        // and stores technician id and currentRequest first so taps made afterwards see this
        // request.
        viewModel.requestDetails.observe(viewLifecycleOwner) { response ->

            currentTechnicianId = response.request.technician?.id ?: ""

            currentRequest = response.request

            // An empty subject shows the "subject not available" text instead of a blank label.
            if (response.request.subject.isNotEmpty()) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSubject.text =
                    response.request.subject
            } else {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSubject.text =
                    requireContext().getString(
                        R.string.scp_mobile_request_details_subject_not_available
                    )
            }
            // Adding Support Rep
            if (response.request.technician != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSupportRep.text =
                    response.request.technician!!.name
            } else {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSupportRep.text =
                    requireContext().getString(
                        R.string.scp_mobile_request_details_support_rep_not_assigned
                    )
            }
            // Adding Contract Name
            if (response.request.accountContract != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContract.text =
                    response.request.accountContract!!.contractName
            } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContract.text =
                requireContext().getString(R.string.scp_mobile_request_details_contract_not_available)

            // Adding Account Name
            if (response.request.account != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount.text =
                    response.request.account!!.name
                // Gives the account label a ripple background so it looks tappable; the else
                // branch removes it and clears the id so the tap does nothing.
                addRipple(fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount)
                accountName = response.request.account!!.name
                accountId = response.request.account!!.id
            } else {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount.text =
                    requireContext().getString(
                        R.string.scp_mobile_request_details_account_not_available
                    )
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount.background =
                    null
                accountId = ""
                accountName = ""
            }


            if (response.request.priority != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestPriority.text =
                    response.request.priority!!.name
            } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestPriority.text =
                requireContext().getString(R.string.scp_mobile_request_no_priority)

            if (response.request.dueByTime != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.text =
                    response.request.dueByTime!!.displayValue
            } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.text =
                requireContext().getString(R.string.scp_mobile_request_no_due_date)


            if (response.request.status != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestStatus.text =
                    response.request.status!!.name
            } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestStatus.text =
                requireContext().getString(R.string.scp_mobile_request_no_status)

            // Sub-account name kept for the accounts sheet; "" when the request has none.
            subAccount = if (response.request.subAccount != null) {
                response.request.subAccount!!.name
            } else ""

            if (response.request.requester != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContact.text =
                    response.request.requester!!.name
                // Null mobile or phone becomes "", which setupCall treats as a missing number.
                mobileNumber = response.request.requester!!.mobile ?: ""
                phoneNumber = response.request.requester!!.phone ?: ""
                contactId = response.request.requester!!.id
                contactName = response.request.requester!!.name ?: ""
                // The call button shows whenever a requester exists, even when both numbers are
                // empty; the toast in setupCall covers that case.
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.ibCall.visibility =
                    View.VISIBLE
            } else {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContact.text =
                    requireContext().getString(
                        R.string.scp_mobile_request_details_contact_not_available
                    )
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.ibCall.visibility =
                    View.GONE
            }

            // Null attachments show "0"; otherwise the list size, e.g. three attachments show "3".
            if (response.request.attachments != null) {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvAttachmentCount.text =
                    response.request.attachments!!.size.toString()
            } else {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvAttachmentCount.text =
                    "0"
            }
            // Chooses the day or night CSS template from the UI mode and formats it with the
            // account domain first and the description (or a "no description" text) second; in any
            // other night mode value neither branch runs and an empty page is loaded.
            var dataToLoad: String = ""
            when (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    if (response.request.description != null) {
                        dataToLoad =
                            String.format(
                                requireContext().getString(R.string.day_mode_css),
                                AppDelegate.getAppDelegate().authenticationManager.domain,
                                response.request.description!!
                            )
                    } else {
                        dataToLoad =
                            String.format(
                                requireContext().getString(R.string.day_mode_css),
                                AppDelegate.getAppDelegate().authenticationManager.domain,
                                requireContext().getString(R.string.scp_mobile_contact_no_description)
                            )
                    }
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    if (response.request.description != null) {
                        dataToLoad =
                            String.format(
                                requireContext().getString(R.string.night_mode_css),
                                AppDelegate.getAppDelegate().authenticationManager.domain,
                                response.request.description!!
                            )
                    } else {
                        dataToLoad =
                            String.format(
                                requireContext().getString(R.string.night_mode_css),
                                AppDelegate.getAppDelegate().authenticationManager.domain,
                                requireContext().getString(R.string.scp_mobile_contact_no_description)
                            )
                    }
                }
            }
            // Loaded with a null base URL as UTF-8 HTML.
            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.wvRequestDetails.loadDataWithBaseURL(
                null,
                dataToLoad,
                "text/html",
                "UTF-8",
                null
            )

            // Long press opens the description in a larger popup only when a real description
            // exists; returning true consumes the event. The listener is replaced on each
            // emission, so it always uses the latest dataToLoad.
            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.layWebview.setOnLongClickListener {

                if (response.request.description != null) {
                    popup(dataToLoad)
                }
                true
            }
            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.wvRequestDetails.setOnLongClickListener {

                if (response.request.description != null) {
                    popup(dataToLoad)
                }
                true
            }
            // Only sets the red tint; nothing here resets the colour when the request is no longer
            // overdue. Throws if isOverdue is null.
            if (response.request.isOverdue!!) {
                for (drawable in fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.compoundDrawables) {
                    if (drawable != null) {
                        drawable.colorFilter =
                            PorterDuffColorFilter(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.dateIconRed
                                ), PorterDuff.Mode.SRC_IN
                            )
                    }
                }
            }
            iViewPagerInterface.onDetailsReceive(response.request)
            // A standalone page (no pager) that is not a fresh add pushes each loaded request to
            // updateRequest.
            if (!showViewPager && !isAddRequest) {
                viewModel.updateRequest(response.request)
            }
        }

        // The activity-scoped model is shared by every page, so the update is applied only when
        // its request id matches this page's requestId.
        activityViewModel.requestDetails.observe(viewLifecycleOwner) { response ->

            if (requestId == response.request.id) {
                // Mirrors the fragment observer's field updates but leaves the description WebView
                // alone, and always forwards the request to the activity model's updateRequest.
                currentTechnicianId = response.request.technician?.id ?: ""

                currentRequest = response.request

                if (response.request.subject.isNotEmpty()) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSubject.text =
                        response.request.subject
                } else {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSubject.text =
                        requireContext().getString(
                            R.string.scp_mobile_request_details_subject_not_available
                        )
                }
                // Adding Support Rep
                if (response.request.technician != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSupportRep.text =
                        response.request.technician!!.name
                } else {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSupportRep.text =
                        requireContext().getString(
                            R.string.scp_mobile_request_details_support_rep_not_assigned
                        )
                }
                // Adding Contract Name
                if (response.request.accountContract != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContract.text =
                        response.request.accountContract!!.contractName
                } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContract.text =
                    requireContext().getString(
                        R.string.scp_mobile_request_details_contract_not_available
                    )

                // Adding Account Name
                if (response.request.account != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount.text =
                        response.request.account!!.name
                    addRipple(fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount)
                    accountName = response.request.account!!.name
                    accountId = response.request.account!!.id
                } else {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount.text =
                        requireContext().getString(
                            R.string.scp_mobile_request_details_account_not_available
                        )
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestAccount.background =
                        null
                    accountName = ""
                    accountId = ""
                }


                if (response.request.priority != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestPriority.text =
                        response.request.priority!!.name
                } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestPriority.text =
                    requireContext().getString(R.string.scp_mobile_request_no_priority)

                if (response.request.dueByTime != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.text =
                        response.request.dueByTime!!.displayValue
                } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.text =
                    requireContext().getString(R.string.scp_mobile_request_no_due_date)

                if (response.request.status != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestStatus.text =
                        response.request.status!!.name
                } else fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestStatus.text =
                    requireContext().getString(R.string.scp_mobile_request_no_status)

                subAccount = if (response.request.subAccount != null) {
                    response.request.subAccount!!.name
                } else ""

                if (response.request.requester != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContact.text =
                        response.request.requester!!.name
                    mobileNumber = response.request.requester!!.mobile ?: ""
                    phoneNumber = response.request.requester!!.phone ?: ""
                    contactId = response.request.requester!!.id
                    contactName = response.request.requester!!.name ?: ""
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.ibCall.visibility =
                        View.VISIBLE
                } else {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestContact.text =
                        requireContext().getString(
                            R.string.scp_mobile_request_details_contact_not_available
                        )
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.ibCall.visibility =
                        View.GONE
                }

                if (response.request.attachments != null) {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvAttachmentCount.text =
                        response.request.attachments!!.size.toString()
                } else {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvAttachmentCount.text =
                        "0"
                }
                if (response.request.isOverdue!!) {
                    for (drawable in fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestTime.compoundDrawables) {
                        if (drawable != null) {
                            drawable.colorFilter =
                                PorterDuffColorFilter(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.dateIconRed
                                    ), PorterDuff.Mode.SRC_IN
                                )
                        }
                    }
                }
                // Host notification comes before the activity-model update, same as in the
                // fragment observer.
                iViewPagerInterface.onDetailsReceive(response.request)
                activityViewModel.updateRequest(response.request)
            }
        }


    }

    /**
     * Maps a network state to which of the three layouts is visible: content, loading, or error
     * message. While isDueByDate is set, the content stays in place and a progress overlay is used
     * instead.
     */
    private fun handleRequestApiStatus(networkState: PaginationNetworkState) {
        when (networkState.status) {
            // Due-date edit in progress: hideProgress comes first so repeated RUNNING states do
            // not stack overlays.
            PaginationStatus.RUNNING -> {
                if (isDueByDate) {
                    hideProgress()
                    val fragmentName = getString(R.string.scp_mobile_request_details_updating_due_date)
                    showProgress(fragmentName)
                } else {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.root.visibility =
                        View.GONE
                    fragmentRequestViewPagerBinding.requestFragmentDetailsLayLoading.root.visibility =
                        View.VISIBLE
                    fragmentRequestViewPagerBinding.requestFragmentDetailsLayEmptyMessage.root.visibility =
                        View.GONE
                }

            }

            // LOADMORE shows the content and hides both loading and error layouts.
            PaginationStatus.LOADMORE -> {
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.root.visibility =
                    View.VISIBLE
                fragmentRequestViewPagerBinding.requestFragmentDetailsLayLoading.root.visibility =
                    View.GONE
                fragmentRequestViewPagerBinding.requestFragmentDetailsLayEmptyMessage.root.visibility =
                    View.GONE
            }

            // Failure group: a due-date edit shows an error without replacing the content; a
            // details load shows the full error layout unless the message equals the "request
            // closed already" string, which keeps the content and shows only a toast.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                if (isDueByDate) {
                    isDueByDate = false
                    hideProgress()
                    showError(networkState.message, false)
                } else {
                    if (networkState.message != requireContext().getString(
                            R.string.scp_mobile_request_details_request_closed_already
                        )
                    ) {
                        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.root.visibility =
                            View.GONE
                        fragmentRequestViewPagerBinding.requestFragmentDetailsLayLoading.root.visibility =
                            View.GONE
                        fragmentRequestViewPagerBinding.requestFragmentDetailsLayEmptyMessage.root.visibility =
                            View.VISIBLE
                        fragmentRequestViewPagerBinding.requestFragmentDetailsLayEmptyMessage.tvErrorMessage.text =
                            networkState.message
                        fragmentRequestViewPagerBinding.requestFragmentDetailsLayEmptyMessage.ivErrorIcon.setImageResource(
                            networkState.imageRes
                        )
                    } else {
                        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.root.visibility =
                            View.VISIBLE
                        fragmentRequestViewPagerBinding.requestFragmentDetailsLayEmptyMessage.root.visibility =
                            View.GONE
                        fragmentRequestViewPagerBinding.requestFragmentDetailsLayLoading.root.visibility =
                            View.GONE
                        Toast.makeText(
                            activity,
                            requireContext().getString(
                                R.string.scp_mobile_request_details_request_closed_already
                            ),
                            Toast.LENGTH_LONG
                        ).show()

                    }
                    // These two messages are compared as exact text, so the logout dialog appears
                    // only for those exact wordings.
                    if (networkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || networkState.message == "Roles for the current user had changed. Login again.") {
                        logoutDialog(
                            networkState.message,
                            requireActivity()
                        )
                    }
                }
            }

            else -> {
                // Any other status ends a due-date edit by removing the overlay and clearing the
                // flag, or otherwise shows the content.
                if (isDueByDate) {
                    hideProgress()
                    isDueByDate = false
                } else {
                    fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.root.visibility =
                        View.VISIBLE
                    fragmentRequestViewPagerBinding.requestFragmentDetailsLayEmptyMessage.root.visibility =
                        View.GONE
                    fragmentRequestViewPagerBinding.requestFragmentDetailsLayLoading.root.visibility =
                        View.GONE
                }

            }
        }
    }

    /**
     * Shows the description HTML in a centred popup that is 80% of the display width and 60% of
     * its height; on a 1080 by 2400 pixel display that is 864 by 1440.
     */
    private fun popup(dataToLoad: String) {
        // inflate a layout
        val layoutInflater = requireContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(
            R.layout.webview_popup,
            requireActivity().findViewById<ViewGroup>(R.id.popup)
        )

        // get the width and height of the display and create popup window
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // Created focusable so the popup takes input focus while open.
        val window = PopupWindow(view, (width * 0.8).toInt(), (height * 0.6).toInt(), true)
        val webView = view.findViewById<WebView>(R.id.wv_popup)
        webView.webViewClient = SCPWebViewClient()
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.displayZoomControls = false
        // Loads the same formatted HTML as the inline view, with the same day or night styling.
        webView.loadDataWithBaseURL(null, dataToLoad, "text/html", "UTF-8", null)
        window.showAtLocation(
            view,
            Gravity.CENTER,
            0,
            0
        ) // lets the window to the position "center"
        // Dimming has to wait until showAtLocation has attached the popup's window, since
        // dimBehind edits that window's layout params.
        this.dimBehind(window) // dim the background to highlight the effect
    }

    // dims the background 
    private fun dimBehind(popupWindow: PopupWindow) {
        try {
            val containerView: View? = if (popupWindow.background == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) popupWindow.contentView.parent as View? else popupWindow.contentView
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) popupWindow.contentView.parent.parent as View? else popupWindow.contentView.parent as View?
            }
            val context = popupWindow.contentView.context
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val layoutParams = containerView!!
                .layoutParams as WindowManager.LayoutParams
            // Assigns the flags outright, replacing any flags the popup window already had, then
            // sets a 30% dim.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = 0.3f
            windowManager.updateViewLayout(containerView, layoutParams)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Drops the binding so the fragment does not keep the destroyed view alive; later binding
     * access would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _fragmentRequestViewPagerBinding = null
    }

    /**
     * Resolves the theme's selectableItemBackground to a resource id (resolving references) and
     * sets it as the view's background, giving a press ripple.
     */
    private fun addRipple(view: View) {
        val outValue = TypedValue()
        view.context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        view.setBackgroundResource(outValue.resourceId)
    }

    /**
     * Matches the attachments request code 1002 and result code 100, then shows the returned
     * "attachment_count" string; data must be non-null in that case or the !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            if (resultCode == 100) {
                val count = data!!.getStringExtra("attachment_count")
                fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvAttachmentCount.text =
                    count
            }
        }
    }

    /**
     * Result from the quick-modify sheet: logs a status or priority event by type, updates both
     * labels, and forwards a non-null status name to the host.
     */
    override fun getRequest(request: RequestListResponse.Request, type: String) {
        if (type == "status") {
            ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Status)
        } else ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.Priority)

        if (request.status != null) {
            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestStatus.text =
                request.status!!.name
            // Throws if the status object exists but its name is null.
            val status = request.status!!.name!!
            iViewPagerInterface.onStatusChange(status)
        }
        if (request.priority != null) {
            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestPriority.text =
                request.priority!!.name
        } else {
            fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestPriority.text =
                requireContext().getString(R.string.scp_mobile_request_no_priority)
        }
        // Only a pager page pushes the edit here; a standalone page relies on the details observer
        // instead.
        if (showViewPager) {
            viewModel.updateRequest(request)
        }
    }

    /**
     * Opens the status-comment dialog for the given status and request, guarded by the
     * "status_dialog" tag; its callback is set in onAttachFragment.
     */
    override fun statusCommentChange(requestItemName: String, requestId: String) {
        val fragment = this.childFragmentManager.findFragmentByTag(
            "status_dialog"
        )

        if (fragment == null || !fragment.isAdded) {
            val dialog = RequestStatusCommentDialog()
            val bundle = Bundle()
            bundle.putString("status", requestItemName)
            bundle.putString("request_id", requestId)
            dialog.arguments = bundle
            dialog.show(this.childFragmentManager, "status_dialog")
        }
    }

    /**
     * Must be called before the view is created, because observers and onResume use
     * iViewPagerInterface without a check.
     */
    fun setTemplateIdListener(callback: IViewPagerInterface) {
        iViewPagerInterface = callback
    }

    /**
     * Technician picked from the sheet: shows the name (or "" if it is null) and stores the
     * request; request.technician must be non-null or the !! throws.
     */
    override fun onTechnicianItemClicked(request: RequestListResponse.Request) {
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestSupportRep.text =
            request.technician?.name ?: ""
        if (showViewPager) {
            viewModel.updateRequest(request)
        }
        currentTechnicianId = request.technician!!.id

        currentRequest = request
    }

    /**
     * Due date chosen: the text is parsed with the shared dateTimeFormat into epoch milliseconds
     * sent as a decimal string. isDueByDate is set before editRequest so the RUNNING state it
     * triggers shows the progress overlay.
     */
    override fun onDateTimeSelected(dateTime: String, fieldToBeUpdated: Int) {
        ZAnalyticsEvents.addEvent(ZAEvents.RequestDetails.DueDate)
        val timeMillis = Constants.Constant.dateTimeFormat.parse(dateTime)!!.time
        val value = timeMillis.toString()
        isDueByDate = true
        viewModel.editRequest("due_by_time", value, requestId)
    }

    /**
     * Status-comment dialog result: shows the new status and tells the host; status and its name
     * must be non-null.
     */
    override fun getStatusCommentChangeRequest(request: RequestListResponse.Request) {
        fragmentRequestViewPagerBinding.fragmentRequestViewPagerDetails.tvRequestStatus.text =
            request.status!!.name
        iViewPagerInterface.onStatusChange(request.status!!.name!!)
        if (showViewPager) {
            viewModel.updateRequest(request)
        }
    }

    override fun onDateTimeSelected(
        dateTime: String,
        timeInMillis: Long,
        tagToBeUpdated: String
    ) {

    }

    /**
     * Tells the host about this page's request again on each resume, but only after details have
     * loaded for this requestId.
     */
    override fun onResume() {
        super.onResume()
        if (requestId == currentRequest?.id) {
            iViewPagerInterface.onDetailsReceive(currentRequest!!)
        }
    }

    /**
     * After a technician assignment, reloads the details of the given id so the requestDetails
     * observer refreshes the support rep label and currentTechnicianId.
     */
    override fun onRequestAssigned(requestId: String) {
        viewModel.getRequestDetails(requestId)
    }


}
