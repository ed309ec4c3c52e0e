/*
 * Shows wallpapers in a RecyclerView where each cell has a thumbnail, a title, a favorite toggle
 * and a share button. Favorite state comes from a list fetched once from HelperPref in the
 * constructor and is then tracked per holder in MyHolder.favorite. Confirming the toggle dialog
 * writes the change through HelperPref, swaps the icon and sends a local "KEY" broadcast so other
 * screens can react. Tapping a thumbnail passes a callback to the BaseActivity that starts the
 * matching detail screen for a result, with the list position attached. ActionClickWallpaper is
 * notified just before a video detail screen opens.
 */
package city.modern.amazing.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import city.modern.amazing.GlideApp;
import city.modern.amazing.R;
import city.modern.amazing.Utils.ActionClickWallpaper;
import city.modern.amazing.Utils.HelperPref;
import city.modern.amazing.Utils.Utils;
import city.modern.amazing.action.ActionClickItem;
import city.modern.amazing.activity.BaseActivity;
import city.modern.amazing.activity.GifWallpaperDetail;
import city.modern.amazing.activity.VideoWallpaperDetail2;
import city.modern.amazing.activity.WallpaperDetail;
import city.modern.amazing.model.Wallpaper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    public List<Wallpaper> data = Collections.emptyList();
    /**
     * Fetched from HelperPref once in the constructor and never reassigned here, so bind-time
     * favorite checks depend on what this list holds.
     */
    private List<Wallpaper> listFavs;
    private BaseActivity act;
    /**
     * Hook called only for video wallpapers, before the video detail intent is created.
     */
    private ActionClickWallpaper actionClickWallpaper;

    /**
     * Obtained once from the activity and used only to announce favorite changes.
     */
    LocalBroadcastManager localBroadcastManager;

    public WallpaperAdapter(BaseActivity bAct, List<Wallpaper> data, ActionClickWallpaper actionClickWallpaper) {
        this.act = bAct;
        this.inflater = LayoutInflater.from(bAct);
        this.data = data;
        this.actionClickWallpaper = actionClickWallpaper;
        this.listFavs = HelperPref.getListFavorites();
        localBroadcastManager = LocalBroadcastManager.getInstance(bAct);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_view_wallpaper, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final MyHolder holder = (MyHolder) viewHolder;
        final Wallpaper current = data.get(position);
        holder.textView.setText(current.wallName);


        // Loads the thumbnail tied to the activity's lifecycle, with the same drawable shown while
        // loading and on error.
        GlideApp.with(act)
                .load(current.wallURL)
                .error(R.drawable.load)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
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
                            intent = new Intent(act, WallpaperDetail.class);
                        } else {
                            if (type == 3) {
                                // Runs before the intent is built and only on the video branch;
                                // image and gif clicks skip it.
                                actionClickWallpaper.doActionBefore();
                                intent = new Intent(act, VideoWallpaperDetail2.class);
                            } else
                                intent = new Intent(act, GifWallpaperDetail.class);
                        }

                        intent.putExtra("wp_selected", data.get(position));
                        // The position extra and request code 0 let the host activity's
                        // onActivityResult map a returned result back to this row.
                        intent.putExtra("position", position);
                        act.startActivityForResult(intent, 0);
                    }
                });

            }
        });

        // When listFavs is null this whole block is skipped, leaving holder.favorite and the icon
        // as they were after inflation or a previous bind.
        if (listFavs != null) {
            try {
                // Both branches set the flag and the icon because holders are recycled. A holder
                // last bound to a favorite must be reset to false for a row that is not one.
                if (isFavsWallpaper(data.get(position))) {
                    holder.favorite = true;
                    holder.imageViewFavorite.setImageDrawable(act.getResources()
                            .getDrawable(R.drawable.ic_favorite_true));
                } else {
                    holder.favorite = false;
                    holder.imageViewFavorite.setImageDrawable(act.getResources()
                            .getDrawable(R.drawable.ic_favorite_false));
                }
            } catch (Exception e) {
            }
        }

        holder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* method of target sharing
                 */
                String shareBody = act.getString(R.string.share_text) + " " + act.getString(R.string.app_name) + " app by " + act.getString(R.string.dev) + ": \n\n" +
                        data.get(position).wallName + "\n" + data.get(position).wallURL;
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                /**
                 * Launch the recipient chooser
                 */
                act.startActivity(Intent.createChooser(sharingIntent, "Share myapplication via:"));
            }
        });

        holder.imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Ask for confirmation before adding to or removing from favorites
                 */

                LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.text_dialog, null);
                TextView messageDetails = view.findViewById(R.id.messageDelete);
                // holder.favorite, not listFavs, decides both the wording and the action. A toggle
                // made earlier on this holder is therefore reflected even though listFavs is not
                // re-read.
                if (holder.favorite) {
                    messageDetails.setText("Do you want remove it from favorites wallpapers");
                } else {
                    messageDetails.setText("Do you want add if to favorites wallpapers");
                }
                AlertDialog.Builder adb = new AlertDialog.Builder(act);
                if (holder.favorite) {
                    adb.setTitle("Remove from favorites wallpapers");
                } else {
                    adb.setTitle("Add to favorite wallpapers");
                }
                adb.setView(view);
                // Not cancelable, so the dialog closes only through No or Yes.
                adb.setCancelable(false);
                adb.setNegativeButton("No", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                adb.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes flips the state. If favorite is true it calls removeFavs, shows the
                        // outline icon and sets false; if false it calls addFavs, shows the filled
                        // icon and sets true. The toast and broadcast follow either branch.
                        if (holder.favorite) {
                            holder.imageViewFavorite.setImageDrawable(act.getResources().getDrawable(R.drawable.ic_favorite_false));
                            HelperPref.removeFavs(data.get(position));
                            holder.favorite = false;
                        } else {
                            HelperPref.addFavs(data.get(position));
                            holder.imageViewFavorite.setImageDrawable(act.getResources().getDrawable(R.drawable.ic_favorite_true));
                            holder.favorite = true;
                        }
                        Toast.makeText(act, "Operation done Successfully", Toast.LENGTH_SHORT).show();
                        // Only receivers registered with this app's LocalBroadcastManager for
                        // action "KEY" are notified.
                        sendFavoritesChangedBroadcast();
                    }
                });
                AlertDialog alertDialog = adb.create();
                alertDialog.show();
                // getButton is read after show() because AlertDialog creates its buttons only when
                // shown; before that it returns null.
                Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btnNegative.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Linear scan matching by wallId: returns true at the first match and false when listFavs is
     * empty. It needs a non-null listFavs, which the guard in onBindViewHolder ensures.
     */
    private boolean isFavsWallpaper(Wallpaper current) {
        for (Wallpaper wp : listFavs) {
            if (wp.wallId == current.wallId) {
                return true;
            }
        }
        return false;
    }

    private void sendFavoritesChangedBroadcast() {
        // Carries only the action string, with no extras, so receivers learn that favorites
        // changed but not which wallpaper changed.
        Intent intent = new Intent("KEY");
        localBroadcastManager.sendBroadcast(intent);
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
            imageView = itemView.findViewById(R.id.wallpaperThumb);
            imageViewFavorite = itemView.findViewById(R.id.wallpaperFavorite);
            imageShare = itemView.findViewById(R.id.wallpaperShare);
            textView = itemView.findViewById(R.id.wallpaperTitle);
        }
    }
}
