/*
 * Binds notice records to list rows showing a title, author, date and image, plus an intro line
 * for one message type, and opens the notice's link when a row is tapped. getView picks one of two
 * row layouts based on the first record's "MessageType", caches the row's views in a ListItemView
 * holder stored as the view's tag, then fills them from the record at the given position. Images
 * are loaded through the xUtils image loader, and a tap either shows a short toast when the link
 * is empty or starts ShowNoticeActivity2 with the link and notice ID.
 */
package com.talmetix.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetix.school.R;
import com.talmetix.school.activity.ShowNoticeActivity2;

import java.util.List;
import java.util.Map;

import org.xutils.x;

public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	/**
	 * Public so other code can read or replace the records; every map needs a "MessageType" key in
	 * the first entry, as well as the text, link and ID keys that getView reads.
	 */
	public List<Map<String, String>> listItems;

	public final class ListItemView {
		public TextView fchrTitle;
		public TextView fchrAuthor;
		public TextView fdtmAddDate;
		public TextView fchrIntro;
		public ImageView fchrPhotoPath;
		public LinearLayout llnotice;
	}

	public NoticeAdapter(Context context, List<Map<String, String>> listItems) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			listItemView = new ListItemView();
			// The layout is chosen from item 0's MessageType rather than the row's own, so every
			// row in the list uses the same layout and a recycled view always matches. "1" selects
			// list_item_notice; "2" selects list_item_notice2, which also has tvIntro.
			if (listItems.get(0).get("MessageType").equals("1")) {
				convertView = listContainer.inflate(R.layout.list_item_notice,
						null);
			} else if (listItems.get(0).get("MessageType").equals("2")) {
				convertView = listContainer.inflate(R.layout.list_item_notice2,
						null);
				listItemView.fchrIntro = (TextView) convertView
						.findViewById(R.id.tvIntro);
			}
			listItemView.llnotice = (LinearLayout) convertView
					.findViewById(R.id.llnotice);
			listItemView.fchrTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			listItemView.fchrAuthor = (TextView) convertView
					.findViewById(R.id.tvUserName);
			listItemView.fdtmAddDate = (TextView) convertView
					.findViewById(R.id.tvDateTime);
			listItemView.fchrPhotoPath = (ImageView) convertView
					.findViewById(R.id.imgPath);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.fchrTitle
				.setText(listItems.get(position).get("fchrTitle"));
		listItemView.fchrAuthor.setText(listItems.get(position).get(
				"fchrAuthor"));
		
		listItemView.fdtmAddDate.setText(listItems.get(position).get(
				"fdtmAddDate"));
		// fchrIntro is looked up only for type "2", so the intro is written only in that case, and
		// only when the record has one.
		if (listItems.get(0).get("MessageType").equals("2")) {
			if(listItems.get(position).get("fchrIntro") != null){
			listItemView.fchrIntro.setText(listItems.get(position).get("fchrIntro"));
			}
		}
		// xUtils fetches the image at fchrPhotoPath and sets it into the row's ImageView when it
		// is ready.
		x.image()
				.bind(listItemView.fchrPhotoPath, listItems.get(position).get("fchrPhotoPath"));
		// position is final, so the listener opens the record that was bound to the row at this
		// call; rebinding replaces the listener.
		listItemView.llnotice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String link = listItems.get(position)
						.get("fchrLink");
				// An empty link shows a short toast and navigates nowhere; any other link is
				// passed, together with fintAppNoticeID, as extras to ShowNoticeActivity2.
				if (link.isEmpty()) {
					Toast.makeText(context, "链接失效", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(context,
							ShowNoticeActivity2.class);
					intent.putExtra("fchrLink", link);
					intent.putExtra("fintAppNoticeID", listItems
							.get(position).get("fintAppNoticeID"));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
