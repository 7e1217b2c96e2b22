/*
 * Shows a link's traffic analytics for a chosen period: three summary counters and two line
 * charts, one of view counts and one of click counts per returned item. initViews creates the
 * loading dialog, configures both charts and fetches with the default period. Each tab click
 * stores a new period, restyles the tabs and fetches again. getAnalysisData runs in a UI coroutine
 * and, on success, fills the counters, stores the items in list and builds both charts' data. The
 * list field is shared with both x-axis formatters, which read each index's time to label dates,
 * so it is assigned before setChartData triggers a redraw.
 */
package com.lorsanex.linkstarry.ui.link

import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Build
import android.util.Log
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lorsanex.linkstarry.R
import com.lorsanex.linkstarry.base.fragment.BaseFragment
import com.lorsanex.linkstarry.dialog.MainAlertDialog
import com.lorsanex.linkstarry.model.creator.LinkAnalysis
import com.lorsanex.linkstarry.net.PageRequest
import com.lorsanex.linkstarry.net.ResultData
import com.lorsanex.linkstarry.utils.CommonUtils
import com.lorsanex.linkstarry.utils.ToastUtils
import com.lorsanex.linkstarry.view.ChartMarkerView
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.xuexiang.xui.utils.WidgetUtils
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog

class LinksInsightsTrafficFragment : BaseFragment() {

    /**
     * Created in initViews before the first fetch; getAnalysisData calls show() on it, so no fetch
     * may run before initViews.
     */
    private lateinit var mMiniLoadingDialog: MiniLoadingDialog
    /**
     * Period passed to PageRequest.getAnalysisData. It is 7 by default, 30 from the 30-day tab and
     * 0 from the all tab.
     */
    private var day:Int = 7
    /**
     * Items of the last successful response that had data. While it is null, both formatters fall
     * back to default number labels.
     */
    private var list: MutableList<LinkAnalysis>? = null

