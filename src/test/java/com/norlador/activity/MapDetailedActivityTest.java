/*
 * Robolectric tests that open the two detail screens for a Zijing sight from the copied sample
 * package. MapDetailedActivity is looked up by name with the extras MapActivity sends, and
 * MapDetailedActivityNew by id with a beacon's extras. assertShows checks the title, the picture's
 * top-left pixel and the description text.
 */
package com.norlador.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.zijingpark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDetailedActivityTest {
	@Before
	public void setUp() throws Exception {
		// Copies the sample files the detail screens read.
		MapActivityTest.unpackZijing();
	}

	private void assertShows(Activity activity, String name, int color, String info) {
		assertEquals(name, ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
		ImageView picture = (ImageView) activity.findViewById(R.id.plantImage);
		assertEquals(color, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
		assertEquals(info, ((TextView) activity.findViewById(R.id.plantCountent)).getText().toString());
	}

	@Test
	public void byNameFromTheMap() {
		// 与 MapActivity 的“详细信息”相同的 extras
		Intent intent = new Intent().putExtra("name", "景点二").putExtra("videoTag", 0)
				.putExtra("parkWebVersionId", "zijing_Version");
		Activity activity = Robolectric.buildActivity(MapDetailedActivity.class, intent).setup().get();
		// Each sight's picture has its own top-left colour, so the pixel tells which one was
		// loaded.
		assertShows(activity, "景点二", 0xFFC04040, "这是紫荆公园的景点二，位于园内。");

		activity.findViewById(R.id.activity_topleft_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void byIdFromABeacon() {
		// 与 BeaconNoticeActivity 打开 sight-zijing 时相同的 extras
		Intent intent = new Intent().putExtra("id", "3").putExtra("parkWebVersionId", "zijing_Version");
		// id "3" resolves to 景点三, the same sight MapActivity's info window opens on.
		Activity activity = Robolectric.buildActivity(MapDetailedActivityNew.class, intent).setup().get();
		assertShows(activity, "景点三", 0xFF4060C0, "这是紫荆公园的景点三，位于园内。");
	}
}
