/*
 * Binds a list of GenericBean to rows of activity_event_calender_item, filling each row's title
 * and subtitle views from the bean's name and subtitle. The list is kept by reference, not copied.
 */
package com.norlador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlador.entity.GenericBean;
import com.norlador.zijingpark.R;

import java.util.List;

/**
 * 活动列表适配器：每一行显示一项的名称和副标题
 */
public class RiliAdapter extends BaseAdapter {
	private Context context;
	private List<GenericBean> list;

	public RiliAdapter(Context context, List<GenericBean> list) {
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
		// The row position doubles as the item id, since beans carry only string ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 复用已有的行视图，没有时加载行布局
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row's layout params apply without
			// adding the row to the list twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_event_calender_item, parent, false);
		}
		GenericBean bean = list.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
		title.setText(bean.getName());
		subtitle.setText(bean.getSubtitle());
		return convertView;
	}
}
