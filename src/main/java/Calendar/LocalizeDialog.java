/*
 * Builds a dialog, laid out on absolute pixel positions, that shows the 7 day names and 12 month
 * names from a TranslationTable's calendar, each beside an editable field holding its localized
 * form. It also offers a choice between original and localized names and settings for a secondary
 * calendar. The constructor first links the numbered label and field members into four
 * index-ordered arrays, then calls initComponents, which lays out the widgets and copies the
 * table's current values into them. Callers read the edited values back through the getters, which
 * query the widgets directly, so no separate copy of the settings has to be kept in sync.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.TranslationTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.plaf.BorderUIResource;
import javax.swing.text.JTextComponent;

/**
 * Keeps no model of its own: every value the dialog reports lives in a Swing component, and the
 * arrays below are only alternate index-based views of those same components.
 */
public class LocalizeDialog extends BaseDialog {


    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JLabel DayLabel1 = new JLabel();
    JTextField Day1 = new JTextField();
    JLabel DayLabel2 = new JLabel();
    JLabel DayLabel3 = new JLabel();
    JLabel DayLabel4 = new JLabel();
    JLabel DayLabel5 = new JLabel();
    JLabel DayLabel6 = new JLabel();
    JLabel DayLabel7 = new JLabel();
    JTextField Day2 = new JTextField();
    JTextField Day3 = new JTextField();
    JTextField Day4 = new JTextField();
    JTextField Day5 = new JTextField();
    JTextField Day6 = new JTextField();
    JTextField Day7 = new JTextField();
    JPanel jPanel1 = new JPanel();
    JPanel Panel7 = new JPanel();
    /**
     * The two radio buttons are joined in fUseLocalized in initComponents, so selecting one clears
     * the other; DoUseLocalized reads only UseLocalezied.
     */
    JRadioButton UseOriginal = new JRadioButton();
    JRadioButton UseLocalezied = new JRadioButton();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel2 = new JLabel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel MonthLabel1 = new JLabel();
    JTextField Month1 = new JTextField();
    JLabel MonthLabel2 = new JLabel();
    JLabel MonthLabel3 = new JLabel();
    JLabel MonthLabel4 = new JLabel();
    JLabel MonthLabel5 = new JLabel();
    JLabel MonthLabel6 = new JLabel();
    JLabel MonthLabel7 = new JLabel();
    JTextField Month2 = new JTextField();
    JTextField Month3 = new JTextField();
    JTextField Month4 = new JTextField();
    JTextField Month5 = new JTextField();
    JTextField Month6 = new JTextField();
    JTextField Month7 = new JTextField();
    JLabel MonthLabel8 = new JLabel();
    JLabel MonthLabel9 = new JLabel();
    JLabel MonthLabel10 = new JLabel();
    JTextField Month8 = new JTextField();
    JTextField Month9 = new JTextField();
    JTextField Month10 = new JTextField();
    JTextField Month11 = new JTextField();
    JTextField Month12 = new JTextField();
    JLabel MonthLabel11 = new JLabel();
    JLabel MonthLabel12 = new JLabel();
    JLabel Month = new JLabel();
    JLabel jLabel1 = new JLabel();
    JPanel jPanel4 = new JPanel();
    /**
     * Filled in initComponents with the String items "None" and "Jewish"; GetSecondarCalendar
     * casts the selected item back to String.
     */
    JComboBox SecondCalendar = new JComboBox();
    JCheckBox UseNativeLanguageCBox = new JCheckBox();
    JCheckBox ShowCheckBox = new JCheckBox();
    JLabel jLabel3 = new JLabel();

    /**
     * Groups UseOriginal and UseLocalezied so that at most one of them is selected at a time.
     */
    ButtonGroup fUseLocalized = new ButtonGroup();

    /**
     * Index i holds DayLabel(i+1), e.g. index 0 is DayLabel1 and index 6 is DayLabel7; the loop at
     * the end of initComponents writes day name i from the table into slot i.
     */
    JLabel[] fDaysLabel = new JLabel[7];
    /**
     * Index i holds the text field Day(i+1); typed as JTextComponent because only getText and
     * setText are used through it. GetLocDay reads from this array.
     */
    JTextComponent[] fLocDays = new JTextComponent[7];

