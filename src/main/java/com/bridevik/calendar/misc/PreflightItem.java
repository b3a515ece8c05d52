/*
 * Holds one preflight finding: a type code, an image, a location text and a message, all set by
 * the constructor.
 */
package com.bridevik.calendar.misc;

import com.bridevik.utils.ImageView;

public class PreflightItem
{

	int fType;
	ImageView fImage;
	String fLocation;
	String fMessage;
	
	/**
	 * Values for fType.
	 */
	public final static int kWarning=1; 
	public final static int kProblem=2; 
	
	public PreflightItem(int type, ImageView image, String location, String message) {
		fType= type;
		fImage = image; 
		fLocation = location;
		fMessage = message;
	}
	
	public ImageView GetImage() {
		return fImage;
	}
	
	public int GetType() {
		return fType;
	}
	
	public String GetLocation() {
		return fLocation;
	}
	
	/**
	 * The location is the only field that can change after construction.
	 */
	public void SetLocation(String l) {
		fLocation = l;
	}
	
	public String GetMessage() {
		return fMessage;
	}
	
	
}
