/*
 * Reads tab-, carriage-return- or newline-separated text tokens from a file and turns them into
 * ints, booleans, rectangles, colors, fonts and dimensions. Every typed reader is built on
 * GetString, so each value uses up one or more tokens in file order.
 */
package com.bridevik.calendar.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TabFile extends FileInputStream {
  byte fDel = '\t';
  byte[] fTemp = new byte[2048];
  
  public TabFile(String fileName) throws FileNotFoundException {
     super(fileName);
  }
  public TabFile(File fileName) throws FileNotFoundException {
     super(fileName);
  }
  /**
   * The result of read() is cut to a byte, and -1 marks the end of the file.
   */
  public byte GetByte() throws IOException {
     return new Integer(read()).byteValue();
     }
  public boolean eof(byte b) { return (b == -1); }

  public boolean Stop(byte b) {
    return ( (b == '\t')||(b == '\r')||(b == '\n') );
  }

  /**
   * Skips leading delimiters, then collects bytes into fTemp until the next delimiter or the end
   * of the file, so runs of delimiters never give empty tokens. At the end of the file it returns
   * an empty string, and the bytes are decoded with the platform default charset.
   */
  public String GetString() throws IOException {
    byte aChar;
    int t=0;
    aChar = GetByte();
    while ((Stop(aChar))&&(!eof(aChar)) ) aChar = GetByte();

    while ((!Stop(aChar))&&(!eof(aChar)) ) {
      fTemp[t++] = aChar;
      aChar = GetByte();
    }
    return new String(fTemp,0,t);
  }

  public int GetInt() throws IOException {
    String s=GetString();
    // An empty token, as at the end of the file, reads as -1.
    if (s.length()==0) return -1;
    else return new Integer(s).intValue();
  }

  public void SkipVar() throws IOException {
    GetString();
  }

  public Rectangle GetRect() throws IOException {
    // Java evaluates arguments left to right, so four tokens are read as x, y, width and height in
    // that order.
    return new Rectangle(GetInt(), GetInt(), GetInt(), GetInt());
  }

  public Color GetColor() throws IOException {
    return new Color(GetInt(), GetInt(), GetInt());
  }
  
  public boolean GetBoolean() throws IOException {
  	return GetString().equalsIgnoreCase("true");
  }

  /**
   * Reads name, style and size tokens, and any style other than ITALIC or BOLD (case ignored)
   * gives a plain font.
   */
  public Font GetFont() throws IOException {
    String name=GetString();
    String mode=GetString();
    int size=GetInt();
    int m;
    if (mode.equalsIgnoreCase("ITALIC")) {
      m=Font.ITALIC;
    } else if (mode.equalsIgnoreCase("BOLD")) {
      m=Font.BOLD;
    } else {
      m=Font.PLAIN;
    }
    return new Font(name,m,size);
  }
  
  public Dimension GetDimension() throws IOException {
  	return new Dimension(GetInt(), GetInt());
  }
  
}
