/*
 * Presents a settings window for one drawn item: frame on or off with its width and colour,
 * background fill with its colour, a location rectangle, a rotation and a rounded-corner amount.
 * The constructors hand every starting value to initComponents. It builds a fixed-position layout,
 * copies the values into the f-prefixed fields, and mirrors them into the radio buttons, text
 * fields, colour swatches and slider. Until OK, edits live only in the widgets.
 * OkButtonMouseReleased parses them back into the fields, sets fStatus to 1 and defers to
 * BaseDialog. Callers then read the results through the getter methods.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.util.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.BorderUIResource;

/**
 * Cancel and OK both end in the matching BaseDialog handler, so whatever BaseDialog does to close
 * or dispose the window happens after this class has saved its own state.
 */
public class SettingDialog extends BaseDialog
{
    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JSlider jCornerAngleSlider = new JSlider();
    JLabel jLabel3 = new JLabel();
    /**
     * Frame1, Frame2, Frame4 and Frame8 carry no text. The black panels jPanel2, jPanel3, jPanel4
     * and jPanel5 are 1, 2, 4 and 8 pixels tall and sit beside them as thickness samples.
     */
    JRadioButton Frame1 = new JRadioButton();
    JRadioButton FrameOther = new JRadioButton();
    /**
     * Read only when FrameOther is the selected frame option at OK time; it keeps "16" unless the
     * starting width matches none of the fixed sizes.
     */
    JTextField FieldCustom = new JTextField();
    JButton FrameColor = new JButton();
    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    JPanel jPanel2 = new JPanel();
    JLabel jLabel5 = new JLabel();
    JTextField TopLocation = new JTextField();
    JLabel jLabel6 = new JLabel();
    JTextField LeftLocation = new JTextField();
    JLabel jLabel7 = new JLabel();
    JTextField WidthLocation = new JTextField();
    JLabel jLabel8 = new JLabel();
    JTextField HeightLocation = new JTextField();
    JLabel jLabel9 = new JLabel();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel8 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel10 = new JPanel();
    JLabel Rotation = new JLabel();
    JLabel jLabel10 = new JLabel();
    JTextField DegreesField = new JTextField();
    JPanel jPanel6 = new JPanel();
    /**
     * The background of this swatch is the working frame colour: the chooser writes it and OK
     * copies it into fFrameColor.
     */
    JPanel Panel6 = new JPanel();
    JRadioButton NoFrame = new JRadioButton();
    JRadioButton Frame8 = new JRadioButton();
    JPanel jPanel5 = new JPanel();
    JRadioButton Frame2 = new JRadioButton();
    JRadioButton Frame4 = new JRadioButton();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanel1 = new JPanel();
    /**
     * The background of this swatch is the working fill colour, handled the same way as Panel6 but
     * for fFillColor.
     */
    JPanel Panel7 = new JPanel();
    JRadioButton NoFill = new JRadioButton();
    JRadioButton Fill = new JRadioButton();
    JButton BackgroundColor = new JButton();
    JPanel jPanel11 = new JPanel();
    JLabel jLabel4 = new JLabel();
    /**
     * Left without text when the drawable reports a DPI of zero or less.
     */
    JLabel DPIInfo = new JLabel();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel12 = new JLabel();

    /**
     * Each group makes its radio buttons mutually exclusive; membership is set up in
     * initComponents after the fields are copied.
     */
    ButtonGroup fFrameGroup = new ButtonGroup();
    ButtonGroup fFillGroup = new ButtonGroup();

    boolean fCanHaveFrame;
    /**
     * When fCanHaveFrame is false, OK never touches fHasFrame, fFrameWidth or fFrameColor, so they
     * keep the constructor's values.
     */
    boolean fHasFrame;
    int fFrameWidth;
    /**
     * Stays black unless the dialog starts with a frame or OK later reads Panel6.
     */
    Color fFrameColor = Color.black;

    boolean fCanHaveFill;
    boolean fHasFill;
    /**
     * Stays black unless the dialog starts with fill on or OK later reads Panel7, even when a fill
     * colour was passed in.
     */
    Color fFillColor = Color.black;

    /**
     * A copy of the caller's rectangle, made in initComponents; OK overwrites it in place and
     * GetNewLocation hands out this same object.
     */
    Rectangle fLocation;
    boolean fCanRotate;
    /**
     * Whole degrees; GetRotation converts back to radians on request.
     */
    int fRotation;
  /**
   * Starts at 3 and is set to 1 only at the end of a fully parsed OK; closing or cancelling leaves
   * it at 3.
   */
  int fStatus=3;

    /**
     * Frame editing and rotation enabled; fill disabled with no fill.
     */
    public SettingDialog(JFrame frame, Drawabale theDrawabale, boolean hasFrame, int frameWidth,int frameCorner, Color frameColor, Rectangle location, double rotation)
    {
      super(frame); // in BaseDialog(frame);
      SettingDialogInit(frame, theDrawabale, true, hasFrame, frameWidth, frameCorner, frameColor, false, false, Color.white, location, true, rotation);
    }

