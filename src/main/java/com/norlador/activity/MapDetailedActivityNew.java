package com.norlador.activity;

import android.app.Activity;

public class MapDetailedActivityNew extends Activity {
}
