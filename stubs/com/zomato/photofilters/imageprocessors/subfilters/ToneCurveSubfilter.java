// Small working replacement for the Zomato photofilters library, which is not served here:
// tone curves given by knots (x input, y output, 0..255). The rgb curve applies to all three
// channels, then the red/green/blue curves to their own channel; a null or empty array means
// "no change". A smooth monotone cubic through the knots is turned into 256-entry lookup tables.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ToneCurveSubfilter implements SubFilter {
    private final int[] redLut;
    private final int[] greenLut;
    private final int[] blueLut;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        // The library draws its curves as Bezier splines through the knots instead, so values
        // between knots can differ slightly from this table.
        int[] rgb = curveLut(rgbKnots);
        redLut = chain(rgb, curveLut(redKnots));
        greenLut = chain(rgb, curveLut(greenKnots));
        blueLut = chain(rgb, curveLut(blueKnots));
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return ImageProcessor.doLut(inputImage, redLut, greenLut, blueLut);
    }

    private static int[] chain(int[] first, int[] second) {
        int[] out = new int[256];
        for (int i = 0; i < 256; i++) {
            out[i] = second[first[i]];
        }
        return out;
    }

    /**
     * Lookup table for a curve through the knots: monotone cubic Hermite between knots (no
     * overshoot), flat outside the first and last knot, output clamped to 0..255.
     */
    static int[] curveLut(Point[] knots) {
        int[] lut = new int[256];
        List<Point> pts = new ArrayList<>();
        if (knots != null) {
            for (Point p : knots) {
                if (p != null) {
                    pts.add(p);
                }
            }
        }
        if (pts.isEmpty()) {
            for (int i = 0; i < 256; i++) {
                lut[i] = i;
            }
            return lut;
        }
        pts.sort(Comparator.comparingDouble(p -> p.x));
        // drop knots with the same x, keeping the last given
        List<Point> uniq = new ArrayList<>();
        for (Point p : pts) {
            if (!uniq.isEmpty() && uniq.get(uniq.size() - 1).x == p.x) {
                uniq.set(uniq.size() - 1, p);
            } else {
                uniq.add(p);
            }
        }
        int n = uniq.size();
        double[] xs = new double[n];
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            xs[i] = uniq.get(i).x;
            ys[i] = uniq.get(i).y;
        }
        if (n == 1) {
            Arrays.fill(lut, clamp(ys[0]));
            return lut;
        }
        // secant slopes and tangents (Fritsch-Carlson)
        double[] d = new double[n - 1];
        for (int i = 0; i < n - 1; i++) {
            d[i] = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]);
        }
        double[] m = new double[n];
        m[0] = d[0];
        m[n - 1] = d[n - 2];
        for (int i = 1; i < n - 1; i++) {
            m[i] = (d[i - 1] * d[i] <= 0) ? 0 : (d[i - 1] + d[i]) / 2;
        }
        for (int i = 0; i < n - 1; i++) {
            if (d[i] == 0) {
                m[i] = 0;
                m[i + 1] = 0;
                continue;
            }
            double a = m[i] / d[i];
            double b = m[i + 1] / d[i];
            double s = a * a + b * b;
            if (s > 9) {
                double t = 3 / Math.sqrt(s);
                m[i] = t * a * d[i];
                m[i + 1] = t * b * d[i];
            }
        }
        int seg = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (x > xs[seg + 1]) {
                    seg++;
                }
                double h = xs[seg + 1] - xs[seg];
                double t = (x - xs[seg]) / h;
                double t2 = t * t;
                double t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * ys[seg]
                        + (t3 - 2 * t2 + t) * h * m[seg]
                        + (-2 * t3 + 3 * t2) * ys[seg + 1]
                        + (t3 - t2) * h * m[seg + 1];
            }
            lut[x] = clamp(y);
        }
        return lut;
    }

    private static int clamp(double v) {
        long r = Math.round(v);
        return (int) Math.max(0, Math.min(255, r));
    }
}
