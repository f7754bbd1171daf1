/*
 * Checks that MedicalEffectChartConfig places a glucose reading along the x axis by its time of
 * day. readingX builds two fresh LineCharts and lets the config fill them from a one-reading list.
 * It then renders the front chart into a 736x300 bitmap and averages the x of every pixel in the
 * reading colour. The tests compare that mean with bands of the width: noon near a quarter, and
 * 03:30 near the far end. Together they show the axis starts at 6:00 and wraps past midnight.
 */
package com.valredor.yundimember.activity.myhealthservice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.valredor.sdk.model.SCGlucoseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The medication-effect chart draws the glucose readings it is given at their time of day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MedicalEffectChartConfigTest {
    private static final int WIDTH = 736;
    private static final int HEIGHT = 300;
    /**
     * Exact colour counted as a reading pixel; antialiased edge pixels with blended colours do not
     * match, so the mean comes from solid pixels only.
     */
    private static final int READING_COLOR = Color.rgb(87, 149, 240);

    /** Draws the front chart for one reading and returns the mean x of the reading's pixels, or -1. */
    private float readingX(String measureTime) {
        // The empty activity only supplies a context for the two charts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChart front = new LineChart(activity);
        LineChart back = new LineChart(activity);
        SCGlucoseModel reading = new SCGlucoseModel();
        reading.setMeasureTime(measureTime);
        reading.setValue("10");
        List<SCGlucoseModel> readings = new ArrayList<SCGlucoseModel>();
        readings.add(reading);

        // The constructor is used for its effect on the charts; the instance itself is dropped.
        new MedicalEffectChartConfig(front, back, readings);

        // Measuring and laying out by hand gives the chart a real size without a window, which
        // drawing needs.
        front.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        front.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        front.draw(new Canvas(bitmap));
        long sum = 0;
        int count = 0;
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                if (bitmap.getPixel(x, y) == READING_COLOR) {
                    sum += x;
                    count++;
                }
            }
        }
        // -1 marks no reading pixel found, and it fails both range checks because they require x
        // above 0.2 of the width.
        return count == 0 ? -1 : (float) sum / count;
    }

    @Test
    public void readingIsDrawnAtItsTimeOfDay() {
        // The day starts at 6:00 over 360 slots, so 12:00 falls a quarter of the way across.
        float x = readingX("2017-07-14 12:00:00");
        // 360 slots over 24 hours make 4-minute slots; noon is 360 minutes after 6:00, slot 90, a
        // quarter of 736, about x=184, and the band 147 to 221 allows for chart margins.
        assertTrue("reading drawn at x=" + x, x > WIDTH * 0.2f && x < WIDTH * 0.3f);
    }

    @Test
    public void readingBeforeSixIsDrawnAtTheEndOfTheDay() {
        // 03:30 belongs to the end of the day that started at 6:00 the evening before: slot 322.
        float x = readingX("2017-07-14 03:30:00");
        // 03:30 is 1290 minutes after 6:00, so 1290 / 4 = 322.5, slot 322, about 0.89 of the width
        // (x near 658); the band is 626 to 699.
        assertTrue("reading drawn at x=" + x, x > WIDTH * 0.85f && x < WIDTH * 0.95f);
    }
}
