// Stand-in for the StockChart fork of MPAndroidChart (not served here): draws the prices of a
// TimeDataManage as a line over the view, scaled between their lowest and highest value.
package com.github.mikephil.charting.stockChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.stockChart.dataManage.TimeDataManage;

import java.util.List;

public class FiveDayChart extends View {
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint base = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TimeDataManage data;
    private boolean landscape;

    public FiveDayChart(Context context) {
        this(context, null);
    }

    public FiveDayChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(3f);
        line.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        base.setStrokeWidth(1f);
        base.setColor(Color.LTGRAY);
    }

    public void initChart(boolean landscape) {
        this.landscape = landscape;
        invalidate();
    }

    public void setDataToChart(TimeDataManage data) {
        this.data = data;
        invalidate();
    }

    /**
     * Draws only the price line and the base-price line, with no axes, labels or grid lines, which
     * the library's chart, built on MPAndroidChart, draws.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getPrices().isEmpty()) return;
        List<Double> prices = data.getPrices();
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (double p : prices) {
            min = Math.min(min, p);
            max = Math.max(max, p);
        }
        double span = max > min ? max - min : 1;
        float w = getWidth(), h = getHeight();
        Path path = new Path();
        for (int i = 0; i < prices.size(); i++) {
            float x = prices.size() == 1 ? w / 2 : w * i / (prices.size() - 1);
            float y = (float) (h - (prices.get(i) - min) / span * h);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        if (data.getBasePrice() >= min && data.getBasePrice() <= max) {
            float y = (float) (h - (data.getBasePrice() - min) / span * h);
            canvas.drawLine(0, y, w, y, base);
        }
        canvas.drawPath(path, line);
    }
}
