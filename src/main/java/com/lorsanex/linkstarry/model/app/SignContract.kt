/*
 * Holds the content text that the sign/contract request answers with.
 */
package com.lorsanex.linkstarry.model.app

data class SignContract(var content: String? = null)
