/*
 * Shows the detail page for one park, chosen by the "parkTag" intent extra. onCreate fills the
 * title, six text sections and the images of an endless carousel with dot indicators, and lets the
 * intro text expand and collapse with an animation. The top-right button compares the map version
 * stored in a local SQLite table with one fetched from a web service on an AsyncTask. A message to
 * a main-thread Handler then either opens MapActivity or offers to download the map package
 * through TempFileManager_7. The running download job is kept in a field so that the back button
 * and onDestroy can stop it.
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
import com.norlador.util.TempFileManager_7;
import com.norlador.util.TempFileManager_7.DownLoadJob;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method handles both top-bar buttons, and onPageSelected keeps the indicator dots in
 * step with the carousel.
 */
public class DetailsActivity_7 extends Activity implements
		OnClickListener, OnPageChangeListener {

	/**
	 * Six text sections, each filled in onCreate from the string resources of the selected park.
	 */
	private TextView mJingqujianjie,mMenpiaojiage,mKaifangshijian,mJiaotongluxian,mLianxiwomen,mDaoyouditu;
	
	/**
	 * tips holds the indicator dots and mImageViews holds the carousel pages, one of each per
	 * entry in imgIdArray, so both arrays have the same length.
	 */
	private ImageView[] tips,mImageViews;
	private int[] imgIdArray;
	private ViewPager viewPager;
	
    /**
     * Creates and tracks download jobs; the Handler also asks it whether storage exists and
     * whether the package is already present.
     */
    private TempFileManager_7 m_voice_load_manager;
    private ProgressBar download_progressBar = null;
    private LinearLayout m_download_area = null;
    private ImageView right_button;
	
	
	/**
	 * These three fields are set only by the matching tag branch in onCreate; getLocalVersion and
	 * getWebVersion read them later.
	 */
	String parkTag = "";
	/**
	 * Value of the id column that getLocalVersion looks up in the local version table.
	 */
	int parkDatabaseVersionId = 0;
	/**
	 * Key passed to WebserviceUtils.getInfo, and also passed to MapActivity as an extra.
	 */
	String parkWebVersionId = "";
	/**
	 * Null until the user accepts a download; onDestroy, the back button and the Handler's
	 * running-job check all read it.
	 */
	private DownLoadJob download_job=null;
	
	TextView descriptionView;
	View expandView;

	int maxDescripLine = 3;// 超过该行数时显示展开按钮
	
	/**
	 * Reassigned and closed on every getLocalVersion call, so it is never left open between calls.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Written by JudgmentVersion on the worker thread before it sends its message, so the download
	 * dialog reads the web version of the latest check.
	 */
	int WebVersion=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		// The no-title feature must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details);
	//初始化下载任务管理器
    m_voice_load_manager = new TempFileManager_7();
    
   
    download_progressBar = (ProgressBar) findViewById(R.id.download_voice);
    
	WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
	DisplayMetrics dm = new DisplayMetrics();
	wm.getDefaultDisplay().getMetrics(dm);
	LayoutParams p = download_progressBar.getLayoutParams();
	/*
	 * dm.heightPixels 表示像素
	 * dm.density:表示密度
	 * dm.heightPixels/800:比例
	 * dm.density * 
	 * dm.heightPixels/800:实际高度
	 * 8:表示原来定义的dp高度
	 */
	p.height = (int) ((float)dm.heightPixels/800 * dm.density *  8 + 0.5);
	download_progressBar.setLayoutParams(p);

    
    m_download_area = (LinearLayout) findViewById(R.id.download_area);
  //下载区域不可见
  m_download_area.setVisibility(View.GONE);
	
  mJingqujianjie = (TextView) findViewById(R.id.jingqujianjie);
  mMenpiaojiage = (TextView) findViewById(R.id.menpiaojiage);
  mKaifangshijian = (TextView) findViewById(R.id.kaifangshijian);
  mJiaotongluxian = (TextView) findViewById(R.id.jiaotongluxian);
  mLianxiwomen = (TextView) findViewById(R.id.lianxiwomen);
  mDaoyouditu = (TextView) findViewById(R.id.daoyouditu);
  
  expandView = findViewById(R.id.expand_view);
  
	//将点点的容器引入
	ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
	//实例化ViewPager
	viewPager = (ViewPager) findViewById(R.id.viewPager);
	
	
	// Each branch below tests the tag on its own, and at most one can match. A branch sets the
	// title, both version keys, the six texts and the carousel image ids.
	parkTag = this.getIntent().getStringExtra("parkTag");
	if(parkTag.equals("hongmei")){
		((TextView)findViewById(R.id.activity_title)).setText("红梅公园");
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
	if(parkTag.equals("qingfeng")){
		((TextView)findViewById(R.id.activity_title)).setText("青枫公园");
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
	if(parkTag.equals("weidun")){
		((TextView)findViewById(R.id.activity_title)).setText("圩墩遗址公园");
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
		((TextView) findViewById(R.id.activity_title)).setText("东坡公园");
		parkWebVersionId = "dongpo_Version";
		parkDatabaseVersionId = 14;
		mJingqujianjie.setText(R.string.dongpo_jingqujianjie);
		mMenpiaojiage.setText(R.string.dongpo_menpiaojiage);
		mKaifangshijian.setText(R.string.dongpo_kaifangshijian);
		mJiaotongluxian.setText(R.string.dongpo_jiaotongluxian);
		mLianxiwomen.setText(R.string.dongpo_lianxiwomen);
		mDaoyouditu.setText(R.string.dongpo_daoyouditu);
		// This park has six images, so its carousel and dot row have six entries; everything below
		// uses imgIdArray.length rather than a fixed count.
		imgIdArray = new int[] { R.drawable.roll_dongpogongyuan_1,
				R.drawable.roll_dongpogongyuan_2,
				R.drawable.roll_dongpogongyuan_3,
				R.drawable.roll_dongpogongyuan_4,
				R.drawable.roll_dongpogongyuan_5,
				R.drawable.roll_dongpogongyuan_6, };
	}
	if(parkTag.equals("zijing")){
		((TextView)findViewById(R.id.activity_title)).setText("紫荆公园");
		parkWebVersionId = "zijing_Version";
		parkDatabaseVersionId = 15;
		mJingqujianjie.setText(R.string.zijing_jingqujianjie);
		mMenpiaojiage.setText(R.string.zijing_menpiaojiage);
		mKaifangshijian.setText(R.string.zijing_kaifangshijian);
		mJiaotongluxian.setText(R.string.zijing_jiaotongluxian);
		mLianxiwomen.setText(R.string.zijing_lianxiwomen);
		mDaoyouditu.setText(R.string.zijing_daoyouditu);
		imgIdArray = new int[] { R.drawable.roll_zijinggongyuan_1, R.drawable.roll_zijinggongyuan_2,
        		R.drawable.roll_zijinggongyuan_3, R.drawable.roll_zijinggongyuan_4, R.drawable.roll_zijinggongyuan_5 };
	}
	if(parkTag.equals("renmin")){
		((TextView)findViewById(R.id.activity_title)).setText("人民公园");
		parkWebVersionId = "renmin_Version";
		parkDatabaseVersionId = 16;
		mJingqujianjie.setText(R.string.renmin_jingqujianjie);
		mMenpiaojiage.setText(R.string.renmin_menpiaojiage);
		mKaifangshijian.setText(R.string.renmin_kaifangshijian);
		mJiaotongluxian.setText(R.string.renmin_jiaotongluxian);
		mLianxiwomen.setText(R.string.renmin_lianxiwomen);
		mDaoyouditu.setText(R.string.renmin_daoyouditu);
		imgIdArray = new int[] { R.drawable.roll_renmingongyuan_1, R.drawable.roll_renmingongyuan_2,
        		R.drawable.roll_renmingongyuan_3, R.drawable.roll_renmingongyuan_4, R.drawable.roll_renmingongyuan_5 };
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
	// The first dot starts focused to match the carousel's starting page, and setImageBackground
	// moves the focus later.
	tips = new ImageView[imgIdArray.length];
	for (int i = 0; i < tips.length; i++) {
		ImageView imageView = new ImageView(this);
		// The 10 by 10 size is in raw pixels, not dp.
		imageView.setLayoutParams(new LayoutParams(10, 10));
		tips[i] = imageView;
		if (i == 0) {
			tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
		} else {
			tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);
		}
		group.addView(imageView);
	}

	mImageViews = new ImageView[imgIdArray.length];
	for (int i = 0; i < mImageViews.length; i++) {
		ImageView imageView = new ImageView(this);
		mImageViews[i] = imageView;
		// Each image id becomes the background of its own reusable ImageView, and the adapter
		// hands out these same views for every page.
		mImageViews[i].setBackgroundResource(imgIdArray[i]);
	}
	viewPager.setAdapter(new MyAdapter_7());// 设置填充ViewPager页面的适配器
	viewPager.setOnPageChangeListener(this);
	// Starts far from position 0 so the user can swipe left as well as right. Because the start is
	// a multiple of the image count, position % length is 0 and matches the focused first dot;
	// five images start at page 500.
	viewPager.setCurrentItem((mImageViews.length) * 100);

	
	// The text starts collapsed to two lines. The expand arrow appears only after layout, in
	// post(), once getLineCount() is known, for text longer than those two lines.
	mJingqujianjie.setHeight(mJingqujianjie.getLineHeight() * 2);
	mJingqujianjie.post(new Runnable() {
		@Override
		public void run() {
			expandView.setVisibility(mJingqujianjie.getLineCount() >= maxDescripLine ? View.VISIBLE
					: View.GONE);
		}
	});
	
	findViewById(R.id.description_layout).setOnClickListener(
			new View.OnClickListener() {

				// Starts false, so the first click expands; each click flips it.
				boolean isExpand;

				@Override
				public void onClick(View v) {
					isExpand = !isExpand;
					// Stops a running height animation, so getHeight gives the current, possibly
					// halfway, height, and a reversed click animates from there.
					mJingqujianjie.clearAnimation();
					final int startValue = mJingqujianjie.getHeight();
					int deltaValue;// 变化量
					int durationMillis = 350;
					if (isExpand) {
						// Target height is every line of the text. For example, lineHeight 40, six
						// lines and a collapsed height of 80 give a delta of 160.
						deltaValue = mJingqujianjie.getLineHeight()
								* mJingqujianjie.getLineCount() - startValue;
						RotateAnimation animation = new RotateAnimation(0, 180,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(durationMillis);
						// Keeps the arrow at its end angle after the rotation finishes, so it
						// shows whether the text is expanded.
						animation.setFillAfter(true);
						expandView.startAnimation(animation);
					} else {
						// Collapse target is two lines again, the same height onCreate set at the
						// start.
						deltaValue = mJingqujianjie.getLineHeight()
								* 2 - startValue;
						RotateAnimation animation = new RotateAnimation(180, 0,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(durationMillis);
						animation.setFillAfter(true);
						expandView.startAnimation(animation);
					}
					final int heightDelta = deltaValue;
					// Animates the TextView's height rather than drawing a transform. At
					// interpolatedTime 0.5 in the expand example the height is 80 + 160·0.5 = 160.
					Animation animation = new Animation() {
						protected void applyTransformation(float interpolatedTime,
								Transformation t) {
							mJingqujianjie.setHeight((int) (startValue + heightDelta
									* interpolatedTime));
						};
					};
					animation.setDuration(durationMillis);
					mJingqujianjie.startAnimation(animation);
				}
			});
	
	
	ImageView left_button = ((ImageView)findViewById(R.id.activity_topleft_button));
	right_button = ((ImageView)findViewById(R.id.activity_topright_button));
	// A local version of 0 means there is no row for this park, so the download icon and a prompt
	// are shown. Otherwise the location icon is shown.
	if (getLocalVersion()==0) {
		right_button.setImageResource(R.drawable.icon_download);
		new AlertDialog.Builder(DetailsActivity_7.this).setTitle("提示")
			.setMessage("您首次运行或导览地图已更新，请点击右上角下载导览地图！")
			.setPositiveButton("确定", null).show();
	} else {
		right_button.setImageResource(R.drawable.icon_location);
	}
	
	
	left_button.setVisibility(View.VISIBLE);
	right_button.setVisibility(View.VISIBLE);
	
	//事件监听
 	left_button.setOnClickListener(this);
	right_button.setOnClickListener(this);
	
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开页面时停止下载导览地图的压缩包
		if (download_job != null) {
			// Stops an unfinished download so the job does not keep running for a closed page.
			download_job.stopJob();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.activity_topright_button:
			//跳转到景区代码
			initVersion();
			break;
		case R.id.activity_topleft_button:
			// Cancels any download before leaving and clears the field, so a later check does not
			// see a stale job.
			if(download_job != null){
				download_job.stopJob();
	      	    download_job=null;
			}
			finish();
			break;
		
		}
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread even though JudgmentVersion posts from the worker. Code 0x1233 means the versions
	 * match and opens the map; 0x1111 means a download may be needed.
	 */
	final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   
             if(msg.what==0x1233)    
             {   
                  Log.v("myTag", "接收到message发送的消息");
                  queryLocal();
             }  
             if(msg.what==0x1111)    
             {   
            	 Log.v("myTag", "接收到message发送的消息");
            	 System.out.println("1234000");
            	 // Without a storage file system this branch shows nothing, and the tap has no
            	 // visible effect.
            	 if(!m_voice_load_manager.isStorageFileSystemCreated()){
            		 System.out.println("1234aaa");
	                	//没有SD卡
	             }else if(!m_voice_load_manager.checkVoiceIsDownloaded()){//没有语音包，提示下载
	            	 System.out.println("1234bbb");
	                  // The dialog is offered only when no job exists or the last one has
	                  // finished, so a second tap during a download does not start a parallel job.
	                  if(download_job==null||download_job.getStatus()==AsyncTask.Status.FINISHED){
	                  	System.out.println("1234ccc");
	                      AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity_7.this);       
	                      builder.setCancelable(false);
	                      builder.setTitle("提醒");
	                      builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {   
	                           public void onClick(DialogInterface dialog, int which){   
	                        	   right_button.setImageResource(R.drawable.icon_location);
	                        	   // The job writes the web version to the local version row once
	                        	   // the package is downloaded and unpacked, so a failed or
	                        	   // cancelled download leaves the local version as it was.
	                        	   download_job = m_voice_load_manager.startDownloadJob(download_progressBar, m_download_area, WebVersion);
	                               dialog.dismiss();
	                           }   
	                      });   
	                      builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {   
	                           public void onClick(DialogInterface dialog, int which){   
	                               dialog.dismiss();   
	                           }   
	                      }); 
	                      builder.setMessage("加载地图需要下载资源包");
	                      builder.create().show();
	                  
	                  }
	             } else {//有语音包，直接进入地图
	                  // If the package is already present, the map opens directly, whatever the
	                  // two version numbers were.
	                  queryLocal();
	              }
             }
        }   
	};
	
	private void initVersion(){
    	ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);   
        NetworkInfo info = cwjManager.getActiveNetworkInfo();   
        // Without an active network there is no version check, and the map opens with whatever is
        // stored locally.
        if (info != null && info.isAvailable()) {
        	// Each tap creates a new task, because an AsyncTask instance can be executed only
        	// once.
        	new GetJsonFromWeb().execute();
        }else {
        	queryLocal();
		}
	}
	
	/**
	 * Does all its work in doInBackground and returns null; results reach the UI only through the
	 * Handler messages sent by JudgmentVersion.
	 */
	class GetJsonFromWeb extends AsyncTask <String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			JudgmentVersion();
			return null;
		}
		
	}
	
	/**
	 * This runs on the AsyncTask worker thread, so it talks to the UI only through myHandler. The
	 * two branches are exclusive, so exactly one message is sent. A web version of 0, from a
	 * failed request or reply, still differs from any nonzero local version, and a local version
	 * of 0 (nothing downloaded yet) takes the download path too.
	 */
	private void JudgmentVersion() {
		int LocalVersion = getLocalVersion();
		// Assigns the field, not a local, so the later download dialog can pass this value to the
		// job.
		WebVersion = getWebVersion();
		if (LocalVersion == WebVersion && LocalVersion != 0) {
			Log.v("myTag", "版本信息相同");
			Message msg = new Message();   
	        msg.what = 0x1233;    
	        myHandler.sendMessage(msg);  
		}
		if (LocalVersion != WebVersion || LocalVersion == 0) {
			Log.v("myTag", "网络版本高于本地版本");
			Message msg = new Message();   
	        msg.what = 0x1111;    
	        myHandler.sendMessage(msg);  
		}
	}
	
	private int getLocalVersion() {
		int LocalVersion = 0;
		// Opens the database at DBManager.DB_PATH on each call. This method runs on the UI thread
		// from onCreate and on the worker thread from JudgmentVersion.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
		String sql = "select version from version where id = '" + parkDatabaseVersionId + "'";
		Cursor cursor = database.rawQuery(sql, null);
		// Only the first matching row is read. If no row exists for this park, the result stays 0,
		// which callers treat as never downloaded.
		if (cursor.moveToNext()) {
			LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		database.close();
		Log.v("myTag", "LocalVersion:"+LocalVersion);
		return LocalVersion;
	}
	
	/**
	 * Returns 0 when the reply is null, empty, lacks "retInfo", fails to parse as JSON or has a
	 * non-numeric versionNum.
	 */
	private int getWebVersion() {
		int WebVersion = 0;
		// This is a network request, so it is only called from the AsyncTask, never from the UI
		// thread.
		String str = WebserviceUtils.getInfo(parkWebVersionId);
		if(str!=null&&!str.equals("")){
			Log.v("myTag", "获取版本信息str不为空:"+str);
			try {
				JSONObject strJson = new JSONObject(str);
				if(strJson.has("retInfo")){
					// retInfo holds a JSON document encoded as a string, so it is parsed a second
					// time. A reply whose retInfo string is {"versionNum":"3"} yields 3.
					String retInfo = strJson.getString("retInfo");
					Log.v("myTag", "获取版本信息retInfo不为空:"+retInfo);
					JSONObject retInfoJson = new JSONObject(retInfo);
					// getString also accepts a numeric versionNum and returns its text, so both a
					// number and a string reach parseInt.
					WebVersion = Integer.parseInt(retInfoJson.getString("versionNum"));
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		Log.v("myTag", "WebVersion:"+WebVersion);
		return WebVersion;
	}
	
	/**
	 * Starts MapActivity over this page without finishing it, so Back returns here; the map
	 * receives only the web version key.
	 */
	private void queryLocal(){
		Intent intent = new Intent();
		intent.setClass(DetailsActivity_7.this, MapActivity.class);
		intent.putExtra("parkWebVersionId", parkWebVersionId);
		startActivity(intent);
	}

	/**
	 * 当滑动状态改变时调用
	 * 0 空闲
	 * 1 正在拖动
	 * 2 正在滑向最终位置
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 当前页面被滑动时调用
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 当新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int position) {
		//一直在循环改变底部点点ImageView的背景颜色
		setImageBackground(position % mImageViews.length);
	}
	/**
	 * 当循环到第几个点点的时候，要将点点的背景颜色改变
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot is focused: the one at selectItems. onPageSelected passes position %
		// length, so page 503 with five images focuses dot 3.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
		}
	}
	
	/**
	 * Presents a practically unbounded page count and maps each position onto the fixed image
	 * array by modulo. That array supplies both the pages and the dots.
	 */
	public class MyAdapter_7 extends PagerAdapter {

		/**
		 * 决定图片长度
		 */
		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages make the carousel effectively endless. Together with the
			// start page at length·100, the user can swipe far in both directions without reaching
			// an end.
			return Integer.MAX_VALUE;
		}

		/**
		 * 判断视图是否与对象对应
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the ImageViews themselves, since instantiateItem returns the view it
			// added.
			return view == object;
		}

		/**
		 * 将超出屏幕外面的图片移除
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(mImageViews[position % mImageViews.length]);
		}

		/**
		 * 第一次加载的时候或滑动时调用
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(
					mImageViews[position % mImageViews.length], 0);
			// Returns the same view it added, so isViewFromObject can match them by identity. The
			// view is inserted at index 0 of the pager.
			return mImageViews[position % mImageViews.length];
		}
		
	}

}
