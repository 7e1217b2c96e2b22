/*
 * Hosts a date wheel picker inflated from a layout and set up with birth-date style defaults: a
 * preselected date 18 years back and a selectable span from January 1 of 99 years ago to December
 * 31 of 9 years ago. Each constructor runs initView, which fills the shared PickerOptions,
 * inflates the layout, then builds a WheelTime on the inflated container and pushes the range,
 * selected date, labels and styling into it. The options object is the state every method reads.
 * The selected date is corrected against the range before the wheels are positioned, and listeners
 * can be attached once the wheels exist.
 */
package com.lorsanex.linkstarry.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.lorsanex.linkstarry.R
import wheel.WheelTime
import options.PickerOptions
import listener.OnTimeSelectChangeListener
import listener.OnTimeSelectListener
import java.text.ParseException
import java.util.Calendar
import java.util.Date

class DatePickerEnView : LinearLayout {
    /**
     * Created in setupWheelView; touching it before initView finishes throws, because it is
     * lateinit.
     */
    private lateinit var wheelTime: WheelTime
    lateinit var mContext: Context

    /**
     * Holds every setting the wheels are built from. Values changed after construction reach the
     * wheels only when setupWheelView or a listener setter runs again.
     */
    lateinit var mPickerOptions: PickerOptions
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

    fun initView(context: Context) {
        // Must be stored before initDefaults, which reads a color through mContext.resources.
        mContext = context
        // Defaults come before inflation because setupWheelView reads them to configure the
        // wheels.
        initDefaults()
        LayoutInflater.from(context).inflate(R.layout.layout_login_after_birth_selector_en, this)
        // Works only after inflate has attached the layout to this view.
        timePickerView = findViewById(R.id.time_picker)
        setupWheelView(timePickerView)
    }

    /**
     * 根据起止时间修正默认选中时间：不在范围内时取起始时间
     */
    fun fixSelectedDate() {
        // If both bounds are set, an in-range date is kept and anything else falls back to the
        // start. With only a start or only an end, the date is replaced unconditionally. With no
        // bounds, it is left untouched.
        if (mPickerOptions.startDate != null && mPickerOptions.endDate != null) {
            if (mPickerOptions.date == null || (mPickerOptions.date.timeInMillis < mPickerOptions.startDate.timeInMillis
                        || mPickerOptions.date.timeInMillis > mPickerOptions.endDate.timeInMillis)
            ) {
                mPickerOptions.date = mPickerOptions.startDate
            }
        } else if (mPickerOptions.startDate != null) {
            mPickerOptions.date = mPickerOptions.startDate
        } else if (mPickerOptions.endDate != null) {
            mPickerOptions.date = mPickerOptions.endDate
        }
    }

    /**
     * 设置默认值
     */
    fun initDefaults() {
        mPickerOptions = PickerOptions(2)
        mPickerOptions.context = mContext
        mPickerOptions.dividerColor = mContext.resources.getColor(R.color.text_normal_red)
        mPickerOptions.labelYear = ""
        mPickerOptions.labelMonth = ""
        mPickerOptions.labelDay = ""
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // 设定默认选中时间为当前时间往前18年
        calendar.set(Calendar.YEAR, calendar[Calendar.YEAR] - 18)
        mPickerOptions.date = calendar
        val startDate = Calendar.getInstance()
        // 设定默认的最大和最小时间范围（月份12会顺延到下一年的1月）
        startDate[Calendar.YEAR] = startDate[Calendar.YEAR] - 100
        // Example: year Y-100 with month 12 and day 1 resolves to January 1 of year Y-99, keeping
        // the current time of day.
        startDate[Calendar.MONTH] = 12
        startDate[Calendar.DATE] = 1
        val endDate = Calendar.getInstance()
        endDate[Calendar.YEAR] = endDate[Calendar.YEAR] - 9
        endDate[Calendar.MONTH] = 12
        endDate[Calendar.DATE] = 1
        // Rolling back one day from January 1 of year Y-8 yields December 31 of year Y-9 as the
        // latest selectable date.
        endDate.add(Calendar.DATE, -1)
        mPickerOptions.startDate = startDate
        mPickerOptions.endDate = endDate
    }

