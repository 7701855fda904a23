/*
 * Shows one garden from the MoreGarden array of assets/attractionsTourJson.txt. onCreate reads the
 * asset through MoreGardenActivity.readAssetResource and finds the entry whose id equals the "tag"
 * extra. It then fills the name, address and image views. Any read or parse failure leaves only
 * the title and back button.
 */
package com.norlador.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.zijingpark.R;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

///园林详情：显示导游图上所点标记（extra "tag" 为其编号）对应的MoreGarden条目
public class MoreGardenDetailsActivity extends Activity implements View.OnClickListener {

	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_garden_details);

		TextView activity_title = (TextView) findViewById(R.id.activity_title);
		activity_title.setText("园林详情");
		ImageView activity_topleft_button = (ImageView) findViewById(R.id.activity_topleft_button);
		activity_topleft_button.setVisibility(View.VISIBLE);
		activity_topleft_button.setOnClickListener(this);

		// Null if the extra is missing; then the equals check below never matches.
		tag = getIntent().getStringExtra("tag");

		TextView name = (TextView) findViewById(R.id.title);
		ImageView image = (ImageView) findViewById(R.id.moregardenimage);
		TextView address = (TextView) findViewById(R.id.subtitle);

		String realString = MoreGardenActivity.readAssetResource(this, "attractionsTourJson.txt");
		// Null means the asset could not be read; an empty file has nothing to parse either.
		if (realString == null || realString.equals(""))
			return;
		try {
			JSONArray gardens = new JSONObject(realString).getJSONArray("MoreGarden");
			// 标记按MoreGarden的顺序添加，编号即条目的id
			for (int i = 0; i < gardens.length(); i++) {
				JSONObject garden = gardens.getJSONObject(i);
				// Every entry with this id overwrites the views; getString throws if name, address
				// or attractionImage is missing, ending the search.
				if (garden.getString("id").equals(tag)) {
					name.setText(garden.getString("name"));
					address.setText(garden.getString("address"));
					// attractionImage is a path inside assets; a missing file throws IOException,
					// caught below.
					InputStream is = getAssets().open(garden.getString("attractionImage"));
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					image.setImageBitmap(bitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_topleft_button:
			this.finish();
			break;
		}
	}
}
