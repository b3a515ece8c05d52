/*
 * A Swing preferences dialog that edits, in place, the TemplateDay passed to its constructor. It
 * covers the date, description and image rectangles of a day cell, the drawing area of the day
 * grid, the header height, and the fonts and colors of several cell parts. initComponents places
 * every control at absolute pixel coordinates, wires the listeners, fills the font, size and style
 * combos and copies the template's values into the text fields. Only then does it set fSetupDone
 * and call UpdateUI and BuildVisualDays. A radio-button group picks the part being styled:
 * UpdateUI loads that part's font and color into the combos and fCurrentColor, and the combos and
 * color chooser go through GetCurentFont and SetInfo to write choices back. Each Apply button
 * parses its fields into the template and calls BuildVisualDays, which rebuilds the preview cells
 * so the change shows at once.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.FrameSynchDay;
import com.bridevik.calendar.ui.SyncDay;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Extends BaseDialog, which supplies fStatus, SetDialogInfo and the OK and Cancel handlers used
 * below. Every control is a field so the event handlers can read and change it after construction.
 */
public class PrefDialog extends BaseDialog
{
	/**
	 * The three combos hold a font family name, a point size as text and a style name.
	 * GetCurentFont rebuilds a Font from their current selections, and UpdateUI(Font, Color) sets
	 * them from a Font.
	 */
	JComboBox FontComboBox = new JComboBox();
	JComboBox SizeComboBox = new JComboBox();
	JComboBox StyleComboBox = new JComboBox();
	JButton ColorButton = new JButton();
	/**
	 * Null-layout preview panel that BuildVisualDays fills with three sample cells, which sit
	 * above the "Empty Cell", "Holiday Cell" and "Default Cell" labels.
	 */
	JPanel DaysPanel = new JPanel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	/**
	 * The Event, Image and Date field groups hold y, x, width and height for fDescRect,
	 * fDayImageRect and fDateRect. The "16" set in initComponents is replaced by the template's
	 * values before setup ends.
	 */
	JTextField EventTop = new JTextField();
	JLabel jLabel9 = new JLabel();
	JTextField EventLeft = new JTextField();
	JLabel jLabel10 = new JLabel();
	JTextField EventWidth = new JTextField();
	JLabel jLabel11 = new JLabel();
	JTextField EventHeight = new JTextField();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel12 = new JLabel();
	JTextField ImageTop = new JTextField();
	JLabel jLabel13 = new JLabel();
	JTextField ImageLeft = new JTextField();
	JLabel jLabel14 = new JLabel();
	JTextField ImageWidth = new JTextField();
	JLabel jLabel15 = new JLabel();
	JTextField ImageHeight = new JTextField();
	JLabel jLabel16 = new JLabel();
	JLabel jLabel17 = new JLabel();
	JTextField DateTop = new JTextField();
	JLabel jLabel18 = new JLabel();
	JTextField DateLeft = new JTextField();
	JLabel jLabel19 = new JLabel();
	JTextField DateWidth = new JTextField();
	JLabel jLabel20 = new JLabel();
	JTextField DateHeight = new JTextField();
	/**
	 * Apply buttons for the date, description and image rectangles; each one's release handler
	 * parses its four fields and rebuilds the previews.
	 */
	JButton ApplayDate = new JButton();
	JButton ApplyEvent = new JButton();
	JButton ApplyImage = new JButton();
	/**
	 * These three small panels get only a colored line border at the end of initComponents
	 * (yellow, red and blue) and have no children.
	 */
	JPanel YellowPanel = new JPanel();
	JPanel RedPanel = new JPanel();
	JPanel jPanel14 = new JPanel();
	JLabel jLabel22 = new JLabel();
	JLabel jLabel23 = new JLabel();
	JLabel jLabel24 = new JLabel();
	/**
	 * Top, left, width and height of the day grid, loaded from GetDrawingDaysLocation and written
	 * back by ApplyLocationMouseReleased with a minimum size.
	 */
	JTextField TopLocation = new JTextField();
	JLabel jLabel25 = new JLabel();
	JTextField LeftLocation = new JTextField();
	JLabel jLabel26 = new JLabel();
	JTextField WidthLocation = new JTextField();
	JLabel jLabel27 = new JLabel();
	JTextField HeightLocation = new JTextField();
	JLabel jLabel31 = new JLabel();
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	/**
	 * Holds fOutlineDay, the single FrameSynchDay preview, placed 20 pixels in from the panel's
	 * corner.
	 */
	JPanel EllemntsPanel = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JButton ApplyLocation = new JButton();
	JLabel jLabel28 = new JLabel();
	JPanel jPanel5 = new JPanel();
	JButton ApplyHeight = new JButton();
	/**
	 * Header height in pixels, written to the template only when ApplyHeight is released.
	 */
	JTextField HeaderHeight = new JTextField();
	/**
	 * Sample header label whose font and color follow the header choice and whose size
	 * BuildVisualDays sets to fDaySize.width by fHeaderHighet.
	 */
	JLabel HeaderText = new JLabel();
	JPanel jPanel6 = new JPanel();
	/**
	 * The eight radio buttons choose which template font/color pair the combos and Color button
	 * edit; fCbGroup keeps exactly one of them selected once the header button is set.
	 */
	JRadioButton EmptyRadioButton = new JRadioButton();
	JRadioButton FrameRadioButton = new JRadioButton();
	JRadioButton DateRadioButton = new JRadioButton();
	JRadioButton HolidayRadioButton = new JRadioButton();
	JRadioButton HeaderRadioButton = new JRadioButton();
	JRadioButton HolodayTextRadioButton = new JRadioButton();
	JRadioButton DescRadioButton = new JRadioButton();
	JRadioButton DefaultRadioButton = new JRadioButton();
	JPanel jPanel7 = new JPanel();
	/**
	 * Read-only help text about pixel units; the placeholder text set during layout is replaced
	 * near the end of initComponents.
	 */
	JTextArea jTextArea1 = new JTextArea();

	/**
	 * The template being edited; every Apply handler and SetInfo writes straight into this object
	 * rather than into a copy.
	 */
	TemplateDay fPrefInfo;
	/**
	 * The preview cells are null until the first BuildVisualDays; each rebuild removes the old
	 * instance from its panel before creating its replacement.
	 */
	SyncDay fEmptyDay = null;
	SyncDay fHolidayDay = null;
	SyncDay fDefaultDay = null;
	FrameSynchDay fOutlineDay = null;
	
	/**
	 * Radio group for the eight style targets; the if-else chains in UpdateUI and SetInfo test the
	 * buttons in a fixed order, but the group allows only one to be selected.
	 */
	ButtonGroup fCbGroup = new ButtonGroup();

	/**
	 * Color of the currently chosen target. It is the starting color of the color chooser and the
	 * color that SetInfo reuses when only the font changes.
	 */
	Color fCurrentColor;

	/**
	 * Stays false until initComponents has filled every combo and field. GetCurentFont and
	 * UpdateUI(ItemEvent) check it so events fired during setup make no changes.
	 */
	boolean fSetupDone = false;

	/**
	 * True only while UpdateUI(Font, Color) is setting the combo selections itself; the combo
	 * listeners check it so those programmatic changes are not written back through SetInfo.
	 */
	boolean fBlockEvents = false;

	/**
	 * Builds the whole dialog at once; prefInfo must be non-null because initComponents reads its
	 * rectangles and colors right away.
	 */
	public PrefDialog(JFrame frame, TemplateDay prefInfo)
	{
		super(frame);
		// Any exception from initComponents is passed to Debug.debug rather than rethrown, so the
		// caller still gets a dialog even if setup stopped partway.
		try
		{
			initComponents(prefInfo);
		} catch(Exception e)
		{
			Debug.debug(e);
		}
	}

