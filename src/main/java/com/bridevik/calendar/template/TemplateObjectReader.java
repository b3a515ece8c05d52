/*
 * Reads one template object from a binary stream: a leading type id picks the class to construct,
 * then that object's Read consumes the rest of its record for the given format version.
 */
package com.bridevik.calendar.template;

import com.bridevik.calendar.CalDataInputStream;

import java.io.IOException;

public class TemplateObjectReader
{

	public TemplateObjectReader(){}

	/**
	 * Reads object from stream
	 */
	public TemplateObject Read(CalDataInputStream dataStream, int iVersion) 
		throws IOException
	{
		// Consumes the id that Save writes first, so each object's Read begins at the field after
		// it.
		int typeID = dataStream.readInt();
		TemplateObject theObject=null;

		switch( typeID )
		{
			case TemplateObject.RECT:
					theObject = new TemplateObject();
					theObject.SetClassID(TemplateObject.RECT);
					break;
			case TemplateObject.IMAGE:					
					theObject = new TemplateImage();
					theObject.SetClassID(TemplateObject.IMAGE);
					break;
			case TemplateObject.TEXT:
					theObject=new TemplateText();
					theObject.SetClassID(TemplateObject.TEXT);
					break;
			case TemplateObject.DAY:
					theObject = new TemplateDay();
					theObject.SetClassID(TemplateObject.DAY);
					break;
			case TemplateObject.MINIMONTH:
					theObject = new TempMiniMonth();
					theObject.SetClassID(TemplateObject.MINIMONTH);
					break;
		}
		
		// An unrecognised id returns null and leaves the rest of that record unread.
		if(theObject != null)
			theObject.Read(dataStream, iVersion);
		
		return theObject;
	}

}
