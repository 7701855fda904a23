package com.norlador.activity;

import android.app.Activity;

public class MoreGardenDetailsActivity extends Activity {
}
