package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.util.ArrayList;

import app.db.AdHolder;
import app.resources2.ViewIds;
import callback.ItemClickListener;

/**
 * The store's category grid: each JSONObject is a category tile (its name and picture), an AdHolder is the ad that spans the
 * row (view type 7001). Taps on a tile go to the click listener with the tile's position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_AD = 7001;
    private final int layout;
    private final ArrayList items;
    private ItemClickListener listener;

    public CategoryAdapter(int layout, ArrayList items) {
        this.layout = layout;
        this.items = items;
    }

    public void setOnItemClick(ItemClickListener listener) {
        this.listener = listener;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof AdHolder ? VIEW_AD : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == VIEW_AD ? new FrameLayout(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (viewType == VIEW_AD)
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof AdHolder) {
            View ad = ((AdHolder) item).view;
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (ad != null) {
                if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
                frame.addView(ad);
            }
            return;
        }
        JSONObject category = (JSONObject) item;
        ((TextView) holder.itemView.findViewById(ViewIds.tv_category)).setText(category.optString("category"));
        String url = category.optString("image");
        ImageView image = holder.itemView.findViewById(ViewIds.iv_category);
        Glide.with(image.getContext()).load(url.startsWith("http") ? url : "http://" + url).into(image);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v, holder.getAdapterPosition());
        });
    }
}
