/*
 * Shows one park's map with attraction markers, a picture overlay and audio guides, chosen by the
 * intent extra parkWebVersionId, which sets the map center and a folder on external storage.
 * getInfo must run first: it reads that folder's info.txt into realinfo and pulls out the overlay
 * image name and its two corners, which init then uses to register listeners, add markers and
 * place the overlay. Each info window is filled by render, which finds the attraction by marker
 * title and leaves its sound, title and voice icon in fields. onClick reads those fields to play
 * or stop the sound through one MediaPlayer and to open the detail screen.
 */
package com.norlador.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.norlador.entity.MapinfoBean;
import com.norlador.zijingpark.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends Activity implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnMapClickListener {
	/**
	 * Sound file name of the most recently rendered marker, relative to realpath; render resets it
	 * to "" and only a bean whose name matches the title fills it.
	 */
	private String AttractionSound;
	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	private MarkerOptions markerOption;

	/**
	 * Camera target for the chosen park; it stays 0.0 when parkWebVersionId matches none of the
	 * ids in onCreate.
	 */
	private double centerLatitude;
	private double centerLongitude;
	private Marker currentMarker;

	/**
	 * Overlay corner coordinates, parsed in addOverlayToMap from mapleftpoint and maprightpoint.
	 */
	private double FirstLongitude;
	private double FirstLatitude;
	private double SecondLongitude;
	private double SecondLatitude;
	private double Longitude;
	private double Latitude;
	private String mFirstLongitude;
	private String mFirstLatitude;
	private String mSecondLongitude;
	private String mSecondLatitude;

	private GroundOverlay groundoverlay;

	/**
	 * Park folder on external storage; when no id matches it stays null, and string concatenation
	 * then yields paths starting with "null/".
	 */
	@SuppressLint("SdCardPath")
	private String realpath;
	/**
	 * Title of the last rendered marker, sent as "name" to the detail screen.
	 */
	private String realtitle;
	private String tmp = "";
	/**
	 * Whole info.txt with line breaks dropped, because readLine strips them; getInfo fills it and
	 * addMarkersToMap parses it again.
	 */
	private String realinfo = "";
	/**
	 * These stay "" until getInfo finds them; an empty corner string makes addOverlayToMap add no
	 * overlay.
	 */
	private String mapimage = "";
	private String mapleftpoint = "";
	private String maprightpoint = "";
	private String mapinfospoints = "";

	/**
	 * One bean per entry of "mapinfospoints", built by addMarkersToMap and searched by render.
	 */
	List<MapinfoBean> Mapinfos = new ArrayList<MapinfoBean>();

	/**
	 * Icon view of the most recently rendered info window; onClick swaps its image between play
	 * and stop.
	 */
	private ImageView voiceIcon;
	
	private MediaPlayer mMediaPlayer;
	/**
	 * 1 after playback started from the voice icon, 0 after it is stopped or before any start; it
	 * decides whether stop is called and the videoTag sent to the detail screen.
	 */
	private int mMediaPlayerFlag = 0;
	
	private String TemporaryAttractionSound="";
	private String parkWebVersionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.gc();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map);
		parkWebVersionId = getIntent().getStringExtra("parkWebVersionId");
		System.out.println("1234parkWebVersionId:" + parkWebVersionId);

		// Each id gets its own independent check, so exactly one branch runs for a known id and
		// none for an unknown one.
		if (parkWebVersionId.equals("hongmei_Version")) {
			centerLatitude = 31.774645;
			centerLongitude = 119.973284;

			@SuppressWarnings("static-access")
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			realpath = sdDir.getPath() + "/ChangZhouZhiWuYuan" + "/HongMei";
		}

		if (parkWebVersionId.equals("qingfeng_Version")) {
			centerLatitude = 31.797283;
			centerLongitude = 119.898969;

			@SuppressWarnings("static-access")
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			realpath = sdDir.getPath() + "/ChangZhouZhiWuYuan" + "/QingFeng";
		}

		if (parkWebVersionId.equals("weidun_Version")) {
			centerLatitude = 31.717642;
			centerLongitude = 120.057909;

			@SuppressWarnings("static-access")
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			realpath = sdDir.getPath() + "/ChangZhouZhiWuYuan" + "/WeiDun";
		}

		if (parkWebVersionId.equals("dongpo_Version")) {
			centerLatitude = 31.766836;
			centerLongitude = 119.977350;

			@SuppressWarnings("static-access")
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			realpath = sdDir.getPath() + "/ChangZhouZhiWuYuan" + "/DongPo";
		}

		if (parkWebVersionId.equals("zijing_Version")) {
			centerLatitude = 31.791302;
			centerLongitude = 120.006069;

			@SuppressWarnings("static-access")
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			realpath = sdDir.getPath() + "/ChangZhouZhiWuYuan" + "/ZiJing";
		}

		if (parkWebVersionId.equals("renmin_Version")) {
			centerLatitude = 31.777171;
			centerLongitude = 119.957061;

			@SuppressWarnings("static-access")
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			realpath = sdDir.getPath() + "/ChangZhouZhiWuYuan" + "/RenMin";
		}

		if (parkWebVersionId.equals("jingchuan_Version")) {
			centerLatitude = 31.766930;
			centerLongitude = 119.924791;

			@SuppressWarnings("static-access")
			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
			realpath = sdDir.getPath() + "/ChangZhouZhiWuYuan" + "/JingChuan";
		}

		ImageView left_button = (ImageView) findViewById(R.id.activity_topleft_button);
		left_button.setVisibility(View.VISIBLE);
		left_button.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map);
		// The map view gets the saved state here, before init asks it for the map; the lifecycle
		// methods below pass later callbacks on.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// getInfo must come before init, because marker and overlay setup read the strings it
		// fills.
		getInfo();
		init();
	}

	private void getInfo() {
		@SuppressWarnings("static-access")
		File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		// A null realpath gives the name "null/info.txt", which fails to open, so nothing is read
		// and no markers or overlay appear.
		File f = new File(realpath + "/" + "info.txt");
		InputStream in = null;

		try {
			System.out.println("1234f:" + f);
			in = new BufferedInputStream(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// 没有info.txt时不读，地图上不加标记和底图
			return;
		}

		BufferedReader br = null;
		try {
			System.out.println("1234in:" + in);

			br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// realinfo starts as "" and getInfo runs once per onCreate, so the text is not read in
			// twice.
			while ((tmp = br.readLine()) != null) {
				realinfo = realinfo + tmp;
			}

			if (realinfo != null && !realinfo.equals("")) {
				try {
					JSONObject all = new JSONObject(realinfo);
					if (all.has("mapinfo")) {
						String mapinfoText = all.getString("mapinfo");
						// "mapinfo" is taken as a string and parsed again, so it may be stored
						// either as a nested object or as a JSON text string.
						JSONObject mapinfo = new JSONObject(mapinfoText);

						// The keys are read in this order and a missing key throws; for example,
						// without "maprightpoint" the image and left corner are kept but the right
						// corner stays "" and no overlay is drawn.
						mapimage = mapinfo.getString("mapimage");
						mapleftpoint = mapinfo.getString("mapleftpoint");
						maprightpoint = mapinfo.getString("maprightpoint");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			br.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		// The null check makes map setup run only once per activity instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			addOverlayToMap();
		}
	}

	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);// 设置地图加载完成后回调函数
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow适配器
		aMap.setOnMapClickListener(this);// 设置点击地图监听器，地图空白处

		// Markers are added while listeners are registered, before addOverlayToMap runs.
		addMarkersToMap();
	}

	private void addMarkersToMap() {
		// 解析info.txt
		if (realinfo != null && !realinfo.equals("")) {
			try {
				JSONObject all = new JSONObject(realinfo);
				if (all.has("mapinfo")) {
					String mapinfoText = all.getString("mapinfo");
					JSONObject mapinfo = new JSONObject(mapinfoText);

					if (mapinfo.has("mapinfospoints")) {
						JSONArray points = mapinfo
								.getJSONArray("mapinfospoints");

						// The list is replaced only when "mapinfospoints" is present. Without it,
						// Mapinfos stays empty, so no markers are added and render finds no bean.
						Mapinfos = new ArrayList<MapinfoBean>();
						for (int i = 0; i < points.length(); i++) {
							JSONObject pointObj = points.getJSONObject(i);

							MapinfoBean mapinfobean = new MapinfoBean();
							// Each field is copied only when its key is present; absent keys leave
							// the bean's own default.
							if (pointObj.has("id")) {
								mapinfobean.setId(pointObj.getString("id"));
							}
							if (pointObj.has("X")) {
								mapinfobean.setX(pointObj.getString("X"));
							}
							if (pointObj.has("Y")) {
								mapinfobean.setY(pointObj.getString("Y"));
							}
							if (pointObj.has("latitude")) {
								mapinfobean.setLatitude(pointObj
										.getString("latitude"));
							}
							if (pointObj.has("longitude")) {
								mapinfobean.setLongitude(pointObj
										.getString("longitude"));
							}
							if (pointObj.has("AttractionName")) {
								mapinfobean.setAttractionName(pointObj
										.getString("AttractionName"));
							}
							if (pointObj.has("AttractionSound")) {
								mapinfobean.setAttractionSound(pointObj
										.getString("AttractionSound"));
							}
							if (pointObj.has("AttractionsOutsideImage")) {
								mapinfobean.setAttractionsOutsideImage(pointObj
										.getString("AttractionsOutsideImage"));
							}
							if (pointObj.has("AttractionsDetailedInfo")) {
								mapinfobean.setAttractionsDetailedInfo(pointObj
										.getString("AttractionsDetailedInfo"));
							}

							Mapinfos.add(mapinfobean);
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 标记点
		for (MapinfoBean mapinBean : Mapinfos) {
			markerOption = new MarkerOptions();
			// Every point needs numeric latitude and longitude text; Double.valueOf throws
			// NumberFormatException otherwise, and nothing here catches it.
			markerOption.position(new LatLng(Double.valueOf(mapinBean
					.getLatitude()), Double.valueOf(mapinBean.getLongitude())));
			// The attraction name becomes the title, which is the only key render uses to find the
			// bean again.
			markerOption.title(mapinBean.getAttractionName());
			markerOption.draggable(true);
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.sight_jd));
			marker = aMap.addMarker(markerOption);
			// The info window of each marker is opened right after it is added.
			marker.showInfoWindow();
		}
	}

	private void addOverlayToMap() {
		CoordinateConverter converter = new CoordinateConverter();
		converter.coord(new LatLng(39.992394, 116.272721));
		converter.convert();

		// info.txt 没有读到或解析失败时没有底图的两个角，不加底图
		if (mapleftpoint.equals("") || maprightpoint.equals("")) {
			return;
		}
		// 西南点，东北点
		String[] leftPointParts = mapleftpoint.split(",");
		mFirstLongitude = leftPointParts[0];
		mFirstLatitude = leftPointParts[1];

		FirstLongitude = Double.valueOf(mFirstLongitude);
		FirstLatitude = Double.valueOf(mFirstLatitude);

		String[] rightPointParts = maprightpoint.split(",");
		mSecondLongitude = rightPointParts[0];
		mSecondLatitude = rightPointParts[1];
		SecondLongitude = Double.valueOf(mSecondLongitude);
		SecondLatitude = Double.valueOf(mSecondLatitude);

		// The camera moves to the park center at zoom 20 only when both corners exist.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				centerLatitude, centerLongitude), 20));

		// The builder widens the bounds to hold both points, so the rectangle comes out the same
		// whichever corner is listed first.
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(new LatLng(FirstLatitude, FirstLongitude))
				.include(new LatLng(SecondLatitude, SecondLongitude)).build();

		// The overlay image is read from the park folder and stretched over the bounds with a
		// little transparency.
		groundoverlay = aMap.addGroundOverlay(new GroundOverlayOptions()
				.anchor(0.5f, 0.5f).transparency(0.1f)
				.image(BitmapDescriptorFactory.fromPath(realpath + "/" + mapimage))
				.positionFromBounds(bounds));
	}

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
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// The player is released here because it may still hold audio when the screen closes.
		super.onDestroy();
		mapView.onDestroy();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// The clicked marker is kept so onMapClick can hide its window; returning false keeps the
		// map's default marker-click handling.
		currentMarker = marker;
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		// Both adapter methods inflate a fresh layout on each call and let render fill it.
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	public void render(final Marker marker, View view) {
		// Besides filling the view, render writes realtitle, AttractionSound and voiceIcon, so
		// later clicks act on the last rendered window.
		String title = marker.getTitle();
		AttractionSound="";
		String Mapinfosimg = "";
		realtitle = title;

		// The loop never breaks, so with duplicate names the last matching bean wins; with no
		// match the image name stays "" and decodeFile is given the folder path, gets null and
		// leaves the image empty.
		for (MapinfoBean mapinBean : Mapinfos) {
			if (title.equals(mapinBean.getAttractionName())) {
				AttractionSound = mapinBean.getAttractionSound();
				Mapinfosimg = mapinBean.getAttractionsOutsideImage();
				String info = mapinBean.getAttractionsDetailedInfo();
			}
		}

		TextView titleUi = ((TextView) view.findViewById(R.id.first_text));
		titleUi.setText(title);

		ImageView firstImage = ((ImageView) view.findViewById(R.id.first_image));
		voiceIcon = ((ImageView) view.findViewById(R.id.voice_icon));
		TextView voiceText = ((TextView) view.findViewById(R.id.voice_text));

		Bitmap bitmap = BitmapFactory.decodeFile(realpath + "/" + Mapinfosimg);

		firstImage.setImageBitmap(bitmap);

		ViewGroup.LayoutParams para;
		para = firstImage.getLayoutParams();
		Log.v("myTag", "firstImage height:" + para.height);
		Log.v("myTag", "firstImage width:" + para.width);

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// size the image relative to the screen
		para.height = (int) (height / 5.2);
		para.width = width / 2;
		firstImage.setLayoutParams(para);

		TextView mInformation = ((TextView) view.findViewById(R.id.information));
		// These views send their clicks to onClick, where their ids pick the action.
		mInformation.setOnClickListener(this);
		voiceIcon.setOnClickListener(this);
		voiceText.setOnClickListener(this);
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_topleft_button:
			// Playback is stopped before leaving only when the flag says it was started.
			if (mMediaPlayerFlag == 1) {
				mMediaPlayer.stop();
			}
			finish();
			break;
		case R.id.information:
			Intent detailedintent = new Intent(MapActivity.this,
					MapDetailedActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("name", realtitle);

			// videoTag tells the detail screen whether sound was playing when it opened.
			if (mMediaPlayerFlag == 1) {
				bundle.putInt("videoTag", 1);
			} else {
				bundle.putInt("videoTag", 0);
			}
			bundle.putString("parkWebVersionId", parkWebVersionId);

			detailedintent.putExtras(bundle);
			startActivity(detailedintent);

			break;
		case R.id.voice_text:

			break;

		case R.id.voice_icon:
			// The voice icon toggles: a tap while playing stops the sound and restores the play
			// icon.
			if (mMediaPlayerFlag == 1) {
				mMediaPlayer.stop();
				voiceIcon.setImageResource(R.drawable.icon_voice);
				mMediaPlayerFlag = 0;
			} else if (mMediaPlayerFlag == 0) {
				// A new MediaPlayer is created for each play. The previous one is released first.
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
				}
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// An empty AttractionSound gives the folder path itself, so setDataSource or
				// prepare fails and the early return leaves the flag at 0 and the icon unchanged.
				String mVoicePath = realpath + "/" + AttractionSound;

				try {
					mMediaPlayer.setDataSource(mVoicePath);
					mMediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					// 声音文件不能播放时不开始播放，图标不变
					return;
				}
				// Playback starts only after prepare succeeded; no completion listener is set, so
				// the flag stays 1 after the clip ends until the icon is tapped again.
				mMediaPlayer.start();
				voiceIcon.setImageResource(R.drawable.icon_stop);
				mMediaPlayerFlag = 1;
			}

			break;
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// tapping empty map area closes the open info window
		if (currentMarker != null) {
			currentMarker.hideInfoWindow();
		}
	}
}
