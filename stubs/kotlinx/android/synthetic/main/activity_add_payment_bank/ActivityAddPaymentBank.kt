// Stands in for the Kotlin Android Extensions synthetic views of layout activity_add_payment_bank: one Activity
// extension property per view id, looked up with findViewById as the plugin did.
package kotlinx.android.synthetic.main.activity_add_payment_bank

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorsanex.linkstarry.view.LottieLoadingButton
import com.lorsanex.linkstarry.R

/**
 * Each read of these properties calls findViewById again. The Kotlin Android Extensions plugin
 * instead caches every looked-up view per Activity.
 */
val Activity.tv_title: AppCompatTextView get() = findViewById(R.id.tv_title)
val Activity.back: AppCompatImageView get() = findViewById(R.id.back)
val Activity.layout_bank: FrameLayout get() = findViewById(R.id.layout_bank)
val Activity.tv_bank_name: AppCompatTextView get() = findViewById(R.id.tv_bank_name)
val Activity.layout_firstname: ConstraintLayout get() = findViewById(R.id.layout_firstname)
val Activity.title_firstname: AppCompatTextView get() = findViewById(R.id.title_firstname)
val Activity.et_firstname: AppCompatEditText get() = findViewById(R.id.et_firstname)
val Activity.layout_middle: ConstraintLayout get() = findViewById(R.id.layout_middle)
val Activity.title_middle: AppCompatTextView get() = findViewById(R.id.title_middle)
val Activity.et_middle: AppCompatEditText get() = findViewById(R.id.et_middle)
val Activity.layout_lastname: ConstraintLayout get() = findViewById(R.id.layout_lastname)
val Activity.title_lastname: AppCompatTextView get() = findViewById(R.id.title_lastname)
val Activity.et_lastname: AppCompatEditText get() = findViewById(R.id.et_lastname)
val Activity.layout_number: ConstraintLayout get() = findViewById(R.id.layout_number)
val Activity.title_number: AppCompatTextView get() = findViewById(R.id.title_number)
val Activity.et_number: AppCompatEditText get() = findViewById(R.id.et_number)
val Activity.submit: LottieLoadingButton get() = findViewById(R.id.submit)
