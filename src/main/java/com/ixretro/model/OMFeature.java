/*
 * Plain mutable record with the same four text fields as NSObject plus an Integer id and an
 * Integer type; every field has a plain getter and setter with no validation, and both numeric
 * fields are boxed, so they stay null until assigned rather than defaulting to zero.
 */
package com.ixretro.model;

public class OMFeature {
	private String descriptions;
	private String displayName;
	private Integer id;
	private String imageName;
	private String searchkeys;
	private Integer type;
	public String getDescriptions() {
		return descriptions;
	}
	public String getDisplayName() {
		return displayName;
	}
	public Integer getId() {
		return id;
	}
	public String getImageName() {
		return imageName;
	}
	public String getSearchkeys() {
		return searchkeys;
	}
	public Integer getType() {
		return type;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public void setSearchkeys(String searchkeys) {
		this.searchkeys = searchkeys;
	}
	public void setType(Integer type) {
		this.type = type;
	}

}
