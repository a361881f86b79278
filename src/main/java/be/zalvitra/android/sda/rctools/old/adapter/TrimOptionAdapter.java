/*
 * Binds TrimOption entries to rows of three text views in a ListView, reusing rows the list
 * recycles and inflating a new row only when none is offered.
 */
package be.zalvitra.android.sda.rctools.old.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.old.model.TrimOption;

import java.util.List;

public class TrimOptionAdapter extends ArrayAdapter<TrimOption> {

    /**
     * This is the same list reference given to the superclass, so getView reads the same entries
     * that ArrayAdapter counts.
     */
    private List<TrimOption> items;

    public TrimOptionAdapter(Context context, List<TrimOption> items) {
        super(context, R.layout.list_item_trim_option, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A null convertView means no recycled row is available. Inflating with a null parent
        // ignores the layout parameters of the layout's root.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) super.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_trim_option, null);
        }
        TrimOption item = items.get(position);
        // A null entry skips binding, and the row is returned as it was inflated or recycled.
        if (item != null) {
            TextView textViewFeature = v.findViewById(R.id.textView1);
            TextView textViewManeuvre = v.findViewById(R.id.textView2);
            TextView textViewObservation = v.findViewById(R.id.textView3);

            textViewFeature.setText(item.getFeature());
            textViewManeuvre.setText(item.getManeuvre());
            textViewObservation.setText(item.getObservation());
        }
        return v;
    }
}
