/*
 * Shows a list of events, loaded from a local SQLite table that is refreshed from a web service
 * when a network is available. onCreate calls initListView, which either starts GetJsonFromWeb or,
 * when offline, reads the table at once through queryDatabase. In the background, JudgmentVersion
 * compares the version row stored locally with the one the web service reports and, when they
 * differ, replaces the table's rows with the downloaded ones. Either way it posts a message to
 * myHandler, whose handleMessage reads the table again and rebinds the list adapter. The database
 * field is reassigned by each method that opens the database file.
 */
package com.norlador.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.adapter.RiliAdapter;
import com.norlador.databasemanager.DBManager;
import com.norlador.entity.EventCalendarBean;
import com.norlador.entity.GenericBean;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCalendarActivity extends Activity implements View.OnClickListener {

	private SQLiteDatabase database;

	/**
	 * 活动列表
	 */
	private ListView mEventCalenderListView;
	/**
	 * 列表项
	 */
	List<GenericBean> Generics;
	/**
	 * 列表适配器
	 */
	RiliAdapter mEventAdapter;

	/**
	 * 活动列表的集合
	 */
	List<EventCalendarBean> mEventCalendarBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 清理内存
		System.gc();

		/** 隐藏Activity标题 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** 加载Activity布局 */
		setContentView(R.layout.activity_topic_recommendation);

		// 获得列表视图
		mEventCalenderListView = (ListView) findViewById(R.id.eventCalenderListview);
		TextView tx=(TextView) findViewById(R.id.activity_title);
		tx.setText("精彩活动");

		// 获得活动列表数据
		initListView();
	}

	/**
	 * 获得活动列表数据
	 */
	private void initListView() {
		
		// 检测手机网络，如果有，进行判断本地数据库和web数据库的版本号，如果没有，加载本地数据。
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// With a usable network the version check runs off the main thread; without one the cached
		// rows are shown straight away and the web service is not called.
		if (info != null && info.isAvailable()) {
			//执行异步task
			new GetJsonFromWeb().execute();
		} else {
			queryDatabase();
		}
	}
     //异步加载task
	class GetJsonFromWeb extends AsyncTask<String, Void, List<EventCalendarBean>> {

		@Override
		protected List<EventCalendarBean> doInBackground(String... params) {
			// Both web requests, the version comparison and any database writes run on the
			// background thread.
			JudgmentVersion();
			// No onPostExecute is defined, so this null result is unused; the list is refreshed
			// only by the message JudgmentVersion posts to myHandler.
			return null;
		}

	}
	/**
	 * 版本判断
	 * web端与本地版本相同的话，直接读取本地数据
	 */
	private void JudgmentVersion() {
				// 获得本地版本
				int LocalVersion = getLocalVersion();
				// 获得Web版本
				int WebVersion = getWebVersion();

				// 取不到web版本（为0）时也直接读取本地数据，不删除原来的数据
				if (LocalVersion == WebVersion || WebVersion == 0) {
					// Example: local 4 and web 4, or local 4 and web 0 after a failed version
					// request, both land here and show the cached rows.
					Log.v(MainNavigatorActivity.ACTIVITY_TAG, "版本信息相同");
					// 通知Handler读取本地数据
					Message msg = new Message();
					// 0x1233 is the only what value handleMessage acts on; with any other value
					// the list would not be loaded.
					msg.what = 0x1233;
					myHandler.sendMessage(msg);

				}
				// This test is the exact negation of the one above, so each call takes one branch
				// and posts one message. Example: local 4 and web 5 download the event list.
				if (LocalVersion != WebVersion && WebVersion != 0) {
					//如果本地版本和web版本不相同的话，下载成功后删除原来数据库内的信息
					Log.v(MainNavigatorActivity.ACTIVITY_TAG, "网络版本高于本地版本");

					/**
					 * 下部分代码为访问web，获得json字符串，之后再解析。
					 */

					String response =  WebserviceUtils.getInfo("EventCalendar_Json");
					// Any parse failure stops the loop and drops the entries parsed before it, so
					// nothing is inserted below and the cached events and version stay.
					try {
						// 将json字符串转化为json对象
						if (response != null && !response.equals("")) {
							JSONObject object = new JSONObject(response);
							// A response that is empty or lacks retInfo deletes nothing and keeps
							// the stored version.
							if (object.has("retInfo")) {
								// 获得retInfo数组
								JSONArray eventArray = object.getJSONArray("retInfo");
								// 创建一个活动的集合
								Generics = new ArrayList<GenericBean>();
								// Fields missing from an entry stay unset in its bean; subtype is
								// not read from the JSON, so the insert passes whatever getSubtype
								// returns for a fresh bean.
								for (int i = 0; i < eventArray.length(); i++) {
									// 转化为jsonobject对象
									GenericBean eventBean = new GenericBean();
									JSONObject eventObj = eventArray.getJSONObject(i);

									// 向实体添加数据
									if (eventObj.has("id")) {
										eventBean.setId(eventObj.getString("id"));
									}
									if (eventObj.has("type")) {
										eventBean.setType(eventObj.getString("type"));
									}
									if (eventObj.has("name")) {
										eventBean.setName(eventObj.getString("name"));
									}
									if (eventObj.has("subtitle")) {
										eventBean.setSubtitle(eventObj.getString("subtitle"));
									}
									if (eventObj.has("images")) {
										eventBean.setImages(eventObj.getString("images"));
									}
									if (eventObj.has("introduction")) {
										eventBean.setIntroduction(eventObj.getString("introduction"));
									}
									if (eventObj.has("x")) {
										eventBean.setX(eventObj.getString("x"));
									}
									if (eventObj.has("y")) {
										eventBean.setY(eventObj.getString("y"));
									}
									if (eventObj.has("longitude")) {
										eventBean.setLongitude(eventObj.getString("longitude"));
									}
									if (eventObj.has("latitude")) {
										eventBean.setLatitude(eventObj.getString("latitude"));
									}
									if (eventObj.has("content")) {
										eventBean.setCountent(eventObj.getString("content"));
									}
									
									// 将对象添加到list集合中
									Generics.add(eventBean);
								}
								// 整个列表解析成功后才删除原来的数据，写入新的版本号
								database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
								// The delete and the version update run before any insert, so the
								// stored version already equals WebVersion while the new rows are
								// being written.
								database.execSQL("delete from eventCalendarInfo");
								database.execSQL("update version set version = ? where id = 1", new Integer[] { WebVersion });
								database.close();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Generics = null;
					}

					// 将获得的数据插入数据库
					if (Generics != null) {
					for (GenericBean eventBean : Generics) {
						// A connection is opened and closed for each parsed entry, including
						// entries that the name check below skips.
						database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
						// Only entries with this exact name are stored. Every other entry in the
						// response is dropped, and so is an entry without a name.
						if ("紫荆公园".equals(eventBean.getName())) {
						// The twelve placeholders match the twelve listed columns in order;
						// queryDatabase reads them back by these same positions.
						database.execSQL(
								"insert into eventCalendarInfo (id,type,subtype,name,subtitle,images,introduction,x,y,longitude,latitude,content) values(?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] {
										eventBean.getId(), eventBean.getType(),
										eventBean.getSubtype(), eventBean.getName(),
										eventBean.getSubtitle(),eventBean.getImages(),
										eventBean.getIntroduction(),eventBean.getX(),
										eventBean.getY(), eventBean.getLongitude(),
										eventBean.getLatitude(),eventBean.getCountent() });
						}
						database.close();

					}
					}

					// 发送消息，通知列表信息改变
					Message msg = new Message();
					// Sent even when the download failed or returned no rows. A failed download
					// left the table as it was, so the list then shows the cached events.
					msg.what = 0x1233;
					myHandler.sendMessage(msg);
				}
			}

	/**
	 * 获得本地数据库内活动表的版本号
	 */
	private int getLocalVersion() {
		// Stays 0 when the version table has no row with id 1; JudgmentVersion then downloads
		// unless the web version is also 0.
		int LocalVersion = 0;
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
		Cursor cursor = database.rawQuery("select version from version where id = 1", null);
		if (cursor.moveToNext()) {
			LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		database.close();

		Log.v(MainNavigatorActivity.ACTIVITY_TAG, "LocalVersion:" + LocalVersion);
		return LocalVersion;
	}

	/**
	 * 通过WebService获得web端活动表的version
	 */
	private int getWebVersion() {
		// 0 doubles as the failure value: an empty response, a missing retInfo or a JSON error all
		// return 0, which JudgmentVersion treats as keeping the cache.
		int WebVersion = 0;
        //版本号数据
		String response = WebserviceUtils.getInfo("EventCalendar_Version");
		JSONObject object;
		try {
			// 将json字符串转化为json对象
			if (response != null && !response.equals("")) {
				object = new JSONObject(response);
				// 将json数据放置在基本类型中
				if (object.has("retInfo")) {
					// org.json's getInt also accepts a numeric string; a value that cannot be read
					// as an int throws JSONException, caught below.
					WebVersion = object.getInt("retInfo");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.v(MainNavigatorActivity.ACTIVITY_TAG, "WebVersion:" + WebVersion);
		return WebVersion;
	}

	/**
	 * 从数据库中取出每个项的数据，然后加载到列表中
	 */
	private void queryDatabase() {
		// A new list is built on every call, so each refresh replaces the adapter's data instead
		// of appending to it.
		Generics = new ArrayList<GenericBean>();
		GenericBean rilirealbean = null;
		String sql = "select * from eventCalendarInfo";
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
		// select * is read by position below, so the table's column order must be id, type,
		// subtype, name, subtitle, images, introduction, x, y, longitude, latitude, content, as in
		// the insert.
		Cursor cursor = database.rawQuery(sql, null);
        while(cursor.moveToNext()){
        	Log.v(MainNavigatorActivity.ACTIVITY_TAG, "执行一次向集合中添加刚查询出的数据");
        	System.out.println("1234"+cursor.getString(0));
        	rilirealbean = new GenericBean();
        	rilirealbean.setId(cursor.getString(0));
        	rilirealbean.setType(cursor.getString(1));
			rilirealbean.setSubtype(cursor.getString(2));
			rilirealbean.setName(cursor.getString(3));
			rilirealbean.setSubtitle(cursor.getString(4));
			rilirealbean.setImages(cursor.getString(5));
			rilirealbean.setIntroduction(cursor.getString(6));
			rilirealbean.setX(cursor.getString(7));
			rilirealbean.setY(cursor.getString(8));
			rilirealbean.setLongitude(cursor.getString(9));
			rilirealbean.setLatitude(cursor.getString(10));
			rilirealbean.setCountent(cursor.getString(11));
			// 将对象添加到list集合中
			Generics.add(rilirealbean);	
        }
        cursor.close();
        database.close();
       // This is initListview, not initListView: it only binds Generics to a new RiliAdapter.
       initListview();
	}

	/**
	 * 初始化listview中的数据
	 */
	private void initListview() {
		
		// 创建一个新的适配器
		mEventAdapter = new RiliAdapter(this, Generics);
		// 给listview绑定Adapter
		mEventCalenderListView.setAdapter(mEventAdapter);

	}

	/**
	 * Created while the activity is constructed, so it is tied to that thread's looper and
	 * handleMessage runs there, not on the AsyncTask thread; the table read and setAdapter
	 * therefore happen on the UI thread.
	 */
	final Handler myHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {
			// 判断发送的消息
			if (msg.what == 0x1233) {
				Log.v(MainNavigatorActivity.ACTIVITY_TAG, "接收到message发送的消息");
				queryDatabase();
			}
		}

	};

	/**
	 * 根据各列表项的高度设置listview的高度
	 * 
	 * @param listView
	 */
	public void fixListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Each row is built through getView without a recycled view and measured with
			// measure(0, 0), an unspecified size, so it reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. Example: three rows of 100 px with a 2 px divider give
		// 300 + 2 × 2 = 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 点击事件监听
	 */
	public void onClick(View v) {

	}

}
