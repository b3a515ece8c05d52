/*
 * Shows a print-range dialog with From and To combo boxes. Each box holds a front-cover entry
 * followed by the twelve month names supplied by `CalendarMgr`. On OK, the selected span is turned
 * into a bit mask with one bit per page. That mask is stored in `fPrinintgRange`, where the caller
 * reads it through `GetPriningRange`. Clicking the blue text line opens a web page through
 * `Porting`, and closing the window only hides the dialog.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
* Class SimplePrintingDialog
*/
public class SimplePrintingDialog extends BaseDialog {
	/**
	 * Exceptions from `initComponents` are reported through `Debug.debug` and not rethrown, so a
	 * failure leaves the combo boxes partly filled or empty.
	 */
	public SimplePrintingDialog(JFrame frame, CalendarMgr theCalender) {
		super(frame);
		try {
			initComponents(theCalender);
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	JButton CancelButton = new JButton();

	JButton OkButton = new JButton();

	JLabel jLabel5 = new JLabel();

	JLabel jLabel1 = new JLabel();

	JComboBox FromComboBox = new JComboBox();

	JLabel jLabel3 = new JLabel();

	JComboBox ToComboBox = new JComboBox();

	JPanel jPanel1 = new JPanel();

	JLabel jLabel4 = new JLabel();

	/**
	 * `theCalender` must be non-null, because the month names are read from it for indices 0
	 * through 11.
	 */
	public void initComponents(CalendarMgr theCalender) throws Exception {
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(260, 100));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(120, 100));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		jLabel5.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel5.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel5.setLocation(new Point(30, 30));
		jLabel5.setSize(new Dimension(60, 20));
		jLabel5.setText("Print Pages:");
		jLabel5.setVisible(true);
		jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel1.setLocation(new Point(100, 30));
		jLabel1.setSize(new Dimension(40, 20));
		jLabel1.setText("From:");
		jLabel1.setVisible(true);
		FromComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));
		FromComboBox.setLocation(new Point(140, 30));
		FromComboBox.setSize(new Dimension(100, 20));
		FromComboBox.setToolTipText("Select the first page  to print");
		FromComboBox.setVisible(true);
		jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel3.setLocation(new Point(260, 30));
		jLabel3.setSize(new Dimension(30, 20));
		jLabel3.setText("To:");
		jLabel3.setVisible(true);
		ToComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));
		ToComboBox.setLocation(new Point(280, 30));
		ToComboBox.setSize(new Dimension(100, 20));
		ToComboBox.setToolTipText("Select the last page to print");
		ToComboBox.setVisible(true);
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(20, 20));
		jPanel1.setSize(new Dimension(370, 40));
		jPanel1.setVisible(true);
		jLabel4.setBackground(null);
		jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11));
		// The label is styled in blue and gets its own mouse handler below, so it acts as a
		// clickable line of text.
		jLabel4.setForeground(Color.blue);
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel4.setLocation(new Point(10, 70));
		jLabel4.setSize(new Dimension(450, 20));
		jLabel4.setText("Did you ever consider the cost of printing you calendar at home? Click here to see more.");
		jLabel4.setVisible(true);
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.SimplePrintingDialog");
		getContentPane().add(CancelButton, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(jLabel5, null);
		getContentPane().add(jLabel1, null);
		getContentPane().add(FromComboBox, null);
		getContentPane().add(jLabel3, null);
		getContentPane().add(ToComboBox, null);
		getContentPane().add(jPanel1, null);
		getContentPane().add(jLabel4, null);

		setSize(new Dimension(469, 165));
		// These handlers react to mouse release events on the buttons, not to ActionEvents.
		CancelButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				CancelButtonMouseReleased(e);
			}
		});
		OkButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				OkButtonMouseReleased(e);
			}
		});
		jLabel4.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				jLabel4MouseReleased(e);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		CancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		// Index 0 in both boxes is the cover and indices 1 to 12 are the months, giving 13
		// entries. Selecting index 12 in To therefore defaults the range to cover through the last
		// month.
		FromComboBox.addItem("Front Cover Page");
		ToComboBox.addItem("Front Cover Page");
		for (int i = 0; i < 12; ++i) {
			String temp = theCalender.MonthName(i);
			FromComboBox.addItem(temp);
			ToComboBox.addItem(temp);
		}
		FromComboBox.setSelectedIndex(0);
		ToComboBox.setSelectedIndex(12);
		SetDialogInfo("Printing Options", true);
	}

	/**
	 * The flag makes the menu-bar height adjustment happen only once, even if `addNotify` runs
	 * again after the native peer is recreated.
	 */
	private boolean mShown = false;

	public void addNotify() {
		super.addNotify();
		if (mShown) {
			return;
		}
		// grow the window by the menu bar height the first time it is shown
		JMenuBar jMenuBar = getJMenuBar();
		// Without a menu bar, the size set in `initComponents` is kept unchanged.
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
		}
		mShown = true;
	}

	/**
	 * Unlike Cancel, closing the window only hides it and does not call the base cancel handler.
	 * `fPrinintgRange` keeps whatever it held before.
	 */
	void thisWindowClosing(WindowEvent e) {
		setVisible(false);
	}

	// builds a bit mask with one bit per selected page
	public int CalcPriningRange() {
		// Each combo index is shifted by one, so the cover maps to bit 1 and bit 0 is never set.
		// For example, From at index 0 and To at index 12 give from = 1 and to = 13. That sets
		// bits 1 to 13, giving 16382. If From comes after To, the loop does not run and the mask
		// is 0.
		int from = FromComboBox.getSelectedIndex() + 1;
		int to = ToComboBox.getSelectedIndex() + 1;
		int result = 0;
		for (int i = from; i <= to; ++i) {
			result |= 1 << i;
		}
		return result;
	}

	/**
	 * The value stays 0 until OK is pressed, and only the OK handler updates it.
	 */
	int fPrinintgRange = 0;

	public int GetPriningRange() {
		return fPrinintgRange;
	}

	/**
	 * The mask is computed before delegating to the base OK handler, so it is already stored by
	 * the time base handling runs.
	 */
	public void OkButtonMouseReleased(MouseEvent e) {
		fPrinintgRange = CalcPriningRange();
		super.OkButtonMouseReleased(e);
	}

	/**
	 * Only delegates to the base class, leaving `fPrinintgRange` unchanged.
	 */
	public void CancelButtonMouseReleased(MouseEvent e) {
		super.CancelButtonMouseReleased(e);
	}

	/**
	 * Opens a fixed web page through the platform `Porting` helper whenever the blue label
	 * receives a mouse release.
	 */
	public void jLabel4MouseReleased(MouseEvent e) {
		Porting.getPorting().openURL("http://www.calendarmaker.example/printwithus.htm");
	}
}
