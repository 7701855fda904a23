/*
 * Shows the detail page of one park chosen by the "parkTag" intent extra: a title, six text
 * sections, and an endlessly looping picture pager with indicator dots, all picked from resources
 * in onCreate. The top-right button runs a version check. With a network, a background task
 * compares the version in the local SQLite table with the one from the web service and posts a
 * message to myHandler, which on the UI thread either opens MapActivity or offers to download the
 * resource package through TempFileManager_6. Without a network, MapActivity opens at once.
 * download_job is shared by the download dialog, the back button and onDestroy, and the last two
 * stop it.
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
import com.norlador.util.TempFileManager_6;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity_6 extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	/**
	 * Top-right button. onCreate shows the download icon when no local version is stored and the
	 * location icon otherwise, and starting a download switches it to the location icon.
	 */
	private ImageView right_button;
	
	/**
	 * Passed together with m_download_area to startDownloadJob, which receives both views for the
	 * download.
	 */
	private ProgressBar download_progressBar = null;
	private LinearLayout m_download_area = null;
	
	String parkTag="";              //公园名称
	/**
	 * Row id in the version table that getLocalVersion reads; onCreate sets it to a value from 11
	 * to 17 depending on the park.
	 */
	int parkDatabaseVersionId = 0;    //公园在本地数据库中的版本Id
	/**
	 * Key sent to WebserviceUtils.getInfo and forwarded to MapActivity as an extra.
	 */
	String parkWebVersionId = "";    //公园在网络接口中的版本Id
	/**
	 * Created in onCreate; the handler asks it whether storage exists and whether the voice
	 * package is already downloaded.
	 */
	private TempFileManager_6 m_voice_load_manager;
	
	/**
	 * Null until the user accepts the download dialog; its status decides whether the dialog may
	 * be shown again.
	 */
	private TempFileManager_6.DownLoadJob download_job = null;
	
	/**
	 * Reopened and closed on every getLocalVersion call, so it is not held open between calls.
	 */
	private SQLiteDatabase database;
	/*
	 * 跨线程
	 */
    final Handler myHandler = new Handler() {
    	
    	// The handler is created with the activity on the UI thread, so this runs on the UI thread
    	// and may show dialogs and start activities even though JudgmentVersion posts from a
    	// background task.
    	@Override
		public void handleMessage(Message msg) {   //处理消息
    		
    		if(msg.what==0x1233){   //本地版本和网络版本一致时，直接加载地图
    			Log.v("myTag", "接收到message发送的消息");
    			queryLocal();
    		}
    		// Three outcomes: storage not ready does nothing, package missing offers a download,
    		// package present opens the map despite the version mismatch.
    		if(msg.what==0x1111){   //本地版本和网络版本不一致时，提示下载资源包
    			Log.v("myTag", "接收到message发送的消息");
    			System.out.println("1234000");
    			// In this case only a log line is printed; no dialog and no map follow.
    			if(!m_voice_load_manager.isStorageFileSystemCreated()){
    				System.out.println("1234aaa");
    			}else if(!m_voice_load_manager.checkVoiceIsDownloaded()){
    				System.out.println("1234bbb");
    				// A job that is still pending or running suppresses the dialog, so repeated
    				// taps do not offer a second download.
    				if(download_job==null||download_job.getStatus()==AsyncTask.Status.FINISHED){
    					System.out.println("1234ccc");
    					AlertDialog.Builder builder = new AlertDialog.Builder(DetailsActivity_6.this);
    					// Not cancelable, so the dialog closes only through one of its two
    					// buttons.
    					builder.setCancelable(false);
    					builder.setTitle("提醒");
    					builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							//开始下载，下载并解压完成后更新本地版本号
    							right_button.setImageResource(R.drawable.icon_location);
    							// WebVersion is the value JudgmentVersion stored just before
    							// posting this message; the new job replaces the finished or null
    							// one.
    							download_job = m_voice_load_manager.startDownloadJob(download_progressBar, m_download_area, WebVersion);
    							dialog.dismiss();
    						}
    					});
    					builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							dialog.dismiss();
    						}
    					});
    					builder.setMessage("加载地图需要下载资源包");
    					builder.create().show();
    				}
    			}else{
    				// The package is already on disk, so the map opens with the resources present.
    				queryLocal();
    			}
    		}
    		
    	}
    };
  
    /**
     * One drawable id per carousel page: five for most parks and six for dongpo. Its length sizes
     * both tips and mImageViews.
     */
    private int[] imgIdArray;                                 //轮播图图片资源ID
    private ImageView[] tips;                           	  //图片上的小圆点		
    /**
     * One view per image. The adapter reuses these same views for every page position.
     */
    private ImageView[] mImageViews;
    private ViewPager viewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_details);
        
        
        m_voice_load_manager = new TempFileManager_6();   		
		download_progressBar = (ProgressBar)findViewById(R.id.download_voice);   
		DisplayMetrics displayMetrics = new DisplayMetrics();  
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(displayMetrics);  
        ViewGroup.LayoutParams p = download_progressBar.getLayoutParams();
        // Scales with screen height relative to 800 px and with density; e.g. heightPixels 1600
        // and density 2 give 2 * 2 * 8 + 0.5 = 32.5, truncated to 32 px.
        p.height = (int) (((float) displayMetrics.heightPixels / 800) * displayMetrics.density * 8 + 0.5);
        download_progressBar.setLayoutParams(p);

        
		m_download_area = (LinearLayout)findViewById(R.id.download_area);
		m_download_area.setVisibility(View.GONE);   //隐藏下载框
        
        mJingqujianjie=(TextView)findViewById(R.id.jingqujianjie);
        mMenpiaojiage=(TextView)findViewById(R.id.menpiaojiage);
        mKaifangshijian=(TextView)findViewById(R.id.kaifangshijian);
        mJiaotongluxian=(TextView)findViewById(R.id.jiaotongluxian);
        mLianxiwomen=(TextView)findViewById(R.id.lianxiwomen);
        mDaoyouditu=(TextView)findViewById(R.id.daoyouditu);
        expandView = findViewById(R.id.expand_view);
       
        
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);                  //点击图片的ViewGroup里的点
		viewPager = (ViewPager) findViewById(R.id.viewPager); 
        
        // Seven independent if blocks follow; each compares a distinct tag, so at most one of them
        // runs.
        parkTag=getIntent().getStringExtra("parkTag");          //获取上一页面传过来的Tag
        
        // Each park block sets the same things: title, web key, database row id, the six text
        // sections and the image list.
        if(parkTag.equals("hongmei")){      //判断是哪个公园的Tag   来选择显示对应公园的信息 同时选择该公园对应的版本ID号
        	
            TextView text = (TextView)findViewById(R.id.activity_title);
            text.setText("红梅公园");
            parkWebVersionId="hongmei_Version";
            parkDatabaseVersionId=11;
        //初始化介绍文字
			mJingqujianjie.setText(R.string.hongmei_jingqujianjie); //景区简介
			mMenpiaojiage.setText(R.string.hongmei_menpiaojiage); //门票价格
			mKaifangshijian.setText(R.string.hongmei_kaifangshijian);//开放时间
			mJiaotongluxian.setText(R.string.hongmei_jiaotongluxian);//交通路线
			mLianxiwomen.setText(R.string.hongmei_lianxiwomen); //联系我们
			mDaoyouditu.setText(R.string.hongmei_daoyouditu); //导游地图
			imgIdArray =new int[]{
					R.drawable.roll_hongmeigongyuan_1,R.drawable.roll_hongmeigongyuan_2,R.drawable.roll_hongmeigongyuan_3,R.drawable.roll_hongmeigongyuan_4,R.drawable.roll_hongmeigongyuan_5
				};			
		}	
		if(parkTag.equals("qingfeng")){  
			
            TextView text = (TextView)findViewById(R.id.activity_title);
            text.setText("青枫公园");
            parkWebVersionId="qingfeng_Version";
            parkDatabaseVersionId=12;
	//初始化介绍文字
			mJingqujianjie.setText(R.string.qingfeng_jingqujianjie); //景区简介
			mMenpiaojiage.setText(R.string.qingfeng_menpiaojiage); //门票价格
			mKaifangshijian.setText(R.string.qingfeng_kaifangshijian);//开放时间
			mJiaotongluxian.setText(R.string.qingfeng_jiaotongluxian);//交通路线
			mLianxiwomen.setText(R.string.qingfeng_lianxiwomen); //联系我们
			mDaoyouditu.setText(R.string.qingfeng_daoyouditu); //导游地图
			imgIdArray =new int[]{
					R.drawable.roll_qingfenggongyuan_1,R.drawable.roll_qingfenggongyuan_2,R.drawable.roll_qingfenggongyuan_3,R.drawable.roll_qingfenggongyuan_4,R.drawable.roll_qingfenggongyuan_5
				};		
		}
		if(parkTag.equals("weidun")){  
			
            TextView text = (TextView)findViewById(R.id.activity_title);
            text.setText("圩墩遗址公园");
            parkWebVersionId="weidun_Version";
            parkDatabaseVersionId=13;
	//初始化介绍文字
			mJingqujianjie.setText(R.string.weidun_jingqujianjie); //景区简介
			mMenpiaojiage.setText(R.string.weidun_menpiaojiage); //门票价格
			mKaifangshijian.setText(R.string.weidun_kaifangshijian);//开放时间
			mJiaotongluxian.setText(R.string.weidun_jiaotongluxian);//交通路线
			mLianxiwomen.setText(R.string.weidun_lianxiwomen); //联系我们
			mDaoyouditu.setText(R.string.weidun_daoyouditu); //导游地图
			imgIdArray =new int[]{
					R.drawable.roll_weidungongyuan_1,R.drawable.roll_weidungongyuan_2,R.drawable.roll_weidungongyuan_3,R.drawable.roll_weidungongyuan_4,R.drawable.roll_weidungongyuan_5
				};		  
		}
		if(parkTag.equals("dongpo")){  
			
            TextView text = (TextView)findViewById(R.id.activity_title);
            text.setText("东坡公园");
            parkWebVersionId="dongpo_Version";
            parkDatabaseVersionId=14;
	//初始化介绍文字
			mJingqujianjie.setText(R.string.dongpo_jingqujianjie); //景区简介
			mMenpiaojiage.setText(R.string.dongpo_menpiaojiage); //门票价格
			mKaifangshijian.setText(R.string.dongpo_kaifangshijian);//开放时间
			mJiaotongluxian.setText(R.string.dongpo_jiaotongluxian);//交通路线
			mLianxiwomen.setText(R.string.dongpo_lianxiwomen); //联系我们
			mDaoyouditu.setText(R.string.dongpo_daoyouditu); //导游地图
			imgIdArray =new int[]{
					R.drawable.roll_dongpogongyuan_1,R.drawable.roll_dongpogongyuan_2,R.drawable.roll_dongpogongyuan_3,R.drawable.roll_dongpogongyuan_4,R.drawable.roll_dongpogongyuan_5,R.drawable.roll_dongpogongyuan_6
				};		
		} 
		if(parkTag.equals("zijing")){   
			
            TextView text = (TextView)findViewById(R.id.activity_title);
            text.setText("紫荆公园");
            parkWebVersionId="zijing_Version";
            parkDatabaseVersionId=15;
	//初始化介绍文字
			mJingqujianjie.setText(R.string.zijing_jingqujianjie); //景区简介
			mMenpiaojiage.setText(R.string.zijing_menpiaojiage); //门票价格
			mKaifangshijian.setText(R.string.zijing_kaifangshijian);//开放时间
			mJiaotongluxian.setText(R.string.zijing_jiaotongluxian);//交通路线
			mLianxiwomen.setText(R.string.zijing_lianxiwomen); //联系我们
			mDaoyouditu.setText(R.string.zijing_daoyouditu); //导游地图
			imgIdArray =new int[]{
					R.drawable.roll_zijinggongyuan_1,R.drawable.roll_zijinggongyuan_2,R.drawable.roll_zijinggongyuan_3,R.drawable.roll_zijinggongyuan_4,R.drawable.roll_zijinggongyuan_5
				};		
		}
		if(parkTag.equals("renmin")){  
			
            TextView text = (TextView)findViewById(R.id.activity_title);
            text.setText("人民公园");
            parkWebVersionId="renmin_Version";
            parkDatabaseVersionId=16;
	//初始化介绍文字
			mJingqujianjie.setText(R.string.renmin_jingqujianjie); //景区简介
			mMenpiaojiage.setText(R.string.renmin_menpiaojiage); //门票价格
			mKaifangshijian.setText(R.string.renmin_kaifangshijian);//开放时间
			mJiaotongluxian.setText(R.string.renmin_jiaotongluxian);//交通路线
			mLianxiwomen.setText(R.string.renmin_lianxiwomen); //联系我们
			mDaoyouditu.setText(R.string.renmin_daoyouditu); //导游地图
			imgIdArray =new int[]{
					R.drawable.roll_renmingongyuan_1,R.drawable.roll_renmingongyuan_2,R.drawable.roll_renmingongyuan_3,R.drawable.roll_renmingongyuan_4,R.drawable.roll_renmingongyuan_5
				};	
        }
		if(parkTag.equals("jingchuan")){
			
            TextView text = (TextView)findViewById(R.id.activity_title);
            text.setText("荆川公园");
            parkWebVersionId="jingchuan_Version";
            parkDatabaseVersionId=17;
	//初始化介绍文字
			mJingqujianjie.setText(R.string.jingchuan_jingqujianjie); //景区简介
			mMenpiaojiage.setText(R.string.jingchuan_menpiaojiage); //门票价格
			mKaifangshijian.setText(R.string.jingchuan_kaifangshijian);//开放时间
			mJiaotongluxian.setText(R.string.jingchuan_jiaotongluxian);//交通路线
			mLianxiwomen.setText(R.string.jingchuan_lianxiwomen); //联系我们
			mDaoyouditu.setText(R.string.jingchuan_daoyouditu); //导游地图
			imgIdArray =new int[]{
					R.drawable.roll_jingchuangongyuan_1,R.drawable.roll_jingchuangongyuan_2,R.drawable.roll_jingchuangongyuan_3,R.drawable.roll_jingchuangongyuan_4,R.drawable.roll_jingchuangongyuan_5
				};	
        }
		
		// One dot per image, added to the indicator group in page order; the first starts focused.
		tips = new ImageView[imgIdArray.length];   //点击图片小圆点数组   
		for (int i = 0; i < tips.length; i++)
		{
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			tips[i] = imageView;
			
			if (i == 0)
			{
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);    //设置第一个小圆点被选中
			}
			else
			{
				tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}

			group.addView(imageView);   
		}
		
		// Built once here; the adapter adds and removes these exact views rather than creating new
		// ones.
		mImageViews = new ImageView[imgIdArray.length];   //轮播图片控件数组
		for (int i = 0; i < mImageViews.length; i++)
		{
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;

			imageView.setBackgroundResource(imgIdArray[i]);      //设置轮播图片

		}
		
		viewPager.setAdapter(new MyAdapter_6());//设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(this);
		// Starting far from 0 leaves room to swipe backwards; with 5 images the item is 500, and
		// 500 % 5 = 0 shows the first image.
		viewPager.setCurrentItem((mImageViews.length) * 100);  //将第一组图片设定为ViewPager的默认图片组
		
		// Collapsed height is two lines, the same value the collapse branch below animates back
		// to.
		mJingqujianjie.setHeight(mJingqujianjie.getLineHeight() * 2);  //初始只显示两行的高度
		// Posted so it runs after layout, when getLineCount reflects the wrapped text rather than
		// 0.
		mJingqujianjie.post(new Runnable(){                           //布局完成后判断是否显示展开箭头
			@Override
			public void run()
			{
				// The arrow shows when the text needs more than the two lines shown collapsed.
				expandView.setVisibility(mJingqujianjie.getLineCount() >= maxDescripLine ? View.VISIBLE : View.GONE);   //当字段的行数>=3时，箭头可见
			}
		});

		findViewById(R.id.description_layout).setOnClickListener(new View.OnClickListener(){
			// Starts false, so the first click expands; each click flips it.
			boolean isExpand;
			public void onClick(View v)
			{
				isExpand = !isExpand;
				mJingqujianjie.clearAnimation();
				// Stopping any running animation first and starting from the current height lets a
				// quick second click reverse from wherever the text has reached.
				final int startValue = mJingqujianjie.getHeight();	  //获得mJingqujianjie的高度值     
				int durationMillis = 350;
				int deltaValue;

				if (isExpand)
				{//向下扩展
					// E.g. lineHeight 40, 6 lines, collapsed start 80: delta = 240 - 80 = 160, so
					// the height grows from 80 to 240.
					deltaValue = mJingqujianjie.getLineHeight() * mJingqujianjie.getLineCount() - startValue;    //展开所需增加的高度
					RotateAnimation animation =  
		            new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,   
		            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  //以自身中心为旋转点，从0度旋转到180度
					animation.setDuration(durationMillis);  
					// Keeps the arrow at its end angle after the rotation finishes.
					animation.setFillAfter(true);  	
					expandView.startAnimation(animation);  //进行动画显示
				}
				else
				{//向上收缩 
					// From the expanded example, 80 - 240 gives -160, so the height shrinks back
					// to two lines.
					deltaValue = mJingqujianjie.getLineHeight() * 2 - startValue;   //收缩所需减少的高度
					RotateAnimation animation =  
			            new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,   
			            0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
					animation.setDuration(durationMillis);  
					animation.setFillAfter(true);  	
					expandView.startAnimation(animation); 
				}
				final int heightDelta = deltaValue;
				// Sets the real height on each frame, so the views below the text move with it.
				Animation animation = new Animation()
				{
					protected void applyTransformation(float interpolatedTime, Transformation t)
					{
						mJingqujianjie.setHeight((int) (startValue + heightDelta * interpolatedTime));
					}
				};
				animation.setDuration(durationMillis);
				mJingqujianjie.startAnimation(animation);
			
			}
		});
		
		//初始左上角、右上角按钮
        ImageView left_button = (ImageView)findViewById(R.id.activity_topleft_button);
        right_button = (ImageView)findViewById(R.id.activity_topright_button);
        // A result of 0 means either no row for this park or a stored 0. Both show the download
        // icon and the first-run prompt.
        if(getLocalVersion()==0){
        	right_button.setImageResource(R.drawable.icon_download);   //当本地版本为0时，下载
        	new AlertDialog.Builder(this).setTitle("提示").setMessage("您首次运行或导览地图已更新，请点击右上角下载导览地图！").setPositiveButton("确定", null).show();        	
        }else{
        	right_button.setImageResource(R.drawable.icon_location);   //当存在本地版本，加载地图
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
			// Stops a download still in progress when the page closes.
			download_job.stopJob();
		}
	}

        /*
         * 监听按钮事件
         */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_topright_button:
			// The version check starts only from this button, not from onCreate.
			initVersion();    //检查版本
			break;
		case R.id.activity_topleft_button:
			// The job is stopped and cleared before finish, so onDestroy finds null and does not
			// stop it a second time.
			if(download_job!=null){
				download_job.stopJob();
				download_job = null;
			}
			finish();
			break;
		default:
			break;
		}
	}
    
    
    //初始化版本
    private void initVersion() {
    	
	ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);   
	NetworkInfo info = cwjManager.getActiveNetworkInfo();   	   
	// Only an available active network leads to the web check; otherwise the map opens from local
	// data.
	if (info != null && info.isAvailable()) {    
	new GetJsonFromWeb().execute();     
	} 
	else{    
		queryLocal();     //没网络的时候加载本地地图
		
	}    
	}
	/**
	 * Runs the network and database work off the UI thread. It returns nothing; the result reaches
	 * the UI only through the messages JudgmentVersion posts to myHandler.
	 */
	class GetJsonFromWeb extends AsyncTask<String,Void,String>{
		@Override
		protected String doInBackground(String... strings) {
			JudgmentVersion();
			return null;
		}
	}
    //判断本地版本和网络版本是否一致，不一致时提示下载
    private void JudgmentVersion() {
    	int LocalVersion = 0;
		LocalVersion = getLocalVersion();
		// WebVersion is a field, not a local, because the download started from the dialog later
		// writes this same value into the database. It is 0 when the request fails or the reply
		// lacks "retInfo".
		WebVersion = getWebVersion();
		// Exactly one of the two branches fires. Any difference, including a failed fetch that
		// gives 0, counts as a mismatch and goes to the download path, and so does a local
		// version of 0 (nothing downloaded yet).
		if(LocalVersion==WebVersion&&LocalVersion!=0){  //当版本号相同时
			// Matching non-zero versions: the handler opens the map directly.
			Log.v("myTag", "版本信息相同");
			
			Message msg = new Message();
			msg.what = 0x1233;
			myHandler.sendMessage(msg);
		}
		if(LocalVersion!=WebVersion||LocalVersion==0){    //当版本号不同时，更新
			Log.v("myTag", "网络版本高于本地版本");
			
			Message msg = new Message();
			msg.what = 0x1111;
			myHandler.sendMessage(msg);
		}
	}
    //从网络接口获取版本信息
	private int getWebVersion() {
		// This local hides the field of the same name; JudgmentVersion copies the returned value
		// into the field.
		int WebVersion = 0;
        String   str = WebserviceUtils.getInfo(parkWebVersionId);
	    // A null or empty reply, a JSON error or a non-numeric versionNum keep WebVersion at 0.
	    if (str!=null&&!str.equals("")) {
	    	Log.v("myTag", "获取版本信息str不为空:"+str);
	    	JSONObject object;
			try {
				object = new JSONObject(str);
				// Expects a reply such as {"retInfo": ...} whose retInfo holds JSON text with
				// versionNum; e.g. a retInfo of {"versionNum":"3"} is parsed again and gives 3. A
				// reply without retInfo leaves the version at 0.
				if (object.has("retInfo")) {
					String temp = object.getString("retInfo");
					Log.v("myTag", "获取版本信息retInfo不为空:"+temp);
					object=new JSONObject(temp);
					WebVersion=Integer.parseInt(object.getString("versionNum"));					
				}				
			} catch (JSONException | NumberFormatException e) {	
				e.printStackTrace();	
			}
				
		}
	    Log.v("myTag", "WebVersion:"+WebVersion);
		return WebVersion;
	}
	//获取本地版本
	private int getLocalVersion() {    
		// Reads the version column of this park's row in the version table.
		String sql="select version from version where id = '" + parkDatabaseVersionId + "'";     
		int LocalVersion=0;
		// openOrCreateDatabase creates an empty file at this path if none exists.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/" + "changzhoupark.db", null);      
		Cursor cursor=database.rawQuery(sql,null);     
		// Only the first matching row is read; no row leaves LocalVersion at 0.
		if(cursor.moveToNext()){     
			LocalVersion=cursor.getInt(cursor.getColumnIndex("version"));      
			}    
		cursor.close();    
		database.close();    
		Log.v("myTag", "LocalVersion:"+LocalVersion);
		return LocalVersion;
	}
	
        /*
         * 打开地图页面
         */
	    private void queryLocal() {    
		Intent intent=new Intent();      
		// MapActivity gets only the park's web key, which identifies the park's data.
		intent.setClass(DetailsActivity_6.this, MapActivity.class);   
		intent.putExtra("parkWebVersionId", parkWebVersionId);
		startActivity(intent);    
		}
	
	  
	 /**
     * 当ViewPager中页面的状态发生改变时调用
     */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
     * 当前页面被滑动时调用
     */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	 /**
     * 当新的页面被选中时调用
     */
	@Override
	public void onPageSelected(int position) 
	{
		// Maps the huge pager position back to an image index; e.g. position 503 with 5 images
		// selects dot 3.
		setImageBackground(position % mImageViews.length);
	}

	/**
	 * 设置选中的小圆点
	 */
	private void setImageBackground(int selectItems)
	{
		// Exactly one dot, the one at selectItems, is focused; the rest are reset on each call.
		for (int i = 0; i < tips.length; i++)
		{
			if (i == selectItems)
			{
				tips[i].setBackgroundResource(R.drawable.icon_indicator_focused);
			}
			else
			{
				tips[i].setBackgroundResource(R.drawable.icon_indicator_unfocused);
			}
		}
	}
    
	/**
     * ViewPager适配器，初始化ViewPager适配器
     */
    public class MyAdapter_6 extends PagerAdapter {

        @Override
        public int getCount() {
            // Gives the pager a practically endless range of positions; every position wraps onto
            // one of the images by modulo.
            return Integer.MAX_VALUE;  //为了触发“无限循环”，一开始就将ViewPager设定为MAX_VALUE，这样ViewPager在底层来看其实它已经无头无尾了

        }
        
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position % mImageViews.length]);   //	由于position远大于图片数，所以我们对position就以图片数取余，并销毁这个view。

        }
        /**
         * 按图片数取余返回对应的图片，一组图片滑完之后重新回到第一组，实现“无限循环”
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mImageViews[position % mImageViews.length],0);  //将图片添加到容器中，然后返回并显示出来
            // Returns the same view object that was added, which isViewFromObject then matches by
            // identity.
            return mImageViews[position % mImageViews.length];
        }

		
    }
    
    /**
     * Section text views looked up in onCreate; the first one collapses and expands on a tap of
     * description_layout.
     */
    private TextView mJingqujianjie;     //控件区
    private TextView mMenpiaojiage;
    private TextView mKaifangshijian;
    private TextView mJiaotongluxian;
    private TextView mLianxiwomen;
    private TextView mDaoyouditu;
    /**
     * Arrow under the description. It is shown only when the text has at least maxDescripLine
     * lines and is rotated 180 degrees when expanded.
     */
    View expandView;
	
    TextView descriptionView;
    /**
     * Threshold for showing the arrow: three or more lines means the two-line collapsed view hides
     * text.
     */
    int maxDescripLine = 3;
	
	/**
	 * Written by JudgmentVersion on the background thread and read later in the download dialog's
	 * positive button, which passes it to startDownloadJob.
	 */
	int WebVersion = 0;
	
}
