/*
 * Lists topic recommendations from the local SQLite file. With a network, onCreate starts
 * GetJsonFromWeb, whose background JudgmentVersion compares local and web version numbers and may
 * replace the table. It then posts message 0x1233 so that myHandler reloads the list on the UI
 * thread. Without a network, queryDatabase runs at once. Each method that touches the database
 * opens it into the shared field and closes it at its end.
 */
package com.norlador.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.adapter.DetailedTopicRecommendationAdapter;
import com.norlador.databasemanager.DBManager;
import com.norlador.entity.GenericBean;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题推荐（第三个标签页）：与精彩活动相同的版本判断和下载，数据存在 topicRecommendationInfo 表，
 * 版本号在 version 表 id = 2 的行。点击一项打开 DetailedTopicRecommendationActivity，tag 为该项的 id。
 */
public class TopicRecommendationActivity extends Activity {

	/**
	 * Holds whichever handle was opened last; the background task and the UI thread both assign
	 * it.
	 */
	private SQLiteDatabase database;

	/**
	 * 专题列表
	 */
	private ListView mTopicListView;
	/**
	 * 列表项
	 */
	List<GenericBean> Generics;
	/**
	 * 列表适配器
	 */
	DetailedTopicRecommendationAdapter mTopicAdapter;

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
		mTopicListView = (ListView) findViewById(R.id.eventCalenderListview);
		TextView tx = (TextView) findViewById(R.id.activity_title);
		tx.setText("主题推荐");

