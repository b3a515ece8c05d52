/*
 * Runs a dialog that collects one calendar event and inserts it into the drawing pane's user info.
 * The user picks a month and day, a description with its font and color, an optional cell
 * background color, an optional image and a repeat rule from a separate dialog. On OK the month
 * index, which counts from the calendar's starting month, is turned into a real month and year
 * before the event is built and inserted. Cancel, closing the window and Manage Events all close
 * through the same cancel path, and Manage Events also sets a flag that callers read through
 * SwitchToManagEvents.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.DrawingPane;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.utils.ImageView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;

public class InsertEvent extends BaseDialog
{
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel jPanel1 = new JPanel();
	JButton CellColorButton = new JButton();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JComboBox choice3 = new JComboBox();
	JLabel choice2 = new JLabel();
	JComboBox jComboBox1 = new JComboBox();
	JLabel RepeatStatus = new JLabel();
	JButton RecuringButton = new JButton();
	JLabel desclabel = new JLabel();
	JButton TextStyle = new JButton();
	JTextField EventText = new JTextField();
	JLabel jLabel9 = new JLabel();
	JPanel ImagePanel = new JPanel();
	JButton BrowseButton = new JButton();
	JButton ManagEventsButton = new JButton();


	/**
	 * Any exception from initComponents is logged and shown in an Alert rather than thrown, so the
	 * dialog object still exists even if setup stopped partway.
	 */
	public InsertEvent(JFrame frame, DrawingPane monthPane, Date defaultDate)
	{
		super(frame);
		try
		{
			initComponents(frame,monthPane,defaultDate);
		}
		catch(Exception e)
		{
			Debug.debug(e);
			Alert errorAlert = new Alert(frame, e.getMessage());
			errorAlert.show();
		}
	}

	//Component initialization
	public void initComponents(JFrame frame, DrawingPane monthPane, Date defaultDate) throws Exception
	{
		// Every component is placed by fixed pixel location and size, because jPanel1 and the
		// content pane both use a null layout; a component left without a size would not show.
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new java.awt.Point(244, 160));
		CancelButton.setSize(new java.awt.Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new java.awt.Point(124, 160));
		OkButton.setSize(new java.awt.Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		jPanel1.setBackground(null);
		jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new java.awt.Point(10, 10));
		jPanel1.setSize(new java.awt.Dimension(480, 140));
		jPanel1.setVisible(true);
		CellColorButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CellColorButton.setLocation(new java.awt.Point(67, 56));
		CellColorButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
		CellColorButton.setSize(new java.awt.Dimension(100, 23));
		CellColorButton.setText("Cell Color...");
		CellColorButton.setToolTipText("Click here to define the background color of this date cell");
		CellColorButton.setVisible(true);
		jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel6.setHorizontalAlignment(2);
		jLabel6.setHorizontalTextPosition(2);
		jLabel6.setLocation(new java.awt.Point(10, 56));
		jLabel6.setSize(new java.awt.Dimension(70, 20));
		jLabel6.setText("Cell Color:");
		jLabel6.setVisible(true);
		jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel5.setHorizontalAlignment(2);
		jLabel5.setHorizontalTextPosition(2);
		jLabel5.setLocation(new java.awt.Point(10, 20));
		jLabel5.setSize(new java.awt.Dimension(50, 20));
		jLabel5.setText("Month");
		jLabel5.setVisible(true);
		choice3.setFont(new java.awt.Font("Dialog", 0, 11));
		choice3.setLocation(new java.awt.Point(50, 20));
		choice3.setSize(new java.awt.Dimension(120, 20));
		choice3.setToolTipText("Select the date for the event");
		choice3.setVisible(true);
		choice2.setFont(new java.awt.Font("SansSerif", 0, 11));
		choice2.setHorizontalAlignment(2);
		choice2.setHorizontalTextPosition(2);
		choice2.setLocation(new java.awt.Point(185, 20));
		choice2.setSize(new java.awt.Dimension(50, 20));
		choice2.setText("Day");
		choice2.setVisible(true);
		jComboBox1.setFont(new java.awt.Font("SansSerif", 0, 11));
		jComboBox1.setLocation(new java.awt.Point(231, 20));
		jComboBox1.setSize(new java.awt.Dimension(120, 20));
		jComboBox1.setToolTipText("Select the date for the event");
		jComboBox1.setVisible(true);
		RepeatStatus.setFont(new java.awt.Font("SansSerif", 0, 11));
		RepeatStatus.setHorizontalAlignment(2);
		RepeatStatus.setHorizontalTextPosition(0);
		RepeatStatus.setLocation(new java.awt.Point(279, 57));
		RepeatStatus.setSize(new java.awt.Dimension(80, 20));
		RepeatStatus.setText("Do Not repeat");
		RepeatStatus.setVisible(true);
		RecuringButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		RecuringButton.setLocation(new java.awt.Point(186, 57));
		RecuringButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
		RecuringButton.setSize(new java.awt.Dimension(80, 23));
		RecuringButton.setText("Recurring");
		RecuringButton.setToolTipText("Click here to define events that repeat every day, week, month, or year");
		RecuringButton.setVisible(true);
		desclabel.setFont(new java.awt.Font("SansSerif", 0, 11));
		desclabel.setHorizontalAlignment(2);
		desclabel.setHorizontalTextPosition(2);
		desclabel.setLocation(new java.awt.Point(9, 97));
		desclabel.setSize(new java.awt.Dimension(70, 20));
		desclabel.setText("Description");
		desclabel.setVisible(true);
		TextStyle.setFont(new java.awt.Font("SansSerif", 0, 11));
		TextStyle.setLocation(new java.awt.Point(279, 97));
		TextStyle.setMargin(new java.awt.Insets(2, 2, 2, 2));
		TextStyle.setSize(new java.awt.Dimension(80, 24));
		TextStyle.setText("Text Style");
		TextStyle.setToolTipText("Set the text style, size, or color for the event description");
		TextStyle.setVisible(true);
		EventText.setFont(new java.awt.Font("SansSerif", 0, 11));
		EventText.setLocation(new java.awt.Point(79, 97));
		EventText.setSize(new java.awt.Dimension(180, 22));
		EventText.setToolTipText("Provide a text description of the event, such as \"My Birthday\"");
		EventText.setVisible(true);
		jLabel9.setFont(new java.awt.Font("SansSerif", 0, 11));
		jLabel9.setHorizontalAlignment(2);
		jLabel9.setHorizontalTextPosition(2);
		jLabel9.setLocation(new java.awt.Point(410, 0));
		jLabel9.setSize(new java.awt.Dimension(40, 20));
		jLabel9.setText("Image");
		jLabel9.setVisible(true);
		ImagePanel.setBorder(new LineBorder(java.awt.Color.black, 1, false));
		ImagePanel.setLayout(null);
		ImagePanel.setLocation(new java.awt.Point(400, 30));
		ImagePanel.setSize(new java.awt.Dimension(60, 60));
		ImagePanel.setVisible(true);
		BrowseButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		BrowseButton.setLocation(new java.awt.Point(390, 100));
		BrowseButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
		BrowseButton.setSize(new java.awt.Dimension(80, 23));
		BrowseButton.setText("Browse...");
		BrowseButton.setToolTipText("Browse to an image");
		BrowseButton.setVisible(true);
		ManagEventsButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		ManagEventsButton.setLocation(new java.awt.Point(354, 160));
		ManagEventsButton.setSize(new java.awt.Dimension(130, 23));
		ManagEventsButton.setText("Manage Events...");
		ManagEventsButton.setVisible(true);
		getContentPane().setLayout(null);
		setLocation(new java.awt.Point(0, 0));
		setTitle("Calendar.InsertEvent");
		jPanel1.add(CellColorButton, null);
		jPanel1.add(jLabel6, null);
		jPanel1.add(jLabel5, null);
		jPanel1.add(choice3, null);
		jPanel1.add(choice2, null);
		jPanel1.add(jComboBox1, null);
		jPanel1.add(RepeatStatus, null);
		jPanel1.add(RecuringButton, null);
		jPanel1.add(desclabel, null);
		jPanel1.add(TextStyle, null);
		jPanel1.add(EventText, null);
		jPanel1.add(jLabel9, null);
		jPanel1.add(ImagePanel, null);
		jPanel1.add(BrowseButton, null);
		getContentPane().add(CancelButton, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(jPanel1, null);
		getContentPane().add(ManagEventsButton, null);
		// 505 by 224 leaves room for the 480 by 140 panel at (10,10) and the button row at y=160.
		setSize(new java.awt.Dimension(505, 224));
		// Each listener only forwards to a named handler method below, so behaviour changes belong
		// in those handlers.
		CancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CancelButtonActionPerformed(e);
			}
		});
		OkButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OkButtonActionPerformed(e);
			}
		});
		CellColorButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CellColorButtonActionPerformed(e);
			}
		});
		// Changing the month rebuilds the day list so it matches that month's length.
		choice3.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				choice3ItemStateChanged(e);
			}
		});
		RecuringButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				RecuringButtonActionPerformed(e);
			}
		});
		TextStyle.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				TextStyleActionPerformed(e);
			}
		});
		BrowseButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				BrowseButtonActionPerformed(e);
			}
		});
		ManagEventsButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ManagEventsButtonActionPerformed(e);
			}
		});
		// Closing the window is handled exactly like pressing Cancel.
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				thisWindowClosing(e);
			}
		});


		fOwner = frame;
		fTheCanvas = monthPane;
		// These defaults from the template's day info are kept unless the Text Style dialog
		// returns status 1.
		fTempFont = fTheCanvas.GetTemplate().GetDayInfo().GetDefaultEventFont();
		fTempColor = fTheCanvas.GetTemplate().GetDayInfo().GetDefaultEventColor();

		// Adds twelve month names at indices 0 to 11; OkButtonActionPerformed treats each index as
		// an offset from the calendar's starting month.
		for (int i=0; i < 12; i++)
		{
			choice3.addItem(fTheCanvas.GetCalendar().MonthName(i));
		}

		// The day list must be filled before the default day is selected, because
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index past the last
		// item.
		choice3.setSelectedIndex(0);
		FixDayChoice(jComboBox1, choice3);

		fUserEvents = fTheCanvas.GetUserInfo().CloneUserEvents();

		// Selecting the default month fires the month listener, which rebuilds the day list for
		// that month; then, for example, the 15th becomes day index 14.
		choice3.setSelectedIndex(fTheCanvas.GetCalendar().TransalteToLoacalIndex(defaultDate.getMonth()));
		jComboBox1.setSelectedIndex(defaultDate.getDate()-1);
		// The repeat end starts out equal to the start date, stored as zero-based indices.
		fReperatEndMonth = choice3.getSelectedIndex();
		fReperatEendDay = jComboBox1.getSelectedIndex();

		fBlockActions = false;

		SetDialogInfo("Insert Event", true);
	}

	JFrame fOwner = null;

	Vector fUserEvents;

	DrawingPane fTheCanvas;

	String[] fImageList = new String[256];

	Font fTempFont = new Font("Arial", Font.PLAIN, 9);

	Color fTempColor = Color.black;

	/**
	 * Uses the repeat codes handled in OkButtonActionPerformed. The starting value is 0.
	 */
	int fRepeatStatus = 0;

	/**
	 * Zero-based month index and day index where a repetition ends; RepeatDialog values are stored
	 * minus one and turned back into 1-based values on OK.
	 */
	int fReperatEndMonth, fReperatEendDay;

	/**
	 * Stays true until initComponents has finished.
	 */
	boolean fBlockActions = true;

	/**
	 * Refills dayChoice with the strings "1" to the month's day count, for example "1" to "28" for
	 * a 28-day month. The flag is raised during the refill and put back to its old value
	 * afterwards. The earlier day choice is lost because every item is removed first.
	 */
	void FixDayChoice(JComboBox dayChoice, JComboBox monthChoice)
	{
		boolean blockActions = fBlockActions;
		fBlockActions = true;

		int days = fTheCanvas.GetCalendar().MonthDays(monthChoice.getSelectedIndex());

		dayChoice.removeAllItems();

		for (int i=1; i <= days; i++)
			dayChoice.addItem(new Integer(i).toString());

		fBlockActions = blockActions;
	}

	/**
	 * Closing the window needs no event object, so null is passed on to the cancel handler.
	 */
	void thisWindowClosing(WindowEvent e)
	{
		CancelButtonActionPerformed(null);
	}


	/**
	 * Builds the CalendarEvent from the current choices and inserts it, then closes through the
	 * base dialog's OK handling.
	 */
	public void OkButtonActionPerformed(ActionEvent e)
	{
		// the month list is relative to the calendar's starting month
		int month = (choice3.getSelectedIndex() + fTheCanvas.GetCalendar().GetStatingMonth()) % 12 + 1;
		// Any overflow past December moves the year on. For example, index 5 with a starting month
		// of 9 gives (5+9)=14, so the month is 14%12+1=3 and the year is the calendar year plus
		// 14/12=1.
		int year = fTheCanvas.GetCalendar().IntCalendarYear() + (choice3.getSelectedIndex() + fTheCanvas.GetCalendar().GetStatingMonth()) / 12;
		// The day index is zero-based, so adding one gives the day of the month.
		int day = jComboBox1.getSelectedIndex() + 1;
		int repeatMonth = month;
		int repeatYear = year;
		int repeatDay = day;

		String desc = EventText.getText();

		File imageName = null;

		// An image file is attached only after Browse has placed an image view in the panel.
		if(fImageView != null)
		{
			imageName = fImageView.GetFile();
		}

		// For code 1 the end year is fixed at 2100. For any other nonzero code the end month and
		// day are the stored indices plus one, and the year moves on by one when that date falls
		// before the start date. For example, a start of 11/20 with an end of 2/5 gives an end in
		// the following year.
		if (fRepeatStatus != 0)
		{
			repeatMonth = fReperatEndMonth + 1;
			repeatDay = fReperatEendDay + 1;
			if (fRepeatStatus == 1)
			{
				repeatYear = 2100;
			}
			else if (repeatMonth < month || (repeatMonth == month && repeatDay < day)) // end date before the start date lies in the next year
				repeatYear++;

		}

		// With no repeat, the end fields are simply the start date.
		CalendarEvent ev = new CalendarEvent(year, month, day,
											 fRepeatStatus, repeatYear, repeatMonth, repeatDay,
											 desc, imageName);

		// The cell color stays null unless a color was picked in the chooser.
		ev.SetStyle(fTempFont, fTempColor);
		ev.SetVisibale(true);
		ev.SetCellColor(fCellBakground);

		// The event goes into the pane's user info first; only then does the base class close the
		// dialog.
		fTheCanvas.GetUserInfo().InsertEvent(ev);

		super.OkButtonMouseReleased(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e)
	{
		// Closes without inserting anything.
		super.CancelButtonMouseReleased(null);
	}

	Color fCellBakground = null;

	/**
	 * The chooser opens at the current cell color. Cancelling it returns null, which keeps the
	 * earlier choice.
	 */
	public void CellColorButtonActionPerformed(ActionEvent e)
	{
		Color c;

		c = JColorChooser.showDialog(fOwner, "Choose Text Color", fCellBakground);
		if (c != null)
		fCellBakground = c;
	}

	/**
	 * Seeds a TemplateText with the current description, font and color and a justification of -1.
	 * Only status 1 copies font, color and text back into this dialog. The text dialog is disposed
	 * whether or not it was accepted.
	 */
	public void TextStyleActionPerformed(ActionEvent e)
	{
		if (TextStyle.isEnabled())
		{

			TemplateText theText = new TemplateText();
			theText.SetText(EventText.getText());
			theText.SetFont(fTempFont);
			theText.SetColor(fTempColor);
			theText.SetJust(-1);

			TextDialog dialog = new TextDialog(fOwner, theText, fTheCanvas.GetTemplate());
			dialog.show();

			if (dialog.GetStatus()==1)
			{
				fTempFont = dialog.GetFont();
				fTempColor = dialog.GetColor();

				EventText.setText(dialog.GetText());

			}

			dialog.dispose();

		}
	}


	/**
	 * The current end day, end month and repeat code go into RepeatDialog. All three are read back
	 * right after show returns, whatever button closed it. Codes 0 to 4 each set a label, and any
	 * other code leaves the label as it was.
	 */
	public void RecuringButtonActionPerformed(ActionEvent e)
	{
		RepeatDialog dialog = new RepeatDialog(fOwner, fTheCanvas.GetCalendar(), fReperatEendDay, fReperatEndMonth, fRepeatStatus);
		dialog.show();

		fRepeatStatus = dialog.getRepeatStatus();
		fReperatEndMonth = dialog.GetRepeatMonth() - 1;
		fReperatEendDay = dialog.GetRepeatDay() - 1;

		switch (fRepeatStatus)
		{
			case 0: RepeatStatus.setText("Do Not Repeat");
				break;

			case 1: RepeatStatus.setText("Repeat Yearly");
				break;

			case 2: RepeatStatus.setText("Repeat Monthly");
				break;

			case 3: RepeatStatus.setText("Repeat Weekly");
				break;

			case 4: RepeatStatus.setText("Repeat Daily");
				break;
		}
	}

	/**
	 * JComboBox sends an item event for the deselected item and another for the selected one, so a
	 * single month change can rebuild the day list twice.
	 */
	public void choice3ItemStateChanged(ItemEvent e)
	{
		FixDayChoice(jComboBox1, choice3);
	}

	/**
	 * Set only by the Manage Events button; read by callers after the dialog closes.
	 */
	boolean fSwitchToManage = false;

	/**
	 * The flag is set before closing so it is already true when the caller checks
	 * SwitchToManagEvents.
	 */
	public void ManagEventsButtonActionPerformed(ActionEvent e)
	{
		fSwitchToManage = true;
		CancelButtonActionPerformed(null);
	}

	public boolean SwitchToManagEvents()
	{
		return fSwitchToManage;
	}

	/**
	 * Holds the chosen image; OkButtonActionPerformed takes the file to attach from it.
	 */
	ImageView fImageView = null;

	/**
	 * Replaces any current image view, or only clears it when f is null. The repaint is needed
	 * because children were added to or removed from a null-layout panel.
	 */
	private void setImagePanel(File f)
	{
		if (fImageView != null)
		{
			ImagePanel.remove(fImageView);
			fImageView = null;
		}

		if (f != null)
		{
			// The view is sized to the panel, which is 60 by 60.
			fImageView = new ImageView(ImagePanel.getSize(), f);
			ImagePanel.add(fImageView);
		}

		ImagePanel.repaint();
    }

	public void BrowseButtonActionPerformed(ActionEvent e)
	{
		// A non-null choice replaces the image. No choice while an image is shown asks whether to
		// remove it, and only a Yes answer clears it.
		File f = SyncImage.GetClipArtChooser(GetParent());
		if (f != null)
		setImagePanel(f);
		else if(fImageView != null)
		{
			int status = JOptionPane.showConfirmDialog(GetParent(),"Do you want to remove the curent image ?","Remove Image",
														JOptionPane.YES_NO_OPTION);
			if (status == JOptionPane.YES_OPTION)
				setImagePanel(null);
		}
	}
}
