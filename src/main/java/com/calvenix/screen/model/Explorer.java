/*
 * Holds a list of NataCenter entries; two setters assign the same field, and addNataCenter creates
 * a LinkedList on first use before appending.
 */
package com.calvenix.screen.model;

import java.util.LinkedList;
import java.util.List;

public class Explorer {

	
	 List<NataCenter> nata_center;

	public void setNataCenter(List<NataCenter> centers) {
		nata_center = centers;
	}

	public List<NataCenter> getNataCenter() {
		return nata_center;
	}

	public void setNata_center(List<NataCenter> nata_center) {
		this.nata_center = nata_center;
	}

	public void addNataCenter(NataCenter nataCenter) {
		if(nata_center==null){
			nata_center=new LinkedList<>();
		}
		this.nata_center.add(nataCenter);
	}

}
