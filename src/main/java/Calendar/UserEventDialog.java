/*
 * Lets the user add, edit, hide and delete calendar events in a fixed-position Swing form, with
 * the event's fields on the left and the event list on the right. initComponents lays out the
 * controls and loads two working lists: fUserEvents, which holds the listed events, and
 * fCalEvents, which holds events from the calendar whose locale is visible. List row 0 is a
 * placeholder for a new event, and row i shows fUserEvents element i-1. Picking a row runs
 * UpdateUI to copy that event into the controls, and Add or Update runs SetEventInfo to copy the
 * controls back. OK splits the lists again and hands them to the user info and the calendar.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.misc.CalendarMgr;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.utils.ImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.BorderUIResource;

/**
 * OK and Cancel closing, colour choice and the parent window come from BaseDialog; this class adds
 * the event editing and decides what gets handed back on OK.
 */
public class UserEventDialog extends BaseDialog {
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel choice2 = new JLabel();
	JLabel RepeatStatus = new JLabel();
	JLabel desclabel = new JLabel();
	JLabel jLabel9 = new JLabel();
	JRadioButton checbox1 = new JRadioButton();
	JRadioButton checkbox2 = new JRadioButton();
	JComboBox choice3 = new JComboBox();
	JComboBox jComboBox1 = new JComboBox();
	JTextField EventText = new JTextField();
	JButton RecuringButton = new JButton();
	JButton TextStyle = new JButton();
	JButton AddButton = new JButton();
	JButton UpdateButton = new JButton();
	JButton DeleteButton = new JButton();
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel jPanel1 = new JPanel();
	JButton CellColorButton = new JButton();
	JLabel jLabel6 = new JLabel();
	JButton ImageButton = new JButton();
	JPanel ImagePanel = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JList EventList = new JList();
	JRadioButton ShaoAll = new JRadioButton();
	JRadioButton ShowPersonal = new JRadioButton();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JRadioButton ByDateRadioButton = new JRadioButton();
	JRadioButton AlphabeticallyRadioButton = new JRadioButton();
	/**
	 * Sort keys passed to CalendarEvent.SortEvents, chosen by the Sort radio buttons in
	 * SetUpEventList.
	 */
	public static final int kByDate = 1;
	public static final int Alphabetically = 2;
	DrawingPane fTheCanvas;
	/**
	 * The events shown in the list, in list order, so list row r maps to index r-1. SetUpEventList
	 * replaces this Vector with the sorted result.
	 */
	Vector fUserEvents;
	/**
	 * Events kept out of the list: non-personal events while "Personal" is selected, and empty
	 * while "All" is selected. OK passes it to CalendarMgr.DistributeEvents.
	 */
	Vector fCalEvents;
	/**
	 * Null means an update keeps the selected event's own repeat and end date. Non-null means
	 * SetEventInfo takes the repeat status and end month and day from this dialog.
	 */
	RepeatDialog fRepeatDialog = null;
	/**
	 * Row 0 is the add-new placeholder, so its size is always one more than fUserEvents.
	 */
	DefaultListModel fListModel = new DefaultListModel();
	/**
	 * Pending text style for the next Add or Update. It starts from the template's default event
	 * font and colour and is replaced by UpdateUI or the Text Style dialog.
	 */
	Font fTempFont = new Font("Arial", Font.PLAIN, 9);
	Color fTempColor = Color.black;
	ButtonGroup fCbGroup = new ButtonGroup();
	ButtonGroup fShwoEventsGroup = new ButtonGroup();
	ButtonGroup fSortEventsGroup = new ButtonGroup();
	/**
	 * True while UpdateUI sets controls from code, so the combo, radio and text handlers do not
	 * treat those changes as user edits.
	 */
	boolean fBlockActions = false;
	JFrame fOwner;
	/**
	 * Set by user edits to the left-hand fields and cleared by Add, Update, Delete, the end of
	 * construction and WarnForChange. It decides whether WarnForChange asks before the selection
	 * changes or the dialog closes.
	 */
	boolean fThingsMightHaveChanged = false;
	/**
	 * Image currently shown in ImagePanel. Its file is what SetEventInfo stores on the event, and
	 * null means no image.
	 */
	ImageView fImageView = null;

	/**
	 * If setup throws, the exception is logged and shown in an Alert, and the dialog is left as
	 * far as initComponents got.
	 */
	public UserEventDialog(JFrame owner, DrawingPane pane, Date defaultDate) {
		super(owner);
		try {
			initComponents(owner, pane, defaultDate);
		} catch (Exception e) {
			Debug.debug(e);
			Alert errorAlert = new Alert(owner, e.getMessage());
			errorAlert.show();
		}
	}

	/**
	 * Delegates to the canvas, so it only works after initComponents has set fTheCanvas.
	 */
	public CalendarMgr GetCalendar() {
		return fTheCanvas.GetCalendar();
	}

	public TemplateCommands GetTemplate() {
		return fTheCanvas.GetTemplate();
	}

