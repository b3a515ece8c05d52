/*
 * A modal-style dialog asks how images should be prepared for remote printing, and on OK turns the
 * two combo-box choices into numbers that callers read back through DoReduceDPI and DoCommpress.
 * The constructor builds every component in initComponents with absolute positions; any exception
 * there goes to Debug.debug rather than to the caller. Cancel and window closing leave both
 * numbers untouched, so they stay at their default of 0 until OK has been pressed at least once.
 */
package Calendar;

import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.awt.Point;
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
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class PrintSettings extends BaseDialog {
  JButton OkButton = new JButton();
  JButton CancelButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JTextPane jTextPane1 = new JTextPane();
  JTextPane jTextPane3 = new JTextPane();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JTextPane jTextPane5 = new JTextPane();
  JComboBox CompresionCombo = new JComboBox();
  JTextPane jTextPane4 = new JTextPane();
  JComboBox ResolutionCombo = new JComboBox();
  JTextPane jTextPane2 = new JTextPane();
  ButtonGroup fCompressGroup = new ButtonGroup();
  ButtonGroup fReduceGroup = new ButtonGroup();

  /**
   * Zip-style level written only by OkButtonMouseReleased: 9, 5 or 1, or 0 if OK was never
   * pressed.
   */
  int fCompression;
  /**
   * Target resolution written only by OkButtonMouseReleased: -1 means leave images as they are,
   * otherwise 300 or 200; 0 if OK was never pressed.
   */
  int fReduceDPI;

  public PrintSettings(JFrame frame) {
    super(frame);
    // A failure while building components is logged and swallowed, so the dialog can still be
    // constructed in a partly built state.
    try {
      initComponents();
    }
    catch (Exception e) {
      Debug.debug(e);
    }
  }

  /**
   * The content pane and both panels use a null layout, so each child must get an explicit size
   * and location or it will not be painted; the coordinates here are the whole layout.
   */
  public void initComponents() throws Exception {
    OkButton.setVisible(true);
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
    OkButton.setText("OK");
    OkButton.setLocation(new Point(100, 330));
    CancelButton.setVisible(true);
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
    CancelButton.setText("Cancel");
    CancelButton.setLocation(new Point(220, 330));
    jPanel1.setSize(new Dimension(400, 80));
    jPanel1.setLocation(new Point(10, 40));
    jPanel1.setVisible(true);
    jPanel1.setLayout(null);
    jTextPane1.setVisible(true);
    jTextPane1.setEditable(false);
    jTextPane1.setSize(new Dimension(380, 60));
    jTextPane1.setFont(new java.awt.Font("SansSerif", 0, 11));
    jTextPane1.setText("The remote printing process will now begin. The process requires that you have an installed  web browser to complete the order form, and an active Internet connection to upload the files to our servers.");
    // A null background makes the pane report its parent's colour, so the read-only text blends in
    // like a label.
    jTextPane1.setBackground( (java.awt.Color) null);
    jTextPane1.setLocation(new Point(10, 10));
    jTextPane3.setVisible(true);
    jTextPane3.setEditable(false);
    jTextPane3.setSize(new Dimension(390, 50));
    jTextPane3.setFont(new java.awt.Font("SansSerif", 0, 11));
    jTextPane3.setText("Upload time depends heavily on the setting below. Please select the best options that best fit your situation ");
    jTextPane3.setBackground( (java.awt.Color) null);
    jTextPane3.setLocation(new Point(20, 130));
    jLabel2.setSize(new Dimension(400, 20));
    jLabel2.setLocation(new Point(10, 10));
    jLabel2.setVisible(true);
    jLabel2.setText("Remote Printing Options");
    jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12));
    jPanel3.setSize(new Dimension(390, 80));
    jPanel3.setLocation(new Point(20, 230));
    jPanel3.setVisible(true);
    jPanel3.setLayout(null);
    jTextPane5.setVisible(true);
    jTextPane5.setEditable(false);
    jTextPane5.setSize(new Dimension(140, 20));
    jTextPane5.setFont(new java.awt.Font("SansSerif", 0, 11));
    jTextPane5.setText("Compression Level");
    jTextPane5.setBackground( (java.awt.Color) null);
    jTextPane5.setLocation(new Point(10, 10));
    CompresionCombo.setSize(new Dimension(190, 20));
    CompresionCombo.setLocation(new Point(170, 10));
    CompresionCombo.setVisible(true);
    CompresionCombo.setFont(new java.awt.Font("SansSerif", 0, 11));
    jTextPane4.setVisible(true);
    jTextPane4.setEditable(false);
    jTextPane4.setSize(new Dimension(130, 20));
    jTextPane4.setFont(new java.awt.Font("SansSerif", 0, 11));
    jTextPane4.setText("Image Resolution");
    jTextPane4.setBackground( (java.awt.Color) null);
    jTextPane4.setLocation(new Point(10, 40));
    ResolutionCombo.setSize(new Dimension(190, 20));
    ResolutionCombo.setLocation(new Point(170, 40));
    ResolutionCombo.setVisible(true);
    ResolutionCombo.setFont(new java.awt.Font("SansSerif", 0, 11));
    jTextPane2.setVisible(true);
    jTextPane2.setEditable(false);
    jTextPane2.setSize(new Dimension(140, 20));
    jTextPane2.setFont(new java.awt.Font("SansSerif", 0, 11));
    jTextPane2.setText("Image Options");
    jTextPane2.setBackground( (java.awt.Color) null);
    jTextPane2.setLocation(new Point(20, 200));
    this.setLocation(new Point(0, 0));
    // Without a layout manager the setSize and setLocation calls above are what place each
    // component.
    this.getContentPane().setLayout(null);
    this.setTitle("Calendar.PrintSettings");
    jPanel1.add(jTextPane1);
    jPanel3.add(jTextPane5);
    jPanel3.add(CompresionCombo);
    jPanel3.add(jTextPane4);
    jPanel3.add(ResolutionCombo);
    this.getContentPane().add(OkButton);
    this.getContentPane().add(CancelButton);
    this.getContentPane().add(jPanel1);
    this.getContentPane().add(jTextPane3);
    this.getContentPane().add(jLabel2);
    this.getContentPane().add(jPanel3);
    this.getContentPane().add(jTextPane2);
    this.setSize(new Dimension(427, 399));
    // The buttons react on mouse release, which routes into the overridden handlers below.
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
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    ResolutionCombo.addItem("Best - Do not change");
    ResolutionCombo.addItem("Better - Minimal change (300 dpi)");
    ResolutionCombo.addItem("Good - Aggressive change (200 dpi)");
    // The default resolution choice is index 0, which OK maps to -1 (no change).
    ResolutionCombo.setSelectedIndex(0);
    CompresionCombo.addItem("Best - Minimal compression");
    CompresionCombo.addItem("Better - Medium Compression");
    CompresionCombo.addItem("Good - Aggressive Compression");
    // The default compression choice is index 1, which OK maps to level 5.
    CompresionCombo.setSelectedIndex(1);
    OkButton.setBorder(BorderFactory.createBevelBorder(0));
    CancelButton.setBorder(BorderFactory.createBevelBorder(0));
    SetDialogInfo("Remote Printing Setting", true);
  }

  /**
   * Guards addNotify so the menu-bar height is added only once, even if the native peer is created
   * again.
   */
  private boolean mShown = false;

  public void addNotify() {
    super.addNotify();
    if (mShown) {
      return;
    }
    // When a menu bar is present, the window grows by its preferred height so the fixed-position
    // content below it keeps its full 399-pixel design height.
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
   * Closing through the window frame only hides the dialog; fStatus and the two settings are not
   * changed.
   */
  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
  }

  /**
   * The combo index is mapped to values: compression index 0 gives 9, 1 gives 5, any other index
   * gives 1; resolution index 0 gives -1, 1 gives 300, any other index gives 200. With the
   * defaults untouched, the result is compression 5 and DPI -1. fStatus is set before the base
   * handler runs, so it already holds 1 when that handler executes.
   */
  public void OkButtonMouseReleased(MouseEvent e) {
    int index = CompresionCombo.getSelectedIndex();
    fCompression = index == 0 ? 9 : index == 1 ? 5 : 1;
    index = ResolutionCombo.getSelectedIndex();
    fReduceDPI = index == 0 ? -1 : index == 1 ? 300 : 200;
    fStatus = 1;
    super.OkButtonMouseReleased(e);
  }

  public void CancelButtonMouseReleased(MouseEvent e) {
    super.CancelButtonMouseReleased(e);
  }

  /**
   * Returns -1, 300 or 200 after OK, or 0 before it.
   */
  public int DoReduceDPI() {
    return fReduceDPI;
  }

  /**
   * Returns 9, 5 or 1 after OK, or 0 before it.
   */
  public int DoCommpress() {
    return fCompression;
  }

}
