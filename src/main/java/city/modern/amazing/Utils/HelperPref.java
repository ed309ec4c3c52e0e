/*
 * Keeps the favourite wallpapers as one JSON array string under a single preferences key. Each add
 * or remove reads the whole list, changes it and writes the whole list back. init must have run
 * first, or the static preferences field is still null when these calls use it.
 */
package city.modern.amazing.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import city.modern.amazing.model.Wallpaper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The favourite wallpapers, kept as Gson JSON in SharedPreferences. init is called once a screen
 * starts, before the adapters use the static calls.
 */
public class HelperPref {
    private static final String KEY_FAVORITES = "favorites";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("wallpaper-favorites", Context.MODE_PRIVATE);
    }

    public static List<Wallpaper> getListFavorites() {
        // An absent key reads as "[]", so a fresh install yields an empty list rather than null.
        return new Gson().fromJson(preferences.getString(KEY_FAVORITES, "[]"),
                new TypeToken<List<Wallpaper>>() {}.getType());
    }

    /**
     * Appends without checking, so adding the same wallpaper twice stores two entries.
     */
    public static void addFavs(Wallpaper wallpaper) {
        List<Wallpaper> favorites = getListFavorites();
        favorites.add(wallpaper);
        save(favorites);
    }

    public static void removeFavs(Wallpaper wallpaper) {
        List<Wallpaper> favorites = getListFavorites();
        // Matches by wallId only, so every entry with that id goes, duplicates included, whatever
        // its name or URL.
        favorites.removeIf(wp -> wp.wallId == wallpaper.wallId);
        save(favorites);
    }

    private static void save(List<Wallpaper> favorites) {
        // commit writes before returning, so the next getListFavorites reads the saved list.
        preferences.edit().putString(KEY_FAVORITES, new Gson().toJson(favorites)).commit();
    }
}
