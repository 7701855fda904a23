/*
 * Shows one recommended topic as a list. The "tag" extra is taken as a topic id and resolved to a
 * name in the local changzhoupark.db. Every row sharing that name is then loaded into GenericBean
 * objects and handed to DetailedTopicRecommendationAdapter for the ListView. All of this runs
 * synchronously from onCreate, and the top-left button closes the screen.
 */
package com.norlador.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.adapter.DetailedTopicRecommendationAdapter;
import com.norlador.databasemanager.DBManager;
import com.norlador.entity.EventCalendarBean;
import com.norlador.entity.GenericBean;
import com.norlador.zijingpark.R;

import java.util.ArrayList;
import java.util.List;

public class DetailedTopicRecommendationActivity extends Activity implements View.OnClickListener{
	String str = "";
	String tag;
	private ListView mTopicListView;
	DetailedTopicRecommendationAdapter mTopicAdapter;
	List<EventCalendarBean> mEventCalendarBean;// 集体类的对象
	List<GenericBean> Generics;
	private SQLiteDatabase database;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		System.gc();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic_recommendation);

		ImageView left_button = (ImageView) findViewById(R.id.activity_topleft_button);
		left_button.setVisibility(View.VISIBLE);
		left_button.setOnClickListener(this);

		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry extras; the
		// "tag" value is matched against the id column in queryDatabase.
		tag = intent.getExtras().getString("tag");
		Log.v("myTag", "接收到tag为：" + tag);

		mTopicListView = (ListView) findViewById(R.id.eventCalenderListview);

		TextView activityTitle = (TextView) findViewById(R.id.activity_title);
		activityTitle.setText("主题推荐");

		// Must run after mTopicListView is assigned, because the query chain ends by setting its
		// adapter.
		initListView();
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		queryDatabase();

	}

	private void queryDatabase() {
		String topicName = null;
		// A new list each call; the adapter receives this exact list object.
		Generics = new ArrayList<GenericBean>();
		// The file is opened per call and closed after both queries, so both cursors are fully
		// read before database.close().
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "changzhoupark.db", null);
		String sql = "select name from topicRecommendationInfo where id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(tag) });
		// If several rows match, the last one's name wins; with no match topicName stays null and the
		// next query searches for the name "null".
		while (cursor.moveToNext()) {
			topicName = cursor.getString(0);
		}
		cursor.close();
		Log.v("myTag", "更多信息中接受到的tag" + topicName);

		// Fetches every row carrying the topic's name, so a topic spread over several rows becomes
		// several list items.
		String sql1 = "select * from topicRecommendationInfo where name = ?";
		Cursor cursor1 = database.rawQuery(sql1, new String[] { String.valueOf(topicName) });

		while (cursor1.moveToNext()) {
			Log.v("myTag", "执行一次向集合中添加刚查询出的数据");
			System.out.println("1234" + cursor1.getString(0));
			final GenericBean topicBean = new GenericBean();
			// Columns are read by position from select *, so this mapping depends on the table's
			// column order, from 0 as id to 11 as the content field.
			topicBean.setId(cursor1.getString(0));
			topicBean.setType(cursor1.getString(1));
			topicBean.setSubtype(cursor1.getString(2));
			topicBean.setName(cursor1.getString(3));
			topicBean.setSubtitle(cursor1.getString(4));
			topicBean.setImages(cursor1.getString(5));
			topicBean.setIntroduction(cursor1.getString(6));
			topicBean.setX(cursor1.getString(7));
			topicBean.setY(cursor1.getString(8));
			topicBean.setLongitude(cursor1.getString(9));
			topicBean.setLatitude(cursor1.getString(10));
			topicBean.setCountent(cursor1.getString(11));
			Generics.add(topicBean);
		}
		cursor1.close();
		database.close();

		initListview();
	}

	/**
	 * 初始化listview显示
	 */
	private void initListview() {
		mTopicAdapter = new DetailedTopicRecommendationAdapter(
				DetailedTopicRecommendationActivity.this, Generics);
		mTopicListView.setAdapter(mTopicAdapter);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the top-left image is registered with this listener; any other id falls through the
		// switch and nothing happens.
		case R.id.activity_topleft_button:
			finish();
			break;
		}
	}
}
