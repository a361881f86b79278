/*
 * Renders checklist items as rows with a title and a checkbox image that shows whether each item
 * is done.
 */
package be.zalvitra.android.sda.rctools.old.checklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.old.model.CheckListItem;

import java.util.List;

public class CheckListItemAdapter extends ArrayAdapter<CheckListItem> {

	private List<CheckListItem> items;

	public CheckListItemAdapter(Context context, int textViewResourceId, List<CheckListItem> items) {
		// The resource id goes to ArrayAdapter, but getView inflates list_tools_item itself, so
		// rows use that layout whatever id is passed in.
		super(context, textViewResourceId, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) super.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_tools_item, null);
		}
		CheckListItem item = items.get(position);
		if (item != null) {
			TextView titleText = v.findViewById(R.id.liText);
			ImageView checkImage = v.findViewById(R.id.liImage);
			// Done items get the platform's checked checkbox drawable and the rest get the
			// unchecked one. Because both branches set the image, a recycled row drops the
			// previous item's state.
			if (item.isDone()) {
				checkImage.setImageResource(android.R.drawable.checkbox_on_background);
			} else {
				checkImage.setImageResource(android.R.drawable.checkbox_off_background);
			}
			titleText.setText(item.getTitle());
		}
		return v;
	}

}
