/*
 * Robolectric tests for MapActivity, run against the Zijing sample package copied onto external
 * storage. setUp copies the files, registers the three .wav files with ShadowMediaPlayer and opens
 * the activity. The tests read private fields by reflection and check the ground overlay, the
 * markers, the info window, the voice toggle and the extras passed to MapDetailedActivity. The
 * last two tests rewrite or delete info.txt and reopen the activity to check that it opens with no
 * markers.
 */
package com.norlador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.norlador.zijingpark.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	private MapActivity activity;

	/** 把 tour-service 样例中的紫荆公园包解压后的文件放到 MapActivity 读取的文件夹 */
	static File unpackZijing() throws Exception {
		File park = new File(Environment.getExternalStorageDirectory(), "ChangZhouZhiWuYuan/ZiJing");
		park.mkdirs();
		for (File f : new File("stubs/stub/tour/data/parks/3/package").listFiles()) {
			// REPLACE_EXISTING lets each call restore files a test has rewritten, such as
			// info.txt, and lets setUp and a test both call this.
			Files.copy(f.toPath(), new File(park, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return park;
	}

	@Before
	public void setUp() throws Exception {
		File park = unpackZijing();
		for (int i = 1; i <= 3; i++) {
			// MediaInfo(5000, 0) gives each file a 5000 ms duration and no preparation delay for
			// ShadowMediaPlayer.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(park + "/" + i + ".wav"),
					new ShadowMediaPlayer.MediaInfo(5000, 0));
		}
		activity = open();
	}

	private static MapActivity open() {
		// The same parkWebVersionId value is expected back on the details intent.
		Intent intent = new Intent().putExtra("parkWebVersionId", "zijing_Version");
		return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
	}

	private static int markers(MapActivity map) {
		return ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().size();
	}

	/**
	 * Reads a private MapActivity field of the activity opened in setUp.
	 */
	private Object field(String name) throws Exception {
		Field f = MapActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(activity);
	}

	private int icon() {
		ImageView voice = (ImageView) activity.findViewById(R.id.voice_icon);
		return shadowOf(voice.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void markersInfoWindowVoiceAndDetailsLink() throws Exception {
		LatLngBounds overlay = ((GroundOverlay) field("groundoverlay")).getBounds();
		// These bounds match corner points given as "longitude,latitude", as in the info.txt
		// written below: mapleftpoint "120.004069,31.789802" corresponds to southwest
		// LatLng(31.789802, 120.004069).
		assertEquals(new LatLng(31.789802, 120.004069), overlay.southwest);
		assertEquals(new LatLng(31.792802, 120.008069), overlay.northeast);

		AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
		Map<String, Marker> markers = new HashMap<String, Marker>();
		// Markers are keyed by title so sights can be looked up by name.
		for (Marker m : map.getMapScreenMarkers()) {
			markers.put(m.getTitle(), m);
		}
		assertEquals(3, markers.size());
		assertEquals(31.791902, markers.get("景点一").getPosition().latitude, 1e-6);
		assertEquals(120.005269, markers.get("景点一").getPosition().longitude, 1e-6);
		assertEquals(31.790802, markers.get("景点二").getPosition().latitude, 1e-6);
		assertEquals(120.006769, markers.get("景点二").getPosition().longitude, 1e-6);

		markers.get("景点一").showInfoWindow();
		// Idling runs the work posted while the info window is shown, before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("景点一", ((TextView) activity.findViewById(R.id.first_text)).getText().toString());
		ImageView picture = (ImageView) activity.findViewById(R.id.first_image);
		// The colour of pixel (0, 0) identifies which sight's picture was loaded.
		assertEquals(0xFF3C8C3C, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
		assertEquals(R.drawable.icon_voice, icon());

		activity.findViewById(R.id.information).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapDetailedActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("景点一", details.getStringExtra("name"));
		assertEquals("zijing_Version", details.getStringExtra("parkWebVersionId"));
		// videoTag is 0 while the voice is not playing; the same click sends 1 once playback has
		// started.
		assertEquals(0, details.getIntExtra("videoTag", -1));

		activity.findViewById(R.id.voice_icon).performClick();
		// While playing, the voice icon is icon_stop; a second click stops the player and restores
		// icon_voice.
		assertEquals(R.drawable.icon_stop, icon());
		MediaPlayer player = (MediaPlayer) field("mMediaPlayer");
		assertTrue(player.isPlaying());
		activity.findViewById(R.id.information).performClick();
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("videoTag", -1));

		activity.findViewById(R.id.voice_icon).performClick();
		assertEquals(R.drawable.icon_voice, icon());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
	}

	@Test
	public void backButtonStopsVoiceAndCloses() throws Exception {
		// 打开时信息窗显示在最后一个景点上
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("景点三", ((TextView) activity.findViewById(R.id.first_text)).getText().toString());
		activity.findViewById(R.id.voice_icon).performClick();
		// The top-left button stops playback and finishes the activity.
		activity.findViewById(R.id.activity_topleft_button).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf((MediaPlayer) field("mMediaPlayer")).getState());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void infoWithoutPointsOrUnparsableOpensWithoutMarkers() throws Exception {
		File info = new File(unpackZijing(), "info.txt");
		// mapinfo with only an image and two corner points, and no sights.
		Files.write(info.toPath(), ("{\"mapinfo\": {\"mapimage\": \"map.png\", \"mapleftpoint\": \"120.004069,31.789802\", "
				+ "\"maprightpoint\": \"120.008069,31.792802\"}}").getBytes("UTF-8"));
		assertEquals(0, markers(open()));
		// Text that is not JSON at all.
		Files.write(info.toPath(), "地图".getBytes("UTF-8"));
		assertEquals(0, markers(open()));
	}

	@Test
	public void missingInfoFileOpensWithoutMarkers() throws Exception {
		// info.txt is deleted after copying, so the activity must open with no markers.
		new File(unpackZijing(), "info.txt").delete();
		assertEquals(0, markers(open()));
	}
}
