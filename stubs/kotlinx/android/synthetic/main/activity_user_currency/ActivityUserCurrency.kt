// Stands in for the Kotlin Android Extensions synthetic views of layout activity_user_currency: one
// Activity extension property per view id, looked up with findViewById as the plugin did.
package kotlinx.android.synthetic.main.activity_user_currency

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.view.LottieLoadingButton

/**
 * Every read calls findViewById anew, while the plugin's properties cache the view.
 */
val Activity.backIV: AppCompatImageView get() = findViewById(R.id.backIV)
val Activity.next: LottieLoadingButton get() = findViewById(R.id.next)
val Activity.recyclerview_list: RecyclerView get() = findViewById(R.id.recyclerview_list)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_desc: TextView get() = findViewById(R.id.tv_desc)
