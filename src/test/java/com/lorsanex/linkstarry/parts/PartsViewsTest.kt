/*
 * Tests two custom widgets under Robolectric: PressureButton and the two birth-date pickers. For
 * the button, they check how it reads its attributes, which defaults it falls back to, and how it
 * returns to rest after a cancelled press. For the pickers, they check the year wheel's range, its
 * starting item, the dates it reports and how it handles a bad range. Buttons are built from a
 * Robolectric attribute set, so the constructor that reads attributes runs. The pickers are driven
 * by synthetic touch streams sent to their year WheelView, and the main looper is idled so posted
 * animation work finishes before anything is asserted.
 */
package com.lorsanex.linkstarry.parts

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.view.PressureButton
import com.lorsanex.linkstarry.widget.DatePickerEnView
import com.lorsanex.linkstarry.widget.DatePickerZhView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import wheel.WheelView
import java.util.concurrent.TimeUnit
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PartsViewsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Each pair is an attr resource id and its raw string value, so the button parses them the
     * same way it would parse attributes written in a layout.
     */
    private fun button(vararg attrs: Pair<Int, String>): PressureButton {
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { set.addAttribute(it.first, it.second) }
        return PressureButton(context, set.build())
    }

    @Test
    fun pressureButtonReadsItsAttributes() {
        val b = button(R.attr.animDuration to "500", R.attr.maxScale to "0.9", R.attr.maxScaleDelta to "0.2",
            R.attr.pressColor to "#ff00ff00", R.attr.pressScale to "1.5")
        assertEquals(500L, b.duration)
        assertEquals(0.9f, b.maxScale, 0f)
        // scale starts out equal to maxScale, so this 0.9 comes from the maxScale attribute; scale
        // is not set separately.
        assertEquals(0.9f, b.scale, 0f)
        assertEquals(0.2f, b.scaleDelta, 0f)
        assertEquals(0xff00ff00.toInt(), b.fillPaint.color)
        assertEquals(1.5f, b.pressScale, 0f)
    }

    @Test
    fun pressureButtonResetsAPressScaleOfOneOrLessAndADeltaOutsideTheScale() {
        // A pressScale of exactly 1 falls back to 1.2. A maxScaleDelta of 0.5 against a maxScale
        // of 0.5 falls back to 0.3, and a delta of 0 also falls back to 0.3.
        val b = button(R.attr.maxScale to "0.5", R.attr.maxScaleDelta to "0.5", R.attr.pressScale to "1")
        assertEquals(1.2f, b.pressScale, 0f)
        assertEquals(0.3f, b.scaleDelta, 0f)
        assertEquals(0.3f, button(R.attr.maxScaleDelta to "0").scaleDelta, 0f)
    }

    @Test
    fun pressureButtonSpringsBackWhenItsTouchIsCancelled() {
        val b = button()
        val t = SystemClock.uptimeMillis()
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Idling for one second lets the press animation run before the cancel arrives, so the
        // spring-back starts from a pressed state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // After the cancel and another idle, the view's scaleX is back to 1 and the internal scale
        // is back to maxScale.
        assertEquals(1f, b.scaleX, 0.001f)
        assertEquals(b.maxScale, b.scale, 0.001f)
    }

    /** Drags a wheel by dy pixels, as a finger does. */
    private fun drag(wheel: WheelView, dy: Float) {
        // The stream is a down at y 0, one move to dy, then an up at dy. A dy this large carries
        // the wheel past either end, so it settles on the first or the last item.
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 0f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, dy, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10f, dy, 0))
    }

    private fun year(date: Date) = Calendar.getInstance().apply { time = date }[Calendar.YEAR]

    @Test
    fun birthPickersOfferTheYearsFromNinetyNineToNineBackAndTellTheChosenDate() {
        val thisYear = Calendar.getInstance()[Calendar.YEAR]
        for (picker in listOf<LinearLayout>(DatePickerZhView(context, null), DatePickerEnView(context, null),
                DatePickerZhView(context), DatePickerEnView(context))) {
            val years = picker.findViewById<WheelView>(R.id.year)
            // The 91 items are the years thisYear-99 through thisYear-9 inclusive, because 99 - 9
            // + 1 = 91.
            assertEquals(91, years.itemsCount)
            // The wheel opens on item 81, since thisYear - 99 + 81 = thisYear - 18.
            assertEquals(thisYear - 99 + years.currentItem, thisYear - 18)
            val chosen = ArrayList<Date>()
            // The two picker classes are handled separately because the listener setter is called
            // on each concrete type after a smart cast.
            if (picker is DatePickerZhView) picker.setTimeSelectChangeListener { chosen.add(it) }
            if (picker is DatePickerEnView) picker.setTimeSelectChangeListener { chosen.add(it) }
            // A large upward drag lands on the last year, thisYear-9. single() also proves the
            // listener fired exactly once for that drag; the downward drag then adds the first
            // year as the second entry.
            drag(years, -100000f)
            assertEquals(thisYear - 9, year(chosen.single()))
            drag(years, 100000f)
            assertEquals(thisYear - 99, year(chosen[1]))
        }
    }

    @Test
    fun birthPickerRejectsAnInvertedRangeAndOpensAnOutOfRangeDateAtTheStart() {
        val picker = DatePickerEnView(context, null)
        val options = picker.mPickerOptions
        val wheels = picker.findViewById<LinearLayout>(R.id.time_picker)
        // A date in a year far before the wheel's first year makes the picker open at item 0
        // rather than fail.
        options.date = Calendar.getInstance().apply { set(1800, 0, 1) }
        picker.setupWheelView(wheels)
        val years = picker.findViewById<WheelView>(R.id.year)
        assertEquals(0, years.currentItem)
        // An end date in that same early year lies before the range's start, and setupWheelView
        // rejects it with IllegalArgumentException.
        options.endDate = Calendar.getInstance().apply { set(1800, 0, 1) }
        assertThrows(IllegalArgumentException::class.java) { picker.setupWheelView(wheels) }
    }
}
