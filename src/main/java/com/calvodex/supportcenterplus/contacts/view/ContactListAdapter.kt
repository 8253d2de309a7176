/*
 * Displays contacts in a RecyclerView, each row showing the name, an account line and a round
 * initial icon. ListAdapter uses DiffCallBack to compare submitted lists: rows are matched by id
 * and redrawn when the User values are not equal. Clicks on a row send the contact's id and name
 * to the IOnContactListInteraction given at construction.
 */
package com.calvodex.supportcenterplus.contacts.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.contacts.model.ContactsListResponse.User
import com.calvodex.supportcenterplus.databinding.ListItemContactsBinding
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable

class ContactListAdapter(private val iOnAccountListInteraction: IOnContactListInteraction) :
    ListAdapter<User, ContactListAdapter.ViewHolder>(DiffCallBack()) {
    var currentItemPosition: Int = 0
    var hasMoreRows: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItemContactsBinding =
            ListItemContactsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(listItemContactsBinding)
    }

    /**
     * Holders are reused, so bindTo sets every view and replaces the click listener each time
     * rather than adding one.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = getItem(position)
        holder.bindTo(contact, iOnAccountListInteraction)
    }

    class ViewHolder(private val listItemContactsBinding: ListItemContactsBinding) :
        RecyclerView.ViewHolder(listItemContactsBinding.root) {

        fun bindTo(user: User, iOnAccountListInteraction: IOnContactListInteraction) {
            listItemContactsBinding.tvUserName.text = user.name
            // With no account, the same format is filled with the none string, so every row still
            // shows an account line.
            if (user.account != null) {
                listItemContactsBinding.tvUserAccount.text = itemView.resources.getString(
                    R.string.scp_mobile_contact_account,
                    user.account?.name
                )
            } else {
                val accountName = itemView.resources.getString(R.string.scp_mobile_accounts_none)
                listItemContactsBinding.tvUserAccount.text = itemView.resources.getString(
                    R.string.scp_mobile_contact_account,
                    accountName
                )
            }
            // The icon text is the name's first character uppercased, e.g. "alice" gives "A",
            // while the palette colour is looked up with that first character as written.
            val materialColors = ColorGenerator.getMaterialColors()
            val builder = TextDrawable.builder()
            val icon =
                builder.buildRound(
                    (user.name.first().toString()).uppercase(),
                    materialColors.getColor(user.name.first().toString())
                )
            // SRC_IN tints the drawn pixels of the icon in buttonColor.
            icon.colorFilter =
                PorterDuffColorFilter(
                    ContextCompat.getColor(itemView.context, R.color.buttonColor),
                    PorterDuff.Mode.SRC_IN
                )
            listItemContactsBinding.ivUserIcon.setImageDrawable(icon)
            // The lambda captures the user bound here, so a reused holder reports the contact it
            // currently shows.
            listItemContactsBinding.layoutContact.setOnClickListener {
                iOnAccountListInteraction.onListItemClicked(user.id, user.name)
            }
        }
    }

    class DiffCallBack : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
            // Identity is the id alone, so a contact whose other fields change is treated as an
            // updated row rather than as a removal plus an insertion.
            return oldItem.id == newItem.id
        }

        /**
         * Relies on User's equals, so how finely rows refresh depends on that equality.
         */
        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem == newItem
        }
    }

    interface IOnContactListInteraction {
        fun onListItemClicked(id: String, name: String)
    }
}
