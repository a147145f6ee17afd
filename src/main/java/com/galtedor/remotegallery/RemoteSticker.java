/*
 * Holds one sticker read from the downloaded JSON: its URL and the image type that sorts it into a
 * group.
 */
package com.galtedor.remotegallery;

public class RemoteSticker {
	
	private String url;
	private String imageType;
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getImageType() {
		return imageType;
	}
	
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
}
