package com.calvodex.supportcenterplus.dashboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseDialogFragment
import com.calvodex.supportcenterplus.database.DatabaseManager
import com.calvodex.supportcenterplus.databinding.LayoutChangePortalDialogFragmentBinding
import com.calvodex.supportcenterplus.portals.model.Portal
import com.calvodex.supportcenterplus.portals.viewmodel.PortalsViewModel

/**
 * Dialog that asks to switch to another portal and blocks until the switch succeeds or the user
 * cancels; build it through newInstance so the arguments exist.
 */
class ChangePortalDialogFragment : BaseDialogFragment() {

    /**
     * Read lazily from the arguments; touching it on an instance not made by newInstance throws
     * IllegalStateException.
     */
    private val portal: Portal by lazy { checkNotNull(arguments?.getSerializable(CHANGE_PORTAL) as Portal?) }
    private val id: String by lazy { checkNotNull(arguments?.getString(ID)) }
    private val portalsViewModel: PortalsViewModel by viewModels()
    /**
     * Not restored when the dialog is recreated; if unset when a SUCCESS state arrives, the parent
     * fragment or activity is notified instead when it implements the interface.
     */
    private lateinit var listener: IonPortalChangedListener
    private var _layoutchangePortalDialogFragmentBinding: LayoutChangePortalDialogFragmentBinding? =
        null

    /**
     * Valid only between onViewCreated and onDestroyView; outside that window it throws.
     */
    private val layoutchangePortalDialogFragmentBinding: LayoutChangePortalDialogFragmentBinding
        get() = checkNotNull(_layoutchangePortalDialogFragmentBinding)

    fun setOnPortalChangedListener(ionPortalChangedListener: IonPortalChangedListener) {
        this.listener = ionPortalChangedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog)
        // Back press and outside taps do not close the dialog, so it closes only through the
        // cancel button or a successful change.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_change_portal_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _layoutchangePortalDialogFragmentBinding =
            LayoutChangePortalDialogFragmentBinding.bind(view)
        initLayout()
        setObservers()
    }

    private fun initLayout() {
        layoutchangePortalDialogFragmentBinding.apply {
            tvChangePortalConfirmation.text = getString(
                R.string.scp_mobile_general_portal_need_to_be_changed,
                id
            )
            changePortalButtonChange.setOnClickListener {
                portalsViewModel.setCurrentPortal(portal)
            }

            // The click listener is attached only if the cancel button is visible when the layout
            // is first set up.
            if (changePortalButtonCancel.isVisible) {
                changePortalButtonCancel.setOnClickListener {
                    dismiss()
                }
            }
        }
    }

    private fun setObservers() {
        portalsViewModel.toggleDefaultApiState.observe(viewLifecycleOwner) {
            handleChangePortalNetworkState(it)

        }
    }

    @VisibleForTesting
    internal fun handleChangePortalNetworkState(networkState: PaginationNetworkState) {
        // Called from the view-lifecycle observer, so the binding is non-null here.
        val binding = layoutchangePortalDialogFragmentBinding
        when (networkState.status) {
            PaginationStatus.RUNNING -> {
                // Both buttons are hidden while the request runs so it cannot be sent twice or
                // cancelled halfway.
                binding.changePortalButtonCancel.isVisible = false
                binding.changePortalButtonChange.isVisible = false
                binding.changePortalLoadingProgress.isVisible = true
            }

            PaginationStatus.SUCCESS -> {
                // Cached request data is cleared before the listener is told, so it can reload
                // from the new portal.
                DatabaseManager.getInstance(requireContext())?.requestDao()?.clearData()?.subscribe()
                binding.changePortalLoadingProgress.isVisible = false
                binding.changePortalButtonChange.isVisible = true
                if (::listener.isInitialized) {
                    listener.onPortalChanged(true)
                } else {
                    (parentFragment as? IonPortalChangedListener
                        ?: activity as? IonPortalChangedListener)?.onPortalChanged(true)
                }
                dismiss()
            }
            PaginationStatus.NO_NETWORK -> {
                // The buttons and progress indicator are left as they are in this case.
                showToast(
                    networkState.message.toString(),
                    Toast.LENGTH_SHORT
                )
            }
            else -> {
                // Any other status brings back the change button so the user can retry; cancel
                // stays hidden after a run.
                binding.changePortalLoadingProgress.isVisible = false
                binding.changePortalButtonChange.isVisible = true
            }
        }
    }

    interface IonPortalChangedListener {
        fun onPortalChanged(isPortalChanged: Boolean )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view reference so the binding does not outlive the view while the fragment is
        // kept.
        _layoutchangePortalDialogFragmentBinding = null
    }

    companion object {
        private const val CHANGE_PORTAL = "change_portal"
        private const val ID = "id"

        fun newInstance(portal: Portal, id: String): ChangePortalDialogFragment {
            val fragment = ChangePortalDialogFragment()

            val bundle = Bundle().apply {
                putString(ID, id)
                putSerializable(CHANGE_PORTAL, portal)
            }

            fragment.arguments = bundle
            return fragment
        }
    }
}
