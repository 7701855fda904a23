/*
 * Shows the detail page for one park, chosen by the "parkTag" intent extra: a title, six text
 * sections, an endlessly swipeable image carousel with dot indicators, and a description that
 * expands and collapses. The top-right button checks for a network. When online, a background task
 * compares the park's version row in the local SQLite file with the version from a web service,
 * then posts a message to a main-thread handler. That handler either opens MapActivity or offers
 * to download the map package; offline, MapActivity opens directly. The running download job is
 * kept in a field so the back button and onDestroy can stop it.
 */
package com.norlador.activity;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlador.util.TempFileManager_3;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the two top buttons and as the carousel's page-change
 * listener, so onClick and onPageSelected below are wired to views in onCreate.
 */
public class DetailsActivity_3 extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private TextView mJingqujianjie;
	private TextView mMenpiaojiage;
	private TextView mKaifangshijian;
	private TextView mJiaotongluxian;
	private TextView mLianxiwomen;
	private TextView mDaoyouditu;

	private ViewPager viewPager;

	private SQLiteDatabase database;
	private TempFileManager_3 m_voice_load_manager;
	private ProgressBar download_progressBar = null;
	private LinearLayout m_download_area = null;

	/**
	 * Filled by the matching tag block in onCreate; an unmatched tag leaves the empty string, 0
	 * and empty key as set here.
	 */
	String parkTag = "";
	int parkDatabaseVersionId = 0;
	/**
	 * Key passed to WebserviceUtils.getInfo to read the web version, and passed on to MapActivity
	 * as an extra.
	 */
	String parkWebVersionId = "";
	/**
	 * Null until the user accepts the download prompt; otherwise holds the last started job, whose
	 * status gates a second prompt.
	 */
	private TempFileManager_3.DownLoadJob download_job = null;

	/**
	 * Line-count threshold for showing the expand arrow; the collapsed view shows two lines.
	 */
	int maxDescripLine = 3;
	/**
	 * Written by the background task in JudgmentVersion before it posts a message, then read by
	 * the handler when it starts a download job.
	 */
	int WebVersion = 0;
	/**
	 * Built without a looper argument while the activity is created on the main thread, so
	 * messages run on the UI thread. Code 4659 means the versions match and opens the map; 4369
	 * means a download may be needed.
	 */
	final Handler myHandler = new Handler() {
		public void handleMessage(Message msg) // 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
		{
			if (msg.what == 4659) {
				Log.v("myTag", "接收到message发送的消息");
				queryLocal();
			}
			if (msg.what == 4369) {
				Log.v("myTag", "接收到message发送的消息");
				
				System.out.println("1234000");
				// When the storage check fails, the message is dropped with no prompt and no map.
				if (!m_voice_load_manager.isStorageFileSystemCreated()) {
					System.out.println("1234aaa");
					
				} else if (!m_voice_load_manager.checkVoiceIsDownloaded()) {
					System.out.println("1234bbb");
					// While a download job runs, no second prompt is shown, so repeated taps
					// cannot start parallel downloads.
					if (download_job == null || download_job.getStatus() == AsyncTask.Status.FINISHED) {
						System.out.println("1234ccc");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DetailsActivity_3.this);
						builder.setCancelable(false);
						builder.setTitle("提醒");
						builder.setPositiveButton("立即下载",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// The icon switches to the map icon as soon as the
										// download is accepted, before the job finishes.
										right_button
												.setImageResource(R.drawable.icon_location);
										// The job is kept so the back button can stop it. It
										// sets the local version row to the web version once
										// the package is downloaded and unpacked.
										download_job = m_voice_load_manager
												.startDownloadJob(
														download_progressBar,
														m_download_area,
														WebVersion);
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("以后再说",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.setMessage("加载地图需要下载资源包");
						builder.create().show();
					}
				} else {
					// The package check reports files present even though the versions differ or
					// the web read failed, so the map opens with what is on disk.
					queryLocal();
				}
			}
		}

	};

	/**
	 * Shows the download icon when the local version is 0, and the map icon otherwise.
	 */
	private ImageView right_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_details);

		m_voice_load_manager = new TempFileManager_3();

		// 初始化下载进度条高度
		download_progressBar = ((ProgressBar) findViewById(R.id.download_voice));
		// The progress bar height scales with screen height and density: heightPixels / 800 *
		// density * 8, rounded. For 1600 px at density 2 that gives 2 * 2 * 8 = 32 px.
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		ViewGroup.LayoutParams params = download_progressBar.getLayoutParams();
		int heightPixels = outMetrics.heightPixels;
		float density = outMetrics.density;
		params.height = (int) ((heightPixels / 800.0f * density * 8) + 0.5);
		download_progressBar.setLayoutParams(params);

		m_download_area = ((LinearLayout) findViewById(R.id.download_area));
		// Hidden at start; this layout and the bar are handed to the download job when one starts.
		m_download_area.setVisibility(View.GONE);

		mJingqujianjie = (TextView) findViewById(R.id.jingqujianjie);
		mMenpiaojiage = (TextView) findViewById(R.id.menpiaojiage);
		mKaifangshijian = (TextView) findViewById(R.id.kaifangshijian);
		mJiaotongluxian = (TextView) findViewById(R.id.jiaotongluxian);
		mLianxiwomen = (TextView) findViewById(R.id.lianxiwomen);
		mDaoyouditu = (TextView) findViewById(R.id.daoyouditu);

		expandView = findViewById(R.id.expand_view);

		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Each of the seven tag blocks below sets the title, the web version key, a version row id
		// from 11 to 17, the six text sections and the carousel image ids. Dongpo has six images
		// and the rest have five; the dot and page arrays are sized from whichever array is set.
		parkTag = getIntent().getStringExtra("parkTag");
		// 根据接收到的标签实例化
		if (parkTag.equals("hongmei")) {
			((TextView) findViewById(R.id.activity_title)).setText("红梅公园");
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
			((TextView) findViewById(R.id.activity_title)).setText("青枫公园");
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
			((TextView) findViewById(R.id.activity_title)).setText("圩墩遗址公园");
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
			((TextView) findViewById(R.id.activity_title)).setText("东坡公园");
			parkWebVersionId = "dongpo_Version";
			parkDatabaseVersionId = 14;
			mJingqujianjie.setText(R.string.dongpo_jingqujianjie);
			mMenpiaojiage.setText(R.string.dongpo_menpiaojiage);
			mKaifangshijian.setText(R.string.dongpo_kaifangshijian);
			mJiaotongluxian.setText(R.string.dongpo_jiaotongluxian);
			mLianxiwomen.setText(R.string.dongpo_lianxiwomen);
			mDaoyouditu.setText(R.string.dongpo_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_dongpogongyuan_1,
					R.drawable.roll_dongpogongyuan_2,
					R.drawable.roll_dongpogongyuan_3,
					R.drawable.roll_dongpogongyuan_4,
					R.drawable.roll_dongpogongyuan_5,
					R.drawable.roll_dongpogongyuan_6 };
		}
		if (parkTag.equals("zijing")) {
			((TextView) findViewById(R.id.activity_title)).setText("紫荆公园");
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
			((TextView) findViewById(R.id.activity_title)).setText("人民公园");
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
			((TextView) findViewById(R.id.activity_title)).setText("荆川公园");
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
		// Adds one 10x10 dot per image. Only the first is focused, matching the first page shown.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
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
		// One ImageView per image; the adapter reuses these same views for every page position.
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}
		// 设置Adapter
		viewPager.setAdapter(new MyAdapter_3());
		// 设置监听，主要是设置点点的背景
		viewPager.setOnPageChangeListener(this);
		// 设置ViewPager的默认项
		viewPager.setCurrentItem((mImageViews.length) * 100);
		// Collapses the description to two lines. The click handler below animates between this
		// height and the full text height.
		mJingqujianjie.setHeight(mJingqujianjie.getLineHeight() * 2);

		mJingqujianjie.post(new Runnable() {

			@Override
			public void run() {
				// The line count is only valid after layout, so it is read in a posted runnable.
				// The expand arrow appears for text of maxDescripLine lines or more, longer than
				// the two lines shown collapsed.
				int lineCount = mJingqujianjie.getLineCount();
				expandView.setVisibility(lineCount >= maxDescripLine ? View.VISIBLE
						: View.GONE);
			}
		});

		findViewById(R.id.description_layout).setOnClickListener(
				new View.OnClickListener() {
					// Per-listener toggle that starts false, so the first click expands.
					boolean isExpand;

					@Override
					public void onClick(View v) {
						isExpand = !isExpand;
						mJingqujianjie.clearAnimation();
						// Reading the current height after clearAnimation lets a click during a
						// running animation reverse from the height reached so far.
						final int startValue = mJingqujianjie.getHeight();
						int durationMillis = 350;
						final int distance;
						if (isExpand) {
							// Expanding grows to the full text height. For example, a line height
							// of 40, 6 lines and a start of 80 give a distance of 160.
							distance = mJingqujianjie.getLineHeight()
									* mJingqujianjie.getLineCount()
									- startValue;
							// The arrow turns 180 degrees about its centre; fillAfter keeps it
							// turned once the animation ends.
							RotateAnimation animation = new RotateAnimation(0,
									180, RotateAnimation.RELATIVE_TO_SELF,
									0.5f, RotateAnimation.RELATIVE_TO_SELF,
									0.5f);
							animation.setDuration(durationMillis);
							animation.setFillAfter(true);
							expandView.startAnimation(animation);

						} else {
							distance = mJingqujianjie.getLineHeight()
									* 2 - startValue;
							RotateAnimation animation = new RotateAnimation(
									180, 0, RotateAnimation.RELATIVE_TO_SELF,
									0.5f, RotateAnimation.RELATIVE_TO_SELF,
									0.5f);
							animation.setDuration(durationMillis);
							animation.setFillAfter(true);
							expandView.startAnimation(animation);
						}
						// Sets the height on every frame from the interpolated time. Halfway
						// through the example above, that is 80 + 160 * 0.5 = 160.
						Animation animation = new Animation() {
							protected void applyTransformation(
									float interpolatedTime, Transformation t) {
								mJingqujianjie
										.setHeight((int) (startValue + distance
												* interpolatedTime));
							}

						};
						animation.setDuration(durationMillis);
						mJingqujianjie.startAnimation(animation);
					}
				});

		ImageView left_button = (ImageView) findViewById(R.id.activity_topleft_button);
		right_button = (ImageView) findViewById(R.id.activity_topright_button);
		// A local version of 0 means no row or a zero version, so the user is told to download the
		// map first.
		if (getLocalVersion() == 0) {
			right_button.setImageResource(R.drawable.icon_download);
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您首次运行或导览地图已更新，请点击右上角下载导览地图！")
					.setPositiveButton("确定", null).show();
		} else {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The map button runs the version check rather than opening the map directly.
		case R.id.activity_topright_button:
			initVersion();
			break;
		case R.id.activity_topleft_button:
			// Stops and clears the job before leaving, so the download does not keep running after
			// the page closes.
			if (download_job != null) {
				download_job.stopJob();
				download_job = null;
			}
			finish();
			break;
		default:
			break;
		}
	}

	private void initVersion() {
		// Without an active network, the map opens without comparing versions or checking for the
		// package.
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			// The version reads run off the main thread; their result returns only through
			// myHandler messages.
			new GetJsonFromWeb().execute();
		} else {
			queryLocal();
		}
	}

	/**
	 * Runs JudgmentVersion in doInBackground and returns null; it has no onPostExecute, because
	 * the handler delivers the outcome.
	 */
	class GetJsonFromWeb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			JudgmentVersion();
			return null;
		}
	}

	private void JudgmentVersion() {
		// Runs on the background thread, so the database here is opened from a worker thread as
		// well as from onCreate.
		int LocalVersion = getLocalVersion();
		WebVersion = getWebVersion();
		// Exactly one of the two messages is sent. Any mismatch, including a failed web read that
		// gives 0, takes the download path, and so does a local version of 0 (nothing downloaded).
		if (LocalVersion == WebVersion && LocalVersion != 0) {
			Log.v("myTag", "版本信息相同");
			Message msg = new Message();
			msg.what = 4659;
			myHandler.sendMessage(msg);
		}
		if (LocalVersion != WebVersion || LocalVersion == 0) {
			Log.v("myTag", "网络版本高于本地版本");
			Message msg = new Message();
			msg.what = 4369;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Opens the database file under DBManager.DB_PATH, reads the version column of the row whose
	 * id is parkDatabaseVersionId, and closes both the cursor and the database before returning.
	 * Returns 0 when there is no such row. It is called from onCreate on the main thread and from
	 * the background task.
	 */
	private int getLocalVersion() {
		int LocalVersion = 0;
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "changzhoupark.db", null);
		String sql = "select version from version where id = '"
				+ parkDatabaseVersionId + "'";
		Cursor cursor = database.rawQuery(sql, null);
		// moveToNext is true only when a row exists, and only the first row is read.
		if (cursor.moveToNext()) {
			LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
		}

		cursor.close();
		database.close();
		Log.v("myTag", "LocalVersion:" + LocalVersion);
		return LocalVersion;
	}

	private int getWebVersion() {
		// Stays 0 when the response is null or empty, lacks "retInfo", fails JSON parsing, or has
		// a non-numeric "versionNum".
		int WebVersion = 0;

		// Makes a blocking network call, so this method is only called from GetJsonFromWeb. The
		// reply nests JSON: "retInfo" holds a string that is itself JSON with "versionNum" as a
		// string. For example, a retInfo of {"versionNum":"3"} gives 3.
		String str = WebserviceUtils.getInfo(parkWebVersionId);

		if (str != null && !str.equals("")) {
			Log.v("myTag", "获取版本信息str不为空:" + str);
			try {
				JSONObject jsonObjectAll = new JSONObject(str);
				if (jsonObjectAll.has("retInfo")) {
					String retInfo = jsonObjectAll.getString("retInfo");
					Log.v("myTag", "获取版本信息retInfo不为空:" + retInfo);
					JSONObject jsonObjectVersion = new JSONObject(retInfo);
					WebVersion = Integer.parseInt(jsonObjectVersion
							.getString("versionNum"));
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Log.v("myTag", "WebVersion:" + WebVersion);
		return WebVersion;
	}

	/**
	 * Only starts MapActivity with the web version key; it reads no local data itself.
	 */
	private void queryLocal() {
		Intent intent = new Intent();
		intent.setClass(this, MapActivity.class);
		intent.putExtra("parkWebVersionId", parkWebVersionId);
		startActivity(intent);
	}

	// 页卡视图
	private ImageView[] mImageViews;
	// 滑动时的点点
	private ImageView[] tips;

	/**
	 * The arrow beside the description, rotated by the description toggle and shown only for long
	 * text.
	 */
	View expandView;

	TextView descriptionView;

	// 图片资源id
	private int[] imgIdArray;

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	// 当前页面被滑动时调用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 当显示的页面被选择时执行该函数。
	@Override
	public void onPageSelected(int arg0) {
		// 设置底部小点选中状态
		setImageBackground(arg0 % mImageViews.length);

	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Focuses the one dot whose index equals selectItems and unfocuses the rest.
		// onPageSelected passes the page position modulo the image count, so page 503 with five
		// images focuses dot 3.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
		}
	}

	/**
	 * 填充ViewPager的页面适配器
	 * 
	 */
	public class MyAdapter_3 extends PagerAdapter {

		/**
		 * Endless carousel: pages map onto the few image views by position modulo the image count.
		 */
		@Override
		public int getCount() {
			// The count is effectively unbounded, and onCreate starts at image count * 100 (500
			// for five images), so the user can swipe left hundreds of times. 500 % 5 = 0 also
			// matches the initially focused dot.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by the view itself, since instantiateItem returns the same ImageView
			// it adds.
			return arg0 == arg1;
		}

		/**
		 * Removes the shared view for this position's slot, found by the same modulo as in
		 * instantiateItem.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position
					% mImageViews.length]);
		}

		/**
		 * 载入图片进去，用当前的position 除以 图片数组长度取余数是关键
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
			// Positions a multiple of the image count apart share one view. For example, 502 and
			// 507 both use index 2 with five images; the view is inserted at child index 0 and
			// returned as the page key.
			return mImageViews[position % mImageViews.length];
		}
	}

}
