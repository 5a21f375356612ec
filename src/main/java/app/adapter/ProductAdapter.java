package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.AppUtil;
import app.resources2.ViewIds;

/**
 * The products of one store category: name, price in gold and picture; a product's description line is the store text that
 * its pDescriptionNo names in the product map.
 */
public class ProductAdapter extends BaseAdapter {
    private final Context context;
    private final int layout;
    private final ArrayList items;
    private final HashMap productMap;

    public ProductAdapter(Context context, int layout, ArrayList items, HashMap productMap) {
        this.context = context;
        this.layout = layout;
        this.items = items;
        this.productMap = productMap;
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return (JSONObject) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(layout, parent, false);
        JSONObject product = getItem(position);
        ((TextView) view.findViewById(ViewIds.tv_product)).setText(product.optString("product"));
        ((TextView) view.findViewById(ViewIds.tv_price)).setText(AppUtil.setComma(product.optString("gold", "0"), false, false));
        Object text = productMap.get(product.optString("pDescriptionNo"));
        ((TextView) view.findViewById(ViewIds.tv_product2)).setText(text instanceof JSONObject ? ((JSONObject) text).optString("text") : "");
        String url = product.optString("image");
        ImageView image = view.findViewById(ViewIds.iv_product);
        Glide.with(context).load(url.startsWith("http") ? url : "http://" + url).into(image);
        return view;
    }
}
