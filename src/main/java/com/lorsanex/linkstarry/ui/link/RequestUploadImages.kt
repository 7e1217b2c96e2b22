/*
 * Uploads the picked images as one multipart request and, on success, saves the first returned
 * file id as the user's theme image. The fragment's loading dialog is dismissed on both success
 * and error.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * @Description: 上传图片
 */
suspend fun LinksThemeFragment.requestUploadImages(images: List<LocalMedia>, module: String) {
    val params = mutableMapOf<String, RequestBody>()
    for (it in images) {
        if (it != null) {
            //已压缩用压缩图，已裁剪用裁剪图，否则用原图
            val file = when {
                it.isCompressed -> File(it.compressPath)
                it.isCut -> File(it.cutPath)
                else -> File(it.path)
            }
            val imageBody: RequestBody =
                file.asRequestBody("image/jpg".toMediaType())
            // The key closes the part name's quote and adds a filename field, so photo.jpg becomes
            // a part named file with filename photo.jpg.
            params["file\"; filename=\"${file.name}"] = imageBody
        }
    }
    when (val result = PageRequest.uploadFiles(params, module)) {
        is ResultData.Success -> {
            val list = result.data
            mMiniLoadingDialog.dismiss()
            // Only the first returned file id is used, and an empty result leaves the theme
            // unchanged.
            if (!list.isNullOrEmpty()) {
                //更新主题图片
                requestUserInfoUpdate(
                    "themeImage", list[0].fileId ?: ""
                )
            }
        }

        is ResultData.Error -> {
            val message = result.exception.message
            mMiniLoadingDialog.dismiss()
            if (message != null)
                ToastUtils.show(message)
        }

        else -> {
        }
    }
}
