/*
 * Shows AttachmentModel rows in a RecyclerView through ListAdapter, which diffs each submitted
 * list off the main thread using DIFF_CALLBACK. Each row binds the name, size, type icon and added
 * date, and passes view, download and delete taps to the IAttachmentInteraction given to the
 * constructor. The download and delete buttons appear only when that interaction reports the
 * matching permission at bind time.
 */
package com.calvodex.supportcenterplus.request.add.v14.common.attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.supportcenterplus.databinding.ListItemAttachmentNewBinding
import com.calvodex.supportcenterplus.utils.SCPUtil

class AttachmentsAdapter(private val iAttachmentInteraction: IAttachmentInteraction) :
    ListAdapter<AttachmentModel, AttachmentsAdapter.AttachmentViewHolder>(
        AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
    ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val itemView = ListItemAttachmentNewBinding.inflate( LayoutInflater.from(parent.context), parent, false )
        return AttachmentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class AttachmentViewHolder(private val binding: ListItemAttachmentNewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AttachmentModel) {

            binding.tvFileName.text = item.name
            binding.tvFileSize.text = item.size?.displayValue
            binding.ivFileType.setImageResource(SCPUtil.getDocumentIcon(item.name))
            binding.tvAddedDate.text = item.attachedOn?.displayValue

            // The permission is queried on every bind, so a change only shows once rows are
            // rebound.
            if (iAttachmentInteraction.canDownloadAttachments()) {
                binding.ibDownload.visibility = View.VISIBLE
                binding.ibDownload.setOnClickListener {
                    iAttachmentInteraction.onDownLoadAttachment(item)
                }
            }
            else {
                binding.ibDownload.visibility = View.GONE
            }

            if (iAttachmentInteraction.canDeleteAttachments()) {
                binding.ibDelete.visibility = View.VISIBLE
                binding.ibDelete.setOnClickListener {
                    iAttachmentInteraction.onDeleteAttachment(item)
                }
            }
            else {
                binding.ibDelete.visibility = View.GONE
            }

            // A tap on the row itself is routed to onViewAttachments.
            binding.root.setOnClickListener {
                iAttachmentInteraction.onViewAttachments(item)
            }
        }
    }

    /**
     * Host callbacks: the two can queries decide button visibility on each bind, and the on
     * methods receive the tapped item.
     */
    interface IAttachmentInteraction {
        fun onDeleteAttachment(item: AttachmentModel)
        fun onViewAttachments(item: AttachmentModel)
        fun onDownLoadAttachment(item: AttachmentModel)
        fun canDeleteAttachments(): Boolean
        fun canDownloadAttachments(): Boolean
    }

    companion object {
        private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<AttachmentModel>() {
            // Rows match by id, so an item whose name or size changes is updated in place rather
            // than removed and reinserted.
            override fun areItemsTheSame(oldItem: AttachmentModel, newItem: AttachmentModel): Boolean {
                return oldItem.id == newItem.id
            }

            // Data-class equality compares all constructor properties, so any field change
            // triggers a rebind.
            override fun areContentsTheSame(oldItem: AttachmentModel, newItem: AttachmentModel): Boolean {
                return oldItem == newItem
            }
        }
    }
}
