package com.bridevik.calendar.template;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncText;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.IOException;

/*
 * The actual text drawn on the page. For example, "Your Logo" in the logo area
 * or "April 2003" in a title at the top of the calendar.
 *
 */
public class TemplateText extends TemplateObject implements Cloneable
{

	public static Font fDefaultFont = new Font("Arial", Font.PLAIN, 14);
	public static Color fDefaultColor = Color.black;

	public String fTheText = "";
	public Font fTheFont = new Font("Arial", Font.PLAIN, 14);
	public Color fTheColor = Color.black;
	public boolean fBox = true;

	public TemplateText()
	{
		// Uses the static defaults, which SetFont and SetColor overwrite, so a new text starts
		// with the font and colour most recently set on any text.
		this( new Rectangle(0, 0, 100, 100), "", fDefaultFont, fDefaultColor, 4, 1);
	}

	public TemplateText(Rectangle location, String text, Font font, Color color, int vJust, int hJust)
	{
		fClassTypeID = 3;
		Init(location, vJust, hJust, false, Color.white, 1, false, Color.white, 0);

		fTheText = text;
		fTheFont = font;
		fTheColor = color;
	}

	/*
	 * The constructor loads the text object from the TabFile, reading keyword/value pairs
	 * until the ENDTEXT keyword.
	 */
	public TemplateText(TabFile templateFile) throws IOException
	{
		String keyWord;

		int vJust = 4;
		int hJust = 1;

		Rectangle textLocation = null;
		int rotation = 0;

		fClassTypeID = 3;

		while( true )
		{
			keyWord = templateFile.GetString();
			//
			//If the keyword is ENDTEXT then stop reading.
			//
			if( keyWord.equalsIgnoreCase("ENDTEXT") )
			{
				break;
			}

			//
			//If the keyword is TEXT Make the text the associated value.
			//
			else if( keyWord.equalsIgnoreCase("TEXT") )
			{
				fTheText = templateFile.GetString();
			}

			//
			//If the keyword is FONT then make the Font of the Text the associated value.
			//
			else if( keyWord.equalsIgnoreCase("FONT") )
			{
				fTheFont = templateFile.GetFont();
			}

			//
			//If the keyword is COLOR then make the COLOR value the associated value.
			//
			else if( keyWord.equalsIgnoreCase("COLOR") )
			{
				fTheColor = templateFile.GetColor();
			}

			//
			//If the keyword is TEXTBOX then make the textbox flag the associated value.
			//
			else if( keyWord.equalsIgnoreCase("TEXTBOX") )
			{
				fBox = templateFile.GetBoolean();
			}

			else if( keyWord.equalsIgnoreCase("LOCATION") )
			{
				textLocation = templateFile.GetRect();
			}
			else if( keyWord.equalsIgnoreCase("VJUST") )
			{
				vJust = templateFile.GetInt();
			}
			else if( keyWord.equalsIgnoreCase("HJUST") )
			{
				hJust = templateFile.GetInt();
			}

		}

		// Init runs only after ENDTEXT, so LOCATION, VJUST and HJUST take effect in any order.
		// Frame and background are always reset to the same fixed values, whatever the file holds.
		Init(textLocation, vJust, hJust, false, Color.white, 1, false, Color.white, 0);
	}

	public void Export(TabFileExporter templateFile) throws IOException
	{

		// The keyword pairs below are the ones the TabFile constructor reads, and the block must
		// close with ENDTEXT or that constructor keeps reading.
		templateFile.WriteStringEOL("TEXT");

		templateFile.WriteStringTab("TEXT");
		templateFile.WriteStringEOL(fTheText);

		templateFile.WriteStringTab("FONT");
		templateFile.WriteFont(fTheFont);
		templateFile.WriteEOL();

		templateFile.WriteStringTab("COLOR");
		templateFile.WriteColor(fTheColor);
		templateFile.WriteEOL();

		templateFile.WriteStringTab("TEXTBOX");
		templateFile.WriteStringEOL(String.valueOf(fBox));

		templateFile.WriteStringTab("LOCATION");
		templateFile.WriteRect(fLocation);
		templateFile.WriteEOL();

		templateFile.WriteStringTab("VJUST");
		templateFile.WriteInt(fvJust);
		templateFile.WriteEOL();

		templateFile.WriteStringTab("HJUST");
		templateFile.WriteInt(fhJust);
		templateFile.WriteEOL();

		templateFile.WriteStringEOL("ENDTEXT");
	}

	public Object clone()
	{
		try
		{
			// super.clone copies fields shallowly. Font and colour are replaced by fresh copies,
			// so the clone shares neither object with this text.
			TemplateText obj = (TemplateText) super.clone();

			obj.fTheText = fTheText;
			obj.fTheFont = GetFont();
			obj.fTheColor = GetColor();

			return obj;
		}
		catch( Exception e )
		{
			Debug.debug(e);
		}

		// Only reached when cloning throws, after it has been logged; callers get null.
		return null;
	}

	public String GetText()
	{
		return fTheText;
	}

	public Font GetFont()
	{
		// Only name, style and size are carried over, so any other attributes of the stored font
		// are dropped.
		return new Font(fTheFont.getName(), fTheFont.getStyle(), fTheFont.getSize());
	}

	public Color GetColor()
	{
		// Only RGB is copied, so the returned colour is always fully opaque.
		return new Color(fTheColor.getRed(), fTheColor.getGreen(), fTheColor.getBlue());
	}

	public void SetText(String theText)
	{
		fTheText = theText;
	}

	public void SetFont(Font theFont)
	{
		fTheFont = theFont;
		// Also changes the default used by every later no-argument TemplateText.
		fDefaultFont = GetFont();

	}

	public void SetColor(Color theColor)
	{
		fTheColor = theColor;
		fDefaultColor = GetColor();
	}

	public void Save(CalDataOutputStream stream, TemplateCommands theTemplate) throws IOException
	{
		// The field order here must match Read exactly.
		super.Save(stream, theTemplate);

		stream.writeUTF(fTheText);
		stream.writeFont(fTheFont);
		stream.writeColor(fTheColor);
		stream.writeBoolean(fBox);
	}

	public void Read(CalDataInputStream stream, int version) throws IOException
	{
		switch( version )
		{
		// Every version reads the same layout after the superclass data.
		default:
			super.Read(stream, version);
			fTheText = stream.readUTF();
			fTheFont = stream.readFont();
			fTheColor = stream.readColor();
			fBox = stream.readBoolean();
		}
	}

	public Drawabale BuildVisual(DrawingPane theCanvas, TemplateCommands theTemplate)
	{
		// Only the drawn copy goes through FinilizeText; fTheText keeps the template form.
		String finalText = theTemplate.FinilizeText(fTheText);
		return new SyncText(finalText, fTheFont, fTheColor, fLocation, fvJust, fhJust, theCanvas, fFrame, fFrameWidth, fFrameCorner,
				fFrameColor, fBackground, fBgColor, GetRotationInfo(), this);

	}

	public Object GetClipBoardRepresentation()
	{
		return fTheText;
	}

}
