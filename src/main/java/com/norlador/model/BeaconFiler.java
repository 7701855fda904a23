package com.norlador.model;

/**
 * 自定义的Beacon过滤器（表 beaconFiler 的一行），major、minor 为空串时表示不限
 */
public class BeaconFiler {
	/**
	 * The fields hold the raw column text. An empty major or minor matches any value.
	 */
	public String uuid;
	public String major;
	public String minor;
}