    /**
     * Frame and fill both editable; rotation disabled and fixed at zero.
     */
    public SettingDialog(JFrame frame, Drawabale theDrawabale, boolean hasFrame, int frameWidth, int frameCorner, Color frameColor, boolean hasFill, Color fillColor, Rectangle location)
    {
      super(frame); // in BaseDialog(frame);
      SettingDialogInit(frame, theDrawabale, true, hasFrame, frameWidth, frameCorner, frameColor, true, hasFill, fillColor, location, false, 0.0);
    }

    /**
     * The caller chooses whether frame and fill are editable; rotation disabled and fixed at zero.
     */
    public SettingDialog(JFrame frame, Drawabale theDrawabale, boolean canHaveFrame, boolean hasFrame, int frameWidth, int frameCorner, Color frameColor, boolean canHaveFill, boolean hasFill, Color fillColor, Rectangle location)
    {
	   super(frame); // in BaseDialog(frame);
	   SettingDialogInit(frame, theDrawabale, canHaveFrame, hasFrame, frameWidth, frameCorner, frameColor, canHaveFill, hasFill, fillColor, location, false, 0.0);
    }

    /**
     * Full form that every other constructor reduces to.
     */
    public SettingDialog(JFrame frame, Drawabale theDrawabale, boolean canHaveFrame, boolean hasFrame, int frameWidth,int frameCorner, Color frameColor, boolean canHaveFill, boolean hasFill, Color fillColor, Rectangle location, boolean canRotate, double rotation)
    {
      super(frame); // in BaseDialog(frame);
      SettingDialogInit(frame, theDrawabale, canHaveFrame, hasFrame, frameWidth, frameCorner, frameColor, canHaveFill, hasFill, fillColor, location, canRotate, rotation);
    }

    //Component initialization
    public void SettingDialogInit(JFrame frame, Drawabale theDrawabale, boolean canHaveFrame, boolean hasFrame, int frameWidth, int frameCorner, Color frameColor, boolean canHaveFill, boolean hasFill, Color fillColor, Rectangle location, boolean canRotate, double rotation)
    {
	   // Any exception from setup, for example a null location rectangle, is logged and reported
	   // in an Alert on the owner frame. The dialog keeps whatever state was built before the
	   // failure.
	   try {
        initComponents(theDrawabale, canHaveFrame, hasFrame, frameWidth, frameCorner, frameColor, canHaveFill, hasFill, fillColor, location, canRotate, rotation);
      }
      catch(Exception e) {
        Debug.debug(e);
        Alert errorAlert = new Alert(frame,e.getMessage());
        errorAlert.show();
      }
    }

