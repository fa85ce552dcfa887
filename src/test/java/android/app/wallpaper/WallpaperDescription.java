package android.app.wallpaper;

/**
 * Host fix for the tests: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its method signatures, which the SDK 35 runtime lacks, so any WallpaperManager call
 * failed to link. Nothing uses it.
 */
public final class WallpaperDescription {
}
