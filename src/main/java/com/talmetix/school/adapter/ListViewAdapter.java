/*
 * Renders a list of contacts in which each row shows a unit name and up to four phone numbers
 * taken from a comma-separated string, and tapping a number's phone icon opens the dialer with it.
 * getView inflates or recycles a row, caches its child views in a ListItemView holder stored as
 * the view's tag, hides all four number slots, then re-shows one slot per number. Each phone
 * icon's listener captures that row's split number array and passes the chosen entry to onTel.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetix.school.R;

import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	/**
	 * Holder for the row being bound; getView reassigns it on every call, so it only ever refers
	 * to the row most recently bound.
	 */
	ListItemView  listItemView; 
	
	/**
	 * Caches the child views of one inflated row so a recycled row is rebound without repeated
	 * findViewById calls; LL1 to LL4 each wrap one number with its phone icon.
	 */
	public final class ListItemView{ 
		public TextView tvUnitName;
		public TextView tvMobile1;
		public LinearLayout LL1;
		public LinearLayout LL2;
		public LinearLayout LL3;
		public LinearLayout LL4;
		
		public TextView tvMobile2;
		public TextView tvMobile3;
		public TextView tvMobile4;
		public ImageView image;
		public ImageView phone1;
		public ImageView phone2;
		public ImageView phone3;
		public ImageView phone4;
	}

	/**
	 * One map per row; getView reads the keys "fchrUnitName" and "fchrTel", the latter holding the
	 * numbers joined by commas.
	 */
	private List<Map<String, String>> listItems;
	public ListViewAdapter(Context context,
			List<Map<String, String>> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map, so callers index listItems
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to start the
	 * call.
	 */
	private void onTel(String telString){
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telString));
		context.startActivity(intent);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		listItemView  = null;
		if (convertView == null) {
			listItemView = new ListItemView();	
			convertView = listContainer.inflate(R.layout.list_item_address, null); 
			listItemView.tvUnitName = (TextView) convertView.findViewById(R.id.tvUnitName);
			listItemView.tvMobile1 = (TextView) convertView.findViewById(R.id.tvMobile1);
			listItemView.tvMobile2 = (TextView) convertView.findViewById(R.id.tvMobile2);
			listItemView.tvMobile3 = (TextView) convertView.findViewById(R.id.tvMobile3);
			listItemView.tvMobile4 = (TextView) convertView.findViewById(R.id.tvMobile4);
			listItemView.LL1 = (LinearLayout) convertView.findViewById(R.id.LL1);
			listItemView.LL2 = (LinearLayout) convertView.findViewById(R.id.LL2);
			listItemView.LL3 = (LinearLayout) convertView.findViewById(R.id.LL3);
			listItemView.LL4 = (LinearLayout) convertView.findViewById(R.id.LL4);
			listItemView.phone1 = (ImageView) convertView.findViewById(R.id.phone1);
			listItemView.phone2 = (ImageView) convertView.findViewById(R.id.phone2);
			listItemView.phone3 = (ImageView) convertView.findViewById(R.id.phone3);
			listItemView.phone4= (ImageView) convertView.findViewById(R.id.phone4);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}
		// A recycled row may still show slots from the contact it showed before, so all four are
		// hidden first and only those backed by a number are shown again below.
		listItemView.LL1.setVisibility(View.GONE);
		listItemView.LL2.setVisibility(View.GONE);
		listItemView.LL3.setVisibility(View.GONE);
		listItemView.LL4.setVisibility(View.GONE);
		listItemView.tvUnitName.setText(listItems.get(position).get("fchrUnitName"));
		// Tel is final so the click listeners below can capture it. For example, "111,222" splits
		// into two entries, so only the first two slots appear.
		final String[] Tel=listItems.get(position).get("fchrTel").split(",");
		// i runs from 0 up to and including Tel.length, and case i reveals slot i with Tel[i-1]. i
		// = 0 falls to default, and any numbers after the fourth get no slot. For "111,222": i=1
		// shows 111 in LL1 and i=2 shows 222 in LL2.
		for(int i=0;i<=Tel.length;i++){
			switch (i) {
			case 1:
				listItemView.LL1.setVisibility(View.VISIBLE);
				listItemView.tvMobile1.setText(Tel[0]);
				break;
			case 2:
				listItemView.LL2.setVisibility(View.VISIBLE);
				listItemView.tvMobile2.setText(Tel[1]);
				break;
			case 3:
				listItemView.LL3.setVisibility(View.VISIBLE);
				listItemView.tvMobile3.setText(Tel[2]);
				break;
			case 4:
				listItemView.LL4.setVisibility(View.VISIBLE);
				listItemView.tvMobile4.setText(Tel[3]);
				break;
			default:
				break;
			}
		}
		// New listeners are set on every bind, replacing those of the row's previous contact, so a
		// tap always dials from the Tel array of the row now shown.
		listItemView.phone1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A number containing 转 is cut at the mark, dropping the extension, before dialling. The
				// cut value is written back into Tel, so later taps on the same row dial it directly.
				if(Tel[0].contains("转")){
					Tel[0]=Tel[0].substring(0,Tel[0].indexOf("转"));
				}
				onTel(Tel[0]);
			}
		});
		// Same handling as phone1, applied to the second number.
		listItemView.phone2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Tel[1].contains("转")){
					Tel[1]=Tel[1].substring(0,Tel[1].indexOf("转"));
				}
				onTel(Tel[1]);
			}
		});
		listItemView.phone3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Tel[2].contains("转")){
					Tel[2]=Tel[2].substring(0,Tel[2].indexOf("转"));
				}
				onTel(Tel[2]);
			}
		});
		listItemView.phone4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Tel[3].contains("转")){
					Tel[3]=Tel[3].substring(0,Tel[3].indexOf("转"));
				}
				onTel(Tel[3]);
			}
		});
		return convertView;
	}
}
