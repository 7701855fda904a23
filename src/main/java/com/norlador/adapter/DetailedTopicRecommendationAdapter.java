/*
 * Passes its arguments straight to RiliAdapter and overrides nothing, so topic rows look exactly
 * like event rows.
 */
package com.norlador.adapter;

import android.content.Context;

import com.norlador.entity.GenericBean;

import java.util.List;

/**
 * 专题推荐列表适配器：行与活动列表相同（名称和副标题）
 */
public class DetailedTopicRecommendationAdapter extends RiliAdapter {

	public DetailedTopicRecommendationAdapter(Context context, List<GenericBean> list) {
		super(context, list);
	}
}
