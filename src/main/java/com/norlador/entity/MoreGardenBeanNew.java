/*
 * A plain holder of ten string fields describing one ParkTour or MoreGarden entry of the asset
 * file, each set separately through its setter.
 */
package com.norlador.entity;

/**
 * assets/attractionsTourJson.txt 中的一个公园（ParkTour）或园林（MoreGarden）
 */
public class MoreGardenBeanNew {
	/**
	 * Stored as text, like every id in these beans.
	 */
	private String id;
	private String name;
	/**
	 * An asset path; MoreGardenDetailsActivity opens the matching JSON value with
	 * getAssets().open.
	 */
	private String attractionImage;
	private String address;
	private String X;
	private String Y;
	/**
	 * Kept as strings, like the coordinates in the other beans.
	 */
	private String longitude;
	private String latitude;
	private String logo;
	private String parkWebVersionId;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttractionImage() {
		return attractionImage;
	}

	public void setAttractionImage(String attractionImage) {
		this.attractionImage = attractionImage;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setX(String X) {
		this.X = X;
	}

	public void setY(String Y) {
		this.Y = Y;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setParkWebVersionId(String parkWebVersionId) {
		this.parkWebVersionId = parkWebVersionId;
	}

}