		// 点击列表项，打开该专题的详细列表
		mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's GenericBean, because RiliAdapter.getItem
				// returns list elements; its string id is passed on as the "tag" extra.
				GenericBean bean = (GenericBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(TopicRecommendationActivity.this, DetailedTopicRecommendationActivity.class);
				intent.putExtra("tag", bean.getId());
				startActivity(intent);
			}
		});

		// 获得专题列表数据
		initListView();
	}

	/**
	 * 获得专题列表数据
	 */
	private void initListView() {
		// 检测手机网络，如果有，进行判断本地数据库和web数据库的版本号，如果没有，加载本地数据。
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// A network that is present but not available counts as offline, so only the local table
		// is shown.
		if (info != null && info.isAvailable()) {
			//执行异步task
			new GetJsonFromWeb().execute();
		} else {
			queryDatabase();
		}
	}

	//异步加载task：联网和写数据库在后台线程，列表只经 myHandler 在UI线程刷新
	class GetJsonFromWeb extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread because it makes web requests and writes the database; it
			// ends by messaging myHandler.
			JudgmentVersion();
			return null;
		}

	}

	/**
	 * 版本判断
	 * web端与本地版本相同或取不到web版本的话，直接读取本地数据；不同的话下载成功后清空本地表，重新写入
	 */
	private void JudgmentVersion() {
		// 获得本地版本
		int LocalVersion = getLocalVersion();
		// 获得Web版本
		int WebVersion = getWebVersion();

		// Any difference triggers a download, not only a higher web number. Local 3 with web 4 or
		// web 2 both download, and web 3 skips. Web 0 means the version could not be fetched, so
		// it also skips.
		if (LocalVersion != WebVersion && WebVersion != 0) {
			Log.v(MainNavigatorActivity.ACTIVITY_TAG, "网络版本高于本地版本");
			List<GenericBean> beans = null;
			// A failed or empty response leaves beans null, so the table is left untouched.
			String response = WebserviceUtils.getInfo("TopicRecommendation_Json");
			try {
				// 将json字符串转化为json对象
				if (response != null && !response.equals("")) {
					JSONObject object = new JSONObject(response);
					// Without retInfo, beans stays null. An empty retInfo array gives an empty,
					// non-null list, which below empties the table and still records the new
					// version.
					if (object.has("retInfo")) {
						// 获得retInfo数组
						JSONArray topicArray = object.getJSONArray("retInfo");
						beans = new ArrayList<GenericBean>();
						for (int i = 0; i < topicArray.length(); i++) {
							JSONObject topicObj = topicArray.getJSONObject(i);
							GenericBean bean = new GenericBean();
							// 向实体添加数据
							bean.setId(topicObj.optString("id", null));
							bean.setType(topicObj.optString("type", null));
							bean.setSubtype(topicObj.optString("subtype", null));
							bean.setName(topicObj.optString("name", null));
							bean.setSubtitle(topicObj.optString("subtitle", null));
							bean.setImages(topicObj.optString("images", null));
							bean.setIntroduction(topicObj.optString("introduction", null));
							bean.setX(topicObj.optString("x", null));
							bean.setY(topicObj.optString("y", null));
							bean.setLongitude(topicObj.optString("longitude", null));
							bean.setLatitude(topicObj.optString("latitude", null));
							bean.setCountent(topicObj.optString("content", null));
							beans.add(bean);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse error in any element discards the whole list, so a partial list is never
				// written.
				beans = null;
			}

			// 整个列表解析成功后才删除原来的数据，写入新的版本号和数据；下载失败时保留原来的数据
			if (beans != null) {
				// Opened only after parsing, so the database is touched only when a complete new
				// list exists.
				database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
				database.execSQL("delete from topicRecommendationInfo");
				// Row id 2 of the version table belongs to topics; the new number is saved in the
				// same pass as the new rows.
				database.execSQL("update version set version = ? where id = 2", new Integer[] { WebVersion });
				for (GenericBean bean : beans) {
					database.execSQL(
							"insert into topicRecommendationInfo (id,type,subtype,name,subtitle,images,introduction,x,y,longitude,latitude,content) values(?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { bean.getId(), bean.getType(), bean.getSubtype(), bean.getName(),
									bean.getSubtitle(), bean.getImages(), bean.getIntroduction(), bean.getX(),
									bean.getY(), bean.getLongitude(), bean.getLatitude(), bean.getCountent() });
				}
				database.close();
			}
		}

		// 通知Handler读取本地数据
		myHandler.sendEmptyMessage(0x1233);
	}

	/**
	 * 获得本地数据库内专题表的版本号
	 */
	private int getLocalVersion() {
		int LocalVersion = 0;
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
		Cursor cursor = database.rawQuery("select version from version where id = 2", null);
		// With no row for id 2 the local version stays 0.
		if (cursor.moveToNext()) {
			LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		database.close();
		Log.v(MainNavigatorActivity.ACTIVITY_TAG, "LocalVersion:" + LocalVersion);
		return LocalVersion;
	}

	/**
	 * 通过WebService获得web端专题表的version，取不到时为0（这时不下载，读取本地数据）
	 */
	private int getWebVersion() {
		int WebVersion = 0;
		String response = WebserviceUtils.getInfo("TopicRecommendation_Version");
		try {
			if (response != null && !response.equals("")) {
				JSONObject object = new JSONObject(response);
				if (object.has("retInfo")) {
					// getInt also accepts a numeric string; a non-numeric retInfo throws and
					// leaves 0.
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
		Generics = new ArrayList<GenericBean>();
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
		// Columns are read by position, so the table's column order must match the insert list
		// above.
		Cursor cursor = database.rawQuery("select * from topicRecommendationInfo", null);
		// 按列的顺序读取：id,type,subtype,name,subtitle,images,introduction,x,y,longitude,latitude,content
		while (cursor.moveToNext()) {
			GenericBean bean = new GenericBean();
			bean.setId(cursor.getString(0));
			bean.setType(cursor.getString(1));
			bean.setSubtype(cursor.getString(2));
			bean.setName(cursor.getString(3));
			bean.setSubtitle(cursor.getString(4));
			bean.setImages(cursor.getString(5));
			bean.setIntroduction(cursor.getString(6));
			bean.setX(cursor.getString(7));
			bean.setY(cursor.getString(8));
			bean.setLongitude(cursor.getString(9));
			bean.setLatitude(cursor.getString(10));
			bean.setCountent(cursor.getString(11));
			Generics.add(bean);
		}
		cursor.close();
		database.close();

		// 创建一个新的适配器并绑定到listview
		mTopicAdapter = new DetailedTopicRecommendationAdapter(this, Generics);
		// A new adapter is created on every load, replacing any list shown before.
		mTopicListView.setAdapter(mTopicAdapter);
	}

	/**
	 * 在UI线程创建，handleMessage 在UI线程执行，可以刷新列表
	 */
	final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the 0x1233 message from JudgmentVersion triggers a reload; it runs on the main
			// thread because the Handler was created there with the activity.
			if (msg.what == 0x1233) {
				queryDatabase();
			}
		}
	};
}
