/*
 * Shows one resource: its name, a horizontal strip of image thumbnails with a larger preview, and
 * an HTML description in a WebView. newInstance packs everything into arguments, and init unpacks
 * them through readArguments, which also sets the view model's request URL and input data. The
 * description comes from the arguments or, on builds below 14900, from a view model request; its
 * LiveData observer routes results to handleResponse or setErrorMessage. Async work checks
 * isViewBinded, which combines the binding and the lifecycle-driven isCancelled flag. Hosts
 * register callbacks to learn of fetched descriptions (by position) and select-button clicks (by
 * id and name).
 */
package com.calvodex.supportcenterplus.request.add.v14.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.FragmentResourceDetailBinding
import com.calvodex.supportcenterplus.network.NetworkStatus
import com.calvodex.supportcenterplus.request.add.v11.viewadd.RecyclerViewAdapter
import kotlinx.coroutines.launch

class ResourceDetailFragment : Fragment() {


    /**
     * Set only in readArguments, so the fragment must carry arguments, as newInstance gives it,
     * before init reads resourceName.
     */
    private lateinit var resourceId: String
    private lateinit var resourceName: String
    private lateinit var resourceImages: ArrayList<String>
    private lateinit var imagesAdapter: RecyclerViewAdapter<String>
    /**
     * Null means not yet known; runGetDescriptionTask fetches only while null, and handleResponse
     * caches the fetched text here so a later refresh reuses it.
     */
    private var resourceDescription: String? = null
    private lateinit var binding: FragmentResourceDetailBinding
    private val viewModel: PickResourcesViewModel by viewModels()
    /**
     * Initial state of the select button, copied to the button once in init; clicks toggle the
     * button's own state and leave this field unchanged.
     */
    private var isSelected = false
    private var descriptionCallBack: ((Int, String) -> Unit)? = null
    private var onItemSelected: ((String, String) -> Unit)? = null
    /**
     * Stays -1 unless supplied; handed back to descriptionCallBack so the host can match the
     * description to its item.
     */
    private var position: Int = -1

    /**
     * True after onDestroy or onDetach and false again on onAttach or onResume; isViewBinded uses
     * it to drop UI updates that arrive late.
     */
    private var isCancelled = false

