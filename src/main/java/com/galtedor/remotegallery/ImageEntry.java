/*
 * Holds one gallery entry as three plain strings: an image path, a name and a tag. None of them
 * has a check or a default, so each stays null until it is set.
 */
package com.galtedor.remotegallery;

public class ImageEntry {

	private String imagePath;
	private String name;
	private String tag;
	
	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
}
