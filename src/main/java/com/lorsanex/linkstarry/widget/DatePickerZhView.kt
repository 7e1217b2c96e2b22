/*
 * Builds a birth-date wheel picker inside a LinearLayout by inflating a layout and driving a
 * WheelTime over its time_picker child. Construction sets up a PickerOptions with a red centre
 * text colour, a default selection 18 years before now, and an allowed range. setupPicker then
 * hands those options to WheelTime: the range must be applied before the current time is set, so
 * the selected date has already been clamped into it. Change listeners attached later read
 * wheelTime.time, parse it with WheelTime.dateFormat and receive a Date.
 */
package com.lorsanex.linkstarry.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorsanex.linkstarry.R
import wheel.WheelTime
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import options.PickerOptions
import listener.OnTimeSelectChangeListener
import listener.OnTimeSelectListener

/**
 * Every constructor runs initView, so the picker is fully built before the view is used.
 */
class DatePickerZhView : LinearLayout {
    private lateinit var mContext: Context
    private lateinit var wheelTime: WheelTime
    /**
     * Shared state for the whole class: setupPicker reads it, clampSelectedDate rewrites its date,
     * and the listener setters store into it.
     */
    private lateinit var mPickerOptions: PickerOptions
    private lateinit var timePickerView: LinearLayout

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        mContext = context
        // default options
        mPickerOptions = PickerOptions(2).apply {
            this.context = mContext
            // 设置默认时间
            textColorCenter = mContext.resources.getColor(R.color.text_normal_red);
            val calendar = Calendar.getInstance();
            calendar.time = Date();
            // The default selection is the current moment minus 18 years, which falls inside the
            // range built below.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 18)
            date = calendar
            val calendarStart = Calendar.getInstance();
            calendarStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR) - 100)
            // Calendar.getInstance() is lenient, so month 12 rolls over to January of the next
            // year: the start becomes January 1 of (current year − 99), keeping the current time
            // of day.
            calendarStart.set(Calendar.MONTH, 12)
            calendarStart.set(Calendar.DAY_OF_MONTH, 1)
            val calendarEnd = Calendar.getInstance();
            calendarEnd.set(Calendar.YEAR, calendarEnd.get(Calendar.YEAR) - 9)
            calendarEnd.set(Calendar.MONTH, 12)
            calendarEnd.set(Calendar.DAY_OF_MONTH, 1)
            // Month 12 on (current year − 9) first gives January 1 of (current year − 8), and
            // minus one day gives December 31 of (current year − 9), the last selectable day.
            calendarEnd.add(Calendar.DATE, -1)
            startDate = calendarStart
            endDate = calendarEnd
        }

        // Inflating with this as root attaches the layout to this view, so findViewById can find
        // time_picker only after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_login_after_birth_selector_zh, this)
        timePickerView = findViewById(R.id.time_picker)
        setupPicker(timePickerView);
    }

    private fun setupPicker(timePickerView: LinearLayout) {

        wheelTime = WheelTime(
            timePickerView,
            mPickerOptions.type,
            mPickerOptions.textGravity,
            mPickerOptions.textSizeContent
        )
        // Registers the change callback only if a listener is already present;
        // setTimeSelectChangeListener registers it for listeners supplied later.
        if (mPickerOptions.timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback { notifyTimeChanged(this) }
        }
        wheelTime.setDividerType(mPickerOptions.dividerType)
        // The year range applies only when both years are nonzero and ordered; a zero on either
        // side leaves it unset.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0
            && mPickerOptions.startYear <= mPickerOptions.endYear
        ) {
            setYearRange()
        }

        // Confirm Time System: Priority startDate/endDate, followed by startYear/endYear
        val startDate: Calendar? = mPickerOptions.startDate
        val endDate: Calendar? = mPickerOptions.endDate
        // All four branches end in setRangeDate; they differ only in the require checks, each of
        // which throws IllegalArgumentException on failure.
        if (startDate != null && endDate != null) {
            require(startDate.timeInMillis <= endDate.timeInMillis) { "startDate can't be later than endDate" }
            setRangeDate()
        } else if (startDate != null) {
            require(startDate[Calendar.YEAR] >= 1900) { "The startDate can not as early as 1900" }
            setRangeDate()
        } else if (endDate != null) {
            require(endDate[Calendar.YEAR] <= 2100) { "The endDate should not be later than 2100" }
            setRangeDate()
        } else {
            setRangeDate()
        }
        // Runs after the range is set, so the date it reads has already passed through
        // clampSelectedDate.
        setCurrentTime()
        // time label
        wheelTime.setLabels(
            mPickerOptions.labelYear,
            mPickerOptions.labelMonth,
            mPickerOptions.labelDay,
            mPickerOptions.labelHours,
            mPickerOptions.labelMinutes,
            mPickerOptions.labelSeconds
        )
        // Time Offset
        wheelTime.setTextXOffset(
            mPickerOptions.xOffsetYear,
            mPickerOptions.xOffsetMonth,
            mPickerOptions.xOffsetDay,
            mPickerOptions.xOffsetHours,
            mPickerOptions.xOffsetMinutes,
            mPickerOptions.xOffsetSeconds
        )
        // Fonts and Colors
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel)
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter)
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        // Line Spacing Multiplier
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)
        // Loop
        wheelTime.setCyclic(mPickerOptions.cyclic)
        // Whether to Display as Dialog Box
        wheelTime.setIsDialog(mPickerOptions.isDialog)
        // Whether to show the labels displayed in the middle column of the wheel
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel)
    }

    private fun setRangeDate() {
        // Passes the bounds to the wheels, then makes sure the stored selection lies within them.
        wheelTime.setRangeDate(mPickerOptions.startDate, mPickerOptions.endDate)
        clampSelectedDate()
    }

    private fun setYearRange() {
        wheelTime.setStartYear(mPickerOptions.startYear)
        wheelTime.setEndYear(mPickerOptions.endYear)
    }

    // Loss of time must be after setting the time cycle (setRangDate or setYearRange)
    private fun setCurrentTime() {
        // With no date in the options, the selection falls back to the system clock; month is
        // Calendar's 0-based value either way.
        val calendar = Calendar.getInstance()
        val year: Int
        val month: Int
        val dayOfMonth: Int
        val hourOfDay: Int
        val minute: Int
        val seconds: Int
        val date: Calendar? = mPickerOptions.date
        if (date == null) {
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar[Calendar.YEAR]
            month = calendar[Calendar.MONTH]
            dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
            hourOfDay = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
            seconds = calendar[Calendar.SECOND]
        } else {
            year = date[Calendar.YEAR]
            month = date[Calendar.MONTH]
            dayOfMonth = date[Calendar.DAY_OF_MONTH]
            hourOfDay = date[Calendar.HOUR_OF_DAY]
            minute = date[Calendar.MINUTE]
            seconds = date[Calendar.SECOND]
        }
        wheelTime.setPicker(year, month, dayOfMonth, hourOfDay, minute, seconds)
    }

    /**
     * Replaces any earlier change callback with one that parses the wheel's text and forwards the
     * Date.
     */
    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener) {
        mPickerOptions.timeSelectChangeListener = listener
        if (mPickerOptions.timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback {
                try {
                    val date: Date? = WheelTime.dateFormat.parse(wheelTime.time)
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date)
                } catch (e: ParseException) {
                    // A parse failure only prints the stack trace, and the listener is not called
                    // for that change.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Only stores the listener in the options; no wheel callback is set up here.
     */
    fun setTimeSelectListener(listener: OnTimeSelectListener) {
        mPickerOptions.timeSelectListener = listener
    }

    private fun clampSelectedDate() {
        val startDate = mPickerOptions.startDate
        val endDate = mPickerOptions.endDate
        // With both bounds, an in-range date is kept and a missing or out-of-range date becomes
        // the start. The default (now − 18 years) lies between January 1 of year − 99 and December
        // 31 of year − 9, so it is kept.
        if (startDate != null && endDate != null) {
            val selectedDate = mPickerOptions.date
            val isOutOfRange = selectedDate == null ||
                selectedDate.timeInMillis < startDate.timeInMillis ||
                selectedDate.timeInMillis > endDate.timeInMillis
            if (isOutOfRange) {
                // The Calendar object is shared by reference with startDate, so later changes to
                // one show in the other.
                mPickerOptions.date = mPickerOptions.startDate
            }
        } else if (startDate != null) {
            mPickerOptions.date = mPickerOptions.startDate
        } else if (endDate != null) {
            mPickerOptions.date = mPickerOptions.endDate
        }
    }

    private fun notifyTimeChanged(view: DatePickerZhView) {
        try {
            // Reads the wheel's text through the passed view rather than this; during setup that
            // view is this same instance.
            val date: Date? = WheelTime.dateFormat.parse(view.wheelTime.time)
            view.mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
}
