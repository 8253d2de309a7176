/*
 * Shows a bottom sheet of one request's modules and hands the tapped choice to a host listener.
 * onCreate reads the request id from the arguments, and onViewCreated shows that id and wires six
 * rows. Each tap dismisses the sheet and passes the id to the matching listener method. The host
 * must call setNavigationListener before any row is tapped.
 */
package com.calvodex.supportcenterplus.request.details.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentModulesBottomSheetBinding

class ModulesBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Stays empty when the fragment has no arguments bundle or no "request_id" entry.
     */
    var requestId:String = ""

    /**
     * Backing binding, non-null only between onCreateView and onDestroyView.
     */
    private var _fragmentModulesBottomSheetBinding: FragmentModulesBottomSheetBinding? = null

    /**
     * Throws if read outside that window, for example after onDestroyView.
     */
    private val fragmentModulesBottomSheetBinding
        get() = _fragmentModulesBottomSheetBinding!!

    /**
     * Reading this before setNavigationListener throws UninitializedPropertyAccessException, so
     * any row tap needs the listener set first.
     */
    lateinit var iOnModuleInterface: IOnModuleInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)

        arguments?.let {
            requestId = requireArguments().getString("request_id", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _fragmentModulesBottomSheetBinding =
            FragmentModulesBottomSheetBinding.inflate(inflater, container, false)

        return fragmentModulesBottomSheetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentModulesBottomSheetBinding.tvModulesRequestId.text = requireContext().resources.getString(
            R.string.scp_mobile_request_request_id,requestId)


        fragmentModulesBottomSheetBinding.layRequestWorklog.setOnClickListener {
            // The sheet starts dismissing before the host is told, so the host's navigation runs
            // after the close request.
            dismiss()
            iOnModuleInterface.onWorklogClicked(requestId)
        }

        fragmentModulesBottomSheetBinding.layRequestDetails.setOnClickListener {
            dismiss()
            iOnModuleInterface.onPropertiesClicked(requestId)
        }

        fragmentModulesBottomSheetBinding.layRequestConversations.setOnClickListener {
            dismiss()
            iOnModuleInterface.onConversationClicked(requestId)
        }


        fragmentModulesBottomSheetBinding.layRequestResolutions.setOnClickListener {
            dismiss()
            iOnModuleInterface.onResolutionClicked(requestId)
        }

        fragmentModulesBottomSheetBinding.layRequestHistory.setOnClickListener {
            dismiss()
            iOnModuleInterface.onHistoryClicked(requestId)
        }

        fragmentModulesBottomSheetBinding.layRequestTask.setOnClickListener {
            dismiss()
            iOnModuleInterface.onTaskClicked(requestId)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment holds no reference to the destroyed views.
        _fragmentModulesBottomSheetBinding = null
    }

    fun setNavigationListener(iOnModuleInterface: IOnModuleInterface) {
        this.iOnModuleInterface = iOnModuleInterface
    }
}
