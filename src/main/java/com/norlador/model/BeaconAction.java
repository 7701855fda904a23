/*
 * One configured beacon area with the state that gates its notice: a match on uuid, major and
 * minor, a ten-minute interval since the last pop, and a cancel flag held only in memory.
 */
package com.norlador.model;

/**
 * 一个配置的视景点Beacon区域（表 beaconAction 的一行）及其弹出控制
 */
public class BeaconAction {
	/**
	 * 同一个Beacon两次弹出之间至少间隔的时间（毫秒）
	 */
	public static final long POP_INTERVAL = 10 * 60 * 1000;

	public String beacon_id; // Beacon编号
	public String uuid;
	public int major;
	public int minor;
	public String action; // 进入区域时执行的操作，如 sight-zijingA
	public String parameter; // 视景点名称
	public String id; // 视景点ID
	public long last_pop_time = 0; // 最后弹出时间

	private boolean canceled = false; // 用户取消后不再弹出
	private VSightDataManager dataManager;

	public BeaconAction(VSightDataManager dataManager) {
		this.dataManager = dataManager;
	}

	public boolean isThisBeacon(String uuid, int major, int minor) {
		return this.uuid != null && this.uuid.equalsIgnoreCase(uuid) && this.major == major
				&& this.minor == minor;
	}

	// 当前时间点是否可以弹出
	public boolean can_pop_by_this_time() {
		// E.g. popped at time t, a check at t plus 9 minutes is false and at t plus 10 minutes
		// true; last_pop_time 0 lets the first entry pop.
		return !canceled && System.currentTimeMillis() - last_pop_time >= POP_INTERVAL;
	}

	// 记录弹出时间，并保存到数据库，重新载入时仍然有效
	public void setPoped() {
		last_pop_time = System.currentTimeMillis();
		dataManager.setActionLastDoTime(beacon_id, last_pop_time);
	}

	// 取消该操作，之后不再弹出
	public void setCanceled() {
		canceled = true;
	}
}
