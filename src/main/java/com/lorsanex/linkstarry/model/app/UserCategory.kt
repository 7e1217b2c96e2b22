/*
 * One entry of the user/category list, with its image, active image and selection flag.
 */
package com.lorsanex.linkstarry.model.app

data class UserCategory(
    var id: String? = null,
    var name: String? = null,
    var image: String? = null,
    var activeImage: String? = null,
    var isSelect: Boolean = false
)