    //Component initialization
    public void initComponents(Drawabale theDrawabale, boolean canHaveFrame, boolean hasFrame, int frameWidth, int frameCorner, Color frameColor, boolean canHaveFill, boolean hasFill, Color fillColor, Rectangle location, boolean canRotate, double rotation) throws Exception
    {
	   jPanel12.setBackground(null);
	   jPanel12.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
	   // Layouts are null throughout, so every location and size below is an absolute pixel
	   // position inside the parent container.
	   jPanel12.setLayout(null);
	   jPanel12.setLocation(new Point(350, 180));
	   jPanel12.setSize(new Dimension(190, 70));
	   jPanel12.setVisible(true);
	   jPanel13.setLayout(null);
	   jPanel13.setLocation(new Point(250, 10));
	   jPanel13.setSize(new Dimension(60, 20));
	   jPanel13.setVisible(true);
	   jCornerAngleSlider.setLocation(new Point(20, 20));
	   jCornerAngleSlider.setMajorTickSpacing(10);
	   jCornerAngleSlider.setSize(new Dimension(150, 30));
	   jCornerAngleSlider.setValue(0);
	   jCornerAngleSlider.setVisible(true);
	   jLabel3.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel3.setLocation(new Point(20, 150));
	   jLabel3.setSize(new Dimension(130, 20));
	   jLabel3.setText("Fill Background");
	   jLabel3.setVisible(true);
	   Frame1.setFont(new java.awt.Font("SansSerif", 0, 11));
	   Frame1.setLocation(new Point(30, 110));
	   Frame1.setSize(new Dimension(20, 20));
	   Frame1.setVisible(true);
	   FrameOther.setFont(new java.awt.Font("SansSerif", 0, 11));
	   FrameOther.setLocation(new Point(150, 110));
	   FrameOther.setSize(new Dimension(60, 20));
	   FrameOther.setText("Other");
	   FrameOther.setVisible(true);
	   FieldCustom.setFont(new java.awt.Font("SansSerif", 0, 11));
	   FieldCustom.setLocation(new Point(210, 110));
	   FieldCustom.setSize(new Dimension(40, 20));
	   FieldCustom.setText("16");
	   FieldCustom.setVisible(true);
	   FrameColor.setFont(new java.awt.Font("SansSerif", 0, 11));
	   FrameColor.setLocation(new Point(260, 110));
	   FrameColor.setSize(new Dimension(70, 23));
	   FrameColor.setText("Color...");
	   FrameColor.setVisible(true);
	   CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
	   CancelButton.setLocation(new Point(320, 270));
	   CancelButton.setSize(new Dimension(90, 23));
	   CancelButton.setText("Cancel");
	   CancelButton.setVisible(true);
	   OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
	   OkButton.setLocation(new Point(170, 270));
	   OkButton.setSize(new Dimension(90, 23));
	   OkButton.setText("OK");
	   OkButton.setVisible(true);
	   jPanel2.setBackground(Color.black);
	   jPanel2.setLayout(null);
	   jPanel2.setLocation(new Point(50, 120));
	   jPanel2.setSize(new Dimension(80, 1));
	   jPanel2.setVisible(true);
	   jLabel5.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel5.setLocation(new Point(360, 60));
	   jLabel5.setSize(new Dimension(40, 20));
	   jLabel5.setText("Top:");
	   jLabel5.setVisible(true);
	   TopLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
	   TopLocation.setLocation(new Point(400, 60));
	   TopLocation.setSize(new Dimension(40, 20));
	   TopLocation.setText("16");
	   TopLocation.setVisible(true);
	   jLabel6.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel6.setLocation(new Point(450, 60));
	   jLabel6.setSize(new Dimension(30, 20));
	   jLabel6.setText("Left:");
	   jLabel6.setVisible(true);
	   LeftLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
	   LeftLocation.setLocation(new Point(490, 60));
	   LeftLocation.setSize(new Dimension(40, 20));
	   LeftLocation.setText("16");
	   LeftLocation.setVisible(true);
	   jLabel7.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel7.setLocation(new Point(360, 110));
	   jLabel7.setSize(new Dimension(40, 20));
	   jLabel7.setText("Width:");
	   jLabel7.setVisible(true);
	   WidthLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
	   WidthLocation.setLocation(new Point(400, 110));
	   WidthLocation.setSize(new Dimension(40, 20));
	   WidthLocation.setText("16");
	   WidthLocation.setVisible(true);
	   jLabel8.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel8.setLocation(new Point(450, 110));
	   jLabel8.setSize(new Dimension(50, 20));
	   jLabel8.setText("Height:");
	   jLabel8.setVisible(true);
	   HeightLocation.setFont(new java.awt.Font("SansSerif", 0, 11));
	   HeightLocation.setLocation(new Point(490, 110));
	   HeightLocation.setSize(new Dimension(40, 20));
	   HeightLocation.setText("16");
	   HeightLocation.setVisible(true);
	   jLabel9.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel9.setLocation(new Point(230, 150));
	   jLabel9.setSize(new Dimension(130, 20));
	   jLabel9.setText("Rotation");
	   jLabel9.setVisible(true);
	   jPanel7.setBackground(null);
	   jPanel7.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
	   jPanel7.setLayout(null);
	   jPanel7.setLocation(new Point(350, 40));
	   jPanel7.setSize(new Dimension(190, 100));
	   jPanel7.setVisible(true);
	   jPanel8.setLayout(null);
	   jPanel8.setLocation(new Point(250, 10));
	   jPanel8.setSize(new Dimension(60, 20));
	   jPanel8.setVisible(true);
	   jPanel9.setBackground(null);
	   jPanel9.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
	   jPanel9.setLayout(null);
	   jPanel9.setLocation(new Point(230, 180));
	   jPanel9.setSize(new Dimension(110, 70));
	   jPanel9.setVisible(true);
	   jPanel10.setLayout(null);
	   jPanel10.setLocation(new Point(250, 10));
	   jPanel10.setSize(new Dimension(60, 20));
	   jPanel10.setVisible(true);
	   Rotation.setBackground(Color.black);
	   Rotation.setFont(new java.awt.Font("SansSerif", 0, 11));
	   Rotation.setHorizontalAlignment(SwingConstants.LEFT);
	   Rotation.setHorizontalTextPosition(SwingConstants.LEFT);
	   Rotation.setLocation(new Point(10, 10));
	   Rotation.setSize(new Dimension(40, 20));
	   Rotation.setText("Rotate:");
	   Rotation.setVisible(true);
	   jLabel10.setBackground(Color.black);
	   jLabel10.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
	   jLabel10.setHorizontalTextPosition(SwingConstants.LEFT);
	   jLabel10.setLocation(new Point(60, 40));
	   jLabel10.setSize(new Dimension(50, 20));
	   jLabel10.setText("Degrees");
	   jLabel10.setVisible(true);
	   DegreesField.setLocation(new Point(10, 40));
	   DegreesField.setSize(new Dimension(40, 20));
	   DegreesField.setText("0");
	   DegreesField.setVisible(true);
	   jPanel6.setBackground(null);
	   jPanel6.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
	   jPanel6.setLayout(null);
	   jPanel6.setLocation(new Point(20, 40));
	   jPanel6.setSize(new Dimension(320, 100));
	   jPanel6.setVisible(true);
	   Panel6.setLayout(null);
	   Panel6.setLocation(new Point(250, 20));
	   Panel6.setSize(new Dimension(50, 30));
	   Panel6.setVisible(true);
	   NoFrame.setFont(new java.awt.Font("SansSerif", 0, 11));
	   NoFrame.setLocation(new Point(10, 10));
	   NoFrame.setSize(new Dimension(80, 20));
	   NoFrame.setText("No Frame");
	   NoFrame.setVisible(true);
	   Frame8.setFont(new java.awt.Font("SansSerif", 0, 11));
	   Frame8.setLocation(new Point(130, 10));
	   Frame8.setSize(new Dimension(20, 20));
	   Frame8.setVisible(true);
	   jPanel5.setBackground(Color.black);
	   jPanel5.setLayout(null);
	   jPanel5.setLocation(new Point(150, 20));
	   jPanel5.setSize(new Dimension(80, 8));
	   jPanel5.setVisible(true);
	   Frame2.setFont(new java.awt.Font("SansSerif", 0, 11));
	   Frame2.setLocation(new Point(130, 40));
	   Frame2.setSize(new Dimension(20, 20));
	   Frame2.setVisible(true);
	   Frame4.setFont(new java.awt.Font("SansSerif", 0, 11));
	   Frame4.setLocation(new Point(10, 40));
	   Frame4.setSize(new Dimension(20, 20));
	   Frame4.setVisible(true);
	   jPanel3.setBackground(Color.black);
	   jPanel3.setLayout(null);
	   jPanel3.setLocation(new Point(150, 50));
	   jPanel3.setSize(new Dimension(80, 2));
	   jPanel3.setVisible(true);
	   jPanel4.setBackground(Color.black);
	   jPanel4.setLayout(null);
	   jPanel4.setLocation(new Point(30, 50));
	   jPanel4.setSize(new Dimension(80, 4));
	   jPanel4.setVisible(true);
	   jPanel1.setBackground(null);
	   jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
	   jPanel1.setLayout(null);
	   jPanel1.setLocation(new Point(20, 180));
	   jPanel1.setSize(new Dimension(200, 70));
	   jPanel1.setVisible(true);
	   Panel7.setLayout(null);
	   Panel7.setLocation(new Point(120, 10));
	   Panel7.setSize(new Dimension(70, 20));
	   Panel7.setVisible(true);
	   NoFill.setFont(new java.awt.Font("SansSerif", 0, 11));
	   NoFill.setLocation(new Point(10, 10));
	   NoFill.setSize(new Dimension(120, 20));
	   NoFill.setText("No Background");
	   NoFill.setVisible(true);
	   Fill.setFont(new java.awt.Font("SansSerif", 0, 11));
	   Fill.setLocation(new Point(10, 40));
	   Fill.setSize(new Dimension(110, 20));
	   Fill.setText("Fill Background");
	   Fill.setVisible(true);
	   BackgroundColor.setFont(new java.awt.Font("SansSerif", 0, 11));
	   BackgroundColor.setLocation(new Point(120, 40));
	   BackgroundColor.setSize(new Dimension(70, 23));
	   BackgroundColor.setText("Color...");
	   BackgroundColor.setVisible(true);
	   jPanel11.setLayout(null);
	   jPanel11.setLocation(new Point(240, 10));
	   jPanel11.setSize(new Dimension(60, 20));
	   jPanel11.setVisible(true);
	   jLabel4.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel4.setLocation(new Point(360, 10));
	   jLabel4.setSize(new Dimension(130, 20));
	   jLabel4.setText("Location");
	   jLabel4.setVisible(true);
	   DPIInfo.setFont(new java.awt.Font("SansSerif", 0, 11));
	   DPIInfo.setHorizontalAlignment(SwingConstants.CENTER);
	   DPIInfo.setHorizontalTextPosition(SwingConstants.CENTER);
	   DPIInfo.setLocation(new Point(340, 140));
	   DPIInfo.setSize(new Dimension(190, 20));
	   DPIInfo.setVisible(true);
	   jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel1.setLocation(new Point(20, 10));
	   jLabel1.setSize(new Dimension(130, 20));
	   jLabel1.setText("Frame Width");
	   jLabel1.setVisible(true);
	   jLabel12.setBackground(Color.black);
	   jLabel12.setFont(new java.awt.Font("SansSerif", 0, 11));
	   jLabel12.setHorizontalAlignment(SwingConstants.LEFT);
	   jLabel12.setHorizontalTextPosition(SwingConstants.LEFT);
	   jLabel12.setLocation(new Point(350, 150));
	   jLabel12.setSize(new Dimension(100, 20));
	   jLabel12.setText("Frame Round Corner");
	   jLabel12.setVisible(true);
	   // With a null layout the content pane never resizes its children; the window size set below
	   // must enclose them.
	   getContentPane().setLayout(null);
	   setLocation(new Point(0, 0));
	   setTitle("Calendar.SettingDialog");
	   jPanel12.add(jPanel13);
	   jPanel12.add(jCornerAngleSlider);
	   jPanel7.add(jPanel8);
	   jPanel9.add(jPanel10);
	   jPanel9.add(Rotation);
	   jPanel9.add(jLabel10);
	   jPanel9.add(DegreesField);
	   jPanel6.add(Panel6);
	   jPanel6.add(NoFrame);
	   jPanel6.add(Frame8);
	   jPanel6.add(jPanel5);
	   jPanel6.add(Frame2);
	   jPanel6.add(Frame4);
	   jPanel6.add(jPanel3);
	   jPanel6.add(jPanel4);
	   jPanel1.add(Panel7);
	   jPanel1.add(NoFill);
	   jPanel1.add(Fill);
	   jPanel1.add(BackgroundColor);
	   jPanel1.add(jPanel11);
	   getContentPane().add(jPanel12);
	   getContentPane().add(jLabel3);
	   getContentPane().add(Frame1);
	   getContentPane().add(FrameOther);
	   getContentPane().add(FieldCustom);
	   getContentPane().add(FrameColor);
	   getContentPane().add(CancelButton);
	   getContentPane().add(OkButton);
	   getContentPane().add(jPanel2);
	   getContentPane().add(jLabel5);
	   getContentPane().add(TopLocation);
	   getContentPane().add(jLabel6);
	   getContentPane().add(LeftLocation);
	   getContentPane().add(jLabel7);
	   getContentPane().add(WidthLocation);
	   getContentPane().add(jLabel8);
	   getContentPane().add(HeightLocation);
	   getContentPane().add(jLabel9);
	   getContentPane().add(jPanel7);
	   getContentPane().add(jPanel9);
	   getContentPane().add(jPanel6);
	   getContentPane().add(jPanel1);
	   getContentPane().add(jLabel4);
	   getContentPane().add(DPIInfo);
	   getContentPane().add(jLabel1);
	   getContentPane().add(jLabel12);
	   // A fixed size; addNotify grows the height once if a menu bar is attached.
	   setSize(new Dimension(563, 331));
	   // Every slider move repaints jPanel12, whose custom border reads the slider value to draw
	   // the corner sample.
	   jCornerAngleSlider.addChangeListener(
	      new ChangeListener()
	      {
		      public void stateChanged(ChangeEvent e)
		      {
		       	jCornerAngleSliderStateChanged(e);
		      }
	      }
	   );
	   jCornerAngleSlider.addPropertyChangeListener(
	      new PropertyChangeListener()
	      {
		      public void propertyChange(PropertyChangeEvent e)
		      {
		       	jCornerAngleSliderPropertyChange(e);
		      }
	      }
	   );
	   // The colour, OK and Cancel buttons react to mouse release, not to action events.
	   FrameColor.addMouseListener(
	      new MouseAdapter()
	      {
		      public void mouseReleased(MouseEvent e)
		      {
		       	FrameColorMouseReleased(e);
		      }
	      }
	   );
	   CancelButton.addMouseListener(
	      new MouseAdapter()
	      {
		      public void mouseReleased(MouseEvent e)
		      {
		       	CancelButtonMouseReleased(e);
		      }
	      }
	   );
	   OkButton.addMouseListener(
	      new MouseAdapter()
	      {
		      public void mouseReleased(MouseEvent e)
		      {
		       	OkButtonMouseReleased(e);
		      }
	      }
	   );
	   // Key handlers run on release, after the typed character is already in the field, so
	   // FilterChars removes it from the text instead of blocking it.
	   TopLocation.addKeyListener(
	      new KeyAdapter()
	      {
		      public void keyReleased(KeyEvent e)
		      {
			       TopLocationKeyReleased(e);
		      }
	      }
	   );
	   LeftLocation.addKeyListener(
	      new KeyAdapter()
	      {
		      public void keyReleased(KeyEvent e)
		      {
			       LeftLocationKeyReleased(e);
		      }
	      }
	   );
	   WidthLocation.addKeyListener(
	      new KeyAdapter()
	      {
		      public void keyReleased(KeyEvent e)
		      {
			       WidthLocationKeyReleased(e);
		      }
	      }
	   );
	   HeightLocation.addKeyListener(
	      new KeyAdapter()
	      {
		      public void keyReleased(KeyEvent e)
		      {
			       HeightLocationKeyReleased(e);
		      }
	      }
	   );
	   DegreesField.addKeyListener(
	      new KeyAdapter()
	      {
		      public void keyReleased(KeyEvent e)
		      {
			       DegreesFieldKeyReleased(e);
		      }
	      }
	   );
	   BackgroundColor.addMouseListener(
	      new MouseAdapter()
	      {
		      public void mouseReleased(MouseEvent e)
		      {
			       BackgroundColorMouseReleased(e);
		      }
	      }
	   );
	   addWindowListener(
	      new WindowAdapter()
	      {
		      public void windowClosing(WindowEvent e)
		      {
			       thisWindowClosing(e);
		      }
	      }
	   );
	   // These borders replace the etched UI-resource borders given earlier; jPanel12's border is
	   // replaced further down by the corner-sample border.
	   jPanel6.setBorder(BorderFactory.createEtchedBorder());
	   jPanel7.setBorder(BorderFactory.createEtchedBorder());
	   jPanel9.setBorder(BorderFactory.createEtchedBorder());
	   jPanel1.setBorder(BorderFactory.createEtchedBorder());
	   Panel6.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	   Panel7.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	   FrameColor.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	   BackgroundColor.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	   OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	   CancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

	   // Initialize Fields
	   fCanHaveFrame = canHaveFrame;
	   fHasFrame = hasFrame;
	   fFrameWidth = frameWidth;
	   // The passed frame colour is taken only when a frame is present; otherwise fFrameColor
	   // stays black, and Panel6 shows black.
	   if (hasFrame)
	     fFrameColor = frameColor;
	   fCanHaveFill = canHaveFill;
	   fHasFill = hasFill;
	   if (fHasFill)
	     fFillColor = fillColor;
	   // NullPointerException here if location is null; SettingDialogInit catches it.
	   fLocation = new Rectangle(location);
	   fCanRotate = canRotate;
	   // Converted to whole degrees so it can be shown and edited as an integer in DegreesField.
	   fRotation = Utils.Radian2Degree(rotation);

	   fFrameGroup.add(NoFrame);
	   fFrameGroup.add(Frame1);
	   fFrameGroup.add(Frame2);
	   fFrameGroup.add(Frame4);
	   fFrameGroup.add(Frame8);
	   fFrameGroup.add(FrameOther);

	   // With frames disallowed every frame control is disabled. NoFrame is shown selected even if
	   // hasFrame was true, though fHasFrame itself keeps that true value.
	   if (!fCanHaveFrame)
	    {
	       NoFrame.setEnabled(false);
	       Frame1.setEnabled(false);
	       Frame2.setEnabled(false);
	       Frame4.setEnabled(false);
	       Frame8.setEnabled(false);
	       FrameOther.setEnabled(false);
	       FieldCustom.setEnabled(false);
	       FrameColor.setEnabled(false);
	       NoFrame.setSelected(true);
	    }
	   else
	    {
	       // The width picks the matching radio button. For example, a width of 3 matches none of
	       // 1, 2, 4 or 8, so FrameOther is selected and FieldCustom shows "3". With no frame,
	       // FieldCustom keeps "16".
	       if (!fHasFrame)
		     NoFrame.setSelected(true);
	       else if (fFrameWidth == 1)
		     Frame1.setSelected(true);
	       else if (fFrameWidth == 2)
		     Frame2.setSelected(true);
	       else if (fFrameWidth == 4)
		     Frame4.setSelected(true);
	       else if (fFrameWidth == 8)
		     Frame8.setSelected(true);
	       else
		    {
		       FrameOther.setSelected(true);
		       FieldCustom.setText(Utils.Num2String(fFrameWidth));
		    }
	       // The swatch is coloured only when frames are allowed; otherwise it keeps its default
	       // panel background.
	       Panel6.setBackground(fFrameColor);
	    }

	   fFillGroup.add(NoFill);
	   fFillGroup.add(Fill);

	   // Mirrors the frame block: fill disallowed disables the controls and forces NoFill.
	   if (!fCanHaveFill)
	    {
	       NoFill.setEnabled(false);
	       Fill.setEnabled(false);
	       BackgroundColor.setEnabled(false);
	       NoFill.setSelected(true);
	    }
	   else
	    {
	       if (fHasFill)
		     Fill.setSelected(true);
	       else
		     NoFill.setSelected(true);
	       Panel7.setBackground(fFillColor);
	    }

	   // A disabled rotation field still shows the starting degrees; OK then ignores its text.
	   if (!fCanRotate)
	     DegreesField.setEnabled(false);

	   DegreesField.setText(Utils.Num2String(fRotation));
	   TopLocation.setText(Utils.Num2String(fLocation.y));
	   LeftLocation.setText(Utils.Num2String(fLocation.x));
	   HeightLocation.setText(Utils.Num2String(fLocation.height));
	   WidthLocation.setText(Utils.Num2String(fLocation.width));

	   int dpi;
	   // GetDPI is called once; a value of zero or less leaves DPIInfo empty.
	   if ((dpi = theDrawabale.GetDPI()) > 0)
		    DPIInfo.setText("Image is "+Utils.Num2String(dpi)+" DPI");

	   // Corner slider as a percentage of the larger side; the border draws a sample of the rounded corner
	   jCornerAngleSlider.setValue((frameCorner*100)/(Math.max(fLocation.width,fLocation.height)));
	   // The border paints through DrawCornerSample on every repaint, so it always reflects the
	   // current slider value. For example, frameCorner 20 on a 200 by 100 location gives
	   // 20*100/200 = 10. The larger side must be nonzero or the division throws.
	   jPanel12.setBorder(new javax.swing.border.AbstractBorder()
								   {
	                               public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
							         {
	                                  DrawCornerSample(c, g, x, y, width, height);
									    }
                              });
	   SetDialogInfo("Settings",true);
    }

