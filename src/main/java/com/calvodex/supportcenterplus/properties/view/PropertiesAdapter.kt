/*
 * Turns a map of field values into a list of label/value rows, followed by one extra blank row at
 * the end. setData replaces the map and both field lists and redraws everything. For each row, the
 * name at that position in fieldsList is looked up in the map, the label comes from the same
 * position in fieldsKeyList, and the values are joined with commas. Fields with no entry, and the
 * description field, are bound blank so their text is hidden.
 */
package com.calvodex.supportcenterplus.properties.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.supportcenterplus.R
import com.calvodex.supportcenterplus.databinding.ListItemEmptyBinding
import com.calvodex.supportcenterplus.databinding.ListItemPropertiesBinding
import java.util.Locale

/**
 * Lists one row per entry in fieldsList plus one trailing empty row; fieldsList and
 * fieldsKeyList are read by the same position, so fieldsKeyList must be at least fieldsList.size long.
 */
class PropertiesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keyed by the entries of fieldsList, not by the display labels in fieldsKeyList.
     */
    var propertiesData:HashMap<String,List<String>> = hashMapOf()
    var fieldsList = ArrayList<String>()
    var fieldsKeyList = ArrayList<String>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == PROPERTY) {
            val binding = ListItemPropertiesBinding.inflate(inflater, parent, false)
            PropertiesViewHolder(binding)
        } else {
            val binding = ListItemEmptyBinding.inflate(inflater, parent, false)
            PropertiesEmptyViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the trailing blank row; for example, 3 fields give 4 rows, where
        // positions 0–2 are fields and 3 is blank.
        return fieldsList.size + 1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is PropertiesViewHolder -> {
                val pos = holder.bindingAdapterPosition
                // Skips the trailing blank position, which has no matching entry in fieldsList.
                if(pos+1 != itemCount){
                    val currentKey = fieldsList[holder.bindingAdapterPosition]
                    val currentFieldKey = fieldsKeyList[holder.bindingAdapterPosition]
                    val currentField = propertiesData[currentKey]
                    // The description field is compared against the lowercase form of its string
                    // resource and is hidden just like a field with no value.
                    if (currentField != null && currentKey != holder.itemView.context.getString(R.string.scp_mobile_general_description).lowercase(Locale.ROOT)){
                        holder.bindData(currentFieldKey,currentField)
                    }else{
                        val currentList = ArrayList<String>()
                        holder.bindData("",currentList)
                    }
                }
            }
        }
    }

    /**
     * The given map and lists are kept as references rather than copied, so later changes to them
     * are shown at the next rebind.
     */
    fun setData(data: HashMap<String,List<String>>,fieldsList: ArrayList<String>, fieldsKeyList: ArrayList<String>){
        this.propertiesData = data
        this.fieldsList = fieldsList
        this.fieldsKeyList = fieldsKeyList
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position gets the EMPTY type; onCreateViewHolder uses this to inflate the
        // blank layout.
        return if(position + 1 == itemCount) {
            EMPTY
        } else {
            PROPERTY
        }
    }

    class PropertiesViewHolder(private val binding: ListItemPropertiesBinding) : RecyclerView.ViewHolder(binding.root){
        /**
         * An empty key works as the "hide this row" signal; the data list is then ignored.
         */
        fun bindData(key:String, data:List<String>){
            var joinedValues = ""
            if(key != ""){
                // Values are joined with ", ": ["A","B","C"] gives "A, B, C", and an empty list
                // leaves the value text blank.
                data.forEachIndexed { index, s ->
                    if (index != 0) {
                        joinedValues += ", "
                    }
                    joinedValues += s
                }
                binding.tvFieldKey.text = key
                binding.tvFieldValue.text = joinedValues
                // recycled holders may have been hidden by an earlier bind
                binding.tvFieldKey.visibility = View.VISIBLE
                binding.tvFieldValue.visibility = View.VISIBLE
            } else{
                binding.tvFieldKey.visibility = View.GONE
                binding.tvFieldValue.visibility = View.GONE
            }
        }
    }

    /**
     * Has no bind logic; onBindViewHolder does nothing for this holder.
     */
    class PropertiesEmptyViewHolder(private val binding: ListItemEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    companion object{
        /**
         * Used as the view-type ids returned by getItemViewType.
         */
        const val PROPERTY = 1
        const val EMPTY = 0
    }
}
