/*
 * Home screen fragment with tiles that open other screens or server web pages, an image banner
 * loaded from the server, and a rotating news headline. onCreateView binds the views through init,
 * which also starts the banner request, and then starts the news request. Both requests MD5-sign
 * their fields and post through xUtils. The banner callback fills mapList and imgurlList together
 * and passes them to MyPagerGalleryView. The news callback fills newslist and starts a
 * Handler-driven Runnable that cycles tvfirstnews through the titles, and onDestroyView stops that
 * Runnable.
 */
package com.talmetix.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talmetix.school.MyApplition;
import com.talmetix.school.R;
import com.talmetix.school.demain.Global;
import com.talmetix.school.demain.NoticeList;
import com.talmetix.school.utils.PreferencesUtils;
import com.talmetix.school.view.MyPagerGalleryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Mainpage extends BaseFragment implements View.OnClickListener {
	private View view;
	private RelativeLayout studentsum,company,training,signup,rlMyWork,rlWageQuery,rlClubOrder,scan,rlcalendar,rlPrice;
	private MyPagerGalleryView viewPagerBanner;
	/**
	 * Parallel lists rebuilt on each banner response: entry i of mapList holds the link, title and
	 * photo path of the image at imgurlList index i, and the banner click handler relies on that
	 * pairing.
	 */
	private List<String> imgurlList = new ArrayList<String>();
	private List<Map<String,Object>> mapList=new ArrayList<Map<String,Object>>();
	private TextView tvfirstnews;
	/**
	 * The headline ticker. runable is non-null only after a news response started it, and
	 * handlernews is always assigned just before it, so a non-null runable implies a usable
	 * handlernews.
	 */
	Handler handlernews;
	Runnable runable;	
	private List<Map<String,String>> newslist;
	/**
	 * Index into newslist of the headline on screen; the ticker moves it forward with wrap-around
	 * and onClick reads it.
	 */
	private int newscount=0;
	/**
	 * Ticker phase: true after a title has slid in, so the next step slides it out; false after it
	 * has slid out, so the next step loads the next title.
	 */
	private boolean headlineShown = false;
	private String newstitle,newscontent,newsdate;  
	
	@Override
	public void onClick(View v) {
		String webpath;
		String title;
		switch (v.getId()) {
		case R.id.studentSum:
			Intent studentSum = new Intent(getActivity(),
					StudentSumAcitvity.class);
			startActivity(studentSum);
			break;

		case R.id.first_news:
			// Opens the headline at newscount, the same index the ticker last put into the text
			// view; an empty list means no news has arrived yet, and the tap does nothing.
			if(!newslist.isEmpty()){
				Intent Headline = new Intent(getActivity(),HeadlineActivity.class);
				Headline.putExtra("title", newslist.get(newscount).get("newstitle"));
				Headline.putExtra("content", newslist.get(newscount).get("newscontent"));
				Headline.putExtra("date", newslist.get(newscount).get("newsdate"));
				startActivity(Headline);
			}
			break;
		case R.id.company:
			Intent companyIntent = new Intent(getActivity(),
					CompanyActivity.class);
			// The same request code 110 is used for the company screen, the scanner and every web
			// page launch.
			startActivityForResult(companyIntent, 110);
			break;
		case R.id.training:
			 // Each web tile builds a relative page path, appends the stored usertoken as the
			 // query value and prefixes Global.getWebpath(), so token T gives base +
			 // "/employee/RTSearch.aspx?usertoken=" + T.
			 webpath = "/employee/RTSearch.aspx?usertoken=";
			 title = "实际训练查询";
			 webpath += PreferencesUtils.getString(getActivity(), "usertoken");
			 this.startWeb(Global.getWebpath() + webpath, title);
			break;
		case R.id.sign_up:
			startActivity(new Intent(getActivity(), SignUpActivity.class));
			break;
		case R.id.rlMyWork: // 航班工单
			Intent myworkIntent = new Intent(getActivity(),
					WorkListActivity.class);
			startActivity(myworkIntent);
			break;
		case R.id.rlWageQuery: // 工资查询
			webpath = "/employee/SalarySearch.aspx?usertoken=";
			title = "工资查询";
			webpath += PreferencesUtils.getString(getActivity(), "usertoken");
			startWeb(Global.getWebpath() + webpath, title);
			break;
		case R.id.rlPrice:   //价格表
			webpath = "/employee/TrainPrice.aspx?usertoken=";
			title = "价格表";
			webpath += PreferencesUtils.getString(getActivity(), "usertoken");
			startWeb(Global.getWebpath() + webpath, title);
			break;
		case R.id.rlClubOrder: // 俱乐部工单
			webpath = "/employee/ClubWorkOrder.aspx?usertoken=";
			title = "俱乐部工单";
			webpath += PreferencesUtils.getString(getActivity(), "usertoken");
			this.startWeb(Global.getWebpath() + webpath, title);
			break;
		case R.id.scan: // 扫描
			Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
			startActivityForResult(scanIntent, 110);
			break;
		case R.id.calendar:
			Intent scheduleIntent = new Intent(getActivity(),
					CalendarActivity.class);
			startActivity(scheduleIntent);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mainpage, container, false);
		// init runs before newslist exists; this works because newslist is read only later, in
		// callbacks and clicks. newslist is recreated on every view creation, so the isEmpty check
		// always passes and the news is fetched again each time the view is built.
		init();
		newslist = new ArrayList<Map<String,String>>();
		if(newslist.isEmpty()){
			GetNews(getActivity(),"GetNews");
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the headline ticker so no queued run touches tvfirstnews after the view is gone.
		if (runable != null) {
			handlernews.removeCallbacks(runable);
		}
	}

	/**
	 * Binds every tile to this fragment's onClick and starts the banner request. The banner
	 * listener reads mapList at tap time, so it sees the lists replaced by the latest response.
	 */
	private void init() {
		company = (RelativeLayout) view.findViewById(R.id.company);
		rlPrice = (RelativeLayout) view.findViewById(R.id.rlPrice);
		studentsum = (RelativeLayout) view.findViewById(R.id.studentSum);
		rlcalendar = (RelativeLayout) view.findViewById(R.id.calendar);
		tvfirstnews = (TextView) view.findViewById(R.id.first_news);
		signup = (RelativeLayout) view.findViewById(R.id.sign_up);
		rlMyWork = (RelativeLayout) view.findViewById(R.id.rlMyWork);
		rlWageQuery = (RelativeLayout) view.findViewById(R.id.rlWageQuery);
		rlClubOrder = (RelativeLayout) view.findViewById(R.id.rlClubOrder);
		scan = (RelativeLayout) view.findViewById(R.id.scan);
		training = (RelativeLayout) view.findViewById(R.id.training);
		viewPagerBanner = (MyPagerGalleryView) view.findViewById(R.id.viewPager_item_home);
		rlMyWork.setOnClickListener(this);
		rlWageQuery.setOnClickListener(this);
		rlClubOrder.setOnClickListener(this);
		scan.setOnClickListener(this);
		training.setOnClickListener(this);
		signup.setOnClickListener(this);
		rlcalendar.setOnClickListener(this);
		tvfirstnews.setOnClickListener(this);
		
		studentsum.setOnClickListener(this);
		rlPrice.setOnClickListener(this);
		company.setOnClickListener(this);	
		// 加載轮播图
		getScrollData("GetIndexBanner",
				PreferencesUtils.getString(MyApplition.context, "user"),
				PreferencesUtils.getString(MyApplition.context, "pwd"));
		viewPagerBanner.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

			@Override
			public void onItemClick(int curIndex) {
				// curIndex indexes mapList, which is kept in the same order as the image URLs
				// given to the banner.
				startWeb(mapList.get(curIndex).get("fchrLink").toString(),
						mapList.get(curIndex).get("fchrTitle").toString());
			}
		});
	}

	/**
	 * Opens ShowWebActivity with the full URL and the header title as extras "url" and
	 * "titleString", launched for result with code 110.
	 */
	public void startWeb(String webPath, String title) {
		Intent webIntent = new Intent(getActivity(), ShowWebActivity.class);
		webIntent.putExtra("url", webPath);
		webIntent.putExtra("titleString", title);
		startActivityForResult(webIntent, 110);
	}

	/**
	 * Finds the dot indicator layout and the caption view, then gives the banner the URLs, those
	 * views, the selected and default indicator drawables, 3000 and mapList before calling
	 * startTimer.
	 */
	private void initViewPagerBanner(List<String> url) {
		
		LinearLayout ovalLayout = (LinearLayout) view.findViewById(R.id.lla_viewPager_home_banner);
		TextView adgallerytxt = (TextView) view.findViewById(R.id.tv_viewPager_home_banner);
		// 设置轮播图
		viewPagerBanner.start(getActivity(), url, null, 3000, ovalLayout,
				R.drawable.adware_style_selected,
				R.drawable.adware_style_default, adgallerytxt, mapList);
		// 启动定时器
		viewPagerBanner.startTimer();
	}

	/**
	 * Signs and posts the banner request. The signed string joins SecurityKey, fchrOrgCode,
	 * fchrEmployee and RN as key=value pairs with '&' in that order. The same employee and RN are
	 * sent as body fields beside the MD5 Signature.
	 */
	private void getScrollData(String url, final String userName,
			final String fchrPassWord) {
		final String strRN = num();
		// SecurityKey=&fchrOrgCode=&fchrEmployee=&RN=
		signatrue = getMD5("SecurityKey=" + Global.getSignatrue()
				+ "&fchrOrgCode=" + Global.getFchrOrgeCode() + "&fchrEmployee="
				+ userName + "&RN=" + strRN);
		params = new RequestParams(Global.getADDRESSURL() + url);
		params.addBodyParameter("fchrEmployee", userName);
		params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
		params.addBodyParameter("RN", strRN);
		params.addBodyParameter("Signature", signatrue);
		Log.e("", Global.getADDRESSURL() + url + "&Signature="
						+ signatrue + "&fchrOrgCode="
						+ Global.getFchrOrgeCode() + "&fchrEmployee=" + userName
						+ "&RN=" + strRN);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast("网络异常");
			}

			@Override
			public void onFinished() {
			}

			@SuppressWarnings({ "all" })
			@Override
			public void onSuccess(String result) {
				NoticeList noticeList = gson.fromJson(result, NoticeList.class);
				Log.e(TAG, result);
				// Proceeds only when Flag is 0 and Data is non-empty; any other flag, or an empty
				// list, leaves the previous banner lists untouched.
				if (noticeList.getFlag() == 0) {
					if (!noticeList.getData().isEmpty()) {

						// Caches the parsed response under GetIndexBannerJson, then re-parses the
						// raw text with fastjson to read the Data array field by field.
						PreferencesUtils.putString(MyApplition.context, "GetIndexBannerJson",
								JSONObject.toJSONString(noticeList));
						// New lists replace the old ones, so each response replaces the banner
						// data instead of appending to it. Both lists gain one entry per Data
						// element, in the same order.
						imgurlList = new ArrayList<String>();
						mapList = new ArrayList<Map<String, Object>>();
						JSONArray jsonArray = JSONObject.parseObject(result)
								.getJSONArray("Data");

						for (int i = 0; i < jsonArray.size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("fchrLink",
									jsonArray.getJSONObject(i).getString("fchrLink"));
							map.put("fchrTitle",
									jsonArray.getJSONObject(i).getString("fchrTitle"));
							map.put("fchrPhotoPath",
									jsonArray.getJSONObject(i).getString("fchrPhotoPath"));
							mapList.add(map);
							imgurlList.add(jsonArray.getJSONObject(i).getString(
									"fchrPhotoPath"));
						}
						initViewPagerBanner(imgurlList);
					} else {
						Log.d("onSuccess", "ViewNotice json is null");
					}
				}
			}

		});
	}
	
	private void GetNews(Context context, String url) {
		final String strRN = num();
		final String fchrEmployee = PreferencesUtils.getString(context, "user");
		final String fchrPassWord = PreferencesUtils.getString(context, "pwd");
		// SecurityKey=&fchrOrgCode=&RN=
		signatrue = getMD5("SecurityKey=" + Global.getSignatrue()
				+ "&fchrOrgCode=" + Global.getFchrOrgeCode() +"&RN=" + strRN);
		params = new RequestParams(Global.getADDRESSURL() + url);
		params.addBodyParameter("fchrEmployee", fchrEmployee);
		params.addBodyParameter("fchrPassWord", fchrPassWord);
		params.addBodyParameter("fchrOrgCode", Global.getFchrOrgeCode());
		params.addBodyParameter("RN", strRN);
		params.addBodyParameter("Signature", signatrue);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e(TAG, "poor");
				// Only an HttpException carries a status code and a server body, and both are
				// logged; other failures log just the fixed message.
				if (ex instanceof HttpException) {
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
					Log.e(TAG, "responseCode:" + responseCode + "responseMsg:"
							+ responseMsg + "errorResult:" + errorResult);
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				NoticeList notice = gson.fromJson(result, NoticeList.class);
				Log.e(TAG, "mynews:"+result);
				if (notice.getFlag() == 0) {
					if (!notice.getData().isEmpty()) {
						// Each Data item becomes a map with the keys newstitle, newscontent and
						// newsdate, appended to newslist. The list is not cleared here; a fresh
						// list comes from onCreateView.
						for(int i = 0;i < notice.getData().size();i++){
							Map<String,String> map = new HashMap<String, String>();
							map.put("newstitle", notice.getData().get(i).getNewsTitle());
							map.put("newscontent", notice.getData().get(i).getNewsContent());
							map.put("newsdate", notice.getData().get(i).getAddNewsDate());
							newslist.add(map);
							
							
						}
						// Stops any earlier ticker before creating another, so two runnables never
						// post to tvfirstnews at once.
						if(runable!=null){
							handlernews.removeCallbacks(runable);
							runable = null;
							handlernews = null;
							
						}
						handlernews = new Handler();
						// The first run advances newscount before it sets the text. With three
						// titles the order shown is 1, 2, 0, 1 and so on; with one title the
						// increment reaches size 1 and wraps straight back to 0.
						newscount = 0;
						// The slide-in moves the text from 45 pixels below its place up to its
						// place; the slide-out moves it from its place to 50 pixels above. Both
						// last 1000 ms, and fillAfter keeps the end position, so the text stays
						// hidden above until the next slide-in.
						TranslateAnimation animation = new TranslateAnimation(0, 0,45,0);
						animation.setDuration(1000);
						animation.setFillAfter(true);
						TranslateAnimation animationUp = new TranslateAnimation(0,0,0,-50);
						animationUp.setDuration(1000);
						animationUp.setFillAfter(true);
						
						// alternates: slide the current headline out, then slide the next one in
						runable =new Runnable() {
							public void run() {
								// If newslist is empty, the run returns without reposting, which
								// ends the ticker.
								if(!newslist.isEmpty()){
									// headlineShown is not reset when a new ticker starts, so the
									// new ticker resumes the phase the stopped one left. Each
									// title spends 2000 ms after sliding in plus 1000 ms sliding
									// out, a 3000 ms cycle.
									if(headlineShown){
										tvfirstnews.startAnimation(animationUp);
										headlineShown=false;
										handlernews.postDelayed(this, 1000);
									}
									else{
									  newscount++;
								      if(newscount == newslist.size()){
									     newscount = 0;
								      }
								      tvfirstnews.setText(newslist.get(newscount).get("newstitle"));
								      tvfirstnews.startAnimation(animation);
								      headlineShown=true;
								      handlernews.postDelayed(this, 2000);
									}
								}
							}
						};
						// The first run is posted without delay.
						handlernews.post(runable);
					}
				}
			}
		});
	}
	
}
