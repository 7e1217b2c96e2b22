// Stands in for the Kotlin Android Extensions synthetic views of layout dialog_bank_name_select: one Activity
// extension property per view id, looked up with findViewById as the plugin did.
package kotlinx.android.synthetic.main.dialog_bank_name_select

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R

/**
 * Every read calls findViewById anew, while the plugin's properties cache the view.
 */
val Activity.layout_all: LinearLayout get() = findViewById(R.id.layout_all)
val Activity.title_tv: AppCompatTextView get() = findViewById(R.id.title_tv)
val Activity.close: AppCompatImageView get() = findViewById(R.id.close)
val Activity.cate_rv: RecyclerView get() = findViewById(R.id.cate_rv)
val Activity.searchET: AppCompatEditText get() = findViewById(R.id.searchET)
