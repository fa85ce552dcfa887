package com.dalladex.easyblur;

/**
 * Type of TutorialView's rotate-detector field, which nothing creates or reads; the shape is not
 * rotated.
 */
public class RotateGestureDetector {
}
