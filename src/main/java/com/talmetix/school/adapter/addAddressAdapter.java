/*
 * Shows address-book types from the given maps as text cells. A tap starts AddressActivity and
 * passes the type's fchrAddressBookTypeID as a string extra under that same key.
 */
package com.talmetix.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmetix.school.R;
import com.talmetix.school.activity.AddressActivity;

import java.util.List;
import java.util.Map;

/**
 * The grid of address-book types: each cell shows fchrAddressBookTypeName, and a tap opens that
 * type's entries in AddressActivity.
 */
public class addAddressAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> mapList;

    public addAddressAdapter(Context context, List<Map<String, Object>> mapList) {
        this.context = context;
        this.mapList = mapList;
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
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
        // String.valueOf turns a missing key into the text "null", both in the cell and in the
        // extra.
        final Map<String, Object> type = mapList.get(position);
        ((TextView) convertView).setText(String.valueOf(type.get("fchrAddressBookTypeName")));
        // Set anew on each bind, so a recycled cell opens the type it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressActivity.class);
                // The id goes out as a String whatever type the map holds; an Integer 3 is sent as
                // "3".
                intent.putExtra("fchrAddressBookTypeID", String.valueOf(type.get("fchrAddressBookTypeID")));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
