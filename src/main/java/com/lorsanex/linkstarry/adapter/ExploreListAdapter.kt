/*
 * Binds MediaSnippetInfo posts into the rows of a paged list: an author header, a relative publish
 * time, a grid of up to four images, and save and copy buttons. convert fills each recycled row
 * and picks which image slots to show from the image count. loadImage gives each shown slot a
 * Fresco request decoded at 300x300. Taps are passed to one optional ExploreActionListener
 * registered through setListener, and until one is set, taps do nothing.
 */
package com.lorsanex.linkstarry.adapter

import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.model.app.MediaSnippetInfo
import com.lorsanex.linkstarry.utils.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

class ExploreListAdapter(layoutResId: Int = R.layout.adapter_explore_list_item) :
    BaseQuickAdapter<MediaSnippetInfo, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * Stays null until setListener is called, and every click handler goes through ?., so taps
     * made before then are dropped silently.
     */
    private var mListener: ExploreActionListener? = null

    /**
     * Callbacks for the hosting screen. onShowImage receives the tapped view and its 0-based
     * position in item.images.
     */
    interface ExploreActionListener {
        fun onCopyText(text: String)
        fun onSaveImage(item: MediaSnippetInfo)
        fun onShowImage(item: MediaSnippetInfo, view: SimpleDraweeView, index: Int)
    }

    override fun convert(helper: BaseViewHolder, item: MediaSnippetInfo) {
        // Header
        helper.getView<SimpleDraweeView>(R.id.head_image).setImageURI(item.authorIconUrl)
        helper.setText(R.id.tv_author, item.author)
        helper.setText(R.id.tv_content, item.content)
        // Cleared first because rows are recycled. Without this, a post with a null publishTime
        // would keep the time shown by the row's previous item.
        helper.setText(R.id.tv_time, "")
        item.publishTime?.let { timestamp ->
            helper.setText(R.id.tv_time, CommonUtils.formatRelativeDate(timestamp, context))
        }

        // Images
        val imageOne = helper.getView<SimpleDraweeView>(R.id.image_one)
        val imageTwo = helper.getView<SimpleDraweeView>(R.id.image_two)
        val imageThree = helper.getView<SimpleDraweeView>(R.id.image_three)
        val imageFour = helper.getView<SimpleDraweeView>(R.id.image_four)

        val imageCount = item.images.size

        // Slots are chosen by count. With 1 image, image_one shows and image_two is INVISIBLE, so
        // it keeps its space. With 3, image_four is INVISIBLE and the bottom layout is shown. Any
        // count of 4 or more shows only the first four, so a 6-image post displays images 0 to 3.
        when (imageCount) {
            // With no images, every slot and the bottom layout are GONE, so the row collapses to
            // header and text.
            0 -> {
                helper.setGone(R.id.image_one, true)
                helper.setGone(R.id.image_two, true)
                helper.setGone(R.id.image_three, true)
                helper.setGone(R.id.image_four, true)
                helper.setGone(R.id.layout_image_bottom, true)
            }

            1 -> {
                loadImage(item.images[0].url, imageOne, 300, 300)
                helper.setGone(R.id.image_one, false)
                // setVisible(false) makes the view INVISIBLE rather than GONE, so image_one keeps
                // half the width instead of stretching.
                helper.setVisible(R.id.image_two, false)
                helper.setGone(R.id.image_three, true)
                helper.setGone(R.id.image_four, true)
                helper.setGone(R.id.layout_image_bottom, true)
            }

            2 -> {
                loadImage(item.images[0].url, imageOne, 300, 300)
                loadImage(item.images[1].url, imageTwo, 300, 300)
                helper.setGone(R.id.image_one, false)
                helper.setGone(R.id.image_two, false)
                helper.setGone(R.id.image_three, true)
                helper.setGone(R.id.image_four, true)
                helper.setGone(R.id.layout_image_bottom, true)
            }

            3 -> {
                loadImage(item.images[0].url, imageOne, 300, 300)
                loadImage(item.images[1].url, imageTwo, 300, 300)
                loadImage(item.images[2].url, imageThree, 300, 300)
                helper.setGone(R.id.image_one, false)
                helper.setGone(R.id.image_two, false)
                helper.setGone(R.id.image_three, false)
                helper.setVisible(R.id.image_four, false)
                helper.setGone(R.id.layout_image_bottom, false)
            }

            else -> {
                loadImage(item.images[0].url, imageOne, 300, 300)
                loadImage(item.images[1].url, imageTwo, 300, 300)
                loadImage(item.images[2].url, imageThree, 300, 300)
                loadImage(item.images[3].url, imageFour, 300, 300)

                helper.setGone(R.id.image_one, false)
                helper.setGone(R.id.image_two, false)
                helper.setGone(R.id.image_three, false)
                helper.setGone(R.id.image_four, false)
                helper.setGone(R.id.layout_image_bottom, false)
            }
        }

        // Buttons
        helper.getView<LinearLayout>(R.id.layout_save).setOnClickListener { onSaveClick(item, it) }
        helper.getView<LinearLayout>(R.id.layout_copy).setOnClickListener { onCopyClick(item, it) }

        // Image Clicks
        imageOne.setOnClickListener { onImageOneClick(item, imageOne, it) }
        // Listeners are attached to all four slots even when a slot is hidden. GONE or INVISIBLE
        // views get no touches, and each handler passes a fixed index that matches item.images.
        imageTwo.setOnClickListener { onImageTwoClick(item, imageTwo, it) }
        imageThree.setOnClickListener { onImageThreeClick(item, imageThree, it) }
        imageFour.setOnClickListener { onImageFourClick(item, imageFour, it) }
    }

    private fun onImageThreeClick(item: MediaSnippetInfo, imageThree: SimpleDraweeView, view: View) {
        mListener?.onShowImage(item, imageThree, 2)
    }

    private fun onImageFourClick(item: MediaSnippetInfo, imageFour: SimpleDraweeView, view: View) {
        mListener?.onShowImage(item, imageFour, 3)
    }

    private fun onSaveClick(item: MediaSnippetInfo, view: View) {
        mListener?.onSaveImage(item)
    }

    private fun onCopyClick(item: MediaSnippetInfo, view: View) {
        // Copies only the post body, not the author or the time.
        mListener?.onCopyText(item.content)
    }

    private fun onImageOneClick(item: MediaSnippetInfo, imageOne: SimpleDraweeView, view: View) {
        mListener?.onShowImage(item, imageOne, 0)
    }

    private fun onImageTwoClick(item: MediaSnippetInfo, imageTwo: SimpleDraweeView, view: View) {
        mListener?.onShowImage(item, imageTwo, 1)
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setListener(listener: ExploreActionListener) {
        mListener = listener
    }

    /**
     * The resize options make Fresco decode a downsampled bitmap near width x height instead of
     * the full-size image, which keeps memory low for grid thumbnails.
     */
    private fun loadImage(url: String, view: SimpleDraweeView, width: Int, height: Int) {
        val uri = Uri.parse(url)
        val request = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(ResizeOptions(width, height))
            .build()
        
        // Reuse the view's current controller while loading the resized request
        val controller = Fresco.newDraweeControllerBuilder().setOldController(view.controller)
            .setImageRequest(request)
            .build()
        // Assigning a new controller starts the load. Because the old controller is passed in, the
        // recycled view's controller can be reused instead of replaced.
        view.controller = controller
    }
}
