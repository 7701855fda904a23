package com.norlador.activity;

import android.app.Activity;

public class TopicRecommendationActivity extends Activity {
}
