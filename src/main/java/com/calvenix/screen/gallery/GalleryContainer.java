/*
 * Holds one gallery image URL from the parsed image list.
 */
package com.calvenix.screen.gallery;

public class GalleryContainer {
	String image_url;

	public void setImageurl(String imageurl) {
		image_url=imageurl;
	}

	public String getImageurl() {
		return image_url;
	}
	

}
