/*
 * Uploads the picked images as multipart parts and stores the first returned fileId under the key
 * iconUrl through updateUserInfo. mMiniLoadingDialog is dismissed on success and on error.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * 上传图片
 */
suspend fun LinkMineFragment.uploadImgs(images: MutableList<LocalMedia?>, module: String) {

    val paramsMap = mutableMapOf<String, RequestBody>()

    images?.let { imageList ->
        //multipart/form-data 类型
        imageList.forEach {
            if (it != null) {
                // Prefers the compressed file, then the cropped one, then the original, so an
                // image that is both compressed and cropped uploads the compressed copy.
                val file: File = if (it.isCompressed) {
                    File(it.compressPath)
                } else if (it.isCut) {
                    File(it.cutPath)
                } else {
                    File(it.path)
                }

                val requestFile = file.asRequestBody(
                    "image/jpg".toMediaTypeOrNull()
                )

                //支持多文件上传
                //参数名传 file 即可
                paramsMap["file\"; filename=\"${file.name}"] = requestFile
            }
        }
    }
    val result = PageRequest.uploadFiles(paramsMap, module)

    when (result) {
        is ResultData.Success -> {
            val listData = result.data
            mMiniLoadingDialog.dismiss()
            // A null or empty list leaves the icon unchanged. Only the first entry is used, and a
            // null fileId is sent as an empty string.
            if (!listData.isNullOrEmpty()) {
                val iconUrl = listData[0].fileId
                updateUserInfo("iconUrl", iconUrl ?: "")
            }
        }
        is ResultData.Error -> {
            val errorMessage = result.exception.message
            mMiniLoadingDialog.dismiss()
            errorMessage?.let { ToastUtils.show(it) }
        }
    }
}
