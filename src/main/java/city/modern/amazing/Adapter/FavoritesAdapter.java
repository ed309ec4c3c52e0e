/*
 * Lists favorite wallpapers in a RecyclerView, each cell with a thumbnail, a title, a delete icon
 * and a share icon. Tapping the thumbnail hands a navigation callback to the BaseActivity, which
 * opens the image, video or gif detail screen picked by Utils.checkWallpaperType. The delete icon
 * opens a confirmation dialog and, only on "Yes", reports the wallpaper to the
 * DeleteFavoriteListener. The adapter never removes the item from data itself, so the list changes
 * only if the listener's owner updates it and refreshes the adapter. Share builds a plain-text
 * message and launches the system chooser.
 */
package city.modern.amazing.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import city.modern.amazing.GlideApp;
import city.modern.amazing.R;
import city.modern.amazing.Utils.Utils;
import city.modern.amazing.action.ActionClickItem;
import city.modern.amazing.action.DeleteFavoriteListener;
import city.modern.amazing.activity.BaseActivity;
import city.modern.amazing.activity.GifWallpaperDetail;
import city.modern.amazing.activity.VideoWallpaperDetail2;
import city.modern.amazing.activity.WallpaperDetail;
import city.modern.amazing.model.Wallpaper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the wallpaper the user confirmed for removal; it is only called from showAlert's
     * positive button.
     */
    DeleteFavoriteListener deleteFavListener;
    private LayoutInflater inflater;
    List<Wallpaper> data = Collections.emptyList();
    Wallpaper current;
    private BaseActivity act;

    public FavoritesAdapter(BaseActivity bAct, List<Wallpaper> data, DeleteFavoriteListener deleteFavListener) {
        this.act = bAct;
        this.inflater = LayoutInflater.from(bAct);
        this.data = data;
        this.deleteFavListener = deleteFavListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_view_wallpaper, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final MyHolder myHolder = (MyHolder) viewHolder;
        final Wallpaper current = data.get(position);
        myHolder.textView.setText(current.wallName);

        // Glide is tied to the activity so loads follow its lifecycle; the same placeholder
        // drawable is shown while loading and on error.
        GlideApp.with(act)
                .load(current.wallURL)
                .error(R.drawable.ic_placeholder_wallpaper)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_placeholder_wallpaper)
                .into(myHolder.imageView);
        myHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Start a new activity with parameters. */
                act.actionItemClicked(new ActionClickItem() {
                    @Override
                    public void runClick() {
                        Intent intent;
                        int type = Utils.checkWallpaperType(data.get(position));
                        // 1 = single image wallpaper, 3 = video wallpaper, anything else = gif
                        if (type == 1) {
                            intent = new Intent(act, WallpaperDetail.class );
                        } else {
                            if (type == 3)
                                intent = new Intent(act, VideoWallpaperDetail2.class );
                            else
                                intent = new Intent(act, GifWallpaperDetail.class );
                        }

                        // No position extra and no request code are used here, so no result comes
                        // back to this adapter's activity from the detail screen.
                        intent.putExtra("wp_selected", data.get(position));
                        act.startActivity(intent);
                    }
                });

            }
        });
        try {
            // In this adapter the favorite slot is always given the delete drawable, which turns
            // it into the remove button.
            myHolder.imageViewFavorite.setImageDrawable(act.getResources().getDrawable(R.drawable.ic_delete));
        } catch (Exception e) {
        }

        myHolder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal always goes through the confirmation dialog rather than happening
                // directly on tap.
                showAlert(position);
            }
        });
        myHolder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is share_text, app_name, " app by ", dev and a blank line, followed
                // by the name and URL on separate lines. For example, name "Sunset" with URL u
                // ends in "\n\nSunset\nu".
                String shareBody = act.getString(R.string.share_text) + " " + act.getString(R.string.app_name) + " app by " + act.getString(R.string.dev) + ": \n\n" +
                        data.get(position).wallName + "\n" + data.get(position).wallURL;
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser makes the app picker appear each time instead of reusing a default
                // app.
                act.startActivity(Intent.createChooser(sharingIntent, "Share myapplication via:"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView, imageViewFavorite, imageShare;
        TextView textView;
        boolean favorite = false;

        public MyHolder(View itemView) {
            super(itemView);
            imageShare = itemView.findViewById(R.id.wallpaperShare);
            imageView = itemView.findViewById(R.id.wallpaperThumb);
            imageViewFavorite = itemView.findViewById(R.id.wallpaperFavorite);
            textView = itemView.findViewById(R.id.wallpaperTitle);
        }
    }

    /**
     * to confirm before delete it from the favorite wallpapers.
     *
     * @param position position of the wallpaper in the list
     */
    private void showAlert(final int position) {
        // The dialog body is a custom layout whose messageDelete TextView carries the question. It
        // is inflated with a null parent because the dialog supplies its own container.
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.text_dialog, null);
        TextView messageDetails = view.findViewById(R.id.messageDelete);
        messageDetails.setText("Do you want to remove it from favorites wallpapers");
        AlertDialog.Builder adb = new AlertDialog.Builder(act);
        adb.setTitle("Remove from favorites wallpapers");
        adb.setView(view);
        // Not cancelable, so Back or a tap outside cannot dismiss it; the user must choose No or
        // Yes.
        adb.setCancelable(false);
        adb.setNegativeButton("No", new AlertDialog.OnClickListener() {
            // "No" does nothing beyond the dialog's own dismissal.
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        adb.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Uses the position captured at bind time, so it reads whatever item sits at that
                // index in data when Yes is pressed.
                deleteFavListener.onDeleted(data.get(position));
            }
        });
        adb.create().show();
    }
}
