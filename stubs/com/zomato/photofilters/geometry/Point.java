// Small working replacement for the Zomato photofilters library, which is not served here:
// a knot of a tone curve, x is the input level and y the output level, both 0..255.
package com.zomato.photofilters.geometry;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
