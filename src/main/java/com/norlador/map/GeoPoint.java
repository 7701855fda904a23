/*
 * Holds one position as integer microdegrees, longitude first; callers divide by 1E6 to get
 * decimal degrees.
 */
package com.norlador.map;

/**
 * 地理位置，单位为微度（度 * 1000000），经度在前
 */
public class GeoPoint {
	private int longitudeE6;
	private int latitudeE6;

	public GeoPoint(int longitudeE6, int latitudeE6) {
		this.longitudeE6 = longitudeE6;
		this.latitudeE6 = latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}
}
