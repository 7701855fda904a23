package com.norlador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norlador.entity.GenericBean;

import java.util.List;

/**
 * 列表适配器（行视图由活动、专题任务补全）
 */
public class DetailedTopicRecommendationAdapter extends BaseAdapter {
	private Context context;
	private List<GenericBean> list;

	public DetailedTopicRecommendationAdapter(Context context, List<GenericBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