    /**
     * Guards addNotify so the menu bar height is added only the first time a native peer is
     * created.
     */
    private boolean mShown = false;

    /**
     * AWT calls addNotify whenever the window gets a peer, which can happen more than once.
     * Without mShown each call would grow the height again.
     */
    public void addNotify()
    {
	   super.addNotify();
      if(mShown)
	     return;

      // resize frame to account for menubar
      JMenuBar jMenuBar = getJMenuBar();
      if (jMenuBar != null)
       {
        // The menu bar's preferred height is added to the fixed size so the content area keeps its
        // 331-pixel design height minus decorations.
        int jMenuBarHeight = jMenuBar.getPreferredSize().height;
      Dimension dimension = getSize();
      dimension.height += jMenuBarHeight;
      setSize(dimension);
       }

      mShown = true;
    }

    // Hides the dialog when the window is closed
    void thisWindowClosing(WindowEvent e)
    {
      // Only hides the window; fStatus and the saved fields are left untouched, so the caller sees
      // the same result as after Cancel.
      setVisible(false);
    }

    /**
     * No values are saved here; every field keeps its constructor value and fStatus stays at 3.
     */
    public void CancelButtonMouseReleased(MouseEvent e)
    {
	   super.CancelButtonMouseReleased(e);
    }

    /**
     * Fields are read in the order rotation, location, frame, fill. fStatus becomes 1 and the base
     * OK handler runs only if every parse below succeeds. A NumberFormatException from rotation or
     * location leaves the dialog open with fStatus unchanged.
     */
    public void OkButtonMouseReleased(MouseEvent e)
    {
        // Parsed only when rotation is allowed; otherwise the stored degrees are reused and
        // DegreesField text is ignored.
        int degrees = fCanRotate ? (new Integer(DegreesField.getText())).intValue() : fRotation;
        // Width and height are raised to at least 2. For example, typing 0 for width gives a width
        // of 2. An empty or non-numeric field throws before any state changes.
        Rectangle bounds = new Rectangle((new Integer(LeftLocation.getText())).intValue(),
				               (new Integer(TopLocation.getText())).intValue(),
					             Math.max((new Integer(WidthLocation.getText())).intValue() , 2),
					             Math.max((new Integer(HeightLocation.getText())).intValue() , 2));

        // With no braces, the else below pairs with the NoFrame test, not with fCanHaveFrame. The
        // whole block is skipped when frames are disallowed.
        if (fCanHaveFrame)
	       if (NoFrame.isSelected())
		        fHasFrame = false;
	       else
		    {
		     fHasFrame = true;

		     if (Frame1.isSelected())
		       fFrameWidth = 1;
		     else if (Frame2.isSelected())
		       fFrameWidth = 2;
		     else if (Frame4.isSelected())
		       fFrameWidth = 4;
		     else if (Frame8.isSelected())
		       fFrameWidth = 8;
		     else
		       try
				     {
				      // If the custom width does not parse, the error is logged and fFrameWidth
				      // keeps its previous value while fHasFrame is still set true.
				      fFrameWidth = (new Integer(FieldCustom.getText())).intValue();
				     }
			       catch(Exception e2)
			        {
			         Debug.debug(e2);
				     }
		    }

	  // Fill is on only when fill is allowed and the Fill button is selected.
	  fHasFill = fCanHaveFill && Fill.isSelected();
	  // Colours come from the swatch backgrounds, which are the only place the chooser handlers
	  // store a picked colour.
	  if (fCanHaveFill)
	    fFillColor = Panel7.getBackground();
	  if (fCanHaveFrame)
	    fFrameColor = Panel6.getBackground();

	  fRotation = degrees;

	  // Updates fLocation in place, so a reference obtained earlier from GetNewLocation sees the
	  // new bounds.
	  fLocation.setBounds(bounds);

	  // Reached only when all parsing above has succeeded; this value tells the caller OK
	  // completed.
	  fStatus = 1;

	  super.OkButtonMouseReleased(e);
    }

