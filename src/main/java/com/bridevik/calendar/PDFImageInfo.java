/*
 * Holds an image's raw bytes, its ICC colour profile and its dimensions exactly as passed to the
 * constructor, and hands back the same objects through three getters.
 */
package com.bridevik.calendar;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;

public class PDFImageInfo {
	byte[] fImageData=null;
	ICC_Profile fImageProfile = null;
	Dimension fSize=null;


	public PDFImageInfo(byte[] imageData,ICC_Profile imageProfile,Dimension itsSize) {
		fImageData = imageData;
		fImageProfile = imageProfile;
		fSize = 	itsSize;
	}

	public byte[] getImageData(){
		return(fImageData);
	}
	public ICC_Profile getImageProfile(){
		return(fImageProfile);
	}
	public Dimension getImageSize(){
		return(fSize);
	}
}
