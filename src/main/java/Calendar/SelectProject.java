/*
 * Shows a fixed-layout dialog where the user picks one of three new-project kinds with radio
 * buttons, or chooses to open a saved file instead. The Okay, Cancel and Open buttons, and closing
 * the window, all go to the base dialog's OK or Cancel handlers. Open also sets `fStatus` to 4
 * afterwards. Once the dialog is done, the caller reads `getDialogAction`, which turns `fStatus`
 * and the selected radio button into one integer code.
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
import javax.swing.plaf.BorderUIResource;

//////////SelectProject Class///////////

/**
* Class SelectProject
* This dialog is shown when the user wants to create a New Project
*/
public class SelectProject extends BaseDialog {
	/**
	 * Any exception from `initComponents` is caught and passed to `Debug.debug`, so the dialog is
	 * still constructed even if layout stopped partway.
	 */
	public SelectProject(JFrame frame) {
		super(frame);
		try {
			initComponents();
		} catch (Exception ex) {
			Debug.debug(ex);
		}
	}

	JLabel templabel = new JLabel();

	JButton OkButton = new JButton();

	JButton CancelButton = new JButton();

	JButton OpenButton = new JButton();

	JPanel LocalPanel = new JPanel();

	JRadioButton OneYearCalendarButton = new JRadioButton();

	JRadioButton CalendarButton = new JRadioButton();

	JRadioButton CardsButton = new JRadioButton();

	/**
	 * Adding the three radio buttons to this group makes them mutually exclusive, so
	 * `getDialogAction` sees at most one selected.
	 */
	ButtonGroup fProjectTypeGroup = new ButtonGroup();

	public void initComponents() throws Exception {
		templabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
		templabel.setLocation(new Point(10, 10));
		templabel.setSize(new Dimension(320, 20));
		templabel.setText("Please selct the typr of project you would like to work on:");
		templabel.setVisible(true);

		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(170, 170));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("Okay");
		OkButton.setVisible(true);

		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(270, 170));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);

		OpenButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OpenButton.setLocation(new Point(10, 170));
		OpenButton.setSize(new Dimension(130, 23));
		OpenButton.setText("Open Saved File...");
		OpenButton.setVisible(true);

		// A null background makes the panel take its background from its parent container.
		LocalPanel.setBackground(null);
		LocalPanel.setBorder(new BorderUIResource.EtchedBorderUIResource(javax.swing.border.EtchedBorder.LOWERED,
				Color.white, new Color(142, 142, 142)));
		// With no layout manager, the radio button coordinates below are relative to this panel,
		// not to the dialog.
		LocalPanel.setLayout(null);
		LocalPanel.setLocation(new Point(10, 40));
		LocalPanel.setSize(new Dimension(350, 120));
		LocalPanel.setToolTipText("Select event lists to display. You can customize them later in the Insert Event");
		LocalPanel.setVisible(true);

		OneYearCalendarButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OneYearCalendarButton.setLocation(new Point(10, 70));
		OneYearCalendarButton.setSize(new Dimension(200, 20));
		OneYearCalendarButton.setText("\"One Year On A Page\" Calendar");
		OneYearCalendarButton.setVisible(true);

		CalendarButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CalendarButton.setLocation(new Point(10, 10));
		CalendarButton.setSize(new Dimension(200, 20));
		CalendarButton.setText("Treditional (12 pages) Calendar");
		CalendarButton.setVisible(true);

		CardsButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CardsButton.setLocation(new Point(10, 40));
		CardsButton.setSize(new Dimension(170, 20));
		CardsButton.setText("Greeting Cards");
		CardsButton.setVisible(true);

		// The content pane also uses absolute positioning, so each child shows only because it was
		// given an explicit location and size above.
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.SelectProject");
		LocalPanel.add(OneYearCalendarButton, null);
		LocalPanel.add(CalendarButton, null);
		LocalPanel.add(CardsButton, null);
		getContentPane().add(templabel, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(CancelButton, null);
		getContentPane().add(OpenButton, null);
		getContentPane().add(LocalPanel, null);

		// At 376 by 230, the window holds the panel (x 10 to 360) and the button row at y 170,
		// which is 23 pixels tall.
		setSize(new Dimension(376, 230));
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});
		OpenButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OpenButtonActionPerformed(e);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
		// The buttons join the group before any selection is made, so the traditional calendar
		// starts out as the only selected choice.
		fProjectTypeGroup.add(CalendarButton);
		fProjectTypeGroup.add(CardsButton);
		fProjectTypeGroup.add(OneYearCalendarButton);
		CalendarButton.setSelected(true);
		CardsButton.setSelected(false);
		OneYearCalendarButton.setSelected(false);
		SetDialogInfo("Select Project", true);
	}

	/**
	 * Closing the window is handled the same way as pressing Cancel.
	 */
	void thisWindowClosing(WindowEvent e) {
		CancelButtonActionPerformed(null);
	}

	public void OkButtonActionPerformed(ActionEvent e) {
		super.OkButtonMouseReleased(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e) {
		super.CancelButtonMouseReleased(null);
	}

	/**
	 * The base OK handler runs first and 4 is assigned afterwards, so 4 is the value left in
	 * `fStatus` whatever that handler stored.
	 */
	public void OpenButtonActionPerformed(ActionEvent e) {
		super.OkButtonMouseReleased(null);
		// status 4: open a saved project
		fStatus = 4;
	}

	/**
	 * `fStatus` takes priority over the radio buttons. A value of 4 gives 0 and a value of 3 gives
	 * -1. Otherwise the code is 1 for the traditional calendar, 3 for one year on a page, or 2 for
	 * greeting cards. For example, after Okay with Greeting Cards selected, `fStatus` is neither 4
	 * nor 3, so the result is 2.
	 */
	public int getDialogAction() {
		if (fStatus == 4)
			return 0;
		else if (fStatus == 3)
			return -1;
		// These checks map the buttons to codes in a different order from how they are laid out,
		// so the code numbers do not follow their vertical positions.
		if (CalendarButton.isSelected())
			return 1;
		if (OneYearCalendarButton.isSelected())
			return 3;
		if (CardsButton.isSelected())
			return 2;
		// defult
		return 1;
	}
}
