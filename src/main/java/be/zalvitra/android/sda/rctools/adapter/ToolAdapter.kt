/*
 * Shows a fixed list of LegacyView entries as text rows in a RecyclerView and reports the tapped
 * entry to the given listener. RecyclerView inflates text_row_item through onCreateViewHolder and
 * then calls onBindViewHolder for each position. onBindViewHolder resolves the entry's title
 * string resource and attaches the click handler. getItemCount limits positions to the list size.
 */
package be.zalvitra.android.sda.rctools.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.zalvitra.android.sda.rctools.R
import be.zalvitra.android.sda.rctools.framework.LegacyView

class ToolAdapter(
    private val dataSet: List<LegacyView>,
    private val onSelectListener: OnSelectListener
) : RecyclerView.Adapter<ToolAdapter.ViewHolder>() {

    interface OnSelectListener {
        fun onSelected(item: LegacyView)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.textView)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.text_row_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = dataSet[position]
        viewHolder.textView.text = viewHolder.itemView.context.getString(item.titleResourceId)
        // The listener is replaced on every bind, so a recycled row reports the item it shows now,
        // not the one it held before.
        viewHolder.itemView.setOnClickListener {
            onSelectListener.onSelected(item)
        }
    }

    override fun getItemCount() = dataSet.size

}
