/*
 * Classifies a wallpaper by the file extension in its URL, ignoring letter case and any query or
 * fragment.
 */
package city.modern.amazing.Utils;

import java.util.Locale;

import city.modern.amazing.model.Wallpaper;

public class Utils {
    /**
     * 1 = single image wallpaper, 2 = gif, 3 = video, told from the wallpaper's address.
     */
    public static int checkWallpaperType(Wallpaper wallpaper) {
        // "c.mp4?dl=1" splits to "c.mp4", giving 3; "c.JPG" lowers to "c.jpg", giving 1. A null
        // wallURL throws here.
        String path = wallpaper.wallURL.toLowerCase(Locale.ROOT).split("[?#]")[0];
        if (path.endsWith(".gif"))
            return 2;
        if (path.endsWith(".mp4") || path.endsWith(".webm") || path.endsWith(".3gp"))
            return 3;
        return 1;
    }
}
