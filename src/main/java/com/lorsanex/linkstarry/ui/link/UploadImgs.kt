/*
 * Uploads picked images as multipart parts and keeps the first returned file id as the link
 * thumbnail; both outcomes dismiss the loading dialog the caller showed.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.model.request.Files
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.util.LinkedHashMap
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun LinkEditActivity.uploadImgs(images: MutableList<LocalMedia>, module: String) {
    val bodyMap: MutableMap<String, RequestBody> = LinkedHashMap()
    for (localMedia: LocalMedia? in images) {
        if (localMedia != null) {
            //优先用压缩图，其次裁剪图，最后原图
            val file: File = if (localMedia.isCompressed()) {
                File(localMedia.compressPath)
            } else if (localMedia.isCut()) {
                File(localMedia.cutPath)
            } else {
                File(localMedia.path)
            }
            val requestBody: RequestBody = file.asRequestBody("image/jpg".toMediaType())
            //文件参数名：file
            bodyMap["file\"; filename=\"" + file.name] = requestBody
        }
    }
    when (val result = PageRequest.uploadFiles(bodyMap, module)) {
        is ResultData.Success -> {
            val imgUrls: List<Files>? = result.data
            mMiniLoadingDialog.dismiss()
            // Only the first returned file is kept, and a null or empty list leaves thumbFileId
            // unchanged.
            if (imgUrls != null && imgUrls.isNotEmpty()) {
                thumbFileId = imgUrls[0].fileId
            }
        }
        is ResultData.Error -> {
            val err = result.exception.message
            mMiniLoadingDialog.dismiss()
            // A null message shows no toast here, unlike deleteLinkRequest, which toasts an empty
            // string.
            err?.let { ToastUtils.show(it) }
        }
    }
}