    /**
     * Same scheme for months: index 0 is MonthLabel1 and index 11 is MonthLabel12, matching
     * GetMonthName(i) of the table's calendar.
     */
    JLabel[] fMonthLabel = new JLabel[12];
    /**
     * Index i holds Month(i+1); GetLocMonth(i) returns the text of this field.
     */
    JTextComponent[] fLocMonth = new JTextComponent[12];

    /**
     * The arrays must be filled before initComponents runs, because its closing loops index them;
     * calling initComponents first would hit null slots and throw a NullPointerException.
     */
    public LocalizeDialog(JFrame frame, TranslationTable theTable) {
        super(frame);
        try {
            fDaysLabel[0] = DayLabel1;
            fDaysLabel[1] = DayLabel2;
            fDaysLabel[2] = DayLabel3;
            fDaysLabel[3] = DayLabel4;
            fDaysLabel[4] = DayLabel5;
            fDaysLabel[5] = DayLabel6;
            fDaysLabel[6] = DayLabel7;

            fLocDays[0] = Day1;
            fLocDays[1] = Day2;
            fLocDays[2] = Day3;
            fLocDays[3] = Day4;
            fLocDays[4] = Day5;
            fLocDays[5] = Day6;
            fLocDays[6] = Day7;

            fMonthLabel[0] = MonthLabel1;
            fMonthLabel[1] = MonthLabel2;
            fMonthLabel[2] = MonthLabel3;
            fMonthLabel[3] = MonthLabel4;
            fMonthLabel[4] = MonthLabel5;
            fMonthLabel[5] = MonthLabel6;

            fMonthLabel[6] = MonthLabel7;
            fMonthLabel[7] = MonthLabel8;
            fMonthLabel[8] = MonthLabel9;
            fMonthLabel[9] = MonthLabel10;
            fMonthLabel[10] = MonthLabel11;
            fMonthLabel[11] = MonthLabel12;

            fLocMonth[0] = Month1;
            fLocMonth[1] = Month2;
            fLocMonth[2] = Month3;
            fLocMonth[3] = Month4;
            fLocMonth[4] = Month5;
            fLocMonth[5] = Month6;

            fLocMonth[6] = Month7;
            fLocMonth[7] = Month8;
            fLocMonth[8] = Month9;
            fLocMonth[9] = Month10;
            fLocMonth[10] = Month11;
            fLocMonth[11] = Month12;

            // Lays out all widgets and then copies theTable's translation flag, secondary-calendar
            // settings and all 19 names into them.
            initComponents(theTable);
        } catch (Exception e) {
            // Any exception from setup, including a NullPointerException when theTable is null, is
            // passed to Debug.debug and not rethrown, so the dialog is still constructed with
            // whatever was set before the failure.
            Debug.debug(e);
        }
    }

