package com.dalladex.easyblur;

/**
 * Type of TutorialView's move-detector field, which nothing creates or reads; TutorialView moves
 * its shape in onTouchEvent itself.
 */
public class MoveGestureDetector {
}
