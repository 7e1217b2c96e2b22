/*
 * Lets the creator set their link page's theme, either as a theme from the server's list or as a
 * picture from the phone's gallery. On start it loads the user and shows the current theme image
 * in theme_iv. The change button opens ThemeChooserDialog with a listener that holds this
 * fragment. showLinkThemeDialog and openPicSelect are the two routes, ending in
 * requestUserInfoUpdate or requestUploadImages. The loading dialog is shown before an upload and
 * dismissed in loadError.
 */
package com.lorsanex.linkstarry.ui.link

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.LinkThemeInfoAdapter
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.dialog.LinkThemeDialog
import com.lorsanex.linkstarry.dialog.ThemeChooserDialog
import com.lorsanex.linkstarry.model.creator.LinkTheme
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CommonUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import java.util.ArrayList

/**
 * The page theme: a suggested theme or a picture from the library.
 */
class LinksThemeFragment : BaseFragment() {

    /**
     * Built in initViews, so it must not be used before the view is set up.
     */
    lateinit var mMiniLoadingDialog: MiniLoadingDialog

    override fun getLayoutId(): Int = R.layout.fragment_links_theme

    override fun initViews() {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(requireContext(), getString(R.string.loading_normal))
        launchOnUI { getUserInfo() }
    }

    override fun initListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.change_theme).setOnClickListener {
            // The chooser gets this fragment through LinksThemeChooserListener.
            ThemeChooserDialog(requireContext(), LinksThemeChooserListener(this)).show()
        }
    }

    fun showLinkThemeDialog() {
        launchOnUI {
            // A success with null data still opens the dialog, with an empty list.
            when (val result = PageRequest.linkTheme()) {
                is ResultData.Success -> LinkThemeDialog(requireContext(), result.data ?: emptyList(),
                    object : LinkThemeInfoAdapter.OnThemeInfoSelectListener {
                        override fun onThemeSelected(info: LinkTheme) {
                            // Saves the choice as the "theme" field of the user, sending the
                            // theme's id.
                            launchOnUI { requestUserInfoUpdate("theme", info.themeId) }
                        }
                    }).show()
                is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
            }
        }
    }

    fun openPicSelect() {
        CommonUtils.openGalleryPickerFromFragment(this)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // An empty pick does nothing, and the loading dialog is not shown.
                    if (result.isEmpty()) return
                    launchOnUI {
                        // The dialog opens before the upload starts; loadError is where this class
                        // dismisses it.
                        mMiniLoadingDialog.show()
                        requestUploadImages(result, "3")
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Reads the user and shows the page's theme picture.
     */
    suspend fun getUserInfo() {
        when (val result = PageRequest.getUserInfo()) {
            is ResultData.Success -> Glide.with(this).load(result.data?.themeImage)
                .into(requireView().findViewById<ImageView>(R.id.theme_iv))
            is ResultData.Error -> ToastUtils.show(result.exception.message ?: "")
        }
    }

    override fun loadError() {
        mMiniLoadingDialog.dismiss()
    }
}
