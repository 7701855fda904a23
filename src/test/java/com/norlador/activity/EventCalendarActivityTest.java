/*
 * Robolectric tests for EventCalendarActivity that serve the event list from a local TourService
 * HTTP server. They check both the rows the list shows and what ends up in the eventCalendarInfo
 * and version tables. setUp copies the sample lists/8 files into a temporary root, starts the
 * server on that root and points the two WebserviceUtils URLs at it, so a test can rewrite the
 * served files before calling start. exec and query open the database file directly, so a test can
 * seed rows first and inspect the tables after the activity has run.
 */
package com.norlador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.databasemanager.DBManager;
import com.norlador.entity.GenericBean;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.tour.TourService;

/** 精彩活动标签页（版本判断、下载、只保留紫荆公园的活动、离线读本地表）。 */
@RunWith(RobolectricTestRunner.class)
public class EventCalendarActivityTest {
	/**
	 * A fresh folder per test, so each test's served files start as unchanged copies of the
	 * sample.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private Path items;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Opening and closing once through DBManager comes before any test SQL; the tests insert
		// into eventCalendarInfo right after setUp, so the tables must already be in place.
		DBManager m = new DBManager(context);
		m.openDatabase();
		m.closeDatabase();
		// 服务端的活动列表复制一份，测试中可以改动
		Path lists = tmp.newFolder("lists", "8").toPath();
		Path sample = Paths.get("stubs/stub/tour/data/lists/8");
		Files.copy(sample.resolve("version.txt"), lists.resolve("version.txt"));
		// Kept so tests can edit items.json in place or write siblings next to it.
		items = Files.copy(sample.resolve("items.json"), lists.resolve("items.json"));
		// Port 0 lets the system pick a free port; the real port is read back from the server
		// address to build the base URL.
		server = TourService.start(0, tmp.getRoot().toPath());
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/BackManager/";
		// Both URLs are static fields, so they must be set before start creates the activity that
		// uses them.
		WebserviceUtils.EventCalendar_Version = base + "GetGeneralCommonInfoVersionServlet?sight=28&type=8";
		WebserviceUtils.EventCalendar_Json = base + "GetGeneralCommonInfoServlet?sight=28&type=8";
	}

	@After
	public void tearDown() {
		// Stops the server started in setUp so each test gets its own.
		TourService.stop(server);
	}

	static void exec(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/changzhoupark.db", null);
		db.execSQL(sql);
		db.close();
	}

	static String query(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/changzhoupark.db", null);
		// Only column 0 of the first row is returned; the tests ask for single values such as a
		// group_concat or one version cell.
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		String value = cursor.getString(0);
		cursor.close();
		db.close();
		return value;
	}

	/** 等后台任务经 Handler 把适配器设到列表上。 */
	static ListView waitForList(ListView list) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Idling the main looper runs messages posted from the worker, and the short sleep gives
		// the worker thread time. The 20000 ms deadline turns a stalled load into the assertion
		// failure below instead of a hang.
		while (list.getAdapter() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("列表没有加载", list.getAdapter());
		return list;
	}

	/** 列表各行：id 和行视图里的两行文字。 */
	static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time; each row becomes
			// "id title subtitle;", e.g. "801 紫荆公园 春季游园活动;".
			android.view.View row = list.getAdapter().getView(i, null, list);
			sb.append(((GenericBean) list.getAdapter().getItem(i)).getId()).append(' ')
					.append(((TextView) row.findViewById(R.id.title)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.subtitle)).getText()).append(';');
		}
		return sb.toString();
	}

	private ListView start() throws InterruptedException {
		// setup drives the activity to its resumed, visible state; the title check confirms the
		// screen before waiting for the list.
		EventCalendarActivity activity = Robolectric.buildActivity(EventCalendarActivity.class).setup().get();
		assertEquals("精彩活动", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
		return waitForList((ListView) activity.findViewById(R.id.eventCalenderListview));
	}

	@Test
	public void newerEventsReplaceTableOnceAndOnlyZijingRowsAreKept() throws Exception {
		// Row 700 is seeded to show that a newer version replaces the table rather than adding to
		// it. Afterwards only 801, 802 and 804 remain, version row 1 holds 3 and row 2 stays 0.
		exec("insert into eventCalendarInfo (id, name, subtitle) values ('700', '紫荆公园', '旧活动')");

		String expected = "801 紫荆公园 春季游园活动;802 紫荆公园 周末亲子活动;804 紫荆公园 夜间游园;";
		assertEquals(expected, rows(start()));
		assertEquals("801,802,804", query("select group_concat(id) from eventCalendarInfo"));
		assertEquals("3", query("select version from version where id = 1"));
		assertEquals("0", query("select version from version where id = 2"));

		// 版本相同：第二次启动不再下载，服务端改了列表也照旧显示本地表
		String changed = new String(Files.readAllBytes(items), StandardCharsets.UTF_8).replace("夜间游园", "新活动");
		Files.write(items, changed.getBytes(StandardCharsets.UTF_8));
		// Same expected string: had the edited list been downloaded, 804 would read 新活动 instead of
		// 夜间游园.
		assertEquals(expected, rows(start()));
	}

	@Test
	public void offlineListComesFromTheTable() throws Exception {
		exec("insert into eventCalendarInfo (id, name, subtitle) values ('700', '紫荆公园', '本地活动')");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the list comes from the seeded row alone, and version row 1 stays
		// at 0.
		shadowOf(cm).setActiveNetworkInfo(null);

		assertEquals("700 紫荆公园 本地活动;", rows(start()));
		assertEquals("0", query("select version from version where id = 1"));
	}

	private void serve(String file, String text) throws Exception {
		// resolveSibling puts the file in the same served folder as items.json, so this can
		// replace either items.json or version.txt.
		Files.write(items.resolveSibling(file), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void entryWithoutNameIsSkipped() throws Exception {
		// Entry 805 has no name and is not shown, yet the download still counts: version row 1
		// becomes 3.
		serve("items.json", "[{\"id\": \"805\"}, {\"id\": \"806\", \"name\": \"紫荆公园\", \"subtitle\": \"新活动\"}]");
		assertEquals("806 紫荆公园 新活动;", rows(start()));
		assertEquals("3", query("select version from version where id = 1"));
	}

	@Test
	public void partialDownloadKeepsCachedEventsAndVersion() throws Exception {
		exec("insert into eventCalendarInfo (id, name, subtitle) values ('700', '紫荆公园', '旧活动')");
		// The second array element is the number 1, not an object; the whole download is then
		// dropped, so the seeded row 700 is shown and version row 1 stays 0.
		serve("items.json", "[{\"id\": \"805\", \"name\": \"紫荆公园\"}, 1]");
		assertEquals("700 紫荆公园 旧活动;", rows(start()));
		assertEquals("0", query("select version from version where id = 1"));
	}

	@Test
	public void unreadableWebVersionKeepsCachedEvents() throws Exception {
		exec("insert into eventCalendarInfo (id, name, subtitle) values ('700', '紫荆公园', '旧活动')");
		// Row 1 is preset to 3 to show that an unparsable served version "x" changes neither the
		// stored version nor the cached rows.
		exec("update version set version = 3 where id = 1");
		serve("version.txt", "x");
		assertEquals("700 紫荆公园 旧活动;", rows(start()));
		assertEquals("3", query("select version from version where id = 1"));
	}
}
