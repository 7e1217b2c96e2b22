/*
 * Shared helpers for the payment tests. They start screens with extras, reach RecyclerView rows,
 * and type and click by view id. They also answer pickers started for a result and seed or read
 * accounts through PageRequest without the UI. pick and answerOf fit together: the answer block of
 * pick may run the real picker through answerOf and return that picker's result code and intent.
 */
package com.lorsanex.linkstarry.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.StandIn
import com.lorsanex.linkstarry.model.app.PaymentInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts a screen with string/boolean extras, as its callers do. */
fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), cls)
    // Boolean values stay booleans because flags such as forSign are read with getBooleanExtra.
    // Every other value is sent as its string.
    for ((key, value) in extras) {
        if (value is Boolean) intent.putExtra(key, value) else intent.putExtra(key, value.toString())
    }
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The row view at a position, laid out on a tall screen so every row exists. */
fun RecyclerView.row(position: Int): View {
    // An exact 1080 by 8000 measure and layout makes the list bind every row of these short lists,
    // so a holder exists for each position. A row that was not laid out throws on the !!.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 8000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** Clicks a button of the dialog shown last. */
fun clickInLatestDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

/** Opens a picker from the form, lets it answer, and hands its result back to the form. */
fun pick(form: Activity, opener: Int, answer: (Intent) -> Pair<Int, Intent>) {
    form.click(opener)
    val request = shadowOf(form).nextStartedActivityForResult
    // The same start is also queued as a plain started activity. Draining it here keeps later
    // nextStartedActivity checks from returning the picker.
    shadowOf(form).nextStartedActivity
    val (code, data) = answer(request.intent)
    // Delivers the answer to the form as the result for the request's intent.
    shadowOf(form).receiveResult(request.intent, code, data)
}

/** Runs a picker screen from its intent until it finishes, after `act`, and returns its result. */
fun <T : Activity> answerOf(cls: Class<T>, intent: Intent, ready: (T) -> Boolean, act: (T) -> Unit): Pair<Int, Intent> {
    // The picker is built from the form's own intent, so it sees the extras the form passed, such
    // as bankId.
    val picker = Robolectric.buildActivity(cls, intent).setup().get()
    StandIn.waitFor { ready(picker) }
    act(picker)
    return shadowOf(picker).resultCode to shadowOf(picker).resultIntent
}

fun addAccount(vararg fields: Pair<String, String>) = runBlocking {
    // The defaults are put first, so a passed field with the same key replaces them.
    val body = JSONObject().apply {
        put("firstName", "Ana"); put("lastName", "Lee"); put("paymentType", "1")
        fields.forEach { put(it.first, it.second) }
    }
    // check throws IllegalStateException unless the server answers Success, which stops the test
    // at the seeding step.
    check(PageRequest.addPayment(body) is ResultData.Success)
}

/**
 * The cast fails with a ClassCastException if the list request does not succeed.
 */
fun serverAccounts(): List<PaymentInfo> = runBlocking {
    (PageRequest.getPaymentList(null) as ResultData.Success).data!!
}

/** Submits a filled form through its confirm dialog; the form finishes once the account is added. */
fun submit(form: Activity) {
    form.click(R.id.submit)
    clickInLatestDialog(R.id.positive_button)
    StandIn.waitFor { form.isFinishing }
}
