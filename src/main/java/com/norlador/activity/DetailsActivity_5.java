/*
 * Shows a detail page for one of seven parks chosen by the "parkTag" intent extra, with a title,
 * text sections, a looping image carousel with dot indicators and a description that expands and
 * collapses. The top-right button checks for a network connection. With no connection it opens
 * MapActivity directly. Otherwise a background task compares the version in a local SQLite table
 * with the version from the web service and posts one of two message codes to myHandler on the
 * main thread. Equal nonzero versions open the map; in any other case the handler opens the map if
 * the package is present, or offers to start a TempFileManager_5 download job, whose reference the
 * back button and onDestroy use to stop it.
 */
package com.norlador.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlador.databasemanager.DBManager;
import com.norlador.util.TempFileManager_5;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener for the two title-bar buttons and the page listener that moves the
 * focused dot as the carousel pages.
 */
public class DetailsActivity_5 extends Activity implements OnClickListener, OnPageChangeListener {

	private ViewPager viewPager;

	private TempFileManager_5 m_voice_load_manager;//游览地图的语音压缩包下载功能
	private ProgressBar download_progressBar = null;//进度条控件
	private LinearLayout m_download_area = null;//进度条控件所在的主框架
	private SQLiteDatabase database;//游览地图的数据库
	/**
	 * Null until the user accepts the download prompt, and reset to null by the back button; while
	 * it is non-null and not FINISHED the handler shows no new prompt.
	 */
	private TempFileManager_5.DownLoadJob download_job = null;

	/**
	 * mImageViews and tips run parallel to imgIdArray: one carousel page and one indicator dot per
	 * drawable, so five or six depending on the park.
	 */
	private ImageView[] mImageViews;
	private ImageView[] tips;
	private int[] imgIdArray;

	private TextView mJingqujianjie;
	private TextView mMenpiaojiage;
	private TextView mKaifangshijian;
	private TextView mJiaotongluxian;
	private TextView mLianxiwomen;
	private TextView mDaoyouditu;
	View expandView;
	TextView descriptionView;

	String parkTag = "";

	/**
	 * Row id in the local version table for the chosen park, set to 11 through 17 in onCreate.
	 */
	int parkDatabaseVersionId = 0;
	/**
	 * Key passed to WebserviceUtils.getInfo to fetch this park's version, and handed to
	 * MapActivity as an extra.
	 */
	String parkWebVersionId = "";
	private ImageView right_button;
	/**
	 * Minimum description line count at which the expand arrow is shown.
	 */
	int maxDescripLine = 3;
	/**
	 * Written by getWebVersion on the background thread and later passed to the download job as
	 * the version it records.
	 */
	int WebVersion = 0;
	
	/*
	 * 后台线程中判断版本信息
	 */
    class GetJsonFromWeb extends AsyncTask<String, Void, String> {
    	/**
    	 * Runs the version check off the main thread because getWebVersion makes a web service
    	 * call; results reach the UI only through myHandler, so the task returns nothing.
    	 */
    	@Override
		protected String doInBackground(String... params) {
    		JudgmentVersion();
			return null;
		}
	} 

