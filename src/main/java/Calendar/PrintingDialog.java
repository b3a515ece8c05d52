/*
 * Shows a modal-style options dialog where the user picks how a double-sided calendar is printed:
 * automatically by the printer, or manually one side at a time. The user also picks which page
 * portion to print and a first and last page out of a front cover plus twelve month pages. The
 * constructor builds all widgets through initComponents, with fixed absolute positions, and wires
 * mouse, item and window listeners to the handler methods below. Pressing OK turns the From/To
 * choice into a page bit mask and stores it. Callers then read the mode, portion and range through
 * the three Get methods.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;

public class PrintingDialog extends BaseDialog {
	JTextPane jTextPane2 = new JTextPane();
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JTextPane jTextPane1 = new JTextPane();
	JTextPane jTextPane3 = new JTextPane();
	JRadioButton AutomaticRadioButton = new JRadioButton();
	JLabel jLabel5 = new JLabel();
	JComboBox PagePortion = new JComboBox();
	JLabel jLabel1 = new JLabel();
	JComboBox FromComboBox = new JComboBox();
	JLabel jLabel3 = new JLabel();
	JComboBox ToComboBox = new JComboBox();
	JPanel jPanel1 = new JPanel();
	JRadioButton ManualRadioButton = new JRadioButton();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JLabel jLabel4 = new JLabel();
	
	/**
	 * Values returned by GetPriningType; manual printing means the user turns the sheets over by
	 * hand.
	 */
	public final static int kAutomatic = 1;
	public final static int kManual = 2;
	
	/**
	 * These match the item indexes of PagePortion, which is why GetPriningPortion can return the
	 * selected index unchanged.
	 */
	public final static int kTopPages   = 0;
	public final static int kBotomPages = 1;
	public final static int kAllPage    = 2;

	ButtonGroup	fPriningGroup = new ButtonGroup();
	
	/**
	 * Holds the range mask captured at the last OK press; it stays 0 until OK has been pressed
	 * once.
	 */
	int			fPrinintgRange = 0;

	public PrintingDialog(JFrame frame, CalendarMgr	theCalender) {
		super(frame);
		try {
			// Any exception from building the widgets is only logged, so the dialog object is
			// still created, possibly half initialised.
			initComponents(theCalender);
		} catch (Exception exception) {

			Debug.debug(exception);
		}
	}

	public void initComponents(CalendarMgr	theCalender) throws Exception {
		// --- jTextPane2 ----
		jTextPane2.setBackground(null);
		jTextPane2.setEditable(false);
		jTextPane2.setFont(new java.awt.Font("SansSerif", 0, 11));
		jTextPane2.setLocation(new java.awt.Point(30, 60));
		jTextPane2.setSize(new java.awt.Dimension(250, 90));
		jTextPane2.setText("Select the Manual Printing option when the printer does not automatically support Double-side printing. Print all top pages first. Manually rotate and inserted the pages to the printer in the right position to print the bottom page on the back.");
		jTextPane2.setVisible(true);
		// --- CancelButton ---
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new java.awt.Point(310, 280));
		CancelButton.setSize(new java.awt.Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		// --- OkButton ---
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new java.awt.Point(180, 280));
		OkButton.setSize(new java.awt.Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		// --- jTextPane1 ----
		jTextPane1.setBackground(null);
		jTextPane1.setEditable(false);
		jTextPane1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jTextPane1.setLocation(new java.awt.Point(20, 20));
		jTextPane1.setSize(new java.awt.Dimension(540, 30));
		jTextPane1.setText("This calendar format requires double-side page printing. Please select the printing option that fits your needs:");
		jTextPane1.setVisible(true);
		// --- jTextPane3 ----
		jTextPane3.setBackground(null);
		jTextPane3.setEditable(false);
		jTextPane3.setFont(new java.awt.Font("SansSerif", 0, 11));
		jTextPane3.setLocation(new java.awt.Point(310, 60));
		jTextPane3.setSize(new java.awt.Dimension(240, 70));
		jTextPane3.setText("Select the Automatic Printing option when using a printer that supports double side printing (or when using a service provider, such as Kinko's online printing). Let the printer do the work.");
		jTextPane3.setVisible(true);
		// --- AutomaticRadioButton ---
		AutomaticRadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		AutomaticRadioButton.setLocation(new java.awt.Point(360, 150));
		AutomaticRadioButton.setSize(new java.awt.Dimension(160, 20));
		AutomaticRadioButton.setText("Automatic Printing");
		AutomaticRadioButton.setVisible(true);
		// --- jLabel5 ---
		jLabel5.setBackground(null);
		jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabel5.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		jLabel5.setLocation(new java.awt.Point(30, 210));
		jLabel5.setSize(new java.awt.Dimension(30, 20));
		jLabel5.setText("Print");
		jLabel5.setVisible(true);
		// --- PagePortion ---
		PagePortion.setFont(new java.awt.Font("SansSerif", 0, 11));
		PagePortion.setLocation(new java.awt.Point(70, 210));
		PagePortion.setSize(new java.awt.Dimension(100, 20));
		PagePortion.setToolTipText("Select the page portion to print");
		PagePortion.setVisible(true);
		// --- jLabel1 ---
		jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		jLabel1.setLocation(new java.awt.Point(220, 210));
		jLabel1.setSize(new java.awt.Dimension(40, 20));
		jLabel1.setText("From:");
		jLabel1.setVisible(true);
		// --- FromComboBox ---
		FromComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		FromComboBox.setLocation(new java.awt.Point(270, 210));
		FromComboBox.setSize(new java.awt.Dimension(100, 20));
		FromComboBox.setToolTipText("Select the first page  to print");
		FromComboBox.setVisible(true);
		// --- jLabel3 ---
		jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		jLabel3.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		jLabel3.setLocation(new java.awt.Point(420, 210));
		jLabel3.setSize(new java.awt.Dimension(20, 20));
		jLabel3.setText("To:");
		jLabel3.setVisible(true);
		// --- ToComboBox ---
		ToComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		ToComboBox.setLocation(new java.awt.Point(450, 210));
		ToComboBox.setSize(new java.awt.Dimension(100, 20));
		ToComboBox.setToolTipText("Select the last page to print");
		ToComboBox.setVisible(true);
		// --- jPanel1 ---
		jPanel1.setLayout(null);
		jPanel1.setLocation(new java.awt.Point(20, 50));
		jPanel1.setSize(new java.awt.Dimension(270, 130));
		jPanel1.setVisible(true);
		// --- ManualRadioButton ---
		ManualRadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		ManualRadioButton.setLocation(new java.awt.Point(70, 100));
		ManualRadioButton.setSize(new java.awt.Dimension(120, 20));
		ManualRadioButton.setText("Manual Printing");
		ManualRadioButton.setVisible(true);
		// --- jPanel2 ---
		jPanel2.setLayout(null);
		jPanel2.setLocation(new java.awt.Point(300, 50));
		jPanel2.setSize(new java.awt.Dimension(260, 130));
		jPanel2.setVisible(true);
		// --- jPanel3 ---
		jPanel3.setLayout(null);
		jPanel3.setLocation(new java.awt.Point(20, 200));
		jPanel3.setSize(new java.awt.Dimension(540, 40));
		jPanel3.setVisible(true);
		// --- jLabel4 ----
		jLabel4.setBackground(null);
		jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel4.setForeground(java.awt.Color.blue);
		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		jLabel4.setLocation(new java.awt.Point(10, 250));
		jLabel4.setSize(new java.awt.Dimension(550, 20));
		jLabel4.setText("Did you ever consider the cost of printing you calendar at home? Click here to see more.");
		jLabel4.setVisible(true);
		// With a null layout every setLocation/setSize above is an absolute pixel position inside
		// the content pane.
		getContentPane().setLayout(null);
		setLocation(new java.awt.Point(0, 0));
		setTitle("Calendar.PrintingDialog");
		// The manual button sits inside jPanel1, so its point (70, 100) is relative to the panel
		// at (20, 50), placing it at (90, 150). That is the same row as the automatic button,
		// which is added straight to the content pane at (360, 150).
		jPanel1.add(ManualRadioButton);
		getContentPane().add(jTextPane2);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(jTextPane1);
		getContentPane().add(jTextPane3);
		getContentPane().add(AutomaticRadioButton);
		getContentPane().add(jLabel5);
		getContentPane().add(PagePortion);
		getContentPane().add(jLabel1);
		getContentPane().add(FromComboBox);
		getContentPane().add(jLabel3);
		getContentPane().add(ToComboBox);
		// Swing paints earlier-added children above later ones, so the text, buttons and combo
		// boxes are added before the three bordered panels that frame them.
		getContentPane().add(jPanel1);
		getContentPane().add(jPanel2);
		getContentPane().add(jPanel3);
		getContentPane().add(jLabel4);
		setSize(new java.awt.Dimension(580, 345));
		CancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseReleased(java.awt.event.MouseEvent e) {
						CancelButtonMouseReleased(e);
					}
		});
		OkButton.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseReleased(java.awt.event.MouseEvent e) {
						OkButtonMouseReleased(e);
					}
		});
		AutomaticRadioButton.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent e) {
						AutomaticRadioButtonItemStateChanged(e);
					}
		});
		ManualRadioButton.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(java.awt.event.ItemEvent e) {
						ManualRadioButtonItemStateChanged(e);
					}
		});
		jLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseReleased(java.awt.event.MouseEvent e) {
						jLabel4MouseReleased(e);
					}
		});
		this.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						thisWindowClosing(e);
					}
		});
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		CancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		
		fPriningGroup.add(ManualRadioButton);
		fPriningGroup.add(AutomaticRadioButton);
		// The item listeners are already attached, so this selection fires
		// AutomaticRadioButtonItemStateChanged and disables PagePortion from the start.
		AutomaticRadioButton.setSelected(true);
		
		PagePortion.setEditable(false);
		PagePortion.addItem("Top Pages");
		PagePortion.addItem("Bottom Pages");
		PagePortion.setSelectedIndex(kTopPages);
		
		// Index 0 of both page lists is the cover, so month i (0 to 11) lands at index i + 1.
		FromComboBox.addItem("Front Cover Page");
		ToComboBox.addItem("Front Cover Page");
		for(int i=0; i<12; i++)
		{
			String temp = theCalender.MonthName(i);
			FromComboBox.addItem(temp);
			ToComboBox.addItem(temp);
		}
		FromComboBox.setSelectedIndex(0);
		// Index 12 is the twelfth month, so the default range spans the cover through the last
		// month.
		ToComboBox.setSelectedIndex(12);
		
		SetDialogInfo("Printing Options",true);
	}

	private boolean mShown = false;

	/**
	 * addNotify runs each time the dialog gets a native peer; the mShown flag makes the menu bar
	 * height be added to the window height only once, however often the dialog is shown again.
	 */
	public void addNotify() {
		super.addNotify();
		if (mShown)
			return;
		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			// The fixed 345-pixel height was laid out without a menu bar, so the bar's preferred
			// height is added to keep the bottom buttons in view.
			dimension.height += jMenuBarHeight;
			setSize(dimension);
		}
		mShown = true;
	}

    void thisWindowClosing(WindowEvent e)
    {
		// Closing the window only hides it and does not go through OK, so the stored range is left
		// as it was.
		setVisible(false);
    }


	public void OkButtonMouseReleased(MouseEvent e) {
		// The range is captured before the base class handles OK, so GetPriningRange reflects the
		// pages chosen when OK was pressed and not later edits. Cancel does not update it.
		fPrinintgRange = CalcPriningRange();
		super.OkButtonMouseReleased(e);
	}

	public void CancelButtonMouseReleased(MouseEvent e) {
		super.CancelButtonMouseReleased(e);
	}
	
	public int	GetPriningType()
	{
		// The button group keeps exactly one of the two selected, so any state other than manual
		// reports automatic.
		return ManualRadioButton.isSelected() ? kManual : kAutomatic;
	}
	public int	GetPriningPortion(){ return PagePortion.getSelectedIndex();}
	
	// Bit mask of the selected pages; bit (index + 1) is set for each page in the range
	public int	CalcPriningRange()
	{ 
		int result = 0;
		// Combo indexes are shifted up by one, so the cover (index 0) maps to bit 1 and month i
		// maps to bit i + 2. The defaults of 0 and 12 give from = 1 and to = 13, setting bits 1
		// through 13, which is 16382.
		int from = FromComboBox.getSelectedIndex() + 1;
		int to   = ToComboBox.getSelectedIndex() + 1;

		// If the first page comes after the last page, the loop never runs and the mask is 0,
		// meaning no pages.
		for(int i=from; i <= to; i++)
		{
			
			result = result |  (1 << i);
		}
		
		return result;
	}
	public int	GetPriningRange(){ return fPrinintgRange;}
	
	public void ManualRadioButtonItemStateChanged(ItemEvent e) {
		// Both radio handlers set the same state from the manual button, so a change on either one
		// leaves PagePortion enabled only while manual printing is chosen, because top/bottom
		// portions only matter when sides are printed separately.
		PagePortion.setEnabled(ManualRadioButton.isSelected());
	}

	public void AutomaticRadioButtonItemStateChanged(ItemEvent e) {
		PagePortion.setEnabled(ManualRadioButton.isSelected());
	}

	public void jLabel4MouseReleased(MouseEvent e) {
		// Clicking the blue label opens a web page about printing through the Porting helper's
		// openURL; the dialog itself stays open.
		Porting.getPorting().openURL("http://www.vendor.example/printwithus.htm");
	}
}
