/*
 * Binds each UserCategory row with its name, shows the active image and tick when the item is
 * selected and the plain image otherwise, and toggles selection on tap. The cap of five reads
 * selectCount, which this adapter never changes itself. The caller keeps it current through
 * setSelectCount, usually from the listener callback, or the cap goes stale.
 */
package com.lorsanex.linkstarry.adapter

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.UserCategory
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UserCategoryAdapter @JvmOverloads constructor(
          layoutResId: Int = R.layout.adapter_user_category_item):BaseQuickAdapter<UserCategory, BaseViewHolder>(layoutResId) {
    //点击事件
    private var listener: OnCategoryClickListener? = null
    //已经选择的个数
    private var selectCount: Int = 0

    /**
     * The image and tick are set in both branches so a recycled row does not keep the other state.
     */
    override fun convert(helper: BaseViewHolder, item: UserCategory) {
        helper.setText(R.id.name_tv, item.name)

        val imageView = helper.getView<AppCompatImageView>(R.id.background_iv)

        //选中状态图标切换
        if (item.isSelect) {
            Glide.with(context)
                .load(item.activeImage)
                .into(imageView)
            helper.setGone(R.id.iv_select, false)
        } else {
            Glide.with(context)
                .load(item.image)
                .into(imageView)
            helper.setGone(R.id.iv_select, true)
        }


        // Selecting is allowed only while selectCount is under 5, and deselecting is always
        // allowed. Each time, the flag flips, the row is rebound, and then the listener is told.
        helper.getView<FrameLayout>(R.id.layout_item).setOnClickListener {
            //如果当前未选中状态
            if (!item.isSelect) {
                //选择个数不超过5
                if (selectCount < 5) {
                    item.isSelect = true
                    notifyItemChanged(getItemPosition(item))
                    listener?.onclick(item)
                }

            } else {
                item.isSelect = false
                notifyItemChanged(getItemPosition(item))
                listener?.onclick(item)
            }

        }

    }


    /**
     * 点击监听
     */
    fun setListener(listener: OnCategoryClickListener) {
        this.listener = listener
    }

    /**
     * 设置被选择的个数
     */
    fun setSelectCount(selectCount: Int) {
        // Only this setter changes the count that the cap in the click handler reads.
        this.selectCount = selectCount
    }


    interface OnCategoryClickListener {
        fun onclick(category: UserCategory)
    }

}
