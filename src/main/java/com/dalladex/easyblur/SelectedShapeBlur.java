/*
 * A single static int shared across screens; it reads 0 until set.
 */
package com.dalladex.easyblur;

/**
 * The shape chosen on the shape-blur screen. ShapeBlur sets it and TutorialView reads it in init
 * to load the matching mask and outline.
 */
public class SelectedShapeBlur {
    public static int shape_no;
}
