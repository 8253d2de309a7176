/*
 * Shows a bottom sheet with one person's contact card and lets the user call, email or add them to
 * the device contacts. onViewCreated reads the fragment arguments and either asks
 * ContactsViewModel for the details of the given id or, when the id is empty, fills the card
 * straight from a serialized technician object. Both paths write the shared mobileNumber,
 * phoneNumber and email fields. The click listeners are set up before any data arrives and read
 * those fields only when tapped, so a tap before the data arrives sees empty strings.
 * handleRequestApiStatus switches between the loading, error and detail layouts as the ViewModel
 * state changes.
 */
package com.calvodex.supportcenterplus.contacts.view

import android.content.ContentValues
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.Intents
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseBottomSheetDialogFragment
import com.calvodex.supportcenterplus.contacts.viewmodel.ContactsViewModel
import com.calvodex.supportcenterplus.databinding.FragmentContactsBottomSheetBinding
import com.calvodex.supportcenterplus.request.listing.model.RequestListResponse
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable

import java.util.Locale

class ContactsBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it and its LiveData survive
     * configuration changes; it is assigned in onViewCreated only when arguments exist, and any
     * use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ContactsViewModel

    private var _binding: FragmentContactsBottomSheetBinding? = null
    /**
     * Non-null view of _binding that throws if read before onCreateView or after onDestroyView
     * clears it.
     */
    private val binding get() = _binding!!
    /**
     * An empty id means no lookup and selects the technician path in onViewCreated.
     */
    private var id : String = ""
    private var name : String = ""
    /**
     * For these contact values an empty string stands for missing, and the call, add-contact and
     * email actions test for exactly that.
     */
    private var mobileNumber : String = ""
    private var phoneNumber : String = ""
    private var email : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than in a later callback.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the dialog attaches the returned root itself.
        _binding = FragmentContactsBottomSheetBinding.inflate(inflater,container,false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments nothing is set up: no listeners, no observers, and the ViewModel stays
        // uninitialized.
        if (arguments != null) {
            // Both keys must be present, since a missing id or name makes the !! throw.
            id = arguments?.getString("id")!!
            name = arguments?.getString("name")!!

            viewModel = ViewModelProviders.of(this).get(ContactsViewModel::class.java)

            setupHeader(name)
            setupCall()
            setupAddContact(name)
            setupEmail()
            // Observers are registered before the fetch below so that the state changes from
            // getContactDetails reach the UI; on a recreated view LiveData redelivers its latest
            // values to these new observers.
            setupObservers()

            // Fetches only when the ViewModel has no state yet, as on first open; after a rotation
            // the state is non-null, so no second request is made and the replayed values refill
            // the card.
            if (viewModel.contactsApiState.value == null && id != "") {
                viewModel.getContactDetails(id)
            } else if(id==""){
                // The argument must be a Technician; if it is absent or of another type the cast
                // throws.
                val item = arguments?.getSerializable("technician") as RequestListResponse.Request.Technician
                setupTechnician(item)

            }
        }
    }

    /**
     * Fills the card with no network call, hides the description and account rows that only the
     * contactDetails observer fills, and shows the details layout itself because no ViewModel
     * state drives visibility on this path.
     */
    private fun setupTechnician(supportRep: RequestListResponse.Request.Technician) {
        binding.tvContactDescriptionText.visibility = View.GONE
        binding.tvContactDescription.visibility = View.GONE
        binding.tvContactAccountText.visibility = View.GONE
        binding.tvContactAccount.visibility = View.GONE
        binding.contactDetailsLayout.visibility = View.VISIBLE

        // Mobile wins the display slot: with mobile "555-1" and phone "555-2" the card shows
        // 555-1, while both values are still stored for the call and add-contact actions.
        if (supportRep.mobile != null && supportRep.mobile != "") {
            binding.tvContactPhoneNumber.text = supportRep.mobile
            mobileNumber = supportRep.mobile!!
        }

        if (supportRep.phone != null && supportRep.phone != "") {
            if (mobileNumber == "") {
                binding.tvContactPhoneNumber.text = supportRep.phone
            }
            phoneNumber = supportRep.phone!!
        }

        // Reached when both numbers are missing, so the phone row shows the not-assigned text
        // instead of staying blank.
        if (mobileNumber == "" && phoneNumber == "") {
            binding.tvContactPhoneNumber.text =
                getString(R.string.scp_mobile_general_not_assigned)
        }

        // Only null counts as missing here; a non-null emailId is shown and stored as given.
        if (supportRep.emailId != null) {
            binding.tvContactMailId.text = supportRep.emailId
            email = supportRep.emailId!!
        } else {
            binding.tvContactMailId.text = getString(R.string.scp_mobile_general_not_assigned)
        }

    }

    /**
     * The listener reads email at tap time, so it uses whatever the technician or observer path
     * stored last.
     */
    private fun setupEmail() {

        binding.tvContactSendMail.setOnClickListener {
            if(email != "") {
                MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.MyDialogTheme
                )
                    .setTitle(getString(R.string.scp_mobile_contact_mail))
                    .setMessage(getString(R.string.scp_mobile_contact_mail_question,name))
                    .setPositiveButton(getString(R.string.scp_mobile_contact_mail)) { dialog, _ ->
                        val emailIntent = Intent(Intent.ACTION_SENDTO)
                        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that send
                        // mail to that address.
                        emailIntent.data = Uri.parse("mailto:"+email)
                        startActivity(Intent.createChooser(emailIntent,getString(R.string.scp_mobile_notes_mail_to_support_rep)))
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .apply {
                        // Non-cancelable, so back presses and outside touches do not close it;
                        // only the two buttons do.
                        setCancelable(false)
                    }
                    .show()
            }else{
                Toast.makeText(requireContext(),getString(R.string.scp_mobile_contact_mail_not_available),Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Builds a contacts insert intent from the stored numbers and email once the user confirms;
     * when neither number is set it shows a toast instead, even if an email exists.
     */
    private fun setupAddContact(name: String) {

        binding.tvContactAdd.setOnClickListener {
            if (mobileNumber == "" && phoneNumber == "") {
                Toast.makeText(
                    requireContext(), getString(
                        R.string.scp_mobile_contact_number_email_not_available
                    ),Toast.LENGTH_LONG
                ).show()
            } else {
                MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.MyDialogTheme
                )
                    .setTitle(getString(R.string.scp_mobile_contact_add_contact))
                    .setMessage(getString(R.string.scp_mobile_contact_add_contacts_question,name))
                    .setPositiveButton(getString(R.string.scp_mobile_contact_add_contact)) { dialog, _ ->
                        var intent = Intent(Intents.Insert.ACTION)
                        // Together with Intents.Insert.ACTION, this content type opens the
                        // contacts app's new-contact screen with the extras below prefilled.
                        intent.type = ContactsContract.Contacts.CONTENT_TYPE
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, name)
                        // A single number goes in the PHONE extra, which holds only one value, so
                        // the case with both numbers falls through to the DATA rows.
                        if (mobileNumber != "") {
                            if (phoneNumber == "") {
                                intent.putExtra(
                                    Intents.Insert.PHONE,
                                    mobileNumber
                                )
                            } else {
                                // Both numbers are passed as separate phone rows
                                val list: java.util.ArrayList<ContentValues> =
                                    java.util.ArrayList()
                                // Each row needs MIMETYPE set to the phone item type so the
                                // contacts app reads it as a phone number, and both rows are
                                // tagged TYPE_WORK.
                                var row = ContentValues()
                                row.put(
                                    ContactsContract.Contacts.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                                )
                                row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNumber)
                                row.put(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                                )
                                list.add(row)
                                row = ContentValues()
                                row.put(
                                    ContactsContract.Contacts.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                                )
                                row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                                row.put(
                                    ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                                )
                                list.add(row)
                                intent.putParcelableArrayListExtra(
                                    ContactsContract.Intents.Insert.DATA,
                                    list
                                )
                            }

                        } else {
                            intent.putExtra(
                                Intents.Insert.PHONE,
                                phoneNumber
                            )
                        }

                        // Email is added only when non-empty.
                        if (email != "") {
                            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                        }
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .apply {
                        setCancelable(false)
                    }
                    .show()
            }
        }

    }

    /**
     * Chooses what to dial at tap time: no numbers gives a toast, a phone number alone asks before
     * dialing it, and otherwise the mobile number is dialed even when a phone number also exists.
     */
    private fun setupCall() {

        binding.tvContactCall.setOnClickListener {
            if (mobileNumber == "" && phoneNumber == "") {
                Toast.makeText(
                    requireContext(), getString(R.string.scp_mobile_contact_number_not_available),Toast.LENGTH_LONG
                ).show()
            } else if (mobileNumber == "" && phoneNumber != "") {
                MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.MyDialogTheme
                )
                    .setTitle(getString(R.string.scp_mobile_contact_call))
                    .setMessage(getString(R.string.scp_mobile_contact_mobile_not_available_call_question))
                    .setPositiveButton(getString(R.string.scp_mobile_contact_call)) { dialog, _ ->
                        val intent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed and the user still presses call.
                        intent.data = Uri.parse("tel:${phoneNumber}")
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .apply {
                        setCancelable(false)
                    }
                    .show()
            } else {
                MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.MyDialogTheme
                )
                    .setTitle(getString(R.string.scp_mobile_contact_call))
                    .setMessage(getString(R.string.scp_mobile_contact_call_mobile_question,name))
                    .setPositiveButton(getString(R.string.scp_mobile_contact_call)) { dialog, _ ->
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${mobileNumber}")
                        startActivity(intent)
                        dialog.dismiss()
                    }
                    .setNegativeButton(getString(R.string.scp_mobile_general_cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .apply {
                        setCancelable(false)
                    }
                    .show()
            }

        }


    }

    /**
     * name must be non-empty, because first() throws on an empty string. For "maria" the circle
     * shows "M", uppercased with the default locale, while the color key passed to ColorGenerator
     * is the lowercase "m".
     */
    private fun setupHeader(name:String){
        binding.tvContactName.text = name
        val drawable = TextDrawable.builder().buildRound( name.first().toString().uppercase(Locale.getDefault()),
            ColorGenerator.getMaterialColors().getColor(name.first().toString())
        )
        // Set after building, this filter tints the drawable with buttonColor in SRC_IN mode.
        drawable.colorFilter= PorterDuffColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.buttonColor
            ), PorterDuff.Mode.SRC_IN
        )
        binding.ivUserIcon.setImageDrawable(drawable)
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop with the view and are not duplicated
     * when the view is recreated.
     */
    private fun setupObservers() {
        viewModel.contactsApiState.observe(viewLifecycleOwner, {
            handleRequestApiStatus(it)
        })
        viewModel.contactDetails.observe(viewLifecycleOwner, {
            // A hyphen from the server counts as no description and is replaced by the
            // no-description text.
            if(it.user.description != getString(R.string.scp_mobile_general_hyphen)){
                binding.tvContactDescription.text = it.user.description
            }else{
                binding.tvContactDescription.text = getString(R.string.scp_mobile_contact_no_description)
            }
            // This follows the same mobile-first display rule as setupTechnician, and the stored
            // fields change only when the new value is non-empty.
            if (it.user.mobile != null && it.user.mobile != "") {
                binding.tvContactPhoneNumber.text = it.user.mobile
                mobileNumber = it.user.mobile
            }
            if (it.user.phone != null && it.user.phone != "") {
                if (mobileNumber == "") {
                    binding.tvContactPhoneNumber.text = it.user.phone
                }
                phoneNumber = it.user.phone
            }

            if (mobileNumber == "" && phoneNumber == ""){
                binding.tvContactPhoneNumber.text =
                    getString(R.string.scp_mobile_general_not_assigned)
            }
            // A null account shows the not-assigned text.
            if(it.user.account != null){
                binding.tvContactAccount.text = it.user.account.name
            }else{
                binding.tvContactAccount.text = getString(R.string.scp_mobile_general_not_assigned)
            }
            if (it.user.emailId != null) {
                binding.tvContactMailId.text = it.user.emailId
                email = it.user.emailId
            } else {
                binding.tvContactMailId.text = getString(R.string.scp_mobile_general_not_assigned)
            }
        })
    }

    /**
     * The state must not be null, or the !! throws.
     */
    private fun handleRequestApiStatus(paginationNetworkState: PaginationNetworkState?) {
        when (paginationNetworkState!!.status) {
            // While loading, only the loading layout is visible.
            PaginationStatus.RUNNING -> {
                binding.contactDetailsLayout.visibility = View.GONE
                binding.contactDetailsLayLoading.root.visibility = View.VISIBLE
                binding.contactDetailsLayEmptyMessage.root.visibility = View.GONE
            }
            // Any of these three statuses shows the message layout with the icon and text carried
            // by the state.
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                binding.contactDetailsLayout.visibility = View.GONE
                binding.contactDetailsLayLoading.root.visibility = View.GONE
                binding.contactDetailsLayEmptyMessage.root.visibility = View.VISIBLE
                binding.contactDetailsLayEmptyMessage.apply {
                    ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    tvErrorMessage.text = paginationNetworkState.message
                }

                // An invalid key or changed roles require the user to log in again
                if (paginationNetworkState.message == "Support Rep key in the request is invalid. Unable to authenticate." || paginationNetworkState.message == "Roles for the current user had changed. Login again."
                ) {
                    // Only these two exact server messages lead to logoutDialog; any other error
                    // stays on the message layout.
                    logoutDialog(paginationNetworkState.message)
                }
            }
            // FAILED_LOADMORE leaves all three layouts as they were.
            PaginationStatus.FAILED_LOADMORE -> {
            }
            else -> {
                // Any other status shows the details and hides the loading and message layouts.
                binding.contactDetailsLayout.visibility = View.VISIBLE
                binding.contactDetailsLayLoading.root.visibility = View.GONE
                binding.contactDetailsLayEmptyMessage.root.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding lets the view hierarchy be collected while the fragment instance
        // lives on, and binding throws from here on.
        _binding = null
    }

}
