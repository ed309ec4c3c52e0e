/*
 * A named group of wallpapers with a cover image, filled by Gson and serialisable into intents.
 */
package city.modern.amazing.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {
    public String name;
    public String imageURL;
    public List<Wallpaper> wallpapers;
}
