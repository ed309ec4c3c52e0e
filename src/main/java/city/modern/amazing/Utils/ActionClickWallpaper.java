package city.modern.amazing.Utils;

/**
 * Run by WallpaperAdapter before it opens a video wallpaper.
 */
public interface ActionClickWallpaper {
    void doActionBefore();
}
