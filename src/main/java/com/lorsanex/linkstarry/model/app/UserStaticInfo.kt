/*
 * An empty class that the user/static answer is parsed into.
 */
package com.lorsanex.linkstarry.model.app

class UserStaticInfo
