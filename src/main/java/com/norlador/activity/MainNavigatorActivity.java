/*
 * Builds the four-tab main screen: each tab hosts another activity started from an Intent and
 * shows a custom indicator inflated from view_tab_button with an icon. The selected tab is tracked
 * in cur_Indicator_name; onTabChanged uses it to put the previous tab's icon back to its _1
 * drawable and give the newly chosen tab its _2 drawable. Before building the tabs, onCreate opens
 * and closes the database through DBManager and registers the crash and update managers; after
 * them it asks, through BeaconActionManager, whether Bluetooth should be turned on.
 */
package com.norlador.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.norlador.databasemanager.DBManager;
import com.norlador.model.BeaconActionManager;
import com.norlador.zijingpark.R;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;

public class MainNavigatorActivity extends TabActivity implements OnTabChangeListener {

	private TabHost tabHost;     
	/**
	 * Holds a tab id; it must be one of the four strings passed to newTabSpec, or onTabChanged
	 * resets no icon.
	 */
	private String cur_Indicator_name;//当前点击的TAB名字
    
	private ImageView image_parkguideactivity;
	private ImageView image_eventcalendaractivity;
	private ImageView image_topicrecommendationactivity;
	private ImageView image_moreactivity;
	
	
	/**
	 * 蓝牙管理类
	 */
	private BeaconActionManager m_baManager;
	
	/**
	 * Log tag that EventCalendarActivity also uses for its Log.v output.
	 */
	public static final String ACTIVITY_TAG = "myTag";

	public DBManager dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//打开数据库
		dbHelper = new DBManager(this);
		// Opened and closed at once; this activity keeps no connection.
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
		
		PgyCrashManager.register(this);
		PgyUpdateManager.register(this);
		
		// Starts at the first tab, matching its icon being set to the selected icon_1_2 below,
		// while the other three start with their _1 icons.
		cur_Indicator_name = "parkguideactivity";
		//隐藏Activity标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		//加载Activity布局
		setContentView(R.layout.activity_main_navigator);    
        tabHost = this.getTabHost(); 
        LayoutInflater inflater = this.getLayoutInflater();//取得LayoutInflater对象 
        //第一个界面
        TabSpec tabSpec_parkguideactivity = tabHost.newTabSpec("parkguideactivity");         
        View view_parkguideactivity = inflater.inflate(R.layout.view_tab_button, null);
        image_parkguideactivity = (ImageView) view_parkguideactivity.findViewById(R.id.icon);
        image_parkguideactivity.setImageResource(R.drawable.icon_1_2);
        tabSpec_parkguideactivity.setIndicator(view_parkguideactivity);          
        Intent intent_parkguideactivity = new Intent();        
        intent_parkguideactivity.setClass(this, DetailsActivity.class);
        tabSpec_parkguideactivity.setContent(intent_parkguideactivity);
        tabHost.addTab(tabSpec_parkguideactivity);
     
         //第二个界面
        TabSpec tabSpec_eventcalendaractivity = tabHost.newTabSpec("eventcalendaractivity");
        View view_eventcalendaractivity = inflater.inflate(R.layout.view_tab_button, null);
        image_eventcalendaractivity = (ImageView) view_eventcalendaractivity.findViewById(R.id.icon);
        image_eventcalendaractivity.setImageResource(R.drawable.icon_2_1);
        tabSpec_eventcalendaractivity.setIndicator(view_eventcalendaractivity);
       
        Intent intent_eventcalendaractivity = new Intent();        
        intent_eventcalendaractivity.setClass(this, EventCalendarActivity.class);
        tabSpec_eventcalendaractivity.setContent(intent_eventcalendaractivity);        
        tabHost.addTab(tabSpec_eventcalendaractivity);
     
        //第三个界面
        TabSpec tabSpec_topicrecommendationactivity= tabHost.newTabSpec("topicrecommendationactivity");        
        View view_topicrecommendationactivity = inflater.inflate(R.layout.view_tab_button, null);      
        image_topicrecommendationactivity = (ImageView) view_topicrecommendationactivity.findViewById(R.id.icon);
        image_topicrecommendationactivity.setImageResource(R.drawable.icon_3_1);
        tabSpec_topicrecommendationactivity.setIndicator(view_topicrecommendationactivity);
       
        Intent intent_topicrecommendationactivity = new Intent();        
        intent_topicrecommendationactivity.setClass(this, TopicRecommendationActivity.class);   
        tabSpec_topicrecommendationactivity.setContent(intent_topicrecommendationactivity);
        tabHost.addTab(tabSpec_topicrecommendationactivity);
          
        //第四个界面
        TabSpec tabSpec_morectivity= tabHost.newTabSpec("moreactivity");        
        View view_morectivity = inflater.inflate(R.layout.view_tab_button, null);      
        image_moreactivity = (ImageView) view_morectivity.findViewById(R.id.icon);
        image_moreactivity.setImageResource(R.drawable.icon_4_1);
        tabSpec_morectivity.setIndicator(view_morectivity);    
        	
        Intent intent_more = new Intent();        
        intent_more.setClass(this, MoreActivity.class);
        tabSpec_morectivity.setContent(intent_more);
        tabHost.addTab(tabSpec_morectivity);
        
        //监听
        tabHost.setOnTabChangedListener(this);
        //询问是否打开蓝牙
        m_baManager = new BeaconActionManager(this);
        m_baManager.getManagerInstance().askBloothIsOpen(this);
	}

	@Override
	public void onTabChanged(String tabId) 
	{
		System.out.println("1234"+cur_Indicator_name);
		
		// First undo the previous selection. Example: moving from moreactivity to
		// eventcalendaractivity sets icon_4_1 on the fourth tab, then icon_2_2 on the second, and
		// cur_Indicator_name becomes eventcalendaractivity.
		if(cur_Indicator_name.equals("parkguideactivity"))
	      {	
			image_parkguideactivity.setImageResource(R.drawable.icon_1_1);
	      }
	      
	      if(cur_Indicator_name.equals("eventcalendaractivity"))
	      {
	    	image_eventcalendaractivity.setImageResource(R.drawable.icon_2_1);
	      }
	      if(cur_Indicator_name.equals("topicrecommendationactivity"))
	      {	 
	    	image_topicrecommendationactivity.setImageResource(R.drawable.icon_3_1);
	      }
	      if(cur_Indicator_name.equals("moreactivity"))
	      {	    	
	    	image_moreactivity.setImageResource(R.drawable.icon_4_1);
	      }

	      // Then mark the new tab and remember it for the next change; a tabId matching none of
	      // the four leaves the old icon reset and cur_Indicator_name unchanged.
	      if(tabId.equals("parkguideactivity"))
	      {
	    	image_parkguideactivity.setImageResource(R.drawable.icon_1_2);
	        
	        cur_Indicator_name = "parkguideactivity";
	      }
	      
	      if(tabId.equals("eventcalendaractivity"))
	      {
	    	image_eventcalendaractivity.setImageResource(R.drawable.icon_2_2);
	        
	        cur_Indicator_name = "eventcalendaractivity";
	      }
	      
	      if(tabId.equals("topicrecommendationactivity"))
	      {
	    	image_topicrecommendationactivity.setImageResource(R.drawable.icon_3_2);
	        
	        cur_Indicator_name = "topicrecommendationactivity";
	      }

	      if(tabId.equals("moreactivity"))
	      {	    	
	    	 image_moreactivity.setImageResource(R.drawable.icon_4_2);
		        cur_Indicator_name = "moreactivity";
	      }       
		
	}

}
