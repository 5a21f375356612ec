/*
 * Renders CashItem rows as single labels whose styling depends on whether a fixed balance covers
 * each item's cash amount. getView reuses recycled rows through a TextViewHolder kept in the view
 * tag. It fetches the item through the overridden getItem. Affordable items get black text on the
 * yellow round background; others get the cancel color on the disabled background. The balance is
 * captured once at construction, so a changed balance needs a new adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.db.CashItem;
import app.resources2.ColorRes;
import app.resources2.DrawableIds;
import app.resources2.ViewIds;

import java.util.ArrayList;

public class CashArrayAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final int balance;
    private final int layoutRes;
    private final ArrayList items;


    public CashArrayAdapter(final Context context, int balance, final int layoutRes, final ArrayList<CashItem> items) {
        super(context, layoutRes, items);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.balance = balance;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder textViewHolder;
        // A new row is inflated only when no recycled view is offered; storing the holder as the
        // tag lets later calls skip findViewById.
        if(convertView == null) {
            convertView = inflater.inflate(layoutRes, null);

            textViewHolder = new TextViewHolder();
            textViewHolder.label = convertView.findViewById(ViewIds.tv_text);

            convertView.setTag(textViewHolder);
        }
        else {
            textViewHolder = (TextViewHolder)convertView.getTag();
        }

        final CashItem item = getItem(position);
        if(item != null) {
            try {
                // Equal amounts count as affordable: with balance 500 and cash 500 the row gets
                // the yellow style.
                if(balance >= item.getCash()) {
                    textViewHolder.label.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                    textViewHolder.label.setBackground(ContextCompat.getDrawable(context, DrawableIds.round_yello));
                }
                else {
                    textViewHolder.label.setTextColor(ContextCompat.getColor(context, ColorRes.btn_b_cancel));
                    textViewHolder.label.setBackground(ContextCompat.getDrawable(context, DrawableIds.round_disable));
                }

                textViewHolder.label.setText(item.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    @Override
    public CashItem getItem(int position) {
        try {
            // An out-of-range position or a non-CashItem element is caught here and yields null,
            // so getView skips filling and the row keeps whatever a recycled view last showed.
            CashItem item = (CashItem)items.get(position);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    class TextViewHolder {
        TextView label;
    }
}
