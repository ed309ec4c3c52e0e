/*
 * Main screen: a two-column grid of categories parsed from the bundled raw JSON, above a vertical
 * list of favourites read from preferences. loadFavorites rebuilds the favourites adapter whole on
 * creation, on each local "KEY" broadcast and after a delete through onDeleted. The receiver is
 * registered in onCreate and unregistered in onDestroy, so changes made on other screens reach
 * this list while the screen is alive.
 */
package city.modern.amazing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.modern.amazing.Adapter.CategoryAdapter;
import city.modern.amazing.Adapter.FavoritesAdapter;
import city.modern.amazing.R;
import city.modern.amazing.Utils.HelperPref;
import city.modern.amazing.action.DeleteFavoriteListener;
import city.modern.amazing.model.Category;
import city.modern.amazing.model.Wallpaper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The categories, shipped in res/raw/wallpapers.json, above the saved favourites.
 */
public class MainActivity extends BaseActivity implements DeleteFavoriteListener {
    private RecyclerView listFavorites;

    /* WallpaperAdapter sends "KEY" when a favourite is added or removed. */
    private final BroadcastReceiver favoritesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadFavorites();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Parsed by Gson on each onCreate; JSON field names must match the Category and Wallpaper
        // fields.
        List<Category> categories = new Gson().fromJson(
                new InputStreamReader(getResources().openRawResource(R.raw.wallpapers)),
                new TypeToken<List<Category>>() {}.getType());
        RecyclerView listCategories = findViewById(R.id.listCategories);
        listCategories.setLayoutManager(new GridLayoutManager(this, 2));
        listCategories.setAdapter(new CategoryAdapter(this, categories, this));
        listFavorites = findViewById(R.id.listFavorites);
        listFavorites.setLayoutManager(new LinearLayoutManager(this));
        // Loaded before the receiver is registered, so the first list shows without waiting for a
        // broadcast.
        loadFavorites();
        LocalBroadcastManager.getInstance(this).registerReceiver(favoritesReceiver, new IntentFilter("KEY"));
        showBanner((LinearLayout) findViewById(R.id.adsContainer));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoritesReceiver);
        super.onDestroy();
    }

    private void loadFavorites() {
        // A new adapter each time, so the list always mirrors what is stored.
        listFavorites.setAdapter(new FavoritesAdapter(this, HelperPref.getListFavorites(), this));
    }

    @Override
    public void onDeleted(Wallpaper wallpaper) {
        // Removes every favourite with the same wallId, then redraws from the saved list.
        HelperPref.removeFavs(wallpaper);
        loadFavorites();
    }
}
