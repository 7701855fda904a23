/*
 * Shows a park map: one logo marker for each garden in the asset JSON's "MoreGarden" array, plus a
 * floating card over the map for each "ParkTour" entry. The cards are views placed in an overlay
 * layout at the screen point of each park's coordinates, and onCameraChange rebuilds them whenever
 * the camera moves. Tapping a marker opens a garden detail page chosen by the marker's position in
 * the list. A card's two icons open a park detail page or start navigation. Navigation checks
 * network and GPS, lets the user pick an installed map app, takes one GPS fix with a 100-second
 * timeout (handler message 101), and passes the current and target points to MapNavigaterUtil.
 */
package com.norlador.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.norlador.entity.MoreGardenBeanNew;
import com.norlador.map.GeoPoint;
import com.norlador.map.MapNavigaterUtil;
import com.norlador.zijingpark.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

///公园导游图：在地图上显示各公园的标记和信息窗
public class ParkFenbutuActivity extends Activity implements View.OnClickListener,AMap.OnMarkerClickListener,AMap.OnMapLoadedListener,AMap.OnCameraChangeListener {

	/**
	 * Set once in init() from the MapView; addParkInfoWindows and onCameraChange use its
	 * projection to turn park coordinates into overlay pixel positions.
	 */
	private AMap aMap;
	private AMap aMap1;
	private MapView mapView;
	/**
	 * Handles only message 101, the GPS timeout that Navigate() posts.
	 */
	private Handler       m_handler;
	/**
	 * Made visible while a GPS fix is awaited; hidden on fix, timeout or pause.
	 */
	private LinearLayout  m_gps_indication;
	/**
	 * Created on the first navigation request and reused afterwards; the location listener also
	 * calls it, so it must exist before any fix arrives.
	 */
	private MapNavigaterUtil navigater;//我们自添加 的导航工具类
	private LocationManager lm 			= null;           //GPS定位管理对象 
	private LocationListener locListener   = null; 
	/**
	 * Display names of the installed map apps, used as dialog items; the chosen item's index
	 * selects from this same array.
	 */
	private String[]      navigate_types;//手机可用的导航软件
	/**
	 * Set when the user picks an app in the dialog and cleared when they cancel; onLocationChanged
	 * passes it to CallNavigateMap.
	 */
	private String        m_navigate_type;// 选择的导航类型
	/**
	 * True from the start of a location request until a fix, the timeout or onPause; while true,
	 * Navigate(GeoPoint) returns at once, so only one request runs at a time.
	 */
	private boolean       m_is_gps_work;//GPS正在工作标志
	/**
	 * The destination that the location listener navigates to; the card listeners set it just
	 * before they call Navigate(GeoPoint), and that method reads only this field.
	 */
	private GeoPoint      target;               //目的地的位置
	private String        realString;
	private String        realStringMore;
	private MarkerOptions markerOption ;
	private MarkerOptions markerOption1 ;
	private Marker marker ;
	private Marker marker1 ;
	/**
	 * Entries of the "ParkTour" array, one overlay card each; stays null if the asset is empty or
	 * lacks that key.
	 */
	List<MoreGardenBeanNew> parkTours;
	/**
	 * Entries of the "MoreGarden" array, one marker each, kept in file order.
	 */
	List<MoreGardenBeanNew> moreGardens;
	/**
	 * Markers in the same order as moreGardens, so a marker's index here plus one is the garden
	 * number that onMarkerClick sends.
	 */
	private List<Marker> gardenMarkers = new ArrayList<Marker>();


	private RelativeLayout mRelativeLayout;

	/**
	 * Overlay card size in pixels, taken from the screen size in onCreate and applied to every
	 * card.
	 */
	private int infoWindowswidth;
	private int infoWindowsheight;

