/*
 * Shows one attraction of a downloaded park map. onCreate turns the intent's parkWebVersionId into
 * the park folder path kept in realpath. showAttraction then reads that folder's info.txt and
 * builds a MapinfoBean for each point. It asks the overridable isThisAttraction hook whether each
 * point is the one to show. The hook is the part a subclass changes; the back button only finishes
 * the screen.
 */
package com.norlador.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.entity.MapinfoBean;
import com.norlador.util.TempFileManager;
import com.norlador.zijingpark.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点详情：从园林地图压缩包的 info.txt（MapActivity 所读的同一文件）中按景点名称（"name"）找出景点，
 * 显示其图片和详细介绍。"videoTag" 只说明打开时 MapActivity 的语音是否在播放，语音由 MapActivity
 * 自己继续播放，这里不需要处理。
 */
public class MapDetailedActivity extends Activity implements View.OnClickListener {
	private String realpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it comes straight after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map_detailed);
		String parkWebVersionId = getIntent().getExtras().getString("parkWebVersionId");

		// 与 MapActivity 相同的园林文件夹：parkWebVersionId 为公园标识加 "_Version"
		realpath = TempFileManager.getParkDir(parkWebVersionId.replace("_Version", "")).getPath();

		ImageView left_button = (ImageView) findViewById(R.id.activity_topleft_button);
		left_button.setVisibility(View.VISIBLE);
		left_button.setOnClickListener(this);

		showAttraction();
	}

	/**
	 * 是否是要显示的景点：MapActivity 按景点名称打开
	 */
	protected boolean isThisAttraction(MapinfoBean mapinBean) {
		// The extra is read again for every point; if the name extra is absent, equals receives
		// null and no point matches.
		return mapinBean.getAttractionName().equals(getIntent().getExtras().getString("name"));
	}

	/**
	 * 解析 realpath/info.txt 的 mapinfospoints，把找到的景点显示在标题、图片和介绍中
	 */
	private void showAttraction() {
		String realinfo = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(
					realpath + "/" + "info.txt"), "UTF-8"));
			String tmp;
			while ((tmp = br.readLine()) != null) {
				// Line breaks are dropped while joining, which the JSON parser does not need.
				realinfo = realinfo + tmp;
			}
			br.close();

			// A missing mapinfo object or mapinfospoints array throws JSONException, caught below,
			// so the views keep their layout defaults.
			JSONArray points = new JSONObject(realinfo).getJSONObject("mapinfo")
					.getJSONArray("mapinfospoints");
			for (int i = 0; i < points.length(); i++) {
				JSONObject pointObj = points.getJSONObject(i);
				MapinfoBean mapinfobean = new MapinfoBean();
				mapinfobean.setId(pointObj.optString("id"));
				mapinfobean.setAttractionName(pointObj.optString("AttractionName"));
				mapinfobean.setAttractionsOutsideImage(pointObj.optString("AttractionsOutsideImage"));
				mapinfobean.setAttractionsDetailedInfo(pointObj.optString("AttractionsDetailedInfo"));

				// Every matching point overwrites the views, so the last match wins; if the image
				// file cannot be decoded, decodeFile gives null and the image is cleared.
				if (isThisAttraction(mapinfobean)) {
					((TextView) findViewById(R.id.activity_title)).setText(mapinfobean
							.getAttractionName());
					((ImageView) findViewById(R.id.plantImage)).setImageBitmap(BitmapFactory
							.decodeFile(realpath + "/" + mapinfobean.getAttractionsOutsideImage()));
					((TextView) findViewById(R.id.plantCountent)).setText(mapinfobean
							.getAttractionsDetailedInfo());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_topleft_button:
			finish();
			break;
		}
	}
}
