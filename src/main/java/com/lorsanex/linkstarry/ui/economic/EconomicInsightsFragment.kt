/*
 * Shows economic insight statistics for a chosen date range: three summary counts, a detail list
 * and a daily line chart. initViews sets up the list, applies the saved locale and calls
 * initCurrentDay, which sets a default range and starts all three requests. startDate, endDate,
 * dailyType and list are shared state. The tabs change dailyType and reload only the chart, while
 * a new date range reloads all three. Every request sends epoch-millisecond strings, with the end
 * bound moved to the last millisecond of endDate's day.
 */
package com.lorsanex.linkstarry.ui.economic

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.adapter.InsightsDetailAdapter
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.model.app.InsightsDaily
import com.lorsanex.linkstarry.model.app.InsightsDetailInfo
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CommonUtils
import com.lorsanex.linkstarry.utils.PreferenceUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.ChartMarkerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.xuexiang.xui.utils.StatusBarUtils
import com.xuexiang.xui.widget.layout.XUILinearLayout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.github.mikephil.charting.utils.Utils

/**
 * Acts as the click listener for the three tabs and the date row, all wired in initListeners and
 * handled in onClick.
 */
class EconomicInsightsFragment: BaseFragment(), View.OnClickListener {

    /**
     * Local midnight of the first day in the range. It is lateinit and first assigned in
     * initCurrentDay, so onClick and the pickers need initViews to have run.
     */
    private lateinit var startDate: Date
    /**
     * Local midnight of the last day in the range. Requests send endDate + 86,400,000 − 1, so the
     * whole of that day is included.
     */
    private lateinit var endDate: Date
    private val detailAdapter by lazy {
        InsightsDetailAdapter()
    }
    /**
     * Sent as the type of chargeFlowDaily. onClick sets "1" for tab_orders, "3" for tab_kyc and
     * "2" for tab_register.
     */
    private var dailyType = "1"  //订单数量
    /**
     * Latest daily data after dealChartData. The marker and the x-axis formatter index into it by
     * chart x position. It is null until a daily request succeeds with data.
     */
    private var list: MutableList<InsightsDaily>? = null
    /**
     * Built again each time showDateRangePicker runs.
     */
    private lateinit var dateRangePicker: MaterialDatePicker<Pair<Long, Long>>

