/*
 * Drives BeaconNoticeActivity under Robolectric with intents carrying action, parameter, id and
 * beacon_id. The tests check the greeting, which page the open button starts, that cancel blocks a
 * later entry of the same beacon, and that Back leaves the notice open. One test goes through
 * BeaconActionManager with a simulated Bluetooth adapter, so the notice is started as it is in the
 * app.
 */
package com.norlador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.norlador.databasemanager.DBManager;
import com.norlador.model.BeaconActionManager;
import com.norlador.model.BeaconActionManagerTest;
import com.norlador.zijingpark.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeaconNoticeActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Reflection sets BeaconActionManager's static field mg to null before each test, so no
		// value left by an earlier test remains there.
		Field mg = BeaconActionManager.class.getDeclaredField("mg");
		mg.setAccessible(true);
		mg.set(null, null);
		context = RuntimeEnvironment.getApplication();
		DBManager m = new DBManager(context);
		m.openDatabase();
		m.closeDatabase();
	}

	private BeaconNoticeActivity start(String action, String parameter, String id, String beaconId) {
		Intent intent = new Intent(context, BeaconNoticeActivity.class);
		intent.putExtra("parameter", parameter);
		intent.putExtra("id", id);
		intent.putExtra("action", action);
		intent.putExtra("beacon_id", beaconId);
		// setup runs create, start and resume, so the views are laid out when the test reads them.
		return Robolectric.buildActivity(BeaconNoticeActivity.class, intent).setup().get();
	}

	@Test
	public void greetsAndOpensTheParkPage() {
		BeaconNoticeActivity notice = start("sight-renminA", "人民公园;route2", "6", "10001-6");
		// Only the text before the semicolon in parameter appears in the greeting.
		assertEquals("欢迎进入 人民公园 ,导览请点击'查看'按钮",
				((TextView) notice.findViewById(R.id.notice_content)).getText().toString());

		notice.findViewById(R.id.command_open).performClick();
		Intent page = shadowOf(notice).getNextStartedActivity();
		// The action sight-renminA leads to DetailsActivity_6 with tag renmin, and the notice
		// finishes after starting it.
		assertEquals(DetailsActivity_6.class.getName(), page.getComponent().getClassName());
		assertEquals("renmin", page.getStringExtra("parkTag"));
		assertTrue(notice.isFinishing());
	}

	@Test
	public void openPlainSightShowsAttractionDetails() {
		BeaconNoticeActivity notice = start("sight-dongpo", "景点一", "1", "10002-4");
		notice.findViewById(R.id.command_open).performClick();

		Intent details = shadowOf(notice).getNextStartedActivity();
		// A plain sight action opens the attraction page with the sight id and the park's version
		// field name.
		assertEquals(MapDetailedActivityNew.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("id"));
		assertEquals("dongpo_Version", details.getStringExtra("parkWebVersionId"));
		assertTrue(notice.isFinishing());
	}

	@Test
	public void cancelStopsLaterEntriesOfThatBeacon() {
		// Bluetooth LE support and an enabled adapter are set before BeaconActionManager is
		// constructed.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
		shadowOf(adapter).setEnabled(true);
		BeaconActionManagerTest.runIn(context, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		new BeaconActionManager(context);
		BeaconActionManagerTest.advertise(adapter, BeaconActionManagerTest.UUID, 10001, 2);
		// The notice is started from the application context, so its intent is read from the
		// application shadow.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		BeaconNoticeActivity notice = Robolectric.buildActivity(BeaconNoticeActivity.class, intent).setup().get();
		// Cancel finishes the notice; the same beacon advertised again after leave must start no
		// further activity.
		notice.findViewById(R.id.command_cancel).performClick();
		assertTrue(notice.isFinishing());

		// 离开区域后再进入：已取消，不再弹出
		BeaconActionManagerTest.leave();
		BeaconActionManagerTest.advertise(adapter, BeaconActionManagerTest.UUID, 10001, 2);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void backKeyDoesNotClose() {
		BeaconNoticeActivity notice = start("sight-zijingA", "紫荆公园", "5", "10001-5");
		// Both the down and the up event are sent, so a handler on either one is exercised.
		notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(notice.isFinishing());
	}
}