    /**
     * Runs in three stages: it sets font, position, size and placeholder text on each widget, adds
     * them to their panels and the content pane, and only then wires listeners and loads values
     * from theTable. The table must be non-null, since its getters are called without a check.
     */
    public void initComponents(TranslationTable theTable) throws Exception {
        // Font style 0 is Font.PLAIN; every widget in this dialog uses plain SansSerif at 11
        // points.
        CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        CancelButton.setLocation(new java.awt.Point(270, 310));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        OkButton.setLocation(new java.awt.Point(120, 310));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK");
        OkButton.setVisible(true);
        // A null background makes the panel take its background color from its parent container.
        jPanel9.setBackground(null);
        // Etch type 1 is EtchedBorder.LOWERED, drawn with a white highlight and a gray shadow; the
        // same border is reused on the other bordered panels.
        jPanel9.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        // With a null layout nothing is sized automatically, so each child needs an explicit
        // setLocation and setSize or it stays zero-sized and unseen.
        jPanel9.setLayout(null);
        jPanel9.setLocation(new java.awt.Point(10, 30));
        jPanel9.setSize(new Dimension(240, 160));
        jPanel9.setVisible(true);
        jPanel10.setLayout(null);
        jPanel10.setLocation(new java.awt.Point(250, 10));
        jPanel10.setSize(new Dimension(60, 20));
        jPanel10.setVisible(true);
        DayLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayLabel1.setLocation(new java.awt.Point(10, 10));
        DayLabel1.setSize(new Dimension(80, 20));
        // The "Location" captions set here on every day and month label are overwritten by the
        // loops at the end of this method, so the visible text comes from the table.
        DayLabel1.setText("Location");
        DayLabel1.setVisible(true);
        // Day rows follow y = 10 + 20·i for i from 0 to 6: labels sit at x 10 (80 wide) and fields
        // at x 110 (110 wide). The last row, at y 130, ends at 150, inside jPanel9's height of
        // 160.
        Day1.setFont(new java.awt.Font("SansSerif", 0, 11));
        Day1.setLocation(new java.awt.Point(110, 10));
        Day1.setSize(new Dimension(110, 20));
        // The "16" set in every name field is replaced by the table's localized name in the loops
        // near the end of this method.
        Day1.setText("16");
        Day1.setVisible(true);
        DayLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayLabel2.setLocation(new java.awt.Point(10, 30));
        DayLabel2.setSize(new Dimension(80, 20));
        DayLabel2.setText("Location");
        DayLabel2.setVisible(true);
        DayLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayLabel3.setLocation(new java.awt.Point(10, 50));
        DayLabel3.setSize(new Dimension(80, 20));
        DayLabel3.setText("Location");
        DayLabel3.setVisible(true);
        DayLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayLabel4.setLocation(new java.awt.Point(10, 70));
        DayLabel4.setSize(new Dimension(80, 20));
        DayLabel4.setText("Location");
        DayLabel4.setVisible(true);
        DayLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayLabel5.setLocation(new java.awt.Point(10, 90));
        DayLabel5.setSize(new Dimension(80, 20));
        DayLabel5.setText("Location");
        DayLabel5.setVisible(true);
        DayLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayLabel6.setLocation(new java.awt.Point(10, 110));
        DayLabel6.setSize(new Dimension(80, 20));
        DayLabel6.setText("Location");
        DayLabel6.setVisible(true);
        DayLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayLabel7.setLocation(new java.awt.Point(10, 130));
        DayLabel7.setSize(new Dimension(80, 20));
        DayLabel7.setText("Location");
        DayLabel7.setVisible(true);
        Day2.setFont(new java.awt.Font("SansSerif", 0, 11));
        Day2.setLocation(new java.awt.Point(110, 30));
        Day2.setSize(new Dimension(110, 20));
        Day2.setText("16");
        Day2.setVisible(true);
        Day3.setFont(new java.awt.Font("SansSerif", 0, 11));
        Day3.setLocation(new java.awt.Point(110, 50));
        Day3.setSize(new Dimension(110, 20));
        Day3.setText("16");
        Day3.setVisible(true);
        Day4.setFont(new java.awt.Font("SansSerif", 0, 11));
        Day4.setLocation(new java.awt.Point(110, 70));
        Day4.setSize(new Dimension(110, 20));
        Day4.setText("16");
        Day4.setVisible(true);
        Day5.setFont(new java.awt.Font("SansSerif", 0, 11));
        Day5.setLocation(new java.awt.Point(110, 90));
        Day5.setSize(new Dimension(110, 20));
        Day5.setText("16");
        Day5.setVisible(true);
        Day6.setFont(new java.awt.Font("SansSerif", 0, 11));
        Day6.setLocation(new java.awt.Point(110, 110));
        Day6.setSize(new Dimension(110, 20));
        Day6.setText("16");
        Day6.setVisible(true);
        Day7.setFont(new java.awt.Font("SansSerif", 0, 11));
        Day7.setLocation(new java.awt.Point(110, 130));
        Day7.setSize(new Dimension(110, 20));
        Day7.setText("16");
        Day7.setVisible(true);
        jPanel1.setBackground(null);
        jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        jPanel1.setLayout(null);
        jPanel1.setLocation(new java.awt.Point(10, 220));
        jPanel1.setSize(new Dimension(129, 70));
        jPanel1.setVisible(true);
        Panel7.setLayout(null);
        Panel7.setLocation(new java.awt.Point(240, 10));
        Panel7.setSize(new Dimension(70, 20));
        Panel7.setVisible(true);
        UseOriginal.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        UseOriginal.setFont(new java.awt.Font("SansSerif", 0, 11));
        UseOriginal.setLocation(new java.awt.Point(6, 10));
        UseOriginal.setSize(new Dimension(120, 20));
        UseOriginal.setText("Use Original Names");
        UseOriginal.setVisible(true);
        UseLocalezied.setFont(new java.awt.Font("SansSerif", 0, 11));
        UseLocalezied.setLocation(new java.awt.Point(6, 40));
        UseLocalezied.setSize(new Dimension(120, 20));
        UseLocalezied.setText("Use Locale Names");
        UseLocalezied.setVisible(true);
        jPanel11.setLayout(null);
        jPanel11.setLocation(new java.awt.Point(240, 10));
        jPanel11.setSize(new Dimension(60, 20));
        jPanel11.setVisible(true);
        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setLocation(new java.awt.Point(10, 0));
        jLabel2.setSize(new Dimension(130, 20));
        jLabel2.setText("Days");
        jLabel2.setVisible(true);
        jPanel2.setBackground(null);
        jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        jPanel2.setLayout(null);
        jPanel2.setLocation(new java.awt.Point(260, 30));
        jPanel2.setSize(new Dimension(230, 260));
        jPanel2.setVisible(true);
        jPanel3.setLayout(null);
        jPanel3.setLocation(new java.awt.Point(250, 10));
        jPanel3.setSize(new Dimension(60, 20));
        jPanel3.setVisible(true);
        // Month rows use the same spacing as the days, y = 10 + 20·i for i from 0 to 11, so
        // MonthLabel12 and Month12 sit at y 230 and end at 250, inside jPanel2's height of 260.
        MonthLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel1.setLocation(new java.awt.Point(10, 10));
        MonthLabel1.setSize(new Dimension(80, 20));
        MonthLabel1.setText("Location");
        MonthLabel1.setVisible(true);
        Month1.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month1.setLocation(new java.awt.Point(110, 10));
        Month1.setSize(new Dimension(110, 20));
        Month1.setText("16");
        Month1.setVisible(true);
        MonthLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel2.setLocation(new java.awt.Point(10, 30));
        MonthLabel2.setSize(new Dimension(80, 20));
        MonthLabel2.setText("Location");
        MonthLabel2.setVisible(true);
        MonthLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel3.setLocation(new java.awt.Point(10, 50));
        MonthLabel3.setSize(new Dimension(80, 20));
        MonthLabel3.setText("Location");
        MonthLabel3.setVisible(true);
        MonthLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel4.setLocation(new java.awt.Point(10, 70));
        MonthLabel4.setSize(new Dimension(80, 20));
        MonthLabel4.setText("Location");
        MonthLabel4.setVisible(true);
        MonthLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel5.setLocation(new java.awt.Point(10, 90));
        MonthLabel5.setSize(new Dimension(80, 20));
        MonthLabel5.setText("Location");
        MonthLabel5.setVisible(true);
        MonthLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel6.setLocation(new java.awt.Point(10, 110));
        MonthLabel6.setSize(new Dimension(80, 20));
        MonthLabel6.setText("Location");
        MonthLabel6.setVisible(true);
        MonthLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel7.setLocation(new java.awt.Point(10, 130));
        MonthLabel7.setSize(new Dimension(80, 20));
        MonthLabel7.setText("Location");
        MonthLabel7.setVisible(true);
        Month2.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month2.setLocation(new java.awt.Point(110, 30));
        Month2.setSize(new Dimension(110, 20));
        Month2.setText("16");
        Month2.setVisible(true);
        Month3.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month3.setLocation(new java.awt.Point(110, 50));
        Month3.setSize(new Dimension(110, 20));
        Month3.setText("16");
        Month3.setVisible(true);
        Month4.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month4.setLocation(new java.awt.Point(110, 70));
        Month4.setSize(new Dimension(110, 20));
        Month4.setText("16");
        Month4.setVisible(true);
        Month5.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month5.setLocation(new java.awt.Point(110, 90));
        Month5.setSize(new Dimension(110, 20));
        Month5.setText("16");
        Month5.setVisible(true);
        Month6.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month6.setLocation(new java.awt.Point(110, 110));
        Month6.setSize(new Dimension(110, 20));
        Month6.setText("16");
        Month6.setVisible(true);
        Month7.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month7.setLocation(new java.awt.Point(110, 130));
        Month7.setSize(new Dimension(110, 20));
        Month7.setText("16");
        Month7.setVisible(true);
        MonthLabel8.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel8.setLocation(new java.awt.Point(10, 150));
        MonthLabel8.setSize(new Dimension(80, 20));
        MonthLabel8.setText("Location");
        MonthLabel8.setVisible(true);
        MonthLabel9.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel9.setLocation(new java.awt.Point(10, 170));
        MonthLabel9.setSize(new Dimension(80, 20));
        MonthLabel9.setText("Location");
        MonthLabel9.setVisible(true);
        MonthLabel10.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel10.setLocation(new java.awt.Point(10, 190));
        MonthLabel10.setSize(new Dimension(80, 20));
        MonthLabel10.setText("Location");
        MonthLabel10.setVisible(true);
        Month8.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month8.setLocation(new java.awt.Point(110, 150));
        Month8.setSize(new Dimension(110, 20));
        Month8.setText("16");
        Month8.setVisible(true);
        Month9.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month9.setLocation(new java.awt.Point(110, 170));
        Month9.setSize(new Dimension(110, 20));
        Month9.setText("16");
        Month9.setVisible(true);
        Month10.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month10.setLocation(new java.awt.Point(110, 190));
        Month10.setSize(new Dimension(110, 20));
        Month10.setText("16");
        Month10.setVisible(true);
        Month11.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month11.setLocation(new java.awt.Point(110, 210));
        Month11.setSize(new Dimension(110, 20));
        Month11.setText("16");
        Month11.setVisible(true);
        Month12.setFont(new java.awt.Font("SansSerif", 0, 11));
        Month12.setLocation(new java.awt.Point(110, 230));
        Month12.setSize(new Dimension(110, 20));
        Month12.setText("16");
        Month12.setVisible(true);
        MonthLabel11.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel11.setLocation(new java.awt.Point(10, 210));
        MonthLabel11.setSize(new Dimension(80, 20));
        MonthLabel11.setText("Location");
        MonthLabel11.setVisible(true);
        MonthLabel12.setFont(new java.awt.Font("SansSerif", 0, 11));
        MonthLabel12.setLocation(new java.awt.Point(10, 230));
        MonthLabel12.setSize(new Dimension(80, 20));
        MonthLabel12.setText("Location");
        MonthLabel12.setVisible(true);
        Month.setFont(new java.awt.Font("SansSerif", 0, 11));
        // These header labels sit in the content pane just above their bordered panels: "Days" at
        // (10, 0) over jPanel9 at y 30, "Month" at (250, 0) over jPanel2, and the two labels at y
        // 200 over the panels at y 220.
        Month.setLocation(new java.awt.Point(250, 0));
        Month.setSize(new Dimension(130, 20));
        Month.setText("Month");
        Month.setVisible(true);
        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setLocation(new java.awt.Point(10, 200));
        jLabel1.setSize(new Dimension(130, 20));
        jLabel1.setText("Localization");
        jLabel1.setVisible(true);
        // Holds the secondary-calendar controls: the combo box at the top, then the "Use Local"
        // and "Auto Show" check boxes 17 pixels apart.
        jPanel4.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        jPanel4.setLayout(null);
        jPanel4.setLocation(new java.awt.Point(147, 220));
        jPanel4.setSize(new Dimension(103, 70));
        jPanel4.setVisible(true);
        SecondCalendar.setFont(new java.awt.Font("SansSerif", 0, 11));
        SecondCalendar.setLocation(new java.awt.Point(11, 10));
        SecondCalendar.setSize(new Dimension(82, 20));
        SecondCalendar.setVisible(true);
        UseNativeLanguageCBox.setFont(new java.awt.Font("SansSerif", 0, 11));
        UseNativeLanguageCBox.setLocation(new java.awt.Point(13, 30));
        UseNativeLanguageCBox.setSize(new Dimension(88, 20));
        UseNativeLanguageCBox.setText("Use Local");
        UseNativeLanguageCBox.setToolTipText("Switch between English and the native locale language for the secondary calendar");
        UseNativeLanguageCBox.setVisible(true);
        ShowCheckBox.setFont(new java.awt.Font("SansSerif", 0, 11));
        ShowCheckBox.setLocation(new java.awt.Point(13, 47));
        ShowCheckBox.setSize(new Dimension(84, 20));
        ShowCheckBox.setText("Auto Show");
        ShowCheckBox.setToolTipText("Show this calendar always or only when explicitly requested in text boxes");
        ShowCheckBox.setVisible(true);
        jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel3.setLocation(new java.awt.Point(147, 200));
        jLabel3.setSize(new Dimension(130, 20));
        jLabel3.setText("secondary Calendar");
        jLabel3.setVisible(true);
        // The content pane also uses absolute positioning, so the coordinates given above are
        // final unless addNotify moves them.
        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.LoacelizeDialog");
        // Children are added after their bounds are set; with a null layout the add order only
        // decides z-order, not placement.
        jPanel9.add(jPanel10, null);
        jPanel9.add(DayLabel1, null);
        jPanel9.add(Day1, null);
        jPanel9.add(DayLabel2, null);
        jPanel9.add(DayLabel3, null);
        jPanel9.add(DayLabel4, null);
        jPanel9.add(DayLabel5, null);
        jPanel9.add(DayLabel6, null);
        jPanel9.add(DayLabel7, null);
        jPanel9.add(Day2, null);
        jPanel9.add(Day3, null);
        jPanel9.add(Day4, null);
        jPanel9.add(Day5, null);
        jPanel9.add(Day6, null);
        jPanel9.add(Day7, null);
        jPanel1.add(Panel7, null);
        jPanel1.add(UseOriginal, null);
        jPanel1.add(UseLocalezied, null);
        jPanel1.add(jPanel11, null);
        jPanel2.add(jPanel3, null);
        jPanel2.add(MonthLabel1, null);
        jPanel2.add(Month1, null);
        jPanel2.add(MonthLabel2, null);
        jPanel2.add(MonthLabel3, null);
        jPanel2.add(MonthLabel4, null);
        jPanel2.add(MonthLabel5, null);
        jPanel2.add(MonthLabel6, null);
        jPanel2.add(MonthLabel7, null);
        jPanel2.add(Month2, null);
        jPanel2.add(Month3, null);
        jPanel2.add(Month4, null);
        jPanel2.add(Month5, null);
        jPanel2.add(Month6, null);
        jPanel2.add(Month7, null);
        jPanel2.add(MonthLabel8, null);
        jPanel2.add(MonthLabel9, null);
        jPanel2.add(MonthLabel10, null);
        jPanel2.add(Month8, null);
        jPanel2.add(Month9, null);
        jPanel2.add(Month10, null);
        jPanel2.add(Month11, null);
        jPanel2.add(Month12, null);
        jPanel2.add(MonthLabel11, null);
        jPanel2.add(MonthLabel12, null);
        jPanel4.add(SecondCalendar, null);
        jPanel4.add(UseNativeLanguageCBox, null);
        jPanel4.add(ShowCheckBox, null);
        getContentPane().add(CancelButton, null);
        getContentPane().add(OkButton, null);
        getContentPane().add(jPanel9, null);
        getContentPane().add(jPanel1, null);
        getContentPane().add(jLabel2, null);
        getContentPane().add(jPanel2, null);
        getContentPane().add(Month, null);
        getContentPane().add(jLabel1, null);
        getContentPane().add(jPanel4, null);
        getContentPane().add(jLabel3, null);
        // Sets the fixed window size; addNotify may later grow its height when a menu bar is
        // attached.
        setSize(new Dimension(507, 370));
        
        // The buttons forward to the public handler methods at the end of the class, which in turn
        // call the inherited BaseDialog handlers.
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
        
        // Closing the window from its frame goes down the same path as pressing Cancel.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });

        // The buttons are grouped before their selection is set, so the two setSelected calls
        // below end with exactly one of them selected.
        fUseLocalized.add(UseOriginal);
        fUseLocalized.add(UseLocalezied);

        // The original-names button gets the negation of the table's translation flag: for
        // example, a flag of true leaves UseLocalezied selected and UseOriginal cleared.
        UseOriginal.setSelected(!theTable.GetTranslation());
        UseLocalezied.setSelected(theTable.GetTranslation());

        // The first addItem on an empty combo box also selects that item, so "None" is selected
        // before the table's value is applied.
        SecondCalendar.addItem("None");
        SecondCalendar.addItem("Jewish");
        
        // On a non-editable JComboBox, setSelectedItem leaves the selection unchanged when the
        // value is not one of the items, so a table value other than "None" or "Jewish" leaves
        // "None" selected.
        SecondCalendar.setSelectedItem(theTable.GetSecondaryCalendar());
        ShowCheckBox.setSelected(theTable.GetAutoShowSecondary());
        UseNativeLanguageCBox.setSelected(theTable.GetSecondaryUseLoacl());

        // Fills row i from the table's calendar: the label gets the standard day name and the
        // field gets the localized one, so GetLocDay(i) later returns the edited form of
        // GetLocDayName(i).
        for (int i = 0; i < 7; i++) {
            fDaysLabel[i].setText(theTable.GetCalendar().GetDayName(i));
            fLocDays[i].setText(theTable.GetCalendar().GetLocDayName(i));
        }

        // Same pairing for the 12 months, indices 0 to 11.
        for (int i = 0; i < 12; i++) {
            fMonthLabel[i].setText(theTable.GetCalendar().GetMonthName(i));
            fLocMonth[i].setText(theTable.GetCalendar().GetLocMonthName(i));
        }

        // Runs after all widgets hold their final values.
        SetDialogInfo("Localization", true);
    }

