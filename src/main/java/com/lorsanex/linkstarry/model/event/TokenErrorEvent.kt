package com.lorsanex.linkstarry.model.event

/**
 * Posted when the server answers 0101 or 0102 (token expired or invalid).
 */
class TokenErrorEvent
