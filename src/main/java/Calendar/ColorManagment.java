/*
 * Lets the user choose how images are colour-managed for PDF output, and keeps that choice in
 * three static fields shared by every instance and by the static helpers. The dialog reads those
 * fields when it builds its radio buttons, writes them back only when OK is pressed, and then
 * saves them to usercolorprefs.txt in the data folder. ReadUserColorPrefs loads the same file back
 * in the same field order. GetColorProfile turns the stored type into an ICC_Profile, or null, for
 * callers that need the output profile. Cancel and closing the window leave the fields as they
 * were.
 */
package Calendar;

import com.dordefen.shared.storage.MyFileFilter;
import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.CalDataInputStream;
import com.bridevik.calendar.CalDataOutputStream;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MyFormats;
import com.bridevik.utils.ImagePreview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.color.ICC_Profile;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.plaf.BorderUIResource;

public class ColorManagment extends BaseDialog
{
  JLabel jLabel3 = new JLabel();
  JButton CancelButton = new JButton();
  JButton OkButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JRadioButton Ignore = new JRadioButton();
  JRadioButton DefaultRGB = new JRadioButton();
  JPanel jPanel8 = new JPanel();
  JRadioButton DefaultCMYK = new JRadioButton();
  JRadioButton CustomProfile = new JRadioButton();
  JButton GetICCButton = new JButton();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JRadioButton IgnoreEmbeddedICC = new JRadioButton();
  JRadioButton UseEmbeddedProfiles = new JRadioButton();
  JPanel jPanel4 = new JPanel();
  JLabel jLabel4 = new JLabel();
  
  /**
   * These codes are stored in fColorManangmentType and written to the prefs file as an int, so
   * changing their values would misread files that were already saved.
   */
  public static final int kNone = 1;
  public static final int kRGB = 2;
  public static final int kCMYK = 3;
  public static final int kCustome = 4;
  
  /**
   * These three statics hold the current choice for the whole program, not per dialog. The
   * defaults apply until ReadUserColorPrefs succeeds or OK is pressed.
   */
  static boolean fUseImageICC = false;
  static int     fColorManangmentType = kRGB;
  /**
   * Absolute path of the profile picked with Select Profile. Only GetColorProfile reads it, and
   * only for kCustome.
   */
  static String  fCustomeICC = "";
  /**
   * Each group makes its radio buttons mutually exclusive: fImportGroup holds the embedded-profile
   * pair and fICCGroup the four output-target choices.
   */
  ButtonGroup fImportGroup = new ButtonGroup();
  ButtonGroup fICCGroup = new ButtonGroup();

  /**
   * Set after the first addNotify so the menu-bar shift runs once, even if addNotify is called
   * again.
   */
  private boolean mShown = false;

  public ColorManagment(JFrame frame)
  {
    super(frame);
    try
    {
      initComponents(frame);
    }
    catch (Exception e)
    {
      Debug.debug(e);
    }
  }

