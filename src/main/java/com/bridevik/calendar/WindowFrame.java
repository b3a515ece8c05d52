/*
 * Builds the shared editor window for calendar and card projects and routes its menu and toolbar
 * actions. initComponents must run before any other method, because it creates the menus, the
 * absolutely positioned toolbar and the scroll pane that every handler and UpdateMenus use. Most
 * handlers forward to the drawing pane's current page, to the application object or to base-frame
 * operations. Toolbar buttons mostly reuse the menu handlers and pass a null event. UpdateMenus
 * and SetUndoMenu read the zoom scale, grid flags, selection, clipboard and last command to set
 * check marks and enabled states. A global key dispatcher sends key presses to the selected object
 * until dispose removes it.
 */
package com.bridevik.calendar;

import Calendar.ColorManagment;
import Calendar.FontChangeDialog;
import Calendar.GridDialog;
import Calendar.PrinterOptionsDialog;

import com.bridevik.calendar.ui.SmallSyncMonth;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.ui.SyncText;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.UserPrefs;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

public abstract class WindowFrame extends BaseFrame implements Runnable, BaseWindow, CommandHandler
{
	JScrollPane jScrollPane1;

	JMenuBar jMenuBar1;

	JMenu jMenuFile;

	JMenu jMenuFileNew;

	JMenuItem jMenuFileNewCalendar;

	JMenuItem jMenuFileNewCards;

	JMenuItem jMenuFileOpen;

	JMenuItem jMenuFileClose;

	JMenuItem jMenuFileSave;

	JMenuItem jMenuFileSaveAs;

	JMenuItem jMenuFilePageSetup;

	JMenuItem jMenuFilePrint;

	JMenuItem jMenuFileSendToPrint;

	JMenuItem jMenuFileExportasPDF;

	JMenuItem jMenuFileExportasJPEG;

	JMenuItem jMenuFileExit;

	JMenu jMenuEdit;

	JMenuItem jMenuEditUndo;

	JMenuItem jMenuEditCut;

	JMenuItem jMenuEditCopy;

	JMenuItem jMenuEditPaste;

	JMenuItem jMenuEditDelete;

	JMenuItem jMenuEditDuplicate;

	JMenuItem jMenuEditGlobalFontChange;

	JMenu jMenuEditZoom = new JMenu();

	JMenuItem jMenuEditZoom125;

	JMenuItem jMenuEditZoom25;

	JMenuItem jMenuEditZoom50;

	JMenuItem jMenuEditZoom75;

	JMenuItem jMenuEditZoom100;

	/**
	 * Holds the 125% zoom item; jMenuEditZoom125 is the 12.5% item, so the two names differ only
	 * by the trailing 1.
	 */
	JMenuItem jMenuEditZoom1251;

	JMenuItem jMenuEditZoom150;

	JMenuItem jMenuEditZoom200;

	JMenuItem jMenuEditZoom300;

	JMenuItem jMenuEditZoom400;

	JMenu jMenuEditLayout;

	JMenuItem jMenuEditLayoutBringForward;

	JMenuItem jMenuEditLayoutBringToFront;

	JMenuItem jMenuEditLayoutSendBackward;

	JMenuItem jMenuEditLayoutSendToBack;

	JMenu jMenuEditGrid;

	JMenuItem jMenuEditDefineGrid;

	JMenuItem jMenuEditGridShowGrid;

	JMenuItem jMenuEditGridSnaptoGrid;

	JMenuItem jMenuEditColorOptions;

	JMenuItem jMenuEditPrinterOptions;

	JMenu jMenuPersonal;

	JMenuItem jMenuPersonalObjectSettings;

	JMenu jMenuPersonaliNSERT;

	JMenuItem jMenuPersonaliNSERTPicture;

	JMenuItem jMenuPersonaliNSERTText;

	JMenuItem jMenuPersonaliNSERTGraphics;

	JMenuItem jMenuPersonalInsertClipArt;

	JMenuItem jMenuPersonalLoadPicture;

	JMenuItem jMenuPersonalResizePictureToFill;

	JMenuItem jMenuPersonalCropPicture;

	JMenuItem jMenuPersonalFadePicture;

	JMenuItem jMenuPersonalChangeText;

	JMenuItem jMenuPersonalChangeMiniMonth;

	JMenuItem jMenuPersonalPreflight;

	JMenu jMenuHelp;

	JMenuItem jMenuHelpCalendarProDocumentation;

	JMenuItem jMenuHelpOnlineFAQ;

	JMenuItem jMenuHelpSeeLatestVersion;

	JMenuItem jMenuHelpBuyFullVersionNow;

	JMenuItem jMenuHelpWebUploadPackage;

	JMenuItem jMenuPersonalAboutPersonalCalendar;

	JToolBar jToolBar1;

	JButton ZoomInButton;

	JButton ZoomOutButton;

	JButton NewButton;

	JButton SaveButton;

	JButton PrintButton;

	JButton OpenButton;

	JButton UndoButton;

	/**
	 * The arrow, text, image and graphics buttons act as one group: CursorButtonClicled lowers the
	 * chosen one, raises the other three and records the matching state constant.
	 */
	JButton ArrowCursorButton;

	JButton TextCursotButton;

	JButton ImageCursotButton;

	JButton GraphicsCursotButton;

	JButton SendToBrideVikButton;

	/**
	 * Values of fCursorStateType, set in CursorButtonClicled: the arrow button gives 0, text gives
	 * 1, image gives 2 and graphics gives 3.
	 */
	public final static int kDragTypeState = 0;
	public final static int kAddTextTypeState = 1;
	public final static int kAddPictureTypeState = 2;
	public final static int kAddShapeTypeState = 3;

	/**
	 * Starts as the arrow cursor and is replaced by a new Cursor each time a cursor button is
	 * chosen; other code reads it through getDeafultCursor.
	 */
	Cursor fDefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Starts in drag mode to match the initial arrow cursor; image and graphics share the
	 * crosshair cursor, so only this field tells them apart.
	 */
	int fCursorStateType = kDragTypeState;

	/**
	 * Kept so dispose can unregister the same dispatcher object from the global
	 * KeyboardFocusManager.
	 */
	private KeyEventDispatcher fKeyEventDispatcher;

	/**
	 * Only passes env up; no Swing component exists until initComponents runs.
	 */
	public WindowFrame(Environment env)
	{
		super(env);
	}

