/*
 * A plain holder for one map point. MapDetailedActivity sets only id, name, outside image and
 * detailed info, then matches a point by name, or by id in MapDetailedActivityNew.
 */
package com.norlador.entity;

/**
 * 园林地图压缩包 info.txt 中的一个景点（mapinfospoints 的一项）
 */
public class MapinfoBean {
	/**
	 * Compared with the "id" extra in MapDetailedActivityNew.
	 */
	private String id;
	private String X;
	private String Y;
	private String latitude;
	private String longitude;
	/**
	 * Compared with the "name" extra in MapDetailedActivity, where optString always gives it a
	 * non-null value.
	 */
	private String AttractionName;
	private String AttractionSound;
	/**
	 * A file name relative to the park folder, joined to it with "/" before decoding.
	 */
	private String AttractionsOutsideImage;
	/**
	 * Shown as plain text in the detail view.
	 */
	private String AttractionsDetailedInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setX(String X) {
		this.X = X;
	}

	public void setY(String Y) {
		this.Y = Y;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAttractionName() {
		return AttractionName;
	}

	public void setAttractionName(String AttractionName) {
		this.AttractionName = AttractionName;
	}

	public String getAttractionSound() {
		return AttractionSound;
	}

	public void setAttractionSound(String AttractionSound) {
		this.AttractionSound = AttractionSound;
	}

	public String getAttractionsOutsideImage() {
		return AttractionsOutsideImage;
	}

	public void setAttractionsOutsideImage(String AttractionsOutsideImage) {
		this.AttractionsOutsideImage = AttractionsOutsideImage;
	}

	public String getAttractionsDetailedInfo() {
		return AttractionsDetailedInfo;
	}

	public void setAttractionsDetailedInfo(String AttractionsDetailedInfo) {
		this.AttractionsDetailedInfo = AttractionsDetailedInfo;
	}

}
