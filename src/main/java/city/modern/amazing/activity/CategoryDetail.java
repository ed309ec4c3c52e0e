/*
 * Lists one category's wallpapers in a two-column grid, taken from the Category serialised into
 * the intent. It passes itself to WallpaperAdapter as the hook run before a video wallpaper opens,
 * which here shows a toast.
 */
package city.modern.amazing.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.modern.amazing.Adapter.WallpaperAdapter;
import city.modern.amazing.R;
import city.modern.amazing.Utils.ActionClickWallpaper;
import city.modern.amazing.model.Category;

/**
 * The wallpapers of the category given under "category_key".
 */
public class CategoryDetail extends BaseActivity implements ActionClickWallpaper {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The extra is required; without it category is null and the next line throws.
        Category category = (Category) getIntent().getSerializableExtra("category_key");
        setTitle(category.name);
        RecyclerView listWallpapers = findViewById(R.id.listWallpapers);
        listWallpapers.setLayoutManager(new GridLayoutManager(this, 2));
        listWallpapers.setAdapter(new WallpaperAdapter(this, category.wallpapers, this));
        // The banner goes into the layout's own container, which either network can fill.
        showBanner((LinearLayout) findViewById(R.id.adsContainer));
    }

    @Override
    public void doActionBefore() {
        Toast.makeText(this, "Loading video wallpaper...", Toast.LENGTH_SHORT).show();
    }
}
