/*
 * A menu screen whose single click handler opens ParkFenbutuActivity from the parkfenbutu text
 * view, passing no extras.
 */
package com.norlador.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norlador.zijingpark.R;

///更多：进入公园导游图
public class MoreActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before findViewById can find parkfenbutu.
		setContentView(R.layout.activity_more_table);

		TextView parkfenbutu = (TextView) findViewById(R.id.parkfenbutu);
		parkfenbutu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Other view ids fall through the switch and do nothing.
		case R.id.parkfenbutu:
			Intent intent = new Intent(MoreActivity.this, ParkFenbutuActivity.class);
			startActivity(intent);
			break;
		}
	}
}
