/*
 * Binds each CampaignInfo into a task list row showing its first image, title, amount with
 * currency, merchant, apply count, supported countries and keyword tags. Two parts are sized only
 * after layout, through posted runnables: the country line is cut to one line with a "more" suffix
 * counting the hidden countries, and keyword tags are added until the width runs out, then one
 * "+N" tag closes the row. The flags amountGrey and isTaskOrder, set through their setters, shape
 * every bind. A tap on a row's layout_item passes that row's item to the listener.
 */
package com.lorsanex.linkstarry.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.task.CampaignExpand
import com.lorsanex.linkstarry.model.task.CampaignInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xuexiang.xui.utils.DensityUtils
import com.xuexiang.xui.widget.layout.XUILinearLayout

class TaskSquareListAdapter @JvmOverloads constructor(
    layoutResId: Int = R.layout.adapter_task_apply_item
) : BaseQuickAdapter<CampaignInfo, BaseViewHolder>(layoutResId) {

    /**
     * Stays null until setListener is called, and until then row taps do nothing.
     */
    private var listener: OnItemClickListener? = null

    //是否是我的工单，如果是，不显示底部的view
    private var isTaskOrder = false

    /**
     * Chooses the amount colour: grey when true, pink otherwise.
     */
    private var amountGrey = false

    /**
     * Rows are recycled, so each visibility, text and image is set on both branches; otherwise a
     * row would keep what the previous item showed.
     */
    override fun convert(helper: BaseViewHolder, item: CampaignInfo) {
        helper.getView<XUILinearLayout>(R.id.layout_item).setOnClickListener {
            listener?.onclick(item)
        }
        //tab隐藏
        helper.setGone(R.id.layout_type_tab, true)
        //显示
        if (item.type=="2"){
            // The type tab is shown only when type is exactly "2".
            helper.setGone(R.id.layout_type_tab, false)
        }
        if (!isTaskOrder) {
            //底部底部的view显示
            helper.setGone(R.id.layout_bottom, false)
            // Only the row at the last position shows bottom_view.
            if (getItemPosition(item)==itemCount-1) {
                helper.setGone(R.id.bottom_view, false)
            } else {
                helper.setGone(R.id.bottom_view, true)
            }
        } else {
            helper.setGone(R.id.bottom_view, true)
            helper.setGone(R.id.layout_bottom, true)
        }


        val imageView = helper.getView<SimpleDraweeView>(R.id.image_iv)
        val images = item.images
        // Only the first image is used, and a null or empty list clears the view so a recycled row
        // loses the old picture.
        if (images != null && images.isNotEmpty()) {
            imageView.setImageURI(images[0].url)
        } else {
            // The cast selects the String overload of setImageURI.
            imageView.setImageURI(null as String?)
        }
        helper.setText(R.id.title_tv, item.name)
        helper.setText(R.id.amount_tv, "${item.amount} ${item.currency}")

        if (amountGrey) {
            helper.setTextColor(R.id.amount_tv, Color.parseColor("#7E869E"))
        } else {
            helper.setTextColor(R.id.amount_tv, Color.parseColor("#F93E83"))
        }

        helper.setText(R.id.name_tv, item.merchantName)
        // A zero or negative applyCount hides the whole count block.
        if (item.applyCount > 0) {
            helper.setGone(R.id.count_layout, false)
            helper.setText(R.id.count_tv, item.applyCount.toString())
        } else {
            helper.setGone(R.id.count_layout, true)
        }

        helper.getView<SimpleDraweeView>(R.id.icon_iv).setImageURI(item.merchantIconUrl)

        val supportCountry = item.supportCountry
        if (supportCountry != null) {
            // Builds the names joined by ", ", e.g. "A, B, C"; an empty list gives an empty
            // string.
            var countryNames = ""
            supportCountry.forEachIndexed { index, country ->
                countryNames += if (index==0) {
                   country.name
                } else {
                    ", " + country.name
                }

            }
            helper.setText(R.id.country_tv, countryNames)


            val textView = helper.getView<AppCompatTextView>(R.id.country_tv)
            // Posted because textView.layout exists only after the view is measured, and the line
            // count is known only then.
            textView.post {
                val moreFormat = context.getString(R.string.task_campaign_list_country_more_text)
                val moreLength = moreFormat.length
                //目前可见多少个字符
                val availableTextCount = textView.layout.getLineVisibleEnd(0)
                val text = textView.text
                // Text is trimmed only when it wraps past one line.
                if (textView.lineCount > 1) {
                    if (availableTextCount >= moreLength) {
                        //如果textview的内容超过1行并且有空间容纳任务个数
                        if (text.length > availableTextCount - moreLength - 1) {
                            //截取地区名称,当前地区个数
                            val countryText = countryNames.subSequence(0, availableTextCount-moreLength-1)
                            // Stays 0 when the last kept name matches no country.
                            var currentCount = 0
                            //找最后一个逗号的位置
                            val lastIndexOf = countryText.lastIndexOf(",")
                            // Cutting at the last comma drops any country name that the cut split
                            // in half; with no comma the first name alone fills the slice and stays cut.
                            val subCountryStr = countryText.subSequence(0, if (lastIndexOf < 0) countryText.length else lastIndexOf)
                            // After the cut, the slice is split back into names to find the last
                            // one still shown.
                            val split = subCountryStr.split(", ")
                            //当前地区个数
                            if (split.isNotEmpty()) {
                                val filterName = split[split.lastIndex]
                                // The index of the last kept name gives the hidden count as size -
                                // currentCount - 1; with 6 countries and the kept names ending at
                                // index 2, the suffix shows 3.
                                supportCountry.forEachIndexed { index, country ->
                                    if (filterName==country.name) {
                                        currentCount = index
                                    }
                                }

                            }
                            val countryStr = subCountryStr.toString()
                            // The count fills the format's placeholder, and the trimmed names plus
                            // the suffix replace the text.
                            val moreText =String.format(moreFormat, (supportCountry.size - currentCount - 1).toString())
                            textView.text = "$countryStr $moreText"
                        }

                    }
                }

            }

        } else {
            // Clears the text so a recycled row shows no countries from an earlier item.
            helper.setText(R.id.country_tv, "")
        }
        val keywords = item.keywords
        //标签
        if (keywords != null) {

            val layout = helper.getView<LinearLayout>(R.id.layout_keyword)
            val textView = helper.getView<AppCompatTextView>(R.id.amount_tv)
            // Posted so the amount text is measured with the view's final paint; the space left
            // for keywords is the DensityUtils values minus that amount's width.
            textView.post {
                addKeywordViews(
                    DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(102F) - textView.paint.measureText("${item.amount} ${item.currency}").toInt(),
                    keywords,
                    layout
                )
            }
        } else {
            // Without keywords, tags left from an earlier bind are removed.
            helper.getView<LinearLayout>(R.id.layout_keyword).removeAllViews()
        }
    }

    /**
     * 清除数据
     */
    fun clearData() {

        // Empties the adapter's list and rebinds, leaving the list blank.
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * 判断距离
     */
    private fun addKeywordViews(distance: Int, keywords: List<CampaignExpand>, layout: LinearLayout) {
        // The layout is reused across binds, so old tags are dropped before new ones are added.
        layout.removeAllViews()
        var tagCount = 0
        // tagCount holds the width taken so far, and distance is the width available.
        loop@ for (i in keywords.indices) {
            // A tag is added while more than DensityUtils.dp2px(120F) of space remains; after that, one "+N"
            // tag counts the keyword at i and every keyword after it. With 5 keywords and no room
            // at i = 3, it shows "+2".
            if (distance - tagCount > DensityUtils.dp2px(120F)) {
                val textView = AppCompatTextView(context)
                textView.setBackgroundResource(R.drawable.bg_link_register_line_edit_grey)
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.setPadding(DensityUtils.dp2px(5F), 0, DensityUtils.dp2px(5F), 0)
                textView.textSize = 10F
                textView.setTextColor(Color.parseColor("#7E869E"))
                textView.text = keywords[i].name
                layout.addView(textView)
                // The cast holds because addView gives the child the LinearLayout's default
                // LayoutParams.
                val params = textView.layoutParams as LinearLayout.LayoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.setMargins(0, 0, DensityUtils.dp2px(4F), 0)
                textView.layoutParams = params
                // Each tag uses up its text width plus DensityUtils.dp2px(14F) for padding and margin.
                tagCount += textView.paint.measureText(keywords[i].name).toInt() + DensityUtils.dp2px(7F * 2)

            } else {

                val textView = AppCompatTextView(context)
                textView.setBackgroundResource(R.drawable.bg_link_register_line_edit_grey)
                textView.gravity = Gravity.CENTER_VERTICAL
                textView.setPadding(DensityUtils.dp2px(5F), 0, DensityUtils.dp2px(5F), 0)
                textView.textSize = 10F
                textView.setTextColor(Color.parseColor("#7E869E"))
                // Counts the keyword at i and all those after it.
                textView.text = "+" + (keywords.size - i)
                layout.addView(textView)
                val params = textView.layoutParams as LinearLayout.LayoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.setMargins(0, 0, DensityUtils.dp2px(4F), 0)
                textView.layoutParams = params
                // Only one overflow tag is ever added.
                break@loop
            }
        }

    }

    /**
     * 是否为灰色
     */
    fun setAmountGrey(amountGrey: Boolean) {
        this.amountGrey = amountGrey
        // Every row is rebound, so all visible rows take the new colour.
        notifyDataSetChanged()
    }

    /**
     * 设置点击监听
     */
    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Unlike setAmountGrey, this does not rebind, so only rows bound afterwards pick up the
     * change.
     */
    fun setTaskOrder(taskOrder: Boolean) {
        isTaskOrder = taskOrder
    }

    /**
     * Gets the CampaignInfo of the tapped row.
     */
    interface OnItemClickListener {
        fun onclick(campaignInfo: CampaignInfo)
    }

}
