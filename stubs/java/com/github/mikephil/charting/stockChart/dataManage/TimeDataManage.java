// Stand-in for the StockChart fork of MPAndroidChart (not served here): the points of a time-share chart,
// read from {"data": [[time ms, open, high, close, ...], ...]}.
package com.github.mikephil.charting.stockChart.dataManage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TimeDataManage {
    private final List<Long> times = new ArrayList<>();
    private final List<Double> prices = new ArrayList<>();
    private double basePrice;

    /** Replaces the points with the rows of object's "data"; a row that does not parse is skipped. */
    public void parseTimeData(JSONObject object, double basePrice, int chartType) {
        times.clear();
        prices.clear();
        this.basePrice = basePrice;
        JSONArray rows = object.optJSONArray("data");
        if (rows == null) return;
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            if (row == null || row.length() < 4) continue;
            try {
                long time = Long.parseLong(row.getString(0));
                double price = Double.parseDouble(row.getString(3));
                times.add(time);
                prices.add(price);
            } catch (Exception ignored) {
            }
        }
    }

    public List<Long> getTimes() { return times; }
    public List<Double> getPrices() { return prices; }
    public double getBasePrice() { return basePrice; }
}
