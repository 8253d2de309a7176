/*
 * Plays a video attachment full screen in a dialog. It streams the URL from the arguments through
 * one ExoPlayer per fragment instance, fed by an OkHttp-backed progressive media source. Player
 * state and the view model's requestApiState LiveData decide which views show: buffering shows the
 * progress bar, and a failed, empty or no-network state replaces the player with an error message.
 * The download button passes the same URL to SCPUtil and keeps the returned id, so a
 * DownloadManager completion broadcast can be matched to it. The receiver is registered in
 * onViewCreated and unregistered in onDestroy; the player is paused in onStop and released there
 * when removing, or else in onDestroy.
 */
package com.calvodex.supportcenterplus.attachment.view

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.apiservice.PaginationNetworkState
import com.calvodex.supportcenterplus.apiservice.PaginationStatus
import com.calvodex.supportcenterplus.base.BaseDialogFragment
import com.calvodex.supportcenterplus.databinding.FragmentAttachmentVideoViewBinding
import com.calvodex.supportcenterplus.request.listing.viewmodel.RequestViewModel
import com.calvodex.supportcenterplus.utils.SCPUtil
import com.calvodex.supportcenterplus.utils.UnsafeOkHttpClient
import com.calvodex.supportcenterplus.utils.ZAEvents
import com.calvodex.supportcenterplus.utils.applyInsetsForEdgeToEdge
import com.zoho.apptics.analytics.AppticsEvents

class AttachmentVideoViewFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null accessor below throws if
     * used outside that window.
     */
    private var _fragmentAttachmentVideoViewBinding: FragmentAttachmentVideoViewBinding? = null
    private val fragmentAttachmentVideoViewBinding get() = _fragmentAttachmentVideoViewBinding!!

    /**
     * Filled from the arguments in onViewCreated before any click can reach the download listener,
     * which reuses both values.
     */
    private var videoUrl = ""
    private var fileName = ""

    /**
     * Null until initializePlayer runs and again after releasePlayer; the null check in
     * initializePlayer relies on this to avoid building a second player.
     */
    private var player: ExoPlayer? = null

    /**
     * Holds the id of the latest download click only, so a later click overwrites it and an
     * earlier download finishes without a toast.
     */
    private var downloadID: Long = 0
    private lateinit var broadcastReceiver: BroadcastReceiver

    private val requestViewModel: RequestViewModel by viewModels()

    /**
     * Attached in initializePlayer and removed in onDestroy before the player is released.
     */
    private val playerListener = object : Player.Listener {

        // STATE_READY or STATE_ENDED hides the progress bar. An idle player while the view model
        // reports no network is posted as a failed network state, which setupObservers routes to
        // handleApiStatus to show the error layout.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            fragmentAttachmentVideoViewBinding.attachmentProgress.isVisible =
                playbackState == Player.STATE_BUFFERING

            if (playbackState == Player.STATE_IDLE && !requestViewModel.isNetworkAvailable()) {
                requestViewModel.requestApiState.postValue(
                    requestViewModel.sendFailedNetworkState(
                        false
                    )
                )
            }
        }

        override fun onLoadingChanged(isLoading: Boolean) {

        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style makes the dialog full screen, and onStart stretches its window to match the
        // parent in both directions.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog_fragment_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _fragmentAttachmentVideoViewBinding =
            FragmentAttachmentVideoViewBinding.inflate(inflater, container, false)
        return fragmentAttachmentVideoViewBinding.root
    }

    /**
     * Listeners and the receiver are set up before the player starts, so a download click always
     * finds the receiver registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentAttachmentVideoViewBinding.root.applyInsetsForEdgeToEdge(
            requireActivity()
        )
        setupBackButton()
        setupObservers()
        setupOnClickListeners()
        setupBroadcastReceiver()

        // Both arguments are required; a missing key makes !! throw when the fragment opens.
        videoUrl = requireArguments().getString("video_url")!!
        fileName = requireArguments().getString("name")!!

        initializePlayer(videoUrl)
    }

    private fun setupObservers() {
        // Every state posted to requestApiState, including the one from playerListener, ends up in
        // handleApiStatus.
        requestViewModel.requestApiState.observe(this) { paginationNetworkState ->
            handleApiStatus(paginationNetworkState)
        }
    }

    private fun setupOnClickListeners() {
        fragmentAttachmentVideoViewBinding.ibAttachmentVideoViewDownload.setOnClickListener {
            if (requestViewModel.isNetworkAvailable()) {
                // The returned id is what the completion receiver compares against.
                downloadID = SCPUtil.startDownload(fileName, videoUrl, requireActivity())
                showToast(getString(R.string.scp_mobile_attachment_downloading),
                    Toast.LENGTH_LONG)
            } else {
                requestViewModel.sendFailedNetworkState(false)
            }
        }
    }

    /**
     * Any failure-type status hides the player and download button and shows the image and message
     * carried by the state; every other status restores them.
     */
    private fun handleApiStatus(paginationNetworkState: PaginationNetworkState) {
        when (paginationNetworkState.status) {
            PaginationStatus.FAILED, PaginationStatus.EMPTY, PaginationStatus.NO_NETWORK -> {
                fragmentAttachmentVideoViewBinding.apply {
                    pvAttachmentVideo.isVisible = false
                    attachmentProgress.isVisible = false
                    ibAttachmentVideoViewDownload.isVisible = false
                    attachmentVideoLayLoading.root.isVisible = false
                    attachmentVideoLayEmptyMessage.root.isVisible = true
                    attachmentVideoLayEmptyMessage.ivErrorIcon.setImageResource(paginationNetworkState.imageRes)
                    attachmentVideoLayEmptyMessage.tvErrorMessage.text =
                        paginationNetworkState.message
                }

                // Matching is on exact text, so only these four server messages open logoutDialog;
                // any other failure text just stays on the error layout.
                when (paginationNetworkState.message) {
                    "Support Rep key in the request is invalid. Unable to authenticate.",
                    "The authtoken provided in the request is invalid. Please log in again.",
                    "Session expired due to inactivity. Please log in again.",
                    "Roles for the current user had changed. Login again." -> {
                        logoutDialog(paginationNetworkState.message)
                    }
                }
            }
            else -> {
                fragmentAttachmentVideoViewBinding.apply {
                    pvAttachmentVideo.isVisible = true
                    // The progress bar is shown optimistically; the next player state callback
                    // corrects it.
                    attachmentProgress.isVisible = true
                    ibAttachmentVideoViewDownload.isVisible = true
                    attachmentVideoLayLoading.root.isVisible = false
                    attachmentVideoLayEmptyMessage.root.isVisible = false
                }
            }
        }
    }

    private fun setupBroadcastReceiver() {
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // With a null intent the id is null, and a missing extra gives -1; before any
                // click downloadID is still 0, so neither matches.
                val id = intent?.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID,
                    -1
                )
                if (downloadID == id) {
                    AppticsEvents.addEvent(ZAEvents.Attachments.Download)
                    showToast(getString(R.string.scp_mobile_attachment_download_completed),
                        Toast.LENGTH_LONG)
                }
            }
        }
        val intentFilter = IntentFilter().apply {
            addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        }

        // The flag overload exists only from API 33; older versions use the two-argument overload.
        if (SDK_INT >= 33) {
            // Registered on the activity, so onDestroy must unregister it from the same activity.
            requireActivity().registerReceiver(
                broadcastReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(
                broadcastReceiver,
                intentFilter
            )
        }
    }

    private fun setupBackButton() {
        fragmentAttachmentVideoViewBinding.ibAttachmentVideoViewClose.setOnClickListener {
            dismiss()
        }
    }

    private fun initializePlayer(url: String) {
        if (player != null) {
            return
        }

        // Caps the selected video track at SD size, lowering the bandwidth needed to stream.
        val trackSelector = DefaultTrackSelector(requireActivity()).apply {
            setParameters(buildUponParameters().setMaxVideoSizeSd())
        }

        player = ExoPlayer.Builder(requireContext())
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl())
            .build().also { exoPlayer ->
                fragmentAttachmentVideoViewBinding.pvAttachmentVideo.player = exoPlayer
                player = exoPlayer
                player?.addListener(playerListener)

                val mediaSource = buildMediaSource(url)
                player?.setMediaSource(mediaSource)
                // After prepare, playWhenReady starts playback as soon as loadControl's start
                // threshold is buffered.
                player?.prepare()
                player?.playWhenReady = true
            }
    }

    // Short buffer durations with no target buffer size, so playback starts quickly
    private fun loadControl(): LoadControl {
        // The arguments are min 2000 ms, max 5000 ms, 1500 ms to start and 2000 ms to restart
        // after a stall. For example, playback starts with 1.5 s buffered, and loading continues
        // until 5 s is buffered and resumes below 2 s; with no byte target, these time limits
        // govern.
        val loadBufferDurationsMs = 2000
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(
                loadBufferDurationsMs,
                5000,
                1500,
                2000
            )
            .setTargetBufferBytes(C.LENGTH_UNSET)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
        return loadControl
    }

    /**
     * OkHttpDataSource performs the HTTP reads, and DefaultDataSource wraps it so local schemes
     * such as file or content are also served. A progressive source expects a single media file
     * rather than an adaptive manifest.
     */
    private fun buildMediaSource(url: String): MediaSource {

        val okHttpClient = UnsafeOkHttpClient.getUnsafeOkHttpClient()
        val okHttpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)

        val dataSourceFactory = DefaultDataSource.Factory(requireContext(), okHttpDataSourceFactory)
        val mediaItem = MediaItem.Builder().setUri(url).build()

        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mediaItem)
    }

    override fun onDestroy() {
        // Unregistered from the same activity it was registered on in setupBroadcastReceiver.
        requireActivity().unregisterReceiver(broadcastReceiver)
        player?.removeListener(playerListener)
        // A fragment destroyed without being removed (recreation) did not release it in onStop.
        releasePlayer()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the view is fully torn down; player callbacks after this point
        // would hit the throwing accessor.
        _fragmentAttachmentVideoViewBinding = null
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes automatically each time the fragment returns to the foreground.
        player?.playWhenReady = true
    }

    override fun onStop() {
        super.onStop()
        // Pausing rather than releasing keeps the position while the app is only in the
        // background.
        player?.playWhenReady = false
        if (isRemoving) {
            releasePlayer()
        }
    }

    /**
     * Nulling the field after release lets initializePlayer build a fresh player, and makes a
     * second call here do nothing.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
    }
}
