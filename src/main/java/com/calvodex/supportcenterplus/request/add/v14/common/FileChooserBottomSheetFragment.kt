/*
 * A bottom sheet offering three upload sources: camera, gallery and file browser. The caller
 * registers a listener with setOnOptionPickListener, and each tap dismisses the sheet and passes
 * the matching UploadFileFrom value. View binding is held only between onCreateView and
 * onDestroyView.
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentFileChooserBottomSheetBinding
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge

class FileChooserBottomSheetFragment : BaseBottomSheet() {

    private var _binding: FragmentFileChooserBottomSheetBinding? = null
    /**
     * Throws if accessed outside the view lifecycle, because _binding is null before onCreateView
     * and after onDestroyView.
     */
    private val binding: FragmentFileChooserBottomSheetBinding get() = _binding!!
    /**
     * If no listener has been set, a tap only dismisses the sheet.
     */
    private var callback: ((UploadFileFrom) -> Unit)? = null

    fun setOnOptionPickListener(callback: ((UploadFileFrom) -> Unit)) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the style is in place before the dialog is built.
        setStyle(
            STYLE_NORMAL,
            R.style.AppTheme_BottomSheetDialog_Input
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFileChooserBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy while the fragment instance itself
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyInsetsForEdgeToEdge(requireActivity(), true)

        with(binding.layCamera) {
            setOnClickListener {
                // The sheet is dismissed before the callback runs, so the caller reacts with the
                // sheet already closing.
                dismiss()
                callback?.invoke(UploadFileFrom.CAMERA_CAPTURE)
            }
        }
        with(binding.layGallery) {
            setOnClickListener {
                dismiss()
                callback?.invoke(UploadFileFrom.GALLERY)
            }
        }
        with(binding.layFileBrowser) {
            setOnClickListener {
                dismiss()
                callback?.invoke(UploadFileFrom.FILE_PICKER)
            }
        }
    }


}
