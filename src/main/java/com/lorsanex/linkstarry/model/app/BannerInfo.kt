/*
 * Banner entry holding only an image string, empty by default.
 */
package com.lorsanex.linkstarry.model.app

data class BannerInfo(
    var image: String = ""
)
