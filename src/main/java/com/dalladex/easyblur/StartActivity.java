/*
 * A static File field that is null by Java default until some code assigns it.
 */
package com.dalladex.easyblur;

import java.io.File;

/**
 * The start screen's temporary folder, which ReverseBlur deletes before it saves. Nothing in this
 * version sets it.
 */
public class StartActivity {
    static File tempDir;
}
