/*
 * Detail screen that decodes the URL as an animated GIF and reuses the base placeholder and error
 * drawables.
 */
package city.modern.amazing.activity;

import android.view.View;

import city.modern.amazing.GlideApp;

public class GifWallpaperDetail extends WallpaperDetail {
    @Override
    protected View createWallpaperView() {
        return showImage(GlideApp.with(this).asGif().load(wallpaper.wallURL));
    }
}
