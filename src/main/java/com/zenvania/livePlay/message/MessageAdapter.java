/*
 * Backs a list view of message strings, rendering each entry as HTML in one TextView per row.
 * setData replaces the list and triggers a refresh. Rows are recycled through a ViewHolder stored
 * as the view's tag.
 */
package com.zenvania.livePlay.message;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvania.live.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;

    private ViewHolder holder;

    public MessageAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when setData
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its TextView in the tag. A recycled row reads
        // the cached holder back, which skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_messageadapter, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tvcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Html.fromHtml parses each entry, so markup such as bold tags shows as styling instead of
        // literal text.
        holder.textView.setText(Html.fromHtml(data.get(position)));
        return convertView;
    }

    private final class ViewHolder {
        TextView textView;
    }
}
