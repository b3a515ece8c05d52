package com.bridevik.calendar.template;

import com.bridevik.calendar.DrawingPane;

import java.util.Vector;

/** 
 * This class specializes Vector functionality for storing objects. 
 * The objects can be swaped with others and extracted from the vector
 * by their type.
 */
public class TemplateObjectVector extends Vector implements Cloneable
{

	/** 
	 * Constructs Object: Template Object configured by
	 * parameters: integer initialCapasity and integer capasityIncrement.
	 * @param initialCapasity - initial capasity.
	 * @param capasityIncrement - capasity increment.
	 */
	public TemplateObjectVector( int initialCapasity, int capasityIncrement ){
		super( initialCapasity, capasityIncrement );
	}

  
	/** 
	 * Dublicates the parameters of the current class.
	 * @param theCanvas - actually to draw on.
	 * @return a TemplateObjectVector, contains the clone of the current object. 
	 */
	public Object clone( DrawingPane theCanvas )
	{
		// Each element is copied through its own clone(). A failed clone adds null.
		TemplateObjectVector itsClone = new TemplateObjectVector( 10, 5 );

		for( int iCnt = 0; iCnt < size(); iCnt++ )
			itsClone.add( ((TemplateObject)elementAt(iCnt)).clone( ));


		return (Object)itsClone;
	}
	
	/** 
	 * Returns TRUE if the given object is Set as the First element in the vector. 
	 * @param theElement - the given object. 
	 * @return a TRUE if the given object is set as the first element in the vector
	 */ 
	public boolean IsElementFirst( TemplateObject theElement )
	{
		if( indexOf( theElement ) == 0 )
			return true;
		else
			return false;
	}
   
	/** 
	 * Returns TRUE if the given object is set as the last element in the vector. 
	 * @param theElement - the given object.
	 * @return a TRUE if the given object is set as the last element in the vector
	 */  
	public boolean IsElementLast( TemplateObject theElement )
	{
		int index = indexOf( theElement );
		// The index check keeps an absent element (-1) from counting as last in an empty vector.
		if( index >= 0 && index == size( ) - 1 )
			return true;
		else
			return false;
	}
	
	/** 
	 * Moves element object in specified location of the vector.
	 * @param theElement - the given object.
	 * @param location - location of the given object in a vector.
	 */  
	public void MoveElemnt( TemplateObject theElement, int location )
	{
		// Only the first occurrence is removed, and location counts in the shortened vector.
		removeElement(	theElement );
		insertElementAt(  theElement, location );
	}
   
	/** 
	 * Moves object from current location (oldLocation) to new location 
	 * (newLocation) in the vector.
	 * @param oldLocation - current location of the object.
	 * @param newLocation - new location of the object in the vector.
	 */
	public void MoveElemnt( int oldLocation, int newLocation )
	{
		Object	theObject;
    
		theObject	= elementAt( oldLocation );  
		removeElementAt( oldLocation );
		// After removal the target is clamped to 0..size. With 5 elements, moving index 1 to 9
		// lands it at index 4, the end.
		newLocation = Math.max( Math.min( newLocation, size( )), 0 );
		insertElementAt( theObject, newLocation );
	}
      
	/** 
	 * Parses vector and returns subvector by given type.
	 * @param type - type of the given object(s).
	 * @return the subvector, conteins all objects of the given type.
	 */
	public Vector GetEllemnts( int type )
	{
		Vector	theResult = new Vector( 5, 5 );

		for( int iCnt = 0; iCnt < size(); iCnt++ )
	 		if( type == ((TemplateObject)elementAt( iCnt )).GetClassID() )
	 			theResult.add( elementAt( iCnt ) );

		return theResult;
	}

	/** 
	 * Parses vector and returns an object by the given type and scount order.
	 * @param type - given type.
	 * @param order - order number of the object in the vector.
	 * @return the object of the given type.
	 */
	public TemplateObject GetEllemnt( int type, int order )
	{
		// order is 1-based: 1 returns the first match. An order of 0 or less never reaches 0 on
		// decrement, so it yields null.
		for( int iCnt = 0; iCnt < size(); iCnt++ )
	 		if( type == ((TemplateObject)elementAt( iCnt )).GetClassID() &&
	 		(--order == 0) )
	 			return (TemplateObject)elementAt( iCnt );

		return null;
	} 
 