    override fun getLayoutId(): Int {
        return R.layout.fragment_economics_insights
    }
    override fun initListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.tab_orders).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tab_kyc).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.tab_register).setOnClickListener(this)
        requireView().findViewById<XUILinearLayout>(R.id.layout_date_pick).setOnClickListener(this)
    }

    override fun initViews() {
        StatusBarUtils.translucent(requireActivity(), Color.TRANSPARENT)
        StatusBarUtils.setStatusBarLightMode(requireActivity())

        // The adapter is created lazily here on its first access.
        requireView().findViewById<RecyclerView>(R.id.recyclerview_detail).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerview_detail).adapter = detailAdapter

        initLanguage()
        initCurrentDay()
    }

    /**
     * Changes the JVM default locale only when both saved values are non-empty: "zh" selects
     * Locale.CHINA and any other value selects Locale.ENGLISH. Formatters built without a locale,
     * such as the zh formatter in initCurrentDay and the one in dealChartData, follow this
     * default.
     */
    private fun initLanguage() {
        val savedLang = PreferenceUtils.getString(requireContext(), "locale_language")
        val savedRegion = PreferenceUtils.getString(requireContext(),"locale_country")
        // 如果有保存的语言和地区，则设置语言和地区
        if (!TextUtils.isEmpty(savedLang) && !TextUtils.isEmpty(savedRegion)) {
            if (savedLang == "zh") {
                Locale.setDefault(Locale.CHINA)
            } else {
                Locale.setDefault(Locale.ENGLISH)
            }
        }
    }

    /**
     * If today's local midnight is T, endDate = T and startDate = T − 30 days, so the first load
     * covers 31 calendar days. The request end bound is T + 86,399,999.
     */
    private fun initCurrentDay() {
        val currentLang = CommonUtils.getSavedLocale()
        val sdf: DateFormat
        // The format is chosen from CommonUtils.getSavedLocale, not from the default locale set by
        // initLanguage.
        if (currentLang.contains("zh")) {
            sdf = SimpleDateFormat("yyyy/MM/dd")
        } else {
            sdf = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH)
        }
        val currentTime = Date()
        val calendar = Calendar.getInstance()
        calendar.time = currentTime
        // Zeroing the time fields makes both dates local midnights, which the end-bound arithmetic
        // relies on.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        endDate = calendar.time
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        startDate = calendar.time

        // currentTime is used instead of endDate. Both fall on the same calendar date, so the
        // label matches.
        requireView().findViewById<AppCompatTextView>(R.id.day_end).text = sdf.format(currentTime)
        requireView().findViewById<AppCompatTextView>(R.id.day_start).text = sdf.format(startDate)
        // The three requests run in separate launchOnUI blocks, so their results can arrive in any
        // order and each one updates only its own views.
        getChargeFlowCount(startDate.time.toString(), (endDate.time + 86400000 - 1).toString())
        getChargeFlowType(startDate.time.toString(), (endDate.time + 86400000 - 1).toString())
        getChargeFlowDaily(startDate.time.toString(), (endDate.time + 86400000 - 1).toString(), dailyType)
    }

    /**
     * On success with non-null data it writes the order, register and KYC counts. Null data leaves
     * the previous counts in place. An error shows a toast with the exception message, or an empty
     * string if it has none.
     */
    private fun getChargeFlowCount(startTime: String, endTime: String) {
        Log.i("TTTT",CommonUtils.formatDateTime(startDate))
        Log.i("TTTT",CommonUtils.formatDateTime(endDate))
        launchOnUI {
            val result = PageRequest.chargeFlowCount(startTime, endTime)
            when (result) {
                is ResultData.Success -> {
                    val resultBean = result.data
                    if (resultBean != null) {
                        requireView().findViewById<AppCompatTextView>(R.id.insights_order_count).text = resultBean.orderCount
                        requireView().findViewById<AppCompatTextView>(R.id.insights_register_count).text = resultBean.registerCount
                        requireView().findViewById<AppCompatTextView>(R.id.insights_kyc_count).text = resultBean.kycCount

                    }
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }

            }
        }
    }

    /**
     * Null data returns early and leaves the list unchanged. An empty result shows one placeholder
     * row (id -1, dashes) so the list is not blank.
     */
    private fun getChargeFlowType(startTime: String, endTime: String) {
        launchOnUI {
            val result = PageRequest.chargeFlowType(startTime, endTime)
            when (result) {
                is ResultData.Success -> {
                    val resultBean =  result.data ?: return@launchOnUI
                    if(resultBean.isEmpty()){
                        detailAdapter.setList(listOf(InsightsDetailInfo(-1,"-","-","-","")))
                    }else{
                        detailAdapter.setList(resultBean)
                    }
                    // This request runs on every range change, so the check makes sure the header
                    // is added only once.
                    if(!detailAdapter.hasHeaderLayout()){
                        detailAdapter.addHeaderView(getHeaderView())
                    }
                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }


    /**
     * Stores the padded result in list. If the list is non-empty, the chart is configured and
     * filled and the empty layout is hidden. Otherwise the chart is cleared and the empty layout
     * is shown. Null data returns before list is touched.
     */
    private fun getChargeFlowDaily(startTime: String, endTime: String, type: String) {
        launchOnUI {
            val result = PageRequest.chargeFlowDaily(startTime, endTime, type)
            when (result) {
                is ResultData.Success -> {
                    val resultBean =  result.data ?: return@launchOnUI
                    this@EconomicInsightsFragment.list = dealChartData(resultBean.toMutableList())
                    if(list !=null && list!!.isNotEmpty()){
                        // This has to run after list is assigned, because the marker and the label
                        // count read list.
                        initChartViews()
                        setChartData(list!!)
                        requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
                    }else{
                        requireView().findViewById<LineChart>(R.id.chart_views).clear()
                        requireView().findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
                    }

                }
                is ResultData.Error -> {
                    ToastUtils.show(result.exception.message ?: "")
                }
            }
        }
    }

    override fun loadError() {

    }

    /**
     * The date row opens the range picker 200 ms later, posted on the decor view. Each tab resets
     * all tabs, highlights itself, stores its type and reloads only the daily chart for the
     * current range. Counts and details are not reloaded.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.layout_date_pick ->{
                requireActivity().window.decorView.postDelayed({
                    showDateRangePicker()
                }, 200)
            }
            R.id.tab_orders ->{
                initTabView()
                requireView().findViewById<AppCompatTextView>(R.id.tab_orders).setTextColor(Color.parseColor("#2E3440"))
                requireView().findViewById<AppCompatTextView>(R.id.tab_orders).setBackgroundResource(R.drawable.bg_normal_radius_white_4)
                dailyType = "1"
                getChargeFlowDaily(startDate.time.toString(), (endDate.time + 86400000 - 1).toString(), dailyType)
            }
            R.id.tab_kyc ->{
                initTabView()
                requireView().findViewById<AppCompatTextView>(R.id.tab_kyc).setTextColor(Color.parseColor("#2E3440"))
                requireView().findViewById<AppCompatTextView>(R.id.tab_kyc).setBackgroundResource(R.drawable.bg_normal_radius_white_4)
                dailyType = "3"
                getChargeFlowDaily(startDate.time.toString(), (endDate.time + 86400000 - 1).toString(), dailyType)
            }
            R.id.tab_register ->{
                initTabView()
                requireView().findViewById<AppCompatTextView>(R.id.tab_register).setTextColor(Color.parseColor("#2E3440"))
                requireView().findViewById<AppCompatTextView>(R.id.tab_register).setBackgroundResource(R.drawable.bg_normal_radius_white_4)
                dailyType = "2"
                getChargeFlowDaily(startDate.time.toString(), (endDate.time + 86400000 - 1).toString(), dailyType)
            }
        }
    }
    /**
     * Gives all three tabs the unselected text colour and removes their backgrounds. The caller
     * then restyles the chosen tab.
     */
    private fun initTabView() {
        requireView().findViewById<AppCompatTextView>(R.id.tab_orders).setTextColor(Color.parseColor("#7E869E"))
        requireView().findViewById<AppCompatTextView>(R.id.tab_orders).setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tab_kyc).setTextColor(Color.parseColor("#7E869E"))
        requireView().findViewById<AppCompatTextView>(R.id.tab_kyc).setBackgroundResource(0)
        requireView().findViewById<AppCompatTextView>(R.id.tab_register).setTextColor(Color.parseColor("#7E869E"))
        requireView().findViewById<AppCompatTextView>(R.id.tab_register).setBackgroundResource(0)
    }

     /**
      * Lets the user pick a range within the last 90 days and preselects the current startDate and
      * endDate.
      */
     private fun showDateRangePicker() {
         val constraintsBuilder = last90DaysConstraints()
         val builder = MaterialDatePicker.Builder.dateRangePicker().setCalendarConstraints(constraintsBuilder.build())
             .setTitleText("Select dates").setTheme(R.style.ThemeOverlay_App_DatePicker)
         // The picker reads its selection as UTC days, so each stored local midnight is moved by
         // the zone's offset to the UTC midnight of the same date.
         dateRangePicker = builder.setSelection(
             androidx.core.util.Pair(
                 startDate.time + TimeZone.getDefault().getOffset(startDate.time),
                 endDate.time + TimeZone.getDefault().getOffset(endDate.time)
             )
         ).build()
         // The listener is attached after show(). It still runs on confirm, because the positive
         // click can only happen later.
         dateRangePicker.show(requireActivity().supportFragmentManager, dateRangePicker.toString())
         dateRangePicker.addOnPositiveButtonClickListener {
             // The picked values are UTC midnights. Moving them back by the zone's offset gives the
             // same dates in local time, cut to the start of the local day, which matches how
             // initCurrentDay builds startDate and endDate.
             val startCal = Calendar.getInstance().apply {
                 // Example in a UTC+8 zone: the picked UTC midnight minus 8 hours is 00:00 local
                 // time on the same date. The hour reset then snaps any leftover offset to the
                 // start of that day.
                 timeInMillis = it.first!! - TimeZone.getDefault().getOffset(it.first!!)
                 set(Calendar.HOUR_OF_DAY, 0)
                 set(Calendar.MINUTE, 0)
                 set(Calendar.SECOND, 0)
             }
             startDate = Date(startCal.timeInMillis)

             val endCal = Calendar.getInstance().apply {
                 timeInMillis = it.second!! - TimeZone.getDefault().getOffset(it.second!!)
                 set(Calendar.HOUR_OF_DAY, 0)
                 set(Calendar.MINUTE, 0)
                 set(Calendar.SECOND, 0)
             }
             endDate = Date(endCal.timeInMillis)

             // These formatters get explicit locales. initCurrentDay's zh formatter uses the
             // default locale instead.
             val sdfCN = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
             val sdfEN = SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH)
             val currentLang = CommonUtils.getSavedLocale()
             if (currentLang.contains("zh")) {
                 requireView().findViewById<AppCompatTextView>(R.id.day_start).text = sdfCN.format(startDate)
                 requireView().findViewById<AppCompatTextView>(R.id.day_end).text = sdfCN.format(endDate)
             } else {
                 requireView().findViewById<AppCompatTextView>(R.id.day_start).text = sdfEN.format(startDate)
                 requireView().findViewById<AppCompatTextView>(R.id.day_end).text = sdfEN.format(endDate)
             }
             // A confirmed range reloads all three requests with the same inclusive end bound as
             // initCurrentDay.
             getChargeFlowCount(startDate.time.toString(), (endDate.time + 86400000 - 1).toString())
             getChargeFlowType(startDate.time.toString(), (endDate.time + 86400000 - 1).toString())
             getChargeFlowDaily(startDate.time.toString(), (endDate.time+86400000-1).toString(), dailyType)
         }
    }

    /**
     * Both bounds carry the current time of day, not midnight: now and 90 days before now. The
     * same values go to the validator. The builder is returned unbuilt, and the caller calls
     * build().
     */
    private fun last90DaysConstraints(): CalendarConstraints.Builder {
        val constraintsBuilder =CalendarConstraints.Builder()
        val today = Calendar.getInstance()  //今天
        val ninetyDaysAgo = Calendar.getInstance().apply { //90天前日期
            add(Calendar.DAY_OF_MONTH, -90)
        }
        constraintsBuilder.apply {
            setStart(ninetyDaysAgo.timeInMillis)
            setEnd(today.timeInMillis)
            setValidator(RangeValidator(ninetyDaysAgo.timeInMillis, today.timeInMillis))
        }

        return  constraintsBuilder
    }

    /**
     * Runs before every setChartData while data exists. A minimum scale of 1 on both axes stops
     * zooming out past the full data.
     */
    private fun initChartViews() {
        requireView().findViewById<LineChart>(R.id.chart_views).description.isEnabled = false
        requireView().findViewById<LineChart>(R.id.chart_views).setBackgroundColor(Color.WHITE)
        requireView().findViewById<LineChart>(R.id.chart_views).setDrawGridBackground(false)
        requireView().findViewById<LineChart>(R.id.chart_views).getViewPortHandler().setMinimumScaleX(1f)
        requireView().findViewById<LineChart>(R.id.chart_views).getViewPortHandler().setMinimumScaleY(1f)

        //创建一个Marker，这个布局可以自定义
        val chartMarkerView = ChartMarkerView(requireContext(), R.layout.custom_chart_marker_views, list)
        chartMarkerView.chartView =  requireView().findViewById<LineChart>(R.id.chart_views) // For bounds control
        requireView().findViewById<LineChart>(R.id.chart_views).marker = chartMarkerView // Set the marker to the chart

        requireView().findViewById<LineChart>(R.id.chart_views).legend.isEnabled = false

        //Y右
        requireView().findViewById<LineChart>(R.id.chart_views).axisRight.isEnabled = false
        //Y左
        val yAxis = requireView().findViewById<LineChart>(R.id.chart_views).axisLeft

        yAxis.setDrawGridLines(true)
        // Dashes of 20 px separated by gaps of 20 px.
        yAxis.setGridDashedLine(DashPathEffect(floatArrayOf(20f, 20f, 20f, 20f), 0f))
        //最小值
        yAxis.axisMinimum = 0f
        // With a minimum of 0 and granularity 1, the y labels stay at whole-number steps from
        // zero.
        yAxis.granularity = 1f
        val xAxis = requireView().findViewById<LineChart>(R.id.chart_views).xAxis

        xAxis.setDrawGridLines(false)

        // At most 5 x labels. With force set to true, labels are spaced evenly and can fall
        // between points. The formatter truncates those positions to an index.
        if (list!!.size > 5) {
            xAxis.setLabelCount(5, true)
        } else {
            xAxis.setLabelCount(list!!.size, true)
        }

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.axisMinimum = 0.0f
        xAxis.granularity = 1f
        // Turns an x position back into the date of that list item. zh: "a-b-c" becomes "b/c" when
        // there are at least three parts. Otherwise the "yyyy-MM-dd" text is shown as "MMM d". Any
        // exception, such as an index out of range or a parse failure, falls back to the default
        // formatted number.
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                Log.i("TTTT", "value:$value")
                try {
                    val list = this@EconomicInsightsFragment.list
                    if (!list.isNullOrEmpty()) {
                        // toInt truncates, so an x of 2.6 reads item 2.
                        val date = list[value.toInt()].time
                        if (!date.isNullOrEmpty()) {
                            val currentLang = CommonUtils.getSavedLocale()
                            if (currentLang.contains("zh")) {
                                val parts = list[value.toInt()].time.split("-")
                                if (parts.size > 2) return "${parts[1]}/${parts[2]}"
                            } else {
                                val dateFormat = SimpleDateFormat("MMM d", Locale.ENGLISH)
                                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                                return  dateFormat.format(sdf.parse(list[value.toInt()].time))

                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // This is reached on an exception, on an empty list, on an empty time, or when a
                // zh time has fewer than three parts.
                return super.getFormattedValue(value)
            }
        }
    }

    private fun getHeaderView(): View {
        // Inflated with a null parent. The adapter adds it as the list header.
        return layoutInflater.inflate(R.layout.insights_detail_list_header, null)
    }


    /**
     * Clears old data before setting new data. The animation lasts 1000 ms when there are more
     * than 15 points and 200 ms otherwise.
     */
    private fun setChartData(list: List<InsightsDaily>) {

        requireView().findViewById<LineChart>(R.id.chart_views).clear()
        requireView().findViewById<LineChart>(R.id.chart_views).data = generateLineViewsData(requireView().findViewById<LineChart>(R.id.chart_views), list)
        // Up to 10 x positions (days) are visible at once; longer ranges scroll horizontally. The
        // limit is measured against the data's x range, so it is set after the data.
        requireView().findViewById<LineChart>(R.id.chart_views).setVisibleXRangeMaximum(10f)
        requireView().findViewById<LineChart>(R.id.chart_views).animateX(if (list.size > 15) 1000 else 200)

        requireView().findViewById<LineChart>(R.id.chart_views).invalidate()
    }

    /**
     * Each point uses its list position as x and count as y. The x axis therefore holds indexes,
     * and the formatter maps them back to dates.
     */
    private fun generateLineViewsData(chart: LineChart,list: List<InsightsDaily>): LineData {
        val lineData = LineData()
        val entries = ArrayList<Entry>()
        for (index in 0 until list.size) {
            val chartBean = list[index]

            entries.add(Entry(index.toFloat(), chartBean.count.toFloat()))
        }
        val set = LineDataSet(entries, getString(R.string.creator_analytics_activity_ctr))
        set.setColor(Color.parseColor("#385DFF"))
        set.lineWidth = 2f
        set.setDrawValues(false)
        set.setDrawCircles(true)

        // The fill baseline is the left axis minimum, 0 after initChartViews. These fill settings
        // take effect only when drawFilled is true.
        set.setFillFormatter { dataSet, dataProvider -> chart.axisLeft.axisMinimum }
        // Utils.getSDKInt() returns the device API level. At 18 or above the fill is a drawable,
        // below it a solid colour.
        if (Utils.getSDKInt() >= 18) {
            // drawable background
            set.fillDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.chart_clicks_fill)

        } else {
            set.setFillColor(Color.parseColor("#385DFF"))
        }
        set.mode = LineDataSet.Mode.LINEAR      //设置线条
        set.setDrawFilled(false)
        // Each day's point is drawn as a circle with a 10 px radius.
        set.circleRadius = 10f
        set.setCircleColor(Color.parseColor("#385DFF"))
        set.axisDependency = YAxis.AxisDependency.LEFT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            set.valueTypeface= resources.getFont(R.font.poppins_semi_bold)
        }
        lineData.addDataSet(set)
        return lineData
    }


    /**
     * A single returned day is padded to three points: a zero-count entry dated startDate in front
     * and one dated endDate behind. Example: [d] becomes [start,0], [d], [end,0]. It does not
     * check whether d already equals either end. Any other size is returned unchanged.
     */
    private fun dealChartData(list: MutableList<InsightsDaily>): MutableList<InsightsDaily> {
        if(list.size == 1){
            // No locale is given, so the output follows the default locale set by initLanguage.
            var sdf = SimpleDateFormat("yyyy-MM-dd")
            val startTime = sdf.format(startDate.time)
            list.add(0, InsightsDaily(0,startTime))
            val endTime = sdf.format(endDate.time)
            list.add(InsightsDaily(0,endTime))
        }
        return list
    }

    /**
     * Picks one date. For the start, the allowed range is endDate − 90 days up to endDate. For the
     * end, it is startDate up to the earlier of startDate + 90 days and now. The chosen date is
     * stored and all three requests reload.
     */
    private fun showDatePickerDialog(themeResId: Int, tv: TextView, calendar: Calendar, start: Boolean) {
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            themeResId,
            { view, year, monthOfYear, dayOfMonth ->
                val dateStr = String.format("%d/%d/%d", year, monthOfYear + 1, dayOfMonth)
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                val date = sdf.parse(dateStr)
                val currentLang = CommonUtils.getSavedLocale()
                if (currentLang.contains("zh")) {
                    // The zh label is not zero-padded, so month 3 day 5 shows as 3/5, not 03/05.
                    tv.text = String.format("%d/%d/%d", year, monthOfYear + 1, dayOfMonth)
                } else {
                    val sdf = SimpleDateFormat("MMM d, yyyy")
                    tv.text = sdf.format(date)
                }

                if (start) {
                    startDate = date
                } else {
                    endDate = date
                }
                getChargeFlowCount(startDate.time.toString(), (endDate.time + 86400000 - 1).toString())
                getChargeFlowType(startDate.time.toString(), (endDate.time + 86400000 - 1).toString())
                getChargeFlowDaily(startDate.time.toString(), (endDate.time + 86400000 - 1).toString(), dailyType)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        val datePicker = datePickerDialog.datePicker

        if (start) {
            // 设置 DatePicker 的最小和最大日期
            val minDate = Calendar.getInstance().apply {
                time = endDate
                add(Calendar.DAY_OF_MONTH, -90) // 设置 EndDate 的最小范围从前 90 天
            }
            datePicker.minDate = minDate.time.time
            datePicker.maxDate = endDate.time
        } else {
            val currentDate = Date()
            val maxDate = Calendar.getInstance().apply {
                time = startDate
                add(Calendar.DAY_OF_MONTH, 90) // 设置 EndDate 的最大范围为开始日期加上 90 天
            }
            // If startDate + 90 days is later than now, the end picker is capped at the current
            // moment.
            if (maxDate.time.time >= currentDate.time) {
                datePicker.maxDate = currentDate.time
            } else {
                datePicker.maxDate = maxDate.time.time
            }
            datePicker.minDate = startDate.time
        }
        // 显示日期选择框
        datePickerDialog.show()
    }

}
