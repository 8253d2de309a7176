/*
 * Shows request templates in a RecyclerView, each row with the template name and a round image
 * fetched with the session's headers, and reports taps through a callback. Lists are submitted
 * through ListAdapter, whose DiffCallback matches rows by id and rebinds a row when its Template
 * is not equal to the old one. onCreateViewHolder inflates a row binding, and onBindViewHolder
 * passes the item and callback to ViewHolder.bindTo, which fills the views and sets the click.
 * Nothing in this class reads currentItemPosition or hasMoreRows; they are held here for callers.
 */
package com.calvodex.supportcenterplus.request.add.viewtemplate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemTemplateBinding
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateListResponse
import com.calvodex.supportcenterplus.utils.CircleTransform

class RequestTemplateAdapter(
    private val iOnRequestTemplateListClick: IOnRequestTemplateListClick,
) :
    ListAdapter<RequestTemplateListResponse.Template, RequestTemplateAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Implemented by the screen that owns the list; it receives the tapped template's id and name.
     */
    interface IOnRequestTemplateListClick {
        fun onTemplateItemClicked(templateId: String, templateName: String)
    }

    var currentItemPosition = 0
    var hasMoreRows = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the root's layout params are resolved.
        val binding = ListItemTemplateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list last submitted, and the callback is passed on each bind so
        // the holder keeps no reference of its own.
        val currentTemplate = getItem(position)
        holder.bindTo(currentTemplate, iOnRequestTemplateListClick)
    }

    class DiffCallback :
        DiffUtil.ItemCallback<RequestTemplateListResponse.Template>() {
        /**
         * Identity rests on id alone, so two entries with the same id count as one row that moved
         * or changed.
         */
        override fun areItemsTheSame(
            oldItem: RequestTemplateListResponse.Template,
            newItem: RequestTemplateListResponse.Template
        ): Boolean {
            //if below evaluation is true, then item will be retained, otherwise it will be replaced with newer one
            return oldItem.id == newItem.id
        }

        /**
         * Any difference reported by Template's equals makes the row rebind.
         */
        override fun areContentsTheSame(
            oldItem: RequestTemplateListResponse.Template,
            newItem: RequestTemplateListResponse.Template
        ): Boolean {
            //If areItemsTheSame() returns true we check whether the contents in it are same or not
            return oldItem == newItem
        }
    }

    class ViewHolder(private val listItemTemplateBinding: ListItemTemplateBinding) :
        RecyclerView.ViewHolder(listItemTemplateBinding.root) {
        fun bindTo(
            template: RequestTemplateListResponse.Template,
            iOnRequestTemplateListClick: IOnRequestTemplateListClick
        ) {
            listItemTemplateBinding.layoutTemplate.setOnClickListener { }

            with(template) {
                listItemTemplateBinding.tvTemplate.text = name

                // The image path is appended straight to the domain with no separator added, so
                // domain "d" and image "/i.png" give "d/i.png". The portal id, role code and auth
                // token headers go with the image request.
                val url = GlideUrl(
                    AppDelegate.appDelegate.authenticationManager.domain + image,
                    LazyHeaders.Builder()
                        .addHeader(
                            "PORTALID",
                            AppDelegate.appDelegate.authenticationManager.currentPortalId.toString()
                        )
                        .addHeader("requestFrom", "sdpmobilenative")
                        .addHeader(
                            "roleCode",
                            AppDelegate.appDelegate.authenticationManager.userRoleCode
                        )
                        .addHeader(
                            "AUTHTOKEN",
                            AppDelegate.appDelegate.authenticationManager.userAuthToken
                        )
                        .build()
                )

                // Loads with the application context, so the request is not tied to an activity's
                // lifecycle. centerCrop fills the view before CircleTransform rounds the image,
                // and the launcher icon shows until the image loads.
                Glide.with(AppDelegate.appDelegate)
                    .load(url)
                    .centerCrop()
                    .transform(CircleTransform())
                    .placeholder(R.mipmap.ic_launcher_round)
                    .into(listItemTemplateBinding.ivTemplate)

                // This listener is set on every bind, so a recycled holder reports the template it
                // now shows.
                listItemTemplateBinding.layoutTemplate.setOnClickListener {
                    iOnRequestTemplateListClick.onTemplateItemClicked(id, name)
                }
            }
        }
    }
}
