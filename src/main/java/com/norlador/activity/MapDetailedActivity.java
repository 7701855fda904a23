package com.norlador.activity;

import android.app.Activity;

public class MapDetailedActivity extends Activity {
}
