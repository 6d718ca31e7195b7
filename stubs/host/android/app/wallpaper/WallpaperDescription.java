// Stand-in for a host class that Robolectric lacks (stubs/, see README): Robolectric 4.18.1's
// WallpaperManager shadow names this Android 16 class in its fields and methods, and the SDK 35
// jar has none, so WallpaperManager fails to load under it. The shadow's SDK 35 paths never use it.
package android.app.wallpaper;

/**
 * Has no members here, unlike Android's class, which describes a wallpaper.
 */
public final class WallpaperDescription {
}
