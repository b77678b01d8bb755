/*
 * Shows a folder's images in a grid, loading each path through the xUtils image loader, and keeps
 * the positions of checked images in a sorted set. Each bind sets the checkbox from that set and
 * attaches a click listener that updates it, so checks survive scrolling. getSelectItems hands
 * back a copy in ascending order.
 */
package com.talmetix.school.imagescan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.talmetix.school.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The images of one folder in a grid, each with a check that a tap on it toggles.
 */
public class ChildAdapter extends BaseAdapter {

    private final Context context;

    private final List<String> list;

    /**
     * Holds list positions, not paths, so it stays valid only while the list keeps its order.
     * TreeSet keeps the positions sorted and ignores repeats.
     */
    private final TreeSet<Integer> selected = new TreeSet<Integer>();

    public ChildAdapter(Context context, List<String> list, GridView gridView) {
        this.context = context;
        this.list = list;
    }

    /** The positions of the checked images, in order. */
    public List<Integer> getSelectItems() {
        // A copy, so the caller can change it without touching the selection.
        return new ArrayList<Integer>(selected);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_child, parent, false);
        }
        x.image().bind((ImageView) convertView.findViewById(R.id.child_image), list.get(position));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.child_checkbox);
        // Restores the check from the set, since a recycled view still shows the state of the
        // image it held before.
        check.setChecked(selected.contains(position));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so its new state decides
                // between add and remove.
                if (check.isChecked()) {
                    selected.add(position);
                } else {
                    selected.remove(position);
                }
            }
        });
        return convertView;
    }
}