    /**
     * Does nothing when frames are disallowed. A cancelled chooser returns null and leaves the
     * swatch as it was. Picking a colour does not change which frame option is selected.
     */
    public void FrameColorMouseReleased(MouseEvent e)
    {
	   if (!fCanHaveFrame)
	     return;
	   Color c = JColorChooser.showDialog(this,"Choose Frame Color", Panel6.getBackground());
	   if (c != null)
	    {
	      Panel6.setBackground(c);
	      Panel6.repaint();
      }
    }

    /**
     * Unlike the frame colour, picking a background colour also selects Fill, so the chosen colour
     * takes effect at OK without a further click.
     */
    public void BackgroundColorMouseReleased(MouseEvent e)
    {
      if (fCanHaveFill)
	     {
	     Color c = JColorChooser.showDialog(this,"Choose Background Color", Panel7.getBackground());
	      if (c != null)
	      {
         Panel7.setBackground(c);
         Fill.setSelected(true);
         Panel7.repaint();
	      }
	    }
    }

    /**
     * This getter and those below return the values saved by the last successful OK, or the
     * constructor's values if OK never completed.
     */
    public boolean HasFrame()
    {
	  return fHasFrame;
    }

    public int GetFrameWidth()
    {
	   return fFrameWidth;
    }

    /**
     * Black when the dialog started without a frame and OK never read Panel6.
     */
    public Color GetFrameColor()
    {
      return fFrameColor;
    }

