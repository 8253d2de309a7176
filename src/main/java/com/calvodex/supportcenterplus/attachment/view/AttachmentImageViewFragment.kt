/*
 * Shows one attachment image full screen inside a dialog and lets the user share or download it.
 * onViewCreated reads the "image_url" and "name" arguments, registers a download-complete receiver
 * on the host activity and starts loadImage. loadImage fetches the bitmap with Glide, sending the
 * portal, role and auth-token headers. The share and download buttons stay hidden until the bitmap
 * arrives and get their listeners only then. A download stores its ID so the receiver can match
 * the completion broadcast, and onDestroy unregisters that receiver.
 */
package com.calvodex.supportcenterplus.attachment.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.base.BaseDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentAttachemntImageViewBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.zoho.zanalytics.ZAEvents
import com.zoho.zanalytics.ZAnalyticsEvents

class AttachmentImageViewFragment : BaseDialogFragment() {
    /**
     * Backing field for the view binding: set in onCreateView and set back to null in
     * onDestroyView.
     */
    private var _fragmentAttachmentImageViewBinding: FragmentAttachemntImageViewBinding? =
        null
    /**
     * The !! throws if this is read before onCreateView or after onDestroyView, so only use it
     * while the view exists.
     */
    private val fragmentAttachmentImageViewBinding: FragmentAttachemntImageViewBinding
        get() = _fragmentAttachmentImageViewBinding!!

    private val requestViewModel: RequestViewModel by lazy {
        ViewModelProviders.of(this).get(RequestViewModel::class.java)
    }

    /**
     * ID returned by the last SCPUtil.startDownload call. It stays 0 until the download button is
     * pressed, and the receiver compares each completion broadcast against it.
     */
    private var downloadID: Long = 0
    private var imageUrl = ""
    private var fileName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog_fragment_style);
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is started, so the full-screen size is applied
        // here rather than in onCreate.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentAttachmentImageViewBinding =
            FragmentAttachemntImageViewBinding.inflate(inflater, container, false)
        return fragmentAttachmentImageViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackButton()
        // The receiver is registered before the arguments are read. Its registration is undone
        // only in onDestroy.
        setupBroadcastReceiver()
        // Both "image_url" and "name" are required; if either is missing, the !! throws a
        // NullPointerException.
        imageUrl = requireArguments().getString("image_url")!!

        fileName = requireArguments().getString("name")!!

        loadImage(imageUrl)
    }

    private fun setupBroadcastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing extra gives -1 and a null intent gives null; neither case equals a
                // stored download ID.
                val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downloadID == id ) {
                    // Only a broadcast for this fragment's own download is logged as an analytics
                    // event and shown as a toast.
                    ZAnalyticsEvents.addEvent(ZAEvents.Attachments.Download)
                    showToast(getString(R.string.scp_mobile_attachment_download_completed), Toast.LENGTH_LONG);
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The receiver is registered on the activity, not the view, so it can still receive
        // broadcasts after the view is destroyed, until onDestroy.
        requireActivity().registerReceiver(
            broadcastReceiver,
            filter
        )
    }

    private lateinit var broadcastReceiver: BroadcastReceiver

    private fun setupBackButton() {
        fragmentAttachmentImageViewBinding.ibAttachmentImageViewClose.setOnClickListener {
            dismiss()
        }
    }

    private fun loadImage(imageUrl: String) {
        // Loading state: the spinner is shown, and the picture and both action buttons stay hidden
        // until a bitmap is ready.
        fragmentAttachmentImageViewBinding.attachmentImageLayLoading.root.visibility = View.VISIBLE
        fragmentAttachmentImageViewBinding.ivAttachmentPicture.visibility = View.GONE
        fragmentAttachmentImageViewBinding.ibAttachmentImageViewShare.visibility = View.GONE
        fragmentAttachmentImageViewBinding.ibAttachmentImageViewDownload.visibility = View.GONE

        // The headers are read from authenticationManager when the request is built, so the
        // request uses the portal, role and token current at that moment.
        val url: GlideUrl = GlideUrl(
            imageUrl, LazyHeaders.Builder()
                .addHeader(
                    "PORTALID",
                    AppDelegate.appDelegate.authenticationManager.currentPortalId.toString()
                )
                .addHeader("requestFrom", "sdpmobilenative")
                .addHeader("roleCode", AppDelegate.appDelegate.authenticationManager.userRoleCode)
                .addHeader(
                    "AUTHTOKEN",
                    AppDelegate.appDelegate.authenticationManager.userAuthToken
                )
                .build()
        )
        Log.d("glide", url.toStringUrl())
        // The image is loaded into a CustomTarget rather than directly into the ImageView, so the
        // bitmap itself can be kept and reused for sharing.
        Glide.with(requireContext()).asBitmap().load(url)
            .placeholder(R.mipmap.ic_launcher_round).into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    // The result can arrive late, so the UI is only updated while the fragment is
                    // still added and not detached.
                    if (isAdded && !isDetached) {
                        fragmentAttachmentImageViewBinding.ivAttachmentPicture.setImageBitmap(resource)
                        fragmentAttachmentImageViewBinding.attachmentImageLayLoading.root.visibility =
                            View.GONE
                        fragmentAttachmentImageViewBinding.ivAttachmentPicture.visibility =
                            View.VISIBLE
                        fragmentAttachmentImageViewBinding.ibAttachmentImageViewShare.visibility = View.VISIBLE
                        fragmentAttachmentImageViewBinding.ibAttachmentImageViewDownload.visibility = View.VISIBLE

                        fragmentAttachmentImageViewBinding.ibAttachmentImageViewShare.setOnClickListener {
                            val share = Intent(Intent.ACTION_SEND)
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            share.type = "image/jpeg"

                            // The host activity must be an AttachmentsActivity; any other host
                            // makes this cast throw. The already-loaded bitmap is shared, so
                            // nothing is fetched again.
                            val uri = SCPUtil.getLocalBitmapUri(
                                resource,
                                activity as AttachmentsActivity
                            )
                            share.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(
                                Intent.createChooser(
                                    share,
                                    fragmentAttachmentImageViewBinding.ibAttachmentImageViewShare.context.getString(
                                        R.string.scp_mobile_attachment_share_image
                                    )
                                )
                            )
                        }

                        fragmentAttachmentImageViewBinding.ibAttachmentImageViewDownload.setOnClickListener {
                            // The download uses the original URL and the "name" argument. Its ID
                            // is stored before the toast so that the completion broadcast can be
                            // matched.
                            downloadID = SCPUtil.startDownload(fileName, imageUrl, requireActivity())
                            showToast(getString(R.string.scp_mobile_attachment_downloading), Toast.LENGTH_LONG)
                        }
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // On failure the loading layout stays visible and the share and download
                    // buttons stay hidden.
                    Log.d("errorDrawable", "")
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    override fun onDestroy() {
        // Undoes the registerReceiver call made in setupBroadcastReceiver.
        requireActivity().unregisterReceiver(broadcastReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not kept alive by the fragment.
        _fragmentAttachmentImageViewBinding = null
    }
}
