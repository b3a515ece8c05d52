/*
 * Runs a card-editing window. It adds card-edge and card-size/rotate menu items, and a toolbar of
 * side buttons that switch between card faces. Drawing, printing, opening and saving all go to one
 * CardsCanvas held in fCardsView. initComponents must run first, because it creates the sideButton
 * array that BuildSideButtons and SwitchCardSide index. Most actions end in ThingsChanged, which
 * refreshes the canvas and repaints the frame. getXML and getMetaData describe the print job using
 * the canvas template's page type and product name.
 */
package com.bridevik.calendar;

import Calendar.Alert;

import com.dordefen.shared.storage.MyFileFilter;
import com.bridevik.calendar.misc.CardsTemplate;
import com.bridevik.calendar.misc.Page;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.border.BevelBorder;

public class CardsFrame extends WindowFrame implements Runnable,BaseWindow,CommandHandler
{
	public String getType_2(){return "cld";}
	
	CardsCanvas fCardsView=new CardsCanvas();
	
    /** Creates a new cards frame **/
    public CardsFrame(Environment env)
    {
				super(env);	
				// GetFileFilter, getFilePostfix and accept all read this postfix.
				fFilePosix="cld";
    }
    
    
    /** Builds the card menus and the card view.
	 */
  public void initComponents(Application theApplication,int cType) throws Exception
  {
		// The base setup runs first; the items below extend its menus.
		super.initComponents(theApplication);


		jMenuFile.add(WindowFrame.newJSeparator());

		jMenuEditShowHide=WindowFrame.newJMenu("Show/Hide");
		jMenuEdit.add(jMenuEditShowHide);


		jMenuEditShowHideShowPageEdgeArea=newJMenuItem("Hide Card Edge Borders","Show the card edge areas borders. Text should not be placed beyond the edge areas",new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {jMenuEditShowHideShowPageEdgeAreaActionPerformed(e);}});
		jMenuEditShowHide.add(jMenuEditShowHideShowPageEdgeArea);

		jMenuEditShowHideHelpEdge=newJMenuItem("Help About Card Edge","Help",new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {jMenuEditShowHideHelpEdgeActionPerformed(e);}});
		jMenuEditShowHide.add(jMenuEditShowHideHelpEdge);

///////Personal
	  jMenuPersonalCardSizeType=newJMenuItem("Change Card","Chane the card size and typed",new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {jMenuPersonalCardSizeTypeActionPerformed(e);}});
	  // Indexes 0 and 1 put these two items at the head of the Personal menu.
	  jMenuPersonal.add(jMenuPersonalCardSizeType,0);

	  jMenuPersonalRotate=newJMenuItem("Rotate Card","Rotate the card",new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {jMenuPersonalRotateActionPerformed(e);}});
	  jMenuPersonal.add(jMenuPersonalRotate,1);

		// All three slots start null; BuildSideButtons skips null slots when removing old buttons,
		// and SwitchCardSide skips them when setting borders.
		sideButton=new JButton[3];
		for (int i=0;i<3;i++)
		{
			sideButton[i]=null;
		}


	  // The canvas learns its frame and the requested card type before the frame reports its setup
	  // as complete.
	  fCardsView.initCards(this,cType);
	  fCardsView.setVisible(true);
	  fCardsView.setLocation(new Point(0,0));

	  initComponentsCompleted();
  }



	public Desktop CreateDesktop()
	{
		// The desktop wraps the same canvas that getDrawingPane returns.
		return new CardsDesktop(this,getDrawingPane());
	}


	/**
	 * For cards, the month menu hook builds the side buttons instead.
	 */
	public void BuildMonthMenu()
	{
		BuildSideButtons();
	}


JMenu jMenuEditShowHide;
JMenuItem jMenuEditShowHideShowPageEdgeArea;
JMenuItem jMenuEditShowHideHelpEdge;

JMenuItem  jMenuPersonalRotate;
JMenuItem  jMenuPersonalCardSizeType;

public void jMenuEditShowHideShowPageEdgeAreaActionPerformed(ActionEvent e)
{
	// ToggleShowEdgeMode returns the new mode; true means the edges are now shown, so the item
	// offers to hide them.
	jMenuEditShowHideShowPageEdgeArea.setText(fCardsView.ToggleShowEdgeMode()?"Hide Card Edge Borders":"Show Card Edge Borders");
  repaint();
}

