/*
 * Shows a two-level list built from maps. getGroupView and getChildView both go through bind,
 * which inflates or reuses a row and copies each from-key's value into the view whose id sits at
 * the same index in the matching to array. An optional ViewBinder, set before rows are drawn, gets
 * the first chance at every view. The default text or image binding runs only when the binder
 * declines. The adapter keeps the caller's lists rather than copies, so changes to them show after
 * notifyDataSetChanged.
 */
package com.talmetix.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A two-level list from maps: each group and child row is a layout whose views, named in "to",
 * show the values of the keys named in "from". A ViewBinder may bind a view itself.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    /** Binds one value to one view; returns true when it has done so. */
    public interface ViewBinder {
        /**
         * Return true to take over the view; returning false lets bind set text or an image
         * resource instead.
         */
        boolean setViewValue(View view, Object data, String textRepresentation);
    }

    private final LayoutInflater inflater;
    private final List<? extends Map<String, ?>> groupData;
    private final int groupLayout;
    private final String[] groupFrom;
    private final int[] groupTo;
    /**
     * Indexed like groupData: entry i holds the child rows of group i, so every group needs an
     * entry here.
     */
    private final List<? extends List<? extends Map<String, ?>>> childData;
    private final int childLayout;
    private final String[] childFrom;
    private final int[] childTo;
    private ViewBinder viewBinder;

    public MyExpandableListAdapter(Context context, List<? extends Map<String, ?>> groupData, int groupLayout,
            String[] groupFrom, int[] groupTo, List<? extends List<? extends Map<String, ?>>> childData,
            int childLayout, String[] childFrom, int[] childTo) {
        this.inflater = LayoutInflater.from(context);
        this.groupData = groupData;
        this.groupLayout = groupLayout;
        this.groupFrom = groupFrom;
        this.groupTo = groupTo;
        this.childData = childData;
        this.childLayout = childLayout;
        this.childFrom = childFrom;
        this.childTo = childTo;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids need only be unique within a group, so the index serves. With hasStableIds
        // false, the list does not rely on ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(convertView, parent, groupLayout, groupData.get(groupPosition), groupFrom, groupTo);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bind(convertView, parent, childLayout, childData.get(groupPosition).get(childPosition), childFrom, childTo);
    }

    private View bind(View convertView, ViewGroup parent, int layout, Map<String, ?> data, String[] from, int[] to) {
        // Reusing convertView saves an inflate; the lookups below assume it came from the same
        // layout.
        View row = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        // from and to pair by index, so from needs at least as many keys as to has ids. For
        // example, the key at from[1] fills the view with id to[1].
        for (int i = 0; i < to.length; i++) {
            View view = row.findViewById(to[i]);
            Object value = data.get(from[i]);
            // A missing or null value becomes empty text, so a row shows nothing rather than
            // "null".
            String text = value == null ? "" : value.toString();
            // The binder sees the raw value as well as its text. When it returns true, the default
            // binding is skipped for this view only.
            if (viewBinder != null && viewBinder.setViewValue(view, value, text)) {
                continue;
            }
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof ImageView && value instanceof Integer) {
                ((ImageView) view).setImageResource((Integer) value);
            }
        }
        return row;
    }
}
