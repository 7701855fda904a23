/*
 * Shows the details page for one park picked by the "parkTag" intent extra: the title, six text
 * fields and an endlessly paging image carousel are filled from resources, and the description can
 * be toggled between two lines and its full height with an animation. The top-right button checks
 * for a network. With one, a background task compares the version stored in the local SQLite table
 * with the version reported by WebserviceUtils. Without one, MapActivity opens directly. The
 * comparison result is posted to myHandler on the main thread, which either opens the map or
 * offers to start a TempFileManager_2 download job. That job is shared with the back button and
 * onDestroy, which both stop it.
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
import com.norlador.util.TempFileManager_2;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two title buttons and its own page listener, so the dot
 * indicators follow the pager.
 */
public class DetailsActivity_2 extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {  
	/**
	 * Not kept open: each getLocalVersion call opens it, queries it and closes it again.
	 */
	private SQLiteDatabase database;
	private TextView mDaoyouditu;//导游地图
	private TextView mJingqujianjie;//景区简介
	private TextView mMenpiaojiage;//景区门票价格
	private TextView mKaifangshijian;//开放时间
	private TextView mJiaotongluxian;//交通路线
	private TextView mLianxiwomen;//联系我们
	
	private ViewPager viewPager;//分页显示的view
	private int[] imgIdArray;//图片资源id数组
	private ImageView[] mImageViews;//图片视图数组
	/**
	 * One dot per image, in the same order as imgIdArray, so a dot's index equals the image index
	 * that setImageBackground receives.
	 */
	private ImageView[] tips;//装载底部小圆圈的数组    
    private ProgressBar download_progressBar = null;
    private LinearLayout m_download_area = null;
    private ImageView right_button;
    
