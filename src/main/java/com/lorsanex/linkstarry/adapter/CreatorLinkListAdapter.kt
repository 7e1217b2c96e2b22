/*
 * Adapter for the creator's link rows. Each row loads its thumbnail with Glide, shows the title
 * and URL, and reports taps. A drag helper calls onItemSelected when a drag starts, onItemMove for
 * each step and onItemClear when it ends. At that point the whole reordered list goes to the
 * listener.
 */
package com.lorsanex.linkstarry.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.creator.LinkShowInfo
import java.util.Collections

/**
 * The creator's own links; rows are reordered by dragging (LinksListTouchHelperCallback) and the
 * new order is reported when the drag ends.
 */
class CreatorLinkListAdapter(layoutResId: Int = R.layout.adapter_creator_link_item) :
    BaseQuickAdapter<LinkShowInfo, BaseViewHolder>(layoutResId) {

    private var listener: OnLinkListener? = null

    interface OnLinkListener {
        fun onLinkClick(info: LinkShowInfo)
        fun onLinkSorted(list: List<LinkShowInfo>)
    }

    fun setListener(listener: OnLinkListener) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, info: LinkShowInfo) {
        Glide.with(context).load(info.thumbnail).into(helper.getView<ImageView>(R.id.image_iv))
        helper.setText(R.id.title_tv, info.title)
        helper.setText(R.id.url_tv, info.url)
        helper.itemView.setOnClickListener { listener?.onLinkClick(info) }
    }

    fun onItemMove(from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) {
        // The backing list is swapped before the move is announced, so positions and data agree.
        // For example, moving from 0 to 1 on [A, B, C] gives [B, A, C].
        Collections.swap(data, from.adapterPosition, to.adapterPosition)
        notifyItemMoved(from.adapterPosition, to.adapterPosition)
    }

    fun onItemSelected(holder: RecyclerView.ViewHolder?) {
        // The dragged row is dimmed to 0.6, and onItemClear restores it to 1.
        holder?.itemView?.alpha = 0.6f
    }

    fun onItemClear(holder: RecyclerView.ViewHolder) {
        holder.itemView.alpha = 1f
        // Passes the adapter's own data list, not a separate list, in its order after all swaps.
        listener?.onLinkSorted(data)
    }
}
