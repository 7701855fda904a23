/*
 * Shows a full-screen notice when a beacon action is delivered through the launching intent. The
 * action string picks both the welcome text and where the Open button leads. A-suffixed sight
 * actions open one of seven numbered detail screens. Plain sight actions open
 * MapDetailedActivityNew with the sight id. Cancel looks up the beacon's action record through
 * BeaconActionManager and marks it canceled. Every button path ends with finish(), and the Back
 * key-down is swallowed, so the notice closes through its Open or Cancel buttons.
 */
package com.norlador.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norlador.model.BeaconAction;
import com.norlador.model.BeaconActionManager;
import com.norlador.zijingpark.R;

public class BeaconNoticeActivity extends Activity{
	/**
	 * Copied from the launching intent in onCreate and read later by the button listeners:
	 * beacon_id selects the record to cancel, action drives both the welcome text and the Open
	 * target, id is forwarded only to the web map screen, and paramerter only feeds the welcome
	 * text.
	 */
	private String beacon_id;
	private String action;
	private String paramerter;
	private String id;//sight's id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitivty_beacon_notice);
		
		beacon_id = getIntent().getStringExtra("beacon_id");
    	action = getIntent().getStringExtra("action");
    	id = getIntent().getStringExtra("id");
    	paramerter = getIntent().getStringExtra("parameter");
		
		TextView content = (TextView) findViewById(R.id.notice_content);

		// Each of the fourteen recognised actions builds the same message from the first
		// ';'-separated segment of the parameter, e.g. 'Zijing Park;12;34' gives 'Zijing Park',
		// and a parameter without ';' is used whole. Matching ignores case but is otherwise exact,
		// so 'sight-hongmei' and 'sight-hongmeiA' never both match. An unrecognised action leaves
		// whatever text the layout already holds.
		if(action.equalsIgnoreCase("sight-hongmeiA")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-renminA")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-dongpoA")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-jingchuanA")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-qingfengA")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-weidunA")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-zijingA")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-hongmei")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-renmin")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-dongpo")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-jingchuan")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-qingfeng")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-weidun")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		if(action.equalsIgnoreCase("sight-zijing")){
			String cur_rount[] = paramerter.split(";");
			content.setText("欢迎进入 " + cur_rount[0] + " ,导览请点击'查看'按钮");
		}
		
		// The tests here are mutually exclusive else-ifs over the same fourteen actions as the
		// welcome text, with a final else for everything else.
		Button OpenButton = (Button) findViewById(R.id.command_open);
		OpenButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*Special for Sight*/
				if(action.equalsIgnoreCase("sight-hongmeiA")){
					//App级导览观赏退出逻辑
					Intent intent = new Intent();
					// Detail screens are numbered per park, not in the order of the text checks
					// above: hongmei 1, qingfeng 2, weidun 3, dongpo 4, zijing 5, renmin 6,
					// jingchuan 7.
					intent.setClass(BeaconNoticeActivity.this,
							DetailsActivity_1.class);
					intent.putExtra("parkTag", "hongmei");
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-qingfengA")){
					//App级导览观赏退出逻辑
					Intent intent = new Intent();
					intent.setClass(BeaconNoticeActivity.this,
							DetailsActivity_2.class);
					intent.putExtra("parkTag", "qingfeng");
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-weidunA")){
					//App级导览观赏退出逻辑
					Intent intent = new Intent();
					intent.setClass(BeaconNoticeActivity.this,
							DetailsActivity_3.class);
					intent.putExtra("parkTag", "weidun");
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-dongpoA")){
					//App级导览观赏退出逻辑
					Intent intent = new Intent();
					intent.setClass(BeaconNoticeActivity.this,
							DetailsActivity_4.class);
					intent.putExtra("parkTag", "dongpo");
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-zijingA")){
					//App级导览观赏退出逻辑
					Intent intent = new Intent();
					intent.setClass(BeaconNoticeActivity.this,
							DetailsActivity_5.class);
					intent.putExtra("parkTag", "zijing");
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-renminA")){
					//App级导览观赏退出逻辑
					Intent intent = new Intent();
					intent.setClass(BeaconNoticeActivity.this,
							DetailsActivity_6.class);
					intent.putExtra("parkTag", "renmin");
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-jingchuanA")){
					//App级导览观赏退出逻辑
					Intent intent = new Intent();
					intent.setClass(BeaconNoticeActivity.this,
							DetailsActivity_7.class);
					intent.putExtra("parkTag", "jingchuan");
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-hongmei")){
					//Websight退出逻辑
					Intent intent = new Intent(BeaconNoticeActivity.this, MapDetailedActivityNew.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("id", id);
					bundle1.putString("parkWebVersionId", "hongmei_Version");

					intent.putExtras(bundle1);
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-qingfeng")){
					//Websight退出逻辑
					Intent intent = new Intent(BeaconNoticeActivity.this, MapDetailedActivityNew.class);

					Bundle bundle2 = new Bundle();
					bundle2.putString("id", id);
					bundle2.putString("parkWebVersionId", "qingfeng_Version");

					intent.putExtras(bundle2);
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-weidun")){
					//Websight退出逻辑
					Intent intent = new Intent(BeaconNoticeActivity.this, MapDetailedActivityNew.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("id", id);
					bundle1.putString("parkWebVersionId", "weidun_Version");

					intent.putExtras(bundle1);
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-dongpo")){
					//Websight退出逻辑
					Intent intent = new Intent(BeaconNoticeActivity.this, MapDetailedActivityNew.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("id", id);
					bundle1.putString("parkWebVersionId", "dongpo_Version");

					intent.putExtras(bundle1);
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-zijing")){
					//Websight退出逻辑
					Intent intent = new Intent(BeaconNoticeActivity.this, MapDetailedActivityNew.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("id", id);
					bundle1.putString("parkWebVersionId", "zijing_Version");
					
					intent.putExtras(bundle1);
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-renmin")){
					//Websight退出逻辑
					Intent intent = new Intent(BeaconNoticeActivity.this, MapDetailedActivityNew.class);

					Bundle bundle2 = new Bundle();
					bundle2.putString("id", id);
					bundle2.putString("parkWebVersionId", "renmin_Version");

					intent.putExtras(bundle2);
					startActivity(intent);
					finish();
				}else if(action.equalsIgnoreCase("sight-jingchuan")){
					//Websight退出逻辑
					Intent intent = new Intent(BeaconNoticeActivity.this, MapDetailedActivityNew.class);

					Bundle bundle2 = new Bundle();
					bundle2.putString("id", id);
					bundle2.putString("parkWebVersionId", "jingchuan_Version");

					intent.putExtras(bundle2);
					startActivity(intent);
					finish();
				}else{
					// An action with no matching branch closes the notice without opening
					// anything.
					finish();
				}
				
			}
		});
		
		// Cancel does not navigate; it finds the beacon's action record by beacon_id and calls
		// setCanceled on it before closing.
		Button CancelButton = (Button) findViewById(R.id.command_cancel);
		CancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(">>>>> cancel a action");
				BeaconActionManager mgr = new BeaconActionManager(BeaconNoticeActivity.this);

				/*cancel the action*/
				BeaconAction action = mgr.getManagerInstance().getActionById(beacon_id);
				
				System.out.println(">>>> !!!!action msg ->" + action.beacon_id + "," + action.action + "," + action.parameter);
				action.setCanceled();
				
				finish();
			}
		});		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for a Back key-down without calling super skips Activity's own Back
		// handling in onKeyDown, while every other key still goes to super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}	
}
