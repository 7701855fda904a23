/*
 * A plain holder of twelve string fields. TopicRecommendationActivity fills it from JSON with
 * optString(key, null) or from cursor columns by position, and writes it back in the same order.
 * RiliAdapter shows its name and subtitle.
 */
package com.norlador.entity;

/**
 * 活动、专题推荐的通用数据项（服务器列表与本地表 eventCalendarInfo / topicRecommendationInfo 的一行）
 */
public class GenericBean {
	/**
	 * Kept as text; it travels to the detail screen as the "tag" extra.
	 */
	private String id;
	private String type;
	private String subtype;
	private String name;
	private String subtitle;
	private String images;
	private String introduction;
	/**
	 * Coordinates stay strings, copied as received without parsing.
	 */
	private String x;
	private String y;
	private String longitude;
	private String latitude;
	/**
	 * Filled from the JSON key "content" and written to the content column.
	 */
	private String countent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getCountent() {
		return countent;
	}

	public void setCountent(String countent) {
		this.countent = countent;
	}

}
