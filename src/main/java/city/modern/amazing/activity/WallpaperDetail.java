/*
 * Detail screen for the wallpaper in the "wp_selected" extra, titled with its name. onCreate reads
 * the wallpaper first, then asks createWallpaperView for the view, which subclasses override to
 * show a GIF or a video. That view fills a RelativeLayout root, which also receives the banner.
 */
package city.modern.amazing.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import city.modern.amazing.GlideApp;
import city.modern.amazing.GlideRequest;
import city.modern.amazing.R;
import city.modern.amazing.model.Wallpaper;

/**
 * Shows the wallpaper given under "wp_selected" with its name; the gif and video screens extend
 * it with their own view.
 */
public class WallpaperDetail extends BaseActivity {
    protected Wallpaper wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before createWallpaperView, because every override reads it.
        wallpaper = (Wallpaper) getIntent().getSerializableExtra("wp_selected");
        setTitle(wallpaper.wallName);
        RelativeLayout root = new RelativeLayout(this);
        root.addView(createWallpaperView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        showBanner(root);
    }

    protected View createWallpaperView() {
        return showImage(GlideApp.with(this).load(wallpaper.wallURL));
    }

    /**
     * Shows the load drawable while the request runs and the placeholder wallpaper drawable if it
     * fails.
     */
    protected ImageView showImage(GlideRequest<?> request) {
        ImageView imageView = new ImageView(this);
        request.placeholder(R.drawable.load)
                .error(R.drawable.ic_placeholder_wallpaper)
                .into(imageView);
        return imageView;
    }
}
