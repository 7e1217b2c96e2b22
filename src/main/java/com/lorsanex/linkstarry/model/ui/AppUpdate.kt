/*
 * An empty class that the app/version answer is parsed into.
 */
package com.lorsanex.linkstarry.model.ui

class AppUpdate
