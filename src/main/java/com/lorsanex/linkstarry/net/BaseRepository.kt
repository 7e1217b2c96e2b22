package com.lorsanex.linkstarry.net

/**
 * Base of the repositories; it has no members of its own.
 */
open class BaseRepository