    /**
     * Read from the intent in onCreate and compared against seven fixed tags; a tag matching none
     * of them leaves the fields below at their initial values.
     */
    String parkTag = "";//景区标识
    /**
     * Row id in the local version table, 11 to 17 depending on the park; it stays 0 when no tag
     * matched.
     */
    int parkDatabaseVersionId = 0;
    /**
     * Key sent to WebserviceUtils.getInfo for the remote version and passed on to MapActivity as
     * an extra.
     */
    String parkWebVersionId = "";
    private TempFileManager_2 m_voice_load_manager;
    /**
     * Null until the user accepts a download; the handler checks it so a second prompt cannot
     * appear while a job is still running.
     */
    private TempFileManager_2.DownLoadJob download_job = null;
    View expandView;
    TextView descriptionView;
    /**
     * The collapsed description shows two lines, so the expand arrow appears only when the text
     * needs at least three.
     */
    int maxDescripLine = 3;
    /**
     * Written by JudgmentVersion on the worker thread and read later when the user accepts the
     * download, so the job records the version that was just compared.
     */
    int WebVersion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_details);
		
		m_voice_load_manager = new TempFileManager_2();
		download_progressBar = (ProgressBar)this.findViewById(R.id.download_voice);
		
		//根据屏幕调整下载的进度条的大小
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics=new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		ViewGroup.LayoutParams p = download_progressBar.getLayoutParams();
		// Scales the bar with screen height and density; for example 1600 px high at density 2.0
		// gives 1600/800*2*8 = 32 px, while 800 px at density 1.0 gives 8 px, and the 0.5 rounds
		// to the nearest pixel.
		p.height = (int)((float)displayMetrics.heightPixels / 800 * displayMetrics.density * 8 + 0.5);
		download_progressBar.setLayoutParams(p);
		
		m_download_area = (LinearLayout)this.findViewById(R.id.download_area);
		// Hidden at start; the area and the progress bar are handed to the download job, which
		// takes over their display.
		m_download_area.setVisibility(View.GONE);
		
		mJingqujianjie = (TextView) findViewById(R.id.jingqujianjie);
		mMenpiaojiage = (TextView) findViewById(R.id.menpiaojiage);
		mKaifangshijian = (TextView) findViewById(R.id.kaifangshijian);
		mJiaotongluxian = (TextView) findViewById(R.id.jiaotongluxian);
		mLianxiwomen = (TextView) findViewById(R.id.lianxiwomen);
		mDaoyouditu =(TextView) findViewById(R.id.daoyouditu);
		expandView = findViewById(R.id.expand_view);
		
		//底部容纳小圆圈的ViewGroup  
	    ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);    
	    // 显示图片的ViewPager  
	    viewPager = (ViewPager) findViewById(R.id.viewPager);    
		     
		// The checks below are separate ifs rather than else-ifs, but the tags are distinct, so at
		// most one block runs.
		parkTag  = getIntent().getStringExtra("parkTag");
		if(parkTag.equals("hongmei"))
		{
			((TextView)findViewById(R.id.activity_title)).setText("红梅公园");
			parkWebVersionId = "hongmei_Version";
			parkDatabaseVersionId = 11;
			mJingqujianjie.setText(R.string.hongmei_jingqujianjie);
			mMenpiaojiage.setText(R.string.hongmei_menpiaojiage);
			mKaifangshijian.setText(R.string.hongmei_kaifangshijian);
			mJiaotongluxian.setText(R.string.hongmei_jiaotongluxian);
			mLianxiwomen.setText(R.string.hongmei_lianxiwomen);
			mDaoyouditu.setText(R.string.hongmei_daoyouditu);
			   //加载图片资源id数组
			imgIdArray = new int[] {R.drawable.roll_hongmeigongyuan_1, R.drawable.roll_hongmeigongyuan_2, 
					                R.drawable.roll_hongmeigongyuan_3, R.drawable.roll_hongmeigongyuan_4,
					                R.drawable.roll_hongmeigongyuan_5};
		}
		if(parkTag.equals("qingfeng"))
		{
			((TextView)findViewById(R.id.activity_title)).setText("青枫公园");
			parkWebVersionId = "qingfeng_Version";
			parkDatabaseVersionId = 12;
			mJingqujianjie.setText(R.string.qingfeng_jingqujianjie);
			mMenpiaojiage.setText(R.string.qingfeng_menpiaojiage);
			mKaifangshijian.setText(R.string.qingfeng_kaifangshijian);
			mJiaotongluxian.setText(R.string.qingfeng_jiaotongluxian);
			mLianxiwomen.setText(R.string.qingfeng_lianxiwomen);
			mDaoyouditu.setText(R.string.qingfeng_daoyouditu);
			   //加载图片资源id数组
			imgIdArray = new int[] {R.drawable.roll_qingfenggongyuan_1, R.drawable.roll_qingfenggongyuan_2, 
					                R.drawable.roll_qingfenggongyuan_3, R.drawable.roll_qingfenggongyuan_4,
					                R.drawable.roll_qingfenggongyuan_5};
		}
		
		if(parkTag.equals("weidun"))
		{
			((TextView)findViewById(R.id.activity_title)).setText("圩墩遗址公园");
			parkWebVersionId = "weidun_Version";
			parkDatabaseVersionId = 13;
			mJingqujianjie.setText(R.string.weidun_jingqujianjie);
			mMenpiaojiage.setText(R.string.weidun_menpiaojiage);
			mKaifangshijian.setText(R.string.weidun_kaifangshijian);
			mJiaotongluxian.setText(R.string.weidun_jiaotongluxian);
			mLianxiwomen.setText(R.string.weidun_lianxiwomen);
			mDaoyouditu.setText(R.string.weidun_daoyouditu);
			   //加载图片资源id数组
			imgIdArray = new int[] {R.drawable.roll_weidungongyuan_1, R.drawable.roll_weidungongyuan_2, 
					                R.drawable.roll_weidungongyuan_3, R.drawable.roll_weidungongyuan_4,
					                R.drawable.roll_weidungongyuan_5};
		}

		if(parkTag.equals("dongpo"))
		{
			((TextView)findViewById(R.id.activity_title)).setText("东坡公园");
			parkWebVersionId = "dongpo_Version";
			parkDatabaseVersionId = 14;
			mJingqujianjie.setText(R.string.dongpo_jingqujianjie);
			mMenpiaojiage.setText(R.string.dongpo_menpiaojiage);
			mKaifangshijian.setText(R.string.dongpo_kaifangshijian);
			mJiaotongluxian.setText(R.string.dongpo_jiaotongluxian);
			mLianxiwomen.setText(R.string.dongpo_lianxiwomen);
			mDaoyouditu.setText(R.string.dongpo_daoyouditu);
			   //加载图片资源id数组
			imgIdArray = new int[] {R.drawable.roll_dongpogongyuan_1, R.drawable.roll_dongpogongyuan_2, 
					                R.drawable.roll_dongpogongyuan_3, R.drawable.roll_dongpogongyuan_4,
					                R.drawable.roll_dongpogongyuan_5,R.drawable.roll_dongpogongyuan_6};
		}	
		
		if(parkTag.equals("zijing"))
		{
			((TextView)findViewById(R.id.activity_title)).setText("紫荆公园");
			parkWebVersionId = "zijing_Version";
			parkDatabaseVersionId = 15;
			mJingqujianjie.setText(R.string.zijing_jingqujianjie);
			mMenpiaojiage.setText(R.string.zijing_menpiaojiage);
			mKaifangshijian.setText(R.string.zijing_kaifangshijian);
			mJiaotongluxian.setText(R.string.zijing_jiaotongluxian);
			mLianxiwomen.setText(R.string.zijing_lianxiwomen);
			mDaoyouditu.setText(R.string.zijing_daoyouditu);
			   //加载图片资源id数组
			imgIdArray = new int[] {R.drawable.roll_zijinggongyuan_1, R.drawable.roll_zijinggongyuan_2, 
					                R.drawable.roll_zijinggongyuan_3, R.drawable.roll_zijinggongyuan_4,
					                R.drawable.roll_zijinggongyuan_5};
		}	

		if(parkTag.equals("renmin"))
		{
			((TextView)findViewById(R.id.activity_title)).setText("人民公园");
			parkWebVersionId = "renmin_Version";
			parkDatabaseVersionId = 16;
			mJingqujianjie.setText(R.string.renmin_jingqujianjie);
			mMenpiaojiage.setText(R.string.renmin_menpiaojiage);
			mKaifangshijian.setText(R.string.renmin_kaifangshijian);
			mJiaotongluxian.setText(R.string.renmin_jiaotongluxian);
			mLianxiwomen.setText(R.string.renmin_lianxiwomen);
			mDaoyouditu.setText(R.string.renmin_daoyouditu);
			   //加载图片资源id数组
			imgIdArray = new int[] {R.drawable.roll_renmingongyuan_1, R.drawable.roll_renmingongyuan_2, 
					                R.drawable.roll_renmingongyuan_3, R.drawable.roll_renmingongyuan_4,
					                R.drawable.roll_renmingongyuan_5};
		}	
		
		if(parkTag.equals("jingchuan"))
		{	
			((TextView)findViewById(R.id.activity_title)).setText("荆川公园");
			parkWebVersionId = "jingchuan_Version";
			parkDatabaseVersionId = 17;
			mJingqujianjie.setText(R.string.jingchuan_jingqujianjie);
			mMenpiaojiage.setText(R.string.jingchuan_menpiaojiage);
			mKaifangshijian.setText(R.string.jingchuan_kaifangshijian);
			mJiaotongluxian.setText(R.string.jingchuan_jiaotongluxian);
			mLianxiwomen.setText(R.string.jingchuan_lianxiwomen);
			mDaoyouditu.setText(R.string.jingchuan_daoyouditu);
			   //加载图片资源id数组
			imgIdArray = new int[] {R.drawable.roll_jingchuangongyuan_1, R.drawable.roll_jingchuangongyuan_2, 
					                R.drawable.roll_jingchuangongyuan_3, R.drawable.roll_jingchuangongyuan_4,
					                R.drawable.roll_jingchuangongyuan_5};
		}			
		// The first dot starts focused because the pager's first visible item maps to image 0.
		tips = new ImageView[imgIdArray.length];         
		for(int i=0; i<tips.length; i++){    
			ImageView imageView = new ImageView(this);  
			// A fixed 10 by 10 pixel size, not scaled by density.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		    tips[i] = imageView;       
		    if(i == 0){    
		    	tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);    
		    }else{    
		    	tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);    
		    }         
		    group.addView(imageView);    
		}     
		// One view per image, reused by the adapter for every pager position with the same
		// remainder.
		mImageViews = new ImageView[imgIdArray.length];    
		for(int i=0; i<mImageViews.length; i++){        
			ImageView imageView = new ImageView(this);    
		    mImageViews[i] = imageView;    
	        imageView.setBackgroundResource(imgIdArray[i]);
		}    
		     
		// 设置Adapter  
		viewPager.setAdapter(new MyAdapter_2());    
		// 设置监听，主要是设置小点的背景  
		viewPager.setOnPageChangeListener(this);    
		// 设置ViewPager的默认项：设置为长度的100倍，这样子开始就能往左滑动  
		viewPager.setCurrentItem((mImageViews.length) * 100);
		// Collapsed height is exactly two lines; the collapse branch of the click handler animates
		// back to this same value.
		mJingqujianjie.setHeight(mJingqujianjie.getLineHeight() * 2);
        // This is posted because getLineCount is only valid after layout. The arrow shows when
        // the text runs past the 2 lines of the collapsed view.
        mJingqujianjie.post(new Runnable() {
			@Override
			public void run() {
				expandView.setVisibility(mJingqujianjie.getLineCount() >= maxDescripLine ? View.VISIBLE : View.GONE);
			}
        });

        findViewById(R.id.description_layout).setOnClickListener(new View.OnClickListener() {
        	// Starts false, so the first click expands.
        	boolean isExpand; //是否已展开的标志  
			public void onClick(View v) {
				isExpand = !isExpand;
				// Stopping a running height animation first means getHeight returns the height it
				// reached, and the new animation continues smoothly from there in the other
				// direction.
				mJingqujianjie.clearAnimation();
				final int deltaValue; //默认高度与实际高度的差值(即需要变化的高度)  
				final int startValue = mJingqujianjie.getHeight(); //默认高度 
				int durationMillis = 350; //动画持续时间
                if (isExpand) {
                    /** 
                     * 展开动画 
                     */ 
                    //高度变化:默认高度-->实际高度 
                    deltaValue = mJingqujianjie.getLineHeight() * mJingqujianjie.getLineCount() - startValue;  
                    //旋转变化:旋转   
                    RotateAnimation animation = new RotateAnimation(0,180, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);  
                    animation.setDuration(durationMillis);  
                    // Keeps the arrow in its rotated position after the animation ends instead of
                    // snapping back.
                    animation.setFillAfter(true);  
                    expandView.startAnimation(animation);  
                } else {   
                	/** 
                     * 收缩动画 
                     */
                	deltaValue = mJingqujianjie.getLineHeight() * 2 - startValue; //高度变化:实际高度-->默认高度 
                	//旋转变化:旋转   
                	RotateAnimation animation = new RotateAnimation(180,0, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);   
                	animation.setDuration(durationMillis);
                	animation.setFillAfter(true); 
                	expandView.startAnimation(animation); 
                }
                
                // Sets the real height on every frame instead of scaling the view, so the layout
                // below reflows; halfway through the 160 example the height is 80 + 160 * 0.5 =
                // 160.
                Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						mJingqujianjie.setHeight((int) (startValue + deltaValue * interpolatedTime));
					}  
				}
                ;
                animation.setDuration(durationMillis);
                mJingqujianjie.startAnimation(animation);
			}
        });
        
        //  初始化title的按钮  
        ImageView left_button = (ImageView) findViewById(R.id.activity_topleft_button);
	    right_button = (ImageView) findViewById(R.id.activity_topright_button);
	    
	    right_button = (ImageView) findViewById(R.id.activity_topright_button);
	    // A local version of 0 means the table has no row for this park yet or holds 0, so the
	    // download icon and a notice are shown; otherwise the location icon is shown.
	    if(getLocalVersion() == 0)
	    {
	    	right_button.setImageResource(R.drawable.icon_download);
	    	new AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("您首次运行或导览地图已更新，请点击右上角下载导览地图！")
            .setPositiveButton("确定", null)
            .show();
	    }
	    else
	    {
	    	right_button.setImageResource(R.drawable.icon_location);
	    }
	    left_button.setVisibility(View.VISIBLE);
	    right_button.setVisibility(View.VISIBLE);
	    
	    left_button.setOnClickListener(this);  
	    right_button.setOnClickListener(this);
	}
			
	@Override
	protected void onDestroy() {
		// Stops the download so it does not keep running after the page is gone.
		super.onDestroy();
		// 离开页面时停止下载导览地图的压缩包
		if (download_job != null) {
			download_job.stopJob();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_topright_button:
			initVersion();
			break;
		case R.id.activity_topleft_button:
			// Stops and clears the job before finishing, so onDestroy finds nothing left to stop.
			if(download_job != null)
			{
				download_job.stopJob();
				download_job = null;
			}
			
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initVersion()
	{
		//判断网络是否可用
        ConnectivityManager cwjManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which the null check
        // covers.
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        boolean networkAvailable = (info != null && info.isAvailable()) ? true : false;
        
        //若可用，从服务器获取版本信息
        if(networkAvailable)
        {
        	// The version check makes a web request, so it runs on the AsyncTask worker thread
        	// rather than on the main thread.
        	new GetJsonFromWeb().execute();
        }
        else
        {
        	// Offline, no version check is made and the map opens with whatever is stored locally.
        	queryLocal();
        }
	}
	
	/**
	 * Runs on the worker thread; it only posts a message, and myHandler acts on it on the thread
	 * that created the activity, where dialogs and startActivity are allowed.
	 */
	private void JudgmentVersion()
	{
		int LocalVersion = getLocalVersion();//版本信息
		WebVersion = getWebVersion();
		
		// The two checks are mutually exclusive, so exactly one message is sent. Any difference,
		// including a failed web lookup that returns 0, counts as an update, and so does a local
		// version of 0 (nothing downloaded yet).
		if (LocalVersion == WebVersion && LocalVersion != 0)
		{
			Log.v("myTag", "版本信息相同");				 				
			Message msg = new Message();
		    msg.what = 0x1233;
		    myHandler.sendMessage(msg);    
		}
		
		if (LocalVersion != WebVersion || LocalVersion == 0)
		{
			Log.v("myTag", "网络版本高于本地版本");				 				
			Message msg = new Message();
		    msg.what = 0x1112;
		    myHandler.sendMessage(msg);    
		}
	}
	
	/**
	 * Returns the version column of the row whose id is parkDatabaseVersionId in changzhoupark.db
	 * under DBManager.DB_PATH, or 0 when there is no such row; it is called both from onCreate and
	 * from the worker thread.
	 */
	private int getLocalVersion()
	{
		int LocalVersion = 0;
		
		database =  SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
        		+ "changzhoupark.db", null);
		String sql = "select version from version where id = '" + parkDatabaseVersionId + "'";
        Cursor cursor = database.rawQuery(sql, null);
        // Only the first matching row is read.
        if (cursor.moveToNext()) 
        {
        	LocalVersion = cursor.getInt(cursor.getColumnIndex("version"));
        }
        cursor.close();
        database.close();
        
        Log.v("myTag", "LocalVersion:" + LocalVersion);
        return LocalVersion;
	}
	
	/**
	 * Expects a reply like {"retInfo":"{\"versionNum\":\"3\"}"}, where retInfo holds a second JSON
	 * text whose versionNum string is parsed, giving 3 here.
	 */
	private int getWebVersion()
	{
		int WebVersion = 0;
    	String str = WebserviceUtils.getInfo(parkWebVersionId);
    	// A null or empty reply, a missing retInfo, a JSON error or a non-numeric versionNum all
    	// leave the result at 0.
    	if(str != null && !str.equals(""))
    	{
    		Log.v("myTag", "获取版本信息str不为空:" + str);
    		try {
				JSONObject object = new JSONObject(str);
				
				if(object.has("retInfo"))
				{
					String retInfo = object.getString("retInfo");
					Log.v("myTag", "获取版本信息retInfo不为空:" + retInfo);
					JSONObject retInfoObject = new JSONObject(retInfo);
					WebVersion = Integer.parseInt(retInfoObject.getString("versionNum"));
				}					
				
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
    	}
    	
    	Log.v("myTag", "WebVersion:" + WebVersion);
    	return WebVersion;
	}
	
	/**
	 * Created during activity construction on the main thread, so it handles messages there;
	 * 0x1233 opens the map, and 0x1112 leads to the download checks.
	 */
	final Handler myHandler = new  Handler() { 
	   public  void  handleMessage(Message msg) {  
		      if (msg.what == 0x1233){
		    	  Log.v("myTag", "接收到message发送的消息");
		          queryLocal();
		      }  
		      if (msg.what == 0x1112){
		    	  Log.v("myTag", "接收到message发送的消息");
		    	  System.out.println("1234000");
		    	  // If the storage area is not set up, nothing happens beyond the log line, and no
		    	  // dialog or map is shown.
		    	  if (m_voice_load_manager.isStorageFileSystemCreated() == false)
			 		{
			 			System.out.println("1234aaa");
			 		}
			 		else	
			 		{
			 			// When the package is already present, the map opens even though the
			 			// versions differed.
			 			if (m_voice_load_manager.checkVoiceIsDownloaded() == true)
					 		{
							 	  queryLocal();
					 		}
					 		else
					 		{
					 			System.out.println("1234bbb");
					 			//判断是否正在下载过程中
						    	if(download_job == null || download_job.getStatus() == AsyncTask.Status.FINISHED)
						    	{
						    		System.out.println("1234ccc");
					 				//弹窗提示
					 				AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity_2.this);
					 		    	// Not cancelable, so the user must choose one of the two
					 		    	// buttons.
					 		    	builder.setCancelable(false);
					 		    	builder.setTitle("提醒");
					 		    	builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					 		            public void onClick(DialogInterface dialog, int which) {
					 						// The icon changes to the location icon as soon as the
					 						// download starts, not when it completes.
					 						right_button.setImageResource(R.drawable.icon_location);
					 						
					 						// The job records the new version once the package is
					 						// downloaded and unpacked, so a download that fails or is
					 						// cancelled leaves the local version as it was and the
					 						// next check offers the download again.
					 			 		    download_job = m_voice_load_manager.startDownloadJob(download_progressBar, m_download_area, WebVersion);
					 						dialog.dismiss();
					 		            }    
					 		        });
					 		    	
					 		    	// Declining changes no stored version, so the next tap on the
					 		    	// button runs the same check and prompt again.
					 		    	builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					 		            public void onClick(DialogInterface dialog, int which) {
					 		            	dialog.dismiss();
					 		            }    
					 		        });
					 		    	
					 				builder.setMessage("加载地图需要下载资源包");
					 				builder.create().show();
						    	}
					 		}
			 		}
		      }
	   }
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	} 
	
	@Override
	public void onPageSelected(int arg0) {
		// Maps the virtual position to an image index, e.g. position 503 with five images selects
		// dot 3.
		setImageBackground(arg0 % mImageViews.length);
	}   
		 
    /**   
     * 设置选中的tip的背景  
     * @param selectItems  
     */
    private void setImageBackground(int selectItems){    
        // Each call resets every dot, so exactly one ends up focused when selectItems is in range.
        for(int i=0; i<tips.length; i++){    
    	    if(i == selectItems){    
    	       tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);    
    	    }else{    
    	       tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);    
    	    }    
    	}
    }    
	   
    /**   
     * ViewPager的适配器  
     */
    public class MyAdapter_2 extends PagerAdapter{    
    	@Override    
    	public int getCount() {    
    	    return Integer.MAX_VALUE;                  
    	}    

    	@Override    
    	public boolean isViewFromObject(View arg0, Object arg1) {    
    		// instantiateItem returns the page view itself as the key, so identity comparison is
    		// enough.
    		return arg0 == arg1;                
    	}    

    	@Override    
    	public void destroyItem(View container, int position, Object object) {    
	          ((ViewPager)container).removeView(mImageViews[position % mImageViews.length]); 
    	}    

    	@Override    
	    public Object instantiateItem(View container, int position) {    
	                    ((ViewPager)container).addView(mImageViews[position % mImageViews.length], 0);    
	        return mImageViews[position % mImageViews.length];    
	    }    
    }
    
    /**
     * Ignores its parameters and returns null; the outcome is delivered only through the message
     * that JudgmentVersion posts to myHandler.
     */
    class  GetJsonFromWeb  extends  AsyncTask<String, Void, String> {  
    	   
    	   @Override  
    	   protected String doInBackground(String... params) {  
    		   JudgmentVersion();
    		   return  null ;  
    	   }  
    }
    
    	    
    /**
     * Opens MapActivity for this park, passing parkWebVersionId as its only extra.
     */
    private void queryLocal()
    {
    	Intent intent = new Intent();
    	intent.setClass(DetailsActivity_2.this, MapActivity.class);
    	intent.putExtra("parkWebVersionId", parkWebVersionId);
        startActivity(intent); 	

    }
}
