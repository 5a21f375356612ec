/*
 * Spinner adapter that shows ad items by name, using one layout for the closed spinner and another
 * for drop-down rows. The list is stored as passed, not copied, and may be null.
 */
package app.offerwall.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import res.LayoutRes;
import res.IdRes;

import kr.co.cyvevia.sdk.offerwall.core.models.AdItem;

///////////////////////////////////////////////////////////////////////////////////////////
// 광고상품 항목 스피너 어댑터
///////////////////////////////////////////////////////////////////////////////////////////
public class AdItemSpinnerAdapter extends BaseAdapter {
    /**
     * When null, getCount reports 0.
     */
    public List<AdItem> items;
    public LayoutInflater inflater;

    // 생성자
    public AdItemSpinnerAdapter(Context context, List<AdItem> items) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws if items is null or the position is out of range.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused; a new row is inflated only when none is given.
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.custom_widget_combobox_spinner_dropdown, parent, false);
        }

        // Unlike getView, this reads items without a null check.
        String adName = this.items.get(position).getAdName();
        TextView spinnerText = convertView.findViewById(IdRes.spinnerText);
        spinnerText.setText(adName);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.custom_widget_combobox_spinner_normal, parent, false);
        }

        // With no list, the view is returned without its text being set.
        if (this.items != null) {
            String adName = this.items.get(position).getAdName();
            TextView spinnerText = convertView.findViewById(IdRes.spinnerText);
            spinnerText.setText(adName);
        }

        return convertView;
    }
}
