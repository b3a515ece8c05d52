/*
 * Lets the user choose how an event repeats and the month and day until which it repeats, starting
 * from the values passed to the constructor. initComponents wires the month combo so that every
 * selection change rebuilds the day list through FixDayChoice, using the month lengths from
 * CalendarMgr. On OK, the handler reads the selected radio button and combos into fRepeatStatus,
 * fRepeatMonth and fRepeatDay, may warn when the end date does not follow the start, and then
 * defers to the base handler. Callers read the results through the three getters after the dialog
 * has closed.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.CalendarMgr;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

public class RepeatDialog extends BaseDialog {
  JComboBox DayChoice = new JComboBox();
  JComboBox MonthChoice = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JRadioButton DontCheckbox = new JRadioButton();
  JRadioButton YearCheckbox = new JRadioButton();
  JRadioButton WeekCheckbox = new JRadioButton();
  JRadioButton EveryCheckbox = new JRadioButton();
  JButton CancelButton = new JButton();
  JButton OkButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JRadioButton MonthCheckbox = new JRadioButton();
  JPanel jPanel2 = new JPanel();

  /**
   * Supplies month names, month lengths and the starting month, and must be assigned before the
   * month combo gets items, because its listener calls FixDayChoice.
   */
  CalendarMgr fCalendar;
  /**
   * Repeat type code, 0 to 4, as described in initComponents.
   */
  int fRepeatStatus;
  /**
   * Holds the constructor's month index until OK converts it into a 1-based month offset by the
   * calendar's starting month.
   */
  int fRepeatMonth;
  int fRepeatDay;
  ButtonGroup fCbGroup = new ButtonGroup();

  /**
   * The event's own day and month indices, kept so the OK handler can tell whether the
   * repeat-until date comes after the event.
   */
  int fStartDay;
  int fStartMonth;


  /**
   * If initComponents throws, the exception is logged and its message is passed to an Alert that
   * is shown over the parent frame.
   */
  public RepeatDialog(JFrame frame, CalendarMgr theCalendar, int day, int month, int repeatStatus) {
    super(frame);
    try {
      initComponents(theCalendar, day, month, repeatStatus);
    } catch (Exception e) {
      Debug.debug (e);
        Alert errorAlert = new Alert(frame, e.getMessage());
        errorAlert.show();
    }

  }

  public void initComponents(CalendarMgr theCalendar, int day, int month, int repeatStatus) throws Exception {
    DayChoice.setFont(new Font("SansSerif", 0, 11));
    DayChoice.setLocation(new Point(190, 40));
    DayChoice.setSize(new Dimension(70, 20));
    DayChoice.setVisible(true);
    MonthChoice.setFont(new Font("SansSerif", 0, 11));
    MonthChoice.setLocation(new Point(70, 40));
    MonthChoice.setSize(new Dimension(70, 20));
    MonthChoice.setVisible(true);
    jLabel2.setFont(new Font("SansSerif", 0, 11));
    jLabel2.setLocation(new Point(20, 10));
    jLabel2.setSize(new Dimension(80, 20));
    jLabel2.setText("Repeat Until:");
    jLabel2.setVisible(true);
    jLabel3.setFont(new Font("SansSerif", 0, 11));
    jLabel3.setLocation(new Point(30, 40));
    jLabel3.setSize(new Dimension(50, 20));
    jLabel3.setText("Month");
    jLabel3.setVisible(true);
    jLabel4.setFont(new Font("SansSerif", 0, 11));
    jLabel4.setLocation(new Point(160, 40));
    jLabel4.setSize(new Dimension(40, 20));
    jLabel4.setText("Day");
    jLabel4.setVisible(true);
    jLabel5.setFont(new Font("SansSerif", 0, 11));
    jLabel5.setLocation(new Point(20, 80));
    jLabel5.setSize(new Dimension(110, 20));
    jLabel5.setText("Repeat Type:");
    jLabel5.setVisible(true);
    DontCheckbox.setFont(new Font("SansSerif", 0, 11));
    DontCheckbox.setLocation(new Point(70, 110));
    DontCheckbox.setSize(new Dimension(200, 20));
    DontCheckbox.setText("Do not repeat");
    DontCheckbox.setVisible(true);
    YearCheckbox.setFont(new Font("SansSerif", 0, 11));
    YearCheckbox.setLocation(new Point(70, 140));
    YearCheckbox.setSize(new Dimension(200, 20));
    YearCheckbox.setText("Same date every year");
    YearCheckbox.setVisible(true);
    WeekCheckbox.setFont(new Font("SansSerif", 0, 11));
    WeekCheckbox.setLocation(new Point(70, 200));
    WeekCheckbox.setSize(new Dimension(200, 20));
    WeekCheckbox.setText("Same day every week");
    WeekCheckbox.setVisible(true);
    EveryCheckbox.setFont(new Font("SansSerif", 0, 11));
    EveryCheckbox.setLocation(new Point(70, 230));
    EveryCheckbox.setSize(new Dimension(200, 20));
    EveryCheckbox.setText("Every day");
    EveryCheckbox.setVisible(true);
    CancelButton.setFont(new Font("SansSerif", 0, 11));
    CancelButton.setLocation(new Point(160, 280));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText("Cancel");
    CancelButton.setVisible(true);
    OkButton.setFont(new Font("SansSerif", 0, 11));
    OkButton.setLocation(new Point(40, 280));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText("OK");
    OkButton.setVisible(true);
    jPanel1.setLayout(null);
    jPanel1.setLocation(new Point(20, 30));
    jPanel1.setSize(new Dimension(260, 40));
    jPanel1.setVisible(true);
    MonthCheckbox.setFont(new Font("SansSerif", 0, 11));
    MonthCheckbox.setLocation(new Point(70, 170));
    MonthCheckbox.setSize(new Dimension(200, 20));
    MonthCheckbox.setText("Same date every month");
    MonthCheckbox.setVisible(true);
    jPanel2.setLayout(null);
    jPanel2.setLocation(new Point(20, 100));
    jPanel2.setSize(new Dimension(260, 160));
    jPanel2.setVisible(true);
    getContentPane().setLayout(null);
    setLocation(new Point(0, 0));
    setTitle("Calendar.RepeatDialog");
    getContentPane().add(DayChoice, null);
    getContentPane().add(MonthChoice, null);
    getContentPane().add(jLabel2, null);
    getContentPane().add(jLabel3, null);
    getContentPane().add(jLabel4, null);
    getContentPane().add(jLabel5, null);
    getContentPane().add(DontCheckbox, null);
    getContentPane().add(YearCheckbox, null);
    getContentPane().add(WeekCheckbox, null);
    getContentPane().add(EveryCheckbox, null);
    getContentPane().add(CancelButton, null);
    getContentPane().add(OkButton, null);
    getContentPane().add(jPanel1, null);
    getContentPane().add(MonthCheckbox, null);
    getContentPane().add(jPanel2, null);
    setSize(new Dimension(300, 343));
    // The listener is registered before any month is added, so adding the first item, which
    // selects it, already fires it and fills the day list.
    MonthChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        MonthChoiceItemStateChanged(e);
      }
    });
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
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });


    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    CancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

    // repeat status: 0 none, 1 yearly, 2 monthly, 3 weekly, 4 daily
    JRadioButton current = null;
    // repeatStatus is expected to be 0 to 4. Any other value leaves current null, the setSelected
    // call below throws, and the constructor's catch reports the error.
    switch (repeatStatus) {
      case 0:  current = DontCheckbox; break;
      case 1:  current = YearCheckbox; break;
      case 2:  current = MonthCheckbox; break;
      case 3:  current = WeekCheckbox; break;
      case 4:  current = EveryCheckbox; break;
    }


    // The group makes the five radio buttons mutually exclusive, which the OK handler's else-if
    // chain relies on.
    fCbGroup.add(DontCheckbox);
    fCbGroup.add(YearCheckbox);
    fCbGroup.add(MonthCheckbox);
    fCbGroup.add(WeekCheckbox);
    fCbGroup.add(EveryCheckbox);

    current.setSelected(true);

    // This must come before the loop, since each addItem can trigger FixDayChoice through the
    // month listener.
    fCalendar = theCalendar;
    for (int i = 0; i < 12; i++) {
      MonthChoice.addItem(fCalendar.MonthName(i));
    }

    // Fills the days for whichever month is selected at this point, normally the first one.
    FixDayChoice(DayChoice, MonthChoice);

    // The month is selected first so that its listener rebuilds the day list for that month before
    // the day index is applied. An index outside either list throws and is only logged, leaving
    // the default selection.
    try {
      MonthChoice.setSelectedIndex(month);
      DayChoice.setSelectedIndex(day);
    } catch (Exception e) {
      Debug.debug (e);
    }
    // These keep the constructor values until OK is pressed, so the getters return them unchanged
    // if the dialog is cancelled.
    fRepeatStatus = repeatStatus;
    fRepeatMonth = month;
    fRepeatDay = day;

    fStartDay = day;
    fStartMonth = month;

    SetDialogInfo("Recuring Event", true);
  }

  /**
   * Keeps addNotify from adding the menu bar height more than once when the native window is
   * recreated.
   */
  private boolean mShown = false;

  public void addNotify() {
    super.addNotify();

    if (mShown)
      return;

    // resize frame to account for menubar
    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null) {
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
    }

    mShown = true;
  }

  /**
   * Rebuilds the day list as "1" up to the selected month's length. Removing the items resets the
   * day selection to the first day, so a day chosen earlier is lost when the month changes. The
   * month combo fires for both deselection and selection, so this runs twice per change, which
   * gives the same result.
   */
  void FixDayChoice(JComboBox dayChoice, JComboBox monthChoice) {
    int days = fCalendar.MonthDays(monthChoice.getSelectedIndex());
    dayChoice.removeAllItems();
    for (int i = 1; i <= days; i++) dayChoice.addItem(new Integer(i).toString());
  }

  /**
   * Only hides the window; unlike the registration dialog, it does not dispose it here.
   */
  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }

  /**
   * The else-if chain falls through to 4 (every day) when none of the first four buttons is
   * selected.
   */
  public void OkButtonMouseReleased(MouseEvent e) {
    if (DontCheckbox.isSelected())  fRepeatStatus = 0; else
    if (YearCheckbox.isSelected())  fRepeatStatus = 1; else
    if (MonthCheckbox.isSelected()) fRepeatStatus = 2; else
    if (WeekCheckbox.isSelected())  fRepeatStatus = 3; else
    fRepeatStatus = 4;

    // Converts the combo index into a 1-based month shifted by the calendar's starting month. For
    // example, with index 3 and a starting month of 10, (3 + 10) % 12 + 1 gives 2.
    fRepeatMonth = ((MonthChoice.getSelectedIndex() + fCalendar.GetStatingMonth()) % 12) + 1;
    // Day indices are 0-based in the combo, so index 9 becomes day 10.
    fRepeatDay = DayChoice.getSelectedIndex() + 1;

    // For monthly, weekly and daily repeats, this compares the raw combo indices with the start
    // indices. For example, with a start of month 5, day 9, choosing month 5, day 9 or anything
    // earlier triggers the warning, while month 5, day 10 does not. Yearly and no-repeat skip this
    // check.
    if ((fRepeatStatus == 2 ||
        fRepeatStatus == 3 ||
        fRepeatStatus == 4) &&
        (MonthChoice.getSelectedIndex() < fStartMonth ||
         MonthChoice.getSelectedIndex() == fStartMonth && DayChoice.getSelectedIndex() <= fStartDay) ) {
        String msg =
      "The \"repeat until\" is the same, or before, the event date\n"+
      "itself. In this case the event will not show. To show,\n" +
      "(and repeat), the event, make sure to set the \"repeat until\"\n" +
      "date to a date after the event date.\n\n" +

      "Would you like to go back and set the \"repeat until\" date?\n\n";
        int result = JOptionPane.showConfirmDialog(GetParent(),
                                                   msg, "", JOptionPane.YES_NO_OPTION);

        // Yes keeps the dialog open so the date can be changed. No, or closing the prompt, goes on
        // to accept the values already stored above.
        if (result == JOptionPane.YES_OPTION)
            return;
    }

    super.OkButtonMouseReleased(e);
  }

  public void CancelButtonMouseReleased(MouseEvent e) {
    super.CancelButtonMouseReleased(e);
  }

  /**
   * Keeps the day list matched to the newly chosen month's length.
   */
  public void MonthChoiceItemStateChanged(ItemEvent e) {
    FixDayChoice(DayChoice, MonthChoice);
  }

  public int getRepeatStatus() { return fRepeatStatus; }
  public int GetRepeatMonth() { return fRepeatMonth; }
  public int GetRepeatDay() { return fRepeatDay; }

}