    /**
     * Maps each item to one point: x is its index and y is viewCount when type is "view",
     * clickCount for any other string. Items with views 4, 0 and 9 give (0,4), (1,0) and (2,9).
     * The fill reaches down to the given chart's left-axis minimum, which both init methods set to
     * 0.
     */
    private fun generateLineViewsData(chart: CombinedChart, list: MutableList<LinkAnalysis>, type:String): LineData {
        val d = LineData()

        val entries = ArrayList<Entry>()
        // An empty list gives the range 0..-1, so no entries are added and the chart gets an empty
        // data set.
        for (i in 0..  list.size-1) {
            var item = list[i]
            entries.add(Entry(i.toFloat(), (if (type == "view") item.viewCount else item.clickCount).toFloat()))

        }
        // create a dataset and give it a type
        val set1 = LineDataSet(entries, getString(R.string.creator_analytics_activity_ctr))

        // The line, fill and circle colours follow the same rule: "view" gets one colour and every
        // other type gets the other.
        set1.color = if (type == "view") Color.parseColor("#FFBD38") else Color.parseColor("#39BBE3")
        set1.lineWidth = 3f
        set1.setDrawCircles(false)
        set1.setDrawFilled(true)
        // fill down to the minimum of the left axis
        set1.fillFormatter = IFillFormatter { dataSet, dataProvider -> chart.axisLeft.getAxisMinimum() }

        // Drawable fills are used on API 18 and above; older devices get a flat fillColor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (type == "view") {
                set1.setFillDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.chart_views_fill))
            }else{
                set1.setFillDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.chart_clicks_fill))
            }

        } else {
            set1.fillColor = if (type == "view") Color.parseColor("#FFBD38") else Color.parseColor("#39BBE3")
        }
        // Point values are hidden, so numbers only appear through the marker view when a point is
        // highlighted.
        set1.mode = LineDataSet.Mode.CUBIC_BEZIER
        set1.setDrawValues(false)
        set1.highlightLineWidth = 10f
        set1.setCircleColor(if (type == "view") Color.parseColor("#FFBD38") else Color.parseColor("#39BBE3"))
        set1.axisDependency = YAxis.AxisDependency.LEFT

        // Resources.getFont exists only from API 26, so older devices keep the default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            set1.valueTypeface = resources.getFont(R.font.poppins_semi_bold)
        }
        d.addDataSet(set1)
        return d
    }

    private fun getAnalysisData(){
        // The loading dialog is dismissed in both result branches, so it never stays up once a
        // response arrives.
        launchOnUI {
            mMiniLoadingDialog.show()
            // This is awaited inside the coroutine and sends the timezone offset and the current
            // day value.
            val response = PageRequest.getAnalysisData(CommonUtils.getTimezoneOffset(), day)
            when (response) {
                is ResultData.Success -> {
                    mMiniLoadingDialog.dismiss()
                    // When data is null, only the dialog closes; the counters, list and charts
                    // keep their previous contents.
                    response.data?.let {
                        showDataCount(it)
                        list = it.items
                        setChartData(list!!)
                    }
                }
                is ResultData.Error -> {
                    val message = response.exception.message
                    mMiniLoadingDialog.dismiss()
                    // A null exception message becomes empty toast text.
                    ToastUtils.show(message ?: "")
                }
            }
        }
    }

    /**
     * Each chart gets its own new CombinedData rather than sharing d. The animation lasts 200 ms
     * for up to 15 items and 1000 ms above that, so a 30-item list animates for 1000 ms.
     */
    private fun setChartData(list: MutableList<LinkAnalysis>){
        var d = CombinedData()
        requireView().findViewById<CombinedChart>(R.id.chart_views).apply {
            d.setData(generateLineViewsData(this, list, "view"))
            data = d
            animateX(if (list.size <= 15) 200 else 1000)
        }

        d = CombinedData()
        // The chart found here is chart_views, which generateLineViewsData uses only for the fill
        // floor. The data and animation are applied to chart_click, whose left-axis minimum is
        // also 0.
        requireView().findViewById<CombinedChart>(R.id.chart_views).apply {
            d.setData(generateLineViewsData(this, list, "click"))
            requireView().findViewById<CombinedChart>(R.id.chart_click).data = d
            requireView().findViewById<CombinedChart>(R.id.chart_click).animateX(if (list.size > 15) 1000 else 200)
        }
    }

    /**
     * Each value is put through a string template, so a null field is displayed as the text
     * "null".
     */
    private fun showDataCount(it: LinkAnalysis){
        requireView().findViewById<AppCompatTextView>(R.id.views_count).setText("${it.viewCountFormatEntity}")
        requireView().findViewById<AppCompatTextView>(R.id.clicks_count).setText("${it.clickCountFormatEntity}")
        requireView().findViewById<AppCompatTextView>(R.id.ctr_count).setText("${it.ctrFormatEntity}")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_insights_traffic
    }

    /**
     * Each tab follows the same order: set day, reset all three tabs with initTab, then highlight
     * the clicked one. Highlighting before initTab would be undone by it. Clicking the already
     * selected tab fetches again.
     */
    override fun initListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.day_7_tab).setOnClickListener {
            day = 7
            initTab()
            requireView().findViewById<AppCompatTextView>(R.id.day_7_tab).apply {
                setTextColor(Color.parseColor("#FFFFFF"))
                setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
            }
            getAnalysisData()
        }
        requireView().findViewById<AppCompatTextView>(R.id.day_30_tab).setOnClickListener {
            day = 30
            initTab()
            requireView().findViewById<AppCompatTextView>(R.id.day_30_tab).apply {
                setTextColor(Color.parseColor("#FFFFFF"))
                setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
            }
            getAnalysisData()
        }
        requireView().findViewById<AppCompatTextView>(R.id.day_all_tab).setOnClickListener {
            day = 0
            initTab()
            requireView().findViewById<AppCompatTextView>(R.id.day_all_tab).apply {
                setTextColor(Color.parseColor("#FFFFFF"))
                setBackgroundResource(R.drawable.bg_button_normal_blue_radius)
            }
            getAnalysisData()
        }
        // Shows an explanatory dialog with only a positive button, which just dismisses it.
        requireView().findViewById<AppCompatTextView>(R.id.ctr_tv).setOnClickListener {
            MainAlertDialog(requireContext())
                .setTitleText(getString(R.string.creator_analytics_activity_ctr))
                .setMessage(getString(R.string.creator_analytics_activity_dialog_text))
                .setGravity(Gravity.LEFT)
                .setNegativeVisible(false)
                .setPositiveText(getString(R.string.link_payment_list_invalid_dialog_confirm))
                .setPositiveListener { dialog ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun initViews() {
        // The dialog must exist before getAnalysisData runs, and the charts are configured before
        // any data arrives.
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(requireContext(), getString(R.string.loading_normal))
        initChartViews()
        initChartClicks()
        getAnalysisData()
    }

    /**
     * Configures the click chart with no description, legend or right axis and only line
     * rendering. At most 10 x units are visible at once, and the minimum scale of 1 stops zooming
     * out below full width.
     */
    private fun initChartClicks(){
        requireView().findViewById<CombinedChart>(R.id.chart_click).apply {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setHighlightFullBarEnabled(false)
            setVisibleXRangeMaximum(10f)
            viewPortHandler.setMinimumScaleX(1f)
            viewPortHandler.setMinimumScaleY(1f)

            val mv = ChartMarkerView(requireContext(), R.layout.custom_chart_marker_views, null)
            mv.setChartView(this)
            marker = mv

            drawOrder = arrayOf(
                CombinedChart.DrawOrder.LINE
            )

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.apply {
                setDrawGridLines(true)
                // Forces exactly 6 evenly spaced left-axis labels.
                setLabelCount(6, true)
                gridDashedLine = DashPathEffect(
                    floatArrayOf(20f, 20f, 20f, 20f),
                    0f
                )
                // This 0 is also the floor that the fill formatter in generateLineViewsData reads.
                axisMinimum = 0f
            }

            xAxis.apply {
                setDrawGridLines(false)
                // Seven labels are forced evenly across the range, so they can fall between
                // indices. For 29 items over 0..28 they sit at 0, 4.67, 9.33 and so on, which
                // become indices 0, 4, 9, 14, 18, 23 and 28 after toInt truncation.
                setLabelCount(7, true)
                position = XAxis.XAxisPosition.BOTTOM
                axisMinimum = 0f
                granularity = 1f
                // show the date as month/day for Chinese, day/month otherwise
                valueFormatter = object : ValueFormatter() {
                    // time is split on "-" and needs at least three parts. For "yyyy-MM-dd",
                    // Chinese users see "MM/dd" and everyone else sees "dd/MM". A null list, a
                    // value past its last index (a single point spans 0..1), an empty time or
                    // fewer parts falls back to the library's default number text.
                    override fun getFormattedValue(value: Float): String {
                        Log.i("TTTT", "value:" + value)

                        list?.takeIf { value.toInt() in it.indices }?.let {
                            val month = it.get(value.toInt()).time
                            if(month != null && month.isNotEmpty()){
                                // The saved locale is read on every label call, so a change shows
                                // on the next redraw.
                                val locale = CommonUtils.getSavedLocale()
                                if(locale.contains("zh")){
                                    val monthList = it.get(value.toInt()).time!!.split("-")
                                    if(monthList.size > 2){
                                        return "${monthList.get(1)}/${monthList.get(2)}"
                                    }
                                }else{
                                    val monthList = it.get(value.toInt()).time!!.split("-")
                                    if(monthList.size > 2){
                                        return "${monthList.get(2)}/${monthList.get(1)}"
                                    }
                                }
                            }
                        }
                        return super.getFormattedValue(value)
                    }
                }
            }
        }
    }

    /**
     * Same setup as initChartClicks, except the left axis also has granularity 1, so its labels
     * never step by less than 1.
     */
    private fun initChartViews(){
        requireView().findViewById<CombinedChart>(R.id.chart_views).apply {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setHighlightFullBarEnabled(false)
            setVisibleXRangeMaximum(10f)
            viewPortHandler.setMinimumScaleX(1f)
            viewPortHandler.setMinimumScaleY(1f)

            val mv = ChartMarkerView(requireContext(), R.layout.custom_chart_marker_views, null)
            mv.setChartView(this)
            marker = mv

            drawOrder = arrayOf(
                CombinedChart.DrawOrder.LINE
            )

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.apply {
                setDrawGridLines(true)
                setLabelCount(6, true)
                gridDashedLine = DashPathEffect(
                    floatArrayOf(20f, 20f, 20f, 20f),
                    0f
                )
                axisMinimum = 0f
                granularity = 1f
            }

            xAxis.apply {
                setDrawGridLines(false)
                setLabelCount(7, true)
                position = XAxis.XAxisPosition.BOTTOM
                axisMinimum = 0f
                granularity = 1f
                // show the date as month/day for Chinese, day/month otherwise
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        Log.i("TTTT", "value:" + value)
                        list?.takeIf { value.toInt() in it.indices }?.let {
                            val month = it.get(value.toInt()).time
                            if(month != null && month.isNotEmpty()){
                                val locale = CommonUtils.getSavedLocale()
                                if(locale.contains("zh")){
                                    val monthList = it.get(value.toInt()).time!!.split("-")
                                    if(monthList.size > 2){
                                        return "${monthList.get(1)}/${monthList.get(2)}"
                                    }
                                }else{
                                    val monthList = it.get(value.toInt()).time!!.split("-")
                                    if (monthList.size > 2) {
                                        return "${monthList.get(2)}/${monthList.get(1)}"
                                    }
                                }
                            }
                        }
                        return super.getFormattedValue(value)
                    }
                }
            }
        }
    }

    /**
     * Puts all three tabs in the unselected style; the click handlers then restyle the chosen tab.
     */
    private fun initTab(){
        requireView().findViewById<AppCompatTextView>(R.id.day_7_tab).apply {
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.WHITE)
        }
        requireView().findViewById<AppCompatTextView>(R.id.day_30_tab).apply {
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.WHITE)

        }
        requireView().findViewById<AppCompatTextView>(R.id.day_all_tab).apply {
            setTextColor(Color.parseColor("#333333"))
            setBackgroundColor(Color.WHITE)

        }
    }

    /**
     * Left empty because fetch errors are reported as toasts in getAnalysisData.
     */
    override fun loadError() {
    }

}
