package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.ui.AppUpdate

//获取版本更新
suspend fun appUpdateResult(response: ApiResponse<AppUpdate>): ResultData<AppUpdate> =
    PageRequest.executeResponse(response)