	/**
	 * Lays out all controls, registers listeners, loads values from prefInfo and builds the first
	 * previews. The closing steps must keep their order: combos filled, radio group built, fields
	 * loaded, fSetupDone set, then UpdateUI and BuildVisualDays.
	 */
	public void initComponents(TemplateDay prefInfo) throws Exception
	{
		// Every control gets an explicit size and location because the content pane and the panels
		// use a null layout, so nothing is placed automatically.
		FontComboBox.setSize(new Dimension(90, 20));
		FontComboBox.setLocation(new Point(210, 350));
		FontComboBox.setVisible(true);
		// Font style 0 is Font.PLAIN; 11-point SansSerif is used throughout the controls.
		FontComboBox.setFont(new Font("SansSerif", 0, 11));
		SizeComboBox.setSize(new Dimension(90, 20));
		SizeComboBox.setLocation(new Point(340, 350));
		SizeComboBox.setVisible(true);
		SizeComboBox.setFont(new Font("SansSerif", 0, 11));
		StyleComboBox.setSize(new Dimension(90, 20));
		StyleComboBox.setLocation(new Point(460, 350));
		StyleComboBox.setVisible(true);
		StyleComboBox.setFont(new Font("SansSerif", 0, 11));
		ColorButton.setVisible(true);
		ColorButton.setSize(new Dimension(90, 20));
		ColorButton.setFont(new Font("SansSerif", 0, 11));
		ColorButton.setText("Color");
		ColorButton.setLocation(new Point(580, 350));
		DaysPanel.setSize(new Dimension(490, 150));
		DaysPanel.setLocation(new Point(180, 380));
		DaysPanel.setVisible(true);
		DaysPanel.setLayout(null);
		DaysPanel.setBackground(Color.white);
		DaysPanel.setFont(new Font("SansSerif", 0, 11));
		jLabel2.setSize(new Dimension(100, 20));
		jLabel2.setLocation(new Point(10, 130));
		jLabel2.setVisible(true);
		jLabel2.setText("Empty Cell");
		// 0 is SwingConstants.CENTER, so the caption text is centered both relative to the icon
		// and within the label's width.
		jLabel2.setHorizontalTextPosition(0);
		jLabel2.setHorizontalAlignment(0);
		jLabel2.setFont(new Font("SansSerif", 0, 11));
		jLabel3.setSize(new Dimension(100, 20));
		jLabel3.setLocation(new Point(360, 130));
		jLabel3.setVisible(true);
		jLabel3.setText("Default Cell");
		jLabel3.setHorizontalTextPosition(0);
		jLabel3.setHorizontalAlignment(0);
		jLabel3.setFont(new Font("SansSerif", 0, 11));
		jLabel4.setSize(new Dimension(100, 20));
		jLabel4.setLocation(new Point(190, 130));
		jLabel4.setVisible(true);
		jLabel4.setText("Holiday Cell");
		jLabel4.setHorizontalTextPosition(0);
		jLabel4.setHorizontalAlignment(0);
		jLabel4.setFont(new Font("SansSerif", 0, 11));
		jLabel1.setSize(new Dimension(370, 20));
		jLabel1.setLocation(new Point(160, 0));
		jLabel1.setVisible(true);
		jLabel1.setText("Calendar Preferences");
		jLabel1.setHorizontalTextPosition(0);
		jLabel1.setHorizontalAlignment(0);
		jLabel7.setSize(new Dimension(130, 20));
		jLabel7.setLocation(new Point(20, 110));
		jLabel7.setVisible(true);
		jLabel7.setText("Event Location");
		jLabel7.setFont(new Font("SansSerif", 0, 11));
		jLabel8.setSize(new Dimension(40, 20));
		jLabel8.setLocation(new Point(20, 130));
		jLabel8.setVisible(true);
		jLabel8.setText("Top:");
		jLabel8.setForeground(Color.black);
		jLabel8.setFont(new Font("SansSerif", 0, 11));
		EventTop.setVisible(true);
		EventTop.setSize(new Dimension(40, 20));
		EventTop.setFont(new Font("SansSerif", 0, 11));
		// "16" is only an initial value; later in initComponents each of these fields is reset
		// from fPrefInfo.
		EventTop.setText("16");
		EventTop.setLocation(new Point(60, 130));
		jLabel9.setSize(new Dimension(30, 20));
		jLabel9.setLocation(new Point(110, 130));
		jLabel9.setVisible(true);
		jLabel9.setText("Left:");
		jLabel9.setForeground(Color.black);
		jLabel9.setFont(new Font("SansSerif", 0, 11));
		EventLeft.setVisible(true);
		EventLeft.setSize(new Dimension(40, 20));
		EventLeft.setFont(new Font("SansSerif", 0, 11));
		EventLeft.setText("16");
		EventLeft.setLocation(new Point(150, 130));
		jLabel10.setSize(new Dimension(40, 20));
		jLabel10.setLocation(new Point(20, 160));
		jLabel10.setVisible(true);
		jLabel10.setText("Width:");
		jLabel10.setForeground(Color.black);
		jLabel10.setFont(new Font("SansSerif", 0, 11));
		EventWidth.setVisible(true);
		EventWidth.setSize(new Dimension(40, 20));
		EventWidth.setFont(new Font("SansSerif", 0, 11));
		EventWidth.setText("16");
		EventWidth.setLocation(new Point(60, 160));
		jLabel11.setSize(new Dimension(50, 20));
		jLabel11.setLocation(new Point(110, 160));
		jLabel11.setVisible(true);
		jLabel11.setText("Height:");
		jLabel11.setForeground(Color.black);
		jLabel11.setFont(new Font("SansSerif", 0, 11));
		EventHeight.setVisible(true);
		EventHeight.setSize(new Dimension(40, 20));
		EventHeight.setFont(new Font("SansSerif", 0, 11));
		EventHeight.setText("16");
		EventHeight.setLocation(new Point(150, 160));
		jLabel6.setSize(new Dimension(130, 20));
		jLabel6.setLocation(new Point(30, 190));
		jLabel6.setVisible(true);
		jLabel6.setText("Image Location");
		jLabel6.setFont(new Font("SansSerif", 0, 11));
		jLabel12.setSize(new Dimension(40, 20));
		jLabel12.setLocation(new Point(20, 210));
		jLabel12.setVisible(true);
		jLabel12.setText("Top:");
		jLabel12.setForeground(Color.black);
		jLabel12.setFont(new Font("SansSerif", 0, 11));
		ImageTop.setVisible(true);
		ImageTop.setSize(new Dimension(40, 20));
		ImageTop.setFont(new Font("SansSerif", 0, 11));
		ImageTop.setText("16");
		ImageTop.setLocation(new Point(60, 210));
		jLabel13.setSize(new Dimension(30, 20));
		jLabel13.setLocation(new Point(110, 210));
		jLabel13.setVisible(true);
		jLabel13.setText("Left:");
		jLabel13.setForeground(Color.black);
		jLabel13.setFont(new Font("SansSerif", 0, 11));
		ImageLeft.setVisible(true);
		ImageLeft.setSize(new Dimension(40, 20));
		ImageLeft.setFont(new Font("SansSerif", 0, 11));
		ImageLeft.setText("16");
		ImageLeft.setLocation(new Point(150, 210));
		jLabel14.setSize(new Dimension(40, 20));
		jLabel14.setLocation(new Point(20, 240));
		jLabel14.setVisible(true);
		jLabel14.setText("Width:");
		jLabel14.setForeground(Color.black);
		jLabel14.setFont(new Font("SansSerif", 0, 11));
		ImageWidth.setVisible(true);
		ImageWidth.setSize(new Dimension(40, 20));
		ImageWidth.setFont(new Font("SansSerif", 0, 11));
		ImageWidth.setText("16");
		ImageWidth.setLocation(new Point(60, 240));
		jLabel15.setSize(new Dimension(50, 20));
		jLabel15.setLocation(new Point(110, 240));
		jLabel15.setVisible(true);
		jLabel15.setText("Height:");
		jLabel15.setForeground(Color.black);
		jLabel15.setFont(new Font("SansSerif", 0, 11));
		ImageHeight.setVisible(true);
		ImageHeight.setSize(new Dimension(40, 20));
		ImageHeight.setFont(new Font("SansSerif", 0, 11));
		ImageHeight.setText("16");
		ImageHeight.setLocation(new Point(150, 240));
		jLabel16.setSize(new Dimension(130, 20));
		jLabel16.setLocation(new Point(20, 30));
		jLabel16.setVisible(true);
		jLabel16.setText("Date Location");
		jLabel16.setFont(new Font("SansSerif", 0, 11));
		jLabel17.setSize(new Dimension(40, 20));
		jLabel17.setLocation(new Point(20, 50));
		jLabel17.setVisible(true);
		jLabel17.setText("Top:");
		jLabel17.setForeground(Color.black);
		jLabel17.setFont(new Font("SansSerif", 0, 11));
		DateTop.setVisible(true);
		DateTop.setSize(new Dimension(40, 20));
		DateTop.setFont(new Font("SansSerif", 0, 11));
		DateTop.setText("16");
		DateTop.setLocation(new Point(60, 50));
		jLabel18.setSize(new Dimension(30, 20));
		jLabel18.setLocation(new Point(110, 50));
		jLabel18.setVisible(true);
		jLabel18.setText("Left:");
		jLabel18.setForeground(Color.black);
		jLabel18.setFont(new Font("SansSerif", 0, 11));
		DateLeft.setVisible(true);
		DateLeft.setSize(new Dimension(40, 20));
		DateLeft.setFont(new Font("SansSerif", 0, 11));
		DateLeft.setText("16");
		DateLeft.setLocation(new Point(150, 50));
		jLabel19.setSize(new Dimension(40, 20));
		jLabel19.setLocation(new Point(20, 80));
		jLabel19.setVisible(true);
		jLabel19.setText("Width:");
		jLabel19.setForeground(Color.black);
		jLabel19.setFont(new Font("SansSerif", 0, 11));
		DateWidth.setVisible(true);
		DateWidth.setSize(new Dimension(40, 20));
		DateWidth.setFont(new Font("SansSerif", 0, 11));
		DateWidth.setText("16");
		DateWidth.setLocation(new Point(60, 80));
		jLabel20.setSize(new Dimension(50, 20));
		jLabel20.setLocation(new Point(110, 80));
		jLabel20.setVisible(true);
		jLabel20.setText("Height:");
		jLabel20.setForeground(Color.black);
		jLabel20.setFont(new Font("SansSerif", 0, 11));
		DateHeight.setVisible(true);
		DateHeight.setSize(new Dimension(40, 20));
		DateHeight.setFont(new Font("SansSerif", 0, 11));
		DateHeight.setText("16");
		DateHeight.setLocation(new Point(150, 80));
		// An alignment of 0.0 is Component.TOP_ALIGNMENT; with null layouts no layout manager
		// reads it.
		ApplayDate.setAlignmentY((float)0.0);
		ApplayDate.setVisible(true);
		ApplayDate.setSize(new Dimension(70, 20));
		ApplayDate.setHorizontalTextPosition(0);
		ApplayDate.setFont(new Font("SansSerif", 0, 11));
		ApplayDate.setText("Apply");
		ApplayDate.setLocation(new Point(210, 80));
		ApplyEvent.setAlignmentY((float)0.0);
		ApplyEvent.setVisible(true);
		ApplyEvent.setSize(new Dimension(70, 20));
		ApplyEvent.setHorizontalTextPosition(0);
		ApplyEvent.setFont(new Font("SansSerif", 0, 11));
		ApplyEvent.setText("Apply");
		ApplyEvent.setLocation(new Point(210, 160));
		ApplyImage.setAlignmentY((float)0.0);
		ApplyImage.setVisible(true);
		ApplyImage.setSize(new Dimension(70, 20));
		ApplyImage.setHorizontalTextPosition(0);
		ApplyImage.setFont(new Font("SansSerif", 0, 11));
		ApplyImage.setText("Apply");
		ApplyImage.setLocation(new Point(210, 240));
		YellowPanel.setSize(new Dimension(30, 20));
		YellowPanel.setLocation(new Point(230, 130));
		YellowPanel.setVisible(true);
		YellowPanel.setLayout(null);
		// A null background makes the panel take its parent's background color.
		YellowPanel.setBackground(null);
		YellowPanel.setFont(new Font("SansSerif", 0, 11));
		RedPanel.setSize(new Dimension(30, 20));
		RedPanel.setLocation(new Point(230, 50));
		RedPanel.setVisible(true);
		RedPanel.setLayout(null);
		RedPanel.setBackground(null);
		RedPanel.setFont(new Font("SansSerif", 0, 11));
		jPanel14.setSize(new Dimension(30, 20));
		jPanel14.setLocation(new Point(230, 210));
		jPanel14.setVisible(true);
		jPanel14.setLayout(null);
		jPanel14.setBackground(null);
		jPanel14.setFont(new Font("SansSerif", 0, 11));
		jLabel22.setSize(new Dimension(130, 20));
		jLabel22.setLocation(new Point(510, 160));
		jLabel22.setVisible(true);
		jLabel22.setText("Header Height");
		jLabel22.setFont(new Font("SansSerif", 0, 11));
		jLabel23.setSize(new Dimension(130, 20));
		jLabel23.setLocation(new Point(30, 320));
		jLabel23.setVisible(true);
		jLabel23.setText("Fonts & Color");
		jLabel23.setFont(new Font("SansSerif", 0, 11));
		jLabel24.setSize(new Dimension(40, 20));
		jLabel24.setLocation(new Point(510, 70));
		jLabel24.setVisible(true);
		jLabel24.setText("Top:");
		jLabel24.setForeground(Color.black);
		jLabel24.setFont(new Font("SansSerif", 0, 11));
		TopLocation.setVisible(true);
		TopLocation.setSize(new Dimension(40, 20));
		TopLocation.setFont(new Font("SansSerif", 0, 11));
		TopLocation.setText("16");
		TopLocation.setLocation(new Point(550, 70));
		jLabel25.setSize(new Dimension(30, 20));
		jLabel25.setLocation(new Point(600, 70));
		jLabel25.setVisible(true);
		jLabel25.setText("Left:");
		jLabel25.setForeground(Color.black);
		jLabel25.setFont(new Font("SansSerif", 0, 11));
		LeftLocation.setVisible(true);
		LeftLocation.setSize(new Dimension(40, 20));
		LeftLocation.setFont(new Font("SansSerif", 0, 11));
		LeftLocation.setText("16");
		LeftLocation.setLocation(new Point(640, 70));
		jLabel26.setSize(new Dimension(40, 20));
		jLabel26.setLocation(new Point(510, 100));
		jLabel26.setVisible(true);
		jLabel26.setText("Width:");
		jLabel26.setForeground(Color.black);
		jLabel26.setFont(new Font("SansSerif", 0, 11));
		WidthLocation.setVisible(true);
		WidthLocation.setSize(new Dimension(40, 20));
		WidthLocation.setFont(new Font("SansSerif", 0, 11));
		WidthLocation.setText("16");
		WidthLocation.setLocation(new Point(550, 100));
		jLabel27.setSize(new Dimension(50, 20));
		jLabel27.setLocation(new Point(600, 100));
		jLabel27.setVisible(true);
		jLabel27.setText("Height:");
		jLabel27.setForeground(Color.black);
		jLabel27.setFont(new Font("SansSerif", 0, 11));
		HeightLocation.setVisible(true);
		HeightLocation.setSize(new Dimension(40, 20));
		HeightLocation.setFont(new Font("SansSerif", 0, 11));
		HeightLocation.setText("16");
		HeightLocation.setLocation(new Point(640, 100));
		jLabel31.setSize(new Dimension(130, 20));
		jLabel31.setLocation(new Point(330, 230));
		jLabel31.setVisible(true);
		jLabel31.setText("Cell Element Locations");
		jLabel31.setHorizontalTextPosition(0);
		jLabel31.setHorizontalAlignment(0);
		jLabel31.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setVisible(true);
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setFont(new Font("SansSerif", 0, 11));
		CancelButton.setText("Cancel");
		CancelButton.setLocation(new Point(390, 550));
		OkButton.setVisible(true);
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setFont(new Font("SansSerif", 0, 11));
		OkButton.setText("OK");
		OkButton.setLocation(new Point(260, 550));
		EllemntsPanel.setSize(new Dimension(180, 200));
		EllemntsPanel.setLocation(new Point(310, 50));
		EllemntsPanel.setVisible(true);
		EllemntsPanel.setLayout(null);
		EllemntsPanel.setBackground(Color.white);
		EllemntsPanel.setFont(new Font("SansSerif", 0, 11));
		jPanel2.setSize(new Dimension(270, 3));
		jPanel2.setLocation(new Point(12, 187));
		jPanel2.setVisible(true);
		jPanel2.setLayout(null);
		jPanel2.setBackground(null);
		jPanel3.setSize(new Dimension(270, 3));
		jPanel3.setLocation(new Point(12, 108));
		jPanel3.setVisible(true);
		jPanel3.setLayout(null);
		jPanel3.setBackground(null);
		jPanel1.setSize(new Dimension(280, 240));
		jPanel1.setLocation(new Point(10, 30));
		jPanel1.setVisible(true);
		jPanel1.setLayout(null);
		jPanel1.setBackground(null);
		jPanel4.setSize(new Dimension(190, 100));
		jPanel4.setLocation(new Point(500, 60));
		jPanel4.setVisible(true);
		jPanel4.setLayout(null);
		jPanel4.setBackground(null);
		ApplyLocation.setAlignmentY((float)0.0);
		ApplyLocation.setVisible(true);
		ApplyLocation.setSize(new Dimension(70, 20));
		ApplyLocation.setHorizontalTextPosition(0);
		ApplyLocation.setFont(new Font("SansSerif", 0, 11));
		ApplyLocation.setText("Apply");
		ApplyLocation.setLocation(new Point(100, 70));
		jLabel28.setSize(new Dimension(140, 20));
		jLabel28.setLocation(new Point(500, 40));
		jLabel28.setVisible(true);
		jLabel28.setText("Calendar (days) Location");
		jLabel28.setFont(new Font("SansSerif", 0, 11));
		jPanel5.setSize(new Dimension(190, 80));
		jPanel5.setLocation(new Point(500, 180));
		jPanel5.setVisible(true);
		jPanel5.setLayout(null);
		jPanel5.setBackground(null);
		ApplyHeight.setAlignmentY((float)0.0);
		ApplyHeight.setVisible(true);
		ApplyHeight.setSize(new Dimension(70, 20));
		ApplyHeight.setHorizontalTextPosition(0);
		ApplyHeight.setFont(new Font("SansSerif", 0, 11));
		ApplyHeight.setText("Apply");
		ApplyHeight.setLocation(new Point(10, 50));
		HeaderHeight.setVisible(true);
		HeaderHeight.setSize(new Dimension(40, 20));
		HeaderHeight.setFont(new Font("SansSerif", 0, 11));
		HeaderHeight.setText("16");
		HeaderHeight.setLocation(new Point(10, 10));
		HeaderText.setOpaque(true);
		HeaderText.setSize(new Dimension(80, 30));
		HeaderText.setLocation(new Point(70, 10));
		HeaderText.setVisible(true);
		HeaderText.setText("Sunday");
		HeaderText.setHorizontalTextPosition(0);
		HeaderText.setBackground(Color.white);
		HeaderText.setHorizontalAlignment(0);
		HeaderText.setFont(new Font("SansSerif", 0, 11));
		jPanel6.setSize(new Dimension(680, 200));
		jPanel6.setLocation(new Point(10, 340));
		jPanel6.setVisible(true);
		jPanel6.setLayout(null);
		jPanel6.setBackground(null);
		EmptyRadioButton.setToolTipText("Select this when you want to change the empty cell look");
		EmptyRadioButton.setVisible(true);
		EmptyRadioButton.setSize(new Dimension(100, 20));
		EmptyRadioButton.setFont(new Font("SansSerif", 0, 11));
		EmptyRadioButton.setText("Empty Cell Color");
		EmptyRadioButton.setLocation(new Point(10, 60));
		FrameRadioButton.setToolTipText("Select this when you want to change the cell frame look");
		FrameRadioButton.setVisible(true);
		FrameRadioButton.setSize(new Dimension(100, 20));
		FrameRadioButton.setFont(new Font("SansSerif", 0, 11));
		FrameRadioButton.setText("Cell Frame Color");
		FrameRadioButton.setLocation(new Point(10, 30));
		DateRadioButton.setToolTipText("Select this if you want to change the format of the text representing the date within a day cell");
		DateRadioButton.setVisible(true);
		DateRadioButton.setSize(new Dimension(120, 20));
		DateRadioButton.setFont(new Font("SansSerif", 0, 11));
		DateRadioButton.setText("Date Text Format");
		DateRadioButton.setLocation(new Point(10, 170));
		HolidayRadioButton.setToolTipText("Select this if you want to change the format of a holiday day cell");
		HolidayRadioButton.setVisible(true);
		HolidayRadioButton.setSize(new Dimension(120, 20));
		HolidayRadioButton.setFont(new Font("SansSerif", 0, 11));
		HolidayRadioButton.setText("Holiday Cell Color");
		HolidayRadioButton.setLocation(new Point(10, 100));
		HeaderRadioButton.setToolTipText("Select this to change the days header information");
		HeaderRadioButton.setVisible(true);
		HeaderRadioButton.setSize(new Dimension(150, 20));
		HeaderRadioButton.setFont(new Font("SansSerif", 0, 11));
		HeaderRadioButton.setText("Calendar Header Format");
		HeaderRadioButton.setLocation(new Point(10, 10));
		HolodayTextRadioButton.setToolTipText("Select this if you want to change the format of the text within a holiday day cell");
		HolodayTextRadioButton.setVisible(true);
		HolodayTextRadioButton.setSize(new Dimension(120, 20));
		HolodayTextRadioButton.setFont(new Font("SansSerif", 0, 11));
		HolodayTextRadioButton.setText("Holiday Text Format");
		HolodayTextRadioButton.setLocation(new Point(10, 150));
		DescRadioButton.setToolTipText("Select this if you want to change the format of the text within a day cell");
		DescRadioButton.setVisible(true);
		DescRadioButton.setSize(new Dimension(120, 20));
		DescRadioButton.setFont(new Font("SansSerif", 0, 11));
		DescRadioButton.setText("Default Text Format");
		DescRadioButton.setLocation(new Point(10, 130));
		DefaultRadioButton.setToolTipText("Select this if you want to change the format of the a non holiday day cell");
		DefaultRadioButton.setVisible(true);
		DefaultRadioButton.setSize(new Dimension(120, 20));
		DefaultRadioButton.setFont(new Font("SansSerif", 0, 11));
		DefaultRadioButton.setText("Default Cell Color");
		DefaultRadioButton.setLocation(new Point(10, 80));
		jPanel7.setSize(new Dimension(680, 45));
		jPanel7.setLocation(new Point(10, 275));
		jPanel7.setVisible(true);
		jPanel7.setLayout(null);
		jTextArea1.setLineWrap(true);
		jTextArea1.setVisible(true);
		jTextArea1.setEditable(false);
		jTextArea1.setSize(new Dimension(660, 35));
		jTextArea1.setFont(new Font("SansSerif", 0, 11));
		jTextArea1.setText("jTextArea1");
		jTextArea1.setBackground(null);
		jTextArea1.setLocation(new Point(10, 5));
		// The dialog opens at the screen origin, and its content pane uses absolute positioning
		// like the child panels.
		setLocation(new Point(0, 0));
		getContentPane().setLayout(null);
		setTitle("Calendar.PrefDialog");
		// Children of the sub-panels use coordinates relative to their own panel, for example
		// ApplyHeight at (10, 50) inside jPanel5, which itself sits at (500, 180).
		DaysPanel.add(jLabel2);
		DaysPanel.add(jLabel3);
		DaysPanel.add(jLabel4);
		jPanel4.add(ApplyLocation);
		jPanel5.add(ApplyHeight);
		jPanel5.add(HeaderHeight);
		jPanel5.add(HeaderText);
		jPanel6.add(EmptyRadioButton);
		jPanel6.add(FrameRadioButton);
		jPanel6.add(DateRadioButton);
		jPanel6.add(HolidayRadioButton);
		jPanel6.add(HeaderRadioButton);
		jPanel6.add(HolodayTextRadioButton);
		jPanel6.add(DescRadioButton);
		jPanel6.add(DefaultRadioButton);
		jPanel7.add(jTextArea1);
		// In Swing, components added earlier are painted on top. The etched grouping panels
		// (jPanel1 to jPanel7) are added after the fields and buttons they surround, so they are
		// drawn behind them.
		getContentPane().add(FontComboBox);
		getContentPane().add(SizeComboBox);
		getContentPane().add(StyleComboBox);
		getContentPane().add(ColorButton);
		getContentPane().add(DaysPanel);
		getContentPane().add(jLabel1);
		getContentPane().add(jLabel7);
		getContentPane().add(jLabel8);
		getContentPane().add(EventTop);
		getContentPane().add(jLabel9);
		getContentPane().add(EventLeft);
		getContentPane().add(jLabel10);
		getContentPane().add(EventWidth);
		getContentPane().add(jLabel11);
		getContentPane().add(EventHeight);
		getContentPane().add(jLabel6);
		getContentPane().add(jLabel12);
		getContentPane().add(ImageTop);
		getContentPane().add(jLabel13);
		getContentPane().add(ImageLeft);
		getContentPane().add(jLabel14);
		getContentPane().add(ImageWidth);
		getContentPane().add(jLabel15);
		getContentPane().add(ImageHeight);
		getContentPane().add(jLabel16);
		getContentPane().add(jLabel17);
		getContentPane().add(DateTop);
		getContentPane().add(jLabel18);
		getContentPane().add(DateLeft);
		getContentPane().add(jLabel19);
		getContentPane().add(DateWidth);
		getContentPane().add(jLabel20);
		getContentPane().add(DateHeight);
		getContentPane().add(ApplayDate);
		getContentPane().add(ApplyEvent);
		getContentPane().add(ApplyImage);
		getContentPane().add(YellowPanel);
		getContentPane().add(RedPanel);
		getContentPane().add(jPanel14);
		getContentPane().add(jLabel22);
		getContentPane().add(jLabel23);
		getContentPane().add(jLabel24);
		getContentPane().add(TopLocation);
		getContentPane().add(jLabel25);
		getContentPane().add(LeftLocation);
		getContentPane().add(jLabel26);
		getContentPane().add(WidthLocation);
		getContentPane().add(jLabel27);
		getContentPane().add(HeightLocation);
		getContentPane().add(jLabel31);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(EllemntsPanel);
		getContentPane().add(jPanel2);
		getContentPane().add(jPanel3);
		getContentPane().add(jPanel1);
		getContentPane().add(jPanel4);
		getContentPane().add(jLabel28);
		getContentPane().add(jPanel5);
		getContentPane().add(jPanel6);
		getContentPane().add(jPanel7);
		// Fixed dialog size; addNotify adds the menu bar height to it when a menu bar is present.
		setSize(new Dimension(713, 611));
		// Each anonymous listener only forwards to a named handler method below, so the behavior
		// lives in those methods.
		FontComboBox.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 FontComboBoxItemStateChanged(e);
										 }
									 }
		);
		SizeComboBox.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 SizeComboBoxItemStateChanged(e);
										 }
									 }
		);
		StyleComboBox.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 StyleComboBoxItemStateChanged(e);
										 }
									 }
		);
		ColorButton.addMouseListener(new MouseAdapter()
									 {
										 public void mouseReleased(MouseEvent e)
										 {
											 ColorButtonMouseReleased(e);
										 }
									 }
		);
		// Key-release listeners run after the character is already in the field, which is what
		// FilterChars relies on to remove it.
		EventTop.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 EventTopKeyReleased(e);
										 }
									 }
		);
		EventLeft.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 EventLeftKeyReleased(e);
										 }
									 }
		);
		EventWidth.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 EventWidthKeyReleased(e);
										 }
									 }
		);
		EventHeight.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 EventHeightKeyReleased(e);
										 }
									 }
		);
		ImageTop.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 ImageTopKeyReleased(e);
										 }
									 }
		);
		ImageLeft.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 ImageLeftKeyReleased(e);
										 }
									 }
		);
		ImageWidth.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 ImageWidthKeyReleased(e);
										 }
									 }
		);
		ImageHeight.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 ImageHeightKeyReleased(e);
										 }
									 }
		);
		DateTop.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 DateTopKeyReleased(e);
										 }
									 }
		);
		DateLeft.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 DateLeftKeyReleased(e);
										 }
									 }
		);
		DateWidth.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 DateWidthKeyReleased(e);
										 }
									 }
		);
		DateHeight.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 DateHeightKeyReleased(e);
										 }
									 }
		);
		// The date and event buttons forward both press and release; only the release handlers
		// change the template.
		ApplayDate.addMouseListener(new MouseAdapter()
									 {
										public void mousePressed(MouseEvent e)
										{
											ApplayDateMousePressed(e);
										}
										 public void mouseReleased(MouseEvent e)
										 {
											 ApplayDateMouseReleased(e);
										 }
									 }
		);
		ApplyEvent.addMouseListener(new MouseAdapter()
									 {
										 public void mousePressed(MouseEvent e)
										 {
											 ApplyEventMousePressed(e);
										 }
										 public void mouseReleased(MouseEvent e)
										 {
											 ApplyEventMouseReleased(e);
										 }
									 }
		);
		ApplyImage.addMouseListener(new MouseAdapter()
									 {
										public void mouseReleased(MouseEvent e)
										 {
											 ApplyImageMouseReleased(e);
										 }
									 }
		);
		TopLocation.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 TopLocationKeyReleased(e);
										 }
									 }
		);
		LeftLocation.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 LeftLocationKeyReleased(e);
										 }
									 }
		);
		WidthLocation.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 WidthLocationKeyReleased(e);
										 }
									 }
		);
		HeightLocation.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 HeightLocationKeyReleased(e);
										 }
									 }
		);
		// OK and Cancel act on mouse release, and this binding calls the overriding methods in
		// this class, which delegate to BaseDialog.
		CancelButton.addMouseListener(new MouseAdapter()
									 {
										 public void mouseReleased(MouseEvent e)
										 {
											 CancelButtonMouseReleased(e);
										 }
									 }
		);
		OkButton.addMouseListener(new MouseAdapter()
									 {
										 public void mouseReleased(MouseEvent e)
										 {
											 OkButtonMouseReleased(e);
										 }
									 }
		);
		ApplyLocation.addMouseListener(new MouseAdapter()
									 {
										 public void mouseReleased(MouseEvent e)
										 {
											 ApplyLocationMouseReleased(e);
										 }
									 }
		);
		ApplyHeight.addMouseListener(new MouseAdapter()
									 {
										 public void mouseReleased(MouseEvent e)
										 {
											 ApplyHeightMouseReleased(e);
										 }
									 }
		);
		HeaderHeight.addKeyListener(new KeyAdapter()
									 {
										 public void keyReleased(KeyEvent e)
										 {
											 HeaderHeightKeyReleased(e);
										 }
									 }
		);
		// All eight radio buttons share one handler. A ButtonGroup switch fires a deselect event
		// for the old button and a select event for the new one, and UpdateUI(ItemEvent) acts only
		// on the select.
		EmptyRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		FrameRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		DateRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		HolidayRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		HeaderRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		HolodayTextRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		DescRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		DefaultRadioButton.addItemListener(new ItemListener()
									 {
										 public void itemStateChanged(ItemEvent e)
										 {
											 UpdateUI(e);
										 }
									 }
		);
		// Closing through the window frame is routed to thisWindowClosing instead of relying on
		// the default close operation.
		addWindowListener(new WindowAdapter()
									 {
										public void windowClosing(WindowEvent e)
										 {
											 thisWindowClosing(e);
										 }
									 }
		);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		// jPanel1 receives the same etched border a second time; the later call simply replaces
		// the first.
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel5.setBorder(BorderFactory.createEtchedBorder());
		jPanel6.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		YellowPanel.setBorder(BorderFactory.createLineBorder(Color.yellow));
		RedPanel.setBorder(BorderFactory.createLineBorder(Color.red));
		jPanel14.setBorder(BorderFactory.createLineBorder(Color.blue));
		// Bevel type 1 is BevelBorder.LOWERED, framing the two preview panels as sunken.
		DaysPanel.setBorder(BorderFactory.createBevelBorder(1));
		EllemntsPanel.setBorder(BorderFactory.createBevelBorder(1));
		// Bevel type 0 is BevelBorder.RAISED, used for every button.
		OkButton.setBorder(BorderFactory.createBevelBorder(0));
		CancelButton.setBorder(BorderFactory.createBevelBorder(0));
		ColorButton.setBorder(BorderFactory.createBevelBorder(0));
		ApplayDate.setBorder(BorderFactory.createBevelBorder(0));
		ApplyEvent.setBorder(BorderFactory.createBevelBorder(0));
		ApplyImage.setBorder(BorderFactory.createBevelBorder(0));
		ApplyLocation.setBorder(BorderFactory.createBevelBorder(0));
		ApplyHeight.setBorder(BorderFactory.createBevelBorder(0));
		jTextArea1.setText("All units are measured in screen pixels. They are measured from the top-left corner of the page. There are 72 pixels in an inch. A 12 inch x 18 inch page is 864 x 1296 pixels. The non printable margins are 0.5 inch from all sides of the page (or 36 pixels).");

		// Stored only after the listeners are attached, which is harmless because none of them can
		// reach fPrefInfo until fSetupDone is set.
		fPrefInfo = prefInfo;

		// Fills the font combo with every family name the local graphics environment reports.
		// Adding the first item auto-selects it and fires an item event, but SetInfo ignores it
		// because GetCurentFont returns null before setup ends.
		String fontList[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		int listSize = fontList.length;
		for (int i = 0; i < listSize; i++)
		{
			FontComboBox.addItem(fontList[i]);
		}

		// Item order matters: indices 0 to 3 match the values UpdateUI(Font, Color) selects for
		// PLAIN, BOLD, ITALIC and BOLD|ITALIC.
		StyleComboBox.addItem("Plain");
		StyleComboBox.addItem("Bold");
		StyleComboBox.addItem("Italic");
		StyleComboBox.addItem("Bold Italic");

		// Sizes are stored as strings. GetCurentFont parses the selected one back into an int, and
		// UpdateUI selects by Num2String of a font's size, so a size not in this list, such as 13,
		// leaves the previous selection because the combo is not editable.
		SizeComboBox.addItem("8");
		SizeComboBox.addItem("9");
		SizeComboBox.addItem("10");
		SizeComboBox.addItem("11");
		SizeComboBox.addItem("12");
		SizeComboBox.addItem("14");
		SizeComboBox.addItem("16");
		SizeComboBox.addItem("18");
		SizeComboBox.addItem("20");
		SizeComboBox.addItem("22");
		SizeComboBox.addItem("24");
		SizeComboBox.addItem("30");
		SizeComboBox.addItem("36");
		SizeComboBox.addItem("48");
		SizeComboBox.addItem("60");
		SizeComboBox.addItem("72");

		// Grouping makes the buttons mutually exclusive, so the if-else chains in UpdateUI and
		// SetInfo meet one selected button.
		fCbGroup.add(HeaderRadioButton);
		fCbGroup.add(DescRadioButton);
		fCbGroup.add(DateRadioButton);
		fCbGroup.add(HolidayRadioButton);
		fCbGroup.add(EmptyRadioButton);
		fCbGroup.add(DefaultRadioButton);
		fCbGroup.add(HolodayTextRadioButton);
		fCbGroup.add(FrameRadioButton);

		// Selecting the header button fires a select event, but fSetupDone is still false, so the
		// explicit UpdateUI call further down is what loads the header font.
		HeaderRadioButton.setSelected(true);
		// Rectangle x maps to the Left field and y to the Top field. The Apply handlers read them
		// back in the same x, y, width, height order.
		EventTop.setText(Utils.Num2String(fPrefInfo.fDescRect.y));
		EventLeft.setText(Utils.Num2String(fPrefInfo.fDescRect.x));
		EventWidth.setText(Utils.Num2String(fPrefInfo.fDescRect.width));
		EventHeight.setText(Utils.Num2String(fPrefInfo.fDescRect.height));
		ImageTop.setText(Utils.Num2String(fPrefInfo.fDayImageRect.y));
		ImageLeft.setText(Utils.Num2String(fPrefInfo.fDayImageRect.x));
		ImageWidth.setText(Utils.Num2String(fPrefInfo.fDayImageRect.width));
		ImageHeight.setText(Utils.Num2String(fPrefInfo.fDayImageRect.height));
		DateTop.setText(Utils.Num2String(fPrefInfo.fDateRect.y));
		DateLeft.setText(Utils.Num2String(fPrefInfo.fDateRect.x));
		DateWidth.setText(Utils.Num2String(fPrefInfo.fDateRect.width));
		DateHeight.setText(Utils.Num2String(fPrefInfo.fDateRect.height));

		// The grid location comes from an accessor rather than a field; ApplyLocationMouseReleased
		// stores it back through SetDrawingDaysLocation.
		Rectangle ds = fPrefInfo.GetDrawingDaysLocation();
		TopLocation.setText(Utils.Num2String(ds.y));
		LeftLocation.setText(Utils.Num2String(ds.x));
		WidthLocation.setText(Utils.Num2String(ds.width));
		HeightLocation.setText(Utils.Num2String(ds.height));
		HeaderHeight.setText(Utils.Num2String(fPrefInfo.fHeaderHighet));


		// Set before UpdateUI so that the combo and radio handlers become active only after every
		// control holds valid data.
		fSetupDone = true;
		// With the header button selected, UpdateUI only restyles HeaderText and the combos and
		// builds no cells, so BuildVisualDays must follow to create the first previews.
		UpdateUI();
		BuildVisualDays();

		SetDialogInfo("Preferences", true);
	}

	/**
	 * Guards the one-time window growth in addNotify; addNotify can run again if the dialog's peer
	 * is removed and recreated.
	 */
	private boolean mShown = false;

	/**
	 * Runs when the native peer is created, the first point at which the menu bar's preferred
	 * height is reliable.
	 */
	public void addNotify() {
	    super.addNotify();

	    if ( mShown )
	    	return;

	    // Grow the window by the height of the menu bar, if there is one
	    JMenuBar mb = getJMenuBar();
	    if (mb != null ) {
			// For example, a 20-pixel menu bar turns the 713 by 611 size into 713 by 631, so the
			// content keeps its full height under the bar.
			int mbHeight = mb.getPreferredSize().height;

			Dimension dim = getSize();
			dim.height += mbHeight;

			setSize( dim );
	    }
	    // Set even when there is no menu bar, so a menu bar attached later never triggers the
	    // growth.
	    mShown = true;
	}

	/**
	 * Rebuilds the four preview cells from the current template values. It is called after every
	 * change so each rectangle, color and font edit shows immediately, and it also resizes
	 * HeaderText.
	 */
	public void BuildVisualDays()
	{
		int width = DaysPanel.getWidth();

		int delta = 20;
		// Splits the preview panel into three columns. With the 490-pixel DaysPanel, step is 163,
		// giving cells at x = 20, 183 and 346, near the labels at 10, 190 and 360.
		int step = width / 3;

		// Old cells are removed before new ones are added; without this each rebuild would stack
		// another cell on the panel.
		if ( fEmptyDay != null )
			DaysPanel.remove(fEmptyDay);
		if ( fHolidayDay != null )
			DaysPanel.remove(fHolidayDay);
		if ( fDefaultDay != null )
			DaysPanel.remove(fDefaultDay);
		if ( fOutlineDay != null )
			EllemntsPanel.remove(fOutlineDay);

		// One desc and one userInfo Vector are passed to every cell built here. Entries are added
		// and removed between the constructor calls below, so each call sees the contents they
		// held at that moment.
		Vector desc = new Vector();
		Vector userInfo = new Vector();

		// Each preview uses the template's full day size at origin (0, 0); placement within the
		// panel is set afterwards with setLocation.
		Rectangle dayLocation = new Rectangle(0,0,fPrefInfo.fDaySize.width, fPrefInfo.fDaySize.height);

		// The empty cell is built while desc and userInfo are still empty and painted with
		// fEmptyColor.
		fEmptyDay = new SyncDay(
				fPrefInfo.fDescRect,
				desc,
				userInfo,
				fPrefInfo.fDescFont,
				fPrefInfo.fDescColor,
				fPrefInfo.fDateRect,
				0,
				fPrefInfo.fDateFont,
				fPrefInfo.fDateColor,
				fPrefInfo.fEmptyColor,
				dayLocation,
				null,
				fPrefInfo.fFrameColor,
				fPrefInfo.fDayImageRect,
				null, fPrefInfo, false, "");

		fEmptyDay.setLocation(new Point(delta,delta));
		fEmptyDay.setVisible(true);
		DaysPanel.add(fEmptyDay);

		// The holiday sample event is styled with the holiday text color and added to desc only
		// after the empty cell has been created.
		CalendarEvent ce = new CalendarEvent(2002,1,1,"Halloween");
		ce.SetStyle(fPrefInfo.fDescFont,fPrefInfo.fHolidayDescColor);
		desc.addElement(ce);

		// The holiday cell uses fHolidayColor as its fill and fHolidayDescColor for text, so both
		// holiday choices show here.
		fHolidayDay = new SyncDay(
				fPrefInfo.fDescRect,
				desc,
				userInfo,
				fPrefInfo.fDescFont,
				fPrefInfo.fHolidayDescColor,
				fPrefInfo.fDateRect,
				12,
				fPrefInfo.fDateFont,
				fPrefInfo.fDateColor,
				fPrefInfo.fHolidayColor,
				dayLocation,
				null,
				fPrefInfo.fFrameColor,
				fPrefInfo.fDayImageRect,
				null, fPrefInfo, false, "");

		fHolidayDay.setLocation(new Point(delta + step,delta));
		fHolidayDay.setVisible(true);
		DaysPanel.add(fHolidayDay);

		// desc is cleared before the default cell is built, which therefore gets no desc entry;
		// its sample event goes into userInfo instead.
		desc.removeAllElements();

		// This sample event uses the ordinary description color and goes into userInfo, so the
		// default cell shows normal text on fDefaultColor.
		ce = new CalendarEvent(2002,1,1,"Mam's Birthday");
		ce.SetStyle(fPrefInfo.fDescFont,fPrefInfo.fDescColor);
		userInfo.addElement(ce);

		fDefaultDay = new SyncDay(
				fPrefInfo.fDescRect,
				desc,
				userInfo,
				fPrefInfo.fDescFont,
				fPrefInfo.fDescColor,
				fPrefInfo.fDateRect,
				4,
				fPrefInfo.fDateFont,
				fPrefInfo.fDateColor,
				fPrefInfo.fDefaultColor,
				dayLocation,
				null,
				fPrefInfo.fFrameColor,
				fPrefInfo.fDayImageRect,
				null, fPrefInfo, false, "");

		fDefaultDay.setLocation(new Point(delta + step * 2,delta));
		fDefaultDay.setVisible(true);
		DaysPanel.add(fDefaultDay);

		// The outline preview in EllemntsPanel shares the current desc and userInfo contents and
		// the template rectangles, showing where the date, description and image areas fall within
		// a cell.
		fOutlineDay = new FrameSynchDay(
				fPrefInfo.fDescRect,
				desc,
				userInfo,
				fPrefInfo.fDescFont,
				fPrefInfo.fDescColor,
				fPrefInfo.fDateRect,
				12,
				fPrefInfo.fDateFont,
				fPrefInfo.fDateColor,
				fPrefInfo.fDefaultColor,
				dayLocation,
				null,
				fPrefInfo.fFrameColor,
				fPrefInfo.fDayImageRect,
				null, fPrefInfo);

		fOutlineDay.setLocation(new Point(delta,delta));
		fOutlineDay.setVisible(true);
		EllemntsPanel.add(fOutlineDay);
		
		// Matches the sample header to a cell's width and the template's header height, so an
		// ApplyHeight change is visible after the rebuild.
		HeaderText.setSize(fPrefInfo.fDaySize.width,fPrefInfo.fHeaderHighet);
		// Repaints the whole dialog because components were removed and added in two panels.
		repaint();
	}

	/**
	 * Hides the dialog and sets BaseDialog's fStatus to 3; edits already written into fPrefInfo
	 * stay there.
	 */
	void thisWindowClosing(WindowEvent e)
	{
		setVisible(false);
		fStatus = 3;
	}

	/**
	 * Acts only on ItemEvent.SELECTED (value 1) and only after setup, so each radio switch reloads
	 * the controls once instead of also reacting to the deselected button.
	 */
	public void UpdateUI(ItemEvent e)
	{
		if ( fSetupDone  && e.getStateChange() == 1 )
		{
			UpdateUI();
		}
	}

	/**
	 * Loads the chosen target's font and color into the controls. fCurrentColor is set here so
	 * that a later color chooser or combo change starts from this target's stored color.
	 */
	public void UpdateUI()
	{
		if ( HeaderRadioButton.isSelected() )
		{
			UpdateUI(fPrefInfo.fHeaderFont,fPrefInfo.fHeaderColor);
			fCurrentColor = fPrefInfo.fHeaderColor;
		}
		else if ( DescRadioButton.isSelected() )
		{
			UpdateUI(fPrefInfo.fDescFont,fPrefInfo.fDescColor);
			fCurrentColor = fPrefInfo.fDescColor;
		}
		else if ( DateRadioButton.isSelected() )
		{
			UpdateUI(fPrefInfo.fDateFont,fPrefInfo.fDateColor);
			fCurrentColor = fPrefInfo.fDateColor;
		}
		else if ( EmptyRadioButton.isSelected() )
		{
			// Color-only targets pass a null font, which disables the three combos. In these
			// branches UpdateUI(Font, Color) does not use the color argument; it only rebuilds the
			// previews.
			UpdateUI(null,fPrefInfo.fEmptyColor);
			fCurrentColor = fPrefInfo.fEmptyColor;
		}
		else if ( HolidayRadioButton.isSelected() )
		{
			UpdateUI(null,fPrefInfo.fHolidayColor);
			fCurrentColor = fPrefInfo.fHolidayColor;
		}
		else if ( DefaultRadioButton.isSelected() )
		{
			UpdateUI(null,fPrefInfo.fDefaultColor);
			fCurrentColor = fPrefInfo.fDefaultColor;
		}
		else if ( HolodayTextRadioButton.isSelected() )
		{
			UpdateUI(null,fPrefInfo.fHolidayDescColor);
			fCurrentColor = fPrefInfo.fHolidayDescColor;
		}
		else if ( FrameRadioButton.isSelected() )
		{
			UpdateUI(null,fPrefInfo.fHolidayDescColor);
			fCurrentColor = fPrefInfo.fFrameColor;
		}
	}

	/**
	 * Writes a font and color into the template field pair chosen by the selected radio button,
	 * then refreshes the controls and previews.
	 */
	public void SetInfo(Font theFont, Color theColor)
	{
		// A null font means GetCurentFont was called before setup ended, and a null color means
		// nothing was chosen, so in either case the template is left unchanged.
		if ( theFont != null && theColor != null )
		{
			// Updated before the branch so that a following font-only change reuses the color just
			// chosen.
			fCurrentColor = theColor;
			if ( HeaderRadioButton.isSelected() )
			{
				fPrefInfo.fHeaderColor = theColor;
				fPrefInfo.fHeaderFont = theFont;
			}
			else if ( DescRadioButton.isSelected() )
			{
				fPrefInfo.fDescFont = theFont;
				fPrefInfo.fDescColor = theColor;
			}
			else if ( DateRadioButton.isSelected() )
			{
				fPrefInfo.fDateFont = theFont;
				fPrefInfo.fDateColor = theColor;
			}
			else if ( EmptyRadioButton.isSelected() )
			{
				// Color-only targets keep the font argument unused. The combos are disabled for
				// them but still hold a selection, so GetCurentFont still returns a non-null font
				// and the check above passes.
				fPrefInfo.fEmptyColor = theColor;
			}
			else if ( HolidayRadioButton.isSelected() )
			{
				fPrefInfo.fHolidayColor = theColor;
			}
			else if ( DefaultRadioButton.isSelected() )
			{
				fPrefInfo.fDefaultColor = theColor;
			}
			else if ( HolodayTextRadioButton.isSelected() )
			{
				fPrefInfo.fHolidayDescColor = theColor;
			}
			else if ( FrameRadioButton.isSelected() )
			{
				fPrefInfo.fFrameColor = theColor;
			}

			// Refreshes the header sample or the cell previews and puts the combos back in step
			// with the values just stored.
			UpdateUI(theFont,theColor);
		}
	}

	/**
	 * Shows a font and color in the previews and combos. A null font disables the combos, which is
	 * how the color-only targets stop font editing.
	 */
	public void UpdateUI(Font theFont, Color theColor)
	{
		// Must be set before the setSelectedItem and setSelectedIndex calls below; each of them
		// fires item events that would otherwise call SetInfo while the combos are only partly
		// updated.
		fBlockEvents = true;
		if ( HeaderRadioButton.isSelected() )
		{
			HeaderText.setFont(theFont);
			HeaderText.setForeground(theColor);
			HeaderText.repaint();
		}
		else if ( DescRadioButton.isSelected() || DateRadioButton.isSelected() || HolidayRadioButton.isSelected()
			|| EmptyRadioButton.isSelected() || DefaultRadioButton.isSelected() || HolodayTextRadioButton.isSelected() || FrameRadioButton.isSelected() )
		{
			BuildVisualDays();
		}

		if ( theFont != null )
		{
			FontComboBox.setEnabled(true);
			SizeComboBox.setEnabled(true);
			StyleComboBox.setEnabled(true);
			// Selection works by matching the font's name against the family list. Fonts built by
			// GetCurentFont come from that list, so their names match.
			FontComboBox.setSelectedItem(theFont.getName());
			SizeComboBox.setSelectedItem(Utils.Num2String(theFont.getSize()));
			// Exact equality checks: Font.BOLD is 1, ITALIC is 2 and BOLD + ITALIC is 3, which
			// select combo indices 1, 2 and 3; any other style falls to Plain at index 0.
			if ( theFont.getStyle() == Font.BOLD )
				StyleComboBox.setSelectedIndex(1);
			else if ( theFont.getStyle() == Font.ITALIC )
				StyleComboBox.setSelectedIndex(2);
			else if (theFont.getStyle() == (Font.BOLD + Font.ITALIC) )
				StyleComboBox.setSelectedIndex(3);
			else
				StyleComboBox.setSelectedIndex(0);
		}
		else
		{
			FontComboBox.setEnabled(false);
			SizeComboBox.setEnabled(false);
			StyleComboBox.setEnabled(false);
		}
		// Cleared at the end so user changes to the combos are written back again.
		fBlockEvents = false;
	}

	/**
	 * Overrides only to forward to BaseDialog; the listener registered in initComponents calls
	 * this method.
	 */
	public void CancelButtonMouseReleased(MouseEvent e)
	{
		super.CancelButtonMouseReleased(e);
	}

	public void OkButtonMouseReleased(MouseEvent e)
	{
		super.OkButtonMouseReleased(e);
	}

	/**
	 * Returns the same object passed to the constructor, carrying every edit applied so far.
	 */
	public TemplateDay GetTemplateDay()
	{
		return fPrefInfo;
	}

	/**
	 * Builds a Font from the three combo selections, or returns null before setup so that events
	 * fired while the combos are still being filled cannot change the template.
	 */
	public Font GetCurentFont()
	{
		if ( fSetupDone )
		{
			// Parses the selected size text, for example "14" gives 14; the size list holds only
			// digit strings, so this parse succeeds for any entry.
			int theSize = new Integer((String)SizeComboBox.getSelectedItem()).intValue();
			String temp = (String)StyleComboBox.getSelectedItem();
			int theStyle;
			// Maps the style name back to a constant; for example "Bold Italic" gives BOLD +
			// ITALIC, which is 3, so the result for family "SansSerif", "Bold Italic", "12" is new
			// Font("SansSerif", 3, 12).
			if ( temp.equalsIgnoreCase("Bold") )
				theStyle = Font.BOLD;
			else if ( temp.equalsIgnoreCase("Italic") )
				theStyle = Font.ITALIC;
			else if ( temp.equalsIgnoreCase("Bold Italic") )
				theStyle = Font.BOLD + Font.ITALIC;
			else
				theStyle = Font.PLAIN;

			return new Font((String)FontComboBox.getSelectedItem(), theStyle, theSize);
		}
		else
			return null;
	}

	/**
	 * Opens a modal color chooser starting at fCurrentColor. showDialog returns null when the user
	 * cancels, which leaves the template unchanged.
	 */
	public void ColorButtonMouseReleased(MouseEvent e)
	{
		Color c = JColorChooser.showDialog(this, "Choose Color", fCurrentColor );
		if ( c != null )
			SetInfo(GetCurentFont(), c);
	}

	/**
	 * Any font-family change is written back together with the current color; fBlockEvents keeps
	 * UpdateUI's own selections from coming back through this path.
	 */
	public void FontComboBoxItemStateChanged(ItemEvent e)
	{
		if ( !fBlockEvents )
			SetInfo(GetCurentFont(), fCurrentColor);
	}

	/**
	 * Same write-back as the font combo; GetCurentFont reads all three combos, so one handler's
	 * call stores the complete font.
	 */
	public void SizeComboBoxItemStateChanged(ItemEvent e)
	{
		if ( !fBlockEvents )
			SetInfo(GetCurentFont(), fCurrentColor);
	}

	/**
	 * Same write-back for the style combo; the style name is turned into a Font constant inside
	 * GetCurentFont.
	 */
	public void StyleComboBoxItemStateChanged(ItemEvent e)
	{
		if ( !fBlockEvents )
			SetInfo(GetCurentFont(), fCurrentColor);
	}

	// Removes the last occurrence of a typed non-digit character from the field
	public void FilterChars(JTextField field,int code, char ch)
	{
		// This runs after the key is released, when the character is already in the field. A key
		// whose code is outside '0' to '9' and the keypad digits removes the last occurrence of its character. Keys with
		// no character, such as arrows, find nothing to remove, but the text is still set again
		// and the caret clamped. For example, "12a" with the caret at 3 becomes "12" with the
		// caret at 2.
		if ( ( code < KeyEvent.VK_0 || code > KeyEvent.VK_9 )
			&& ( code < KeyEvent.VK_NUMPAD0 || code > KeyEvent.VK_NUMPAD9 ) )
		{
			// The typed character is wrapped in a one-character String so it can be searched with
			// lastIndexOf.
			char[] chars = new char[1];
			chars[0] = ch;
			String  inStr = field.getText();
			String outStr = inStr;
			// The caret is read before setText replaces the text, so its old position can be
			// restored afterwards.
			int pos = field.getCaretPosition();
			// Searching from the end removes the rightmost copy of the character, which is the one
			// just typed when the caret sits at the end of the text.
			int start = inStr.lastIndexOf(new String(chars));
			if ( start >= 0 )
			{
				// Cuts out exactly one character at start, leaving all the digits on both sides in
				// place.
				outStr = inStr.substring(0,start) + inStr.substring(start+1);
			}
			field.setText(outStr);
			field.setCaretPosition(pos < outStr.length() ? pos : outStr.length());
		}
	}

	/**
	 * Each field's key handler passes the field, key code and key character to FilterChars, so
	 * typing keeps only digits in that field.
	 */
	public void DateTopKeyReleased(KeyEvent e)
	{
		FilterChars(DateTop,e.getKeyCode(),e.getKeyChar());
	}

	public void DateLeftKeyReleased(KeyEvent e)
	{
		FilterChars(DateLeft,e.getKeyCode(),e.getKeyChar());
	}

	public void DateWidthKeyReleased(KeyEvent e)
	{
		FilterChars(DateWidth,e.getKeyCode(),e.getKeyChar());
	}

	public void DateHeightKeyReleased(KeyEvent e)
	{
		FilterChars(DateHeight,e.getKeyCode(),e.getKeyChar());
	}

	public void ImageTopKeyReleased(KeyEvent e)
	{
		FilterChars(ImageTop,e.getKeyCode(),e.getKeyChar());
	}

	public void ImageLeftKeyReleased(KeyEvent e)
	{
		FilterChars(ImageLeft,e.getKeyCode(),e.getKeyChar());
	}

	public void ImageWidthKeyReleased(KeyEvent e)
	{
		FilterChars(ImageWidth,e.getKeyCode(),e.getKeyChar());
	}

	public void ImageHeightKeyReleased(KeyEvent e)
	{
		FilterChars(ImageHeight,e.getKeyCode(),e.getKeyChar());
	}

	public void EventTopKeyReleased(KeyEvent e)
	{
		FilterChars(EventTop,e.getKeyCode(),e.getKeyChar());
	}

	public void EventLeftKeyReleased(KeyEvent e)
	{
		FilterChars(EventLeft,e.getKeyCode(),e.getKeyChar());
	}

	public void EventWidthKeyReleased(KeyEvent e)
	{
		FilterChars(EventWidth,e.getKeyCode(),e.getKeyChar());
	}

	public void EventHeightKeyReleased(KeyEvent e)
	{
		FilterChars(EventHeight,e.getKeyCode(),e.getKeyChar());
	}

	public void ApplayDateMousePressed(MouseEvent e)
	{
		
	}
	
	public void ApplyEventMousePressed(MouseEvent e)
	{

	}
	
	/**
	 * Parses the four image fields into fDayImageRect. The fields must hold integers, since empty
	 * text makes the Integer constructor throw NumberFormatException before setBounds runs, and
	 * width and height are raised to at least 4, so "0" becomes 4.
	 */
	public void ApplyImageMouseReleased(MouseEvent e)
	{
		fPrefInfo.fDayImageRect.setBounds(
			new Integer(ImageLeft.getText()).intValue(),
			new Integer(ImageTop.getText()).intValue(),
			Math.max(new Integer(ImageWidth.getText()).intValue(),4),
			Math.max(new Integer(ImageHeight.getText()).intValue(),4)
			);
		BuildVisualDays();
	}

	/**
	 * Same parse-and-clamp as the image handler, applied to fDescRect from the Event fields,
	 * followed by a preview rebuild.
	 */
	public void ApplyEventMouseReleased(MouseEvent e)
	{
		fPrefInfo.fDescRect.setBounds(
			new Integer(EventLeft.getText()).intValue(),
			new Integer(EventTop.getText()).intValue(),
			Math.max(new Integer(EventWidth.getText()).intValue(),4),
			Math.max(new Integer(EventHeight.getText()).intValue(),4)
			);
		BuildVisualDays();
	}

	/**
	 * Applies the Date fields to fDateRect with the same 4-pixel minimum for width and height;
	 * left and top are used unchanged.
	 */
	public void ApplayDateMouseReleased(MouseEvent e)
	{
		fPrefInfo.fDateRect.setBounds(
			new Integer(DateLeft.getText()).intValue(),
			new Integer(DateTop.getText()).intValue(),
			Math.max(new Integer(DateWidth.getText()).intValue(),4),
			Math.max(new Integer(DateHeight.getText()).intValue(),4)
			);
		BuildVisualDays();
	}

	public void HeaderHeightKeyReleased(KeyEvent e)
	{
		FilterChars(HeaderHeight,e.getKeyCode(),e.getKeyChar());
	}

	/**
	 * Passes the parsed height straight to the template with no minimum. BuildVisualDays then
	 * resizes HeaderText from the updated fHeaderHighet.
	 */
	public void ApplyHeightMouseReleased(MouseEvent e)
	{
		fPrefInfo.UpdateHeaderHeight(new Integer(HeaderHeight.getText()));
		BuildVisualDays();
	}

	public void TopLocationKeyReleased(KeyEvent e)
	{
		FilterChars(TopLocation,e.getKeyCode(),e.getKeyChar());
	}

	public void LeftLocationKeyReleased(KeyEvent e)
	{
		FilterChars(LeftLocation,e.getKeyCode(),e.getKeyChar());
	}

	public void WidthLocationKeyReleased(KeyEvent e)
	{
		FilterChars(WidthLocation,e.getKeyCode(),e.getKeyChar());
	}

	public void HeightLocationKeyReleased(KeyEvent e)
	{
		FilterChars(HeightLocation,e.getKeyCode(),e.getKeyChar());
	}

	/**
	 * Builds the new grid rectangle with a minimum width of 35 and height of 25; for example,
	 * fields "10", "10", "5", "5" give Rectangle(10, 10, 35, 25). SetDrawingDaysLocation receives
	 * a fresh Rectangle rather than one being mutated.
	 */
	public void ApplyLocationMouseReleased(MouseEvent e)
	{
		Rectangle newLoc = new Rectangle(new Integer(LeftLocation.getText()).intValue(),
				new Integer(TopLocation.getText()).intValue(),
				Math.max(new Integer(WidthLocation.getText()).intValue(),35),
				Math.max(new Integer(HeightLocation.getText()).intValue(),25));
		fPrefInfo.SetDrawingDaysLocation(newLoc);
		BuildVisualDays();
	}
}
