/*
 * Single-choice adapter that keeps its own list of CurrencyConfig items. A bound row shows either
 * extendContent alone (isPanda) or "value (extendContent)", and its radio button follows isSelect.
 * A tap moves the selection to that row by rewriting every item's flag, redraws all rows and then
 * reports the item and its index.
 */
package com.lorsanex.linkstarry.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.CurrencyConfig

/** Single-choice list of currencies (code and symbol) or regions (name only, isPanda). */
class UserCurrencyChooseAdapter : RecyclerView.Adapter<UserCurrencyChooseAdapter.ViewHolder>() {

    interface ChooseListener {
        fun choose(item: CurrencyConfig, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val data = mutableListOf<CurrencyConfig>()
    private var listener: ChooseListener? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<CurrencyConfig>) {
        // Only the list is copied; the items are shared, so select flags written on a tap are
        // visible in the caller's objects.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setChooseListener(listener: ChooseListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_user_currency_item, parent, false))
    }

    override fun getItemCount(): Int = data.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text =
            if (item.isPanda) item.extendContent else "${item.value} (${item.extendContent})"
        holder.itemView.findViewById<AppCompatRadioButton>(R.id.rb_check).isChecked = item.isSelect
        holder.itemView.setOnClickListener {
            // Uses the position at click time rather than at bind time, because rows may have
            // moved since binding.
            val index = holder.bindingAdapterPosition
            for (config in data) {
                // Compares by identity, so exactly one item is selected even when two items have
                // equal content.
                config.isSelect = config === data[index]
            }
            notifyDataSetChanged()
            listener?.choose(data[index], index)
        }
    }
}
