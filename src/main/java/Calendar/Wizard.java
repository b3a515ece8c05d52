/*
 * Shows a dialog for choosing a calendar's year, starting month, first weekday, default holiday
 * weekdays and which holiday lists (locales) are shown. initComponents places Swing controls at
 * fixed coordinates and fills the year, month and weekday combos. It then seeds the check boxes
 * either from an existing DrawingPane's calendar or from a temporary CalendarMgr built for the
 * selected year's file. Changing the year rebuilds the locale check boxes and carries over the
 * ticked names. Apply copies the selections into index and bitmask fields, which the Get methods
 * return.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.BorderUIResource;

public class Wizard extends BaseDialog {
	JLabel jLabel1 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JButton OkButton = new JButton();
	JButton CancelButton = new JButton();

	JLabel jLabel4 = new JLabel();
	JPanel jPanel1 = new JPanel();
	JCheckBox CheckBox5 = new JCheckBox();
	JCheckBox CheckBox6 = new JCheckBox();
	JCheckBox CheckBox7 = new JCheckBox();
	JCheckBox CheckBox4 = new JCheckBox();
	JCheckBox CheckBox1 = new JCheckBox();
	JCheckBox CheckBox2 = new JCheckBox();
	JCheckBox CheckBox3 = new JCheckBox();
	JButton OpenButton = new JButton();
	JPanel jPanel12 = new JPanel();
	JComboBox choice2 = new JComboBox();
	JComboBox MonthChoice = new JComboBox();
	JPanel LocalPanel = new JPanel();
	JPanel jPanel2 = new JPanel();
	JComboBox StartingDayCombo = new JComboBox();
	JLabel jLabel2 = new JLabel();
	/**
	 * The year combo is filled from kStartYear up to but not including kEndYear, so it offers 1980
	 * to 2049, 70 entries.
	 */
	public static final int kStartYear = 1980;
	public static final int kEndYear = 2050;
	/**
	 * Year file names kept parallel to choice2: index i holds the name for year kStartYear + i, so
	 * index 15 holds the name for 1995.
	 */
	String[] fYearList = new String[(kEndYear - kStartYear + 1)];
	DefaultListModel fListModel = new DefaultListModel();
	DrawingPane fMonthView;
	/**
	 * One check box per holiday list, in the list's order; box i corresponds to bit i of the
	 * visible-locales mask. Null until UpdateLocalList first runs.
	 */
	JCheckBox[] fLocalCheckBox = null;

	int fchoice1Status = 0;
	int fchoice2Status = 0;
	/**
	 * These values are captured by OkButtonMouseReleased and returned by the getters, and they
	 * stay 0 until Apply is pressed. fWeekStartsOn is 1-based, with Sunday as 1.
	 */
	int fStaringMonth = 0;
	long fVisibaleLocales = 0;
	int fDefaultHolidayDays = 0;
	int fWeekStartsOn = 0;
	/**
	 * Stays false while initComponents fills the combos, because addItem and setSelectedIndex fire
	 * item events; the year and month listeners ignore events until it is set.
	 */
	boolean fInitCompleted = false;

	/**
	 * Passes a null DrawingPane; the setup reads the pane only when newCalendar is false.
	 */
	public Wizard(JFrame frame, boolean newCalendar) {
		this(frame, null, newCalendar);
	}

	/**
	 * Constructor
	 */
	public Wizard(JFrame frame, DrawingPane monthView) {
		// Edits an existing calendar: newCalendar is false, so monthView supplies the initial
		// values.
		this(frame, monthView, false);
	}

	/**
	 * Constructor
	 */
	public Wizard(JFrame frame, DrawingPane monthView, boolean newCalendar) {
		super(frame);

		// Exceptions from setup are only logged, so the dialog can still be shown partly built.
		try {
			initComponents(monthView, newCalendar);
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	/**
	 * Initialize the component list
	 */
	public void initComponents(DrawingPane monthView, boolean newCalendar)
			throws Exception {

		// jLabel1
		jLabel1.setFont(new Font("SansSerif", 0, 11));
		jLabel1.setLocation(new Point(310, 10));
		jLabel1.setSize(new Dimension(140, 20));
		jLabel1.setText("Default Holiday Days:");
		jLabel1.setVisible(true);

		// jLabel3
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setLocation(new Point(10, 130));
		jLabel3.setSize(new Dimension(120, 20));
		jLabel3.setText("Show Holidays:");
		jLabel3
				.setToolTipText("Select event lists to display. You can customize them later in the Insert Event");
		jLabel3.setVisible(true);

		// OkButton
		OkButton.setFont(new Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(180, 380));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("Apply");
		OkButton.setVisible(true);

		// CancelButton
		CancelButton.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(300, 380));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);

		// jLabel4
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		jLabel4.setLocation(new Point(10, 10));
		jLabel4.setSize(new Dimension(110, 20));
		jLabel4.setText("Starting Month:");
		jLabel4.setVisible(true);

		// Panels use null layouts, so each child's location is relative to its panel and must fit
		// inside the panel's size.
		jPanel1.setBackground(null);
		jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
				Color.white, new Color(142, 142, 142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(310, 30));
		jPanel1.setSize(new Dimension(260, 90));
		jPanel1.setVisible(true);

		// CheckBox5
		CheckBox5.setBackground(null);
		CheckBox5.setFont(new Font("SansSerif", 0, 11));
		CheckBox5.setLocation(new Point(140, 6));
		CheckBox5.setSize(new Dimension(90, 20));
		CheckBox5.setText("Thursday");
		CheckBox5.setVisible(true);

		// CheckBox6
		CheckBox6.setBackground(null);
		CheckBox6.setFont(new Font("SansSerif", 0, 11));
		CheckBox6.setLocation(new Point(140, 26));
		CheckBox6.setSize(new Dimension(70, 20));
		CheckBox6.setText("Friday");
		CheckBox6.setVisible(true);

		// CheckBox7
		CheckBox7.setBackground(null);
		CheckBox7.setFont(new Font("SansSerif", 0, 11));
		CheckBox7.setLocation(new Point(140, 46));
		CheckBox7.setSize(new Dimension(70, 20));
		CheckBox7.setText("Saturday");
		CheckBox7.setVisible(true);

		// CheckBox4
		CheckBox4.setBackground(null);
		CheckBox4.setFont(new Font("SansSerif", 0, 11));
		CheckBox4.setLocation(new Point(30, 66));
		CheckBox4.setSize(new Dimension(90, 20));
		CheckBox4.setText("Wednesday");
		CheckBox4.setVisible(true);

		// CheckBox1
		CheckBox1.setBackground(null);
		CheckBox1.setFont(new Font("SansSerif", 0, 11));
		CheckBox1.setLocation(new Point(30, 7));
		CheckBox1.setSize(new Dimension(70, 20));
		CheckBox1.setText("Sunday");
		CheckBox1.setVisible(true);

		// CheckBox2
		CheckBox2.setBackground(null);
		CheckBox2.setFont(new Font("SansSerif", 0, 11));
		CheckBox2.setLocation(new Point(30, 27));
		CheckBox2.setSize(new Dimension(70, 20));
		CheckBox2.setText("Monday");
		CheckBox2.setVisible(true);

		// CheckBox3
		CheckBox3.setBackground(null);
		CheckBox3.setFont(new Font("SansSerif", 0, 11));
		CheckBox3.setLocation(new Point(30, 47));
		CheckBox3.setSize(new Dimension(70, 20));
		CheckBox3.setText("Tuesday");
		CheckBox3.setVisible(true);

		OpenButton.setFont(new Font("SansSerif", 0, 11));
		OpenButton.setLocation(new Point(10, 380));
		OpenButton.setSize(new Dimension(140, 23));
		OpenButton.setText("Open Saved Calendar...");
		OpenButton.setVisible(true);

		jPanel12.setBackground(null);
		jPanel12.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
				Color.white, new Color(142, 142, 142)));
		jPanel12.setLayout(null);
		jPanel12.setLocation(new Point(10, 30));
		jPanel12.setSize(new Dimension(240, 40));
		jPanel12
				.setToolTipText("Select event lists to display. You can customize them later in the Insert Event");
		jPanel12.setVisible(true);

		// choice2
		choice2.setFont(new Font("SansSerif", 0, 11));
		choice2.setLocation(new Point(130, 10));
		choice2.setSize(new Dimension(100, 20));
		choice2.setToolTipText("Select the calendar year");
		choice2.setVisible(true);

		// MonthChoice
		MonthChoice.setFont(new Font("SansSerif", 0, 11));
		MonthChoice.setLocation(new Point(10, 10));
		MonthChoice.setSize(new Dimension(100, 20));
		MonthChoice.setToolTipText("Select the calendar year");
		MonthChoice.setVisible(true);

		LocalPanel.setBackground(null);
		LocalPanel.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
				Color.white, new Color(142, 142, 142)));
		LocalPanel.setLayout(null);
		LocalPanel.setLocation(new Point(10, 150));
		LocalPanel.setSize(new Dimension(560, 220));
		LocalPanel
				.setToolTipText("Select event lists to display. You can customize them later in the Insert Event");
		LocalPanel.setVisible(true);

		jPanel2.setBackground(null);
		jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
				Color.white, new Color(142, 142, 142)));
		jPanel2.setLayout(null);
		jPanel2.setLocation(new Point(10, 80));
		jPanel2.setSize(new Dimension(240, 40));
		jPanel2
				.setToolTipText("Select event lists to display. You can customize them later in the Insert Event");
		jPanel2.setVisible(true);

		StartingDayCombo.setFont(new Font("SansSerif", 0, 11));
		StartingDayCombo.setLocation(new Point(130, 10));
		StartingDayCombo.setSize(new Dimension(100, 20));
		StartingDayCombo.setToolTipText("Select the day you wish the"
				+ " week to start on");
		StartingDayCombo.setVisible(true);

		jLabel2.setFont(new Font("SansSerif", 0, 11));
		jLabel2.setLocation(new Point(10, 10));
		jLabel2.setSize(new Dimension(90, 20));
		jLabel2.setText("Week starts on:");
		jLabel2.setVisible(true);

		// With a null layout on the content pane, every control keeps the fixed bounds set above,
		// inside the 591 by 440 size set below.
		getContentPane().setLayout(null);

		setLocation(new Point(0, 0));
		setTitle("Calendar.Wizard");

		jPanel1.add(CheckBox5);
		jPanel1.add(CheckBox6);
		jPanel1.add(CheckBox7);
		jPanel1.add(CheckBox4);
		jPanel1.add(CheckBox1);
		jPanel1.add(CheckBox2);
		jPanel1.add(CheckBox3);

		jPanel12.add(choice2);
		jPanel12.add(MonthChoice);

		jPanel2.add(StartingDayCombo);
		jPanel2.add(jLabel2);

		getContentPane().add(jLabel1);
		getContentPane().add(jLabel3);
		getContentPane().add(OkButton);

		getContentPane().add(CancelButton);

		getContentPane().add(jLabel4);

		getContentPane().add(jPanel1);

		getContentPane().add(OpenButton);
		getContentPane().add(jPanel12);
		getContentPane().add(LocalPanel);
		getContentPane().add(jPanel2);
		setSize(new Dimension(591, 440));
		OkButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				OkButtonMouseReleased(e);
			}
		});
		CancelButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				CancelButtonMouseReleased(e);
			}
		});
		OpenButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				OpenButtonMouseReleased(e);
			}
		});
		choice2.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				choice2ItemStateChanged(e);
			}
		});
		MonthChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				MonthChoiceItemStateChanged(e);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});

		Debug.debug("Wizard - start private part of inti");
		// The Open Saved Calendar button is offered only when a new calendar is being created.
		if (!newCalendar) {
			OpenButton.setVisible(false);
		}
		fMonthView = monthView;
		Debug.debug("Wizard - before try");
		try {
			int current = 0;
			// Date.getYear counts from 1900, so a value of 124 becomes 124 + 1900 + 1 = 2025, next
			// year. A year outside the list leaves current at 0, which selects 1980. When
			// newCalendar is false, monthView must be non-null.
			int thisYear = newCalendar ? new Date().getYear() + 1900 + 1
					: monthView.GetCalendar().IntCalendarYear();
			for (int i = kStartYear; i < kEndYear; i++) {
				if (thisYear == i)
					current = i - kStartYear;
				choice2.addItem((Utils.Num2String(i)));
				fYearList[i - kStartYear] = getYearFileName(i);
			}
			choice2.setSelectedIndex(current);
			// An existing calendar's starting month is preselected; a new calendar starts at index
			// 0.
			BuildMontjMenu(MonthChoice, newCalendar ? 0 : monthView
					.GetCalendar().GetStatingMonth());

			// Item order matters: index 0 is Sunday, and the calendar's 1-based day minus one
			// selects the entry, so a stored day of 2 selects Monday.
			StartingDayCombo.addItem("Sunday");
			StartingDayCombo.addItem("Monday");
			StartingDayCombo.addItem("Tuesday");
			StartingDayCombo.addItem("Wednesday");
			StartingDayCombo.addItem("Thursday");
			StartingDayCombo.addItem("Friday");
			StartingDayCombo.addItem("Saturday");

			StartingDayCombo
					.setSelectedIndex(newCalendar ? 0 : monthView.GetCalendar()
							.GetStatingDay()
							- 1);
			if (!newCalendar) {
				UpdateLocalList(fMonthView.GetCalendar().GetLoacalList(),
						fMonthView.GetCalendar().GetShowLoacals());
				UpdateDefaultHolidayDays(fMonthView.GetCalendar()
						.GetHolidayDefaultDays());
			} else {
				// A throwaway CalendarMgr for the selected year's file, at offset 0, supplies the
				// default locale list, visibility mask and holiday days. fMonthView may be null on
				// this path.
				CalendarMgr tempCalendar = new CalendarMgr(GetYear(),
						GetYearFile(0), 0, fMonthView);
				UpdateLocalList(tempCalendar.GetLoacalList(), tempCalendar
						.GetShowLoacals());
				UpdateDefaultHolidayDays(tempCalendar.GetHolidayDefaultDays());
			}
		} catch (Exception e) {
			Debug.debug(e);
			// Setup failures are shown in a message box with no parent, and initialisation still
			// completes below.
			JOptionPane.showMessageDialog(null, e.getMessage());
		}
		// Set only after the combos are filled, so the listeners react to user changes from here
		// on.
		fInitCompleted = true;
		SetDialogInfo("Customize", true);
		Debug.debug(new StringBuffer("Wizard - finish try - fInitCompleted = ")
				.append(fInitCompleted ? "true" : "false").toString());

	}

	private boolean mShown = false;
	private static final int xStep = 134;
	private static final int yStep = 22;

	/**
	 * Runs each time the dialog becomes displayable, and mShown limits the height change to the
	 * first call. A menu bar's preferred height is therefore added once, so 440 plus a 20 pixel
	 * bar gives 460.
	 */
	public void addNotify() {
		super.addNotify();

		if (mShown)
			return;

		JMenuBar jMenuBar = getJMenuBar();
		if (jMenuBar != null) {
			int jMenuBarHeight = jMenuBar.getPreferredSize().height;
			Dimension dimension = getSize();
			dimension.height += jMenuBarHeight;
			setSize(dimension);
		}

		mShown = true;
	}

	void thisWindowClosing(WindowEvent e) {
		// Closing only hides the dialog, so its fields stay readable afterwards.
		setVisible(false);
	}

	/**
	 * This resolves against Environment's data folder, while GetYearFile uses
	 * BridevikUtils.getAppDataFolder.
	 */
	public static File GetYearFileName(int year) {
		// Static, so no dialog instance is needed; the name part comes from getYearFileName.
		File result = new DebugFile(Environment
				.getAppDataFolder(), getYearFileName(year));
		return result;
	}

	/**
	 * Replaces the locale check boxes: the old boxes are removed from LocalPanel first, then one
	 * box is built per entry of locals. A box starts ticked when bit i of visibaleLocales is set,
	 * so a mask of 5 (binary 101) ticks entries 0 and 2. The elements must be Strings. Java
	 * reduces a long shift count modulo 64, so only 64 distinct bits exist.
	 */
	public void UpdateLocalList(Vector locals, long visibaleLocales) {
		if (fLocalCheckBox != null) {
			for (int i = 0; i < fLocalCheckBox.length; i++)
				LocalPanel.remove(fLocalCheckBox[i]);
		}
		int localsCount = locals.size();
		fLocalCheckBox = new JCheckBox[localsCount];

		for (int i = 0; i < localsCount; i++) {
			boolean selected = ((1L << i) & visibaleLocales) == 0L ? false
					: true;
			fLocalCheckBox[i] = new JCheckBox((String) locals.elementAt(i),
					selected);
			// Each box is 130 wide within a 134 pixel column step. For i = 5 the box goes to
			// column 1, row 1, so x = 6 + 134 = 140 and y = 6 + 22 = 28.
			fLocalCheckBox[i].setSize(new Dimension(130, 20));
			// four check boxes per row
			fLocalCheckBox[i].setLocation(new Point(6 + (xStep) * (i % 4), 6
					+ (yStep) * (i / 4)));
			fLocalCheckBox[i].setFont(new Font("SansSerif", 0, 11));
			fLocalCheckBox[i].setBackground(null);
			fLocalCheckBox[i].setVisible(true);
			LocalPanel.add(fLocalCheckBox[i]);
		}
	}

	/**
	 * Bit n of days ticks the nth weekday box, from bit 0 for Sunday through bit 6 for Saturday,
	 * so 65 (1 + 64) ticks Sunday and Saturday. Bits above 6 are ignored.
	 */
	public void UpdateDefaultHolidayDays(int days) {
		CheckBox1.setSelected((days & 1) != 0);
		CheckBox2.setSelected((days & (1 << 1)) != 0);
		CheckBox3.setSelected((days & (1 << 2)) != 0);
		CheckBox4.setSelected((days & (1 << 3)) != 0);
		CheckBox5.setSelected((days & (1 << 4)) != 0);
		CheckBox6.setSelected((days & (1 << 5)) != 0);
		CheckBox7.setSelected((days & (1 << 6)) != 0);
	}

	/**
	 * Selects the first year entry whose text matches theYear, ignoring case; no match leaves the
	 * selection as it is. After setup, a change fires choice2ItemStateChanged, which rebuilds the
	 * locale list.
	 */
	public void SetWizard(String theYear, File theFile) {

		for (int i = 0; i < choice2.getItemCount(); i++)
			if (theYear.equalsIgnoreCase((String) choice2.getItemAt(i))) {
				choice2.setSelectedIndex(i);
				break;
			}
	}

	public void OkButtonMouseReleased(MouseEvent e) {
		// Reset before the loop, so only boxes ticked now contribute to the mask.
		fVisibaleLocales = 0;
		fchoice2Status = choice2.getSelectedIndex();
		fStaringMonth = MonthChoice.getSelectedIndex();
		// Stored 1-based with Sunday as 1, the inverse of the minus one used when preselecting.
		fWeekStartsOn = StartingDayCombo.getSelectedIndex() + 1;
		for (int i = 0; i < fLocalCheckBox.length; i++)
			if (fLocalCheckBox[i].isSelected())
				fVisibaleLocales = fVisibaleLocales | (1L << i);
		// Rebuilds the weekday mask that UpdateDefaultHolidayDays reads: ticking Monday and Friday
		// gives 2 + 32 = 34.
		fDefaultHolidayDays = (CheckBox1.isSelected() ? 1 : 0)
				+ (CheckBox2.isSelected() ? (1 << 1) : 0)
				+ (CheckBox3.isSelected() ? (1 << 2) : 0)
				+ (CheckBox4.isSelected() ? (1 << 3) : 0)
				+ (CheckBox5.isSelected() ? (1 << 4) : 0)
				+ (CheckBox6.isSelected() ? (1 << 5) : 0)
				+ (CheckBox7.isSelected() ? (1 << 6) : 0);
		// All captured fields are filled before the base dialog's handling runs.
		super.OkButtonMouseReleased(e);
	}

	public void CancelButtonMouseReleased(MouseEvent e) {
		super.CancelButtonMouseReleased(e);
	}

	public int GetYear() {
		// Parses the selected combo text as an integer, so it reflects the combo now, not the
		// value captured on Apply.
		return new Integer((String) choice2.getSelectedItem()).intValue();
	}

	public int GetStartingMonth() {
		// Returns the month index captured on the last Apply, or 0 before any Apply.
		return fStaringMonth;
	}

	public File GetYearFile(int i) {
		File result = null;
		try {
			// Looks up the file name i entries after the selected year and resolves it under
			// BridevikUtils.getAppDataFolder. With 1995 selected (index 15), i = 1 gives the name
			// for 1996. An index past the array is caught and yields null.
			result = new DebugFile(
					BridevikUtils.getAppDataFolder(), fYearList[choice2.getSelectedIndex()
							+ i]);
		} catch (Exception e) {
			Debug.debug(e);
		}
		return result;
	}

	public File GetDataFolder() {
		return BridevikUtils.getAppDataFolder();
	}

	public long GetVisibaleLocales() {
		// Bit i set means locale i was ticked when Apply was pressed.
		return fVisibaleLocales;
	}

	public int GetDefaultHolidayDays() {
		return fDefaultHolidayDays;
	}

	public int GetStatingDay() {
		return fWeekStartsOn;
	}

	private long MappedShowLoacls(Vector newLoacalList) {
		// Carries ticked locales across a list change by name. Each ticked box's text is matched,
		// ignoring case, to the first equal name in newLoacalList, and that match sets bit j. With
		// US and UK ticked and a new list of Canada, uk, US, bits 1 and 2 are set, giving 6. Names
		// missing from the new list drop out, and with no boxes yet the result is 0.
		long newLocals = 0;
		if (fLocalCheckBox != null) {
			Vector oldLoacalList = new Vector(5);
			for (int i = 0; i < fLocalCheckBox.length; i++) {
				JCheckBox checkBox = fLocalCheckBox[i];
				if (checkBox.isSelected())
					oldLoacalList.add(checkBox.getText());
			}
			// map each previously selected name to its index in the new list
			for (int i = 0; i < oldLoacalList.size(); i++) {
				String oldName = (String) oldLoacalList.elementAt(i);
				for (int j = 0; j < newLoacalList.size(); j++) {
					String newName = (String) newLoacalList.elementAt(j);
					if (oldName.equalsIgnoreCase(newName)) {
						newLocals = newLocals | (1L << j);
						break;
					}
				}
			}
			return newLocals;
		} else {
			return newLocals;
		}
	}

	public void choice2ItemStateChanged(ItemEvent e) {
		// Reacts only to the SELECTED event of the deselect/select pair a combo fires, and only
		// after setup.
		if (fInitCompleted && e.getStateChange() == ItemEvent.SELECTED) {
			// Choosing the last listed year forces the month back to index 0, as
			// MonthChoiceItemStateChanged also does.
			if (choice2.getSelectedIndex() + 1 == choice2.getItemCount())
				MonthChoice.setSelectedIndex(0);

			// A temporary CalendarMgr for the new year's file supplies its locale list, and the
			// previously ticked names are remapped onto that list before the boxes are rebuilt.
			CalendarMgr tempCalendar = new CalendarMgr(GetYear(), GetYearFile(0),
					0, fMonthView);
			long newLocals = MappedShowLoacls(tempCalendar.GetLoacalList());
			UpdateLocalList(tempCalendar.GetLoacalList(), newLocals);
			// Redraws so the removed boxes disappear and the new ones appear.
			repaint();
		}
	}

	public void OpenButtonMouseReleased(MouseEvent e) {
		// Records status 4 in the inherited fStatus and hides the dialog without going through
		// Apply, so the captured fields keep their earlier values.
		fStatus = 4;
		setVisible(false);
	}

	public void MonthChoiceItemStateChanged(ItemEvent e) {
		// Keeps the month at index 0 while the last listed year is selected. The reset fires this
		// listener again, which then stops because the index is 0.
		if (fInitCompleted && MonthChoice.getSelectedIndex() != 0
				&& choice2.getSelectedIndex() + 1 == choice2.getItemCount())
			MonthChoice.setSelectedIndex(0);
	}

	public static String getYearFileName(int y) {
		// Builds the per-year file name, so 1995 gives Y1995.txt.
		return new StringBuffer().append("Y").append(y).append(".txt")
				.toString();
	}
}
