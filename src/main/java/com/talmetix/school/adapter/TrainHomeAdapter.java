/*
 * Lists training videos by title from the given maps. Each row, new or reused, is a text view
 * showing fchrTitle, and its click listener opens the map's fchrFile address with an app that can
 * view video.
 */
package com.talmetix.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmetix.school.R;

import java.util.List;
import java.util.Map;

/**
 * The training videos: each cell shows fchrTitle, and a tap opens fchrFile in a video player.
 */
public class TrainHomeAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> trainlist;

    public TrainHomeAdapter(Context context, List<Map<String, String>> trainlist) {
        this.context = context;
        this.trainlist = trainlist;
    }

    @Override
    public int getCount() {
        return trainlist.size();
    }

    @Override
    public Object getItem(int position) {
        return trainlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below needs list_items_text to have a TextView at its root.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_items_text, parent, false);
        }
        // Final so the click listener keeps this row's map. The listener is set again on every
        // bind, so a recycled row opens the video it now shows, not its old one.
        final Map<String, String> video = trainlist.get(position);
        ((TextView) convertView).setText(video.get("fchrTitle"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(video.get("fchrFile")), "video/*");
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
