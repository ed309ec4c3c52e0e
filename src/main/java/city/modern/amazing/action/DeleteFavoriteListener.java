/*
 * Callback to remove one favourite; MainActivity deletes it from preferences and reloads its list.
 */
package city.modern.amazing.action;

import city.modern.amazing.model.Wallpaper;

public interface DeleteFavoriteListener {
    void onDeleted(Wallpaper wallpaper);
}