    public boolean HasFill()
    {
      return fHasFill;
    }

    public Color GetFillColor()
    {
      return fFillColor;
    }

    public boolean CanRotate()
    {
      return fCanRotate;
    }

    /**
     * fRotation holds whole degrees, so the radian value returned is always that of an integer
     * angle.
     */
    public double GetRotation()
    {
      return Utils.Degree2Radian(fRotation);
    }

    /**
     * Returns the dialog's own Rectangle rather than a copy.
     */
    public Rectangle GetNewLocation()
    {
      return fLocation;
    }

    public int GetStatus()
    {
		return fStatus;
    }

    /**
     * Reads the width and height text fields as they stand, not fLocation and without the minimum
     * of 2, and throws NumberFormatException on non-numeric text. For example, slider 10 with
     * width 200 and height 100 gives 10*200/100 = 20. Integer division loses precision across a
     * round trip: frameCorner 15 on a 200-wide location sets the slider to 7, which comes back as
     * 14.
     */
    public int GetCornerDegree()
    {
    	int width = (new Integer(WidthLocation.getText())).intValue();
    	int height = (new Integer(HeightLocation.getText())).intValue();

    	return ((jCornerAngleSlider.getValue()*Math.max(width,height))/100);
    }



    // -------------- Filter functions --------------
    public void FilterChars(JTextField field, int code, char ch)
    {
	   // VK_0 to VK_9 have the same codes as '0' to '9', so top-row and numpad digit keys pass
	   // untouched. For any other key, the last occurrence of its character is removed from the
	   // text.
	   if ((code < '0' || code > '9') && (code < KeyEvent.VK_NUMPAD0 || code > KeyEvent.VK_NUMPAD9))
	    {
	     // The released key's character is wrapped as a one-character string to search the text.
	     char [] chars = { ch };
	     String inStr = field.getText();
	     String outStr = inStr;
	     int pos = field.getCaretPosition();
	     // The last occurrence is removed, not the one at the caret. For example, text "12a" after
	     // typing 'a' becomes "12". A key whose character is not in the text, such as an arrow
	     // key, leaves the text unchanged.
	     int start = inStr.lastIndexOf(new String(chars));

	     if (start >= 0)
		    outStr = inStr.substring(0,start)+inStr.substring(start+1);

	     field.setText(outStr);
	     // setText moves the caret, so the old caret position is restored, clamped to the new
	     // length: caret 3 in "12a" becomes 2 in "12".
	     field.setCaretPosition(Math.min(pos,outStr.length()));
      }
    }