	/**
	 * Screen width / 2.4 and height / 5.2 before truncation to int.
	 */
	private float floatwidth;
	private float floatheight;
	/**
	 * Overwritten for each park in the card loops; the click listeners read each card's view tag
	 * instead, so each card keeps its own name.
	 */
	private String realtitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		  // Must run before setContentView, or Android throws when the feature is requested after
		  // the content is set.
		  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parkfenbutu);

		m_gps_indication 	= (LinearLayout)findViewById(R.id.locate_indication);
		m_is_gps_work    	= false;
		// The Handler binds to the main thread's looper, so timeout handling runs on the UI thread
		// next to the location callbacks.
		m_handler    		= new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Acts only if the request is still pending: a fix or onPause has already
					// cleared m_is_gps_work, and then a late 101 does nothing.
					if(msg.what == 101){
						if(m_is_gps_work){
							if(lm != null)
								lm.removeUpdates(locListener);
							m_gps_indication.setVisibility(View.GONE);
							m_is_gps_work = false;
							Toast.makeText(ParkFenbutuActivity.this, "不能获取GPS信号,导航失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}
		};
		// 以上为导航的专用代码
		
		//设置标题栏
		TextView activity_title 			= (TextView)this.findViewById(R.id.activity_title);
		activity_title.setText("导游图");
		// The top-left button is shown and routed to onClick, which closes the activity.
		ImageView activity_topleft_button	= (ImageView)this.findViewById(R.id.activity_topleft_button);
		activity_topleft_button.setVisibility(View.VISIBLE);
		activity_topleft_button.setOnClickListener(this);
		
		//获取地图控件引用
		mapView 			= (MapView) findViewById(R.id.map);
		// Must be called before init() calls getMap(), and passes saved state so the map can
		// restore itself.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// Overlay layout that holds the park cards; onCameraChange clears all of its children.
		mRelativeLayout=(RelativeLayout)findViewById(R.id.relative_layout);
		WindowManager wm = this.getWindowManager();

		// Pixel size of the default display; Display.getWidth/getHeight are deprecated but still
		// return these values.
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		//获取当前屏幕的宽度，设置infoWindow的宽度和高度
		 floatwidth =(float) (width/2.4);
		 floatheight =(float) (height/5.2);
		infoWindowswidth=(int)floatwidth;
		infoWindowsheight=(int)floatheight;
		Log.v("myTag","infoWindowswidth值为："+infoWindowswidth);
		Log.v("myTag","infoWindowsheight值为："+infoWindowsheight);

		// Both lists must be loaded before init(), because setUpMap() iterates moreGardens. If
		// parsing fails, the list stays null and that loop throws.
		SetData();

		SetDataMore();

		init();

		addParkInfoWindows();

	}
	/**
	 * 初始化AMap对象
	 */
	private void init() {

		// The null check runs map setup and the first camera move only once, even if init() is
		// called again.
		if(aMap == null) {

			// 创建地图

			aMap = mapView.getMap();
			aMap1=mapView.getMap();
			setUpMap();


			// 移动镜头到初始位置
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.774645, 119.973284),15));
		}
	}
	private void setUpMap() {
		// All three listeners are registered on the map before the first camera move, and markers
		// are added from moreGardens.
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnCameraChangeListener(this);
		addMarkersToMap();
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {

		// Requires moreGardens to be non-null; the list's order sets each marker's index in
		// gardenMarkers.
		for(MoreGardenBeanNew mMoreGarden:moreGardens){
			final Bitmap bitmap=getImageFromAssetsFile(mMoreGarden.getLogo());
			markerOption = new MarkerOptions();
			// Latitude and longitude are stored as strings; Double.valueOf throws
			// NumberFormatException if either is missing or malformed.
			markerOption.position(new LatLng(Double.valueOf(mMoreGarden.getLatitude()), Double.valueOf(mMoreGarden.getLongitude())));
			markerOption.draggable(true);
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
			marker=aMap.addMarker(markerOption);
			// Markers are appended in loop order, so gardenMarkers.get(i) belongs to
			// moreGardens.get(i).
			gardenMarkers.add(marker);

		}
	}
	/**
	 * Builds the first set of cards after the map exists; onCameraChange later rebuilds them with
	 * the same layout and listeners.
	 */
	private void addParkInfoWindows() {

		for(MoreGardenBeanNew mMoreGarden:parkTours){
			// Inflated with a null parent; the layout params are set when the view is added to
			// mRelativeLayout below.
			final View view = LayoutInflater.from(ParkFenbutuActivity.this).inflate(R.layout.custom_info_window_new, null);

			TextView titleUi = ((TextView) view.findViewById(R.id.first_text));

			final ImageView  firstImage=(ImageView)view.findViewById(R.id.first_image);
			final ImageView luxianIcon=(ImageView)view.findViewById(R.id.luxian_icon);
			final ImageView xiangqingIcon=(ImageView)view.findViewById(R.id.xiangqing_icon);

			// Card images come from attractionImage, while markers use logo.
			realtitle=mMoreGarden.getName();
			final Bitmap bitmap=getImageFromAssetsFile(mMoreGarden.getAttractionImage());
			firstImage.setImageBitmap(bitmap);
			// The park name is stored as the view's tag; both listeners read it back to decide
			// which park was tapped.
			view.setTag(realtitle);



			// Route icon: sets the target field to the park's coordinates, longitude first, in
			// micro-degrees, then starts navigation. A name that matches none of the seven does
			// nothing.
			luxianIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object parkName=view.getTag();
					System.out.println("1234aa "+parkName);
					// Exact string match on the name from the JSON; a changed spelling in the
					// asset means no branch matches.
					if(parkName.toString().equals("红梅公园")){
						target     = new GeoPoint(119977371, 31772856);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("青枫公园")){
						target     = new GeoPoint(119899972, 31802202);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("卧墩遗址公园")){
						target     = new GeoPoint(120058885, 31719091);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("东坡公园")){
						target     = new GeoPoint(119976594, 31767657);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("紫荆公园")){
						target     = new GeoPoint(120005619, 31793254);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("人民公园")){
						target     = new GeoPoint(119956421, 31777192);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("荆川公园")){
						target     = new GeoPoint(119924791, 31766930);//注意单位是微度！
						Navigate(target);
					}
				}
			});

			// Detail icon: each of the seven park names opens its own detail activity with a short
			// "parkTag" extra.
			xiangqingIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Object parkName=view.getTag();
					System.out.println("1234aa "+parkName);
					// Stays null unless one of the names below matches, and then startActivity
					// receives it as is.
					Intent intent=null;
					if(parkName.toString().equals("红梅公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_1.class);
						intent.putExtra("parkTag", "hongmei");
					}

					if(parkName.toString().equals("青枫公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_2.class);
						intent.putExtra("parkTag", "qingfeng");
					}
					if(parkName.toString().equals("卧墩遗址公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_3.class);
						intent.putExtra("parkTag", "weidun");
					}
					if(parkName.toString().equals("东坡公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_4.class);
						intent.putExtra("parkTag", "dongpo");
					}
					if(parkName.toString().equals("紫荆公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_5.class);
						intent.putExtra("parkTag", "zijing");
					}

					if(parkName.toString().equals("人民公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_6.class);
						intent.putExtra("parkTag", "renmin");
					}


					if(parkName.toString().equals("荆川公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_7.class);
						intent.putExtra("parkTag", "jingchuan");
					}
					startActivity(intent);


				}
			});






			titleUi.setText(mMoreGarden.getName());


			// Example: a park that projects to pixel (500, 800) gets margins of 350 left and 250
			// up from it, so its top-left corner sits at (350, 550).
			Point point = aMap.getProjection().toScreenLocation(new LatLng(Double.valueOf(mMoreGarden.getLatitude()),Double.valueOf(mMoreGarden.getLongitude())));
			// Every card gets the size computed in onCreate.
			RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(infoWindowswidth, infoWindowsheight);//这里设置了width和height
			// Offsets the card's top-left corner 150 px left of and 250 px above the park's screen
			// point; a negative margin lets a card reach past the overlay edge.
			rl.setMargins(point.x-150,point.y-250, 0, 0);
			// The layout params are passed here and set again on the next line; both carry the
			// same object.
			mRelativeLayout.addView(view,rl);
			view.setLayoutParams(rl);
			System.out.println("1234aaa   "+mMoreGarden.getName());
			System.out.println("1234aaa   "+point.x);
			System.out.println("1234aaa   "+point.y);

		}
	}


	/**
	 * The MapView is given each lifecycle call so the map resumes, pauses, saves and frees its
	 * resources together with the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

		// Leaving the screen cancels any pending GPS request. Clearing the flag turns a later 101
		// timeout into a no-op and lets the next Navigate call start fresh.
		m_is_gps_work = false;
		if(lm != null)
		  lm.removeUpdates(locListener);
		m_gps_indication.setVisibility(View.GONE);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Lets the MapView add its own state to the bundle that onCreate later passes back to
		// mapView.onCreate.
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// Frees the map's native resources; System.gc() then only asks the VM for a collection.
		super.onDestroy();
		mapView.onDestroy();
        System.gc();
	}
	/**
	 * Parses the "ParkTour" array into parkTours; must run before addParkInfoWindows and before
	 * any camera change.
	 */
	private void SetData(){
		// Reads the same asset file as SetDataMore; each method pulls a different top-level array
		// from it.
		realString=MoreGardenActivity.readAssetResource(this,"attractionsTourJson.txt");


		// For a null or empty string, or a missing key, the list stays null.
		if (realString != null && !realString.equals("")){

			try {
				JSONObject obj = new JSONObject(realString);
				if (obj.has("ParkTour")) {
					JSONArray gardenArray = obj.getJSONArray("ParkTour");
					// The list is created before the loop, so if an entry fails to parse, the
					// entries read before it are kept.
					parkTours= new ArrayList<MoreGardenBeanNew>();
					for (int i = 0; i < gardenArray.length(); i++) {
						MoreGardenBeanNew moregardenbean = new MoreGardenBeanNew();
						JSONObject gardenObj = gardenArray.getJSONObject(i);

						// A missing field leaves that bean property unset, so getters for absent
						// keys return whatever the bean defaults to.
						if (gardenObj.has("id")) {
							moregardenbean.setId(gardenObj.getString("id"));
						}
						if (gardenObj.has("name")) {
							moregardenbean.setName(gardenObj.getString("name"));
						}
						if (gardenObj.has("attractionImage")) {
							moregardenbean.setAttractionImage(gardenObj.getString("attractionImage"));
						}
						if (gardenObj.has("address")) {
							moregardenbean.setAddress(gardenObj.getString("address"));
						}
						if (gardenObj.has("X")) {
							moregardenbean.setX(gardenObj.getString("X"));
						}
						if (gardenObj.has("Y")) {
							moregardenbean.setY(gardenObj.getString("Y"));
						}
						if (gardenObj.has("longitude")) {
							moregardenbean.setLongitude(gardenObj.getString("longitude"));
						}
						if (gardenObj.has("latitude")) {
							moregardenbean.setLatitude(gardenObj.getString("latitude"));
						}
						if (gardenObj.has("logo")) {
							moregardenbean.setLogo(gardenObj.getString("logo"));
						}
                       parkTours.add(moregardenbean);

					}
				}
			} catch (Exception e) {
				// Any parse error is only printed, and the activity goes on with whatever was
				// loaded.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Parses the "MoreGarden" array into moreGardens, the source of the map markers, and also
	 * reads parkWebVersionId.
	 */
	private void SetDataMore(){
		realStringMore=MoreGardenActivity.readAssetResource(this,"attractionsTourJson.txt");

		if (realStringMore != null && !realStringMore.equals("")){

			try {
				JSONObject obj = new JSONObject(realStringMore);
				// Without this key moreGardens stays null, and addMarkersToMap then throws (see
				// the comment in onCreate).
				if (obj.has("MoreGarden")) {
					JSONArray gardenArray = obj.getJSONArray("MoreGarden");
					moreGardens= new ArrayList<MoreGardenBeanNew>();
					for (int i = 0; i < gardenArray.length(); i++) {
						MoreGardenBeanNew moregardenbean = new MoreGardenBeanNew();
						JSONObject gardenObj = gardenArray.getJSONObject(i);

						if (gardenObj.has("id")) {
							moregardenbean.setId(gardenObj.getString("id"));
						}
						if (gardenObj.has("name")) {
							moregardenbean.setName(gardenObj.getString("name"));
						}
						if (gardenObj.has("attractionImage")) {
							moregardenbean.setAttractionImage(gardenObj.getString("attractionImage"));
						}
						if (gardenObj.has("address")) {
							moregardenbean.setAddress(gardenObj.getString("address"));
						}
						if (gardenObj.has("X")) {
							moregardenbean.setX(gardenObj.getString("X"));
						}
						if (gardenObj.has("Y")) {
							moregardenbean.setY(gardenObj.getString("Y"));
						}
						if (gardenObj.has("longitude")) {
							moregardenbean.setLongitude(gardenObj.getString("longitude"));
						}
						if (gardenObj.has("latitude")) {
							moregardenbean.setLatitude(gardenObj.getString("latitude"));
						}
						if (gardenObj.has("logo")) {
							moregardenbean.setLogo(gardenObj.getString("logo"));
						}
						if (gardenObj.has("parkWebVersionId")) {
							moregardenbean.setParkWebVersionId(gardenObj.getString("parkWebVersionId"));
						}
						moreGardens.add(moregardenbean);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes an image from the assets folder; returns null if the file cannot be opened, and
	 * BitmapFactory also returns null for data it cannot decode.
	 */
	private Bitmap getImageFromAssetsFile(String fileName)
	{
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try
		{
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return image;

	}

	@Override
	public void onMapLoaded() {}

	/**
	 * Only the top-left button is handled; it closes this screen.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.activity_topleft_button:
				this.finish();
				break;

		}
	}

	/**
	 * Opens MoreGardenDetailsActivity with a "tag" of 1 to 22, the marker's 1-based position in
	 * gardenMarkers. Example: the third garden in moreGardens sends "3".
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		System.out.println("点击事件");
		// The garden number is the marker's place (1, 2, ...) among the garden markers this map
		// added, in moreGardens order; the SDK's "Marker<n>" ids count across the process.
		String result=String.valueOf(gardenMarkers.indexOf(marker)+1);
		//只有编号不超过22的标记才打开详情页
		if(Integer.parseInt(result)<=22){
			Intent intent=new Intent(ParkFenbutuActivity.this,MoreGardenDetailsActivity.class);
			intent.putExtra("tag", result);
			startActivity(intent);
		}


		// Returning false leaves the click unconsumed, so the map's own marker handling also runs.
		return false;
	}
/*******************************************************
**  Method Name : Navigate
**------------------------------------------------------
**  Description : 根据目标位置导航到目标所在 
**    Arguments : [IN]target 当前所要导航的位置
**			  
**  Returns     : 无
********************************************************/
private void Navigate(GeoPoint target){
	 // Ignores taps while a location request is in progress.
	 if(m_is_gps_work) return;
	 // The checks run in order: network, then GPS, then installed map apps; a failed check shows a
	 // prompt and stops.
	 if(navigater == null)
		navigater 	= new MapNavigaterUtil(ParkFenbutuActivity.this);
	 //检查网络连接是否可用
	 if(!navigater.isNetWorkAvailble()) {
		navigater.CallSetNetWorkPromptDialog();
		return;
	 }
	 if(!navigater.isGpsAvailable()){
		 navigater.CallSetGpsPromptDialog();
		return;
	 }
	 // A null or empty result leads to the warning dialog in the else branch.
	 navigate_types = navigater.getSupportedMapPackages();
	 if(navigate_types!=null && navigate_types.length>=1){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through a list item or the button.
		builder.setCancelable(false);
		builder.setTitle("请选择导航地图类型");
		// Cancel clears the chosen type so that a stale choice is not reused.
		builder.setNegativeButton("放     弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				m_navigate_type = null;
			}
		});
		
		builder.setItems(navigate_types, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The index refers to the same navigate_types array that built the items.
				m_navigate_type = navigate_types[which];
				dialog.cancel();
				System.out.println(">>>>>>你选择了->" + m_navigate_type);
				// Starts the GPS request only after an app is chosen; the destination is still the
				// target field set by the card listener.
				Navigate();//点击选择后，可以进入下一步
			}
		});
		builder.create().show();
	}else{
		// No supported map app is installed, so only a warning with a back button is shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("警告信息");
		builder.setNegativeButton("返         回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setMessage("你的手机尚未安装百度地图或高德地图软件,无法进行导航!!!\n"
				         + "请先安装上述地图软件!");
		builder.create().show();
	}
	
}
/*******************************************************
**  Method Name : Navigate
**------------------------------------------------------
**  Description : 1)选择导航类型后，调用此处开始进行路线导航
**			  
**  Returns     : 无
********************************************************/
private void Navigate(){
	 // The manager and the listener are created lazily once and reused on later calls, so
	 // removeUpdates in the handler and in onPause can find the same listener.
	 if(lm == null)         
	    lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE); //通过系统服务获取GPS定位管理器  
	 
	 if(locListener == null){
	     locListener   = new LocationListener(){ 
											@Override
											public void onLocationChanged(Location location) {
												// Clearing the flag first makes the pending 101
												// timeout a no-op.
												m_is_gps_work = false;
												m_gps_indication.setVisibility(View.GONE);
												// Converts degrees to integer micro-degrees,
												// longitude first to match the target points.
												// Example: longitude 119.973284 becomes 119973284;
												// the cast truncates extra digits.
												GeoPoint p    = new GeoPoint((int)(location.getLongitude() * 1000000),(int)(location.getLatitude() *1000000)); 	
												// Stops updates after the first fix, so each request
												// yields one navigation.
												lm.removeUpdates(locListener);
												// Uses the app chosen in the dialog, the fix as the
												// start point and the target field as the
												// destination.
												navigater.CallNavigateMap(m_navigate_type, p, target);
											}
										    @Override
											public void onProviderDisabled(String provider) {}
										    @Override
											public void onProviderEnabled(String provider) {}
											@Override
											public void onStatusChanged(String provider, int status,Bundle extras) {}
     }; 
	     
     }
     // GPS provider only, with updates every 1000 ms and 0.1 m at least; no network-based location
     // is used.
     lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, (float)0.1, locListener);  
     m_gps_indication.setVisibility(View.VISIBLE);
     // The timeout message is not removed when a fix arrives; a late 101 does nothing because
     // onLocationChanged has already cleared m_is_gps_work. A timeout left by an earlier
     // navigation is removed here, so it cannot end this request. The delay is 100 * 1000 =
     // 100000 ms, that is 100 seconds.
     m_handler.removeMessages(101);
     m_handler.sendEmptyMessageDelayed(101, 100*1000);//100秒后没得到GPS信息返回
     // The flag is set after the request and timeout are in place; from here until a fix, a
     // timeout or a pause, new navigation taps are ignored.
     m_is_gps_work = true;
}

/*******************************************************
**  Method Name : testNavigate
**------------------------------------------------------
**  Description : 测试默认起点导航
**			  
**  Returns     : 无
********************************************************/
private void testNavigate(){
	 // Turns the indicator and flag on and at once off again, then navigates from a fixed start
	 // point without GPS; navigater and m_navigate_type must already be set.
	 m_gps_indication.setVisibility(View.VISIBLE);
	 m_is_gps_work = true;
	
	 m_is_gps_work = false;
	 m_gps_indication.setVisibility(View.GONE);
	 GeoPoint p = new GeoPoint(125328159,43846245);
     navigater.CallNavigateMap(m_navigate_type, p, target);
}


	/**
	 * Runs on every camera change, discarding all cards and inflating and decoding new ones at the
	 * new projected positions; parkTours must be non-null.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Removes every child of the overlay layout, not only the park cards.
		mRelativeLayout.removeAllViews();
		for(MoreGardenBeanNew mMoreGarden:parkTours){
			final View view = LayoutInflater.from(ParkFenbutuActivity.this).inflate(R.layout.custom_info_window_new, null);

			TextView titleUi = ((TextView) view.findViewById(R.id.first_text));
			final ImageView  firstImage=(ImageView)view.findViewById(R.id.first_image);
			final ImageView luxianIcon=(ImageView)view.findViewById(R.id.luxian_icon);
			final ImageView xiangqingIcon=(ImageView)view.findViewById(R.id.xiangqing_icon);
			// The loop body repeats addParkInfoWindows: same layout, size, tag and listeners, so a
			// change to one belongs in both.
			realtitle=mMoreGarden.getName();
			final Bitmap bitmap=getImageFromAssetsFile(mMoreGarden.getAttractionImage());
			firstImage.setImageBitmap(bitmap);
			view.setTag(realtitle);

			xiangqingIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Object parkName=view.getTag();
					System.out.println("1234aa "+parkName.toString());
					Intent intent=null;
					if(parkName.toString().equals("红梅公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_1.class);
						intent.putExtra("parkTag", "hongmei");
					}

					if(parkName.toString().equals("青枫公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_2.class);
						intent.putExtra("parkTag", "qingfeng");
					}
					if(parkName.toString().equals("卧墩遗址公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_3.class);
						intent.putExtra("parkTag", "weidun");
					}
					if(parkName.toString().equals("东坡公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_4.class);
						intent.putExtra("parkTag", "dongpo");
					}
					if(parkName.toString().equals("紫荆公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_5.class);
						intent.putExtra("parkTag", "zijing");
					}

					if(parkName.toString().equals("人民公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_6.class);
						intent.putExtra("parkTag", "renmin");
					}


					if(parkName.toString().equals("荆川公园")){
						intent = new Intent(ParkFenbutuActivity.this, DetailsActivity_7.class);
						intent.putExtra("parkTag", "jingchuan");
					}
					startActivity(intent);

				}
			});

			luxianIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object parkName=view.getTag();
					System.out.println("1234aa "+parkName);
					if(parkName.toString().equals("红梅公园")){
						target     = new GeoPoint(119977371, 31772856);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("青枫公园")){
						target     = new GeoPoint(119899972, 31802202);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("卧墩遗址公园")){
						target     = new GeoPoint(120058885, 31719091);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("东坡公园")){
						target     = new GeoPoint(119976594, 31767657);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("紫荆公园")){
						target     = new GeoPoint(120005619, 31793254);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("人民公园")){
						target     = new GeoPoint(119956421, 31777192);//注意单位是微度！
						Navigate(target);
					}
					if(parkName.toString().equals("荆川公园")){
						target     = new GeoPoint(119924791, 31766930);//注意单位是微度！
						Navigate(target);
					}
				}
			});
			titleUi.setText(mMoreGarden.getName());
			// Projects with the current camera, so the cards follow the map as it pans and zooms.
			Point point = aMap.getProjection().toScreenLocation(new LatLng(Double.valueOf(mMoreGarden.getLatitude()),Double.valueOf(mMoreGarden.getLongitude())));
			RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(infoWindowswidth, infoWindowsheight);//这里设置了width和height

			// Same offset as the initial cards: 150 px left of and 250 px above the park's screen
			// point.
			rl.setMargins(point.x-150,point.y-250, 0, 0);
			mRelativeLayout.addView(view,rl);
			view.setLayoutParams(rl);

		}
	}

	/**
	 * Nothing is done when movement ends; the cards are already placed by onCameraChange.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

	}
}
