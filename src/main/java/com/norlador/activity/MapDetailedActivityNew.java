/*
 * Same attraction screen, but the hook compares each point's id with the intent's "id" extra
 * instead of its name.
 */
package com.norlador.activity;

import com.norlador.entity.MapinfoBean;

/**
 * 景点详情（beacon 通知打开）：与 MapDetailedActivity 相同，只是按景点编号（"id"）找出景点
 */
public class MapDetailedActivityNew extends MapDetailedActivity {

	@Override
	protected boolean isThisAttraction(MapinfoBean mapinBean) {
		return mapinBean.getId().equals(getIntent().getExtras().getString("id"));
	}
}
