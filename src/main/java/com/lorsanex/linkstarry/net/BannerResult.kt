package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.app.BannerInfo

//获取banner列表
suspend fun bannerResult(response: ApiResponse<MutableList<BannerInfo>?>): ResultData<MutableList<BannerInfo>?> =
    PageRequest.executeResponse(response)
