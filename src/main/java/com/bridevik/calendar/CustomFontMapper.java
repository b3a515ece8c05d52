package com.bridevik.calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.utils.porting.Porting;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Font mapper that falls back to Helvetica when a font cannot be mapped.
 */
public class CustomFontMapper extends DefaultFontMapper {

	JFrame fFrame;

  public CustomFontMapper(final JFrame frame) {
		fFrame=frame;
	}



	/**
	 *  Maps the font, showing a message and using Helvetica if the font fails.
	 */
	public BaseFont awtToPdf(final Font font) {
		// Any exception while mapping falls through to the Helvetica retry below.
		try {
			return super.awtToPdf(font);
		}
		catch (Exception e) {
			Debug.debug(e);
			String msg="Error trying to use the font "+font.getFamily()+"\n\n"+e.getMessage()+"\n\n"+"The font Helvetica will be used instead.";
			JOptionPane.showMessageDialog(fFrame,msg);
			// This retry is outside the try, so a failure here reaches the caller. The family name
			// is replaced, but style and size are kept.
			return super.awtToPdf(new Font("Helvetica",font.getStyle(),font.getSize()));
		}
	}



	/**
	 *  Gets the fontFolder attribute of the CustomFontMapper class
	 *
	 *@return    The fontFolder value
	 */
  public static Vector GetFontFolder()
	{
		// Returns null when the porting layer reports no folders. Otherwise the list is copied
		// into a Vector.
		List result=Porting.getPorting().GetFontFolder();
		if(result==null)return null;
		return new Vector(result);
	}



	/**
	 *  Reads the text file and returns its contents as a string.
	 */
	public static String ReadTextFile(String fileName) {
		// On an IOException the error is logged and an empty string is returned.
		String theString = "";
		FileReader fr = null;
		try {
			int length = (int) new DebugFile(fileName).length();
			fr = new FileReader(fileName);
			BufferedReader in = new BufferedReader(fr);
			char text[] = new char[length];
			int count = 0;
			int n;
			while (count < length && (n = in.read(text, count, length - count)) > 0) {
				count += n;
			}
			theString = new String(text, 0, count);
			in.close();
			fr.close();
			fr = null;
		}
		catch (IOException e) {
      Debug.debug(CustomFontMapper.class, e);
			try {
				if (fr != null) {
					fr.close();
				}
			}
			catch (Exception e1) {
			}
		}
		return theString;
	}



	/**
	 *  Writes a string to a file.
	 */
	public static void WriteTextFile(String fileName, String text) {
		// The file is replaced, not appended. Errors are only logged, so the caller cannot tell a
		// write failed.
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(fileName));
			out.write(text);
			out.close();
		}
		catch (IOException e) {
      Debug.debug(CustomFontMapper.class, e);
      try {
        if (out != null) {
          out.close();
        }
      }
      catch (IOException e1) {
      }
    }
	}
}