    /**
     * Set once addNotify has run its adjustment, so a later addNotify call does not grow the
     * dialog again.
     */
    private boolean mShown = false;

    // On first display, grow the dialog and shift its components down to make room for a menu bar.
    public void addNotify() {
        // The superclass call comes first so the native peer exists before the size and locations
        // are changed.
        super.addNotify();

        // addNotify can run more than once over a window's life (for example, when it is shown
        // again after being disposed); without this guard each call would add the menu bar height
        // again.
        if (mShown) return;

        // With no menu bar attached, the size and positions are left as set in initComponents and
        // only the flag is set.
        JMenuBar mb = getJMenuBar();
        if (mb != null) {
            // Worked case: a menu bar with a preferred height of 20 makes the 507×370 dialog
            // 507×390, and each moved component's y rises by 20.
            int mbHeight = mb.getPreferredSize().height;

            Dimension size = getSize();
            size.height += mbHeight;
            setSize(size);

            // Only components in the layered pane's DEFAULT_LAYER are moved; JRootPane holds the
            // content pane itself in FRAME_CONTENT_LAYER, so it is not among them.
            Component components[] = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
            for (int i = 0; i < components.length; i++) {
                Point location = components[i].getLocation();
                // Only the y coordinate changes; x is passed back unchanged.
                location.move(location.x, location.y + mbHeight);
                components[i].setLocation(location);
            }
        }
        mShown = true;
    }