	/**
	 * Built while the activity is constructed on the main thread, so its messages run there and
	 * can show dialogs and start activities. Code 0x1233 means the versions match; code 0X1111
	 * means the local version is missing or differs.
	 */
	@SuppressLint("HandlerLeak")
	final Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 0x1233) {
				Log.v("myTag", "接收到message发送的消息");
				queryLocal();
			}
			if (msg.what == 0X1111) {
				Log.v("myTag", "接收到message发送的消息");

			System.out.println("1234000");
				// When the storage area for the package is not available, the message is dropped
				// with neither a prompt nor the map.
				if (!m_voice_load_manager.isStorageFileSystemCreated()) {
					System.out.println("1234aaa");
					return;
				}
				if (m_voice_load_manager.checkVoiceIsDownloaded() == false) {
					System.out.println("1234bbb");
					// While a download job runs, no second prompt is shown.
					if (download_job == null || download_job.getStatus() == AsyncTask.Status.FINISHED) {
						System.out.println("1234ccc");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DetailsActivity_5.this);
						builder.setCancelable(false);// 返回键不可取消
						builder.setTitle("提醒");
						builder.setPositiveButton("立即下载",
								new DialogInterface.OnClickListener() {// 积极

									public void onClick(DialogInterface dialog,
											int which) {
										// The icon switches to the location icon as soon as the
										// download starts, the same icon onCreate shows when a
										// local version exists.
										right_button
												.setImageResource(R.drawable.icon_location);
										// The job reference is kept so the back button can stop
										// it. The job sets the local version row to the web
										// version once the package is downloaded and unpacked.
										download_job = m_voice_load_manager.startDownloadJob(
												download_progressBar,
												m_download_area,
												WebVersion);
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("以后再说",
								new DialogInterface.OnClickListener() {// 取消

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.setMessage("加载地图需要下载资源包");
						builder.create().show();
					}
				} else {
					// Versions differ but checkVoiceIsDownloaded reports true, so the map opens
					// with the files already present; e.g. web lookup returns 0 while local is 3,
					// giving 0X1111 and this branch.
					queryLocal();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title
		setContentView(R.layout.activity_details);

		m_voice_load_manager = new TempFileManager_5();// 下载游览地图的管理对象
		
		download_progressBar = (ProgressBar) findViewById(R.id.download_voice);

		// 对进度条进行像素密度适配
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dis = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dis);
		LayoutParams p = download_progressBar.getLayoutParams();
		// 设置高度
		p.height = (int) (8 * (dis.heightPixels / 800.0f) * dis.density + 0.5);
		download_progressBar.setLayoutParams(p);

		m_download_area = (LinearLayout) findViewById(R.id.download_area);
		// Stays hidden until it is handed to a download job.
		m_download_area.setVisibility(View.GONE);

		// 获取各个TEXTVIEW的ID值
		mJingqujianjie = (TextView) findViewById(R.id.jingqujianjie);
		mMenpiaojiage = (TextView) findViewById(R.id.menpiaojiage);
		mKaifangshijian = (TextView) findViewById(R.id.kaifangshijian);
		mJiaotongluxian = (TextView) findViewById(R.id.jiaotongluxian);
		mLianxiwomen = (TextView) findViewById(R.id.lianxiwomen);
		mDaoyouditu = (TextView) findViewById(R.id.daoyouditu);
		expandView = findViewById(R.id.expand_view);
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// Each matching branch sets the title, the web key, the local row id, six text sections
		// and the carousel drawables; the tags differ, so at most one branch runs.
		parkTag = getIntent().getStringExtra("parkTag");
		// 获取上个页面传过来的值，用于区别背景图以及text
		if (parkTag.equals("hongmei")) {
			((TextView) findViewById(R.id.activity_title))
					.setText("红梅公园");
			parkWebVersionId = "hongmei_Version";
			parkDatabaseVersionId = 11;
			mJingqujianjie.setText(R.string.hongmei_jingqujianjie);
			mMenpiaojiage.setText(R.string.hongmei_menpiaojiage);
			mKaifangshijian.setText(R.string.hongmei_kaifangshijian);
			mJiaotongluxian.setText(R.string.hongmei_jiaotongluxian);
			mLianxiwomen.setText(R.string.hongmei_lianxiwomen);
			mDaoyouditu.setText(R.string.hongmei_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_hongmeigongyuan_1,
					R.drawable.roll_hongmeigongyuan_2,
					R.drawable.roll_hongmeigongyuan_3,
					R.drawable.roll_hongmeigongyuan_4,
					R.drawable.roll_hongmeigongyuan_5 };
		}

		if (parkTag.equals("qingfeng")) {
			((TextView) findViewById(R.id.activity_title))
					.setText("青枫公园");
			parkWebVersionId = "qingfeng_Version";
			parkDatabaseVersionId = 12;
			mJingqujianjie.setText(R.string.qingfeng_jingqujianjie);
			mMenpiaojiage.setText(R.string.qingfeng_menpiaojiage);
			mKaifangshijian.setText(R.string.qingfeng_kaifangshijian);
			mJiaotongluxian.setText(R.string.qingfeng_jiaotongluxian);
			mLianxiwomen.setText(R.string.qingfeng_lianxiwomen);
			mDaoyouditu.setText(R.string.qingfeng_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_qingfenggongyuan_1,
					R.drawable.roll_qingfenggongyuan_2,
					R.drawable.roll_qingfenggongyuan_3,
					R.drawable.roll_qingfenggongyuan_4,
					R.drawable.roll_qingfenggongyuan_5 };
		}

		if (parkTag.equals("weidun")) {
			((TextView) findViewById(R.id.activity_title))
					.setText("圩墩遗址公园");
			parkWebVersionId = "weidun_Version";
			parkDatabaseVersionId = 13;
			mJingqujianjie.setText(R.string.weidun_jingqujianjie);
			mMenpiaojiage.setText(R.string.weidun_menpiaojiage);
			mKaifangshijian.setText(R.string.weidun_kaifangshijian);
			mJiaotongluxian.setText(R.string.weidun_jiaotongluxian);
			mLianxiwomen.setText(R.string.weidun_lianxiwomen);
			mDaoyouditu.setText(R.string.weidun_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_weidungongyuan_1,
					R.drawable.roll_weidungongyuan_2,
					R.drawable.roll_weidungongyuan_3,
					R.drawable.roll_weidungongyuan_4,
					R.drawable.roll_weidungongyuan_5 };
		}

		if (parkTag.equals("dongpo")) {
			((TextView) findViewById(R.id.activity_title))
					.setText("东坡公园");
			parkWebVersionId = "dongpo_Version";
			parkDatabaseVersionId = 14;
			mJingqujianjie.setText(R.string.dongpo_jingqujianjie);
			mMenpiaojiage.setText(R.string.dongpo_menpiaojiage);
			mKaifangshijian.setText(R.string.dongpo_kaifangshijian);
			mJiaotongluxian.setText(R.string.dongpo_jiaotongluxian);
			mLianxiwomen.setText(R.string.dongpo_lianxiwomen);
			mDaoyouditu.setText(R.string.dongpo_daoyouditu);

			// This park has six carousel images, so its dot row and page cycle have six entries
			// instead of five.
			imgIdArray = new int[] { R.drawable.roll_dongpogongyuan_1,
					R.drawable.roll_dongpogongyuan_2,
					R.drawable.roll_dongpogongyuan_3,
					R.drawable.roll_dongpogongyuan_4,
					R.drawable.roll_dongpogongyuan_5,
					R.drawable.roll_dongpogongyuan_6 };

		}

		if (parkTag.equals("zijing")) {

			((TextView) findViewById(R.id.activity_title))
					.setText("紫荆公园");
			parkWebVersionId = "zijing_Version";
			parkDatabaseVersionId = 15;
			mJingqujianjie.setText(R.string.zijing_jingqujianjie);
			mMenpiaojiage.setText(R.string.zijing_menpiaojiage);
			mKaifangshijian.setText(R.string.zijing_kaifangshijian);
			mJiaotongluxian.setText(R.string.zijing_jiaotongluxian);
			mLianxiwomen.setText(R.string.zijing_lianxiwomen);
			mDaoyouditu.setText(R.string.zijing_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_zijinggongyuan_1,
					R.drawable.roll_zijinggongyuan_2,
					R.drawable.roll_zijinggongyuan_3,
					R.drawable.roll_zijinggongyuan_4,
					R.drawable.roll_zijinggongyuan_5 };

		}

		if (parkTag.equals("renmin")) {

			((TextView) findViewById(R.id.activity_title))
					.setText("人民公园");
			parkWebVersionId = "renmin_Version";
			parkDatabaseVersionId = 16;
			mJingqujianjie.setText(R.string.renmin_jingqujianjie);
			mMenpiaojiage.setText(R.string.renmin_menpiaojiage);
			mKaifangshijian.setText(R.string.renmin_kaifangshijian);
			mJiaotongluxian.setText(R.string.renmin_jiaotongluxian);
			mLianxiwomen.setText(R.string.renmin_lianxiwomen);
			mDaoyouditu.setText(R.string.renmin_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_renmingongyuan_1,
					R.drawable.roll_renmingongyuan_2,
					R.drawable.roll_renmingongyuan_3,
					R.drawable.roll_renmingongyuan_4,
					R.drawable.roll_renmingongyuan_5 };

		}

		if (parkTag.equals("jingchuan")) {

			((TextView) findViewById(R.id.activity_title))
					.setText("荆川公园");
			parkWebVersionId = "jingchuan_Version";
			parkDatabaseVersionId = 17;
			mJingqujianjie.setText(R.string.jingchuan_jingqujianjie);
			mMenpiaojiage.setText(R.string.jingchuan_menpiaojiage);
			mKaifangshijian.setText(R.string.jingchuan_kaifangshijian);
			mJiaotongluxian.setText(R.string.jingchuan_jiaotongluxian);
			mLianxiwomen.setText(R.string.jingchuan_lianxiwomen);
			mDaoyouditu.setText(R.string.jingchuan_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_jingchuangongyuan_1,
					R.drawable.roll_jingchuangongyuan_2,
					R.drawable.roll_jingchuangongyuan_3,
					R.drawable.roll_jingchuangongyuan_4,
					R.drawable.roll_jingchuangongyuan_5 };

		}

		// 将点点加入到ViewGroup中
		tips = new ImageView[imgIdArray.length];
		// Dots are 10×10 px; the first starts focused because the pager starts on a multiple of
		// the image count, which maps to index 0.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
			group.addView(imageView);
		}

		// 将图片装载到数组中
		mImageViews = new ImageView[imgIdArray.length];
		// Each drawable gets exactly one ImageView, and the adapter reuses these views for every
		// page index that maps to it.
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}

		// 设置Adapter
		viewPager.setAdapter(new MyAdapter_5());
		// 设置监听，主要是设置点点的背景
		viewPager.setOnPageChangeListener(this);
		// 设置ViewPager的默认项, 设置为长度的100倍，这样子开始就能往左滑动
		viewPager.setCurrentItem(mImageViews.length * 100);
		
		mJingqujianjie.setHeight(2 * mJingqujianjie.getLineHeight());//设置默认高度为两行
		
		// getLineCount is meaningful only after layout, so the arrow's visibility is decided in a
		// posted runnable; with maxDescripLine 3, two lines hide the arrow and three or more show
		// it.
		mJingqujianjie.post(new Runnable() {  
			@Override  
			public void run() {  
				expandView.setVisibility(mJingqujianjie.getLineCount() >= maxDescripLine ? View.VISIBLE : View.GONE);
			}
		});


		findViewById(R.id.description_layout).setOnClickListener(
				new OnClickListener() {
					// Toggle state private to this listener; it starts false, so the first tap
					// expands.
					boolean isExpand;

					@Override
					public void onClick(View v) {
						isExpand = !isExpand;
						// Cancels any running height animation so that a quick second tap starts
						// from the current, possibly partial, height.
						mJingqujianjie.clearAnimation();
						final int deltaValue;
						final int startValue = mJingqujianjie
								.getHeight();
						final int durationMillis = 350;
						if (isExpand) {
							// The expanded target is lineHeight × lineCount; e.g. lineHeight 40, 6
							// lines and current height 80 give a delta of 160, ending at 240.
							deltaValue = mJingqujianjie.getLineHeight()
									* mJingqujianjie.getLineCount()
									- startValue;
							RotateAnimation animation = new RotateAnimation(0,
									180, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(durationMillis);
							// setFillAfter keeps the arrow at its final rotation after the
							// animation ends, so it stays flipped while expanded.
							animation.setFillAfter(true);
							expandView.startAnimation(animation);
						} else {
							// The collapsed target is two lines; from 240 with lineHeight 40 the
							// delta is -160.
							deltaValue = mJingqujianjie.getLineHeight()
									* 2 - startValue;
							RotateAnimation animation = new RotateAnimation(
									180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(durationMillis);
							animation.setFillAfter(true);
							expandView.startAnimation(animation);
						}
						// Sets the TextView height to startValue + deltaValue × interpolatedTime
						// on each frame for 350 ms; in the expand example an interpolatedTime of
						// 0.5 gives 80 + 160 × 0.5 = 160.
						Animation animation = new Animation() {
							protected void applyTransformation(
									float interpolatedTime, Transformation t) {
								mJingqujianjie
										.setHeight((int) (startValue + deltaValue
												* interpolatedTime));
							};
						};
						animation.setDuration(durationMillis);
						mJingqujianjie.startAnimation(animation);
					}
				});
		ImageView left_button = (ImageView)findViewById(R.id.activity_topleft_button);//获取页面左侧的返回按钮
		right_button = (ImageView)findViewById(R.id.activity_topright_button);

		//进入该页面就进行一次判断
		if(getLocalVersion() == 0){//等于0表本地无该地图资源包
			//更换下载按钮图片
			right_button.setImageResource(R.drawable.icon_download);
			//弹出对话框，提示首次运行或导览地图已更新
			new AlertDialog.Builder(DetailsActivity_5.this)  
	    	.setTitle("提示")  
	    	.setMessage("您首次运行或导览地图已更新，请点击右上角下载导览地图！")   
	    	.setPositiveButton("确定", null)  
	    	.show(); 
		}else{
			// A nonzero local version means a package version was recorded, so the location icon
			// is shown with no prompt.
			right_button.setImageResource(R.drawable.icon_location);
		}

		left_button.setVisibility(View.VISIBLE);
		right_button.setVisibility(View.VISIBLE);
		left_button.setOnClickListener(this);
		right_button.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止下载导览地图的压缩包
		if (download_job != null) {
			download_job.stopJob();
		}
	}

	// 对页面中新增按钮的监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_topleft_button:
			// Stopping and clearing the job here means onDestroy then finds null and does not stop
			// it a second time.
			if(download_job!=null)
	  		{
	  			download_job.stopJob();
	  			download_job = null;
	  		}
			finish();
			break;
		case R.id.activity_topright_button:
			//调用initVersion方法来获取版本信息并对版本进行判断，有网无网进入地图页面
			initVersion();
			
			break;
		}
	}

	/**
	 * 初始化获取版本信息
	 */
	private void initVersion(){
		//获取android的网络管理对象connectivitymanager
		ConnectivityManager cwjManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		//获取当前网络的状态
		NetworkInfo info =  cwjManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which is handled like
		// no connection: the map opens with whatever is stored locally.
		if(info != null && info.isAvailable()){//有网络的情况下
			// A new task is created on each tap because an AsyncTask instance can execute only
			// once.
			new GetJsonFromWeb().execute();
		}else{//无网的情况下直接进入地图
			queryLocal();
		}
	}
	
	// 此函数用于判断版本信息
	private void JudgmentVersion() {
		int LocalVersion = 0;
		// Reads the SQLite row first, then blocks on the web call; both run on the background
		// thread.
		LocalVersion = getLocalVersion();
		WebVersion = getWebVersion();
		// 版本相同的情况（本地版本为0表示尚未下载，按版本不同处理）
		if (LocalVersion == WebVersion && LocalVersion != 0) {
			Log.v("myTag", "版本信息相同");
			// Exactly one of the two messages is sent per check, since the second condition is the
			// negation of the first. Example: local 5 and web 5 give 0x1233; local 0 and web 0
			// give 0X1111.
			Message msg = new Message();
			msg.what = 0x1233;
			myHandler.sendMessage(msg);
		}
		// 版本不同的情况
		if (LocalVersion != WebVersion || LocalVersion == 0) {
			Log.v("myTag", "网络版本高于本地版本");
			Message msg = new Message();
			msg.what = 0X1111;
			myHandler.sendMessage(msg);
		}
	}

	// 此函数判断本地版本信息
	private int getLocalVersion() {
		int LocalVersion = 0;
		// The database is opened and closed on every call, at DBManager.DB_PATH followed by
		// changzhoupark.db.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "changzhoupark.db", null);

		// parkDatabaseVersionId is an int, so for id 15 the query compares against the literal
		// '15'.
		String sql = "select version from version where id = '"
				+ parkDatabaseVersionId + "'";
		Cursor c = database.rawQuery(sql, null);
		// Only the first matching row is read; with no row the method returns 0, which callers
		// treat as no local package.
		if (c.moveToNext()) {
			LocalVersion = c.getInt(c.getColumnIndex("version"));
		}
		c.close();
		database.close();
		Log.v("myTag", "LocalVersion:" + LocalVersion);
		return LocalVersion;
	}

	// 此函数判断网络版本信息
	private int getWebVersion() {
		// Returns 0 when the response is null or empty, has no retInfo, fails to parse as JSON, or
		// has a non-numeric versionNum.
		int WebVersion = 0;
		// getInfo is a network call, and this method is reached only from GetJsonFromWeb's
		// background thread.
		String webStr = WebserviceUtils.getInfo(parkWebVersionId);
		if (null != webStr && !"".equals(webStr)) {
			Log.v("myTag", "获取版本信息str不为空:" + webStr);
			JSONObject map;
			try {
				map = new JSONObject(webStr);
				// retInfo is read as a string and parsed a second time, and versionNum is read as
				// a string and converted, e.g. a retInfo holding {"versionNum":"7"} yields 7.
				if (map.has("retInfo")) {
					String retinfo = map.getString("retInfo");
					Log.v("myTag", "获取版本信息retInfo不为空:" + retinfo);
					JSONObject object = new JSONObject(retinfo);
					WebVersion = Integer.parseInt(object
							.getString("versionNum"));
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}

		}
		Log.v("myTag", "WebVersion:" + WebVersion);
		return WebVersion;
	}

	// 此函数用于跳转到地图页
	private void queryLocal() {
		Intent intent = new Intent();
		intent.setClass(DetailsActivity_5.this, MapActivity.class);
		// MapActivity receives only the web key, which identifies the park.
		intent.putExtra("parkWebVersionId", parkWebVersionId);
		startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		// Maps the virtual page to an image index; with 5 images the start page 500 gives 0 and
		// page 503 gives 3.
		setImageBackground(position % mImageViews.length);

	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
		}
	}

	/**
	 * Reports Integer.MAX_VALUE pages over the few shared ImageViews, so from the start page near
	 * the middle the user can swipe in either direction through repeating images.
	 */
	public class MyAdapter_5 extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}

		/**
		 * Uses the same modulo mapping as instantiateItem to remove the view for that image index.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container)
					.removeView(mImageViews[position % mImageViews.length]);

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
			// Adds the shared view at child index 0 and returns it as the page key; with five
			// images, positions 500 and 505 map to the same view.
			return mImageViews[position % mImageViews.length];
		}

	}
}
