/*
 * Keeps a list of source-to-destination string pairs that replace calendar text such as day and
 * month names, plus settings for a secondary calendar shown next to dates. Translate sends text
 * through GetTranslateValue only while translation is switched on. LookUp finds a pair by source
 * and serves Add, Delete and GetTranslateValue. LocalizeCalendar fills the pairs and settings from
 * a dialog, and Save and Read move them to and from a data stream in a fixed field order.
 */
package com.bridevik.calendar.misc;

import Calendar.LocalizeDialog;

import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.util.Utils;

import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;

public class TranslationTable {
/**
 * Holds Pair objects in insertion order. Add checks LookUp first, so pairs that come in through
 * Add never share a source, and LookUp's first match is the only one.
 */
Vector fPairs = new Vector(20,10);
boolean fDoTranslate =false;
CalendarMgr fTheCalendar;
/**
 * Only "Jewish", compared ignoring case, makes the secondary date methods return text. Any other
 * name, including this default, gives empty strings.
 */
String fSecondaryCalendar ="None";
boolean fSecondaryUseLocal =false;
boolean fAutoShowSecondary = false;

public TranslationTable(CalendarMgr theCalendar){
	fTheCalendar = theCalendar;
}

public CalendarMgr GetCalendar() {
	return fTheCalendar;
}

public void SetTranslation(boolean val ){
	fDoTranslate = val;
}

public boolean GetTranslation(){
	return fDoTranslate;
}

public String GetSecondaryCalendar(){
	return fSecondaryCalendar;
}

public boolean GetSecondaryUseLoacl() {
	return fSecondaryUseLocal;
}

public boolean GetAutoShowSecondary() {
	return fAutoShowSecondary;
}

public String GetTranslateValue(String src){
	String result = src;
	Pair pr = LookUp(src);
	if(pr != null){
		result = pr.Translate(src);
	}
	return result;
}


public String Translate(String src){
	String result = src;
	if(fDoTranslate){
		result = GetTranslateValue(src);
	}
	return result;
}

public String GetSecondaryMonthName(int index, int daysInMonth, int year) {
	String result ="";
	if(fSecondaryCalendar.equalsIgnoreCase("Jewish")){
		String[] start = Utils.GetHebrewDate(1 , index , year, fSecondaryUseLocal);
		String[] finish = Utils.GetHebrewDate(daysInMonth , index , year, fSecondaryUseLocal);
		// Takes element 1 of the Hebrew date for the first and for the last day of the month and
		// joins them as "start - end", followed by two spaces.
		result = new StringBuffer().append(start[1]).append(" - ").append(finish[1]).append("  ").toString();
	}
	return result;
}

public String GetSecondaryDate(int index, int month, int year) {
	String result ="";
	// An index of zero or less produces no secondary date.
	if((index > 0)&&(fSecondaryCalendar.equalsIgnoreCase("Jewish")) ){
		String[] secondaryDate = Utils.GetHebrewDate(index , month , year, fSecondaryUseLocal);
		result = secondaryDate[0];
	}
	return result;
}

public void Add(String src, String dest){

	Pair pr = LookUp(src);
	if( pr == null){
		fPairs.add(new Pair(src, dest));
	}else{
		pr.Replace(src ,dest);
	}
}

/**
 * Only the source selects the pair to remove, and dest is ignored.
 */
public void Delete(String src, String dest){

	Pair pr = LookUp(src);
	if( pr != null){
		fPairs.remove(pr);
	}
}

public Pair LookUp(String src){
	Pair result = null;
	for(int i = 0; i < fPairs.size(); i++){
		 
		Pair pr = (Pair)fPairs.elementAt(i);
		if(pr.equal(src)){
			return pr;			
		}
	}
	return result;
}

public void Save(CalDataOutputStream stream) throws IOException{
	stream.writeBoolean(fAutoShowSecondary);
	stream.writeUTF(fSecondaryCalendar);
	stream.writeBoolean(fSecondaryUseLocal);	
	stream.writeBoolean(fDoTranslate);
	stream.writeInt(fPairs.size());
	for(int i = 0; i < fPairs.size(); i++){
		Pair pr = (Pair)fPairs.elementAt(i);
		stream.writeUTF(pr.GetSource());
		stream.writeUTF(pr.GetDestenation());
	}
}

/**
 * Versions 9 and 10 read the auto-show flag and fall through to version 8, which reads the
 * calendar name and the local flag. Other versions read none of these three and keep their current
 * values, then continue with the part every version shares with Save.
 */
public void Read(CalDataInputStream stream, int version) throws IOException{
	fPairs.removeAllElements();
	
	switch (version) {
		case 10:
		case 9:
			fAutoShowSecondary = stream.readBoolean();
		case 8:
    		fSecondaryCalendar = stream.readUTF();
    		fSecondaryUseLocal = stream.readBoolean();
    		break;
		default:
			break;
	}
	fDoTranslate = stream.readBoolean();
	int size = stream.readInt();
	for(int i = 0; i < size; i++){
		// Java evaluates arguments left to right, so the source is read before the destination,
		// matching Save. Going through Add merges a repeated source into a single pair.
		Add(stream.readUTF(), stream.readUTF());
	} 
}

public boolean LocalizeCalendar(JFrame frame) {
	boolean result = false;
	LocalizeDialog dialog = new LocalizeDialog(frame, this);
	dialog.show();

	// A status of 1 is taken as acceptance. Any other status changes nothing and returns false.
	if (dialog.GetStatus() == 1) {
		// Maps each of the seven day names and twelve month names that the calendar reports to the
		// dialog's localized text, replacing earlier pairs for the same names.
		for (int i=0; i < 7; i++) {
			Add(fTheCalendar.GetDayName(i), dialog.GetLocDay(i));
		}

		for (int i=0; i < 12; i++) {
			Add(fTheCalendar.GetMonthName(i), dialog.GetLocMonth(i));
		}

		fDoTranslate = dialog.DoUseLocalized();
		fSecondaryCalendar = dialog.GetSecondarCalendar();
		fSecondaryUseLocal = dialog.GetUseNativeSecondary();
		fAutoShowSecondary = dialog.GetAutoShowSecondary();
		result = true;
	}
	return result;
}
}
