/*
 * Binds a list of Category objects into RecyclerView cells that show a thumbnail and a title,
 * loading each image through Glide. Tapping a thumbnail opens CategoryDetail for that category
 * with startActivityForResult on the supplied BaseActivity. The result therefore returns to that
 * activity, not to the Context used for inflation and image loading.
 */
package city.modern.amazing.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import city.modern.amazing.GlideApp;
import city.modern.amazing.R;
import city.modern.amazing.activity.BaseActivity;
import city.modern.amazing.activity.CategoryDetail;
import city.modern.amazing.model.Category;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this default with the caller's list. The adapter reads that list
     * but never changes it, so item count and binding follow whatever the caller puts in it.
     */
    public List<Category> data = Collections.emptyList();
    /**
     * Overwritten on every bind with the item at that position, so it only holds the most recently
     * bound category.
     */
    Category current;
    private Context context;
    public BaseActivity act;
    public CategoryAdapter(Context context, List<Category> data, BaseActivity bAct) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.act = bAct;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent to get its layout params but not attached, because
        // RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_view_category, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;
        current = data.get(position);
        holder.textView.setText(current.name);
        // The same drawable shows while loading and on error, and both decoded and source data are
        // cached on disk.
        GlideApp.with(context).load(current.imageURL)
                .error(R.drawable.load)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Start a new activity with parameters. */
                Category category = data.get(position);
                Intent intent=new Intent(context, CategoryDetail.class);
                // The Category travels as an extra under "category_key", so it must be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("category_key",category);
                // Request code 1 lets the hosting activity's onActivityResult recognise the result
                // coming back from CategoryDetail.
                act.startActivityForResult(intent, 1);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.wallpaperThumb);
            textView = itemView.findViewById(R.id.wallpaperTitle);
        }
    }
}
