package com.lorsanex.linkstarry.net

import com.lorsanex.linkstarry.model.creator.LinkAnalysis

/**
 * 获取分析数据
 */
suspend fun getAnalysisData(response: ApiResponse<LinkAnalysis>): ResultData<LinkAnalysis> = PageRequest.executeResponse(response)
