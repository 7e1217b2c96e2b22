/*
 * Handles picker results for a link thumbnail by marking one as chosen, previewing the first
 * image, then uploading the list while a loading dialog shows.
 */
package com.lorsanex.linkstarry.ui.link

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

class ChoseTakePhotoListener(private val activity: LinkEditActivity) :
    OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia>) {
        if (result.isEmpty()) {
            return
        }
        activity.thumbSelected()
        result[0]?.let {
            activity.showImage(it)
        }
        activity.launchOnUI {
            // uploadImgs dismisses this dialog on both success and error.
            activity.mMiniLoadingDialog.show()
            activity.uploadImgs(result, "1")
        }
    }

    override fun onCancel() {

    }
}
