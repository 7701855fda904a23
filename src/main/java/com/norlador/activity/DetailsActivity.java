/*
 * Shows a park's detail screen: onCreate fills the title, text sections and a looping image pager
 * for the park picked by parkTag, and fits the description to two lines with an expand arrow.
 * Pressing the top-right button runs initVersion. With no network it opens MapActivity at once;
 * otherwise GetJsonFromWeb compares the local database version with the web-service version off
 * the UI thread. The result is posted to myHandler as one of four message codes, which open the
 * map, ask about an update, offer a first download or start the download. download_job is shared
 * by these paths so that a second download is not started while one is running, and it is stopped
 * on destroy or on the back button.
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
import com.norlador.util.TempFileManager;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener {

	/**
	 * Arrow beside the description, shown only when the text reaches maxDescripLine lines and
	 * rotated by the description's click listener.
	 */
	View expandView;
	TextView descriptionView;
	
	private ProgressBar download_progressBar = null;
	private TempFileManager m_voice_load_manager;
	private LinearLayout m_download_area = null;
	
	private SQLiteDatabase database;
	private TextView mJingqujianjie;//景区简介
	private TextView mMenpiaojiage;//门票价格
	private TextView mKaifangshijian;//开放时间
	private TextView mJiaotongluxian;//交通路线
	private TextView mLianxiwomen;//联系我们
	private TextView mDaoyouditu;//导游地图
	
	/**
	 * Selects which park branch in onCreate fills the screen; it is also the key passed to
	 * TempFileManager for clearing, checking and downloading files.
	 */
	String parkTag = "";
	/**
	 * Row id looked up in the local version table by getLocalVersion; stays 0 if no park branch
	 * matches.
	 */
	int parkDatabaseVersionId = 0;
	/**
	 * Key sent to WebserviceUtils.getInfo, and also passed to MapActivity as an extra.
	 */
	String parkWebVersionId = "";
	

	
	/**
	 * Null until a download is started; a status other than FINISHED is treated as a running
	 * download throughout the class.
	 */
	private TempFileManager.DownLoadJob download_job = null;

	// 当前广告栏的图片id数组
	private int[] imgIdArray;
	// 当前广告栏里真正展示的View集合
	private ViewPager viewPager;
	// 装载显示图片的ImageView集合
	private ImageView[] mImageViews;
	// 一个点。一个点的显示
	private ImageView[] tips;
	
	/**
	 * Line count at or above which expandView is shown.
	 */
	int maxDescripLine = 3;
	/**
	 * Latest web version, written by JudgmentVersion and later passed to startDownloadJob so the
	 * download knows its version.
	 */
	int WebVersion = 0;
	
	/**
	 * Receives the codes posted by JudgmentVersion and the update dialog and runs their actions.
	 * Code 0x1233 opens the map, 0x1234 asks about an update, 0x1111 offers a first download and
	 * 0x1288 starts one.
	 */
	final Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {		
			if(msg.what == 0x1233)
			{
				//直接进入地图
				Log.v("myTag", "接收到message发送的消息");
				queryLocal();
			}
			// Update case: Cancel opens the existing map, and Download discards the old files and
			// then starts the new download through code 0x1288.
			if(msg.what == 0x1234)
			{
				//发送地图更新确定对话框
				AlertDialog alertDialogAddNote = new AlertDialog.Builder(DetailsActivity.this)
				.setTitle("提示")
				.setMessage("您当前访问公园压缩包已经更新，请选择是否下载新版本压缩包。（点击“取消”后直接跳转到旧版本地图）")
				.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						queryLocal();
					}
				})
				.setNeutralButton("下载",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 正在下载时不清除文件，也不再开始第二个下载
						if(download_job != null && download_job.getStatus() != AsyncTask.Status.FINISHED)
						{
							Toast.makeText(getApplicationContext(), "压缩包正在下载中，请勿重复点击。", Toast.LENGTH_LONG).show();
							return;
						}
						// Old files are cleared only after the running-download check above, so
						// files that a running job is writing are left in place.
						m_voice_load_manager.clearTempFiles(parkTag);
						Message msg=new Message();
						msg.what=0x1288;
						myHandler.sendMessage(msg);
					}
				}).show();
			}
			// First-run case, posted when the local version is 0.
			if(msg.what == 0x1111)
			{
				Log.v("myTag", "接收到message发送的消息");
				//判断语音是否已经下载到手机，如没有则提示下载
				if(m_voice_load_manager.isStorageFileSystemCreated() == false)
				{
					// Without a storage file system, no download is offered.
					return;
				}
				
				// If the package is already on the device, this message does nothing more.
				if(m_voice_load_manager.checkVoiceIsDownloaded(parkTag) == false)
				{
					// A job that has not finished means a download is running, so a second one is
					// not started.
					if(download_job == null || download_job.getStatus() == AsyncTask.Status.FINISHED)
					{
						// 首次运行
						AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity.this);
						// Not cancelable, so the user must choose one of the two buttons.
						builder.setCancelable(false);
						builder.setTitle("提醒");
						builder.setPositiveButton("立即下载", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								right_button.setImageResource(R.drawable.icon_location);
								download_job = m_voice_load_manager.startDownloadJob(download_progressBar,m_download_area,parkTag,WebVersion);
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
					else
					{
						Toast.makeText(getApplicationContext(), "压缩包正在下载中，请勿重复点击。", Toast.LENGTH_LONG).show();
					}
					return;
				}
			}
			
			// Starts the download at once, with no dialog; the button icon is switched before the
			// job starts.
			if(msg.what == 0x1288)
			{
				//立即下载
				right_button.setImageResource(R.drawable.icon_location);
				download_job = m_voice_load_manager.startDownloadJob(download_progressBar,m_download_area,parkTag,WebVersion);
			}
		}
	};
	
	private ImageView right_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details);
		
		m_voice_load_manager = new TempFileManager();
		download_progressBar = (ProgressBar) findViewById(R.id.download_voice);
		
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
		DisplayMetrics displayMetrics = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(displayMetrics); 
		ViewGroup.LayoutParams p = download_progressBar.getLayoutParams();
	    // Progress bar height scales with screen height and density, rounded to the nearest pixel.
	    // Example: 1600 px tall with density 2 gives 1600/800 × 2 × 8 = 32, plus 0.5, so 32 px.
	    p.height= (int) (displayMetrics.heightPixels/800.0f * displayMetrics.density* 8+ 0.5);
	    download_progressBar.setLayoutParams(p);
        
        m_download_area = (LinearLayout)findViewById(R.id.download_area);
        // Hidden at start; the area is handed to startDownloadJob together with the progress bar.
        m_download_area.setVisibility(View.GONE);
		
		mJingqujianjie = (TextView) findViewById(R.id.jingqujianjie);
		mMenpiaojiage = (TextView) findViewById(R.id.menpiaojiage);
		mKaifangshijian = (TextView) findViewById(R.id.kaifangshijian);
		mJiaotongluxian = (TextView) findViewById(R.id.jiaotongluxian);
		mLianxiwomen = (TextView) findViewById(R.id.lianxiwomen);
		mDaoyouditu = (TextView) findViewById(R.id.daoyouditu);

		expandView = findViewById(R.id.expand_view);
		
		//viewpage
		ViewGroup layout = (ViewGroup)findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		getIntent();
		// Only the branch whose tag matches runs. parkTag must match one of them, because
		// imgIdArray is read right after the branches to build the dots and pages.
		parkTag = "zijing";

		if(parkTag.equals("hongmei"))
		{
			TextView mParkTitle = (TextView) findViewById(R.id.activity_title);
			mParkTitle.setText("红梅公园");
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
					R.drawable.roll_hongmeigongyuan_5};
		}
		
		if(parkTag.equals("qingfeng"))
		{
			TextView mParkTitle = (TextView) findViewById(R.id.activity_title);
			mParkTitle.setText("青枫公园");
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
					R.drawable.roll_qingfenggongyuan_5};
		}
		
		if(parkTag.equals("weidun"))
		{
			TextView mParkTitle = (TextView) findViewById(R.id.activity_title);
			mParkTitle.setText("圩墩遗址公园");	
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
					R.drawable.roll_weidungongyuan_5};
		}
		
		if(parkTag.equals("dongpo"))
		{
			TextView mParkTitle = (TextView) findViewById(R.id.activity_title);
			mParkTitle.setText("东坡公园");	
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
					R.drawable.roll_dongpogongyuan_6};
		}
		
		if(parkTag.equals("zijing"))
		{
			TextView mParkTitle = (TextView) findViewById(R.id.activity_title);
			mParkTitle.setText("紫荆公园");	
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
					R.drawable.roll_zijinggongyuan_5};
		}
		
		if(parkTag.equals("renmin"))
		{
			TextView mParkTitle = (TextView) findViewById(R.id.activity_title);
			mParkTitle.setText("人民公园");	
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
					R.drawable.roll_renmingongyuan_5};
		}
		
		if(parkTag.equals("jingchuan"))
		{
			TextView mParkTitle = (TextView) findViewById(R.id.activity_title);
			mParkTitle.setText("荆川公园");	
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
					R.drawable.roll_jingchuangongyuan_5};
		}
		
		// One 10×10 px dot per image, with the first one marked as focused to match the starting
		// page.
		tips = new ImageView[imgIdArray.length];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			if (i == 0) {
				tips[i]
						.setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
			layout.addView(imageView);
		}
		// 将ImageView加入到ImageView集合
		mImageViews = new ImageView[imgIdArray.length];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			mImageViews[i].setBackgroundResource(imgIdArray[i]);
		}

		// The adapter reports Integer.MAX_VALUE pages and maps each position onto the few
		// ImageViews by modulo.
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(this);

		// Starting far from page 0 leaves room to swipe both ways. With 5 images the start is 500,
		// and 500 % 5 = 0, so the first image and first dot line up.
		viewPager.setCurrentItem((mImageViews.length) * 100);
		
		//设置景区介绍
		mJingqujianjie.setHeight(mJingqujianjie.getLineHeight() * 2);
		//虽然设置了2行，但是不一定超过2行，所以根据单行的高度超过2行的时候再显示箭头
		mJingqujianjie.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted so that it runs after layout, when getLineCount is known. With
				// maxDescripLine 3, a 2-line text hides the arrow and a 3-line text shows it.
				expandView.setVisibility(mJingqujianjie.getLineCount() >= maxDescripLine ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.description_layout).setOnClickListener(new View.OnClickListener() {

			// Starts false, so the first tap expands; each tap flips it.
			boolean isExpand;
			@Override
			public void onClick(View v) {
				isExpand = !isExpand ;//取反
				// Stops any running height animation, so the new one starts from the current
				// height.
				mJingqujianjie.clearAnimation();
				final int startValue = mJingqujianjie.getHeight();//开始高度
				int endValue ;
				
				int durationMillis = 350;
				
				final int delta;//高度变化
				if(isExpand){
					//原来最多两行，慢慢扩展至相应的行数的高度
					endValue = mJingqujianjie.getLineHeight() * mJingqujianjie.getLineCount();
					// Example: line height 40, 6 lines, current height 80 gives endValue 240 and
					// delta 160. Collapsing later takes it back to 80.
					delta = endValue - startValue;
					RotateAnimation animation = new RotateAnimation(0f, 180f,
							Animation.RELATIVE_TO_SELF,0.5f,
							Animation.RELATIVE_TO_SELF,0.5f);
					animation.setDuration(durationMillis);
					// Keeps the arrow at its final angle after the animation ends, so it shows
					// whether the text is open.
					animation.setFillAfter(true);
					expandView.startAnimation(animation);
					
				}else {
					endValue = mJingqujianjie.getLineHeight() * 2;
					delta = endValue - startValue;
					RotateAnimation animation = new RotateAnimation(180f, 0f,
							Animation.RELATIVE_TO_SELF,0.5f,
							Animation.RELATIVE_TO_SELF,0.5f);
					animation.setDuration(durationMillis);
					animation.setFillAfter(true);
					expandView.startAnimation(animation);
				}
				Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// Sets the real TextView height on each frame, moving in a straight line
						// from startValue to startValue + delta.
						mJingqujianjie.setHeight((int) (startValue + delta   * interpolatedTime));
					}
				};
				animation.setDuration(durationMillis);
				mJingqujianjie.startAnimation(animation);
			}
		});	
		//返回键
		ImageView left_button = (ImageView) this.findViewById(R.id.activity_topleft_button);		
		//导览按钮
		right_button = (ImageView) this.findViewById(R.id.activity_topright_button);
		 //按钮显示
		 right_button = (ImageView) this.findViewById(R.id.activity_topright_button);
		 // A local version of 0 means no version row was found or its value is 0, so the user is
		 // told to download first and gets the download icon.
		 if(getLocalVersion() == 0)
		 {
				right_button.setImageResource(R.drawable.icon_download);
				AlertDialog alertDialogAddNote = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您首次运行或导览地图已更新，请点击右上角下载导览地图！")
				.setPositiveButton("确定", null).show();
		 }
		 else
		 {
				right_button.setImageResource(R.drawable.icon_location);
		 }
		 
		left_button.setVisibility(View.GONE);
		right_button.setVisibility(View.VISIBLE);
		
		left_button.setOnClickListener(this);		
		right_button.setOnClickListener(this);
	}

	/**
	 * Stops a running download when the screen goes away, so the job does not keep working for a
	 * finished activity.
	 */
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
			case R.id.activity_topright_button:
				//点击本地版本
				initVersion();
				break;
			case R.id.activity_topleft_button:
				// Stops and drops any job before finishing, so the download does not continue
				// after leaving.
				if(download_job != null)
				{
					download_job.stopJob();
					download_job = null;
				}
				
				finish();
				System.gc();
				break;
		}
	}
	
	/**
	 * With no active network, or one that isn't available, the map opens straight from local data
	 * and no version check is made.
	 */
	private void initVersion() {
		//判断是否联网
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
		
		
		if(activeNetInfo == null || !activeNetInfo.isAvailable()) {//网络不可用
			queryLocal();
		} else {
			//联网后从网络获取版本信息 判断网络版本与本地版本是否相同
			new GetJsonFromWeb().execute();			
		}
	}
	
	/**
	 * Runs JudgmentVersion on a worker thread because getWebVersion calls the web service; its
	 * results return to the UI through myHandler messages.
	 */
	class GetJsonFromWeb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			JudgmentVersion();
			return null;
		}
	}
	
	//判断本地版本与网络版本是否相同
	private void JudgmentVersion() {		
		
		// Example: local 3 and web 3, or web 0, opens the map. Local 3 and web 4 asks about an
		// update. Local 0 clears old files and offers a download, whatever the web value.
		int LocalVersion = getLocalVersion();
		WebVersion = getWebVersion();
		Log.v("myTag", "LocalVersion:"+LocalVersion);
		Log.v("myTag", "WebVersion:"+WebVersion);
		// 未获取到网络版本号（为0）时按本地已下载的版本直接进入地图
		if((LocalVersion == WebVersion || WebVersion == 0) && LocalVersion != 0) {//版本信息相同
			Log.v("myTag", "版本信息相同");
			//1、直接查询本地地图			
			Message msg=new Message();
			msg.what=0x1233;
			myHandler.sendMessage(msg);
		} else if (LocalVersion != WebVersion && LocalVersion != 0) {//网络版本高于本地版本
			//1、提示是否更新园林地图
			//2、不更新   查询本地地图
			//3、更新   更新获取新版本地图
			Log.v("myTag", "网络版本高于本地版本");
			
			Message msg=new Message();
			msg.what=0x1234;
			myHandler.sendMessage(msg);
			
		} else if(LocalVersion == 0) { //首次运行或未获取到本地版本号
			Log.v("myTag", "网络版本高于本地版本");
			
			//删除旧的语音资源文件夹（正在下载时保留）
			if(download_job == null || download_job.getStatus() == AsyncTask.Status.FINISHED)
			{
				// Skipped while a job is running, so files in progress are not removed.
				m_voice_load_manager.clearTempFiles(parkTag);
			}
			Message msg=new Message();
			msg.what=0x1111;
			myHandler.sendMessage(msg);
		}
		
	}
	
	//获取手机本地数据库版本号
	private int getLocalVersion() {
		// Opens the database file on each call and closes it before returning, so no connection is
		// kept between calls.
		int LocalVersion = 0;
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);
		// The id is wrapped in quotes and compared to the id column; only the first matching row
		// is read.
		String sql = "select version from version where id = " + "'" + parkDatabaseVersionId + "'";
		Cursor cursor = database.rawQuery(sql, null);
		// With no matching row, 0 is returned, which callers treat as not downloaded.
		if(cursor.moveToNext()) {
			LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		database.close();
		Log.v("myTag", "LocalVersion:"+LocalVersion);
		return LocalVersion;
	}
	
	//通过WebService连接网络获取相应园林地图版本号
	private int getWebVersion() {
		// The reply is expected to be JSON whose retInfo field holds a second JSON string carrying
		// versionNum, parsed as an int.
		int WebVersion = 0;
		
			String str = WebserviceUtils.getInfo(parkWebVersionId);//eg:查询紫荆公园版本号--zijing_Version  耗时
	        // A null or empty reply, missing retInfo, a JSON error or a non-numeric versionNum all
	        // leave the result at 0.
	        if(null != str && !"".equals(str)) {
	        	Log.v("myTag", "获取版本信息str不为空:"+str);
	        	try {
	        		JSONObject reObj;
					reObj = new JSONObject(str);
					if(reObj.has("retInfo")) {
		        		String result = reObj.getString("retInfo");
		        		Log.v("myTag", "获取版本信息retInfo不为空:"+result);
		        		// retInfo is a string inside the outer object, so it is parsed again as
		        		// its own JSON object.
		        		JSONObject robj = new JSONObject(result);
		            	WebVersion = Integer.parseInt(robj.getString("versionNum"));
		        	}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
	        }
		Log.v("myTag", "WebVersion:"+WebVersion);
		return WebVersion;
	}
	
	
	/**
	 * Opens MapActivity for the park, passing its web version key. It is reached from the handler,
	 * the update dialog's Cancel button and the offline path.
	 */
	private void queryLocal() {
		//进入地图页面
		System.gc();
		
		Intent intent = new Intent();
		
		intent.setClass(this, MapActivity.class);
		intent.putExtra("parkWebVersionId", parkWebVersionId);
		startActivity(intent);
	}
	
	// 定义ViewPager页面适配器
	public class MyAdapter extends PagerAdapter {

		/**
		 * getCount and the modulo in instantiateItem and destroyItem together make the pager
		 * appear endless over the same few ImageViews.
		 */
		@Override
		public int getCount() {
			// 返回Integer的最大值，模拟成无限循环
			return Integer.MAX_VALUE;
		}

		// 返回的view对象与instantiateItem（）返回的一致
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// 判断instantiateItem（）方法返回的值是否和加载的View有关系
			return view == object;
		}

		// 返回对应的position为key，得到View为值的一个Object对象
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(
					mImageViews[position % mImageViews.length], 0);
			// The ImageView itself is the page key, so isViewFromObject's identity check matches
			// it.
			return mImageViews[position % mImageViews.length];
		}

		// 在ViewPager页面不再显示时调用
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position
					% mImageViews.length]);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Reduces the page position to an image index so the matching dot is highlighted. Example:
		// page 503 with 5 images gives dot 3.
		setImageBackground(arg0 % mImageViews.length);
	}

	/**
	 * Marks only the dot at selectItems as focused and resets all the others, so exactly one dot
	 * is focused when selectItems is within range.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i]
						.setBackgroundResource(R.drawable.icon_indicator_focused);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
		}
	}

}