    companion object {
        /**
         * input_data is stored only when non-null, while description is stored even when null, so
         * a null description later triggers a fetch.
         */
        fun newInstance(
            resourceId: String,
            resourceName: String,
            resourceImages: ArrayList<String>,
            description: String?,
            position: Int,
            apiUrl: String,
            inputData: String?,
            isSelected: Boolean,
        ): ResourceDetailFragment {
            val fragment = ResourceDetailFragment()
            val args = Bundle()
            args.putString("resource_id", resourceId)
            args.putString("resource_name", resourceName)
            args.putStringArrayList("resource_images", resourceImages)
            args.putInt("position", position)
            inputData?.let { args.putString("input_data", it) }
            args.putString("description", description)
            // Base endpoint; readArguments appends "/" and the id, so api "x/resources" with id
            // "5" requests "x/resources/5".
            args.putString("api", apiUrl)
            args.putBoolean("is_selected", isSelected)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentResourceDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * readArguments must run first because every later step reads the fields it fills; the first
     * image is also the preview, matching the adapter marking position 0 selected.
     */
    private fun init() {
        readArguments()
        binding.tvResourceName.text = resourceName
        if (resourceImages.isNotEmpty()) {
            binding.rvResourceImages.visibility = View.VISIBLE
            setResourceImageView(resourceImages[0])
            imagesAdapter = getImagesListAdapter(resourceImages)
            binding.rvResourceImages.adapter = imagesAdapter
            binding.rvResourceImages.layoutManager = LinearLayoutManager(binding.rvResourceImages.context, RecyclerView.HORIZONTAL, false)
            binding.rvResourceImages.setHasFixedSize(true)
        }
        runGetDescriptionTask()
        binding.ivRefresh.setOnClickListener {
            hideErrorMessage()
            runGetDescriptionTask()
        }
        // Inside apply, isSelected refers to the button's property, not the fragment field.
        binding.btnSelected.apply {
            isSelected = this@ResourceDetailFragment.isSelected
            setOnClickListener {
                this.isSelected = !this.isSelected
                onItemSelected?.invoke(resourceId, resourceName)
            }
        }
        setObservers()
    }

    private fun readArguments() {
        arguments?.let {
            resourceId = it.getString("resource_id") ?: ""
            resourceName = it.getString("resource_name") ?: ""
            resourceImages =
                it.getStringArrayList("resource_images") ?: arrayListOf()
            position = it.getInt("position")
            resourceDescription = it.getString("description")
            isSelected = it.getBoolean("is_selected")
            // Defaults to "", so a missing api yields a URL of just "/" plus the id.
            val api = it.getString("api", "")
            viewModel.apiUrlString = "$api/$resourceId"
            val inputData = it.getString("input_data")
            // The build number is compared as a number. Input data is kept only on builds below
            // 14900 and only when it is not blank.
            if (inputData != null && AppDelegate.appDelegate.authenticationManager.buildNumberValue < 14900L && inputData.isNotBlank()) {
                viewModel.inputData = inputData
            }
        }
    }

    /**
     * Keeps the text from the first "/" onward and prefixes the domain: "files/a.png" becomes
     * domain + "/a.png". A string with no "/" gives index -1 and substring(-1) throws.
     */
    fun setResourceImageView(resourceImageUrl: String) {
        if (isViewBinded()) {
            val index = resourceImageUrl.indexOf("/")
            val imageRelativeUrl = AppDelegate.appDelegate.authenticationManager.domain + resourceImageUrl.substring(index)
            // lifecycleScope jobs are cancelled when the fragment's lifecycle is destroyed.
            lifecycleScope.launch {
                imageLoader.load(imageRelativeUrl, binding.ivResourceImage)
            }

        }
    }

    private fun setDescriptionWebView(resourceDescription: String?) {
        if (isViewBinded()) {
            binding.wvResourceDescription.visibility = View.VISIBLE
            // An empty string, the literal "null" or null all show the no_description text;
            // anything else is wrapped in a page with a viewport meta tag.
            val data: String = if (resourceDescription == "" || resourceDescription == "null" || resourceDescription == null) {
                getString(R.string.no_description)
            } else {
                String.format(
                    "<html><style type='text/css'>\"body\"" + "\"{\"" + "\"font-family: Helvetica;\"" + "\"}\"" + "</style><head><meta name='viewport' content='width=device-width,height=device-height,user-scalable=no'></head><body>%s</body></html>",
                    resourceDescription
                )
            }
            // The domain serves as base URL so relative links and images in the description
            // resolve against it.
            binding.wvResourceDescription.loadDataWithBaseURL(
                AppDelegate.appDelegate.authenticationManager.domain, data, "text/html", "UTF-8", null
            )

        }
    }


    /**
     * Does nothing on builds 14900 and above. A cached description is shown at once with the
     * refresh icon hidden; otherwise the spinner shows and the view model is asked to load.
     */
    private fun runGetDescriptionTask() {
        if (isViewBinded() && AppDelegate.appDelegate.authenticationManager.buildNumberValue < 14900L) {
            if (resourceDescription != null) {
                setDescriptionWebView(resourceDescription)
                binding.ivRefresh.visibility = View.GONE
                return
            }
            binding.progressBar.visibility = View.VISIBLE
            viewModel.runGetResponseTask()
        }
    }

    private fun setObservers() {
        // Any state other than LOADING and SUCCESS is treated as an error, using the exception's
        // message or a generic string.
        viewModel.netWorkStateLiveData.observe(this) {
            when (it.state) {
                NetworkStatus.LOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                NetworkStatus.SUCCESS -> {
                    handleResponse()
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                    setErrorMessage(it.exception?.message ?: getString(R.string.requestDetails_error))
                }

            }
        }
    }

    fun setDescriptionCallBack(callback: (Int, String) -> Unit) {
        descriptionCallBack = callback
    }

    fun setOnItemSelectedCallBack(callback: (String, String) -> Unit) {
        this.onItemSelected = callback

    }

    /**
     * Only the first item is used. toString turns a null description into "null", which
     * setDescriptionWebView then shows as no description; the host callback still receives "null".
     */
    private fun handleResponse() {
        binding.progressBar.visibility = View.GONE
        if (isViewBinded() && viewModel.itemList.isNotEmpty()) {
            val description = viewModel.itemList[0].description.toString()
            resourceDescription = description
            descriptionCallBack?.invoke(position, description)
            setDescriptionWebView(description)
        }
    }

    private fun setErrorMessage(message: String) {
        if (isViewBinded()) {
            // The refresh icon appears only below build 14900, the only builds where
            // runGetDescriptionTask fetches.
            binding.ivRefresh.isVisible = !(AppDelegate.appDelegate.authenticationManager.buildNumberValue >= 14900L)
            binding.tvErrorMessage.visibility = View.VISIBLE
            binding.tvErrorMessage.text = message
        }
    }

    /**
     * Cleared before a retry; a new failure shows them again through setErrorMessage.
     */
    private fun hideErrorMessage() {
        binding.ivRefresh.visibility = View.GONE
        binding.tvErrorMessage.visibility = View.GONE
    }

    private fun getImagesListAdapter(imagesList: List<String>): RecyclerViewAdapter<String> {

        return object : RecyclerViewAdapter<String>(
            R.layout.layout_image_view,
            imagesList
        ) {

            /**
             * The thumbnail currently highlighted; the first bind of position 0 sets it, and
             * clicks compare against it.
             */
            lateinit var previouslySelectedItem: ImageView

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                TODO("Not yet implemented")
            }

            inner class ViewHolder(itemView: View) :
                RecyclerView.ViewHolder(itemView), Binder<String> {
                val resourceImageView: ImageView = itemView.findViewById(R.id.resources_image_view)

                /**
                 * Position 0 starts selected. Clicking a different thumbnail moves the highlight
                 * to it and loads its image into the large preview; clicking the highlighted one
                 * does nothing.
                 */
                override fun onBind(item: String, position: Int) {
                    if (position == 0) {
                        resourceImageView.isSelected = true
                        previouslySelectedItem = resourceImageView
                    }
                    lifecycleScope.launch {
                        val index = item.indexOf("/")
                        val imageRelativeUrl = AppDelegate.appDelegate.authenticationManager.domain  + item.substring(index)
                        imageLoader.load(imageRelativeUrl, resourceImageView)
                    }
                    resourceImageView.setOnClickListener {
                        if (resourceImageView != previouslySelectedItem) {
                            resourceImageView.isSelected = true
                            previouslySelectedItem.isSelected = false
                            previouslySelectedItem = resourceImageView
                            setResourceImageView(item)
                        }
                    }
                }

            }
        }
    }
    /**
     * True only while the binding exists and the fragment has not been destroyed or detached.
     */
    private fun isViewBinded(): Boolean {
        return ::binding.isInitialized && !isCancelled
    }


    /**
     * One loader instance is shared by the preview and every thumbnail.
     */
    val imageLoader = CoilRateLimitImageLoader(1000L)

    /**
     * Re-arms UI updates when the fragment is attached again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        isCancelled = false
    }

    override fun onResume() {
        super.onResume()
        isCancelled = false
    }

    /**
     * Together with onDetach, stops pending results from touching the view.
     */
    override fun onDestroy() {
        super.onDestroy()
        isCancelled = true
    }


    override fun onDetach() {
        super.onDetach()
        isCancelled = true
    }
}
