/*
 * List adapter for accounts, built on ListAdapter so submitted lists are compared by DiffCallBack
 * and only changed rows are rebound. Each row shows the account name, an industry line and a round
 * avatar with the name's first letter. Tapping a row passes the account's id and name to the
 * IOnAccountListInteraction given to the constructor, so the host decides what opens next.
 */
package com.calvodex.supportcenterplus.accounts.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.accounts.model.AccountsListResponse
import com.calvodex.supportcenterplus.databinding.ListItemAccountsBinding
import com.calvodex.supportcenterplus.utils.ColorGenerator
import com.calvodex.supportcenterplus.utils.TextDrawable

class AccountsListAdapter(private val iOnAccountListInteraction: IOnAccountListInteraction) :
    ListAdapter<AccountsListResponse.Account, AccountsListAdapter.ViewHolder>(DiffCallBack()) {

    var currentItemPosition = 0

    var hasMoreRows = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItemAccountsBinding = ListItemAccountsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(listItemAccountsBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list last submitted to ListAdapter.
        val currentAccount = getItem(position)
        holder.bindTo(currentAccount, iOnAccountListInteraction)
    }

    class ViewHolder(private val listItemAccountsBinding: ListItemAccountsBinding) :
        RecyclerView.ViewHolder(listItemAccountsBinding.root) {

        fun bindTo(
            account: AccountsListResponse.Account,
            iOnAccountListInteraction: IOnAccountListInteraction
        ) {

            listItemAccountsBinding.tvName.text = account.name
            // With no industry, the not-assigned text goes into the same industry format string,
            // so the row's label layout stays the same either way.
            if (account.industry != null) {
                listItemAccountsBinding.tvBusinessUnit.text =
                    itemView.resources.getString(R.string.scp_mobile_accounts_industry_value, account.industry!!.name)
            } else {
                val notAssigned =
                    itemView.resources.getString(R.string.scp_mobile_general_not_assigned)
                listItemAccountsBinding.tvBusinessUnit.text =
                    itemView.resources.getString(R.string.scp_mobile_accounts_industry_value, notAssigned)
            }
            val generator: ColorGenerator = ColorGenerator.getMaterialColors()

            // The account name must be non-empty: first() throws on an empty string; the same
            // first letter picks the color and becomes the avatar text.
            val trackingColor = generator.getColor(account.name.first().toString())
            var drawable = TextDrawable.builder().buildRound(
                account.name.first().toString().uppercase(),
                trackingColor
            ) as TextDrawable

            drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(itemView.context, R.color.buttonColor),
                PorterDuff.Mode.SRC_IN
            )
            listItemAccountsBinding.ivUserIcon.setImageDrawable(drawable)

            // The listener is set again on every bind, so a recycled row always reports the
            // account it now shows, not a previous one.
            listItemAccountsBinding.layoutAccount.setOnClickListener {
                iOnAccountListInteraction.onListItemClicked(account.id, account.name)
            }
        }
    }

    class DiffCallBack : DiffUtil.ItemCallback<AccountsListResponse.Account>() {
        override fun areItemsTheSame(
            oldItem: AccountsListResponse.Account,
            newItem: AccountsListResponse.Account
        ): Boolean {
            // Rows count as the same account when their ids match, which lets DiffUtil treat an
            // edited account as a change rather than a removal plus an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: AccountsListResponse.Account,
            newItem: AccountsListResponse.Account
        ): Boolean {
            // Content equality relies on Account's equals; when it returns false for the same id,
            // the row is rebound.
            return oldItem == newItem
        }
    }

    /**
     * Implemented by the host to react to row taps; it receives the id and name shown in that row.
     */
    interface IOnAccountListInteraction {
        fun onListItemClicked(id: String, name: String)
    }

}
