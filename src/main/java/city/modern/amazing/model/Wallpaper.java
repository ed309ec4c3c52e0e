/*
 * One wallpaper; wallId identifies it among favourites, and wallURL decides its type.
 */
package city.modern.amazing.model;

import java.io.Serializable;

public class Wallpaper implements Serializable {
    public int wallId;
    public String wallName;
    public String wallURL;
}
