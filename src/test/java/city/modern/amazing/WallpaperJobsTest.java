/*
 * Robolectric tests of the wallpaper screens, driven by taps on real list items after an offline
 * launch, so no ad delays any tap. Each test starts on the main screen with the first bundled
 * category. It opens screens from the intents that the taps start and answers confirmation dialogs
 * through answerYes. Helpers idle the main looper before looking up views, so RecyclerView has
 * bound its items.
 */
package city.modern.amazing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import city.modern.amazing.Adapter.CategoryAdapter;
import city.modern.amazing.Utils.HelperPref;
import city.modern.amazing.Utils.Utils;
import city.modern.amazing.activity.CategoryDetail;
import city.modern.amazing.activity.GifWallpaperDetail;
import city.modern.amazing.activity.MainActivity;
import city.modern.amazing.activity.SplashActivity;
import city.modern.amazing.activity.VideoWallpaperDetail2;
import city.modern.amazing.activity.WallpaperDetail;
import city.modern.amazing.model.Category;
import city.modern.amazing.model.Wallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Browse, open, favour, delete, share and the detail screens, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    /** The detail screen of an image, a gif and a video, the order of each category's wallpapers. */
    private static final Class<?>[] SCREENS = {WallpaperDetail.class, GifWallpaperDetail.class, VideoWallpaperDetail2.class};
    /**
     * The main screen from the launch, kept so its favourites list can be checked after other
     * screens change storage.
     */
    private MainActivity main;
    /**
     * The first bundled category; its three wallpapers are an image, a gif and a video.
     */
    private Category category;

    /** Offline, the launcher goes straight on to the main screen with no ads. */
    @Before
    public void launch() {
        // Offline, the launcher saves no config, so actionItemClicked runs every tap at once.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main screen is built from the intent the launcher started.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        category = ((CategoryAdapter) list(main, R.id.listCategories).getAdapter()).data.get(0);
    }

    private static RecyclerView list(Activity activity, int id) {
        // Idled first, so pending layout and adapter binding have run before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private static View tap(Activity activity, int listId, int position, int viewId) {
        // Throws if the position has no bound holder, for example when it is offscreen.
        View view = list(activity, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Presses the positive button of the newest dialog, then runs what that posts.
     */
    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CategoryDetail openCategory() {
        tap(main, R.id.listCategories, 0, R.id.wallpaperThumb);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryDetail.class, intent).setup().get();
    }

    private static int favorites(MainActivity main) {
        return list(main, R.id.listFavorites).getAdapter().getItemCount();
    }

    @Test
    public void categoryTapOpensItsWallpapers() {
        CategoryDetail detail = openCategory();
        assertEquals(category.name, detail.getTitle());
        // The first category holds three wallpapers.
        assertEquals(3, list(detail, R.id.listWallpapers).getAdapter().getItemCount());
    }

    @Test
    public void wallpaperTapOpensTheDetailOfItsType() {
        CategoryDetail detail = openCategory();
        for (int i = 0; i < 3; i++) {
            tap(detail, R.id.listWallpapers, i, R.id.wallpaperThumb);
            Intent intent = shadowOf(detail).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            assertEquals(category.wallpapers.get(i).wallURL, ((Wallpaper) intent.getSerializableExtra("wp_selected")).wallURL);
        }
        // The video tap, last in the loop, leaves this toast from CategoryDetail's hook.
        assertEquals("Loading video wallpaper...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOnThenOffReloadsTheMainFavourites() {
        CategoryDetail detail = openCategory();
        // The heart tap opens a dialog; answering yes stores the favourite and swaps the mark.
        ImageView mark = (ImageView) tap(detail, R.id.listWallpapers, 0, R.id.wallpaperFavorite);
        answerYes();
        assertEquals(category.wallpapers.get(0).wallId, HelperPref.getListFavorites().get(0).wallId);
        assertEquals(R.drawable.ic_favorite_true, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // The main screen was updated through the "KEY" broadcast without being touched.
        assertEquals(1, favorites(main));

        // Tapping the same heart again removes the favourite, after the same confirmation.
        tap(detail, R.id.listWallpapers, 0, R.id.wallpaperFavorite);
        answerYes();
        assertEquals(R.drawable.ic_favorite_false, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(0, HelperPref.getListFavorites().size());
        assertEquals(0, favorites(main));
    }

    @Test
    public void favouriteTapOpensItsDetailAndDeleteAsksThenRemovesIt() {
        // Saved before a new main screen is built, so that screen's first load shows it.
        HelperPref.addFavs(category.wallpapers.get(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.listFavorites, 0, R.id.wallpaperThumb);
        // Item 1 is the gif, so its detail screen is GifWallpaperDetail.
        assertEquals(GifWallpaperDetail.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, R.id.listFavorites, 0, R.id.wallpaperFavorite);
        // The delete tap only asks; the list keeps its item until yes.
        assertEquals("asks first", 1, favorites(main));
        answerYes();
        assertEquals(0, favorites(main));
        assertEquals(0, HelperPref.getListFavorites().size());
    }

    @Test
    public void shareSendsTheWallpapersNameAndAddress() {
        CategoryDetail detail = openCategory();
        // Sharing the video item starts a chooser that wraps ACTION_SEND.
        tap(detail, R.id.listWallpapers, 2, R.id.wallpaperShare);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        Wallpaper wallpaper = category.wallpapers.get(2);
        // The text holds the app name and ends with the name, a newline and the URL.
        assertTrue(text, text.contains(main.getString(R.string.app_name)) && text.endsWith(wallpaper.wallName + "\n" + wallpaper.wallURL));
    }

    @Test
    public void detailScreensShowTheGivenWallpaper() {
        for (int i = 0; i < 3; i++) {
            Wallpaper wallpaper = category.wallpapers.get(i);
            Activity detail = Robolectric.buildActivity((Class<? extends Activity>) SCREENS[i],
                    new Intent().putExtra("wp_selected", wallpaper)).setup().get();
            assertEquals(wallpaper.wallName, detail.getTitle());
            // The content view's child is the RelativeLayout root, and the root's first child is
            // the wallpaper view.
            View view = ((RelativeLayout) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            // The video screen is checked by its URI and the image screens by any drawable; the
            // placeholder is enough.
            if (i == 2)
                assertEquals(wallpaper.wallURL, shadowOf((VideoView) view).getVideoURIString());
            else
                assertTrue(((ImageView) view).getDrawable() != null);
        }
    }

    @Test
    public void wallpaperTypeIsToldFromTheAddress() {
        // "c.JPG" gives 1 after lowercasing, "c.gif" gives 2, and "c.mp4?dl=1" gives 3 once the
        // query is dropped.
        String[] addresses = {"https://a.b/c.JPG", "https://a.b/c.gif", "https://a.b/c.mp4?dl=1"};
        for (int i = 0; i < 3; i++) {
            Wallpaper wallpaper = new Wallpaper();
            wallpaper.wallURL = addresses[i];
            assertEquals(i + 1, Utils.checkWallpaperType(wallpaper));
        }
    }
}
