/*
 * Binds LinkTemplate items to list rows. Each row shows a Glide-loaded icon, a title, a subtitle,
 * a rate text and an action button whose style follows the template's status. Taps on the button
 * or on the whole row go to the single listener registered with setAddClickListener.
 */
package com.lorsanex.linkstarry.adapter

import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.creator.LinkTemplate
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xuexiang.xui.widget.layout.XUILinearLayout

class LinkEarningsTemplateListAdapter(layoutResId: Int = R.layout.adapter_link_earnings_template_item) :
    BaseQuickAdapter<LinkTemplate, BaseViewHolder>(layoutResId) {

    /**
     * Empties the backing list and redraws every row, so the list shows nothing until new data is
     * supplied.
     */
    fun clearTemplates() {
        data.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, info: LinkTemplate) {
        Glide.with(context).load(info.iconUrl).into(helper.getView<ImageView>(R.id.image_iv))
        helper.setText(R.id.title_tv, info.title)
        helper.setText(R.id.desc_tv, info.subTitle)
        helper.setText(R.id.tv_rate2, info.subDescription.toString())
        // Status 1 gets the blue "add" style. Every other value, including 0 or an unknown code,
        // gets the grey "added" style.
        if (info.status == 1) {
            helper.setBackgroundResource(R.id.add_btn, R.drawable.bg_button_normal_blue_radius)
            helper.setTextColor(R.id.add_btn, ContextCompat.getColor(context, R.color.white))
            helper.setText(R.id.add_btn, context.getString(R.string.creator_links_edit_image_add))
        } else {
            helper.setBackgroundResource(R.id.add_btn, R.drawable.bg_button_normal_grey_radius)
            helper.setTextColor(R.id.add_btn, Color.parseColor("#919599"))
            helper.setText(R.id.add_btn, context.getString(R.string.creator_links_edit_image_added))
        }
        // Taps fire the listener whatever the status, so the receiver must decide what a tap on an
        // already-added template means. Until a listener is set, taps are ignored.
        helper.getView<AppCompatButton>(R.id.add_btn).setOnClickListener {
            addClickListener?.onAddClick(info)
        }
        helper.getView<XUILinearLayout>(R.id.layout_item).setOnClickListener {
            addClickListener?.onAddClick(info)
        }
    }

    private var addClickListener: OnAddClickListener? = null

    interface OnAddClickListener { fun onAddClick(info: LinkTemplate) }

    fun setAddClickListener(listener: OnAddClickListener) { this.addClickListener = listener }
}