    public void initComponents(JFrame frame) throws Exception
  {

    // This method initializes the components of the frame.
    // The content panel has a free-form layout.

    jLabel3.setFont(new Font("SansSerif", 0, 11));
    jLabel3.setLocation(new Point(80, 10));
    jLabel3.setSize(new Dimension(110, 20));
    jLabel3.setText("Color Management");
    jLabel3.setVisible(true);
    CancelButton.setFont(new Font("SansSerif", 0, 11));
    CancelButton.setLocation(new Point(130, 320));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText("Cancel");
    CancelButton.setVisible(true);
    OkButton.setFont(new Font("SansSerif", 0, 11));
    OkButton.setLocation(new Point(30, 320));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText("OK");
    OkButton.setVisible(true);
    jPanel1.setBackground(null);
    jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1,Color.white,new Color(142,142,142)));
    jPanel1.setLayout(null);
    jPanel1.setLocation(new Point(10, 170));
    jPanel1.setSize(new Dimension(230, 130));
    jPanel1.setVisible(true);
    jPanel5.setLayout(null);
    jPanel5.setLocation(new Point(240, 10));
    jPanel5.setSize(new Dimension(70, 20));
    jPanel5.setVisible(true);
    Ignore.setFont(new Font("SansSerif", 0, 11));
    Ignore.setLocation(new Point(10, 10));
    Ignore.setSize(new Dimension(90, 20));
    Ignore.setText("Ignore");
    Ignore.setVisible(true);
    DefaultRGB.setFont(new Font("SansSerif", 0, 11));
    DefaultRGB.setLocation(new Point(10, 40));
    DefaultRGB.setSize(new Dimension(100, 20));
    DefaultRGB.setText("Default RGB");
    DefaultRGB.setVisible(true);
    jPanel8.setLayout(null);
    jPanel8.setLocation(new Point(240, 10));
    jPanel8.setSize(new Dimension(60, 20));
    jPanel8.setVisible(true);
    DefaultCMYK.setFont(new Font("SansSerif", 0, 11));
    DefaultCMYK.setLocation(new Point(10, 70));
    DefaultCMYK.setSize(new Dimension(100, 20));
    DefaultCMYK.setText("Default CMYK");
    DefaultCMYK.setVisible(true);
    CustomProfile.setFont(new Font("SansSerif", 0, 11));
    CustomProfile.setLocation(new Point(10, 100));
    CustomProfile.setSize(new Dimension(110, 20));
    CustomProfile.setText("Custom Profile");
    CustomProfile.setVisible(true);
    GetICCButton.setFont(new Font("SansSerif", 0, 11));
    GetICCButton.setLocation(new Point(120, 100));
    GetICCButton.setSize(new Dimension(100, 23));
    GetICCButton.setText("Select Profile");
    GetICCButton.setVisible(true);
    jLabel2.setFont(new Font("SansSerif", 0, 11));
    jLabel2.setLocation(new Point(10, 147));
    jLabel2.setSize(new Dimension(120, 20));
    jLabel2.setText("PDF Output Target");
    jLabel2.setVisible(true);
    jPanel2.setBackground(null);
    jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1,Color.white,new Color(142,142,142)));
    jPanel2.setLayout(null);
    jPanel2.setLocation(new Point(10, 60));
    jPanel2.setSize(new Dimension(230, 80));
    jPanel2.setVisible(true);
    jPanel3.setLayout(null);
    jPanel3.setLocation(new Point(240, 10));
    jPanel3.setSize(new Dimension(70, 20));
    jPanel3.setVisible(true);
    IgnoreEmbeddedICC.setFont(new Font("SansSerif", 0, 11));
    IgnoreEmbeddedICC.setLocation(new Point(10, 10));
    IgnoreEmbeddedICC.setSize(new Dimension(170, 20));
    IgnoreEmbeddedICC.setText("Ignore Embedded ICC Profiles");
    IgnoreEmbeddedICC.setVisible(true);
    UseEmbeddedProfiles.setFont(new Font("SansSerif", 0, 11));
    UseEmbeddedProfiles.setLocation(new Point(10, 40));
    UseEmbeddedProfiles.setSize(new Dimension(170, 20));
    UseEmbeddedProfiles.setText("Use Embedded ICC Profiles");
    UseEmbeddedProfiles.setVisible(true);
    jPanel4.setLayout(null);
    jPanel4.setLocation(new Point(240, 10));
    jPanel4.setSize(new Dimension(60, 20));
    jPanel4.setVisible(true);
    jLabel4.setFont(new Font("SansSerif", 0, 11));
    jLabel4.setLocation(new Point(10, 30));
    jLabel4.setSize(new Dimension(120, 20));
    jLabel4.setText("Image Import");
    jLabel4.setVisible(true);
    getContentPane().setLayout(null);
    setLocation(new Point(0, 0));
    setTitle("Calendar.ColorManagment");
    jPanel1.add(jPanel5);
    jPanel1.add(Ignore);
    jPanel1.add(DefaultRGB);
    jPanel1.add(jPanel8);
    jPanel1.add(DefaultCMYK);
    jPanel1.add(CustomProfile);
    jPanel1.add(GetICCButton);
    jPanel2.add(jPanel3);
    jPanel2.add(IgnoreEmbeddedICC);
    jPanel2.add(UseEmbeddedProfiles);
    jPanel2.add(jPanel4);
    getContentPane().add(jLabel3);
    getContentPane().add(CancelButton);
    getContentPane().add(OkButton);
    getContentPane().add(jPanel1);
    getContentPane().add(jLabel2);
    getContentPane().add(jPanel2);
    getContentPane().add(jLabel4);
    setSize(new Dimension(256, 381));

    CancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CancelButtonActionPerformed(e);
      }
    });
    OkButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        OkButtonActionPerformed(e);
      }
    });
    GetICCButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        GetICCButtonActionPerformed(e);
      }
    });
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        thisWindowClosing(e);
      }
    });
    
    // The radio states are set from the static fields after the groups are built, so reopening the
    // dialog shows the last choice confirmed with OK. Both import buttons are disabled, so OK can
    // only store back the value fUseImageICC already had.
    fImportGroup.add(IgnoreEmbeddedICC);
    fImportGroup.add(UseEmbeddedProfiles);
    IgnoreEmbeddedICC.setSelected(!fUseImageICC);
    UseEmbeddedProfiles.setSelected(fUseImageICC);
    IgnoreEmbeddedICC.setEnabled(false);
    UseEmbeddedProfiles.setEnabled(false);
    
    fICCGroup.add(Ignore);
    fICCGroup.add(DefaultRGB);
    fICCGroup.add(DefaultCMYK);
    fICCGroup.add(CustomProfile);
    
    // If the stored type is not one of 1 to 4, for example a bad value read from the prefs file,
    // no button in this group is selected.
    Ignore.setSelected(fColorManangmentType == kNone);
    DefaultRGB.setSelected(fColorManangmentType == kRGB);
    DefaultCMYK.setSelected(fColorManangmentType == kCMYK);
    CustomProfile.setSelected(fColorManangmentType == kCustome);
    
    // With these two disabled the user can only switch between Ignore and Default RGB. A stored
    // kCMYK or kCustome still shows its disabled button as selected, and OK keeps it unchanged.
    DefaultCMYK.setEnabled(false);  
    CustomProfile.setEnabled(false);    
    

    SetDialogInfo("Color Management",true);
  }


  public void addNotify()
  {
    super.addNotify();
    // Without this guard, each later addNotify call would grow the window and move the components
    // down again.
    if (mShown)
      return;

    // Shift the components down to make room for a menu bar, if any
    JMenuBar jMenuBar = getJMenuBar();
    if (jMenuBar != null)
    {
        // Example: a menu bar with preferred height 20 makes a 256x381 dialog 256x401, and moves a
        // component at (10, 30) to (10, 50).
        int jMenuBarHeight = jMenuBar.getPreferredSize().height;
        Dimension dimension = getSize();
        dimension.height += jMenuBarHeight;
        setSize(dimension);

        // Only components in the layered pane's default layer are moved.
        Component[] components =
           getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER.intValue());

        for (int i = 0; i < components.length; i++)
        {
          Point location = components[i].getLocation();
          location.move(location.x, location.y + jMenuBarHeight);
          components[i].setLocation(location);
        }
    }

    mShown = true;
  }

  void thisWindowClosing(WindowEvent e)
  {
    // The cancel handler ignores its event, so passing null works. Closing the window therefore
    // drops unsaved radio changes, just as Cancel does.
    CancelButtonActionPerformed(null);
  }
  
  public void GetICCButtonActionPerformed(ActionEvent e)
  {
    // Restricts the chooser to files with these profile extensions.
    String[] extensions = new String[]{"icc", "icm", "pf"};
    
    MyFileFilter filter = new MyFileFilter(extensions);
    File file = MyFormats.openFile2(this, filter, new ImagePreview());

    // A null result leaves the previous path in place. A chosen path goes straight into the static
    // field, before OK or Cancel, but it reaches the prefs file only when OK writes it.
    if (file != null)
    {
       fCustomeICC = file.getAbsolutePath();
    }
  }
  

  public void OkButtonActionPerformed(ActionEvent e)
  {
    // Copies the radio state into the static fields. The chain checks the buttons in group order,
    // and if none is selected the previous type is kept.
    fUseImageICC = UseEmbeddedProfiles.isSelected();
    if(Ignore.isSelected())
      fColorManangmentType = kNone;
    else if(DefaultRGB.isSelected())
      fColorManangmentType = kRGB;
    else if(DefaultCMYK.isSelected())
      fColorManangmentType = kCMYK;
    else if(CustomProfile.isSelected())
      fColorManangmentType = kCustome;

    // The prefs are saved before the base-class OK handling runs, so the file matches what the
    // fields now hold.
    WriteUserPrefs();

    super.OkButtonMouseReleased(null);
  }


  public void CancelButtonActionPerformed(ActionEvent e)
  {
    super.CancelButtonMouseReleased(null);
  }
  
  static Class colorManagmentClass;

  /**
   * Fields are read in the order WriteUserPrefs writes them: a boolean, an int, then a UTF string.
   * Any failure, including a missing file, is only logged. Fields already read keep their new
   * values and the rest keep their previous ones; for example, a file that ends after the boolean
   * updates fUseImageICC alone.
   */
  public static void ReadUserColorPrefs()
  {
    try
    {
         FileInputStream file = new FileInputStream(new DebugFile(Environment.fDataFolder, "usercolorprefs.txt"));
         try
         {
         CalDataInputStream data = new CalDataInputStream(new BufferedInputStream(file, 0x10000));
         fUseImageICC = data.readBoolean();
         fColorManangmentType = data.readInt();
         fCustomeICC = data.readUTF();
         data.close();
         }
         finally
         {
           // The file stream is closed here even when reading fails, because data.close() is
           // skipped when an exception is thrown.
           file.close();
         }
    }
    catch(Exception e)
    {
      // The class object used for logging is looked up by name once and cached in
      // colorManagmentClass for later errors.
      Debug.debug((colorManagmentClass != null) ? colorManagmentClass : (colorManagmentClass = classForName("Calendar.ColorManagment")), e);
    }    
  }
  
  
  /**
   * Overwrites the whole file each time, writing the three fields in the order ReadUserColorPrefs
   * expects. Errors are logged and not passed to the caller.
   */
  public static void WriteUserPrefs()
  {
    try
    {
      FileOutputStream file = new FileOutputStream(new DebugFile(Environment.fDataFolder, "usercolorprefs.txt"));
      CalDataOutputStream data = new CalDataOutputStream(new BufferedOutputStream(file, 0x10000));
      data.writeBoolean(fUseImageICC);
      data.writeInt(fColorManangmentType);
      data.writeUTF(fCustomeICC);
      data.close();
    }
    catch(Exception e)
    {
      Debug.debug((colorManagmentClass != null) ? colorManagmentClass : (colorManagmentClass = classForName("Calendar.ColorManagment")), e);
    }
  }
  
  public static ICC_Profile GetColorProfile()
  {    
    return GetColorProfile(fColorManangmentType);
  }
  
  /**
   * Maps a type code to a profile: kRGB loads sRGB.pf from the Java ICC folder, kCMYK loads a
   * fixed CMYK profile from the data folder, and kCustome loads the file at fCustomeICC. kNone and
   * any other code give null. A failed load is logged and also gives null, so a null result does
   * not tell the caller whether colour management was off or loading failed.
   */
  public static ICC_Profile GetColorProfile(int colorManangmentType)
  {
    ICC_Profile iccProfile;
    try
    {
       if(colorManangmentType == kRGB)
    	 iccProfile = ICC_Profile.getInstance(new DebugFile(Environment.fJavaICC, "sRGB.pf").getAbsolutePath());
       else if(colorManangmentType == kCMYK)
    	 iccProfile = ICC_Profile.getInstance(new DebugFile(Environment.fDataFolder, "USWebCoatedSWOP.icc").getAbsolutePath());
       else if(colorManangmentType == kCustome)
     	 iccProfile = ICC_Profile.getInstance(fCustomeICC);
       else
    	 iccProfile = null;
    }
    catch(Exception e)
    {
      Debug.debug((colorManagmentClass != null) ? colorManagmentClass : (colorManagmentClass = classForName("Calendar.ColorManagment")), e);
      iccProfile = null;
    }
    return iccProfile;
  }
  
  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookup
   * can sit inside the expression that the catch blocks pass to Debug.debug.
   */
  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  
}