    /**
     * Each location and rotation field routes its key releases through the same filter with its
     * own text field.
     */
    public void TopLocationKeyReleased(KeyEvent e)
    {
      FilterChars(TopLocation, e.getKeyCode(), e.getKeyChar());
    }

    public void LeftLocationKeyReleased(KeyEvent e)
    {
    	FilterChars(LeftLocation, e.getKeyCode(), e.getKeyChar());
    }

    public void WidthLocationKeyReleased(KeyEvent e)
    {
      FilterChars(WidthLocation, e.getKeyCode(), e.getKeyChar());
    }

    public void HeightLocationKeyReleased(KeyEvent e)
    {
      FilterChars(HeightLocation, e.getKeyCode(), e.getKeyChar());
    }

    public void DegreesFieldKeyReleased(KeyEvent e)
    {
   	  FilterChars(DegreesField, e.getKeyCode(), e.getKeyChar());
    }

    /**
     * Draws in the border's own coordinates from the origin, ignoring x and y, so it outlines the
     * whole of jPanel12. The slider value is a percentage of each side: a 190 by 70 panel at value
     * 10 gets arc sizes (189*10)/100 = 18 and (69*10)/100 = 6.
     */
    public void DrawCornerSample(Component c, Graphics g, int x, int y, int width, int height)
    {
    	int v = jCornerAngleSlider.getValue();
    	g.setColor(Color.black);
    	g.drawRoundRect( 0, 0, width - 1, height - 1,
          (((width - 1)*v)/100), ((((height - 1)*v)/100)));
    }

	/**
	 * Registered on the slider but does nothing; value changes are handled through the change
	 * listener instead.
	 */
	public void jCornerAngleSliderPropertyChange(PropertyChangeEvent e) {

	}

	/**
	 * Repainting the panel also repaints its border, which redraws the corner sample at the new
	 * slider value.
	 */
	public void jCornerAngleSliderStateChanged(ChangeEvent e) {
		jPanel12.repaint();
	}

}
