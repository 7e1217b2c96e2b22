/*
 * Routes the theme chooser dialog's two choices to the fragment, opening either the
 * suggested-theme dialog or the picture picker.
 */
package com.lorsanex.linkstarry.ui.link

import com.lorsanex.linkstarry.dialog.ThemeChooserDialog

/**
 * @Description: 主题选择
 */
class LinksThemeChooserListener(private val fragment: LinksThemeFragment) :
    ThemeChooserDialog.ChooserListener {
    override fun chooseSuggest() {
        fragment.showLinkThemeDialog()
    }

    override fun chooseLibrary() {
        fragment.openPicSelect()
    }
}
