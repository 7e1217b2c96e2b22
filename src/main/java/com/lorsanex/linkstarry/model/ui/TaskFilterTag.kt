/*
 * A filter tag: a name and whether it is currently selected.
 */
package com.lorsanex.linkstarry.model.ui

data class TaskFilterTag(
    var name: String? = null,
    var isSelect: Boolean = false
)
