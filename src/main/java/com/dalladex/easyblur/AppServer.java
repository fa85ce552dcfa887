/*
 * Builds server URLs by appending the path directly to the base address, which is read again on
 * every call.
 */
package com.dalladex.easyblur;

/**
 * The app's server, which hosts the promotion feeds, their images and the privacy policy. Its
 * address is the setting easyblur.server (a system property); without it, the app's own address.
 */
public final class AppServer {

    public static String url(String path) {
        return System.getProperty("easyblur.server", "http://203.0.113.10") + path;
    }
}
