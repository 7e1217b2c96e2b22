/*
 * Maps a character to an index bucket: 'b' gives 'B', while digits and other scripts give '#'.
 */
package com.lorsanex.linkstarry.utils

/**
 * Index letter of a name's first character: A-Z as upper case, anything else under '#'.
 */
object InitialLetterUtils {
    fun getInitialLetter(c: Char): Char {
        val letter = c.uppercaseChar()
        return if (letter in 'A'..'Z') letter else '#'
    }
}
