/*
 * Supplies list-style views for tag items. It inflates one layout per tag and keeps the TextView
 * in a TagViewHolder stored as the view's tag for reuse. By default each tag shows item.toString()
 * on a white rounded background with a fixed border color. Subclasses can override isShapeEnabled
 * to skip that styling and bindTag to add their own binding.
 */
package com.zenvania.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvania.live.R;
import com.framework.common.ShapeTools;

import java.util.List;

public class TagAdapter2<T> extends BaseAdapter {
    private Context context;
    private List<T> items;
    /**
     * Used unless the three-argument constructor supplies another layout. Any layout used must
     * contain a TextView with id tag_btn.
     */
    private int layoutId = R.layout.tagview;

    public TagAdapter2(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public TagAdapter2(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class TagViewHolder {
        public TextView tagText;
    }

    /**
     * Does nothing by default. It is called for every row after the default text and background
     * are set, so an override sees the styled view.
     */
    public void bindTag(TextView view, T data) {

    }


    /**
     * Returning false skips both the text and the background, leaving bindTag to fill the view.
     */
    public boolean isShapeEnabled() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        // A recycled view already has its holder in the tag, so only new views are inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);

            holder = new TagViewHolder();
            holder.tagText = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        T item = getItem(position);
        if (isShapeEnabled()) {
            holder.tagText.setText(item.toString());
            // A new background is built on every getView call, including for recycled views.
            ShapeTools.setBackgroundOfVersion(holder.tagText, new ShapeTools.Builder(context)
                    .setBorderColor(Color.parseColor("#7EA8E3"))
                    .setColor(Color.WHITE)
                    .setStrokeWith(0.4f)
                    .setRadius(10f).build()
            );
        }
        bindTag(holder.tagText, item);
        return convertView;
    }

}
