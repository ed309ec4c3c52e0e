package city.modern.amazing.activity;

import android.view.View;
import android.widget.ImageView;

import city.modern.amazing.GlideApp;
import city.modern.amazing.R;

public class GifWallpaperDetail extends WallpaperDetail {
    @Override
    protected View createWallpaperView() {
        ImageView imageView = new ImageView(this);
        GlideApp.with(this).asGif().load(wallpaper.wallURL)
                .placeholder(R.drawable.load)
                .error(R.drawable.ic_placeholder_wallpaper)
                .into(imageView);
        return imageView;
    }
}