	/**
	 * Initialize components.
	 * 
	 * @throws Exception
	 */
	@Override
	public void initComponents(Application theApplication) throws Exception
	{
		// Paths are plain relative file names, so they resolve against the process working
		// directory; Toolkit loads the pixels lazily, when the icon is first drawn.
		Image zoomInDisabledImage = getToolkit().getImage(
				"resource/zoom_in_dis.gif");
		Image zoomInImage = getToolkit().getImage("resource/zoom_in.gif");

		Image zoomOutDisabledImage = getToolkit().getImage(
				"resource/zoom_out_dis.gif");
		Image zoomOutImage = getToolkit().getImage("resource/zoom_out.gif");

		Image newDisabledImage = getToolkit().getImage("resource/new_dis.gif");
		Image newImage = getToolkit().getImage("resource/new.gif");

		Image saveDisabledImage = getToolkit()
				.getImage("resource/save_dis.gif");
		Image saveImage = getToolkit().getImage("resource/save.gif");

		Image printImage = getToolkit().getImage("resource/Print.gif");

		Image openDisabledImage = getToolkit().getImage("resource/open_dis.gif");
		Image openImage = getToolkit().getImage("resource/open.gif");

		Image undoDisabledImage = getToolkit().getImage("resource/Undo-dis.gif");
		Image undoImage = getToolkit().getImage("resource/Undo.gif");

		// The content pane uses a null layout, so the pane's location and size here are final
		// until a resize; y = 36 places it just under the 32-pixel-high toolbar.
		jScrollPane1 = new JScrollPane();
		jScrollPane1.setAutoscrolls(true);
		jScrollPane1.setBackground(new java.awt.Color(230, 230, 230));
		jScrollPane1.setDoubleBuffered(true);
		jScrollPane1.setEnabled(false);
		jScrollPane1
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setLocation(new java.awt.Point(0, 36));
		jScrollPane1.setOpaque(false);
		jScrollPane1.setSize(new java.awt.Dimension(650, 470));
		jScrollPane1
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setVisible(true);
		getContentPane().add(jScrollPane1);
		jMenuBar1 = new JMenuBar();
		configure(jMenuBar1);
		jMenuBar1.setVisible(true);
		jMenuFile = newJMenu("File");
		jMenuBar1.add(jMenuFile);
		jMenuFileNew = newJMenu("New...");
		jMenuFile.add(jMenuFileNew);
		// The two New items pass fixed frame types, while the toolbar New button passes
		// getFrameType, so the button always opens a project of this window's own kind.
		jMenuFileNewCalendar = newJMenuItem("New Calendar Project...",
				"Open a new calendar", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileNewActionPerformed(BaseFrame.kCalendarFrame);
					}
				});

		jMenuFileNew.add(jMenuFileNewCalendar);
		jMenuFileNewCards = newJMenuItem("New Cards Project...",
				"Open a new cards projet", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileNewActionPerformed(BaseFrame.kCardsFrame);
					}
				});

		jMenuFileNew.add(jMenuFileNewCards);
		jMenuFile.add(newJSeparator());
		// Captured as final so the anonymous listener can pass this window to the Open handler;
		// the toolbar Open path passes null instead.
		final Component frame = this;
		jMenuFileOpen = newJMenuItem("Open...", "Open an exisitng calendar",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileOpenActionPerformed(frame);
					}
				});

		jMenuFile.add(jMenuFileOpen);
		jMenuFileClose = newJMenuItem("Close", "Close", new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				jMenuFileCloseActionPerformed(actionEvent);
			}
		});

		jMenuFile.add(jMenuFileClose);
		jMenuFile.add(newJSeparator());
		jMenuFileSave = newJMenuItem("Save", "Save the current calendar",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileSaveActionPerformed(actionEvent);
					}
				});

		jMenuFile.add(jMenuFileSave);
		jMenuFileSaveAs = newJMenuItem("Save As...",
				"Save the calendar as a new file", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileSaveAsActionPerformed(actionEvent);
					}
				});

		jMenuFile.add(jMenuFileSaveAs);
		jMenuFile.add(newJSeparator());
		jMenuFilePageSetup = newJMenuItem("Page Setup...", "Page Setup",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFilePageSetupActionPerformed(actionEvent);
					}
				});

		jMenuFile.add(jMenuFilePageSetup);
		jMenuFilePrint = newJMenuItem("Print Locally ...",
				"Print on your local printer", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFilePrintActionPerformed(actionEvent);
					}
				});

		jMenuFile.add(jMenuFilePrint);
		jMenuFileSendToPrint = newJMenuItem(
				"Send to Print at Acme Print...",
				"Send your calendar for professional high-quality printing",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileSendToPrintActionPerformed(actionEvent);
					}
				});
		jMenuFile.add(jMenuFileSendToPrint);

		// Export Sub Menu
		JMenu jMenuFileExport = newJMenu("Export");
		jMenuFile.add(jMenuFileExport);
		jMenuFileExportasPDF = newJMenuItem("Export as PDF...",
				"Export as s PDF file", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileExportasPDFActionPerformed(actionEvent);
					}
				});
		jMenuFileExport.add(jMenuFileExportasPDF);
		jMenuFileExportasJPEG = newJMenuItem("Export as JPEG Files...",
				"Export as s JPEG file", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuFileExportasJPEGSActionPerformed(actionEvent);
					}
				});
		jMenuFileExport.add(jMenuFileExportasJPEG);

		// Although its field is named for the Personalize menu, the Preflight item is added to the
		// File menu, after the Export submenu.
		jMenuPersonalPreflight = newJMenuItem("Preflight...",
				"Check your document before sending it to print",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalPreflighttActionPerformed(actionEvent);
					}
				});

		jMenuFile.add(jMenuPersonalPreflight);
		// Kept in a local variable so initComponents can later remove this separator together with
		// Exit when the port hides Exit.
		JSeparator jMenuFileSeparator4 = newJSeparator();

		jMenuFile.add(jMenuFileSeparator4);
		jMenuFileExit = newJMenuItem("Exit", "Exit", new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				jMenuFileExitActionPerformed(actionEvent);
			}
		});

		jMenuFile.add(jMenuFileExit);
		jMenuEdit = newJMenu("Edit");
		jMenuBar1.add(jMenuEdit);
		jMenuEditUndo = newJMenuItem("Undo...", "Undo the last command",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditUndoActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditUndo);
		jMenuEdit.add(newJSeparator());
		jMenuEditCut = newJMenuItem("Cut", "Cut selection", new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				jMenuEditCutActionPerformed(actionEvent);
			}
		});

		jMenuEdit.add(jMenuEditCut);
		jMenuEditCopy = newJMenuItem("Copy", "Copy selection",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditCopyActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditCopy);
		jMenuEditPaste = newJMenuItem("Paste", "Paste clipboard",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditPasteActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditPaste);
		jMenuEditDelete = newJMenuItem("Delete", "Delete selection",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditDeleteActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditDelete);
		jMenuEditDuplicate = newJMenuItem("Duplicate", "Duplicate selection",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditDuplicateActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditDuplicate);
		jMenuEdit.add(newJSeparator());
		jMenuEditGlobalFontChange = newJMenuItem("Global Font Change",
				"Font change in multiple items", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditGlobalFontChangeActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditGlobalFontChange);
		jMenuEdit.add(newJSeparator());
		jMenuEditZoom = newJMenu("Zoom");
		jMenuEdit.add(jMenuEditZoom);
		// Zoom entries are check-box items; UpdateMenus recomputes every mark from the pane's
		// exact scale, so after it runs only the item equal to the current scale stays checked.
		jMenuEditZoom125 = newJCheckBoxMenuItem("12.5%", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						SetScale(0.125);
					}
				});

		jMenuEditZoom.add(jMenuEditZoom125);
		jMenuEditZoom25 = newJCheckBoxMenuItem("25%", null, new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				SetScale(0.25);
			}
		});

		jMenuEditZoom.add(jMenuEditZoom25);
		jMenuEditZoom50 = newJCheckBoxMenuItem("50%", null, new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				SetScale(0.5);
			}
		});

		jMenuEditZoom.add(jMenuEditZoom50);
		jMenuEditZoom75 = newJCheckBoxMenuItem("75%", null, new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				SetScale(0.75);
			}
		});

		jMenuEditZoom.add(jMenuEditZoom75);
		jMenuEditZoom100 = newJCheckBoxMenuItem("100%", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						SetScale(1.0);
					}
				});

		jMenuEditZoom.add(jMenuEditZoom100);
		jMenuEditZoom1251 = newJCheckBoxMenuItem("125%", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						SetScale(1.25);
					}
				});

		jMenuEditZoom.add(jMenuEditZoom1251);
		jMenuEditZoom150 = newJCheckBoxMenuItem("150%", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						SetScale(1.5);
					}
				});

		jMenuEditZoom.add(jMenuEditZoom150);
		jMenuEditZoom200 = newJCheckBoxMenuItem("200%", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						SetScale(2.0);
					}
				});

		jMenuEditZoom.add(jMenuEditZoom200);
		jMenuEditZoom300 = newJCheckBoxMenuItem("300%", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						SetScale(3.0);
					}
				});

		jMenuEditZoom.add(jMenuEditZoom300);
		jMenuEditZoom400 = newJCheckBoxMenuItem("400%", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						SetScale(4.0);
					}
				});

		jMenuEditZoom.add(jMenuEditZoom400);
		// Layout items map to BringActionPerformed codes 1 to 4, and UpdateMenus enables them from
		// the selection's top or bottom position.
		jMenuEditLayout = newJMenu("Layout");
		jMenuEdit.add(jMenuEditLayout);
		jMenuEditLayoutBringForward = newJMenuItem("Bring Forward", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditLayoutBringForwardActionPerformed(actionEvent);
					}
				});

		jMenuEditLayout.add(jMenuEditLayoutBringForward);
		jMenuEditLayoutBringToFront = newJMenuItem("Bring To Front", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditLayoutBringToFrontActionPerformed(actionEvent);
					}
				});

		jMenuEditLayout.add(jMenuEditLayoutBringToFront);
		jMenuEditLayoutSendBackward = newJMenuItem("Send Backward", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditLayoutSendBackwardActionPerformed(actionEvent);
					}
				});

		jMenuEditLayout.add(jMenuEditLayoutSendBackward);
		jMenuEditLayoutSendToBack = newJMenuItem("Send To Back", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditLayoutSendToBackActionPerformed(actionEvent);
					}
				});

		jMenuEditLayout.add(jMenuEditLayoutSendToBack);
		jMenuEditGrid = newJMenu("Grid");
		jMenuEdit.add(jMenuEditGrid);
		jMenuEditDefineGrid = newJMenuItem("Define Grid",
				"Define grid units and options", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditDefineGridActionPerformed(actionEvent);
					}
				});

		jMenuEditGrid.add(jMenuEditDefineGrid);
		// Show Grid and Snap to Grid toggle static GridDialog flags, so their state is shared by
		// every window, not held per frame.
		jMenuEditGridShowGrid = newJCheckBoxMenuItem("Show Grid",
				"Toggle grid state", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditGridShowGridActionPerformed(actionEvent);
					}
				});

		jMenuEditGrid.add(jMenuEditGridShowGrid);
		jMenuEditGridSnaptoGrid = newJCheckBoxMenuItem("Snap to Grid",
				"Toggle snap to grid state", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditGridSnaptoGridActionPerformed(actionEvent);
					}
				});

		jMenuEditGrid.add(jMenuEditGridSnaptoGrid);
		jMenuEdit.add(newJSeparator());

		jMenuEditPrinterOptions = newJMenuItem("Printer Options", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditPrinterOptionsActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditPrinterOptions);
		jMenuEditColorOptions = newJMenuItem("Color Options", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuEditColorOptionsActionPerformed(actionEvent);
					}
				});

		jMenuEdit.add(jMenuEditColorOptions);
		jMenuPersonal = newJMenu("Personalize");
		jMenuBar1.add(jMenuPersonal);
		jMenuPersonalObjectSettings = newJMenuItem("Object Settings...",
				"Set frame, background, rotation, and location for objects",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalObjectSettingsActionPerformed(actionEvent);
					}
				});

		jMenuPersonal.add(jMenuPersonalObjectSettings);
		jMenuPersonal.add(newJSeparator());
		jMenuPersonaliNSERT = newJMenu("Insert Object");
		jMenuPersonal.add(jMenuPersonaliNSERT);
		jMenuPersonaliNSERTPicture = newJMenuItem("Picture...",
				"Insert an image", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonaliNSERTPictureActionPerformed(actionEvent);
					}
				});

		jMenuPersonaliNSERT.add(jMenuPersonaliNSERTPicture);
		jMenuPersonaliNSERTText = newJMenuItem("Text...",
				"Insert a new text item", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonaliNSERTTextActionPerformed(actionEvent);
					}
				});

		jMenuPersonaliNSERT.add(jMenuPersonaliNSERTText);
		jMenuPersonaliNSERTGraphics = newJMenuItem("Graphic Object...",
				"Insert a new graphic object", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonaliNSERTGraphicsActionPerformed(actionEvent);
					}
				});

		jMenuPersonaliNSERT.add(jMenuPersonaliNSERTGraphics);
		jMenuPersonalInsertClipArt = newJMenuItem("Clip Art...",
				"Insert a new clip art", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalInsertClipArtActionPerformed(actionEvent);
					}
				});

		jMenuPersonaliNSERT.add(jMenuPersonalInsertClipArt);
		// The Image Commands entries are enabled by UpdateMenus only when the selected object has
		// class id 2, which keeps the SyncImage casts in their handlers valid.
		JMenu jMenuPersonalImageCommands = newJMenu("Image Commands");
		jMenuPersonal.add(jMenuPersonalImageCommands);
		jMenuPersonalLoadPicture = newJMenuItem("Load Picture...",
				"Replace an existing picture with a new one from a file",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalLoadPictureActionPerformed(actionEvent);
					}
				});

		jMenuPersonalImageCommands.add(jMenuPersonalLoadPicture);
		jMenuPersonalResizePictureToFill = newJMenuItem(
				"Resize Picture to Fill",
				"Resize picture to fill entire page with bleed",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalResizePictureToFillActionPerformed(actionEvent);
					}
				});

		jMenuPersonalImageCommands.add(jMenuPersonalResizePictureToFill);
		jMenuPersonalCropPicture = newJMenuItem("Crop Image...",
				"Crop this image", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalCropPictureActionPerformed(actionEvent);
					}
				});

		jMenuPersonalImageCommands.add(jMenuPersonalCropPicture);
		jMenuPersonalFadePicture = newJMenuItem("Fade Image...",
				"Image fading effect", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalFadePictureActionPerformed(actionEvent);
					}
				});

		jMenuPersonalImageCommands.add(jMenuPersonalFadePicture);
		jMenuPersonalChangeText = newJMenuItem("Change Text...",
				"Change text attributes", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalChangeTextActionPerformed(actionEvent);
					}
				});

		jMenuPersonal.add(jMenuPersonalChangeText);
		jMenuPersonalChangeMiniMonth = newJMenuItem("Change Month Thumbnail...",
				"Change month thumbnail attributes", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalChangeMiniMonthActionPerformed(actionEvent);
					}
				});

		// CalFrame adds the month thumbnail item once its calendar exists; UpdateMenus sets its
		// enabled state either way.
		jMenuHelp = newJMenu("Help");
		jMenuBar1.add(jMenuHelp);
		jMenuHelpCalendarProDocumentation = newJMenuItem("User Guide", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuHelpCalendarProDocumentationActionPerformed(actionEvent);
					}
				});

		jMenuHelp.add(jMenuHelpCalendarProDocumentation);
		jMenuHelpOnlineFAQ = newJMenuItem("Online FAQ", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuHelpOnlineFAQActionPerformed(actionEvent);
					}
				});

		jMenuHelp.add(jMenuHelpOnlineFAQ);
		jMenuHelpSeeLatestVersion = newJMenuItem("Get Latest Version",
				"Check online for the latest version", new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuHelpSeeLatestVersionActionPerformed(actionEvent);
					}
				});

		jMenuHelp.add(jMenuHelpSeeLatestVersion);
		jMenuHelp.add(newJSeparator());
		jMenuHelpBuyFullVersionNow = newJMenuItem("Buy Full Version Now", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuHelpBuyFullVersionNowActionPerformed(actionEvent);
					}
				});

		jMenuHelp.add(jMenuHelpBuyFullVersionNow);
		jMenuHelpWebUploadPackage = newJMenuItem("Upload Acme Print Package (dgl)",
				null, new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuHelpWebUploadPackageActionPerformed(actionEvent);
					}
				});

		jMenuHelp.add(jMenuHelpWebUploadPackage);
		jMenuHelp.add(newJSeparator());
		jMenuPersonalAboutPersonalCalendar = newJMenuItem(
				"About My Photo Calendards & Cards...", null,
				new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						jMenuPersonalAboutPersonalCalendarActionPerformed(actionEvent);
					}
				});

		jMenuHelp.add(jMenuPersonalAboutPersonalCalendar);
		// With a null layout, each button appears only where its setLocation puts it: New at x 3,
		// Open 27, Save 51, Print 90, Undo 114, zoom 150 and 174, cursor tools 426 to 502, and the
		// send button at 545.
		jToolBar1 = new JToolBar();
		jToolBar1.setLayout(null);
		jToolBar1.setLocation(new java.awt.Point(0, 0));
		jToolBar1.setSize(new java.awt.Dimension(890, 32));
		jToolBar1.setVisible(true);
		jToolBar1.setBorder(BorderFactory.createEtchedBorder());
		configure(jToolBar1);
		// Every toolbar button acts on mouseReleased, which Swing delivers to the button that took
		// the press, even when the pointer has moved off it.
		ZoomInButton = newJButton(new ImageIcon(zoomInImage),
				new ImageIcon(zoomInDisabledImage), "Zoom In",
				new Dimension(24, 24), new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						ZoomInButtonMouseReleased(event);
					}
				});

		ZoomInButton.setLocation(new java.awt.Point(150, 4));
		jToolBar1.add(ZoomInButton);
		ZoomOutButton = newJButton(new ImageIcon(zoomOutImage),
				new ImageIcon(zoomOutDisabledImage), "Zoom Out",
				new Dimension(24, 24), new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						ZoomOutButtonMouseReleased(event);
					}
				});

		ZoomOutButton.setLocation(new java.awt.Point(174, 4));
		jToolBar1.add(ZoomOutButton);
		NewButton = newJButton(new ImageIcon(newImage), new ImageIcon(
				newDisabledImage), "New", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						NewButtonMouseReleased(event);
					}
				});

		NewButton.setLocation(new java.awt.Point(3, 4));
		jToolBar1.add(NewButton);
		SaveButton = newJButton(new ImageIcon(saveImage), new ImageIcon(
				saveDisabledImage), "Save", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						SaveButtonMouseReleased(event);
					}
				});

		SaveButton.setLocation(new java.awt.Point(51, 4));
		jToolBar1.add(SaveButton);
		PrintButton = newJButton(new ImageIcon(printImage), new ImageIcon(
				printImage), "Print", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						// Mouse listeners still fire on a disabled button, so this check keeps the
						// port's disabled local printing from being reached through the toolbar.
						if (PrintButton.isEnabled())
							PrintButtonMouseReleased(event);
					}
				});

		PrintButton.setLocation(new java.awt.Point(90, 4));
		jToolBar1.add(PrintButton);
		OpenButton = newJButton(new ImageIcon(openImage), new ImageIcon(
				openDisabledImage), "Open", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						OpenButtonMouseReleased(event);
					}
				});

		OpenButton.setLocation(new java.awt.Point(27, 4));
		jToolBar1.add(OpenButton);
		UndoButton = newJButton(new ImageIcon(undoImage), new ImageIcon(
				undoDisabledImage), "Undo", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						// The toolbar undo calls the menu handler with a null event, so it follows
						// the same printing and null-command checks; a disabled button, as a
						// disabled menu item, does nothing (mouse listeners hear it all the same).
						if (UndoButton.isEnabled())
							jMenuEditUndoActionPerformed(null);
					}
				});

		UndoButton.setLocation(new java.awt.Point(114, 4));
		jToolBar1.add(UndoButton);

		Image Cimg = getToolkit().getImage("resource/cursor.gif");
		Image Timg = getToolkit().getImage("resource/test.gif");
		Image Pimg = getToolkit().getImage("resource/picture.gif");
		Image Gimg = getToolkit().getImage("resource/graphics.gif");

		// Each cursor tool uses the same image for its normal and disabled icon, so its look shows
		// the mode only through the bevel border that CursorButtonClicled sets.
		ArrowCursorButton = newJButton(new ImageIcon(Cimg), new ImageIcon(
				Cimg), "Arrow Cursor", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						ArrowCursorButtonMouseReleased(event);
					}
				});

		ArrowCursorButton.setLocation(new java.awt.Point(426, 4));
		jToolBar1.add(ArrowCursorButton);
		TextCursotButton = newJButton(new ImageIcon(Timg), new ImageIcon(Timg),
				"Add Text", new java.awt.Dimension(24, 24), new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						TextCursotButtonMouseReleased(event);
					}
				});

		TextCursotButton.setLocation(new java.awt.Point(452, 4));
		jToolBar1.add(TextCursotButton);
		ImageCursotButton = newJButton(new ImageIcon(Pimg), new ImageIcon(Pimg),
				"Add Image", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						ImageCursotButtonMouseReleased(event);
					}
				});

		ImageCursotButton.setLocation(new java.awt.Point(476, 4));
		jToolBar1.add(ImageCursotButton);
		GraphicsCursotButton = newJButton(new ImageIcon(Gimg), new ImageIcon(Gimg),
				"Add Graphics", new java.awt.Dimension(24, 24),
				new MouseListener()
				{
					public void mouseClicked(MouseEvent event)
					{
					}

					public void mouseEntered(MouseEvent event)
					{
					}

					public void mouseExited(MouseEvent event)
					{
					}

					public void mousePressed(MouseEvent event)
					{
					}

					public void mouseReleased(MouseEvent event)
					{
						GraphicsCursotButtonMouseReleased(event);
					}
				});

		GraphicsCursotButton.setLocation(new java.awt.Point(502, 4));
		jToolBar1.add(GraphicsCursotButton);
		// A text button built without newJButton, so it gets its own line border and size; it is
		// wired with an ActionListener, which Swing does not fire while the button is disabled.
		SendToBrideVikButton = new JButton("Send To Acme Print...");
		configure(SendToBrideVikButton);
		SendToBrideVikButton.setBorder(new LineBorder(Color.black, 1, false));
		SendToBrideVikButton.setLocation(new java.awt.Point(545, 7));
		SendToBrideVikButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
		SendToBrideVikButton.setSize(new java.awt.Dimension(130, 20));
		SendToBrideVikButton.setVisible(true);
		SendToBrideVikButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				SendToBrideVikButtonActionPerformed(actionEvent);
			}
		});

		jToolBar1.add(SendToBrideVikButton);
		getContentPane().add(jToolBar1);
		// The frame starts at 662 by 537 with a null content layout; thisComponentResized handles
		// later size changes.
		setJMenuBar(jMenuBar1);
		getContentPane().setBackground(new java.awt.Color(230, 230, 230));
		getContentPane().setLayout(null);
		setLocation(new java.awt.Point(0, 0));
		setTitle("Calendar.CalFrame");
		setSize(new java.awt.Dimension(662, 537));
		addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent event)
			{
			}

			public void componentShown(ComponentEvent event)
			{
			}

			public void componentResized(ComponentEvent event)
			{
				thisComponentResized(event);
			}

			public void componentMoved(ComponentEvent event)
			{
			}
		});

		// Closing the window from its title bar takes the same path as File > Close, passing a
		// null event.
		addWindowListener(new WindowListener()
		{
			public void windowClosing(WindowEvent e)
			{
				jMenuFileCloseActionPerformed(null);
			}

			public void windowOpened(WindowEvent arg0)
			{
			}

			public void windowClosed(WindowEvent arg0)
			{
			}

			public void windowIconified(WindowEvent arg0)
			{
			}

			public void windowDeiconified(WindowEvent arg0)
			{
			}

			public void windowActivated(WindowEvent arg0)
			{
			}

			public void windowDeactivated(WindowEvent arg0)
			{
			}
		});
		// This listener receives key presses only while the frame itself owns focus; the
		// dispatcher below also sees keys that go to child components.
		addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent event)
			{
				thisKeyPressed(event);
			}

			public void keyReleased(KeyEvent event)
			{
			}

			public void keyTyped(KeyEvent event)
			{
			}
		});

		// The dispatcher is registered with the global focus manager, so it sees key events for
		// every window in the application; thisKeyPressed's isActive test limits the action to the
		// focused frame.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(fKeyEventDispatcher = new KeyEventDispatcher()
				{
					@Override
					public boolean dispatchKeyEvent(KeyEvent e)
					{
						// Only presses are forwarded; returning true tells the focus manager the
						// event is consumed, so the focused component never receives it.
						if (e.getID() == KeyEvent.KEY_PRESSED)
							return thisKeyPressed(e);
						return false;
					}
				});

		// Runs after this class builds its own components, so the base setup can rely on the
		// scroll pane, menus and toolbar already existing.
		super.initComponents(theApplication);

		// Measured after super.initComponents so any sizing there is included; with the sizes set
		// above left unchanged, these are 662 - 650 = 12 and 537 - 470 = 67.
		fDeltaX = getSize().width - getScrollPane().getSize().width;
		fDeltaY = getSize().height - getScrollPane().getSize().height;

		// Hide the Exit menu item when the port asks for it
		if (Porting.getPorting().hideExitMenuItem())
		{
			// The separator goes too, so the File menu does not end with a bare separator after
			// Preflight.
			jMenuFile.remove(jMenuFileSeparator4);
			jMenuFile.remove(jMenuFileExit);
		}

		// Disable local printing when the port asks for it
		if (Porting.getPorting().hideProofbookStudioPrinting())
		{
			// The menu item and the toolbar button are both disabled, and the button's listener
			// also checks isEnabled, so neither path prints locally.
			jMenuFilePrint.setEnabled(false);
			PrintButton.setEnabled(false);
		}

		// Menu shortcuts are set up by the port
		Porting.getPorting().initJMenuItem(jMenuFileNewCalendar, 'N');
		Porting.getPorting().initJMenuItem(jMenuFileOpen, 'O');
		Porting.getPorting().initJMenuItem(jMenuFileSave, 'S');
		Porting.getPorting().initJMenuItem(jMenuFilePrint, 'P');
		Porting.getPorting().initJMenuItem(jMenuEditUndo, 'Z');
		Porting.getPorting().initJMenuItem(jMenuEditCut, 'X');
		Porting.getPorting().initJMenuItem(jMenuEditCopy, 'C');
		Porting.getPorting().initJMenuItem(jMenuEditPaste, 'V');
		Porting.getPorting().initJMenuItem(jMenuEditDuplicate, 'D');
		// Delete gets its key from the port and a modifier value of 0, unlike the other shortcuts,
		// which pass only a letter.
		Porting.getPorting().initJMenuItem(jMenuEditDelete,
				Porting.getPorting().getDeleteKey(), 0);
	}

	/**
	 * Base disposal runs first; the dispatcher is then removed and nulled, so a second dispose
	 * does nothing, and the global focus manager stops holding this frame and sending it key
	 * presses.
	 */
	public void dispose()
	{
		super.dispose();
		if (fKeyEventDispatcher != null)
		{
			KeyboardFocusManager.getCurrentKeyboardFocusManager()
					.removeKeyEventDispatcher(fKeyEventDispatcher);
			fKeyEventDispatcher = null;
		}
	}

	/**
	 * Supplied by subclasses; NewButtonMouseReleased passes it to the application to open another
	 * window of the same kind.
	 */
	public abstract int getFrameType();

	public JScrollPane getScrollPane()
	{
		return jScrollPane1;
	}

	public void SetWindowTitle()
	{
		setTitle(GetWindowTitle());
	}

	public void jMenuFileCloseActionPerformed(ActionEvent e)
	{
		fApplication.CloseFrame(this);
	}

	public void jMenuFileSaveActionPerformed(ActionEvent e)
	{
		PerformSave(false);
	}

	public void jMenuFileSaveAsActionPerformed(ActionEvent e)
	{
		PerformSave(true);
	}

	public void jMenuFileOpenActionPerformed(Component c)
	{
		fApplication.NewFrameFromFile(c, " ");
	}

	/**
	 * With no last command, Undo shows a plain label and is disabled; otherwise its label comes
	 * from GetUndoString and the menu item and button both follow CanUndo.
	 */
	public void SetUndoMenu()
	{
		if (fLastCommand == null)
		{
			jMenuEditUndo.setLabel("Undo");
			jMenuEditUndo.setEnabled(false);
			UndoButton.setEnabled(false);
		}
		else
		{
			jMenuEditUndo.setLabel(fLastCommand.GetUndoString());
			jMenuEditUndo.setEnabled(fLastCommand.CanUndo());
			UndoButton.setEnabled(fLastCommand.CanUndo());
		}
	}

	/**
	 * Must run after any change to scale, selection, clipboard or last command, because nothing
	 * else updates these check marks and enabled states.
	 */
	public void UpdateMenus()
	{
		SetUndoMenu();
		double scale = getDrawingPane().GetScale(); // current scale

		// update checkbox user-zoom menus
		jMenuEditZoom125.setSelected(scale == 0.125);
		jMenuEditZoom25.setSelected(scale == 0.25);
		jMenuEditZoom50.setSelected(scale == 0.5);
		jMenuEditZoom75.setSelected(scale == 0.75);
		jMenuEditZoom100.setSelected(scale == 1.0);
		jMenuEditZoom1251.setSelected(scale == 1.25);
		jMenuEditZoom150.setSelected(scale == 1.5);
		jMenuEditZoom200.setSelected(scale == 2.0);
		jMenuEditZoom300.setSelected(scale == 3.0);
		jMenuEditZoom400.setSelected(scale == 4.0);

		// Comparisons are exact: Zoom In greys out only at 4.0 and Zoom Out only at 0.125, so a
		// scale such as 0.3 leaves both enabled and no zoom item checked.
		ZoomInButton.setEnabled(!(scale == 4.0));
		ZoomOutButton.setEnabled(!(scale == 0.125));

		// Read from GridDialog's static state, which the grid handlers flip before calling this
		// method.
		jMenuEditGridShowGrid.setSelected(GridDialog.GetGridState());
		jMenuEditGridSnaptoGrid.setSelected(GridDialog.GetSnapToGrid());

		// The selection branch assumes GetSelectedTemplateObject is non-null whenever HasSelection
		// is true, since it calls GetClassID on it three times.
		if (getDrawingPane().GetCurrentPage().HasSelection())
		{
			jMenuEditCut.setEnabled(true);
			jMenuEditCopy.setEnabled(true);
			jMenuEditDelete.setEnabled(true);

			jMenuEditDuplicate.setEnabled(true);

			// Forward and To Front share one test, and Backward and To Back share the other, so a
			// top-most selection disables both raise items together.
			jMenuEditLayoutBringForward.setEnabled(!getDrawingPane()
					.GetCurrentPage().SelectionIsTop());
			jMenuEditLayoutBringToFront.setEnabled(!getDrawingPane()
					.GetCurrentPage().SelectionIsTop());
			jMenuEditLayoutSendBackward.setEnabled(!getDrawingPane()
					.GetCurrentPage().SelectionIsBottom());
			jMenuEditLayoutSendToBack.setEnabled(!getDrawingPane()
					.GetCurrentPage().SelectionIsBottom());
			jMenuPersonalObjectSettings.setEnabled(true);

			// class id 2: image, 3: text, 5: month thumbnail
			boolean isImage = getDrawingPane().GetCurrentPage()
					.GetSelectedTemplateObject().GetClassID() == 2;
			// The four image commands share one test, which matches the SyncImage casts in their
			// handlers.
			jMenuPersonalLoadPicture.setEnabled(isImage);
			jMenuPersonalResizePictureToFill.setEnabled(isImage);
			jMenuPersonalCropPicture.setEnabled(isImage);
			jMenuPersonalFadePicture.setEnabled(isImage);

			jMenuPersonalChangeText.setEnabled(getDrawingPane().GetCurrentPage()
					.GetSelectedTemplateObject().GetClassID() == 3);
			jMenuPersonalChangeMiniMonth.setEnabled(getDrawingPane().GetCurrentPage()
					.GetSelectedTemplateObject().GetClassID() == 5);
		}
		else
		{
			jMenuEditCut.setEnabled(false);
			jMenuEditCopy.setEnabled(false);
			jMenuEditDelete.setEnabled(false);
			jMenuEditDuplicate.setEnabled(false);
			jMenuEditLayoutBringForward.setEnabled(false);
			jMenuEditLayoutBringToFront.setEnabled(false);
			jMenuEditLayoutSendBackward.setEnabled(false);
			jMenuEditLayoutSendToBack.setEnabled(false);
			jMenuPersonalObjectSettings.setEnabled(false);
			jMenuPersonalLoadPicture.setEnabled(false);
			jMenuPersonalCropPicture.setEnabled(false);
			jMenuPersonalFadePicture.setEnabled(false);
			jMenuPersonalResizePictureToFill.setEnabled(false);
			jMenuPersonalChangeText.setEnabled(false);
			jMenuPersonalChangeMiniMonth.setEnabled(false);
		}

		// Paste depends only on the clipboard, so it stays enabled even when nothing is selected.
		jMenuEditPaste.setEnabled(GetClipboard().HasContent());
	}

	public void jMenuFileNewActionPerformed(int type)
	{
		fApplication.NewFrame(this, type);
	}

	/**
	 * The page format is read from the template, passed through the print job's page dialog and
	 * stored back; ThingsChanged runs whatever the dialog returns.
	 */
	public void jMenuFilePageSetupActionPerformed(ActionEvent e)
	{
		PageFormat documentPageFormat = getDrawingPane().GetTemplate()
				.GetPageFormat();
		documentPageFormat = fPrintJob.pageDialog(documentPageFormat);
		getDrawingPane().GetTemplate().SetPageFormat(documentPageFormat);
		ThingsChanged();
	}

	/**
	 * Skipped while the drawing pane is printing; otherwise prints through getPrintHandlerPane
	 * with true as the first argument.
	 */
	public void jMenuFilePrintActionPerformed(ActionEvent e)
	{
		if (!BlockAllActions())
			HandlePrinting(true, getPrintHandlerPane());
	}

	public void jMenuFileExitActionPerformed(ActionEvent e)
	{
		fApplication.Exit();
	}

	/**
	 * Returns true only when an active frame has a selection whose object reports the key as
	 * handled; that result decides whether the global dispatcher consumes the event.
	 */
	public boolean thisKeyPressed(KeyEvent e)
	{
		boolean result = false;
		// isActive matters because the global dispatcher calls this method on every open frame,
		// and only the focused one should move its selection.
		if (isActive() && getDrawingPane().GetCurrentPage().HasSelection())
			result = getDrawingPane().GetCurrentPage()
					.GetSelectedDrawabaleObject().DoKeyPressed(e.getKeyCode());
		return result;
	}

	// 1: cut, 2: copy, 3: delete
	public void jMenuEditCutActionPerformed(ActionEvent e)
	{
		// DoCutCopyDelete takes 1 to cut, 2 to copy and 3 to delete, as the comment above lists;
		// Delete below passes 3.
		getDrawingPane().GetCurrentPage().DoCutCopyDelete(1);
	}

	public void jMenuEditCopyActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().DoCutCopyDelete(2);
	}

	public void jMenuEditPasteActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().DoPaste();
	}

	public void jMenuEditDeleteActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().DoCutCopyDelete(3);
	}

	public void jMenuEditDuplicateActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().DoDuplicate();
	}

	/**
	 * After the dialog is shown, only a status of 1 applies the font, size, style and colour pairs
	 * to the current page, together with the dialog's global-change flag.
	 */
	public void jMenuEditGlobalFontChangeActionPerformed(ActionEvent e)
	{
		FontChangeDialog dialog = new FontChangeDialog(this);
		dialog.show();
		if (dialog.GetStatus() == 1)
		{
			getDrawingPane().GetTemplate();
			getDrawingPane().GetCurrentPage().DoGlobalFontChange(
					dialog.getFontPair(), dialog.getSizePair(),
					dialog.getStylePair(), dialog.getColorPair(),
					dialog.getIsGloablChange());
		}
	}

	/**
	 * Only forwards the scale; the menu check marks and zoom-button states change only when
	 * UpdateMenus runs next.
	 */
	public void SetScale(double scale)
	{
		getDrawingPane().SetScale(scale);
	}

	public int getCursorStateType()
	{
		return fCursorStateType;
	}

	/**
	 * Reuses the arrow button's handler with a null event, which resets the cursor, the button
	 * borders and the state to drag mode.
	 */
	public void SetDefaultCursor()
	{
		ArrowCursorButtonMouseReleased(null);
	}

	public Cursor getDeafultCursor()
	{
		return fDefaultCursor;
	}

	/**
	 * Takes the same direction codes as the Layout menu: 1 forward, 2 front, 3 backward, 4 back.
	 */
	public void LayoutMove(int direction)
	{
		getDrawingPane().GetCurrentPage().BringActionPerformed(direction);
	}

	public void jMenuPersonalAboutPersonalCalendarActionPerformed(ActionEvent e)
	{
		fApplication.ShowSplashScreen(this);
	}

	/**
	 * Shared by the menu and the toolbar, which passes null; it does nothing when there is no last
	 * command or while printing.
	 */
	public void jMenuEditUndoActionPerformed(ActionEvent e)
	{
		if (fLastCommand != null && !BlockAllActions())
			fLastCommand.UndoIt();
	}

	/**
	 * Steps to the next preset scale; for example 1.25 gives (int)(1.25 * 1000) = 1250, which sets
	 * 1.5.
	 */
	public void ZoomInButtonMouseReleased(MouseEvent e)
	{
		// At 4.0 the key is 4000, which has no case, so a click on the greyed-out button changes
		// nothing; a scale off the preset list, such as 0.3 (key 300), is also left as it is.
		switch ((int) (getDrawingPane().GetScale() * 1000))
		{
		case 125:
			getDrawingPane().SetScale(0.25);
			break;
		case 250:
			getDrawingPane().SetScale(0.5);
			break;
		case 500:
			getDrawingPane().SetScale(0.75);
			break;
		case 750:
			getDrawingPane().SetScale(1.0);
			break;
		case 1000:
			getDrawingPane().SetScale(1.25);
			break;
		case 1250:
			getDrawingPane().SetScale(1.5);
			break;
		case 1500:
			getDrawingPane().SetScale(2.0);
			break;
		case 2000:
			getDrawingPane().SetScale(3.0);
			break;
		case 3000:
			getDrawingPane().SetScale(4.0);
			break;
		default:
			break;
		}
	}

	/**
	 * Mirror of zoom in; at 0.125 the key is 125, which has no case, so the smallest scale stays
	 * put.
	 */
	public void ZoomOutButtonMouseReleased(MouseEvent e)
	{
		switch ((int) (getDrawingPane().GetScale() * 1000))
		{
		case 250:
			getDrawingPane().SetScale(0.125);
			break;
		case 500:
			getDrawingPane().SetScale(0.25);
			break;
		case 750:
			getDrawingPane().SetScale(0.5);
			break;
		case 1000:
			getDrawingPane().SetScale(0.75);
			break;
		case 1250:
			getDrawingPane().SetScale(1.0);
			break;
		case 1500:
			getDrawingPane().SetScale(1.25);
			break;
		case 2000:
			getDrawingPane().SetScale(1.5);
			break;
		case 3000:
			getDrawingPane().SetScale(2.0);
			break;
		case 4000:
			getDrawingPane().SetScale(3.0);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes null as the component, while the menu path passes this frame.
	 */
	public void OpenButtonMouseReleased(MouseEvent e)
	{
		jMenuFileOpenActionPerformed(null);
	}

	public void NewButtonMouseReleased(MouseEvent e)
	{
		jMenuFileNewActionPerformed(getFrameType());
	}

	public void SaveButtonMouseReleased(MouseEvent e)
	{
		jMenuFileSaveActionPerformed(null);
	}

	public void PrintButtonMouseReleased(MouseEvent e)
	{
		jMenuFilePrintActionPerformed(null);
	}

	/**
	 * The four cursor handlers ignore the event, which lets SetDefaultCursor call this one with
	 * null.
	 */
	public void ArrowCursorButtonMouseReleased(MouseEvent e)
	{
		CursorButtonClicled(ArrowCursorButton, Cursor.DEFAULT_CURSOR);
	}

	public void TextCursotButtonMouseReleased(MouseEvent e)
	{
		CursorButtonClicled(TextCursotButton, Cursor.TEXT_CURSOR);
	}

	public void ImageCursotButtonMouseReleased(MouseEvent e)
	{
		CursorButtonClicled(ImageCursotButton, Cursor.CROSSHAIR_CURSOR);
	}

	public void GraphicsCursotButtonMouseReleased(MouseEvent e)
	{
		CursorButtonClicled(GraphicsCursotButton, Cursor.CROSSHAIR_CURSOR);
	}

	/**
	 * Image and graphics both use the crosshair cursor, so fCursorStateType is what decides which
	 * object a page click adds; a button outside the group would raise all four and leave the
	 * state unchanged.
	 */
	private void CursorButtonClicled(JButton theButton, int cursorType)
	{
		fDefaultCursor = new Cursor(cursorType);
		ArrowCursorButton.setBorder(ArrowCursorButton == theButton ? BorderFactory
				.createLoweredBevelBorder()
				: BorderFactory.createRaisedBevelBorder());
		TextCursotButton.setBorder(TextCursotButton == theButton ? BorderFactory
				.createLoweredBevelBorder()
				: BorderFactory.createRaisedBevelBorder());
		ImageCursotButton.setBorder(ImageCursotButton == theButton ? BorderFactory
				.createLoweredBevelBorder()
				: BorderFactory.createRaisedBevelBorder());
		GraphicsCursotButton.setBorder(GraphicsCursotButton == theButton ? BorderFactory
				.createLoweredBevelBorder()
				: BorderFactory.createRaisedBevelBorder());
		if (ArrowCursorButton == theButton)
			fCursorStateType = kDragTypeState;
		else if (TextCursotButton == theButton)
			fCursorStateType = kAddTextTypeState;
		else if (ImageCursotButton == theButton)
			fCursorStateType = kAddPictureTypeState;
		else if (GraphicsCursotButton == theButton)
			fCursorStateType = kAddShapeTypeState;
	}

	/**
	 * The insert handlers pass a null argument down to the page's add actions.
	 */
	public void jMenuPersonaliNSERTPictureActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().AddImageActionPerformed(null);
	}

	public void jMenuPersonaliNSERTTextActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().AddTextActionPerformed(null);
	}

	public void jMenuPersonaliNSERTGraphicsActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().AddGraphicActionPerformed(null);
	}

	public void jMenuPersonalInsertClipArtActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().AddClipArtActionPerformed(null);
	}

	// 1: bring forward, 2: bring to front, 3: send backward, 4: send to back
	public void jMenuEditLayoutBringForwardActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().BringActionPerformed(1);
	}

	public void jMenuEditLayoutBringToFrontActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().BringActionPerformed(2);
	}

	public void jMenuEditLayoutSendBackwardActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().BringActionPerformed(3);
	}

	public void jMenuEditLayoutSendToBackActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().BringActionPerformed(4);
	}

	/**
	 * Assumes a selection exists; UpdateMenus enables this item only when the current page reports
	 * one.
	 */
	public void jMenuPersonalObjectSettingsActionPerformed(ActionEvent e)
	{
		getDrawingPane().GetCurrentPage().GetSelectedDrawabaleObject()
				.FrameSettingsActionPerformed(null);
	}

	/**
	 * The cast holds only when the selected object is an image; UpdateMenus enables this item only
	 * for class id 2.
	 */
	public void jMenuPersonalLoadPictureActionPerformed(ActionEvent e)
	{
		((SyncImage) getDrawingPane().GetCurrentPage()
				.GetSelectedDrawabaleObject()).LoadImageActionPerformed(null);
	}

	public void jMenuPersonalResizePictureToFillActionPerformed(ActionEvent e)
	{
		((SyncImage) getDrawingPane().GetCurrentPage()
				.GetSelectedDrawabaleObject()).ResizeItemActionPerformed(null);
	}

	public void jMenuPersonalCropPictureActionPerformed(ActionEvent e)
	{
		((SyncImage) getDrawingPane().GetCurrentPage()
				.GetSelectedDrawabaleObject()).CropItemActionPerformed(null);
	}

	public void jMenuPersonalFadePictureActionPerformed(ActionEvent e)
	{
		((SyncImage) getDrawingPane().GetCurrentPage()
				.GetSelectedDrawabaleObject()).FadeItemActionPerformed(null);
	}

	/**
	 * The cast to SyncText matches UpdateMenus, which enables Change Text only for class id 3.
	 */
	public void jMenuPersonalChangeTextActionPerformed(ActionEvent e)
	{
		((SyncText) getDrawingPane().GetCurrentPage()
				.GetSelectedDrawabaleObject()).ChangeTextActionPerformed(null);
	}

	/**
	 * The cast to SmallSyncMonth matches UpdateMenus, which enables this item only for class id 5.
	 */
	public void jMenuPersonalChangeMiniMonthActionPerformed(ActionEvent e)
	{
		((SmallSyncMonth) getDrawingPane().GetCurrentPage()
				.GetSelectedDrawabaleObject()).MiniMonthPrefsSettingActionPerformed(null);
	}

	/**
	 * Runs the base-frame preflight check with false as its flag.
	 */
	public void jMenuPersonalPreflighttActionPerformed(ActionEvent e)
	{
		DoPreflight(false);
	}

	/**
	 * Skipped while printing; otherwise resets the template to its default page format before the
	 * document is sent, so a local Page Setup choice does not carry into the upload.
	 */
	public void jMenuFileSendToPrintActionPerformed(ActionEvent e)
	{
		if (!BlockAllActions())
		{
			getDrawingPane().GetTemplate().RestoreDefaultPageFormat();
			SendToPrint();
		}
	}

	/**
	 * The only guard used by print, send-to-print and undo: these actions are refused while the
	 * drawing pane reports that it is printing.
	 */
	public boolean BlockAllActions()
	{
		return getDrawingPane().IsPrinting();
	}

	public void jMenuHelpCalendarProDocumentationActionPerformed(ActionEvent e)
	{
		ShowUserGuide();
	}

	public void jMenuHelpOnlineFAQActionPerformed(ActionEvent e)
	{
		ShowUserHelp();
	}

	public void jMenuHelpSeeLatestVersionActionPerformed(ActionEvent e)
	{
		ShowVeriosn();
	}

	/**
	 * UpdateMenus runs after the dialog so the grid check marks match any flags it changed, and
	 * repaint redraws the grid.
	 */
	public void jMenuEditDefineGridActionPerformed(ActionEvent e)
	{
		GridDialog dialog = new GridDialog(this);
		dialog.show();
		UpdateMenus();
		repaint();
	}

	/**
	 * Flips the shared static flag; no repaint is needed because snapping changes no pixels.
	 */
	public void jMenuEditGridSnaptoGridActionPerformed(ActionEvent e)
	{
		GridDialog.SetSnapToGrid(!GridDialog.GetSnapToGrid());
		UpdateMenus();
	}

	/**
	 * Flips the shared visibility flag, then repaints so the grid appears or disappears at once.
	 */
	public void jMenuEditGridShowGridActionPerformed(ActionEvent e)
	{
		GridDialog.SetGridState(!GridDialog.GetGridState());
		UpdateMenus();
		repaint();
	}

	public void jMenuHelpBuyFullVersionNowActionPerformed(ActionEvent e)
	{
		BuyFullVersionNowActionPerformed();
	}

	public void jMenuHelpWebUploadPackageActionPerformed(ActionEvent e)
	{
		WebUploadPackageActionPerformed();
	}

	/**
	 * The send button follows the same path as the File menu item, including the printing guard.
	 */
	public void SendToBrideVikButtonActionPerformed(ActionEvent e)
	{
		jMenuFileSendToPrintActionPerformed(null);
	}

	/**
	 * Both exports render from getPrintHandlerPane, the same pane local printing uses.
	 */
	public void jMenuFileExportasPDFActionPerformed(ActionEvent e)
	{
		FileExportasPDF(getPrintHandlerPane());
	}

	public void jMenuFileExportasJPEGSActionPerformed(ActionEvent e)
	{
		FileExportasJPEG(getPrintHandlerPane());
	}

	public void jMenuEditColorOptionsActionPerformed(ActionEvent e)
	{
		ColorManagment dialog = new ColorManagment(this);
		dialog.show();
	}

	/**
	 * The dialog opens on the saved printer resolution; only a status of 1 writes the new value
	 * back and saves the preferences.
	 */
	public void jMenuEditPrinterOptionsActionPerformed(ActionEvent e)
	{
		UserPrefs presf = Environment.getUserPrefrences();

		PrinterOptionsDialog dialog = new PrinterOptionsDialog(this, presf
				.getPrinterResolution());
		dialog.show();
		if (dialog.GetStatus() == 1)
		{
			presf.setPrinterResolution(dialog.getPrinterResolution());
			presf.save();
		}
	}

	/**
	 * Forwards the file list and the mouse point unchanged to the current page.
	 */
	public void AddImageListActionPerformed(List file_list, Point mouse)
	{
		getDrawingPane().GetCurrentPage().AddImageListActionPerformed(
				file_list, mouse);
	}

	/**
	 * A single shared font that configure applies to every menu, menu item and button built
	 * through the factory methods.
	 */
	public final static Font kDefaultUIFont = new Font("SansSerif", Font.PLAIN,
			11);

	/**
	 * Sets the shared UI font and makes the component visible; every factory method below, except
	 * newJSeparator, calls it.
	 */
	public final static void configure(JComponent result)
	{
		result.setFont(kDefaultUIFont);
		result.setVisible(true);
	}

	public final static JMenu newJMenu(String s)
	{
		JMenu result = new JMenu(s);
		configure(result);
		return result;
	}

	/**
	 * A null tooltip is skipped, so many items in initComponents pass null and show none.
	 */
	public final static JMenuItem newJMenuItem(String label, String toolTip,
			ActionListener al)
	{
		JMenuItem result = new JMenuItem(label);
		if (toolTip != null)
			result.setToolTipText(toolTip);
		result.addActionListener(al);
		configure(result);
		return result;
	}

	/**
	 * Declared as JMenuItem, but the object is a JCheckBoxMenuItem, so setSelected in UpdateMenus
	 * shows a check mark.
	 */
	public final static JMenuItem newJCheckBoxMenuItem(String label,
			String toolTip, ActionListener al)
	{
		JMenuItem result = new JCheckBoxMenuItem(label);
		if (toolTip != null)
			result.setToolTipText(toolTip);
		result.addActionListener(al);
		configure(result);
		return result;
	}

	/**
	 * Builds a separator that is disabled and visible but gets no shared font.
	 */
	public final static JSeparator newJSeparator()
	{
		JSeparator result = new JSeparator();
		result.setEnabled(false);
		result.setVisible(true);
		return result;
	}

	/**
	 * The two short overloads forward to the six-argument version, filling the missing text or
	 * icons with null.
	 */
	public final static JButton newJButton(String name, String toolTip,
			Dimension d, MouseListener listener)
	{
		return newJButton(name, null, null, toolTip, d, listener);
	}

	public final static JButton newJButton(Icon icon, Icon disIcon,
			String toolTip, Dimension d, MouseListener listener)
	{
		return newJButton(null, icon, disIcon, toolTip, d, listener);
	}

	/**
	 * Sets size, minimum and preferred size all to d, since the toolbar's null layout relies on
	 * the explicit size; the caller still has to set the location.
	 */
	public final static JButton newJButton(String name, Icon icon,
			Icon disIcon, String toolTip, Dimension d, MouseListener listener)
	{
		JButton result = new JButton();
		if (name != null)
			result.setText(name);
		if (icon != null)
			result.setIcon(icon);
		if (disIcon != null)
			result.setDisabledIcon(disIcon);
		if (toolTip != null)
			result.setToolTipText(toolTip);
		configure(result);
		// Bevel type 0 is BevelBorder.RAISED, which is the unselected look that
		// CursorButtonClicled later switches between lowered and raised.
		result.setBorder(BorderFactory.createBevelBorder(0));
		result.setSize(d);
		result.setMinimumSize(d);
		result.setPreferredSize(d);
		result.addMouseListener(listener);
		return result;
	}
}
