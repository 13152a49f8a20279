/*
 * Collects GalleryContainer entries as the result type of the image-list request, creating a
 * LinkedList on the first add when no list has been set. The setter replaces the list reference
 * outright.
 */
package com.calvenix.screen.gallery;

import java.util.LinkedList;
import java.util.List;

public class Gallery_Explorer {

	
	List<GalleryContainer> free_sketchlibraries;
	
	
	public void setFree_sketchlibraries(List<GalleryContainer> free_sketchlibraries) {
		
		this.free_sketchlibraries=free_sketchlibraries;
	}
	
	public List<GalleryContainer> getFree_sketchlibraries()
	{
		
		return free_sketchlibraries;
		
	}
	public void addgallery(GalleryContainer galleryContainer) {
		if(free_sketchlibraries==null)
		{
			free_sketchlibraries=new  LinkedList<>();
			
		}
		
		
		free_sketchlibraries.add(galleryContainer);
		
		
	}

}