	/**
	 * Builds the form, then loads and sorts the working event lists. When defaultDate's year is
	 * after 1975, it selects the first event exactly matching that date, then any event that is
	 * the same by TheSame. If neither matches, it preselects that date for a new event.
	 */
	public void initComponents(JFrame owner, DrawingPane pane, Date defaultDate)
			throws Exception {
		jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel2.setLocation(new Point(20, 10));
		jLabel2.setSize(new Dimension(90, 20));
		jLabel2.setText("Event");
		jLabel2.setVisible(true);
		jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel3.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel3.setLocation(new Point(340, 10));
		jLabel3.setSize(new Dimension(60, 20));
		jLabel3.setText("Event List");
		jLabel3.setVisible(true);
		jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel4.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel4.setLocation(new Point(30, 50));
		jLabel4.setSize(new Dimension(60, 20));
		jLabel4.setText("Visible");
		jLabel4.setVisible(true);
		jLabel5.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel5.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel5.setLocation(new Point(30, 90));
		jLabel5.setSize(new Dimension(50, 20));
		jLabel5.setText("Month");
		jLabel5.setVisible(true);
		choice2.setFont(new Font("SansSerif", Font.PLAIN, 11));
		choice2.setHorizontalAlignment(SwingConstants.LEFT);
		choice2.setHorizontalTextPosition(SwingConstants.LEFT);
		choice2.setLocation(new Point(30, 120));
		choice2.setSize(new Dimension(50, 20));
		choice2.setText("Day");
		choice2.setVisible(true);
		RepeatStatus.setFont(new Font("SansSerif", Font.PLAIN, 11));
		RepeatStatus.setHorizontalAlignment(SwingConstants.LEFT);
		RepeatStatus.setHorizontalTextPosition(SwingConstants.CENTER);
		RepeatStatus.setLocation(new Point(120, 150));
		RepeatStatus.setSize(new Dimension(80, 20));
		RepeatStatus.setText("Do Not repeat");
		RepeatStatus.setVisible(true);
		desclabel.setFont(new Font("SansSerif", Font.PLAIN, 11));
		desclabel.setHorizontalAlignment(SwingConstants.LEFT);
		desclabel.setHorizontalTextPosition(SwingConstants.LEFT);
		desclabel.setLocation(new Point(30, 190));
		desclabel.setSize(new Dimension(70, 20));
		desclabel.setText("Description");
		desclabel.setVisible(true);
		jLabel9.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel9.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel9.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel9.setLocation(new Point(30, 260));
		jLabel9.setSize(new Dimension(40, 20));
		jLabel9.setText("Image");
		jLabel9.setVisible(true);
		checbox1.setFont(new Font("SansSerif", Font.PLAIN, 11));
		checbox1.setLocation(new Point(80, 50));
		checbox1.setSize(new Dimension(60, 20));
		checbox1.setText("Show");
		checbox1.setToolTipText("Select this option to show hidden events");
		checbox1.setVisible(true);
		checkbox2.setFont(new Font("SansSerif", Font.PLAIN, 11));
		checkbox2.setLocation(new Point(150, 50));
		checkbox2.setSize(new Dimension(50, 20));
		checkbox2.setText("Hide");
		checkbox2.setToolTipText("Select this option to hide events");
		checkbox2.setVisible(true);
		choice3.setFont(new Font("Dialog", Font.PLAIN, 11));
		choice3.setLocation(new Point(90, 90));
		choice3.setSize(new Dimension(100, 20));
		choice3.setToolTipText("Select the date for the event");
		choice3.setVisible(true);
		jComboBox1.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jComboBox1.setLocation(new Point(90, 120));
		jComboBox1.setSize(new Dimension(100, 20));
		jComboBox1.setToolTipText("Select the date for the event");
		jComboBox1.setVisible(true);
		EventText.setFont(new Font("SansSerif", Font.PLAIN, 11));
		EventText.setLocation(new Point(30, 230));
		EventText.setSize(new Dimension(160, 22));
		EventText
				.setToolTipText("Provide a text description of the event, such as \"My Birthday\"");
		EventText.setVisible(true);
		RecuringButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		RecuringButton.setLocation(new Point(30, 150));
		RecuringButton.setMargin(new Insets(2, 4, 2, 4));
		RecuringButton.setSize(new Dimension(80, 23));
		RecuringButton.setText("Recurring");
		RecuringButton
				.setToolTipText("Click here to define events that repeat every day, week, month, or year");
		RecuringButton.setVisible(true);
		TextStyle.setFont(new Font("SansSerif", Font.PLAIN, 11));
		TextStyle.setLocation(new Point(100, 190));
		TextStyle.setSize(new Dimension(90, 24));
		TextStyle.setText("Text Style");
		TextStyle
				.setToolTipText("Set the text style, size, or color for the event description");
		TextStyle.setVisible(true);
		AddButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		AddButton.setLocation(new Point(230, 110));
		AddButton.setSize(new Dimension(90, 23));
		AddButton.setText("Add  >>");
		AddButton.setToolTipText("Add the event to the event list");
		AddButton.setVisible(true);
		UpdateButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		UpdateButton.setLocation(new Point(230, 170));
		UpdateButton.setSize(new Dimension(90, 23));
		UpdateButton.setText("Update >>");
		UpdateButton.setToolTipText("Update en exisitng event");
		UpdateButton.setVisible(true);
		DeleteButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		DeleteButton.setLocation(new Point(230, 230));
		DeleteButton.setSize(new Dimension(90, 23));
		DeleteButton.setText("<< Delete");
		DeleteButton
				.setToolTipText("Delete an event. If you would like to hide the event, consider using the Hide option above");
		DeleteButton.setVisible(true);
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CancelButton.setLocation(new Point(220, 390));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		OkButton.setLocation(new Point(120, 390));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		jPanel1.setBackground(null);
		jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(
				EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(20, 40));
		jPanel1.setSize(new Dimension(190, 320));
		jPanel1.setVisible(true);
		CellColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		CellColorButton.setLocation(new Point(70, 290));
		CellColorButton.setMargin(new Insets(2, 4, 2, 4));
		CellColorButton.setSize(new Dimension(100, 23));
		CellColorButton.setText("Cell Color...");
		CellColorButton
				.setToolTipText("Click here to define the background color of this date cell");
		CellColorButton.setVisible(true);
		jLabel6.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel6.setLocation(new Point(10, 290));
		jLabel6.setSize(new Dimension(70, 20));
		jLabel6.setText("Cell Color:");
		jLabel6.setVisible(true);
		ImageButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		ImageButton.setLocation(new Point(10, 240));
		ImageButton.setSize(new Dimension(90, 23));
		ImageButton.setText("Browse...");
		ImageButton
				.setToolTipText("Set the text style, size, or color for the event description");
		ImageButton.setVisible(true);
		ImagePanel.setBorder(new LineBorder(Color.black, 1, false));
		ImagePanel.setLayout(null);
		ImagePanel.setLocation(new Point(110, 220));
		ImagePanel.setSize(new Dimension(60, 60));
		ImagePanel.setVisible(true);
		jScrollPane1.setLocation(new Point(340, 40));
		jScrollPane1.setSize(new Dimension(220, 320));
		jScrollPane1.setVisible(true);
		EventList.setFont(new Font("SansSerif", Font.PLAIN, 11));
		EventList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		EventList
				.setToolTipText("This is the list of available events. Click on an event to see its properties or the right side of the screen");
		EventList.setVisible(true);
		ShaoAll.setFont(new Font("SansSerif", Font.PLAIN, 11));
		ShaoAll.setLocation(new Point(490, 380));
		ShaoAll.setSize(new Dimension(70, 20));
		ShaoAll.setText(" All");
		ShaoAll.setToolTipText("Show all events in calendar");
		ShaoAll.setVisible(true);
		ShowPersonal.setFont(new Font("SansSerif", Font.PLAIN, 11));
		ShowPersonal.setLocation(new Point(490, 400));
		ShowPersonal.setSize(new Dimension(70, 20));
		ShowPersonal.setText("Personal");
		ShowPersonal
				.setToolTipText("Show only my personal events in the list");
		ShowPersonal.setVisible(true);
		jLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel1.setLocation(new Point(460, 360));
		jLabel1.setSize(new Dimension(40, 20));
		jLabel1.setText("Show: ");
		jLabel1.setVisible(true);
		jLabel7.setFont(new Font("SansSerif", Font.PLAIN, 11));
		jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel7.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabel7.setLocation(new Point(350, 360));
		jLabel7.setSize(new Dimension(40, 20));
		jLabel7.setText("Sort: ");
		jLabel7.setVisible(true);
		ByDateRadioButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
		ByDateRadioButton.setLocation(new Point(370, 380));
		ByDateRadioButton.setSize(new Dimension(70, 20));
		ByDateRadioButton.setText("By Date");
		ByDateRadioButton.setToolTipText("Sort all events in list");
		ByDateRadioButton.setVisible(true);
		AlphabeticallyRadioButton
				.setFont(new Font("SansSerif", Font.PLAIN, 11));
		AlphabeticallyRadioButton.setLocation(new Point(370, 400));
		AlphabeticallyRadioButton.setSize(new Dimension(100, 20));
		AlphabeticallyRadioButton.setText("Alphabetically");
		AlphabeticallyRadioButton.setToolTipText("Sort all events in list");
		AlphabeticallyRadioButton.setVisible(true);
		// With a null layout, every control keeps the location and size set above, and the dialog
		// is fixed at 584 by 456.
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.UserEventDialog");

		jPanel1.add(CellColorButton);
		jPanel1.add(jLabel6);
		jPanel1.add(ImageButton);
		jPanel1.add(ImagePanel);

		jScrollPane1.getViewport().add(EventList);

		getContentPane().add(jLabel2);
		getContentPane().add(jLabel3);
		getContentPane().add(jLabel4);
		getContentPane().add(jLabel5);
		getContentPane().add(choice2);
		getContentPane().add(RepeatStatus);
		getContentPane().add(desclabel);
		getContentPane().add(jLabel9);
		getContentPane().add(checbox1);
		getContentPane().add(checkbox2);
		getContentPane().add(choice3);
		getContentPane().add(jComboBox1);
		getContentPane().add(EventText);
		getContentPane().add(RecuringButton);
		getContentPane().add(TextStyle);
		getContentPane().add(AddButton);
		getContentPane().add(UpdateButton);
		getContentPane().add(DeleteButton);
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(jPanel1);
		getContentPane().add(jScrollPane1);
		getContentPane().add(ShaoAll);
		getContentPane().add(ShowPersonal);
		getContentPane().add(jLabel1);
		getContentPane().add(jLabel7);
		getContentPane().add(ByDateRadioButton);
		getContentPane().add(AlphabeticallyRadioButton);
		checbox1.setSelected(true);
		setSize(new Dimension(584, 456));

		checbox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checbox1ActionPerformed(e);
			}
		});
		checbox1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				checbox1StateChanged(e);
			}
		});
		checbox1.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				checbox1MouseReleased(e);
			}
		});
		checkbox2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkbox2ActionPerformed(e);
			}
		});
		checkbox2.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				checkbox2StateChanged(e);
			}
		});
		checkbox2.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				checkbox2MouseReleased(e);
			}
		});

		choice3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choice3ActionPerformed(e);
			}
		});

		choice3.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				choice3ItemStateChanged(e);
			}
		});
		jComboBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jComboBox1ActionPerformed(e);
			}
		});

		EventText.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				EventTextKeyTyped(e);
			}
		});
		RecuringButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				RecuringButtonActionPerformed(e);
			}
		});
		RecuringButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				RecuringButtonMouseReleased(e);
			}
		});
		TextStyle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TextStyleActionPerformed(e);
			}
		});
		TextStyle.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				TextStyleMousePressed(e);
			}
		});

		AddButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				AddButtonMouseReleased(e);
			}
		});
		UpdateButton.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				UpdateButtonMouseReleased(e);
			}
		});
		DeleteButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				DeleteButtonMousePressed(e);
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
		CellColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CellColorButtonActionPerformed(e);
			}
		});
		ImageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ImageButtonActionPerformed(e);
			}
		});
		EventList.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				EventListKeyReleased(e);
			}
		});
		EventList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				EventListValueChanged(e);
			}
		});
		EventList.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				EventListMouseReleased(e);
			}
		});
		ShaoAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ShaoAllActionPerformed(e);
			}
		});
		ShaoAll.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ShaoAllStateChanged(e);
			}
		});
		ShowPersonal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ShowPersonalActionPerformed(e);
			}
		});
		ShowPersonal.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ShowPersonalStateChanged(e);
			}
		});
		ByDateRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ByDateRadioButtonActionPerformed(e);
			}
		});
		AlphabeticallyRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AlphabeticallyRadioButtonActionPerformed(e);
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		EventList.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));
		AddButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		UpdateButton.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));
		DeleteButton.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));
		CancelButton.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));
		OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		RecuringButton.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));
		TextStyle.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));

		// Button groups make Show/Hide, All/Personal and By Date/Alphabetically mutually
		// exclusive. setSelected fires no ActionEvent, so these defaults do not rebuild the list.
		fOwner = owner;
		fCbGroup.add(checbox1);
		fCbGroup.add(checkbox2);
		checbox1.setSelected(true);
		fShwoEventsGroup.add(ShaoAll);
		fShwoEventsGroup.add(ShowPersonal);
		ShaoAll.setSelected(false);
		ShowPersonal.setSelected(true);
		fSortEventsGroup.add(ByDateRadioButton);
		fSortEventsGroup.add(AlphabeticallyRadioButton);
		ByDateRadioButton.setSelected(true);
		AlphabeticallyRadioButton.setSelected(false);
		// fTheCanvas must be set before any GetCalendar or GetTemplate call below.
		fTheCanvas = pane;
		fTempFont = fTheCanvas.GetTemplate().GetDayInfo()
				.GetDefaultEventFont();
		fTempColor = fTheCanvas.GetTemplate().GetDayInfo()
				.GetDefaultEventColor();
		// Month list index 0..11 is the local index that UpdateUI and SetEventInfo convert to and
		// from calendar months using the starting month.
		for (int i = 0; i < 12; i++) {
			choice3.addItem(GetCalendar().MonthName(i));
		}
		choice3.setSelectedIndex(0);
		FixDayChoice(jComboBox1, choice3);
		// Each list starts from a clone call on the user info or the calendar. Edits here reach
		// those owners only through OK.
		fUserEvents = fTheCanvas.GetUserInfo().CloneUserEvents();
		fCalEvents = new Vector();
		Vector calEvents = GetCalendar().CloneEvents();
		// Calendar events whose locale is not visible are left out, so they are neither listed nor
		// passed back to DistributeEvents.
		for (int i = 0; i < calEvents.size(); i++) {
			if (GetCalendar().IsLocaleVisibale(
					((CalendarEvent) calEvents.elementAt(i)).GetLocale()))
				fCalEvents.addElement(calEvents.elementAt(i));
		}
		SetUpEventList();
		// Date.getMonth() is the calendar month; the event comparison takes it as 1..12, and the
		// month list starts at the calendar's starting month. Date.getDate() is the day.
		if (defaultDate != null && defaultDate.getYear() + 1900 > 1975) {
			int month = defaultDate.getMonth() + 1;
			// list index 0 is the "add new event" entry, so events start at 1
			int select = -1;
			// The exact match takes priority. The second loop only runs while select is still -1.
			for (int i = 0; i < fUserEvents.size(); i++) {
				if (((CalendarEvent) fUserEvents.elementAt(i)).ExactlyTheSame(
						defaultDate.getDate(),
						month,
						defaultDate.getYear() + 1900)) {
					select = i + 1;
					break;
				}
			}
			for (int i = 0; i < fUserEvents.size() && select < 0; i++) {
				if (((CalendarEvent) fUserEvents.elementAt(i)).TheSame(
						defaultDate.getDate(),
						month,
						defaultDate.getYear() + 1900)) {
					select = i + 1;
					break;
				}
			}
			// The month is set before the day because changing choice3 fires
			// choice3ItemStateChanged, which rebuilds the day list. Setting the day first would be
			// lost.
			if (select < 0) {
				choice3.setSelectedIndex(GetCalendar().TransalteToLoacalIndex(defaultDate.getMonth()));
				jComboBox1.setSelectedIndex(defaultDate.getDate() - 1);
				EventList.setSelectionInterval(0, 0);
				UpdateUI();
			} else {
				EventList.setSelectionInterval(select, select);
				UpdateUI();
			}

		}
		
		fThingsMightHaveChanged = false; // filling the controls above is no user edit
		SetDialogInfo("Events",true);

	}

	/**
	 * Keeps addNotify from growing the height again when the dialog gets a new peer after being
	 * hidden or disposed.
	 */
	private boolean mShown = false;

	/**
	 * Adds the menu bar's preferred height to the dialog height, when a menu bar exists, so the
	 * fixed-position content is not pushed under it.
	 */
	@Override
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

	/**
	 * Moves every non-personal event from fUserEvents to fCalEvents. Walking from the end means
	 * removing an element does not shift the indices still to be visited.
	 */
	void SplitEventList() {
		for (int i = fUserEvents.size() - 1; i >= 0; i--) {
			CalendarEvent ev = (CalendarEvent) fUserEvents.elementAt(i);
			if (!ev.IsPersonalEvent()) {
				fCalEvents.addElement(ev);
				fUserEvents.removeElement(ev);
			}
		}
	}

	/**
	 * Returns while either list is null. Otherwise it first puts only personal events in
	 * fUserEvents. Under "All" it then moves everything from fCalEvents into fUserEvents, leaving
	 * fCalEvents empty. After that it sorts and rebuilds the model as placeholder plus one row per
	 * event.
	 */
	void SetUpEventList() {
		if (fUserEvents == null || fCalEvents == null)
			return;
		SplitEventList();
		fListModel = new DefaultListModel();
		fListModel.addElement("<<< Select this to add a new event >>>");
		if (ShaoAll.isSelected())
			fUserEvents.addAll(fCalEvents);
		if (ShaoAll.isSelected())
			fCalEvents.removeAllElements();
		// SortEvents returns the Vector that is kept, so row r stays aligned with element r-1 from
		// here on.
		fUserEvents = CalendarEvent.SortEvents(fUserEvents,
				ByDateRadioButton.isSelected() ? kByDate : Alphabetically);
		for (int i = 0; i < fUserEvents.size(); i++)
			fListModel.addElement(((CalendarEvent) fUserEvents.elementAt(i))
					.GetFullDescription());
		EventList.setModel(fListModel);
		// The placeholder makes the size at least 1, so row 0 is always selected. UpdateUI runs
		// only from the list's mouse and key release handlers, so the fields and button states
		// keep what they showed before.
		if (fListModel.getSize() > 0)
			EventList.setSelectedIndex(0);
	}

	/**
	 * Fills the day box with "1" through the month's day count, taken from the month list's local
	 * index. For example, a 30-day month gives 30 items and day index 29 is day 30.
	 */
	void FixDayChoice(JComboBox dayChoice, JComboBox monthChoice) {
		int days = GetCalendar().MonthDays(monthChoice.getSelectedIndex());
		dayChoice.removeAllItems();
		for (int i = 1; i <= days; i++) {
			dayChoice.addItem(new Integer(i).toString());
		}
	}

	/**
	 * Closing the window goes through the same path as the Cancel button.
	 */
	void thisWindowClosing(WindowEvent e) {
		CancelButtonMouseReleased(null);
	}

	/**
	 * Copies the selected row into the controls and sets which controls are enabled. Row 0, or -1
	 * when nothing is selected, prepares for a new event instead. fBlockActions is held true
	 * throughout so none of these settings mark the form dirty.
	 */
	void UpdateUI() {
		int eventIndex = EventList.getSelectedIndex();
		fBlockActions = true;
		if (eventIndex > 0) {
			CalendarEvent ev = (CalendarEvent) fUserEvents.elementAt(EventList
					.getSelectedIndex() - 1);
			// Converts the event's 1-based month to the local list index. For example, with
			// starting month 6 and event month 3, the index is (3-6-1+12)%12 = 8; SetEventInfo
			// turns 8 back into (8+6)%12+1 = 3.
			choice3.setSelectedIndex((ev.GetMonth()
					- GetCalendar().GetStatingMonth() - 1 + 12) % 12);
			// This runs after choice3 is set, because that change rebuilds the day list for the
			// event's month.
			jComboBox1.setSelectedIndex(ev.GetDay() - 1);
			if (ev.IsVisibale()) {
				checbox1.setSelected(true);
			} else {
				checkbox2.setSelected(true);
			}
			EventText.setText(ev.GetDescription());
			// Repeat codes 0..4 map to these labels. Any other value leaves the previous label
			// text.
			switch (ev.GetRepeat()) {
			case 0:
				RepeatStatus.setText("Do Not Repeat");
				break;
			case 1:
				RepeatStatus.setText("Repeat Yearly");
				break;
			case 2:
				RepeatStatus.setText("Repeat Monthly");
				break;
			case 3:
				RepeatStatus.setText("Repeat Weekly");
				break;
			case 4:
				RepeatStatus.setText("Repeat Daily");
				break;
			}
			// Dropping the repeat dialog makes an update keep this event's repeat and end date
			// unless Recurring is opened again.
			fRepeatDialog = null;
			fTempFont = ev.GetFont();
			fTempColor = ev.GetColor();
			fCellBakground = ev.GetCellColor();
			if (ev.GetBlob() != null)
				setImagePanel(ev.GetBlob().GetFileName());
			else
				setImagePanel(null);
			// Personal events can be fully edited. For other events only Update stays enabled, so
			// only the Show/Hide choice can be applied.
			if (ev.IsPersonalEvent()) {
				UpdateButton.setEnabled(true);
				AddButton.setEnabled(true);
				DeleteButton.setEnabled(true);
				choice3.setEnabled(true);
				jComboBox1.setEnabled(true);
				EventText.setEnabled(true);
				RecuringButton.setEnabled(true);
				TextStyle.setEnabled(true);
				CellColorButton.setEnabled(true);
				ImageButton.setEnabled(true);
			} else {
				UpdateButton.setEnabled(true);
				AddButton.setEnabled(false);
				DeleteButton.setEnabled(false);
				choice3.setEnabled(false);
				jComboBox1.setEnabled(false);
				EventText.setEnabled(false);
				RecuringButton.setEnabled(false);
				TextStyle.setEnabled(false);
				CellColorButton.setEnabled(false);
				ImageButton.setEnabled(false);
			}
		} else {
			// A new event defaults to a yearly repeat built from the current day and month
			// indices. Text, style, cell colour and image keep whatever was last shown.
			fRepeatDialog = new RepeatDialog(fOwner, GetCalendar(),
					jComboBox1.getSelectedIndex(), choice3.getSelectedIndex(),
					1);
			RepeatStatus.setText("Repeat Yearly");
			checbox1.setSelected(true);
			UpdateButton.setEnabled(false);
			AddButton.setEnabled(true);
			DeleteButton.setEnabled(false);
			choice3.setEnabled(true);
			jComboBox1.setEnabled(true);
			EventText.setEnabled(true);
			RecuringButton.setEnabled(true);
			TextStyle.setEnabled(true);
			CellColorButton.setEnabled(true);
			ImageButton.setEnabled(true);
		}
		fBlockActions = false;
	}

	/**
	 * Builds the start date from the month and day boxes, and the end date from the repeat dialog
	 * or the event. With add true it appends a new event. Otherwise it rewrites the event behind
	 * the selected row, which must be 1 or more.
	 */
	public void SetEventInfo(boolean add) {
		// The local month index plus the starting month gives the month, and overflow past 12
		// moves to the next year. For example, starting month 6 with index 8 gives month (14%12)+1
		// = 3 in year IntCalendarYear()+1.
		int month = (choice3.getSelectedIndex() + GetCalendar()
				.GetStatingMonth()) % 12 + 1;
		int year = GetCalendar().IntCalendarYear()
				+ (choice3.getSelectedIndex() + GetCalendar().GetStatingMonth())
				/ 12;
		int day = jComboBox1.getSelectedIndex() + 1;
		String desc = EventText.getText();
		int repeat = 0;
		int endYear = year, endMonth = month, endDay = day;
		File imageName = null;
		if (fImageView != null)
			imageName = fImageView.GetFile();
		if (add) {
			// With no repeat dialog, or status 0, the event does not repeat and ends on its start
			// date.
			if (fRepeatDialog != null
					&& (repeat = fRepeatDialog.getRepeatStatus()) != 0) {
				endMonth = fRepeatDialog.GetRepeatMonth();
				endDay = fRepeatDialog.GetRepeatDay();
				endYear = year;
			}
			CalendarEvent ev = new CalendarEvent(year, month, day, repeat,
					endYear, endMonth, endDay, desc, imageName);
			ev.SetStyle(fTempFont, fTempColor);
			ev.SetVisibale(checbox1.isSelected());
			ev.SetCellColor(fCellBakground);
			// The new event goes at the end of the list, unsorted until SetUpEventList runs again.
			// Its row, fListModel.getSize()-1, still maps to the last element.
			fUserEvents.addElement(ev);
			fListModel.addElement(ev.GetFullDescription());
			EventList.setSelectedIndex(fListModel.getSize() - 1);
		} else {
			CalendarEvent ev = (CalendarEvent) fUserEvents.elementAt(EventList
					.getSelectedIndex() - 1);
			// Without a repeat dialog the event's own repeat and end date are kept. With one, a
			// status of 0 resets the end to the start date, and any other status takes the
			// dialog's end month and day in the start year.
			if (fRepeatDialog == null) {
				repeat = ev.GetRepeat();
				endYear = ev.GetEndYaer();
				endMonth = ev.GetEndMonth();
				endDay = ev.GetEndDay();
			} else if ((repeat = fRepeatDialog.getRepeatStatus()) != 0) {
				endMonth = fRepeatDialog.GetRepeatMonth();
				endDay = fRepeatDialog.GetRepeatDay();
				endYear = year;
			}
			ev.Reset(year, month, day, repeat, endYear, endMonth, endDay, desc);
			ev.SetImage(imageName);
			ev.SetStyle(fTempFont, fTempColor);
			ev.SetVisibale(checbox1.isSelected());
			ev.SetCellColor(fCellBakground);
			int selection = EventList.getSelectedIndex();
			fListModel.set(selection, ev.GetFullDescription());
			EventList.setSelectedIndex(selection);
		}
	}

	/**
	 * Add, Update, Delete, OK and Cancel are wired as mouse listeners. Those still receive events
	 * on a disabled button, so the isEnabled check keeps a disabled Add inactive.
	 */
	public void AddButtonMouseReleased(MouseEvent e) {
		if (AddButton.isEnabled()) {
			SetEventInfo(true);
			fThingsMightHaveChanged = false;
		}
	}

	/**
	 * The flag is cleared even when the row check skips the update.
	 */
	public void UpdateButtonMouseReleased(MouseEvent e) {
		if (UpdateButton.isEnabled()) {
			int selected = EventList.getSelectedIndex();
			// Guards against no selection and against row 0, which SetUpEventList can select
			// while Update is still enabled.
			if (selected > 0 && selected < fListModel.getSize())
				SetEventInfo(false);
			fThingsMightHaveChanged = false;
		}
	}

	/**
	 * Removes both the event and its row so that row r keeps mapping to element r-1, then
	 * refreshes the fields for the row that ends up selected.
	 */
	public void DeleteButtonMousePressed(MouseEvent e) {
		if (DeleteButton.isEnabled()) {
			int selected = EventList.getSelectedIndex();
			if (selected > 0 && selected < fListModel.getSize()) {
				fUserEvents.removeElementAt(selected - 1);
				fListModel.remove(selected);
				// The same row index is kept unless it is now past the end. For example, with the
				// placeholder and two events, deleting row 2 leaves size 2, so row 1 is selected;
				// deleting the only event selects row 0.
				if (fListModel.getSize() <= selected)
					EventList.setSelectedIndex(fListModel.getSize() - 1);
				else
					EventList.setSelectedIndex(selected);
				UpdateUI();
				fThingsMightHaveChanged = false;
			}
		}
	}

	/**
	 * If the user chooses Cancel in WarnForChange, the fields are not refreshed and keep their
	 * unsaved edits. The key handler below works the same way.
	 */
	public void EventListMouseReleased(MouseEvent e) {
		if (!fBlockActions && !WarnForChange()) {
			UpdateUI();
		}
	}

	public void EventListKeyReleased(KeyEvent e) {
		if (!fBlockActions && !WarnForChange()) {
			UpdateUI();
		}
	}

	/**
	 * Splitting again routes personal events to the user info and all others back to the calendar,
	 * whichever view was showing.
	 */
	public void OkButtonMouseReleased(MouseEvent e) {
		if (!WarnForChange()) {
			SplitEventList();
			fTheCanvas.GetUserInfo().ReplaceUserEvents(fUserEvents);
			GetCalendar().DistributeEvents(fCalEvents);
			super.OkButtonMouseReleased(e);
			// The canvas redraw runs after the base class has handled OK.
			fTheCanvas.DoPartialUpdate(null, 5);
		}
	}

	/**
	 * Nothing is handed to the user info or the calendar here, so the working lists are simply
	 * dropped.
	 */
	public void CancelButtonMouseReleased(MouseEvent e) {
		super.CancelButtonMouseReleased(e);
	}

	/**
	 * Rebuilds the day list whenever the month selection changes, so the day range always matches
	 * the chosen month.
	 */
	public void choice3ItemStateChanged(ItemEvent e) {
		FixDayChoice(jComboBox1, choice3);
	}

	/**
	 * Reuses an existing repeat dialog so earlier choices remain. A new one starts from the
	 * current date with no repeat, or, for a listed event, from that event's repeat and end date.
	 * The resulting status updates the label and later feeds SetEventInfo.
	 */
	public void RecuringButtonMouseReleased(MouseEvent e) {
		if (RecuringButton.isEnabled()) {
			if (fRepeatDialog == null) {
				if (EventList.getSelectedIndex() < 1) {
					fRepeatDialog = new RepeatDialog(fOwner, GetCalendar(),
							jComboBox1.getSelectedIndex(), choice3
									.getSelectedIndex(),
							0);
				} else {
					CalendarEvent ev = (CalendarEvent) fUserEvents
							.elementAt(EventList.getSelectedIndex() - 1);
					// Each start index is the larger of the current selection and the event's end.
					// For example, day index 4 (day 5) with an end day of 20 gives 19.
					fRepeatDialog = new RepeatDialog(fOwner, GetCalendar(),
							Math.max(jComboBox1.getSelectedIndex(), ev
									.GetEndDay() - 1), Math.max(choice3
									.getSelectedIndex(), ev.GetEndMonth() - 1),
							ev.GetRepeat());
				}
			}
			fRepeatDialog.show();
			switch (fRepeatDialog.getRepeatStatus()) {
			case 0:
				RepeatStatus.setText("Do Not Repeat");
				break;
			case 1:
				RepeatStatus.setText("Repeat Yearly");
				break;
			case 2:
				RepeatStatus.setText("Repeat Monthly");
				break;
			case 3:
				RepeatStatus.setText("Repeat Weekly");
				break;
			case 4:
				RepeatStatus.setText("Repeat Daily");
				break;
			}
		}
	}

	/**
	 * Opens a text dialog preloaded with the current text and pending style. Only status 1
	 * replaces the pending font, colour and text; any other status leaves them as they were.
	 */
	public void TextStyleMousePressed(MouseEvent e) {
		if (TextStyle.isEnabled()) {
			TemplateText theText = new TemplateText();
			theText.SetText(EventText.getText());
			theText.SetFont(fTempFont);
			theText.SetColor(fTempColor);
			theText.SetJust(-1);
			TextDialog dialog = new TextDialog(fOwner, theText,
					fTheCanvas.GetTemplate());
			dialog.show();
			if (dialog.GetStatus() == 1) {
				fTempFont = dialog.GetFont();
				fTempColor = dialog.GetColor();
				EventText.setText(dialog.GetText());
			}
			dialog.dispose();
		}
	}

	public void EventListValueChanged(ListSelectionEvent e) {

	}

	public void checbox1StateChanged(ChangeEvent e) {
	}

	public void checkbox2StateChanged(ChangeEvent e) {
	}

	/**
	 * Handles the case where Update is disabled while a real row is selected, for example right
	 * after Add, which selects the new row without running UpdateUI. The visibility is then
	 * written straight to the event and Update is enabled.
	 */
	public void ShowHideChanged() {
		if (!UpdateButton.isEnabled() && EventList.getSelectedIndex() > 0) {
			CalendarEvent ev = (CalendarEvent) fUserEvents.elementAt(EventList
					.getSelectedIndex() - 1);
			ev.SetVisibale(checbox1.isSelected());
			UpdateButton.setEnabled(true);
		}
	}

	public void checbox1MouseReleased(MouseEvent e) {
		ShowHideChanged();
	}

	public void checkbox2MouseReleased(MouseEvent e) {
	}

	public void ShaoAllStateChanged(ChangeEvent e) {
	}

	public void ShowPersonalStateChanged(ChangeEvent e) {
	}

	/**
	 * Switching between All and Personal, and changing the sort order below, rebuilds and re-sorts
	 * the list and selects row 0.
	 */
	public void ShaoAllActionPerformed(ActionEvent e) {
		SetUpEventList();
	}

	public void ShowPersonalActionPerformed(ActionEvent e) {
		SetUpEventList();
	}

	/**
	 * Pending cell background for the next Add or Update, loaded from the event by UpdateUI. Null
	 * means no colour was set.
	 */
	Color fCellBakground = null;

	/**
	 * A null result from the colour chooser leaves the current colour unchanged.
	 */
	public void CellColorButtonActionPerformed(ActionEvent e) {
		Color c = DoColorButtonMouseReleased(fCellBakground,
				"Choose Text Color");
		if (c != null) {
			fCellBakground = c;
			fThingsMightHaveChanged = true;
		}
	}

	/**
	 * Returns true only when there are pending edits and the user does not choose "Continue",
	 * which tells the caller to stop. With no pending edits it returns false without asking.
	 */
	public boolean WarnForChange() {
		boolean result = false;
		if (fThingsMightHaveChanged) {
			String msg =
					"Changes made to events using event box on the left\n"
							+ "side of the screen take effect only after selecting the\n"
							+ "\"update >>\" option to move them into the event list.\n\n"
							+ "If you forgot to use the \"Update\" button, you might want\n"
							+ "to go back and update the event with the changes.\n\n"
							+ "Please select \"Cancel\" if you wish to go back and update\n"
							+ "the list or \"Continue\" to continue your current operation.\n\n";

			Object[] options = { "Continue", "Cancel" };
			// Closing the option dialog returns -1, which is not 0, so it counts as Cancel.
			result = JOptionPane.showOptionDialog(GetParent(),
					msg, "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]) != 0;
			// The flag is cleared after every prompt, so a second attempt goes ahead without
			// asking again.
			fThingsMightHaveChanged = false;
		}
		return result;
	}

	public void ByDateRadioButtonActionPerformed(ActionEvent e) {
		SetUpEventList();
	}

	public void AlphabeticallyRadioButtonActionPerformed(ActionEvent e) {
		SetUpEventList();
	}

	/**
	 * This handler and the ones below mark the form dirty for user changes only. Changes made by
	 * UpdateUI are skipped because fBlockActions is set.
	 */
	public void jComboBox1ActionPerformed(ActionEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
	}

	public void choice3ActionPerformed(ActionEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
	}

	public void checbox1ActionPerformed(ActionEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
		ShowHideChanged();
	}

	public void checkbox2ActionPerformed(ActionEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
		ShowHideChanged();
	}

	public void RecuringButtonActionPerformed(ActionEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
	}

	public void TextStyleActionPerformed(ActionEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
	}

	public void ImageChoiceActionPerformed(ActionEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
	}

	public void EventTextKeyTyped(KeyEvent e) {
		if (!fBlockActions) {
			fThingsMightHaveChanged = true;
		}
	}

	/**
	 * Replaces the preview with an ImageView of f sized to the panel, or clears it when f is null.
	 * This preview is what SetEventInfo stores as the event's image.
	 */
	private void setImagePanel(File f) {
		if (fImageView != null) {
			ImagePanel.remove(fImageView);
			fImageView = null;
		}
		if (f != null) {
			fImageView = new ImageView(ImagePanel.getSize(), f);
			ImagePanel.add(fImageView);
		}
		ImagePanel.repaint();
	}

	/**
	 * Choosing a file shows it. Cancelling the chooser while an image is shown asks whether to
	 * remove it. Neither case sets fThingsMightHaveChanged.
	 */
	public void ImageButtonActionPerformed(ActionEvent e) {
		File f = SyncImage.GetClipArtChooser(GetParent());
		if (f != null) {
			setImagePanel(f);
		} else if (fImageView != null) {
			int status = JOptionPane.showConfirmDialog(GetParent(),
					"Do you want to remove the curent image ?",
					"Remove Image", JOptionPane.YES_NO_OPTION);
			// 0 is JOptionPane.YES_OPTION.
			if (status == 0)
				setImagePanel(null);
		}
	}
}
