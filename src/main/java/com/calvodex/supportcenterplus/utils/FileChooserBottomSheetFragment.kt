/*
 * Shows a bottom sheet with camera, gallery and file-browser options and reports the tapped one to
 * a caller-supplied listener. The listener is a lateinit field, so setNavigationListener must be
 * called before any option is tapped. Each tap dismisses the sheet first and then passes the
 * option's label text as the id.
 */
package com.calvodex.supportcenterplus.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentFileChooserBottomSheetBinding

class FileChooserBottomSheetFragment : BottomSheetDialogFragment() {

    interface UploadOptionItemCallback {
        fun onUploadOptionItemClicked(id : String)
    }

    private lateinit var callback: UploadOptionItemCallback

    fun setNavigationListener(callback: UploadOptionItemCallback) {
        this.callback = callback
    }

    private var _binding: FragmentFileChooserBottomSheetBinding? = null

    /**
     * The binding is valid only between onCreateView and onDestroyView, and the !! throws if it is
     * read outside that span.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so the theme applies before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog_Input)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentFileChooserBottomSheetBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layCamera.setOnClickListener {
            dismiss()
            // The id is the resource string for the current locale, so a receiver matching on it
            // must read the same string resource rather than a literal.
            callback.onUploadOptionItemClicked(view.resources.getString(R.string.scp_mobile_general_upload_option_camera))
        }

        binding.layGallery.setOnClickListener {
            dismiss()
            callback.onUploadOptionItemClicked(view.resources.getString(R.string.scp_mobile_general_upload_option_gallery))
        }

        binding.layFileBrowser.setOnClickListener {
            dismiss()
            callback.onUploadOptionItemClicked(view.resources.getString(R.string.scp_mobile_general_upload_option_file))
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the view hierarchy after the
        // view is destroyed.
        _binding = null
    }

}