	/** 
	 * Parses vector and counts all objects of the given type.
	 * @param type - given type of objects.
	 * @return the count of objects of given type.
	 */
	public int CountElements( int type )
	{
		int count = 0;

		for( int iCnt = 0; iCnt < size(); iCnt++ )
	 		if( type == ((TemplateObject)elementAt( iCnt )).GetClassID() )
				 count++;

		return count;
	}

	/** 
	 * Replaces object <TemplateObject> by given type and scount order with a given one.
	 * @param source - new TemplateObject <TemplateObject> object. 
	 * @param sourceOrder - order number of the object to replace.
	 * @param destType - given type <TemplateObject>.
	 * @return boolean data: TRUE if object Replaced.
	 */
	public boolean ReplaceEllement( TemplateObject source, int sourceOrder, int destType )
	{
		boolean isTransfered;

		TemplateObject to = (TemplateObject)source.clone();

		// When an element of destType exists at that order, that element is overwritten.
		// Otherwise the clone is appended. The method always returns
		// true.
		if( sourceOrder > 0 && GetEllemnt(destType, sourceOrder ) != null )
			set( indexOf( GetEllemnt( destType, sourceOrder ) ), to );
		else				
			add( to );

		isTransfered = true;

		return isTransfered;
	}

	/** 
	 * Replaces the content of object <TemplateObject> with a given one.
	 * @param source - new TemplateObject <TemplateObject> object. 
	 * @param dest - object receiving the content.
	 * @return boolean data: TRUE if object Replaced.
	 */
	public boolean ReplaceEllement( TemplateObject source, TemplateObject dest )
	{
		boolean result = false;
		// Nulls or differing class IDs change nothing and return false.
		if( source == null || dest == null || dest.GetClassID() != source.GetClassID()	) 
			result = false;
		else
		{
			switch( dest.GetClassID() )
			{
				// SetImagePath runs last and replaces the blob SetImage just made, so dest ends up
				// referring to source's file.
				case TemplateObject.IMAGE:
						((TemplateImage)dest).SetImage(((TemplateImage)source).GetImage() );
						((TemplateImage)dest).SetImagePath(((TemplateImage)source).GetImagePath() );
						break;
				case TemplateObject.TEXT:
						((TemplateText)dest).SetText( ((TemplateText)source).GetText() );
						break;
			}

			result = true;
		}
		return result;
  	}

  
	/** 
	 * Tranfers appropriate objects from the source into the vector.
	 * @param source - given TemplateObjectVector. 
	 */
	public void TransferContent( TemplateObjectVector source )
	{
		int sImageCount = source.CountElements( TemplateObject.IMAGE );
		int sTextCount = source.CountElements( TemplateObject.TEXT );

		int dImageCount = CountElements( TemplateObject.IMAGE );
		CountElements( TemplateObject.TEXT );

		// With equal image counts, content is copied into the existing images and their layout is
		// kept. Otherwise source images are cloned in by order.
		if( sImageCount == dImageCount )
		{
			for( int iCnt = 1; iCnt <= sImageCount; iCnt++ )
				ReplaceEllement( source.GetEllemnt( TemplateObject.IMAGE, iCnt ), 
								 	  GetEllemnt( TemplateObject.IMAGE, iCnt ));
		}
		else
		{
			for( int iCnt = 1; iCnt <= sImageCount; iCnt++ )
				ReplaceEllement( source.GetEllemnt( TemplateObject.IMAGE, iCnt ), 
								 	                iCnt, TemplateObject.IMAGE );
		}

		for( int iCnt = 1; iCnt <= sTextCount; iCnt++ )
		{
			// Text is copied in place; where dest has no N-th text, the source object is cloned in
			// instead.
			if( !ReplaceEllement( source.GetEllemnt( TemplateObject.TEXT, iCnt ), 
								 	   GetEllemnt( TemplateObject.TEXT, iCnt ) ) )
				ReplaceEllement( source.GetEllemnt( TemplateObject.TEXT, iCnt ),	     
								  								  iCnt, TemplateObject.TEXT );
		}
	}
  
}
