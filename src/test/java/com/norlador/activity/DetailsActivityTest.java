/*
 * Runs the park detail pages under Robolectric against a local HTTP tour server. Setup points the
 * version URLs in WebserviceUtils and TempFileManager.MapPackageUrl at that server, and tearDown
 * restores them after each test. Tests tap the top-right button, answer the download or update
 * prompt, and let the background job and the main looper run. They then check the unpacked folder,
 * the version row 11 plus the park index, and the next started activity. Failure cases use a bad
 * id, a server with an unreadable version, and a socket that never answers.
 */
package com.norlador.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlador.databasemanager.DBManager;
import com.norlador.util.TempFileManager;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.tour.TourService;

/** The park pages and their guide-map packages against the tour-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
	/**
	 * Per server id, this tree holds version.txt and a package folder whose files should match the
	 * unpacked park folder.
	 */
	private static final Path DATA = Paths.get("stubs/stub/tour/data/parks");
	private static final String[] TAGS = { "hongmei", "qingfeng", "weidun", "dongpo", "zijing", "renmin", "jingchuan" };
	private static final String[] FOLDERS = { "HongMei", "QingFeng", "WeiDun", "DongPo", "ZiJing", "RenMin", "JingChuan" };
	/**
	 * Same order as TempFileManager's private arrays, so index i names one park in all three.
	 */
	private static final int[] WEB_IDS = { 4, 7, 6, 2, 3, 5, 1 };

	private Context context;
	private HttpServer server;
	/**
	 * One slot per park version URL plus a last slot for MapPackageUrl, so tearDown can put each
	 * back.
	 */
	private String[] savedUrls = new String[TAGS.length + 1];

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		DBManager m = new DBManager(context);
		m.openDatabase();
		m.closeDatabase();
		// Port 0 takes a free port; base is then built from the port actually bound.
		server = TourService.start(0, Paths.get("stubs/stub/tour/data"));
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ChangzhouGradenProject/";
		for (int i = 0; i < TAGS.length; i++) {
			// Reads the public static field named tag plus _Version by reflection, e.g.
			// zijing_Version, then points it at the local QueryMapVersion with that park's server
			// id.
			savedUrls[i] = (String) WebserviceUtils.class.getField(TAGS[i] + "_Version").get(null);
			WebserviceUtils.class.getField(TAGS[i] + "_Version").set(null, base + "QueryMapVersion?id=" + WEB_IDS[i]);
		}
		savedUrls[TAGS.length] = TempFileManager.MapPackageUrl;
		TempFileManager.MapPackageUrl = base + "DownloadMapPackage?id=";
	}

	@After
	public void tearDown() throws Exception {
		// Restoring matters because these are static fields shared with every later test in the
		// same JVM.
		TourService.stop(server);
		for (int i = 0; i < TAGS.length; i++) {
			WebserviceUtils.class.getField(TAGS[i] + "_Version").set(null, savedUrls[i]);
		}
		TempFileManager.MapPackageUrl = savedUrls[TAGS.length];
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Ten-second deadline; each pass idles the main looper so posted callbacks such as
		// onPostExecute run, then sleeps to let pool threads progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Taps the top-right button and waits for the download prompt that follows the version check. */
	private static AlertDialog tapForPrompt(Activity activity) throws InterruptedException {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.activity_topright_button).performClick();
		// An identity comparison detects a new dialog even when the earlier one had the same
		// message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("加载地图需要下载资源包", shadowOf(prompt).getMessage().toString());
		return prompt;
	}

	/** Presses a dialog button and runs main-looper tasks one at a time until the download area shows. */
	private static void press(AlertDialog dialog, int button, View area) {
		dialog.getButton(button).performClick();
		// Tasks run one at a time so the loop stops while the area is visible, before later tasks
		// such as onPostExecute could hide it; an idle looper means no download was started.
		while (area.getVisibility() != View.VISIBLE) {
			assertFalse("no download started", shadowOf(Looper.getMainLooper()).isIdle());
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private static Intent startedActivity(Activity activity) throws InterruptedException {
		// Peek waits without consuming, then get takes the intent off the queue.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int resId(Drawable drawable) {
		// Robolectric records which resource each drawable was created from, which lets tests
		// compare by id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static int version(int id) {
		// Expects the row with that id to exist.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/changzhoupark.db", null);
		Cursor cursor = database.rawQuery("select version from version where id = ?", new String[] { "" + id });
		cursor.moveToNext();
		int version = cursor.getInt(0);
		cursor.close();
		database.close();
		return version;
	}

	private static File parkDir(int i) {
		// Mirrors TempFileManager.getParkDir for index i.
		return new File(Environment.getExternalStorageDirectory(), "ChangZhouZhiWuYuan/" + FOLDERS[i]);
	}

	@Test
	public void zijingPageShowsTextsCarouselWithDotsAndFirstRunHint() {
		// Without a parkTag extra this page shows the zijing park.
		DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();

		assertEquals("紫荆公园", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
		int[] views = { R.id.jingqujianjie, R.id.menpiaojiage, R.id.kaifangshijian, R.id.jiaotongluxian,
				R.id.lianxiwomen, R.id.daoyouditu };
		int[] texts = { R.string.zijing_jingqujianjie, R.string.zijing_menpiaojiage, R.string.zijing_kaifangshijian,
				R.string.zijing_jiaotongluxian, R.string.zijing_lianxiwomen, R.string.zijing_daoyouditu };
		for (int i = 0; i < views.length; i++) {
			assertEquals(activity.getString(texts[i]), ((TextView) activity.findViewById(views[i])).getText().toString());
		}

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup);
		assertEquals(5, dots.getChildCount());
		// Offsets from the starting item keep the checks independent of where the pager opens;
		// page 5 checks that focus wraps back to dot 0.
		int start = pager.getCurrentItem();
		Set<Integer> pictures = new HashSet<>();
		for (int page = 0; page <= 5; page++) {
			pager.setCurrentItem(start + page, false);
			for (int d = 0; d < 5; d++) {
				assertEquals(d == page % 5 ? R.drawable.icon_indicator_focused : R.drawable.icon_indicator_unfocused,
						resId(dots.getChildAt(d).getBackground()));
			}
			// Collected over all laid-out children, the backgrounds must cover exactly the five
			// carousel images.
			for (int c = 0; c < pager.getChildCount(); c++) {
				pictures.add(resId(pager.getChildAt(c).getBackground()));
			}
		}
		assertEquals(new HashSet<>(Arrays.asList(R.drawable.roll_zijinggongyuan_1, R.drawable.roll_zijinggongyuan_2,
				R.drawable.roll_zijinggongyuan_3, R.drawable.roll_zijinggongyuan_4, R.drawable.roll_zijinggongyuan_5)),
				pictures);

		// Before any download the latest dialog is the first-run hint, and the top-right icon is
		// the download one.
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hint.isShowing());
		assertEquals("您首次运行或导览地图已更新，请点击右上角下载导览地图！", shadowOf(hint).getMessage().toString());
		ImageView right = (ImageView) activity.findViewById(R.id.activity_topright_button);
		assertEquals(R.drawable.icon_download, resId(right.getDrawable()));
	}

	@Test
	public void topRightButtonDownloadsUnpacksRecordsVersionThenOpensMap() throws Exception {
		DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();
		View area = activity.findViewById(R.id.download_area);
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.download_voice);
		assertEquals(View.GONE, area.getVisibility());

		// The positive button starts the job; press returns once the area shows, then waitFor lets
		// the job finish.
		press(tapForPrompt(activity), AlertDialog.BUTTON_POSITIVE, area);
		assertEquals(View.VISIBLE, area.getVisibility());
		waitFor(() -> area.getVisibility() == View.GONE);

		String[] files = parkDir(4).list();
		Arrays.sort(files);
		// zijing is index 4 with server id 3, hence the 3/package folder.
		String[] expected = DATA.resolve("3/package").toFile().list();
		Arrays.sort(expected);
		assertArrayEquals(expected, files);
		// The bar reaches 100 only when the server sends a content length.
		assertEquals(100, bar.getProgress());
		// Row 15 is zijing's (11 + 4); 2 is the version the test expects from the server data.
		assertEquals(2, version(15));

		// With the package present, the same button opens MapActivity instead of prompting.
		activity.findViewById(R.id.activity_topright_button).performClick();
		Intent map = startedActivity(activity);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("zijing_Version", map.getStringExtra("parkWebVersionId"));
	}

	@Test
	public void newerWebVersionOffersUpdateThatReplacesTheOldPackage() throws Exception {
		// A local version of 1 and a leftover file set up the update case; the update must not
		// keep old.png.
		EventCalendarActivityTest.exec("update version set version = 1 where id = 15");
		File old = new File(parkDir(4), "old.png");
		old.getParentFile().mkdirs();
		old.createNewFile();
		DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();
		View area = activity.findViewById(R.id.download_area);

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.activity_topright_button).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(update).getMessage().toString().startsWith("您当前访问公园压缩包已经更新"));
		// The neutral button on this dialog starts the update download.
		press(update, AlertDialog.BUTTON_NEUTRAL, area);
		waitFor(() -> area.getVisibility() == View.GONE);

		// old.png being gone shows that the old folder content does not survive the update.
		assertFalse(old.exists());
		assertTrue(new File(parkDir(4), "info.txt").exists());
		assertEquals(2, version(15));
	}

	@Test
	public void stoppedOrFailedJobLeavesParkNotDownloaded() throws Exception {
		// The public constructor sets no tag, so the overload that takes one is used.
		TempFileManager manager = new TempFileManager();
		ProgressBar bar = new ProgressBar(context);
		LinearLayout area = new LinearLayout(context);

		TempFileManager.DownLoadJob job = manager.startDownloadJob(bar, area, "zijing", 2);
		// Visible at once because AsyncTask runs onPreExecute on the calling thread inside
		// executeOnExecutor.
		assertEquals(View.VISIBLE, area.getVisibility());
		// Stopping right away must still end with no info.txt and the area hidden, via
		// onCancelled.
		job.stopJob();
		waitFor(() -> job.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(manager.checkVoiceIsDownloaded("zijing"));
		assertEquals(View.GONE, area.getVisibility());

		// The suffix makes zijing's request id 993, so the download fails and onPostExecute clears
		// the folder.
		TempFileManager.MapPackageUrl += "99";
		TempFileManager.DownLoadJob failed = manager.startDownloadJob(bar, area, "zijing", 2);
		waitFor(() -> failed.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(manager.checkVoiceIsDownloaded("zijing"));
		assertEquals(View.GONE, area.getVisibility());
		// The version row stays 0 because it is written only after a successful job.
		assertEquals(0, version(15));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachParkPageDownloadsItsOwnPackage() throws Exception {
		// Index i matches TAGS, FOLDERS and WEB_IDS, and row 11 + i.
		Class<?>[] pages = { DetailsActivity_1.class, DetailsActivity_2.class, DetailsActivity_3.class,
				DetailsActivity_4.class, DetailsActivity_5.class, DetailsActivity_6.class, DetailsActivity_7.class };
		for (int i = 0; i < pages.length; i++) {
			Intent intent = new Intent(context, pages[i]).putExtra("parkTag", TAGS[i]);
			Activity activity = Robolectric.buildActivity((Class<Activity>) pages[i], intent).setup().get();
			View area = activity.findViewById(R.id.download_area);

			press(tapForPrompt(activity), AlertDialog.BUTTON_POSITIVE, area);
			// The expected version is read from that park's version.txt under DATA.
			int web = Integer.parseInt(new String(Files.readAllBytes(DATA.resolve(WEB_IDS[i] + "/version.txt"))).trim());
			// Checked while the job runs: the row is written only in onPostExecute, after
			// unpacking.
			assertEquals("no version before the package is in: " + TAGS[i], 0, version(11 + i));
			waitFor(() -> area.getVisibility() == View.GONE);

			// Byte equality of info.txt shows that each page fetched its own park's package.
			assertArrayEquals(TAGS[i], Files.readAllBytes(DATA.resolve(WEB_IDS[i] + "/package/info.txt")),
					Files.readAllBytes(new File(parkDir(i), "info.txt").toPath()));
			assertEquals(web, version(11 + i));
			activity.findViewById(R.id.activity_topright_button).performClick();
			assertEquals(TAGS[i], MapActivity.class.getName(), startedActivity(activity).getComponent().getClassName());
		}
	}

	@Test
	public void failedDownloadIsOfferedAgainInTheSamePage() throws Exception {
		// Appending 99 makes hongmei request id 994, so the download fails.
		TempFileManager.MapPackageUrl += "99";
		Intent intent = new Intent(context, DetailsActivity_1.class).putExtra("parkTag", "hongmei");
		DetailsActivity_1 activity = Robolectric.buildActivity(DetailsActivity_1.class, intent).setup().get();
		View area = activity.findViewById(R.id.download_area);

		press(tapForPrompt(activity), AlertDialog.BUTTON_POSITIVE, area);
		waitFor(() -> area.getVisibility() == View.GONE);
		assertEquals(0, version(11));
		// A failed job leaves the park undownloaded, so the next tap prompts again instead of
		// opening the map.
		tapForPrompt(activity);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void unreadableWebVersionOffersDownloadFirstAndOpensTheLocalMapLater() throws Exception {
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			// The reply nests a JSON string in retInfo whose versionNum is not a number.
			byte[] body = "{\"retInfo\":\"{\\\"versionNum\\\":\\\"?\\\"}\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bad.start();
		try {
			// Three page classes, each with its own version field pointed at this server.
			Class<?>[] pages = { DetailsActivity.class, DetailsActivity_2.class, DetailsActivity_7.class };
			String[] tags = { "zijing", "qingfeng", "jingchuan" };
			for (int i = 0; i < pages.length; i++) {
				WebserviceUtils.class.getField(tags[i] + "_Version").set(null, "http://127.0.0.1:" + bad.getAddress().getPort() + "/");
				Intent intent = new Intent(context, pages[i]).putExtra("parkTag", tags[i]);
				// Each page still shows the download prompt when the web version cannot be parsed.
				tapForPrompt(Robolectric.buildActivity((Class<Activity>) pages[i], intent).setup().get());
			}
			// With a local version recorded, zijing opens MapActivity even though the web version
			// is still unreadable.
			EventCalendarActivityTest.exec("update version set version = 1 where id = 15");
			DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();
			activity.findViewById(R.id.activity_topright_button).performClick();
			assertEquals(MapActivity.class.getName(), startedActivity(activity).getComponent().getClassName());
		} finally {
			bad.stop(0);
		}
	}

	@Test
	public void secondUpdateWhileDownloadingKeepsTheRunningDownload() throws Exception {
		EventCalendarActivityTest.exec("update version set version = 1 where id = 15");
		// A bound socket that never answers keeps the download waiting on its connection.
		ServerSocket silent = new ServerSocket(0);
		TempFileManager.MapPackageUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/?id=";
		try {
			DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();
			View area = activity.findViewById(R.id.download_area);
			// Two update taps; after each the area stays visible, and the second ends in the toast
			// asking the user not to tap again.
			for (int i = 0; i < 2; i++) {
				AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
				activity.findViewById(R.id.activity_topright_button).performClick();
				waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(View.VISIBLE, area.getVisibility());
			}
			assertEquals("压缩包正在下载中，请勿重复点击。", ShadowToast.getTextOfLatestToast());
		} finally {
			// Closing the socket lets the waiting download end.
			silent.close();
		}
	}
}
