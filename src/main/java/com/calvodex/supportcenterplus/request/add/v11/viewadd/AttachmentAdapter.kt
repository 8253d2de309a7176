/*
 * Shows the attachments picked for a request as rows with file name, size and type icon, and
 * deletes one after the user confirms in a dialog. The adapter works on state that the activity
 * owns: its binding, for showing or hiding the attachment views; its running fileSize total; and
 * the view model's attachmentsUriList and uploadedAttachmentIdList, which are matched by index. A
 * confirmed delete updates all of these together.
 */
package com.calvodex.supportcenterplus.request.add.v11.viewadd

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.utils.SCPUtil

class AttachmentAdapter(list: ArrayList<Uri>, private val activity: RequestAddActivity) :
    RecyclerViewAdapter<Uri>(R.layout.list_item_attachment, list) {

    /**
     * The non-null assertion throws if the base class passes a null view, so a view must always be
     * inflated first.
     */
    override fun getViewHolder(view: View?, viewType: Int): ViewHolder {
        return ViewHolder(view!!)
    }

    /**
     * Shows the attachment section while the adapter holds at least one item and hides it when the
     * adapter is empty.
     */
    override fun setEmptyView() {
        val binding = activity.binding
        if (!isEmpty) {
            binding.ivAttachmentLayout.visibility = View.VISIBLE
        } else {
            binding.ivAttachmentLayout.visibility = View.GONE
        }
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), RecyclerViewAdapter.Binder<Uri> {
        val documentIconView: ImageView = itemView.findViewById(R.id.iv_file_type)
        val documentNameView: TextView = itemView.findViewById(R.id.tv_file_name)
        val documentSizeView: TextView = itemView.findViewById(R.id.tv_file_size)
        val downloadView: ImageView = itemView.findViewById(R.id.ib_download)
        val deleteView: ImageView = itemView.findViewById(R.id.ib_delete)

        override fun onBind(item: Uri, position: Int) {
            val filename = SCPUtil.getImageName(item)
            documentNameView.text = filename
            documentSizeView.text = activity.getFileSizeInMB(item)
            // INVISIBLE keeps the download icon's space in the row, so the other views do not
            // shift, though the click listener below is still attached.
            downloadView.visibility = View.INVISIBLE
            val docIcon = SCPUtil.getDocumentIcon(filename)
            documentIconView.setImageResource(docIcon)

            downloadView.setOnClickListener {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.scp_mobile_attachment_download_completed),
                    Toast.LENGTH_LONG
                ).show()
            }
            deleteView.setOnClickListener {
                val materialAlertDialogBuilder = MaterialAlertDialogBuilder(activity, com.calvodex.supportcenterplus.R.style.MyDialogTheme)
                    .setTitle(activity.getString(R.string.scp_mobile_attachment_delete_attachment))
                    .setMessage(activity.getString(R.string.scp_mobile_general_delete_confirmation))
                    .setPositiveButton(activity.getString(R.string.scp_mobile_general_delete)) { dialogInterface, i ->
                        activity.apply {
                            // Subtracts this file's size from the activity's running total, so the
                            // total covers only the attachments that remain.
                            fileSize -= SCPUtil.getImageSize(item)
                        }
                        remove(item!!)
                        // On build 14000 and later, drop the uploaded attachment id at the matching index
                        for ((attIndex, attachmentUri) in activity.viewModel.attachmentsUriList.withIndex()) {
                            if (attachmentUri == item) {
                                // The build number is compared as a number, not as text.
                                if (activity.authManager.buildNumberValue >= 14000L) {
                                    activity.viewModel.uploadedAttachmentIdList.removeAt(attIndex)
                                }
                            }
                        }
                        // This removal must come after the index loop above, because the Uri's
                        // index in this list is what picks the uploaded id to drop; removing it
                        // first would shift the indices and misalign the two lists.
                        activity.viewModel.attachmentsUriList.remove(item)

                        // Hides the list itself once the last row is deleted.
                        if(itemCount <= 0){
                            activity.binding.attachmentLayoutRecyclerView.visibility =View.GONE
                        }
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(activity.getString(R.string.scp_mobile_general_cancel)) { dialogInterface, i ->
                        dialogInterface.dismiss()
                    }
                val alertDialog = materialAlertDialogBuilder.create()
                // Being cancelable lets the back button close the dialog without deleting
                // anything.
                alertDialog.setCancelable(true)
                alertDialog.show()
            }
        }
    }
}
