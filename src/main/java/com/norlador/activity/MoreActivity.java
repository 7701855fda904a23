package com.norlador.activity;

import android.app.Activity;

public class MoreActivity extends Activity {
}
