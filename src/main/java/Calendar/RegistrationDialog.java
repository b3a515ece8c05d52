/*
 * Shows a fixed-layout notice describing the licence flavour passed in, and lets the user either
 * continue or go through purchase and key activation. The constructor builds the whole window
 * through initComponents, which sets the text and button labels once near its start and again near
 * its end; the later values are the ones shown. The purchase button opens a three-way option
 * dialog that may open the registration page in a browser; ActivateSoftware then asks for a key
 * and ValidateKey hands it to Registration.Register. A valid key, or the continue button, closes
 * the window through thisWindowClosing, which hides and then disposes it.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.Registration;
import com.bridevik.calendar.util.Environment;
import com.bridevik.utils.porting.Porting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.BorderUIResource;

public class RegistrationDialog extends BaseDialog {
  JButton OkButton = new JButton();
  JButton CancelButton = new JButton();
  JPanel jPanel1 = new JPanel();
  JTextPane jTextPane1 = new JTextPane();

  /**
   * Any exception thrown while building the components is only logged, so the dialog can still be
   * created with whatever was set up before the failure.
   */
  public RegistrationDialog(JFrame frame, int currentRegStatus, int currentKeyFlavour) {
    super(frame);
    try {
      initComponents(currentRegStatus, currentKeyFlavour);
    } catch (Exception e) {
      Debug.debug (e);
    }

  }
  /**
   * Every component is placed by absolute location and size, because the content pane and jPanel1
   * use a null layout. Moving a control means changing its Point and Dimension by hand.
   */
  public void initComponents(int currentRegStatus, int currentKeyFlavour) throws Exception {
    OkButton.setFont(new Font("SansSerif", 0, 11));
    OkButton.setLocation(new Point(10, 314));
    OkButton.setSize(new Dimension(210, 23));
    OkButton.setText("Print with Digi-Labs / Continue Evaluation");
    OkButton.setVisible(true);
    CancelButton.setFont(new Font("SansSerif", 0, 11));
    CancelButton.setLocation(new Point(230, 314));
    CancelButton.setSize(new Dimension(210, 23));
    CancelButton.setText("Purchase Software");
    CancelButton.setVisible(true);
    // This etched border is replaced further down by BorderFactory.createEtchedBorder(), so the
    // later call decides the look.
    jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
    jPanel1.setLayout(null);
    jPanel1.setLocation(new Point(10, 10));
    jPanel1.setSize(new Dimension(430, 290));
    jPanel1.setVisible(true);
    // A null background lets the text pane take its background from its parent panel rather than
    // paint its own.
    jTextPane1.setBackground(null);
    jTextPane1.setEditable(false);
    jTextPane1.setFont(new Font("SansSerif", 0, 11));
    jTextPane1.setLocation(new Point(10, 10));
    jTextPane1.setSize(new Dimension(410, 270));
    // Placeholder text that is overwritten by the full message built below.
    jTextPane1.setText("This calendar format requires double-side page printing. Please select the printing option that fits your needs:");
    jTextPane1.setVisible(true);
    getContentPane().setLayout(null);
    setLocation(new Point(0, 0));
    setTitle("Calendar.RegistrationDialog");
    jPanel1.add(jTextPane1, null);
    getContentPane().add(OkButton, null);
    getContentPane().add(CancelButton, null);
    getContentPane().add(jPanel1, null);
    setSize(new Dimension(460, 378));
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
    OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    CancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

    // The default name and description apply when currentKeyFlavour is none of 1 to 4. Each of the
    // values 4, 3, 2 and 1 replaces both strings; for example, flavour 3 selects the home bundle
    // text.
    String versionName = "\"Print with Digi-Labs\"";
    String versionDesc = "This version can be used with no charge to create calendars and cards and\n send them online to print at the Digi-Labs printing facilities.";
    if (currentKeyFlavour == 4) {
      versionName = "My Photo Calendar & Cards Bundle - Pro Version";
      versionDesc = "This version can be used to print calendars and cards and\n" +
                    "create PDF files for commercial use.";
    }
    else if (currentKeyFlavour == 3) {
      versionName = "My Photo Calendar & Cards Bundle - Home Version";
      versionDesc = "This version can be used to print calendars and cards on\n" +
                    "your home printer for your personal use.";
    } else if (currentKeyFlavour == 2) {
      versionName = "My Photo Cards - Home Version";
      versionDesc = "This version can be used to print cards on\n" +
                    "your home printer for your personal use.";
    } else if (currentKeyFlavour == 1) {
      versionName = "My Photo Calendars - Home Version";
      versionDesc = "This version can be used to print calendars on\n" +
                    "your home printer for your personal use.";
    }


    // Builds the full notice: the chosen name and description, each followed by a blank line, and
    // then fixed licensing text that is the same for every flavour.
    String msg =

            versionName + "\n\n" + versionDesc + "\n\n" +
      "If you wish to use the software for any other use than originally licensed for,\n" +
      "such as home or commercial printing or PDF & JPEG file creation you will need \n" +
      "to purchase the appropriate license to use the software. Commercial or\n" +
      "non-commercial license are available. Please check the license details\n" +
      "before purchasing.\n\n" +
      "The software you are using is fully functional and includes all the features of the\n" +
      "full version. The only difference is that its local printing functionality and file\n" +
      "creation had been disabled. (except for sample pages)\n\n" +

      "If you wish to enable the non-licensed features, you will have to obtain \n" +
      "a software registration key by purchasing a license to the software.\n\n" +
      "Please select from the option below if you would like to \"Print at Digi-Labs\"\n" +
      "or \"Purchase / Activate Software\"";

    jTextPane1.setText(msg);

    // These labels replace the ones set at the top of the method.
    OkButton.setText("Continue with \"Print at Digi-Labs\" version");
    CancelButton.setText("Purchase / Activate Software");
    SetDialogInfo("Registration Dialog", true);
  }


  /**
   * Keeps addNotify from adding the menu bar height more than once.
   */
  private boolean mShown = false;

  /**
   * addNotify can run again when the native window is recreated. Without the flag, each run would
   * make the window taller by another menu bar height. For example, 378 plus a 20-pixel bar gives
   * 398 on the first call and would give 418 on a second.
   */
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
   * Used both as the window-closing handler and as the common exit after continue or a successful
   * activation. The event argument is ignored, so callers pass null.
   */
  void thisWindowClosing(WindowEvent e) {
    setVisible(false);
    dispose();
  }

  public void jTextField1ActionPerformed(ActionEvent e) {
  }

  /**
   * Continuing with the evaluation version only closes the dialog and changes nothing else.
   */
  public void OkButtonMouseReleased(MouseEvent e) {
    thisWindowClosing(null);
  }

  /**
   * The option labels map by position onto the YES_NO_CANCEL return codes: "Activate Software"
   * gives YES_OPTION, "Get Key Online" gives NO_OPTION and "Cancel" gives CANCEL_OPTION.
   */
  public void CancelButtonMouseReleased(MouseEvent e) {
    String[] options = { "Activate Software", "Get Key Online", "Cancel"};
    String msg =
      "The software will launch a web browser and will let you\n" +
      "purchase the key online on our secured web site. After \n" +
      "completing the purchase, you will receive a \"key\" online\n" +
      "and by email.\n\n" +
      "Make sure to copy the key and paste it in the next screen to\n" +
      "activate your copy of the software with the key you have\n" +
      "just purchased.\n\n" +
      "If you already have a key, click on the \"Activate Software\" button.\n" +
      "If you want to go online and purchase a key, click on the\n" +
      "\"Get Key Online\" button.\n\n";

    int result = JOptionPane.showOptionDialog(this,
                                              msg,
                                              "Purchase Software",
                                              JOptionPane.YES_NO_CANCEL_OPTION,
                                              JOptionPane.PLAIN_MESSAGE,
                                              null,
                                              options,
                                              options[0]);

    // Cancel, or closing the option dialog (CLOSED_OPTION), matches neither branch, so the
    // registration dialog stays open.
    if (result == JOptionPane.YES_OPTION) {
      ActivateSoftware();
    } else if (result == JOptionPane.NO_OPTION) {
      // Opens the key-purchase address in a browser and then goes straight to the key prompt, so
      // the user can paste the key once they receive it.
      Porting.getPorting().openURL(Environment.fRegCodePath);
      ActivateSoftware();
    }
  }

  /**
   * Repeats the prompt until a key validates or the user cancels. Each failed attempt calls this
   * method again, so repeated failures nest one call per try.
   */
  private void ActivateSoftware() {
    String msg =
      "Please Copy & Paste the software registration\n" +
      "key you have received online or by email into\n" +
      "the area below, and click the \"Activate Software\"\n" +
      "button to activate the software.\n\n";

    String result = JOptionPane.showInputDialog(this,
                                                msg,
                                                "Activate Software",
                                                JOptionPane.PLAIN_MESSAGE);

    // showInputDialog returns null when the user cancels or closes the prompt. In that case the
    // method ends and the registration dialog stays open.
    if (result != null) {
      if (!ValidateKey(result)) {
        ActivateSoftware();
      } else {
        // Only a successful registration closes the dialog from here.
        thisWindowClosing(null);
      }
    }

  }

  /**
   * Returns true only when the trimmed key is non-empty and Registration.Register accepts it. The
   * user sees a success or failure message either way before the result is returned.
   */
  public boolean ValidateKey(String regKey) {
    // Trimming removes whitespace picked up during copy and paste. A key made only of spaces
    // becomes empty here.
    regKey = regKey.trim();

    // Short-circuit evaluation means an empty key is rejected without calling
    // Registration.Register.
    boolean result =
      regKey.length() > 0 &&
      Registration.Register(regKey);

    if (result)
      JOptionPane.showMessageDialog(this,
                                    "Registration successful\n\n"+
                                    "Thank you for choosing My Photo Calendars & Cards.\n\n");
    else
      JOptionPane.showMessageDialog(this,
                                    "Registration failed.\n\n" +
                                    "The key \"" + regKey + "\" is not a valid registration key\n\n" +
                                    "Please verify your registration key and try again\n\n");
    return result;
  }

}