public void jMenuEditShowHideHelpEdgeActionPerformed(ActionEvent e)
{
	String s="Card cutting is not a precise process.\nFor better results, avoid having text near\nthe card edges. Visual elements, such as\ntext, graphics, or images, should be at least\n1/4\"-1/3\" from the card edge.\n\n"+
"When you want an image or background to fill\nthe card area completely, make it 1/8\"-1/4\"\nbigger on all sides from the card area, \nthe image will \"bleed\" over the card edge.\n\n";
	JOptionPane.showMessageDialog(
					this,
					s
	 );
}

JButton[] sideButton;

	public void BuildSideButtons()
	{
	  // Old buttons are taken off the toolbar first, so repeated rebuilds don't stack duplicates.
	  for (int i=0;i<3;i++)
	  {
			if (sideButton[i]!=null)
			{
				jToolBar1.remove(sideButton[i]);
			}
	  }
		int sides=getDrawingPane().GetTemplate().GetTemplateDocType();
		// Only the magnitude counts: -2 and 2 both give two sides (Front/Back), and any other
		// value gives three (Front/Card Inside/Back).
		sides=Math.abs(sides);
		int pageIndex=0;
		if (sides==2)
		{
			sideButton[0]=newJButton("Front","Display the front of the card",new Dimension(60,24),new MouseAdapter(){public void mouseReleased(MouseEvent e){SwitchCardSide(0);}});
			sideButton[0].setLocation(new Point(217,4));
			jToolBar1.add(sideButton[0]);
	
			sideButton[1]=newJButton("Back","Display the back of the card",new Dimension(60,24),new MouseAdapter(){public void mouseReleased(MouseEvent e){SwitchCardSide(1);}});
			sideButton[1].setLocation(new Point(280,4));
			jToolBar1.add(sideButton[1]);
	
			// Clearing the third slot stops the next rebuild and SwitchCardSide from touching a
			// button left over from a three-sided layout.
			sideButton[2]=null;
			// Page index clamped to 0..1, e.g. 0 gives 0, 1 gives 1, 5 gives 1.
			pageIndex=Math.max(0,Math.min(GetCurrentPage().GetPageIndex(),1));
		}
		else
		{
			sideButton[0]=newJButton("Front","Display the front of the card",new Dimension(60,24),new MouseAdapter(){public void mouseReleased(MouseEvent e){SwitchCardSide(0);}});
			sideButton[0].setLocation(new Point(217,4));
			jToolBar1.add(sideButton[0]);
	
			sideButton[1]=newJButton("Card Inside","Display the inside of the card",new Dimension(75,24),new MouseAdapter(){public void mouseReleased(MouseEvent e){SwitchCardSide(1);}});
			sideButton[1].setLocation(new Point(280,4));
			jToolBar1.add(sideButton[1]);
	
			sideButton[2]=newJButton("Back","Display the back of the card",new Dimension(60,24),new MouseAdapter(){public void mouseReleased(MouseEvent e){SwitchCardSide(2);}});
			sideButton[2].setLocation(new Point(358,4));
			jToolBar1.add(sideButton[2]);
	
			// Clamped to 0..2, e.g. page index 4 gives 2 and -1 gives 0, so the lookup below stays
			// inside the filled slots.
			pageIndex=Math.max(0,Math.min(GetCurrentPage().GetPageIndex(),2));
		}
	  
		// The lowered bevel marks the side now shown.
		sideButton[pageIndex].setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	}



public void dispose()
{
	// The canvas is cleaned up before the reference is dropped; after this, getDrawingPane and
	// GetCurrentPage return or use null.
	fCardsView.CleanUp();
	fCardsView=null;
	super.dispose();
}


public DrawingPane getDrawingPane()
{
	return fCardsView;
}


/**
 * The same canvas serves as both the drawing pane and the print handler.
 */
public PrintingView getPrintHandlerPane()
{
	return fCardsView;
}

public Page GetCurrentPage()
{
	return fCardsView.GetCurrentPage();
}


public int getFrameType()
{
	return 2;
}

public void PrevButtonMouseReleased(MouseEvent e)
{
	if (BlockAllActions())return;
}


public void NextButtonMouseReleased(MouseEvent e)
{
	if (BlockAllActions())return;
}

static public MyFileFilter GetFileFilter()
{
	return new MyFileFilter(fFilePosix,"Card File");
}

public MyFileFilter GetMyFileFilter()
{
	return GetFileFilter();
}

public String getFilePostfix()
{
	return fFilePosix;
}


public File ActualSave(File fileName)
{
	return fCardsView.Save(fileName);
}


public int getAppType()
{
	return 1;
}

public void UpdateMenus()
{
	super.UpdateMenus();
}

