package city.modern.amazing;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Registers the app's Glide module so that the generated GlideApp API is available.
 */

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
