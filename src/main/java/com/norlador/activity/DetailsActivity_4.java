/*
 * Shows a details screen for one park, chosen by the "parkTag" intent extra. It fills the text
 * fields and carousel images from resources, loops the images endlessly with dot indicators, and
 * lets the intro text expand and collapse with an animation. The top-right button checks
 * connectivity: offline it opens MapActivity directly, and online an AsyncTask compares the local
 * SQLite version with the server version and posts a message to myHandler on the main thread. The
 * handler then opens the map or offers a download through TempFileManager_4. parkDatabaseVersionId
 * and parkWebVersionId are set in onCreate and must be set before any version check runs.
 */
package com.norlador.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.norlador.util.TempFileManager_4;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the two top buttons and as the carousel's page-change
 * listener, so the dots follow the current image.
 */
public class DetailsActivity_4 extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	// ================下载初始化=====================
	private SQLiteDatabase database;
	/**
	 * Created in onCreate; the handler asks it whether storage exists and whether the package is
	 * already downloaded, and starts download jobs through it.
	 */
	private TempFileManager_4 m_voice_load_manager;
	private ProgressBar download_progressBar = null;
	private LinearLayout m_download_area = null;
	/**
	 * Null until the user accepts the download dialog; a new dialog is offered only while it is
	 * null or FINISHED, and both onDestroy and the back button stop it.
	 */
	private TempFileManager_4.DownLoadJob download_job = null;
	private TextView mJingqujianjie, mMenpiaojiage, mKaifangshijian,
			mJiaotongluxian, mLianxiwomen, mDaoyouditu;
	/**
	 * Drawable ids for the chosen park; its length sets both the number of dots and the number of
	 * distinct carousel pages.
	 */
	private int[] imgIdArray;
	private ViewPager viewPager;// 翻页
	private ImageView[] mImageViews;
	private ImageView[] tips;
	private ImageView right_button;
	String parkTag = "";
	/**
	 * Row id in the local version table, 11 to 17 depending on the park; stays 0 until onCreate
	 * matches a tag.
	 */
	int parkDatabaseVersionId = 0;
	/**
	 * Key sent to WebserviceUtils.getInfo for the server version, and passed on to MapActivity.
	 */
	String parkWebVersionId = "";
	View expandView;
	TextView descriptionView;
	/**
	 * The expand arrow is shown when the intro has at least this many lines, meaning more than the
	 * two lines it is first clipped to.
	 */
	int maxDescripLine = 3;
	/**
	 * Server version from the last check, written on the background thread and later handed to
	 * startDownloadJob when the user accepts the download.
	 */
	int WebVersion = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		// 界面没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置布局界面
		setContentView(R.layout.activity_details);
		m_voice_load_manager = new TempFileManager_4();
		// 设置进度条的大小
		download_progressBar = (ProgressBar) findViewById(R.id.download_voice);
		// 得到当前界面的装置情况
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// 改变进度条的大小 参考800*480 居于中比较合适
		ViewGroup.LayoutParams p = download_progressBar.getLayoutParams();
		// Scales the bar's height from an 800-pixel-tall reference: with heightPixels 1920 and
		// density 3, 1920/800*3*8 = 57.6, and adding 0.5 before truncation gives 58 px.
		p.height = (int) (dm.heightPixels / 800f * dm.density * 8f + 0.5);
		download_progressBar.setLayoutParams(p);
		// 设置进度条的状态
		m_download_area = (LinearLayout) findViewById(R.id.download_area);
		// Hidden at start; this layout is passed to the download job together with the progress
		// bar.
		m_download_area.setVisibility(View.GONE);
		// 详情的景区简介类view
		mJingqujianjie = (TextView) findViewById(R.id.jingqujianjie);
		mMenpiaojiage = (TextView) findViewById(R.id.menpiaojiage);
		mKaifangshijian = (TextView) findViewById(R.id.kaifangshijian);
		mJiaotongluxian = (TextView) findViewById(R.id.jiaotongluxian);
		mLianxiwomen = (TextView) findViewById(R.id.lianxiwomen);
		mDaoyouditu = (TextView) findViewById(R.id.daoyouditu);
		expandView = findViewById(R.id.expand_view);
		// 图片下方小点设置
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 根据传入的公园标签，加载不同公园的内容
		parkTag = getIntent().getStringExtra("parkTag");
		// Each tag block sets the title, both version ids, the six texts and the images. The tags
		// differ, so at most one of these independent checks matches. Only "dongpo" has six
		// images; the others have five.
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
		// One 10x10 dot per image. The first dot starts focused because the starting page is a
		// multiple of the image count, which maps to image 0.
		tips = new ImageView[imgIdArray.length];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
			group.addView(imageView);
		}
		// 将图片装载到数组中
		mImageViews = new ImageView[imgIdArray.length];
		// One ImageView per image, reused for every pager position that maps to that image, so the
		// pager never holds two copies of the same image.
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}
		// 设置Adapter
		viewPager.setAdapter(new MyAdapter_4());
		// 设置监听，主要是设置点点的背景
		viewPager.setOnPageChangeListener(this);
		// 设置ViewPager的默认项, 设置为长度的100倍，这样子开始就能往左滑动
		viewPager.setCurrentItem((mImageViews.length) * 100);
		// 景区简介的view首先设置为两行的高度
		mJingqujianjie.setHeight(mJingqujianjie.getLineHeight() * 2);
		// post defers the check until after layout, when getLineCount reflects the wrapped text;
		// read any earlier, the count may not be ready yet.
		mJingqujianjie.post(new Runnable() { // 文字超过两行时显示展开按钮
					@Override
					public void run() {
						expandView
								.setVisibility(mJingqujianjie.getLineCount() >= maxDescripLine ? View.VISIBLE
										: View.GONE);
					}
				});
		findViewById(R.id.description_layout).setOnClickListener(
				new View.OnClickListener() {
					// Starts false, matching the collapsed two-line height set above; each tap
					// flips it.
					boolean isExpand;

					@Override
					public void onClick(View v) {
						isExpand = !isExpand;
						mJingqujianjie.clearAnimation();
						// The animation starts from the current height, so a tap in the middle of
						// an animation reverses smoothly after clearAnimation.
						final int startValue = mJingqujianjie.getHeight();
						final int delta;
						RotateAnimation animation;
						if (isExpand) {
							// The expanded target is line height times line count. With a line
							// height of 40, 6 lines and a current height of 80, delta is 160 and
							// the view grows from 80 to 240.
							delta = mJingqujianjie.getLineHeight()
									* mJingqujianjie.getLineCount()
									- startValue;
							// Turns the arrow about its own centre; setFillAfter keeps it at the
							// final angle once the animation ends.
							animation = new RotateAnimation(0, 180,
									Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
						} else {
							delta = mJingqujianjie.getLineHeight()
									* 2 - startValue;
							animation = new RotateAnimation(180, 0,
									Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
						}
						final int durationMillis = 350;
						animation.setDuration(durationMillis);
						animation.setFillAfter(true);
						expandView.startAnimation(animation);
						// A custom animation that sets the height on each frame to startValue +
						// delta * interpolatedTime, over the same 350 ms as the arrow.
						Animation a = new Animation() {
							@Override
							protected void applyTransformation(
									float interpolatedTime, Transformation t) {
								mJingqujianjie
										.setHeight((int) (startValue + delta
												* interpolatedTime));
							}
						};
						a.setDuration(durationMillis);
						mJingqujianjie.startAnimation(a);
					}
				});
		// 顶部 下载更新 左右两个按钮初始化
		ImageView left_button = (ImageView) findViewById(R.id.activity_topleft_button);
		right_button = (ImageView) findViewById(R.id.activity_topright_button);
		// 判断版本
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

	/*
	 * 实现OnPageChangeListener 从接口中实现这些方法，实现切换图片时小点也跟着改变
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	/**
	 * Reduces the unbounded pager index to an image index: with 5 images, the start page 500 gives
	 * 0 and page 501 gives 1.
	 */
	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状态
		setImageBackground(position % mImageViews.length);
	}

	/*
	 * 设置选中图片对应小点的背景
	 */
	private void setImageBackground(int selectItems) {
		// Marks only the selected dot as focused, so exactly one dot is highlighted after each
		// page change.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止下载导览地图的压缩包
		if (download_job != null) {
			// Stops the running download when the screen is destroyed by any path, not only
			// through the back button.
			download_job.stopJob();
		}
	}

	/*
	 * 点击事件的声明
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_topleft_button:
			// Stops and clears the job before finishing, so onDestroy finds nothing left to stop.
			if (download_job != null) {
				download_job.stopJob();
				download_job = null;
			}
			this.finish();// 关闭当前界面
			break;
		case R.id.activity_topright_button:
			initVersion();// 开始查询版本信息
			break;
		default:
			break;
		}
	}

	// 判断版本
	private void initVersion() {
		// 获取网络链接对象
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// With no active or available network, the map opens with whatever is stored locally and
		// no version check is made.
		if (info == null || !info.isAvailable()) {
			queryLocal();
		} else {
			// The version check makes a network call, so it runs in doInBackground; its outcome
			// reaches the UI only through myHandler.
			new GetJsonFromWeb().execute();
		}
	}

	/*
	 * 判断版本号是否一样
	 */
	private void JudgmentVersion() {
		// Runs on the AsyncTask's background thread, so both the database read and the web call
		// happen off the UI thread.
		int LocalVersion = getLocalVersion();
		// Stored in the field, so the download started from the dialog can later write this value
		// to the local table.
		WebVersion = getWebVersion();
		// 本地版本为0（尚未下载）时按版本不同处理
		if (LocalVersion == WebVersion && LocalVersion != 0) { // 版本信息相同
			Log.v("myTag", "版本信息相同");
			// The result is handed to myHandler because dialogs and startActivity have to run on
			// the main thread.
			Message msg = new Message();
			msg.what = 0x1233;
			myHandler.sendMessage(msg);
		}
		// This is the exact complement of the first condition, so exactly one message is sent. If
		// both versions are 0, for example with an empty local table and no server value, the
		// download prompt still appears.
		if (LocalVersion != WebVersion || LocalVersion == 0) { // 版本信息不同
			Log.v("myTag", "网络版本高于本地版本");
			Message msg = new Message();
			msg.what = 0x1111;
			myHandler.sendMessage(msg);
		}
	}

	// 得到本地的版本信息
	private int getLocalVersion() {
		int LocalVersion = 0;
		// 获取本地的版本信息
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "changzhoupark.db", null);
		String sql = "select version from version where id = '"
				+ parkDatabaseVersionId + "'";
		Cursor cursor = database.rawQuery(sql, null);
		// Only the first matching row is read; if there is no row, the result stays 0.
		if (cursor.moveToNext()) {
			LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		// The database is opened and closed on every call; the field only keeps the most recent
		// handle.
		database.close();
		Log.v("myTag", "LocalVersion:" + LocalVersion);
		return LocalVersion;
	}

	/**
	 * Returns 0 when the response is null, empty, lacks retInfo, is not valid JSON or has a
	 * non-numeric versionNum. retInfo is itself a JSON string that holds versionNum.
	 */
	private int getWebVersion() {
		// This local variable shadows the field of the same name; JudgmentVersion stores the
		// returned value in the field.
		int WebVersion = 0;
		// 获取服务器端版本信息
		String str = WebserviceUtils.getInfo(parkWebVersionId);
		if (str != null && !str.equals("")) {
			Log.v("myTag", "获取版本信息str不为空:" + str);
			try {
				JSONObject jsonObj = new JSONObject(str);
				if (jsonObj.has("retInfo")) {
					String retInfo = jsonObj.getString("retInfo");
					Log.v("myTag", "获取版本信息retInfo不为空:" + retInfo);
					jsonObj = new JSONObject(retInfo);
					// versionNum is read as a string and then parsed, so "3" gives 3.
					WebVersion = Integer.parseInt(jsonObj
							.getString("versionNum"));
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Log.v("myTag", "WebVersion:" + WebVersion);
		return WebVersion;
	}

	// 打开导览地图界面
	private void queryLocal() {
		Intent intent = new Intent();
		// MapActivity receives parkWebVersionId so it knows which park's map to show.
		intent.setClass(this, MapActivity.class);
		intent.putExtra("parkWebVersionId", parkWebVersionId);
		startActivity(intent);
	}

	/**
	 * Nothing uses the returned value; all results travel through myHandler instead.
	 */
	class GetJsonFromWeb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// 判断版本
			JudgmentVersion();
			return null;
		}
	}

	/* 主线程与子线程建立连接 */
	final Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0x1233 and 0x1111 are the codes sent by JudgmentVersion for "versions match" and
			// "download needed".
			if (msg.what == 0x1233) { // 版本信息相同：直接跳转界面
				Log.v("myTag", "接收到message发送的消息");
				queryLocal();
			}
			if (msg.what == 0x1111) { // 版本信息不同：提醒下载资源包
				Log.v("myTag", "接收到message发送的消息");
				System.out.println("1234000");
				// If the storage file system has not been created, only a log line is printed and
				// no dialog or navigation follows.
				if (!m_voice_load_manager.isStorageFileSystemCreated()) {
					System.out.println("1234aaa");
				} else if (!m_voice_load_manager.checkVoiceIsDownloaded()) {
					System.out.println("1234bbb");
					// Keeps a second job and dialog from starting while a download is still
					// running.
					if (download_job == null || download_job.getStatus() == AsyncTask.Status.FINISHED) {
						System.out.println("1234ccc");
						AlertDialog.Builder builder = new AlertDialog.Builder(
								DetailsActivity_4.this);
						// The dialog cannot be cancelled, so the user has to pick one of the two
						// buttons.
						builder.setCancelable(false);
						builder.setTitle("提醒");
						builder.setPositiveButton("立即下载",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The icon switches to the map icon right away.
										right_button
												.setImageResource(R.drawable.icon_location);
										// 下载并解压完成后更新本地数据库版本号
										download_job = m_voice_load_manager
												.startDownloadJob(
														download_progressBar,
														m_download_area,
														WebVersion);
										dialog.dismiss();
									}
								});
						// Declining only closes the dialog; the icon and download_job stay as they
						// were, and the next tap on the button checks again.
						builder.setNegativeButton("以后再说",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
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
		}
	};

	public class MyAdapter_4 extends PagerAdapter {
		@Override
		public int getCount() {
			// Reporting Integer.MAX_VALUE pages makes the pager effectively endless; together with
			// the start at 100 times the image count, the user can swipe left for 100 full rounds.
			return Integer.MAX_VALUE;// 无限循环轮播
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the shared view for that image index; instantiateItem adds it back when the
		 * position comes into range again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(mImageViews[position % mImageViews.length]);

		}

		/**
		 * The view is inserted at index 0 and returned as its own key, so the identity check in
		 * isViewFromObject matches it.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];
		}
	}
}
