/*
 * A dialog offers three printer resolutions as mutually exclusive radio buttons, with one
 * preselected from the resolution passed to the constructor. getPrinterResolution reads the
 * buttons directly and returns 300, 600 or kMaxResolution. It reports the current selection
 * however the dialog was closed, because OK, Cancel and window closing all delegate to the
 * base-class handlers without touching the buttons.
 */
package Calendar;

import com.dordefen.shared.util.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

public class PrinterOptionsDialog extends BaseDialog {
	/**
	 * Any resolution other than 300 or 600, such as 0 or 1200, preselects the Maximal DPI button.
	 */
	public PrinterOptionsDialog(JFrame frame, int resolution) {
		super(frame);
		try {
			initComponents(resolution);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * These field initializers, including fPrinterGroup declared further down, run after
	 * super(frame) returns and before initComponents, so every component exists when it is
	 * configured.
	 */
	JLabel jLabel3 = new JLabel();
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JRadioButton Printer300DPI = new JRadioButton();
	JPanel jPanel3 = new JPanel();
	JRadioButton Printer600DPI = new JRadioButton();
	JRadioButton PrinterMaxDPI = new JRadioButton();
	JTextArea jTextArea1 = new JTextArea();

	/**
	 * All containers use a null layout, so each component's explicit location and size fully
	 * determine where it appears.
	 */
	public void initComponents(int resolution) throws Exception {
		jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel3.setLocation(new Point(10, 0));
		jLabel3.setSize(new Dimension(190, 20));
		jLabel3.setText("Default Printer Resolution");
		jLabel3.setVisible(true);
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(110, 300));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(10, 300));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		jPanel1.setBackground(null);
		jPanel1
				.setBorder(new BorderUIResource.EtchedBorderUIResource(
						EtchedBorder.LOWERED, Color.white, new Color(142, 142,
								142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(10, 30));
		jPanel1.setSize(new Dimension(190, 100));
		jPanel1.setVisible(true);
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(240, 10));
		jPanel2.setSize(new Dimension(70, 20));
		jPanel2.setVisible(true);
		Printer300DPI.setFont(new Font("SansSerif", Font.PLAIN, 11));
		Printer300DPI.setLocation(new Point(20, 10));
		Printer300DPI.setSize(new Dimension(90, 20));
		Printer300DPI.setText("300 DPI");
		Printer300DPI.setVisible(true);
		jPanel3.setLayout(null);
		jPanel3.setLocation(new Point(240, 10));
		jPanel3.setSize(new Dimension(60, 20));
		jPanel3.setVisible(true);
		Printer600DPI.setFont(new Font("SansSerif", Font.PLAIN, 11));
		Printer600DPI.setLocation(new Point(20, 40));
		Printer600DPI.setSize(new Dimension(90, 20));
		Printer600DPI.setText("600 DPI");
		Printer600DPI.setVisible(true);
		PrinterMaxDPI.setFont(new Font("SansSerif", Font.PLAIN, 11));
		PrinterMaxDPI.setLocation(new Point(20, 70));
		PrinterMaxDPI.setSize(new Dimension(90, 20));
		PrinterMaxDPI.setText("Maximal DPI");
		PrinterMaxDPI.setVisible(true);
		// A null background lets the read-only text area take its parent's colour.
		jTextArea1.setBackground(null);
		jTextArea1
				.setBorder(new BorderUIResource.EtchedBorderUIResource(
						EtchedBorder.LOWERED, Color.white, new Color(142, 142,
								142)));
		jTextArea1.setEditable(false);
		jTextArea1.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jTextArea1.setLineWrap(true);
		jTextArea1.setLocation(new Point(10, 140));
		jTextArea1.setSize(new Dimension(190, 150));
		jTextArea1
				.setText("Higher DPI printing requires more memory and is more time consuming. Most printer have an effective maximal resolution of 300 DPI. In most cases, increasing the DPI setting will not result in an improved output.");
		jTextArea1.setVisible(true);
		this.getContentPane().setLayout(null);
		this.setLocation(new Point(0, 0));
		this.setTitle("Calendar.PrinterOptionsDialog");
		jPanel1.add(jPanel2);
		jPanel1.add(Printer300DPI);
		jPanel1.add(jPanel3);
		jPanel1.add(Printer600DPI);
		jPanel1.add(PrinterMaxDPI);
		this.getContentPane().add(jLabel3);
		this.getContentPane().add(CancelButton);
		this.getContentPane().add(OkButton);
		this.getContentPane().add(jPanel1);
		this.getContentPane().add(jTextArea1);
		this.setSize(new Dimension(217, 364));
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
		// Joining the group makes the three buttons mutually exclusive, so selecting one by click
		// deselects the others.
		fPrinterGroup.add(Printer300DPI);
		fPrinterGroup.add(Printer600DPI);
		fPrinterGroup.add(PrinterMaxDPI);
		// Exactly one of the three conditions is true for any input. For example, 600 selects only
		// the 600 DPI button, and 150 selects only Maximal DPI.
		Printer300DPI.setSelected(resolution == 300);
		Printer600DPI.setSelected(resolution == 600);
		PrinterMaxDPI.setSelected(!(resolution == 300 || resolution == 600));
		// This later setText, with explicit line breaks, replaces the earlier text and is what the
		// area shows.
		jTextArea1.setText("Higher DPI printing requires\n"
				+ "more memory and is more time\n"
				+ "consuming.\n" + "Most printer have an effective\n"
				+ "maximal resolution of 300 DPI.\n"
				+ "In most cases, increasing the\n"
				+ "DPI setting will not result in an\n" + "improved output.");
		SetDialogInfo("Printer Settings", true);
	}

	private boolean mShown = false;

	/**
	 * Closing the window is handled exactly like pressing Cancel.
	 */
	void thisWindowClosing(WindowEvent e) {
		CancelButtonActionPerformed(null);
	}

	/**
	 * Action events fire for both mouse clicks and keyboard activation; the base handler is given
	 * null because it takes a MouseEvent.
	 */
	public void OkButtonActionPerformed(ActionEvent e) {
		super.OkButtonMouseReleased(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e) {
		super.CancelButtonMouseReleased(null);
	}

	/**
	 * Sentinel returned for the Maximal DPI choice; passing it back to the constructor preselects
	 * Maximal again.
	 */
	public final static int kMaxResolution = 0;
	ButtonGroup fPrinterGroup = new ButtonGroup();

	/**
	 * The buttons are checked in order, and when neither 300 nor 600 is selected the result falls
	 * through to kMaxResolution.
	 */
	public int getPrinterResolution() {
		if (Printer300DPI.isSelected()) {
			return 300;
		}
		if (Printer600DPI.isSelected()) {
			return 600;
		}

		return kMaxResolution;
	}

}
