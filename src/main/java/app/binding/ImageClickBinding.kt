/*
 * A binding adapter that sets an image's click listener to run an optional action.
 */
package app.binding

import android.widget.ImageView

/**
 * Binding adapter: a click on the image runs the given action (none when it is null).
 */
fun bindCustomOnClick(view: ImageView, action: (() -> Unit)?) {
    view.setOnClickListener { action?.invoke() }
}