    /**
     * True when the user left "Use Locale Names" selected; because the two buttons are grouped,
     * false means "Use Original Names" is selected or neither is.
     */
    public boolean DoUseLocalized() {
        return UseLocalezied.isSelected();
    }

    /**
     * Valid indices are 0 to 6, matching the table's day indices; any other index throws
     * ArrayIndexOutOfBoundsException. Returns the field's current text, which may be edited or
     * empty.
     */
    public String GetLocDay(int index) {
        return fLocDays[index].getText();
    }

    /**
     * Valid indices are 0 to 11; for example, GetLocMonth(11) reads Month12, which initComponents
     * filled from GetLocMonthName(11).
     */
    public String GetLocMonth(int index) {
        return fLocMonth[index].getText();
    }

    /**
     * Returns the chosen item, "None" or "Jewish" as added in initComponents.
     */
    public String GetSecondarCalendar() {
        return (String) SecondCalendar.getSelectedItem();
    }

    /**
     * Reflects the "Use Local" check box, which was set from the table's GetSecondaryUseLoacl.
     */
    public boolean GetUseNativeSecondary() {
        return UseNativeLanguageCBox.isSelected();
    }

    /**
     * Reflects the "Auto Show" check box, which was set from the table's GetAutoShowSecondary.
     */
    public boolean GetAutoShowSecondary() {
        return ShowCheckBox.isSelected();
    }

    /**
     * Treats closing from the window frame as a cancel; the event itself is not passed on.
     */
    void thisWindowClosing(WindowEvent e) {
        CancelButtonActionPerformed(null);
    }

    /**
     * Delegates to the inherited handler with a null event, so that handler must not rely on its
     * argument.
     */
    public void CancelButtonActionPerformed(ActionEvent e) {
        super.CancelButtonMouseReleased(null);
    }

    /**
     * Delegates to the inherited OK handler with a null event; the getters above are how callers
     * read the results afterwards.
     */
    public void OkButtonActionPerformed(ActionEvent e) {
        super.OkButtonMouseReleased(null);
    }
}
