/*
 * Shows request templates in a RecyclerView: each row gets the template name, a circular image and
 * a click listener that passes the template's id and name to the IOnRequestTemplateListClick given
 * to the constructor. ListAdapter holds the list and uses DiffCallback to match rows by id and
 * redraw only the rows that changed. The image URL is built from the domain in the authentication
 * manager, and the way it is built depends on the server build number. When no URL results, a
 * round letter drawable is shown instead.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewtemplate

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.calvodex.supportcenterplus.AppDelegate
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemTemplateBinding
import com.calvodex.supportcenterplus.request.add.v11.model.RequestTemplateListResponse
import com.calvodex.supportcenterplus.utils.CircleTransform
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable

class RequestTemplateAdapter(
    private val iOnRequestTemplateListClick: IOnRequestTemplateListClick
) : ListAdapter<RequestTemplateListResponse.Template, RequestTemplateAdapter.ViewHolder>(
    DiffCallback()
) {

    class ViewHolder(private val listItemTemplateBinding: ListItemTemplateBinding) :
        RecyclerView.ViewHolder(listItemTemplateBinding.root) {

        fun bindTo(
            template: RequestTemplateListResponse.Template,
            iOnRequestTemplateListClick: IOnRequestTemplateListClick
        ) {
            listItemTemplateBinding.layoutTemplate.setOnClickListener {

            }
            listItemTemplateBinding.tvTemplate.text = template.name
            val textDrawableGenerator = ColorGenerator.getMaterialColors()
            // Fallback avatar built from the first letter of the name, uppercased. first() throws
            // on an empty string, so every template name must be non-empty.
            val textDrawable = TextDrawable.builder().buildRound(
                template.name.first().toString().uppercase(),
                textDrawableGenerator.getColor(template.name.first().toString())
            )
            // SRC_IN keeps the drawable's alpha and replaces its colour with buttonColor wherever
            // this filter is applied.
            textDrawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.buttonColor
                ), PorterDuff.Mode.SRC_IN
            )

            // From build 14200 the template image is served through the icon's content URL
            val image = if (AppDelegate.appDelegate.authenticationManager.buildNumberValue >= 14200L) {
                // A missing icon or a missing contentUrl gives an empty string, which selects the
                // letter drawable below. Otherwise contentUrl is appended to the domain unchanged.
                template.icon?.contentUrl?.let { AppDelegate.appDelegate.authenticationManager.domain + it } ?: ""
            } else {
                // This branch yields a non-empty string whenever the domain is non-empty, so Glide
                // is used for these builds.
                AppDelegate.appDelegate.authenticationManager.domain + template.image
            }
            if (image.isNotEmpty()) {
                val glideUrl = GlideUrl(image)
                // The application object from AppDelegate serves as the context, so the load is
                // not bound to a screen's lifecycle. The round launcher icon shows until the image
                // arrives.
                Glide.with(AppDelegate.appDelegate)
                    .load(glideUrl)
                    .centerCrop()
                    .transform(CircleTransform())
                    .placeholder(R.mipmap.ic_launcher_round)
                    .into(listItemTemplateBinding.ivTemplate)
            } else {
                listItemTemplateBinding.ivTemplate.setImageDrawable(textDrawable)
            }
            // The lambda captures this template, and each bind replaces the listener, so a
            // recycled row always reports the item it currently shows.
            listItemTemplateBinding.layoutTemplate.setOnClickListener {
                iOnRequestTemplateListClick.onTemplateItemClicked(
                    template.id,
                    template.name
                )
            }
        }

    }

    var currentItemPosition = 0
    var hasMoreRows = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the returned holder's view itself.
        val listItemTemplateBinding = ListItemTemplateBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(listItemTemplateBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindTo(item, iOnRequestTemplateListClick)
    }

    /**
     * Two templates count as the same row when their ids match. For such pairs, equals decides
     * whether the row needs rebinding.
     */
    class DiffCallback : DiffUtil.ItemCallback<RequestTemplateListResponse.Template>() {
        override fun areItemsTheSame(
            oldItem: RequestTemplateListResponse.Template,
            newItem: RequestTemplateListResponse.Template
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: RequestTemplateListResponse.Template,
            newItem: RequestTemplateListResponse.Template
        ): Boolean {
            return oldItem == newItem
        }

    }

    interface IOnRequestTemplateListClick {
        fun onTemplateItemClicked(templateId: String, templateName: String)
    }

}
