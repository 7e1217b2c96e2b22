/*
 * Shows a popup for a chart highlight: the highlighted entry's x value picks a day from the
 * supplied list, and that day's date string is reformatted for the saved locale. The entry's value
 * is shown as a whole number. The chart library calls refreshContent before drawing the popup and
 * getOffset to place it.
 */
package com.lorsanex.linkstarry.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.lorsanex.linkstarry.R;
import com.lorsanex.linkstarry.model.app.InsightsDaily;
import com.lorsanex.linkstarry.utils.CommonUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends MarkerView {


    public final TextView dateText;
    public final TextView countText;

    /**
     * Indexed by each entry's x value, so x must be a valid position in this list; a null or empty
     * list leaves the date text blank.
     */
    public List<InsightsDaily> dailies;

    public ChartMarkerView(Context context, int layoutResource, List<InsightsDaily> insightsDaily) {
        super(context, layoutResource);
        dateText = findViewById(R.id.tv_total_date_text);
        countText = findViewById(R.id.tv_count);
        dailies = insightsDaily;
    }

    //  callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        String time = "";
        // The stored time must match yyyy-MM-dd, and a parse failure is rethrown unchecked. A
        // saved locale containing "zh" gets yyyy/MM/dd; every other locale gets an abbreviated
        // English month, day and year.
        if (dailies != null && !dailies.isEmpty()) {
            time = dailies.get(index).getTime();
            try {
                SimpleDateFormat inputSdf = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.CHINA);
                Date date = inputSdf.parse(time);
                DateFormat zh = new SimpleDateFormat("yyyy/MM/dd",
                        Locale.CHINA);
                DateFormat us = new SimpleDateFormat("MMM d, yyyy",
                        Locale.ENGLISH);
                time = CommonUtils.getSavedLocale().contains("zh") ? zh.format(date) :
                        us.format(date);
            } catch (
                    ParseException pe) {
                throw new RuntimeException(pe);
            }
        }
        // Candle entries show their high value and other entries show y, both formatted with no
        // decimals and with thousands separators.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;
            dateText.setText(time);
            countText.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            dateText.setText(time);
            countText.setText(Utils.formatNumber(e.getY(), 0, true));
        }

        super.refreshContent(e, highlight);
    }

    /**
     * Centres the popup horizontally over the point with its bottom edge on it: a 200 by 80 view
     * gets offset (-100, -80), and integer division drops the half pixel of an odd width.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