public void ThingsChanged()
{
	super.ThingsChanged();
  fCardsView.ThingsChanged();
  repaint(); // the side buttons and the card's fold outline lie outside the canvas
  requestFocus();
}


public File OpenFromFile(File path)
{
	// The file the canvas reports as opened becomes the frame's current file.
	fFile=fCardsView.Open(path);
	return fFile;
}

public boolean accept(File dir, String name)
{
	// Matches by ending only, e.g. "invite.cld" is accepted.
	return name.endsWith(getFilePostfix());
}


public void jMenuFilePageSetupActionPerformed(ActionEvent e)
{
  // the dialog opens on the printer sheet that SetPageFormat stores, not on the card's own size
  CardsTemplate template = (CardsTemplate) getDrawingPane().GetTemplate();
  template.SetPageFormat(fPrintJob.pageDialog(template.GetLocalPageFormat()));
  // Refreshes the canvas and frame with the new print format.
  ThingsChanged();
}


public String getJobPrefix()
{
	 return "Cards";
}

public int getJobTypeID()
{
	return 7;
}




public PageFormat getPageFormat(boolean doImposition)
{
	return fPrintingView.GetTemplate().GetPageFormat();
}


public boolean drawMarksInProof()
{
	return true;
}

	public String getXML()
	{
		// Builds a fixed preferences record. The page type and product name come from the canvas
		// template, the coupon ID comes from the application's partner ID, and the other values
		// are constants.
		return new StringBuffer()
		.append("<Preferences>")
		.append("<Price Type=\"String\">")	     				.append(0)												.append("</Price>")
		.append("<PagesInJob Type=\"Integer\">")     	.append(24)												.append("</PagesInJob>")
		.append("<AppID Type=\"Integer\">")     				.append(1)	.append("</AppID>")
		.append("<PageType Type=\"String\">")     		.append(fCardsView.GetTemplate().GetPageTypeCode())			.append("</PageType>")
		.append("<CouponID Type=\"String\">")    .append(fApplication.GetPartnerID())											.append("</CouponID>")
		.append("<PrintType Type=\"String\">")	     .append("Cards")							.append("</PrintType>")
		.append("<AppVersion Type=\"Integer\">")  .append(Utils.Num2String(301)).append("</AppVersion>")
		.append("<ProductName Type=\"String\">")	     .append(fCardsView.GetTemplate().GetProductName())								.append(" </ProductName>")
		.append("</Preferences>")
		.toString()
		;
	}

public Map getMetaData()
{
	// Starts from the base metadata and overwrites or adds four keys that match the values in
	// getXML.
	Map metadata=super.getMetaData();
	metadata.put("PagesInJob",new Integer(24));
	metadata.put("PageType",fCardsView.GetTemplate().GetPageTypeCode());
	metadata.put("PrintType","Cards");
	metadata.put("ProductName",fCardsView.GetTemplate().GetProductName());
	return metadata;
}

public void SwitchCardSide(int side)
{
	// A blocked action leaves the borders and the page unchanged.
	if (BlockAllActions())return ;
  
	for (int i=0;i<3;i++)
  {
  	if (sideButton[i]!=null)
  	{
  		// Only the button whose index equals side is lowered; the others are raised. E.g. side 1
  		// lowers Back (two-sided) or Card Inside (three-sided).
  		sideButton[i].setBorder(BorderFactory.createBevelBorder(side==i?BevelBorder.LOWERED:BevelBorder.RAISED));
  	}
  }
																				
	// The side number is used directly as the canvas page index, then the frame is refreshed.
	fCardsView.GoToPage(side);
	ThingsChanged();
}



public String getProductName()
{
	return "Cards";
}

public boolean canPrint()
{
	boolean result=getDrawingPane().GetTemplate().CanPrintAtBrideVik();
	if (!result)
	{
		// When the template cannot be printed, an alert lists the supported sizes and false is
		// returned.
		new Alert(this,"Northfield Press print services can print 4\" x 5.5\", 5\" x 7\", \nand 4\" x 8\" cards.\n\nPlease convert to one of the supported formats and try again");
	}
	return result;
}



public void jMenuPersonalRotateActionPerformed(ActionEvent e)
{
	getDrawingPane().GetTemplate().RotatePage();
	// Refreshes the canvas and frame so the rotated page is redrawn.
	ThingsChanged();
}

public void jMenuPersonalCardSizeTypeActionPerformed(ActionEvent e)
{
	if (BlockAllActions())return;
	// The size and type change itself is handled inside the canvas.
	fCardsView.PrefChanged();
}


}
