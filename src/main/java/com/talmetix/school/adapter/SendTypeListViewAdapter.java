/*
 * Shows employee rows with code, name, mobile number and department, each with a check icon that
 * reflects a "checkBox" value stored in that row's map. getView inflates or recycles a row, caches
 * its views in a ListItemView holder set as the tag, and copies the map's strings into them. A
 * separate boolean array, sized when the adapter is built, holds one flag per row that is toggled
 * by checkedChange and read through hasChecked.
 */
package com.talmetix.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetix.school.MyApplition;
import com.talmetix.school.R;

import java.util.List;
import java.util.Map;

public class SendTypeListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Indexed by row position; its length is fixed to the list size at construction.
	 */
	private boolean[] hasChecked;
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;
	public final class ListItemView{ 
		public TextView tvEmployee;
		public TextView tvEmployeeName;
		public TextView tvMobile;
		public TextView tvDepartmentName;
		public ImageView checkBox;
	}

	public SendTypeListViewAdapter(Context context,
			List<Map<String, Object>> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		hasChecked = new boolean[getCount()];
	}

	/**
	 * Flips the flag at that position; an index outside the constructor-time size throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void checkedChange(int checkedID) {
		hasChecked[checkedID] = !hasChecked[checkedID];
	}

	public boolean hasChecked(int checkedID) {
		return hasChecked[checkedID];
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Both return constants rather than row data, so callers read listItems directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private void onTel(String telString){
		// ACTION_CALL starts the call without the dialer step, which on Android requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telString));
		context.startActivity(intent);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();	
			convertView = listContainer.inflate(R.layout.list_item_sendtype, null); 
			listItemView.tvEmployee = (TextView) convertView.findViewById(R.id.tvEmployee);
			listItemView.tvEmployeeName = (TextView) convertView.findViewById(R.id.tvEmployeeName);
			listItemView.tvMobile = (TextView) convertView.findViewById(R.id.tvMobile);
			listItemView.tvDepartmentName = (TextView) convertView.findViewById(R.id.tvDepartmentName);
			listItemView.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);

			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		listItemView.tvEmployee.setText((String) listItems.get(position).get("fchrEmployee"));
		listItemView.tvEmployeeName.setText((String) listItems.get(position).get("fchrEmployeeName"));
		listItemView.tvMobile.setText((String) listItems.get(position).get("fchrMobile"));
		listItemView.tvDepartmentName.setText((String) listItems.get(position).get("fchrDepartmentName"));
		// The value goes through toString(), so either Boolean true or the string "true" selects
		// the checked image and any other value selects the unchecked one. This drives the icon
		// independently of the hasChecked array.
		if(listItems.get(position).get("checkBox").toString().equals("true")){
			listItemView.checkBox.setImageDrawable(MyApplition.context
					.getResources().getDrawable(R.drawable.checkbox_on_background));
		}else{
			listItemView.checkBox.setImageDrawable(MyApplition.context
					.getResources().getDrawable(R.drawable.checkbox_off_background));
		}
		return convertView;
	}
}
