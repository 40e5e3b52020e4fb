/*
 * Plain mutable holder for four text values (a description, display name, image name and search
 * keys), with an unchecked getter and setter for each, so every field stays null until it is set.
 */
package com.ixretro.model;

public class NSObject {
	private String descriptions;
	private String displayName;
	private String imageName;
	private String searchkeys;
	public String getDescriptions() {
		return descriptions;
	}
	public String getDisplayName() {
		return displayName;
	}
	public String getImageName() {
		return imageName;
	}
	public String getSearchkeys() {
		return searchkeys;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public void setSearchkeys(String searchkeys) {
		this.searchkeys = searchkeys;
	}

}
