/*
 * Provides a dialog for editing how calendar day cells look, reading its starting colors and fonts
 * from the TemplateDay handed to the constructor. initComponents builds absolutely positioned
 * panels of color buttons and font combo boxes, then copies the template's colors into working
 * fields. Each color button replaces one working color through the inherited
 * DoColorButtonMouseReleased, and every button press or combo change rebuilds three sample SyncDay
 * cells in DaysPanel. Only OK writes the chosen fonts and colors back into the same TemplateDay
 * object; Cancel and closing the window write nothing from this class.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalendarEvent;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.SyncDay;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.BorderUIResource;

/**
 * Relies on BaseDialog for the color chooser, the font menu helpers and the final OK and Cancel
 * handling, and supplies only the day-style controls and the preview.
 */
public class DaysStyleDialog extends BaseDialog {
  JLabel jLabel1 = new JLabel();
  JLabel jLabel23 = new JLabel();
  JButton CancelButton = new JButton();
  JButton OkButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JButton FRameColorButton = new JButton();
  JButton EmptyCellColorButton = new JButton();
  JButton DefaultCellColorButton = new JButton();
  JButton HolidayCellColor = new JButton();
  JPanel jPanel2 = new JPanel();
  JComboBox DefaultFontComboBox = new JComboBox();
  JComboBox DefaultSizeComboBox = new JComboBox();
  JComboBox DefultStyleComboBox = new JComboBox();
  JButton DefaultTextColorButton = new JButton();
  JButton HolidayTextColorButton = new JButton();
  JLabel jLabel5 = new JLabel();
  JPanel jPanel4 = new JPanel();
  JComboBox DateFontComboBox = new JComboBox();
  JComboBox DateSizeComboBox = new JComboBox();
  JComboBox DateStyleComboBox = new JComboBox();
  JButton DateTextColorButton = new JButton();
  JLabel jLabel7 = new JLabel();
  JPanel DaysPanel = new JPanel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();

  /**
   * The caller's template object itself, kept so OK can update it in place and UpdatePreview can
   * read cell sizes and rectangles from it.
   */
  TemplateDay fPrefInfo;
  /**
   * The three preview cells now shown in DaysPanel are kept so the next UpdatePreview can remove
   * them before adding fresh ones; they stay null until the first preview.
   */
  SyncDay fEmptyDay = null;
  SyncDay fHolidayDay = null;
  SyncDay fDefaultDay = null;
  /**
   * Working copies of the template colors: the buttons change only these, and
   * OkButtonActionPerformed is the single place that copies them back to fPrefInfo.
   */
  Color fFrameColor;
  Color fEmptyCellColor;
  Color fDefaultCellColor;
  Color fHolidayCellColor;
  Color fDefaultTextColor;
  Color fHolidayTextColor;
  Color fDateTextColor;

  // Constructs a Dialog
  public DaysStyleDialog(JFrame frame, TemplateDay prefInfo) {
    // Any exception thrown while building the components is handed to Debug.debug instead of being
    // propagated, so the dialog can end up only partly set up while the constructor still returns
    // normally.
    super(frame);
    try {
      initComponents(prefInfo);
    }
    catch (Exception e) {
      //a debug utility Class for error handling
      Debug.debug(e);
    }
  }

  //Initalize components
  public void initComponents(TemplateDay prefInfo) throws Exception {
    //Sets all text alignment within a Label Component
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);

    jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

    jLabel1.setLocation(new Point(160, -300));

    jLabel1.setSize(new Dimension(370, 20));

    //Sets label text
    jLabel1.setText("Calendar Preferences");

    //Set visibility of Label: true=visible, false=hidden
    jLabel1.setVisible(true);

    jLabel23.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jLabel23.setLocation(new Point(10, 200));

    jLabel23.setSize(new Dimension(130, 20));

    //Sets label text
    jLabel23.setText("Cell Color");

    jLabel23.setVisible(true);

    //Sets font of cancel button
    CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    CancelButton.setLocation(new Point(280, 380));

    CancelButton.setSize(new Dimension(90, 23));

    CancelButton.setText("Cancel");

    //Set visibility of Cancel Button: true=visible, false=hidden
    CancelButton.setVisible(true);

    OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    OkButton.setLocation(new Point(150, 380));

    OkButton.setSize(new Dimension(90, 23));

