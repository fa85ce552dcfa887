/*
 * A shared mutable counter; being static, it lasts as long as the process.
 */
package com.dalladex.easyblur;

/**
 * Process-wide count of the text stickers added; the screens reset it to 0 when they close.
 */
public class Booleanclass {
    public static int textstickercount = 0;
}
