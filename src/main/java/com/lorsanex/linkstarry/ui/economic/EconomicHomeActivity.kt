package com.lorsanex.linkstarry.ui.economic

import androidx.appcompat.app.AppCompatActivity

/** The signed-in home: every sign-in and post-sign-in step arrives here. */
class EconomicHomeActivity : AppCompatActivity()