    OkButton.setText("OK");

    OkButton.setVisible(true);
    jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.
        white, new Color(142, 142, 142)));

    // With a null layout, each child button gets its position from its own setLocation and
    // setSize, measured from this panel's top-left corner and not from the dialog.
    jPanel1.setLayout(null);

    jPanel1.setLocation(new Point(10, 230));

    jPanel1.setSize(new Dimension(160, 130));

    jPanel1.setVisible(true);

    //Sets font of frame color fontButton
    FRameColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    FRameColorButton.setLocation(new Point(20, 10));

    FRameColorButton.setSize(new Dimension(120, 23));

    FRameColorButton.setText("Cell Frame Color");

    FRameColorButton.setVisible(true);

    EmptyCellColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    EmptyCellColorButton.setLocation(new Point(20, 40));

    EmptyCellColorButton.setSize(new Dimension(120, 23));

    EmptyCellColorButton.setText("Empty Cell Color");

    EmptyCellColorButton.setVisible(true);

    DefaultCellColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DefaultCellColorButton.setLocation(new Point(20, 70));

    DefaultCellColorButton.setSize(new Dimension(120, 23));

    DefaultCellColorButton.setText("Default Cell Color");

    //Set visibility of default cell color: true=visible, false=hidden
    DefaultCellColorButton.setVisible(true);

    HolidayCellColor.setFont(new Font("SansSerif", Font.PLAIN, 11));

    HolidayCellColor.setLocation(new Point(20, 100));

    HolidayCellColor.setSize(new Dimension(120, 23));

    HolidayCellColor.setText("Holiday Cell Color");

    HolidayCellColor.setVisible(true);
    jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.
        white, new Color(142, 142, 142)));

    jPanel2.setLayout(null);

    jPanel2.setLocation(new Point(180, 230));

    jPanel2.setSize(new Dimension(170, 130));

    jPanel2.setVisible(true);

    DefaultFontComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DefaultFontComboBox.setLocation(new Point(20, 10));

    DefaultFontComboBox.setSize(new Dimension(130, 20));

    //Set visibility of font combobox
    DefaultFontComboBox.setVisible(true);

    DefaultSizeComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DefaultSizeComboBox.setLocation(new Point(20, 40));

    DefaultSizeComboBox.setSize(new Dimension(130, 20));

    //Set visibility of default cell size combobox
    DefaultSizeComboBox.setVisible(true);

    DefultStyleComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DefultStyleComboBox.setLocation(new Point(20, 70));

    DefultStyleComboBox.setSize(new Dimension(130, 20));

    //Set visibility of default cell style combobox
    DefultStyleComboBox.setVisible(true);

    DefaultTextColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DefaultTextColorButton.setLocation(new Point(10, 100));

    DefaultTextColorButton.setSize(new Dimension(60, 20));

    DefaultTextColorButton.setText("Color");

    DefaultTextColorButton.setVisible(true);

    //Sets font of holiday text color fonttitle
    HolidayTextColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    HolidayTextColorButton.setLocation(new Point(80, 100));

    HolidayTextColorButton.setMargin(new Insets(2, 2, 2, 2));
    HolidayTextColorButton.setSize(new Dimension(80, 20));

    HolidayTextColorButton.setText("Holiday Color");

    //Set visibility of Holiday Color: true=visible, false=hidden
    HolidayTextColorButton.setVisible(true);

    //Sets default text format title
    jLabel5.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jLabel5.setLocation(new Point(180, 200));

    jLabel5.setSize(new Dimension(130, 20));

    //Sets label text
    jLabel5.setText("Default Text Format");

    jLabel5.setVisible(true);
    jPanel4.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.
        white, new Color(142, 142, 142)));

    jPanel4.setLayout(null);

    jPanel4.setLocation(new Point(360, 230));

    jPanel4.setSize(new Dimension(160, 130));

    jPanel4.setVisible(true);

    DateFontComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DateFontComboBox.setLocation(new Point(20, 10));

    DateFontComboBox.setSize(new Dimension(120, 20));

    //Set visibility of font combobox
    DateFontComboBox.setVisible(true);

    DateSizeComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DateSizeComboBox.setLocation(new Point(20, 40));

    DateSizeComboBox.setSize(new Dimension(120, 20));

    DateSizeComboBox.setVisible(true);

    DateStyleComboBox.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DateStyleComboBox.setLocation(new Point(20, 70));

    DateStyleComboBox.setSize(new Dimension(120, 20));

    DateStyleComboBox.setVisible(true);

    DateTextColorButton.setFont(new Font("SansSerif", Font.PLAIN, 11));

    DateTextColorButton.setLocation(new Point(40, 100));

    DateTextColorButton.setSize(new Dimension(80, 20));

    DateTextColorButton.setText("Color");

    //Set visibility of Date Color: true=visible, false=hidden
    DateTextColorButton.setVisible(true);

    //Sets default date format title
    jLabel7.setFont(new Font("SansSerif", Font.PLAIN, 11));

    jLabel7.setLocation(new Point(360, 200));

    jLabel7.setSize(new Dimension(130, 20));

    //Sets label text
    jLabel7.setText("Date Text Format");

    jLabel7.setVisible(true);
    // DaysPanel's width of 510 is what UpdatePreview divides by three to space the preview cells,
    // so resizing this panel also moves them.
    DaysPanel.setBackground(Color.white);
    DaysPanel.setBorder(new BorderUIResource.EtchedBorderUIResource(1,
        Color.white, new Color(178, 178, 178)));

    DaysPanel.setFont(new Font("SansSerif", Font.PLAIN, 11));
    DaysPanel.setLayout(null);

    DaysPanel.setLocation(new Point(10, 20));

    DaysPanel.setSize(new Dimension(510, 170));

    DaysPanel.setVisible(true);

    //Sets jLable font
    jLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));

    //Sets jLabel text position in X-Axis
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);

    jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);

    jLabel2.setLocation(new Point(30, 140));

    jLabel2.setSize(new Dimension(100, 20));
    jLabel2.setText("Empty Cell");
    jLabel2.setVisible(true);
    jLabel3.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel3.setLocation(new Point(390, 140));
    jLabel3.setSize(new Dimension(100, 20));
    jLabel3.setText("Default Cell");
    jLabel3.setVisible(true);
    jLabel4.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel4.setLocation(new Point(200, 140));
    jLabel4.setSize(new Dimension(100, 20));
    jLabel4.setText("Holiday Cell");
    jLabel4.setVisible(true);

    /******** Base Calendar Dialog Layout Manager **********/
    getContentPane().setLayout(null);

    //Moves the component to (X, Y) location.
    setLocation(new Point(0, 0));

    setTitle("Calendar.DaysStyleDialog");

    /******** Adds Components to the Calendar Dialog ********/
    jPanel1.add(FRameColorButton);
    jPanel1.add(EmptyCellColorButton);
    jPanel1.add(DefaultCellColorButton);
    jPanel1.add(HolidayCellColor);

    jPanel2.add(DefaultFontComboBox);
    jPanel2.add(DefaultSizeComboBox);
    jPanel2.add(DefultStyleComboBox);
    jPanel2.add(DefaultTextColorButton);
    jPanel2.add(HolidayTextColorButton);

    jPanel4.add(DateFontComboBox);
    jPanel4.add(DateSizeComboBox);
    jPanel4.add(DateStyleComboBox);
    jPanel4.add(DateTextColorButton);

    DaysPanel.add(jLabel2);
    DaysPanel.add(jLabel3);
    DaysPanel.add(jLabel4);
    getContentPane().add(jLabel1);
    getContentPane().add(jLabel23);
    getContentPane().add(CancelButton);
    getContentPane().add(OkButton);
    getContentPane().add(jPanel1);
    getContentPane().add(jPanel2);
    getContentPane().add(jLabel5);
    getContentPane().add(jPanel4);
    getContentPane().add(jLabel7);
    getContentPane().add(DaysPanel);

    //Resizes component to specifed width and height
    setSize(new Dimension(541, 444));

    //Registers action listener to cancel button
    CancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.CancelButtonActionPerformed(e);
      }
    });

    //Registers action listener to Ok button
    OkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.OkButtonActionPerformed(e);
      }
    });

    //Registers action listener to FRame color font button
    FRameColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.FRameColorButtonActionPerformed(e);
      }
    });

    //Registers action listener to Empty Cell color button
    EmptyCellColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.EmptyCellColorButtonActionPerformed(e);
      }
    });

    //Registers an action listener to DefaultCell color button
    DefaultCellColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.DefaultCellColorButtonActionPerformed(e);
      }
    });

    //Registers an action listener to holiday cell color button
    HolidayCellColor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.HolidayCellColorActionPerformed(e);
      }
    });

    //Registers an action listener to default cell text button
    DefaultTextColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.DefaultTextColorButtonActionPerformed(e);
      }
    });

    //Registers an action listener to Holiday cell text button
    HolidayTextColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.HolidayTextColorButtonActionPerformed(e);
      }
    });

    //Registers an action listener to Date text button
    DateTextColorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DaysStyleDialog.this.DateTextColorButtonActionPerformed(e);
      }
    });

    //Calendar Dialog Cancel/Close Window
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        DaysStyleDialog.this.thisWindowClosing(e);
      }
    });
    /*************  Set variable values **************/
    fPrefInfo = prefInfo;
    // The colors are copied before the menus are built and before the first preview, because
    // UpdatePreview reads these fields. The template's description colors serve as the default and
    // holiday text colors.
    fFrameColor = prefInfo.fFrameColor;
    fEmptyCellColor = prefInfo.fEmptyColor;
    fDefaultCellColor = prefInfo.fDefaultColor;
    fHolidayCellColor = prefInfo.fHolidayColor;
    fDefaultTextColor = prefInfo.fDescColor;
    fHolidayTextColor = prefInfo.fHolidayDescColor;
    fDateTextColor = prefInfo.fDateColor;

    //Builds FontMenu
    BuildFontMenu(DefaultFontComboBox, fPrefInfo.fDescFont);

    //Builds StyleMenu
    BuildStyleMenu(DefultStyleComboBox, fPrefInfo.fDescFont);

    //Builds SizeMenu
    BuildSizeMenu(DefaultSizeComboBox, fPrefInfo.fDescFont);

    //Builds FontMenu
    BuildFontMenu(DateFontComboBox, fPrefInfo.fDateFont);

    //Builds StyleMenu
    BuildStyleMenu(DateStyleComboBox, fPrefInfo.fDateFont);

    //Builds SizeMenu
    BuildSizeMenu(DateSizeComboBox, fPrefInfo.fDateFont);

    //Registers font combobox a linstener
    DefaultFontComboBox.addItemListener(new ItemListener() {
      // JComboBox sends one item event for the deselected entry and another for the newly selected
      // one, so a single pick can rebuild the preview twice. These listeners are added only after
      // the Build calls, so filling the boxes does not trigger UpdatePreview while the menus are
      // still incomplete.
      public void itemStateChanged(ItemEvent e) {
        UpdatePreview();
      }
    });

    //Registers size combobox an item listener
    DefaultSizeComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        UpdatePreview();
      }
    });

    //Registers style combobox an item listener
    DefultStyleComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        UpdatePreview();
      }
    });

    //Registers font combobox a linstener
    DateFontComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        UpdatePreview();
      }
    });

    //Registers size combobox an item listener
    DateSizeComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        UpdatePreview();
      }
    });

    //Registers style combobox an item listener
    DateStyleComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        UpdatePreview();
      }
    });
    // The first preview is built only after the template, the colors and all six combo boxes are
    // ready, since UpdatePreview reads each of them.
    UpdatePreview();
    SetDialogInfo("Days Look", true);
  }

  /**
   * Makes the menu-bar adjustment in addNotify happen only once, even if the native peer is
   * created again, for example when the dialog is shown again after being disposed.
   */
  private boolean mShown = false;

  /**
   * The superclass call creates the native peer first; the layout shift below runs only on the
   * first call.
   */
  public void addNotify() {
    super.addNotify();
    if (mShown)
      return;

    // On first display, grow the dialog and shift its components down by the menu bar height.
    JMenuBar jMenuBar = getJMenuBar();
    // Without a menu bar, nothing is resized or moved, but mShown is still set, so a menu bar
    // added later is never made room for.
    if (jMenuBar != null) {

      // For a menu bar whose preferred height is 20, the dialog grows from 444 to 464 pixels tall.
      int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
      Component components[] = getLayeredPane().getComponentsInLayer(
          JLayeredPane.DEFAULT_LAYER.intValue());

      // Only components that the layered pane holds in its default layer are moved down by the
      // menu bar height. Children of the content pane keep their own coordinates.
      for (int i = 0; i < components.length; i++) {
        Point point = components[i].getLocation();
        point.move(point.x, point.y + jMenuBarHeight);
        components[i].setLocation(point);

      }

    }

    mShown = true;

  }

  /**
   * Returns the same object passed to the constructor, so after OK it already holds the new fonts
   * and colors.
   */
  public TemplateDay GetTemplateDay() {
    return fPrefInfo;
  }

  /**
   * Closing the window goes through the Cancel path, so closing the dialog never applies the
   * edits.
   */
  void thisWindowClosing(WindowEvent e) {
    CancelButtonActionPerformed(null);
  }

  /******** Dialog Button Actions *******************/
  //Sets Okay button Actions
  public void OkButtonActionPerformed(ActionEvent e) {
    // The fonts are built from the current combo selections only here and in UpdatePreview. The
    // combo boxes themselves are never written back.
    fPrefInfo.fDescFont = GetCurentFont(DefaultFontComboBox,
                                        DefultStyleComboBox, DefaultSizeComboBox);
    fPrefInfo.fDateFont = GetCurentFont(DateFontComboBox, DateStyleComboBox,
                                        DateSizeComboBox);
    fPrefInfo.fDescColor = fDefaultTextColor;
    fPrefInfo.fHolidayDescColor = fHolidayTextColor;
    fPrefInfo.fDateColor = fDateTextColor;
    fPrefInfo.fFrameColor = fFrameColor;
    fPrefInfo.fDefaultColor = fDefaultCellColor;
    fPrefInfo.fEmptyColor = fEmptyCellColor;
    fPrefInfo.fHolidayColor = fHolidayCellColor;
    // All template fields are written before the base OK handling runs, so anything it triggers
    // already sees the updated template.
    super.OkButtonMouseReleased(null);

  }

  //Sets cancel button Actions
  public void CancelButtonActionPerformed(ActionEvent e) {
    // This class changes no template field on cancel; the working colors are simply dropped.
    super.CancelButtonMouseReleased(null);

  }

  //Manages color button actions of frames
  public void FRameColorButtonActionPerformed(ActionEvent e) {
    // The inherited helper receives the current color and a dialog title, and whatever it returns
    // becomes the new working color. The preview is then rebuilt so the change shows at once.
    fFrameColor = DoColorButtonMouseReleased(fFrameColor, "Frame Color");
    UpdatePreview();

  }

  //manages actions of empty cell button color
  public void EmptyCellColorButtonActionPerformed(ActionEvent e) {
    fEmptyCellColor = DoColorButtonMouseReleased(fEmptyCellColor,
                                                 "Empty Cell Color");
    UpdatePreview();
  }

  //Manages the actions of default cell color button
  public void DefaultCellColorButtonActionPerformed(ActionEvent e) {
    fDefaultCellColor = DoColorButtonMouseReleased(fDefaultCellColor,
                                                   "Default Cell Color");
    UpdatePreview();
  }

  //Manages the actions of holiday color button components
  public void HolidayCellColorActionPerformed(ActionEvent e) {
    fHolidayCellColor = DoColorButtonMouseReleased(fHolidayCellColor,
                                                   "Holiday Cell Color");
    UpdatePreview();

  }

  //Manages default text color actions
  public void DefaultTextColorButtonActionPerformed(ActionEvent e) {
    fDefaultTextColor = DoColorButtonMouseReleased(fDefaultTextColor,
                                                   "Default Text Color");
    UpdatePreview();
  }

  //Manages Holiday Text color button actions
  public void HolidayTextColorButtonActionPerformed(ActionEvent e) {
    fHolidayTextColor = DoColorButtonMouseReleased(fHolidayTextColor,
                                                   "Holiday Text Color");
    UpdatePreview();
  }

  //Manages Date Text color button actions
  public void DateTextColorButtonActionPerformed(ActionEvent e) {
    fDateTextColor = DoColorButtonMouseReleased(fDateTextColor,
                                                "Date Text Color");
    UpdatePreview();

  }

  /**
   * Rebuilds all three sample cells from scratch on every call rather than restyling the existing
   * ones.
   */
  public void UpdatePreview() {
    int width = DaysPanel.getWidth();

    int delta = 20;
    // With DaysPanel 510 pixels wide, step is 170, so the empty, holiday and default cells sit at
    // x = 20, 190 and 360, under the labels at 30, 200 and 390.
    int step = width / 3;

    // The old cells are removed before new ones are added, so the panel never holds more than
    // three preview cells.
    if (fEmptyDay != null) {
      DaysPanel.remove(fEmptyDay);
    }

    if (fHolidayDay != null) {
      DaysPanel.remove(fHolidayDay);
    }

    if (fDefaultDay != null) {
      DaysPanel.remove(fDefaultDay);
    }

    // The desc vector holds holiday-style events and userInfo holds user events for the sample
    // cells; both start empty for the empty-cell sample.
    Vector desc = new Vector();
    Vector userInfo = new Vector();

    // Each cell is built at the origin with the template's day size; setLocation then places it
    // inside DaysPanel.
    Rectangle dayLocation = new Rectangle(0, 0, fPrefInfo.fDaySize.width,
                                          fPrefInfo.fDaySize.height);

    // Both fonts are read once from the combo boxes and shared by all three samples, so they
    // always match the current selections.
    Font defaultFont = GetCurentFont(DefaultFontComboBox, DefultStyleComboBox,
                                     DefaultSizeComboBox);
    Font dateFont = GetCurentFont(DateFontComboBox, DateStyleComboBox,
                                  DateSizeComboBox);

    // The empty-cell sample is built while both vectors are still empty, using the empty-cell
    // background with the shared frame color and date styling.
    fEmptyDay = new SyncDay(fPrefInfo.fDescRect, desc, userInfo, defaultFont,
                            fDefaultTextColor,

                            fPrefInfo.fDateRect, 0,
                            dateFont, fDateTextColor,
                            fEmptyCellColor, dayLocation, null, fFrameColor,
                            fPrefInfo.fDayImageRect, null, fPrefInfo, false, "");

    // All three samples share y = 20; only the x offset differs, in multiples of step.
    fEmptyDay.setLocation(new Point(20, 20));
    fEmptyDay.setVisible(true);
    fEmptyDay.MakeFramesVisibale(true);
    DaysPanel.add(fEmptyDay);

    // The sample holiday event is styled with the default font and the holiday text color, so
    // holiday-text changes show on the middle cell.
    CalendarEvent ce = new CalendarEvent(2002, 1, 1,
                                         "Halloween");
    ce.SetStyle(defaultFont, fHolidayTextColor);
    desc.addElement(ce);

    fHolidayDay = new SyncDay(fPrefInfo.fDescRect, desc, userInfo, defaultFont,
                              fHolidayTextColor,

                              fPrefInfo.fDateRect, 12,
                              dateFont, fDateTextColor,
                              fHolidayCellColor, dayLocation, null, fFrameColor,
                              fPrefInfo.fDayImageRect, null, fPrefInfo, false, "");

    // The holiday sample uses the holiday cell color and the holiday text color, with desc holding
    // the one event added above.
    fHolidayDay.setLocation(new Point(20 + step, 20));
    fHolidayDay.setVisible(true);
    fHolidayDay.MakeFramesVisibale(true);
    DaysPanel.add(fHolidayDay);

    // desc is cleared before the default cell is built, so that cell gets no holiday-style events
    // and shows only the user event added next.
    desc.removeAllElements();

    ce = new CalendarEvent(2002, 1, 1, "Mam's Birthday");
    ce.SetStyle(defaultFont, fDefaultTextColor);
    // This event goes into userInfo, not desc, and is styled with the default text color, so the
    // right-hand cell shows ordinary entry text.
    userInfo.addElement(ce);

    fDefaultDay = new SyncDay(fPrefInfo.fDescRect, desc, userInfo, defaultFont,
                              fDefaultTextColor,

                              fPrefInfo.fDateRect, 4,
                              dateFont, fDateTextColor,
                              fDefaultCellColor, dayLocation, null, fFrameColor,
                              fPrefInfo.fDayImageRect, null, fPrefInfo, false, "");

    // With step 170, the default-cell sample lands at x = 360.
    fDefaultDay.setLocation(new Point(20 + step * 2, 20));
    fDefaultDay.setVisible(true);
    fDefaultDay.MakeFramesVisibale(true);
    DaysPanel.add(fDefaultDay);

    // Repaints the whole dialog so the removed and added cells show at once after each change.
    repaint();

  }
}
