/*
 * Lets the user pick a document from external storage and hands it back to the calling screen.
 * onCreate writes ten type icons as PNG files under <external storage>/dfss. It then starts a
 * background thread that walks the whole storage tree and sorts files by extension into eight
 * groups. When the walk ends, handler message 1 builds a list adapter that also shows the icons,
 * on the main thread, and closes the progress dialog. Tapping a file returns its map as JSON with
 * result code 300 and closes the screen. Expand, collapse and scroll listeners share three fields
 * so a header text view can show the name of the open group.
 */
package com.talmetix.school.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmetix.school.R;
import com.talmetix.school.adapter.MyExpandableListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSDAllActivity extends BaseActivity
{

	/**
	 * Static, so every copyToSD call, from any screen, overwrites it with the dfss directory.
	 */
	public static File file;
	/**
	 * Each screen has its own lists, which its own scan in GetFileNames fills, so a scan still
	 * running for an earlier screen can't add to them. init() replaces both lists on each create.
	 */
	private ArrayList<Map<String, String>> parentData = new ArrayList<Map<String, String>>();
	/**
	 * One inner list per group, in getData() order. GetFileNames uses indexes 0 to 7, so it
	 * must run after getData().
	 */
	private ArrayList<ArrayList<Map<String, Object>>> childData = new ArrayList<ArrayList<Map<String, Object>>>();

	private ImageView imgRichpushBtnBack;

	private TextView tv;

	private MyExpandableListAdapter selAdapter = null;

	private ExpandableListView elistview;

	/**
	 * Written by the expand listener and read by onScroll and the linear click handler; -1 until a
	 * group has been expanded.
	 */
	private int the_group_expand_position = -1;
	/**
	 * Child count of the expanded group, read when it was expanded; onScroll uses it as the range
	 * after the group's flat position.
	 */
	private int position_child_count = 0;
	/**
	 * Set true on expand and false on collapse; onScroll only updates the header text while it is
	 * true.
	 */
	private boolean isExpanding = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_all);
		// init runs first, so the eight empty groups are built and shown before the scan starts
		// filling them.
		init();
		// Writes the icon PNGs whose paths GetFileNames stores under "imgpath"; all ten copies run
		// on the main thread before the scan begins.
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.word, "word");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.ppt, "ppt");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.excel, "excel");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.txt, "txt");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.other, "other");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.mp3, "mp3");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.mp4, "mp4");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.jpg, "jpg");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.zip, "zip");
		FileSDAllActivity.copyToSD(getApplicationContext(), R.drawable.pdf, "pdf");

		// The dialog stays up until handler message 1 stops it after the scan.
		startProgressDialog("加载中");
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// The returned list is ignored. The results land in this screen's childData.
				GetFileNames(Environment.getExternalStorageDirectory().toString());
				// Views may only be changed on the main thread, so the scan thread posts message 1
				// rather than building the adapter itself.
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created with no Looper argument while the activity is being built, so it runs handleMessage
	 * on the main thread.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				// Replaces the adapter set in init with one that also maps "imgtype" to
				// R.id.imgType, so the file icons only appear once the scan has finished.
				selAdapter = new MyExpandableListAdapter(FileSDAllActivity.this, parentData, R.layout.list_item_file_parent, new String[] { "parend" }, new int[] { R.id.parend }, childData, R.layout.list_item_file, new String[] { "child",
						"imgtype" }, new int[] { R.id.tvFileName, R.id.imgType });
				selAdapter.setViewBinder(new MyExpandableListAdapter.ViewBinder()
				{
					@Override
					public boolean setViewValue(View view, Object data, String textRepresentation)
					{
						boolean isBinded = false;
						switch (view.getId())
						{
						case R.id.imgType:
							if (view instanceof ImageView)
							{
								ImageView imageView = (ImageView) view;
								// Every map built in GetFileNames stores "imgtype" as an Integer
								// drawable id, so scanned entries take this branch.
								if (data instanceof Integer)
								{
									imageView.setImageResource((Integer) data);
								}
								else if (data instanceof Drawable)
								{
									imageView.setImageDrawable((Drawable) data);
								}
								else
								{
									throw new IllegalArgumentException("The Data is Not a Drawable Or Resource Id!");
								}
							}
							// Set for the imgType id even when that view is not an ImageView;
							// every other view id returns false.
							isBinded = true;
							break;
						default:
							break;
						}
						return isBinded;
					}
				});
				elistview.setAdapter(selAdapter);
				stopProgressDialog();
				break;
			}
		}
	};

	private void init()
	{
		elistview = (ExpandableListView) findViewById(R.id.expandableListView);
		tv = (TextView) findViewById(R.id.qq_list_textview);
		imgRichpushBtnBack = (ImageView) findViewById(R.id.Btn_Back);
		imgRichpushBtnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		parentData = new ArrayList<Map<String, String>>();
		childData = new ArrayList<ArrayList<Map<String, Object>>>();
		final LinearLayout linear = (LinearLayout) findViewById(R.id.gone_linear);
		elistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				the_group_expand_position = groupPosition;
				// With five files in the group this stores 5, and onScroll then treats the group
				// row and the five rows after it as belonging to this group.
				position_child_count = childData.get(groupPosition).size();
				isExpanding = true;
			}
		});
		elistview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
		{
			@Override
			public void onGroupCollapse(int groupPosition)
			{
				// Any collapse hides the layout, including one started from the layout's own click
				// handler.
				if (linear.getVisibility() == View.VISIBLE)
					linear.setVisibility(View.GONE);
				isExpanding = false;
			}
		});
		linear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				linear.setVisibility(View.GONE);
				// Collapses the group that was expanded most recently; the collapse listener then
				// clears isExpanding.
				elistview.collapseGroup(the_group_expand_position);
			}
		});
		elistview.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				if (isExpanding)
				{
					// The flat first visible position is compared with the group's flat position. For
					// group 2 at flat position 2 with 5 children, positions 2 to 7 set the header text.
					int groupFlat = elistview.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(the_group_expand_position));
					if (firstVisibleItem >= groupFlat && firstVisibleItem <= groupFlat + position_child_count)
					{
						// The header shows the group's "parend" value, for example "WORD" while
						// group 1 is open.
						tv.setText(parentData.get(the_group_expand_position).get("parend").toString());
					}
				}
			}
		});
		// Must run before the adapter is created so the adapter sees the eight groups and their
		// child lists.
		getData();

		// This first adapter binds only "child" to the file name view, so no icons show during the
		// scan.
		selAdapter = new MyExpandableListAdapter(this, parentData, R.layout.list_item_file_parent, new String[] { "parend" }, new int[] { R.id.parend }, childData, R.layout.list_item_file, new String[] { "child" }, new int[] { R.id.tvFileName });

		elistview.setAdapter(selAdapter);
		elistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				Uri uri = Uri.parse("android.resource://" + getResources().getResourcePackageName(R.drawable.word) + "/" + getResources().getResourceTypeName(R.drawable.word) + "/" + getResources().getResourceEntryName(R.drawable.word));

				Log.e("filename", JSON.toJSONString(childData.get(groupPosition).get(childPosition)));
				Log.e("filename", uri.toString());
				Intent intent = new Intent();
				// The whole child map goes back under "AppNoticeFile", serialized by fastjson,
				// including its "child", "filename", "path", "fintFileTypeID", "imgtype" and
				// "imgpath" entries.
				intent.putExtra("AppNoticeFile", JSON.toJSONString(childData.get(groupPosition).get(childPosition)));
				setResult(300, intent);
				FileSDAllActivity.this.finish();
				return false;
			}
		});
	}

	/**
	 * The group order fixes the childData indexes used in GetFileNames: 0 PDF, 1 WORD, 2
	 * EXCEL, 3 TXT, 4 PPT, 5 视频 (mp4), 6 音频 (mp3), 7 压缩 (zip/rar).
	 */
	public void getData()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("parend", "PDF");
		parentData.add(map);

		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("parend", "WORD");
		parentData.add(map2);

		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("parend", "EXCEL");
		parentData.add(map3);

		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("parend", "TXT");
		parentData.add(map4);

		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("parend", "PPT");
		parentData.add(map5);

		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("parend", "视频");
		parentData.add(map6);

		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("parend", "音频");
		parentData.add(map7);

		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("parend", "压缩");
		parentData.add(map8);

		for (int i = 0; i < parentData.size(); i++)
		{
			ArrayList<Map<String, Object>> child = new ArrayList<Map<String, Object>>();
			childData.add(child);
		}
	}

	// Walks the directory tree and sorts files into the child groups by extension
	public List<Map<String, Object>> GetFileNames(String fileAbsolutePath)
	{
		List<Map<String, Object>> vecFile = new ArrayList<Map<String, Object>>();
		File file = new File(fileAbsolutePath);
		// listFiles returns null when the path is not a readable directory, and the walk then
		// stops at that level with an empty list.
		File[] subFile = file.listFiles();
		if (subFile == null)
		{
			return vecFile;
		}

		for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++)
		{
			if (!subFile[iFileLength].isDirectory())
			{
				String filename = subFile[iFileLength].getName();
				// The lowered copy is used only to find the extension, while the map keeps the
				// original name: "Report.PDF" is sorted as ".pdf" but shown as "Report.PDF".
				String type = filename.trim().toLowerCase();
				Log.e("filename  Log", subFile[iFileLength].toString());
				// Needs a dot after the first character, so "README" (index -1) and ".nomedia"
				// (index 0) are skipped.
				if (type.lastIndexOf(".") > 0)
				{
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("child", filename);
					maps.put("filename", filename);
					maps.put("path", subFile[iFileLength]);

					Log.e("filename  Log", type.substring(type.lastIndexOf("."), type.length()));

					// The extension runs from the last dot, so "a.tar.gz" gives ".gz", matches no
					// case and is left out of every group.
					switch (type.substring(type.lastIndexOf("."), type.length()))
					{
					case ".pdf":
						maps.put("fintFileTypeID", 5);
						maps.put("imgtype", R.drawable.pdf);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/pdf.png");
						// Group indexes follow getData order: 0 PDF, 1 WORD, 2 EXCEL, 3 TXT, 4
						// PPT, 5 mp4, 6 mp3, 7 zip and rar.
						childData.get(0).add(maps);
						break;
					case ".docx":
						maps.put("fintFileTypeID", 2);
						maps.put("imgtype", R.drawable.word);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/word.png");
						childData.get(1).add(maps);
						break;
					case ".doc":
						maps.put("fintFileTypeID", 2);
						maps.put("imgtype", R.drawable.word);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/word.png");
						childData.get(1).add(maps);
						break;
					case ".xlsx":
						maps.put("fintFileTypeID", 3);
						maps.put("imgtype", R.drawable.excel);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/excel.png");
						childData.get(2).add(maps);
						break;
					case ".xls":
						maps.put("fintFileTypeID", 3);
						maps.put("imgtype", R.drawable.excel);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/excel.png");
						childData.get(2).add(maps);
						break;
					case ".txt":
						maps.put("fintFileTypeID", 5);
						maps.put("imgtype", R.drawable.txt);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/txt.png");
						childData.get(3).add(maps);
						break;
					case ".ppt":
						maps.put("fintFileTypeID", 4);
						maps.put("imgtype", R.drawable.ppt);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/ppt.png");
						childData.get(4).add(maps);
						break;
					case ".mp4":
						maps.put("fintFileTypeID", 5);
						maps.put("imgtype", R.drawable.mp4);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/mp4.png");
						childData.get(5).add(maps);
						break;
					case ".mp3":
						maps.put("fintFileTypeID", 5);
						maps.put("imgtype", R.drawable.mp3);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/mp3.png");
						childData.get(6).add(maps);
						Log.e("filename", filename);
						break;
					case ".zip":
						maps.put("fintFileTypeID", 5);
						maps.put("imgtype", R.drawable.zip);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/zip.png");
						childData.get(7).add(maps);
						break;
					case ".rar":
						maps.put("fintFileTypeID", 5);
						maps.put("imgtype", R.drawable.zip);
						maps.put("imgpath", Environment.getExternalStorageDirectory() + "/dfss/zip.png");
						childData.get(7).add(maps);
						break;
					}
				}
				else
				{
					continue;
				}
			}
			else
			{
				// Each subdirectory is walked in full before the next entry at this level, so
				// files reach childData in that depth-first order.
				vecFile.addAll(GetFileNames(subFile[iFileLength].toString()));
			}
		}
		return vecFile;
	}

	// Copies a drawable resource to <external storage>/dfss/<name>.png unless it already exists
	public static void copyToSD(Context context, int resId, String name)
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			String path = Environment.getExternalStorageDirectory().getPath();
			path = path + "/dfss";
			String dbPathAndName = path + "/" + name + ".png";
			// Stores the dfss directory in the static field on each call, whatever the icon name.
			file = new File(path);
			if (!file.exists())
			{
				// mkdir creates only the last level, dfss, inside the external storage root.
				file.mkdir();
			}
			File dbFile = new File(dbPathAndName);
			// An existing PNG is never written again, so icon files from an earlier run are kept
			// as they are.
			if (!dbFile.exists())
			{
				is = context.getResources().openRawResource(resId);
				fos = new FileOutputStream(dbFile);
				byte[] buffer = new byte[8192];
				int len;
				// read returns -1 at the end of the stream; the loop also stops on a read of 0
				// bytes.
				while ((len = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, len);
				}
			}
		}
		catch (Exception e)
		{

		}
		finally
		{
			// Runs after success or failure; the null checks cover a failure before a stream was
			// opened, and a failed close is only printed.
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
