/*
 * Shows the caller's list of chosen pictures in a grid; each cell loads the map's imgpath and
 * carries a delete button. A tap removes that entry from the shared list in place and redraws the
 * grid.
 */
package com.talmetix.school.imagescan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talmetix.school.R;

import org.xutils.x;

import java.util.List;
import java.util.Map;

/**
 * The chosen pictures in a grid: each cell shows the image at its "imgpath" and a delete button
 * that takes it out of the list.
 */
public class DeleteAdapter extends BaseAdapter {

    private final Context context;

    private final List<Map<String, Object>> list;

    public DeleteAdapter(Context context, List<Map<String, Object>> list, GridView gridView) {
        this.context = context;
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_delete, parent, false);
        }
        // Every map needs an imgpath value; calling toString on a missing one throws.
        x.image().bind((ImageView) convertView.findViewById(R.id.delete_image), list.get(position).get("imgpath").toString());
        convertView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at the last bind. notifyDataSetChanged then rebinds
                // the cells, so later entries, now shifted down by one, get their new positions.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
