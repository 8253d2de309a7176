/*
 * Lists the URIs picked for a new task as attachment rows and lets the user delete one after a
 * confirmation dialog. The adapter passes list_item_attachment and its own uriList to
 * RecyclerViewAdapter, and each ViewHolder fills in the name, size and icon from the URI. On a
 * confirmed delete it calls remove(item) on the adapter and removes the same index from the
 * activity's viewModel.attachmentsList. Both lists are kept in step by index, so they must hold
 * the same URIs in the same order.
 */
package com.calvodex.supportcenterplus.task.view

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.request.add.viewadd.RecyclerViewAdapter
import com.calvodex.supportcenterplus.utils.SCPUtil

class TaskAddActivityAttachmentAdapter(
    private val uriList: ArrayList<Uri>,
    private val activity: TaskAddActivity
) :
    RecyclerViewAdapter<Uri>(R.layout.list_item_attachment, uriList) {

    /**
     * Left empty on purpose: the delete handler below switches between the list and the
     * no-attachments layout itself.
     */
    override fun setEmptyView() {}
    override fun getViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view!!)
    }

    /**
     * Declared inner so that bind and delete code can reach the adapter's remove and itemCount and
     * the owning activity.
     */
    inner class ViewHolder(mView: View) :
        RecyclerView.ViewHolder(mView), Binder<Uri> {

        val documentIconView: ImageView = mView.findViewById(R.id.iv_file_type)
        val documentNameView: TextView = mView.findViewById(R.id.tv_file_name)
        val documentSizeView: TextView = mView.findViewById(R.id.tv_file_size)
        val downloadView: ImageView = mView.findViewById(R.id.ib_download)
        val deleteView: ImageView = mView.findViewById(R.id.ib_delete)

        override fun onBind(item: Uri, position: Int) {
            // The name derived from the URI is used both as the shown label and as the input for
            // choosing the file-type icon.
            val imageName = SCPUtil.getImageName(item)
            documentNameView.text = imageName
            documentSizeView.text = activity.getFileSizeInMB(item)
            // These rows never offer a download, so the button is hidden on every bind.
            downloadView.visibility = View.GONE
            val documentIcon = SCPUtil.getDocumentIcon(imageName)
            documentIconView.setImageResource(documentIcon)

            downloadView.setOnClickListener {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.scp_mobile_attachment_download_completed),
                    Toast.LENGTH_LONG
                ).show()
            }

            deleteView.setOnClickListener {
                val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(
                    activity, R.style.MyDialogTheme
                )
                    .setTitle(activity.getString(R.string.scp_mobile_attachment_delete_attachment))
                    .setMessage(activity.getString(R.string.scp_mobile_general_delete_confirmation))
                    .setPositiveButton(activity.getString(R.string.scp_mobile_general_delete)) { deleteDialog, _ ->
                        remove(item)
                        // Uses the position captured when this row was bound, so the view-model
                        // list must have the same order as the adapter list for the right entry to
                        // go.
                        activity.viewModel.attachmentsList.removeAt(position)
                        // Checked after remove(item), so a count of zero means the last attachment
                        // was just deleted. For example, deleting the only one of one attachment
                        // hides the list and shows the empty layout.
                        if (itemCount <= 0) {
                            activity.binding.rvTaskAttachments.visibility = View.GONE
                            activity.binding.layNoAttachmentsAvailable.visibility = View.VISIBLE
                        }
                        deleteDialog.dismiss()
                    }.setNegativeButton(activity.getString(R.string.scp_mobile_general_cancel)) { deleteDialog, _ ->
                        deleteDialog.dismiss()
                    }
                val deleteDialog: AlertDialog = builder.create()
                // Back or an outside tap closes the dialog without deleting anything.
                deleteDialog.setCancelable(true)
                deleteDialog.show()
            }

        }
    }
}
