/*
 * Backs a ListView from a list given by the caller, keeping that list object itself rather than a
 * copy. Every row comes from one layout with a single TextView, and rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.fenrebex.hreducation.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrebex.hreducation.R;

import java.util.List;

/**
 * One text per row. The row shows getText of its item, which is the item itself for a list of
 * strings; the other list adapters override getText.
 */
public class ListViewAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public ListViewAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    protected String getText(T item) {
        // String.valueOf turns a null item into the text "null" rather than throwing.
        return String.valueOf(item);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place, not its item, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its TextView looked up; a recycled row brings its
        // holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_layout_of_center_list, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // The text is set on every call, since a recycled row still shows the item it had before.
        viewHolder.textView.setText(getText(list.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
