/*
 * Shows TagMemuBean tags as toggleable text chips. Callers flip a tag with toggleSelect, and
 * getView paints selected tags as filled chips in the app's blue and the others as white chips
 * with blue text and border. Subclasses can override isTagNameVisible, and also convertTag, which
 * runs last for each view.
 */
package com.zenvania.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvania.data.bean.area.TagMemuBean;
import com.zenvania.live.R;
import com.framework.common.ShapeTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签的承载类
 */

public class TagAdapter extends BaseAdapter {
    private List<TagMemuBean> tags;
    /**
     * Selection is tested by equals on TagMemuBean, and getSelectedTags returns this same list, so
     * a caller that changes it changes the adapter's state.
     */
    private List<TagMemuBean> selectedTags = new ArrayList<>();
    private Context context;
    private int layoutId = R.layout.tagview;
    private int selectedColor;

    public TagAdapter(Context context,List<TagMemuBean> tags,int layoutId) {
        this.context = context;
        this.tags = tags;
        this.layoutId = layoutId;
        this.selectedColor = this.context.getResources().getColor(R.color.app_blue);
    }

    public TagMemuBean getTagAt(int position) {
        return tags.get(position);
    }

    public void convertTag(TextView view,TagMemuBean memuBean) {

    }

    /**
     * Calling twice with an equal tag selects it and then deselects it; the view only changes when
     * the list is redrawn, for example after notifyDataSetChanged.
     */
    public void toggleSelect(TagMemuBean tagMemuBean) {
        if (selectedTags.contains(tagMemuBean)) {
            selectedTags.remove(tagMemuBean);
        } else {
            selectedTags.add(tagMemuBean);
        }
    }

    public boolean isTagNameVisible() {
        return true;
    }

    public List<TagMemuBean> getSelectedTags() {
        return selectedTags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTagAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when tags are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(layoutId,null);
            viewHolder = new ViewHolder();
            viewHolder.tagText = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TagMemuBean tagAt = getTagAt(position);
        if (isTagNameVisible()) {
            // The background set here is replaced by the selection branch below, so the chip
            // always ends up with either the selected or the unselected style.
            viewHolder.tagText.setText(tagAt.toString());
            ShapeTools.setBackgroundOfVersion(viewHolder.tagText, new ShapeTools.Builder(context).setBorderColor(Color.parseColor("#7EA8E3")).setColor(Color.WHITE).setRadius(10).setStrokeWith(0.4f).build());
        }

        if (selectedTags.contains(tagAt)) {
            viewHolder.tagText.setTextColor(Color.WHITE);
            ShapeTools.setBackgroundOfVersion(viewHolder.tagText, new ShapeTools.Builder(context).setBorderColor(selectedColor).setColor(selectedColor).setRadius(10).setStrokeWith(0.4f).build());
        }else {
            viewHolder.tagText.setTextColor(selectedColor);
            ShapeTools.setBackgroundOfVersion(viewHolder.tagText, new ShapeTools.Builder(context).setBorderColor(selectedColor).setColor(Color.WHITE).setRadius(10).setStrokeWith(0.4f).build());
        }
        // Called after all default styling, so an override has the final say on the chip's text
        // and background.
        convertTag(viewHolder.tagText,tagAt);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tagText;
    }
}
