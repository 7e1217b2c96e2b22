/*
 * Shows each LinkTheme as a preview image loaded through Fresco and reports a tap on that image to
 * a listener. convert turns the theme's image string into a Uri and hands it to loadPreview.
 * loadPreview builds an image request with a fixed target size and installs it as the view's
 * controller. The listener is read when a click happens, so a listener set after binding still
 * gets taps, and with no listener set a tap does nothing.
 */
package com.lorsanex.linkstarry.adapter

import android.net.Uri
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.creator.LinkTheme
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.common.ResizeOptions

class LinkThemeListAdapter(layoutResId: Int = R.layout.adapter_link_theme_suggest_item) : BaseQuickAdapter<LinkTheme, BaseViewHolder>(layoutResId) {

    /**
     * 主题选择监听
     */
    private var listener: OnThemeSuggestSelectListener? = null

    /**
     * 清空数据
     */
    fun clearData() {
        this.data.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置主题选择监听
     */
    fun setListener(listener: OnThemeSuggestSelectListener) {
        this.listener = listener
    }

    /**
     * 主题选择监听
     */
    interface OnThemeSuggestSelectListener {
        fun onThemeSelected(info: LinkTheme)
    }

    override fun convert(helper: BaseViewHolder, info: LinkTheme) {
        val sdvTheme = helper.getView<SimpleDraweeView>(R.id.preview_image)
        val uriImage = Uri.parse(info.image)
        // ResizeOptions lets Fresco downsample the decoded bitmap toward 309 by 669 pixels instead
        // of keeping the full source size in memory.
        this.loadPreview(uriImage, sdvTheme, 309, 669)
        sdvTheme.setOnClickListener {
            listener?.onThemeSelected(info)
        }
    }

    /**
     * 按指定尺寸加载预览图
     */
    private fun loadPreview(uri: Uri, view: SimpleDraweeView, width: Int, height: Int) {
        // Progressive rendering draws partial progressive JPEG scans as they arrive. Local
        // thumbnail previews let a local file show its embedded thumbnail before the full image is
        // decoded.
        val request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(ResizeOptions(width, height))
                .setProgressiveRenderingEnabled(true)
                .setLocalThumbnailPreviewsEnabled(true)
                .build()
        // Passing the view's current controller lets Fresco reuse it when a recycled row is
        // rebound, rather than building a fresh one each time. Animated images start playing as
        // soon as they load.
        val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(view.controller)
                .setAutoPlayAnimations(true)
                .build() as PipelineDraweeController
        view.controller = controller
    }
}
