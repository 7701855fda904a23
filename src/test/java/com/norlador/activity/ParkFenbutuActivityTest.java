/*
 * Robolectric tests for the guide map ParkFenbutuActivity, always opened through the entry on
 * MoreActivity. They check the seven park info windows and their detail links, and the garden
 * markers. They also check the route button, which tries network, then GPS, then the installed map
 * apps, and on a GPS fix starts a route in Amap or Baidu Map. setUp turns the GPS provider on;
 * tests turn it off, remove the network or install map packages through shadows before clicking,
 * and drive time with the main looper.
 */
package com.norlador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.norlador.zijingpark.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkFenbutuActivityTest {
	/**
	 * PARKS and TAGS are parallel: index i opens DetailsActivity_(i+1) with parkTag TAGS[i], e.g.
	 * 紫荆公园 at index 4 opens DetailsActivity_5 with "zijing".
	 */
	private static final String[] PARKS = { "红梅公园", "青枫公园", "卧墩遗址公园", "东坡公园", "紫荆公园", "人民公园", "荆川公园" };
	private static final String[] TAGS = { "hongmei", "qingfeng", "weidun", "dongpo", "zijing", "renmin", "jingchuan" };

	private Context context;
	private LocationManager lm;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	// 从“更多”页的入口进入导游图
	private ParkFenbutuActivity open() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.parkfenbutu).performClick();
		Intent intent = shadowOf(more).getNextStartedActivity();
		assertEquals(ParkFenbutuActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the intent MoreActivity actually sent keeps whatever extras it adds.
		return Robolectric.buildActivity(ParkFenbutuActivity.class, intent).setup().get();
	}

	private static AMap map(ParkFenbutuActivity activity) {
		return ((MapView) activity.findViewById(R.id.map)).getMap();
	}

	private static View window(ParkFenbutuActivity activity, String park) {
		// Info windows are children of relative_layout, each tagged with its park name.
		RelativeLayout windows = (RelativeLayout) activity.findViewById(R.id.relative_layout);
		for (int i = 0; i < windows.getChildCount(); i++) {
			if (park.equals(windows.getChildAt(i).getTag()))
				return windows.getChildAt(i);
		}
		throw new AssertionError("no info window for " + park);
	}

	// 按位置找园林标记
	private static Marker marker(ParkFenbutuActivity activity, double latitude, double longitude) {
		for (Marker m : map(activity).getMapScreenMarkers()) {
			// Positions are compared with ==, so the given numbers must equal the marker's
			// coordinates exactly.
			if (m.getPosition().latitude == latitude && m.getPosition().longitude == longitude)
				return m;
		}
		throw new AssertionError("no marker at " + latitude + "," + longitude);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void moreTabOpensGuideMapWithParkWindowsAndGardenMarkers() throws Exception {
		ParkFenbutuActivity activity = open();
		assertEquals("导游图", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
		// 镜头拉远，使全部标记都在屏幕上（镜头移动也重建了信息窗）
		map(activity).moveCamera(CameraUpdateFactory.zoomTo(8));
		// 7 markers on screen and 7 windows, one per park.
		assertEquals(7, map(activity).getMapScreenMarkers().size());
		RelativeLayout windows = (RelativeLayout) activity.findViewById(R.id.relative_layout);
		assertEquals(PARKS.length, windows.getChildCount());
		for (int i = 0; i < PARKS.length; i++) {
			View window = window(activity, PARKS[i]);
			assertEquals(PARKS[i], ((TextView) window.findViewById(R.id.first_text)).getText().toString());
			window.findViewById(R.id.xiangqing_icon).performClick();
			Intent details = shadowOf(activity).getNextStartedActivity();
			assertEquals("com.norlador.activity.DetailsActivity_" + (i + 1), details.getComponent().getClassName());
			assertEquals(TAGS[i], details.getStringExtra("parkTag"));
		}

		// 同一次运行中再开一次导游图：卧墩的标记仍打开卧墩的详情
		for (ParkFenbutuActivity guideActivity : new ParkFenbutuActivity[] { activity, open() }) {
			map(guideActivity).moveCamera(CameraUpdateFactory.zoomTo(8));
			// The marker at 31.717642, 120.057909 must open MoreGardenDetailsActivity with tag
			// "3", which shows 卧墩遗址公园, the third entry in PARKS.
			guideActivity.onMarkerClick(marker(guideActivity, 31.717642, 120.057909));
			Intent intent = shadowOf(guideActivity).getNextStartedActivity();
			assertEquals(MoreGardenDetailsActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("3", intent.getStringExtra("tag"));

			MoreGardenDetailsActivity garden = Robolectric.buildActivity(MoreGardenDetailsActivity.class, intent).setup().get();
			assertEquals("卧墩遗址公园", ((TextView) garden.findViewById(R.id.title)).getText().toString());
			assertEquals("常州市", ((TextView) garden.findViewById(R.id.subtitle)).getText().toString());
			Bitmap picture = ((BitmapDrawable) ((ImageView) garden.findViewById(R.id.moregardenimage)).getDrawable()).getBitmap();
			// 卧墩的图片（96x64，6D4C41），不是标志
			assertEquals(96, picture.getWidth());
			assertEquals(0xFF6D4C41, picture.getPixel(10, 10));
			garden.findViewById(R.id.activity_topleft_button).performClick();
			assertTrue(garden.isFinishing());
		}
	}

	@Test
	public void routeChecksNetworkThenGpsThenInstalledMapApps() {
		ParkFenbutuActivity activity = open();
		View route = window(activity, "紫荆公园").findViewById(R.id.luxian_icon);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// The current network is saved so it can be restored for the GPS step.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		route.performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不可用，是否进行网络设置？", shadowOf(prompt).getMessage().toString());
		// idle lets any work posted by the button click run before the started intent is read.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(cm).setActiveNetworkInfo(online);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		route.performClick();
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS未打开，是否进行定位设置？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		route.performClick();
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("警告信息", shadowOf(prompt).getTitle().toString());
		// With network and GPS but no map app installed, only a warning is shown: no location
		// listener is registered and the locating indicator stays hidden.
		assertTrue(shadowOf(prompt).getMessage().toString().contains("百度地图或高德地图"));
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertEquals(View.GONE, activity.findViewById(R.id.locate_indication).getVisibility());
	}

	// 点路线图标，选择框列出已装的地图软件，选第which个：开始等待GPS定位
	private void choose(View route, int which, String... apps) {
		route.performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择导航地图类型", shadowOf(chooser).getTitle().toString());
		CharSequence[] items = shadowOf(chooser).getItems();
		assertEquals(apps.length, items.length);
		for (int i = 0; i < apps.length; i++)
			assertEquals(apps[i], items[i].toString());
		// The dialog items must equal apps in order; clicking index which picks that app.
		shadowOf(chooser).clickOnItem(which);
	}

	/**
	 * Installs a bare package so the route chooser can list that map app.
	 */
	private void install(String packageName) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(app);
	}

	private static Location fix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.75);
		// 31.75 and 119.96875 are exact in binary, so they print exactly as written in the route
		// URLs asserted below.
		fix.setLongitude(119.96875);
		return fix;
	}

	@Test
	public void gpsFixStartsAMapRouteFromFixToPark() {
		install("com.autonavi.minimap");
		ParkFenbutuActivity activity = open();
		View indicator = activity.findViewById(R.id.locate_indication);
		choose(window(activity, "荆川公园").findViewById(R.id.luxian_icon), 0, "高德地图");
		// The indicator shows while the activity waits for a fix.
		assertEquals(View.VISIBLE, indicator.getVisibility());
		shadowOf(lm).simulateLocation(fix());
		idle();
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("com.autonavi.minimap", route.getPackage());
		// slat and slon come from the fix, and dlat and dlon from 荆川公园's position.
		assertEquals("androidamap://route?sourceApplication=紫荆公园&slat=31.75&slon=119.96875"
				+ "&dlat=31.76693&dlon=119.924791&dev=0&t=0", route.getData().toString());
		assertEquals(View.GONE, indicator.getVisibility());
		// Once the route starts, the indicator is hidden and the location listener is removed.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

	}

	@Test
	public void baiduChosenOfBothStartsBaiduRoute() {
		install("com.autonavi.minimap");
		install("com.baidu.BaiduMap");
		ParkFenbutuActivity activity = open();
		// Baidu is listed first even though Amap was installed first, so index 0 picks Baidu.
		choose(window(activity, "人民公园").findViewById(R.id.luxian_icon), 0, "百度地图", "高德地图");
		shadowOf(lm).simulateLocation(fix());
		idle();
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", route.getPackage());
		// Baidu's URL puts latitude before longitude in origin and destination and asks for
		// mode=driving.
		assertEquals("baidumap://map/direction?origin=31.75,119.96875&destination=31.777192,119.956421&mode=driving",
				route.getData().toString());
	}

	@Test
	public void noFixWithin100SecondsHidesIndicator() {
		install("com.autonavi.minimap");
		ParkFenbutuActivity activity = open();
		View indicator = activity.findViewById(R.id.locate_indication);
		choose(window(activity, "红梅公园").findViewById(R.id.luxian_icon), 0, "高德地图");

		// At 99 s the wait is still running. One more second reaches 100 s, when it gives up: it
		// shows a toast, hides the indicator, drops the listener and starts nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(99));
		assertEquals(View.VISIBLE, indicator.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, indicator.getVisibility());
		assertEquals("不能获取GPS信号,导航失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
