/*
 * A campaign as campaign/list, campaign/mine and campaign/{id} return it. It carries the reward
 * amount and currency, the merchant, the apply count, its images, and the supported countries and
 * keywords as CampaignExpand names.
 */
package com.lorsanex.linkstarry.model.task

/**
 * type "2" shows a tab on the card.
 */
data class CampaignInfo(
    var id: String? = null,
    var type: String? = null,
    var name: String? = null,
    var amount: String? = null,
    var currency: String? = null,
    var merchantName: String? = null,
    var merchantIconUrl: String? = null,
    var applyCount: Int = 0,
    var images: List<Image>? = null,
    var supportCountry: List<CampaignExpand>? = null,
    var keywords: List<CampaignExpand>? = null
) {
    /**
     * One campaign image, given only by its URL.
     */
    data class Image(var url: String = "")
}
