/*
 * Drives the topic tab end to end against a local tour server. Each test prepares the database,
 * starts TourService on a free port, points the two static WebserviceUtils topic URLs at it and
 * builds the activity through Robolectric. The list rows and the version table, read back through
 * the EventCalendarActivityTest helpers, show whether a download replaced the local cache. The
 * first test follows a tap into the detail list and its back button. The second shows that a
 * failing list or version request leaves the cached rows and the stored version alone, and the
 * server is stopped in finally either way.
 */
package com.norlador.activity;

import static com.norlador.activity.EventCalendarActivityTest.query;
import static com.norlador.activity.EventCalendarActivityTest.rows;
import static com.norlador.activity.EventCalendarActivityTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.databasemanager.DBManager;
import com.norlador.util.WebserviceUtils;
import com.norlador.zijingpark.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.tour.TourService;

/** 主题推荐标签页和专题详细列表。 */
@RunWith(RobolectricTestRunner.class)
public class TopicRecommendationActivityTest {

	@Test
	public void topicsAreDownloadedAndATapListsEveryRowOfThatName() throws Exception {
		// The database is opened and closed once up front, so it is in place before the activity
		// and the direct SQL helpers use it.
		DBManager m = new DBManager(RuntimeEnvironment.getApplication());
		m.openDatabase();
		m.closeDatabase();
		// Port 0 lets the system pick a free port, and the real one is read back from the server
		// address to build the URLs below.
		HttpServer server = TourService.start(0, Paths.get("stubs/stub/tour/data"));
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/BackManager/";
			// These are static fields shared by all tests, so each test sets both before building
			// an activity.
			WebserviceUtils.TopicRecommendation_Version = base + "GetGeneralCommonInfoVersionServlet?sight=28&type=2";
			WebserviceUtils.TopicRecommendation_Json = base + "GetGeneralCommonInfoServlet?sight=28&type=2";

			TopicRecommendationActivity topics = Robolectric.buildActivity(TopicRecommendationActivity.class).setup().get();
			assertEquals("主题推荐", ((TextView) topics.findViewById(R.id.activity_title)).getText().toString());
			ListView list = waitForList((ListView) topics.findViewById(R.id.eventCalenderListview));
			assertEquals("201 赏花 春季赏花;202 赏花 秋季赏花;203 休闲 周末休闲;", rows(list));
			// A successful download stores the server's version 2 under id 2, while the row with
			// id 1 stays at 0 because the topic download does not touch it.
			assertEquals("2", query("select version from version where id = 2"));
			assertEquals("0", query("select version from version where id = 1"));

			// Position 1 is the second row, 202, so the started intent must carry the tag "202".
			list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
			Intent intent = shadowOf(topics).getNextStartedActivity();
			assertEquals(DetailedTopicRecommendationActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("202", intent.getStringExtra("tag"));

			DetailedTopicRecommendationActivity detail = Robolectric
					.buildActivity(DetailedTopicRecommendationActivity.class, intent).setup().get();
			// The detail list keeps only the rows with the tapped row's name 赏花: 201 and 202, but
			// not 203, which is named 休闲.
			assertEquals("201 赏花 春季赏花;202 赏花 秋季赏花;",
					rows((ListView) detail.findViewById(R.id.eventCalenderListview)));
			View back = detail.findViewById(R.id.activity_topleft_button);
			assertEquals(View.VISIBLE, back.getVisibility());
			back.performClick();
			assertTrue(detail.isFinishing());
		} finally {
			TourService.stop(server);
		}
	}

	/**
	 * Builds a fresh topic activity and returns its rows once the list has loaded, so each call
	 * runs the version check and the download again.
	 */
	private static String topicRows() throws Exception {
		TopicRecommendationActivity topics = Robolectric.buildActivity(TopicRecommendationActivity.class).setup().get();
		return rows(waitForList((ListView) topics.findViewById(R.id.eventCalenderListview)));
	}

	@Test
	public void failedDownloadOrVersionKeepsCachedTopics() throws Exception {
		DBManager m = new DBManager(RuntimeEnvironment.getApplication());
		m.openDatabase();
		m.closeDatabase();
		// A cached row the server does not have; as long as it is still listed, no download has
		// replaced the table.
		EventCalendarActivityTest.exec("insert into topicRecommendationInfo (id, name, subtitle) values ('200', '赏花', '本地专题')");
		HttpServer server = TourService.start(0, Paths.get("stubs/stub/tour/data"));
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/BackManager/";
			// 列表取不到（服务端没有 type 9）：本地数据和版本号不变
			WebserviceUtils.TopicRecommendation_Version = base + "GetGeneralCommonInfoVersionServlet?sight=28&type=2";
			WebserviceUtils.TopicRecommendation_Json = base + "GetGeneralCommonInfoServlet?sight=28&type=9";
			assertEquals("200 赏花 本地专题;", topicRows());
			assertEquals("0", query("select version from version where id = 2"));
			// 版本号取不到：不下载
			EventCalendarActivityTest.exec("update version set version = 2 where id = 2");
			WebserviceUtils.TopicRecommendation_Version = base + "GetGeneralCommonInfoVersionServlet?sight=28&type=9";
			WebserviceUtils.TopicRecommendation_Json = base + "GetGeneralCommonInfoServlet?sight=28&type=2";
			// The list URL here would return 201 to 203, so still seeing only 200 shows that the
			// download was skipped after the version request failed.
			assertEquals("200 赏花 本地专题;", topicRows());
			assertEquals("2", query("select version from version where id = 2"));
		} finally {
			TourService.stop(server);
		}
	}
}
