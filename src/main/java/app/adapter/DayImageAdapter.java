/*
 * Shows an array of drawable resource ids as row_day rows, one image per entry, with the position
 * doubling as the item id.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class DayImageAdapter extends BaseAdapter {

	private Context context;

	private int[] dayImages;

	public DayImageAdapter(Context context, int[] dayImages) {
		this.context = context;
		this.dayImages = dayImages;
	}

	@Override
	public int getCount() {
		return dayImages.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer.
		return dayImages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(app.resources2.LayoutRes.row_day, null);
		}
		// Errors such as a missing iv_day view are only logged, and the row keeps its previous
		// image.
		try {
			ImageView dayImage = view.findViewById(app.resources2.ViewIds.iv_day);
			dayImage.setImageResource(dayImages[position]);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
