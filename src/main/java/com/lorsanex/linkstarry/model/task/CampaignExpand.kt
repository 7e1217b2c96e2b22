/*
 * An entry that carries only a name; CampaignInfo uses it for supported countries and keywords.
 */
package com.lorsanex.linkstarry.model.task

data class CampaignExpand(
    var name: String = ""
)
