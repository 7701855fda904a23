/*
 * Robolectric tests for MainNavigatorActivity. One launch checks that the database is created with
 * its version rows at 0, that the four tabs switch and swap their icons, and that a disabled
 * Bluetooth adapter brings up a prompt. The other checks that an enabled adapter starts a
 * Bluetooth LE scan with no dialog. setUp resets a static field of BeaconActionManager and reports
 * Bluetooth LE support before either launch.
 */
package com.norlador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import com.norlador.databasemanager.DBManager;
import com.norlador.model.BeaconActionManager;
import com.norlador.zijingpark.R;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainNavigatorActivityTest {
	private BluetoothAdapter adapter;

	@Before
	public void setUp() throws Exception {
		// The static field mg is set to null by reflection before each test, so a value set during
		// one launch does not reach the next.
		Field mg = BeaconActionManager.class.getDeclaredField("mg");
		mg.setAccessible(true);
		mg.set(null, null);
		Context context = RuntimeEnvironment.getApplication();
		// Bluetooth LE is reported as supported; each test then chooses whether the adapter is
		// enabled.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}

	/**
	 * Tab tags in index order; icon and the tab loop both index into this array.
	 */
	private static final String[] TAGS = { "parkguideactivity", "eventcalendaractivity",
			"topicrecommendationactivity", "moreactivity" };

	private int icon(TabHost tabHost, int tab) {
		View indicator = shadowOf(shadowOf(tabHost).getSpecByTag(TAGS[tab])).getIndicatorAsView();
		// Returns the resource id the indicator's icon drawable was created from, so assertions
		// can compare it with R.drawable ids.
		return shadowOf(((ImageView) indicator.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchPreparesDatabaseTabsAndAsksForBluetooth() {
		shadowOf(adapter).setEnabled(false);
		MainNavigatorActivity activity = Robolectric.buildActivity(MainNavigatorActivity.class).setup().get();

		File db = new File(DBManager.DB_PATH, "changzhoupark.db");
		assertTrue(db.exists());
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
		Cursor cursor = database.rawQuery("select group_concat(id) from version where version = 0", null);
		cursor.moveToNext();
		// Every version row the launch creates, ids 1, 2 and 11 to 17, starts at 0.
		assertEquals("1,2,11,12,13,14,15,16,17", cursor.getString(0));
		cursor.close();
		database.close();

		TabHost tabHost = activity.getTabHost();
		// The current tab shows its _2 drawable and the others their _1. For example, after moving
		// to tab 3, tab 0 is back to icon_1_1 and tab 3 shows icon_4_2.
		assertEquals(R.drawable.icon_1_2, icon(tabHost, 0));
		assertEquals(R.drawable.icon_2_1, icon(tabHost, 1));
		for (int i = 0; i < TAGS.length; i++) {
			tabHost.setCurrentTab(i);
			assertEquals(TAGS[i], tabHost.getCurrentTabTag());
		}
		assertEquals(R.drawable.icon_1_1, icon(tabHost, 0));
		assertEquals(R.drawable.icon_3_1, icon(tabHost, 2));
		assertEquals(R.drawable.icon_4_2, icon(tabHost, 3));
		tabHost.setCurrentTab(1);
		assertEquals(R.drawable.icon_4_1, icon(tabHost, 3));
		assertEquals(R.drawable.icon_2_2, icon(tabHost, 1));

		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("请打开蓝牙，允许‘紫荆公园’应用连接到配件。", shadowOf(prompt).getMessage().toString());
	}

	@Test
	public void bluetoothOnStartsBeaconScanWithoutPrompt() {
		shadowOf(adapter).setEnabled(true);
		Robolectric.buildActivity(MainNavigatorActivity.class).setup();

		assertNull(ShadowDialog.getLatestDialog());
		// A registered LE scan callback shows the scan was started.
		assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}
}
