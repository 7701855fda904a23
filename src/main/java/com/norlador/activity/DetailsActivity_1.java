/*
 * Shows the detail page for one park picked by the "parkTag" intent extra: its title, text
 * sections, a looping image carousel with dot indicators and an introduction that expands and
 * collapses. The top-right button checks the map data before opening MapActivity. With no network
 * it opens the map at once. Otherwise GetJsonFromWeb compares the version row in the local SQLite
 * table with the web service's number off the main thread, then posts a message to myHandler,
 * which opens the map or offers to download the package through TempFileManager_1. download_job,
 * flag and WebVersion carry that download's state between the handler, the buttons and onDestroy.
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
import android.widget.Toast;

import com.norlador.databasemanager.DBManager;
import com.norlador.util.TempFileManager_1;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity_1 extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ProgressBar download_progressBar = null;

	private LinearLayout m_download_area = null;
	private TextView mJingqujianjie;
	private TextView mMenpiaojiage;
	private TextView mKaifangshijian;
	private TextView mJiaotongluxian;
	private TextView mLianxiwomen;
	private TextView mDaoyouditu;
	String parkTag = "";

	/**
	 * Row id in the local version table; stays 0 until a park tag below matches.
	 */
	int parkDatabaseVersionId = 0;
	/**
	 * Key sent to WebserviceUtils.getInfo and passed on to MapActivity as the "parkWebVersionId"
	 * extra.
	 */
	String parkWebVersionId="";// 公园服务器端公园编号
	private TempFileManager_1 m_voice_load_manager;
	/**
	 * Running package download; back and onDestroy stop it, and initVersion and the handler read
	 * its status to avoid starting a second one.
	 */
	private TempFileManager_1.DownLoadJob download_job = null;
	private ViewPager viewPager;
	/**
	 * One reusable ImageView per carousel picture, indexed like imgIdArray; the adapter maps every
	 * pager position onto this array.
	 */
	private ImageView[] mImageViews;
	private int[] imgIdArray;
	/**
	 * Dot indicators, one per picture, in the same order as mImageViews.
	 */
	private ImageView[] tips;
	private SQLiteDatabase database;// 数据库对象
	private ImageView right_button;

	View expandView;
	TextView descriptionView;
	/**
	 * Line count at which the expand arrow appears; the collapsed height is 2 lines, so 3 or more
	 * means hidden text.
	 */
	int maxDescripLine = 3;
	/**
	 * Latest server version, written by the background check and handed to the download job when
	 * the user accepts.
	 */
	int WebVersion = 0;
	/**
	 * Set to 1 when a download is accepted and never reset, so after that initVersion relies on
	 * download_job's status.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details);

		System.out.println(getLocalVersion());

		m_voice_load_manager = new TempFileManager_1();
		download_progressBar = (ProgressBar) findViewById(R.id.download_voice);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams p = download_progressBar.getLayoutParams();
		// Scales 8 px on an 800 px screen height by density, rounded; e.g. heightPixels 1600,
		// density 2 gives 1600/800*2*8 = 32 px.
		p.height = (int) (dm.heightPixels / 800f * dm.density * 8 + 0.5);
		download_progressBar.setLayoutParams(p);
		m_download_area = (LinearLayout) findViewById(R.id.download_area);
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
		// Each matching branch below sets the same state for one tag: the title, both version
		// keys, the six text sections and the carousel drawables. Tags are tested one after
		// another, not as else-if.
		parkTag = getIntent().getStringExtra("parkTag");
		/*********************** 版本匹配 *****************************/
		if (parkTag.equals("hongmei")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("红梅公园");
			parkWebVersionId = "hongmei_Version";
			parkDatabaseVersionId = 11;

			mJingqujianjie.setText(R.string.hongmei_jingqujianjie);
			mMenpiaojiage.setText(R.string.hongmei_menpiaojiage);
			mKaifangshijian.setText(R.string.hongmei_kaifangshijian);
			mJiaotongluxian.setText(R.string.hongmei_jiaotongluxian);
			mLianxiwomen.setText(R.string.hongmei_lianxiwomen);
			mDaoyouditu.setText(R.string.hongmei_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_hongmeigongyuan_1, R.drawable.roll_hongmeigongyuan_2,
					R.drawable.roll_hongmeigongyuan_3, R.drawable.roll_hongmeigongyuan_4, R.drawable.roll_hongmeigongyuan_5 };

		}
		if (parkTag.equals("qingfeng")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("青枫公园");
			parkWebVersionId = "qingfeng_Version";
			parkDatabaseVersionId = 12;

			mJingqujianjie.setText(R.string.qingfeng_jingqujianjie);
			mMenpiaojiage.setText(R.string.qingfeng_menpiaojiage);
			mKaifangshijian.setText(R.string.qingfeng_kaifangshijian);
			mJiaotongluxian.setText(R.string.qingfeng_jiaotongluxian);
			mLianxiwomen.setText(R.string.qingfeng_lianxiwomen);
			mDaoyouditu.setText(R.string.qingfeng_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_qingfenggongyuan_1, R.drawable.roll_qingfenggongyuan_2,
					R.drawable.roll_qingfenggongyuan_3, R.drawable.roll_qingfenggongyuan_4, R.drawable.roll_qingfenggongyuan_5 };

		}
		if (parkTag.equals("weidun")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("圩墩遗址公园");
			parkWebVersionId = "weidun_Version";
			parkDatabaseVersionId = 13;

			mJingqujianjie.setText(R.string.weidun_jingqujianjie);
			mMenpiaojiage.setText(R.string.weidun_menpiaojiage);
			mKaifangshijian.setText(R.string.weidun_kaifangshijian);
			mJiaotongluxian.setText(R.string.weidun_jiaotongluxian);
			mLianxiwomen.setText(R.string.weidun_lianxiwomen);
			mDaoyouditu.setText(R.string.weidun_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_weidungongyuan_1, R.drawable.roll_weidungongyuan_2,
					R.drawable.roll_weidungongyuan_3, R.drawable.roll_weidungongyuan_4, R.drawable.roll_weidungongyuan_5 };

		}
		if (parkTag.equals("dongpo")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("东坡公园");
			parkWebVersionId = "dongpo_Version";
			parkDatabaseVersionId = 14;

			mJingqujianjie.setText(R.string.dongpo_jingqujianjie);
			mMenpiaojiage.setText(R.string.dongpo_menpiaojiage);
			mKaifangshijian.setText(R.string.dongpo_kaifangshijian);
			mJiaotongluxian.setText(R.string.dongpo_jiaotongluxian);
			mLianxiwomen.setText(R.string.dongpo_lianxiwomen);
			mDaoyouditu.setText(R.string.dongpo_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_dongpogongyuan_1, R.drawable.roll_dongpogongyuan_2,
					R.drawable.roll_dongpogongyuan_3, R.drawable.roll_dongpogongyuan_4, R.drawable.roll_dongpogongyuan_5,
					R.drawable.roll_dongpogongyuan_6 };

		}
		if (parkTag.equals("zijing")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("紫荆公园");
			parkWebVersionId = "zijing_Version";
			parkDatabaseVersionId = 15;

			mJingqujianjie.setText(R.string.zijing_jingqujianjie);
			mMenpiaojiage.setText(R.string.zijing_menpiaojiage);
			mKaifangshijian.setText(R.string.zijing_kaifangshijian);
			mJiaotongluxian.setText(R.string.zijing_jiaotongluxian);
			mLianxiwomen.setText(R.string.zijing_lianxiwomen);
			mDaoyouditu.setText(R.string.zijing_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_zijinggongyuan_1, R.drawable.roll_zijinggongyuan_2, R.drawable.roll_zijinggongyuan_3,
					R.drawable.roll_zijinggongyuan_4, R.drawable.roll_zijinggongyuan_5 };
		}
		if (parkTag.equals("renmin")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("人民公园");
			parkWebVersionId = "renmin_Version";
			parkDatabaseVersionId = 16;

			mJingqujianjie.setText(R.string.renmin_jingqujianjie);
			mMenpiaojiage.setText(R.string.renmin_menpiaojiage);
			mKaifangshijian.setText(R.string.renmin_kaifangshijian);
			mJiaotongluxian.setText(R.string.renmin_jiaotongluxian);
			mLianxiwomen.setText(R.string.renmin_lianxiwomen);
			mDaoyouditu.setText(R.string.renmin_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_renmingongyuan_1, R.drawable.roll_renmingongyuan_2, R.drawable.roll_renmingongyuan_3,
					R.drawable.roll_renmingongyuan_4, R.drawable.roll_renmingongyuan_5 };
		}
		if (parkTag.equals("jingchuan")) {
			TextView activity_title = (TextView) findViewById(R.id.activity_title);
			activity_title.setText("荆川公园");
			parkWebVersionId = "jingchuan_Version";
			parkDatabaseVersionId = 17;

			mJingqujianjie.setText(R.string.jingchuan_jingqujianjie);
			mMenpiaojiage.setText(R.string.jingchuan_menpiaojiage);
			mKaifangshijian.setText(R.string.jingchuan_kaifangshijian);
			mJiaotongluxian.setText(R.string.jingchuan_jiaotongluxian);
			mLianxiwomen.setText(R.string.jingchuan_lianxiwomen);
			mDaoyouditu.setText(R.string.jingchuan_daoyouditu);

			imgIdArray = new int[] { R.drawable.roll_jingchuangongyuan_1, R.drawable.roll_jingchuangongyuan_2,
					R.drawable.roll_jingchuangongyuan_3, R.drawable.roll_jingchuangongyuan_4, R.drawable.roll_jingchuangongyuan_5 };
		}

		/************************** 指示点 ************************/
		// 将点点加入到ViewGroup中
		tips = new ImageView[imgIdArray.length];
		// Dots are 10 by 10 pixels; only the first starts focused, matching the page chosen by
		// setCurrentItem below.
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
		/************************** 图片适配 ************************/
		mImageViews = new ImageView[imgIdArray.length];
		// The backgrounds are set once here; the adapter only adds and removes these same views.
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}
		viewPager.setAdapter(new MyAdapter_1());// 设置填充ViewPager页面的适配器
		viewPager.setOnPageChangeListener(this);// 设置一个监听器，当ViewPager中的页面改变时调用
		// With 5 pictures this is page 500, and 500 % 5 = 0 shows the first picture while leaving
		// about 500 pages to swipe back through.
		viewPager.setCurrentItem(mImageViews.length * 100);// 设置ViewPager当前的页面，从最中间开始循环

		/************************** 视图 ************************/
		mJingqujianjie.setHeight(mJingqujianjie.getLineHeight() * 2);
		// The fixed two-line height is the collapsed state that the click handler animates from
		// and back to.
		mJingqujianjie.post(new Runnable() {
			@Override
			public void run() {
				// The line count is only known after layout, so the check is posted to run once
				// the view has been measured. The arrow is shown when the text needs more than
				// the 2 lines shown collapsed.
				expandView.setVisibility(mJingqujianjie.getLineCount() >= maxDescripLine ? View.VISIBLE : View.GONE);
			}
		});
		/************************** 点击展开 ************************/
		findViewById(R.id.description_layout).setOnClickListener(new View.OnClickListener() {
			// Starts false, so the first tap expands.
			boolean isExpand;

			@Override
			public void onClick(View v) {
				isExpand = !isExpand;
				// Cancels a running height animation so getHeight reads the current height, and a
				// quick second tap reverses from where the text stopped.
				mJingqujianjie.clearAnimation();
				final int startValue = mJingqujianjie.getHeight();
				final int durationMillis = 350;
				final int delta;
				if (isExpand) {// 扩展TextView的Ellipsize
					// Target is the full text height; e.g. line height 40, 6 lines, collapsed at
					// 80 gives delta 240 - 80 = 160.
					delta = mJingqujianjie.getLineHeight() * mJingqujianjie.getLineCount() - startValue;
					RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(durationMillis);
					// Keeps the arrow turned after the animation ends; the pair of rotations is 0
					// to 180 on expand and 180 to 0 on collapse.
					animation.setFillAfter(true);
					expandView.startAnimation(animation);
				} else {
					// Back to two lines; from the 240 px example this is 80 - 240 = -160.
					delta = mJingqujianjie.getLineHeight() * 2 - startValue;
					RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					expandView.startAnimation(animation);
				}
				// Each frame sets a real height between startValue and startValue + delta, so the
				// layout below reflows as the text grows or shrinks.
				Animation animation = new Animation() {
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						mJingqujianjie.setHeight((int) (startValue + delta * interpolatedTime));
					}
				};

				animation.setDuration(durationMillis);
				mJingqujianjie.startAnimation(animation);
			}
		});
		/************************** 活动标题 ************************/
		ImageView left_button = (ImageView) findViewById(R.id.activity_topleft_button);
		right_button = (ImageView) findViewById(R.id.activity_topright_button);
		// Version 0 means no map package row has a version yet, so the button shows a download
		// icon and a prompt is shown.
		if (getLocalVersion() == 0) {
			right_button.setImageResource(R.drawable.icon_download);
			new AlertDialog.Builder(DetailsActivity_1.this).setTitle("提示").setMessage("您首次运行或导览地图已更新，请点击右上角下载导览地图！")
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
	public void onClick(View view) {
		switch (view.getId()) {
		// 上下文显示地图
			case R.id.activity_topright_button:
				// Runs the network and version check; the map only opens from within that check.
				initVersion();
				break;
			// 点击返回主界面
			case R.id.activity_topleft_button:
				// 停止下载导览地图的压缩包
				if (download_job != null) {
					download_job.stopJob();
					// Cleared so a later check sees no job.
					download_job = null;
				}
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may show
	 * dialogs and start activities for the background check. 0x1233 means the versions match;
	 * 0x1111 means a download may be needed.
	 */
	final Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x1233) {
				Log.v("myTag", "接收到message发送的消息");
				queryLocal();
			}
			if (msg.what == 0x1111) {
				Log.v("myTag", "接收到message发送的消息");
				System.out.println("1234000");
				// If the storage area is missing nothing happens; if the package is already on
				// disk the map opens even though the versions differ.
				if (!m_voice_load_manager.isStorageFileSystemCreated()) {
					// TempFile at the storage device is not aviable
					System.out.println("1234aaa");
				} else if (!m_voice_load_manager.checkVoiceIsDownloaded()) {
					System.out.println("1234bbb");
					// Shows the dialog only when no download is running, so repeated taps do not
					// queue a second job.
					if (download_job == null || download_job.getStatus() == AsyncTask.Status.FINISHED) {
						System.out.println("1234ccc");
						AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity_1.this);
						// The dialog can only be closed by one of its two buttons.
						builder.setCancelable(false);
						builder.setTitle("提醒");
						builder.setPositiveButton("立即下载", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// From now on initVersion shows the progress toast until this job
								// finishes.
								flag = 1;
								right_button.setImageResource(R.drawable.icon_location);
								// Keep the job so the back button can stop it. The job records the
								// server version once the package is downloaded and unpacked, so an
								// interrupted download leaves the local version as it was.
								download_job = m_voice_load_manager.startDownloadJob(download_progressBar, m_download_area, WebVersion);
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("以后再说", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setMessage("加载地图需要下载资源包");
						builder.create().show();
					}
				} else {
					queryLocal();
				}
			}
		};
	};

	/**
	 * Opens the map straight away when there is no active network. Otherwise it either starts a
	 * new version check or, while an accepted download runs, shows a toast.
	 */
	private void initVersion() {
		// 判断网络是否连接 如果已连接则提示用户进行数据的更新
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			queryLocal();
			return;
		}
		// flag becomes 1 once a download has been accepted. While that download runs, later taps
		// only show the in-progress toast; once it has ended they check the version again.
		if (flag == 0 || download_job.getStatus() == AsyncTask.Status.FINISHED) { // 从服务端获得相关的信息
			new GetJsonFromWeb().execute();
		} else if (flag == 1) {
			Toast.makeText(getApplicationContext(), "压缩包正在下载，中请您耐心等待", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs the database read and the web request off the main thread; the result is unused, and
	 * the outcome goes through myHandler.
	 */
	class GetJsonFromWeb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			JudgmentVersion();
			return null;
		}
	}

	/**
	 * The two conditions are exact opposites, so exactly one message is sent. E.g. local 3 and web
	 * 3 opens the map; local 3 and web 4, local 3 with a failed fetch (0), or local 0 all go to
	 * the download path.
	 */
	private void JudgmentVersion() {
		int localVersion = getLocalVersion();
		WebVersion = getWebVersion();
		// A local version of 0 means nothing was downloaded, so it takes the download path even
		// when the server version could not be read either.
		if (localVersion == WebVersion && localVersion != 0) {
			Log.v("myTag", "版本信息相同");
			// 切换到别的Activity中
			Message msg = new Message();
			msg.what = 0x1233;
			DetailsActivity_1.this.myHandler.sendMessage(msg);

		}
		if (localVersion != WebVersion || localVersion == 0) {
			Log.v("myTag", "网络版本高于本地版本");
			Message msg = new Message();
			msg.what = 0x1111;
			DetailsActivity_1.this.myHandler.sendMessage(msg);
		}
	}

	/**
	 * Opens the database, reads the first matching row and closes both cursor and database each
	 * call. It returns 0 when the table has no row for this park. It is called from both the main
	 * thread and the background task.
	 */
	private int getLocalVersion() {// 得到地图版本信息
		int LocalVersion = 0;
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
		String sql = "select version from version where id = '" + parkDatabaseVersionId + "'";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		database.close();
		Log.v("myTag", "LocalVersion:" + LocalVersion);
		return LocalVersion;
	}

	private int getWebVersion() {// 得到服务器地图版本信息
		// 0 is returned when the response is empty, the JSON lacks retInfo or fails to parse, or
		// versionNum is not a number.
		int WebVersion = 0;
		// The response is parsed as JSON whose "retInfo" holds JSON text with a "versionNum"
		// field; getString returns that text whether retInfo is a nested object or a string.
		String str = WebserviceUtils.getInfo(parkWebVersionId);
		if (str != null && !str.equals("")) {
			Log.v("myTag", "获取版本信息str不为空:" + str);
			try {
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.has("retInfo")) {
					String retInfo = jsonObject.getString("retInfo");
					Log.v("myTag", "获取版本信息retInfo不为空:" + retInfo);
					// parseInt turns a value such as "4" into 4; a non-numeric value throws and
					// leaves the result at 0.
					WebVersion = Integer.parseInt((new JSONObject(retInfo)).getString("versionNum"));
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Log.v("myTag", "WebVersion:" + WebVersion);
		return WebVersion;
	}

	/**
	 * Starts MapActivity over this page; this page stays on the back stack.
	 */
	private void queryLocal() {
		Intent intent = new Intent();
		intent.setClass(this, MapActivity.class);
		// 传入公园网络版本信息的公园编号
		intent.putExtra("parkWebVersionId", parkWebVersionId);
		this.startActivity(intent);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// Positions are the large virtual indices from the adapter; e.g. page 502 with 5 pictures
		// focuses dot 2.
		setImageBackground(index % mImageViews.length);
	}

	/**
	 * Focuses only the dot at selectItems and clears every other one; selectItems must be below
	 * tips.length.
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
	 * 填充ViewPager页面的适配器
	 */
	public class MyAdapter_1 extends PagerAdapter {

		/**
		 * Gives the carousel an effectively endless page count by reusing the fixed set of image
		 * views modulo their number.
		 */
		@Override
		public int getCount() {
			// Lets the pager scroll forward almost without end; every position is folded back with
			// % mImageViews.length.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the key, so identity comparison is
			// enough.
			return arg0 == arg1;
		}

		/**
		 * Removes the shared view that this position maps to.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);
		}

		/**
		 * Adds the view for this position at child index 0 and returns it as the page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];
		}
	}
}