    /**
     * 设置WheelView
     */
    fun setupWheelView(timePickerView: LinearLayout) {
        WheelTime(
            timePickerView,
            mPickerOptions.type,
            mPickerOptions.textGravity,
            mPickerOptions.textSizeContent
        ).also { wheelTime = it }

        // Registered only if the options already carry a change listener. A wheel time that fails
        // to parse is logged, and the listener is not called.
        if (mPickerOptions.timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback {
                try {
                    val date = WheelTime.dateFormat.parse(wheelTime.getTime())
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }

        wheelTime.setCyclic(mPickerOptions.cyclic)
        // Applied only when both years are nonzero and the start does not exceed the end;
        // otherwise this step is skipped.
        if (mPickerOptions.startYear != 0 && mPickerOptions.endYear != 0 &&
            mPickerOptions.startYear <= mPickerOptions.endYear
        ) {
            applyYearRange()
        }
        // 校验并设置可选的时间范围
        when {
            // The defaults set both bounds. The 1900 and 2100 checks apply only when exactly one
            // bound exists.
            mPickerOptions.startDate != null && mPickerOptions.endDate != null -> {
                if (mPickerOptions.startDate.timeInMillis > mPickerOptions.endDate.timeInMillis) {
                    throw IllegalArgumentException("startDate can't be later than endDate")
                } else {
                    applyRangeDate()
                }
            }
            mPickerOptions.startDate != null -> {
                if (mPickerOptions.startDate[Calendar.YEAR] < 1900) {
                    throw IllegalArgumentException("The startDate can not as early as 1900")
                } else {
                    applyRangeDate()
                }
            }
            mPickerOptions.endDate != null -> {
                if (mPickerOptions.endDate[Calendar.YEAR] > 2100) {
                    throw IllegalArgumentException("The endDate should not be later than 2100")
                } else {
                    applyRangeDate()
                }
            }
            else -> {
                applyRangeDate()
            }
        }
        // Runs after the range step, so it positions the wheels on the date that fixSelectedDate
        // may have replaced.
        applyCurrentTime()
        wheelTime.setLabels(
            mPickerOptions.labelYear,
            mPickerOptions.labelMonth, mPickerOptions.labelDay, mPickerOptions.labelHours,
            mPickerOptions.labelMinutes, mPickerOptions.labelSeconds
        )
        wheelTime.setTextXOffset(
            mPickerOptions.xOffsetYear,
            mPickerOptions.xOffsetMonth, mPickerOptions.xOffsetDay, mPickerOptions.xOffsetHours,
            mPickerOptions.xOffsetMinutes, mPickerOptions.xOffsetSeconds
        )
        wheelTime.setLunarMode(mPickerOptions.isLunarCalendar)
        wheelTime.setDividerColor(mPickerOptions.dividerColor)
        wheelTime.setDividerType(mPickerOptions.dividerType)
        wheelTime.setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier)
        wheelTime.setTextColorOut(mPickerOptions.textColorOut)
        wheelTime.setTextColorCenter(mPickerOptions.textColorCenter)
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel)
    }

    /**
     * 设置可以选择的时间范围
     */
    private fun applyRangeDate() {
        wheelTime.setRangeDate(mPickerOptions.startDate, mPickerOptions.endDate)
        // Corrects the selected date against the same bounds just handed to the wheels.
        fixSelectedDate()
    }

    /**
     * 设置年份范围
     */
    private fun applyYearRange() {
        wheelTime.setStartYear(mPickerOptions.startYear)
        wheelTime.setEndYear(mPickerOptions.endYear)
    }

    /**
     * 设置默认的选中时间
     */
    private fun applyCurrentTime() {
        val calendar = Calendar.getInstance()
        val year: Int
        val month: Int
        val day: Int
        val hours: Int
        val minute: Int
        val seconds: Int
        // A null date falls back to the current moment.
        if (mPickerOptions.date == null) {
            calendar.timeInMillis = System.currentTimeMillis()
            year = calendar[Calendar.YEAR]
            // MONTH is zero-based (January is 0) and is passed to setPicker unchanged.
            month = calendar[Calendar.MONTH]
            day = calendar[Calendar.DAY_OF_MONTH]
            hours = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
            seconds = calendar[Calendar.SECOND]
        } else {
            year = mPickerOptions.date[Calendar.YEAR]
            month = mPickerOptions.date[Calendar.MONTH]
            day = mPickerOptions.date[Calendar.DAY_OF_MONTH]
            hours = mPickerOptions.date[Calendar.HOUR_OF_DAY]
            minute = mPickerOptions.date[Calendar.MINUTE]
            seconds = mPickerOptions.date[Calendar.SECOND]
        }
        // English mode is enabled on every call, just before setPicker fills the wheels.
        wheelTime.setEnglishMode(true)
        wheelTime.setPicker(year, month, day, hours, minute, seconds)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }

    /**
     * 滚动监听
     *
     * @param listener
     */
    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener) {
        // Requires the wheels to exist, which the constructors ensure. The listener is also kept
        // in the options, so a later setupWheelView call registers it again.
        mPickerOptions.timeSelectChangeListener = listener
        if (mPickerOptions.timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback {
                try {
                    val date = WheelTime.dateFormat.parse(wheelTime.getTime())
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 选中时间回调
     *
     * @param listener
     */
    fun setTimeSelectListener(listener: OnTimeSelectListener) {
        // Only stored in the options; unlike the change listener, no wheel callback is attached
        // here.
        mPickerOptions.timeSelectListener = listener
    }
}
