/*
 * Builds and shows a modal-style confirmation window shown before a calendar file is uploaded,
 * with a time estimate, a button to open the file for preview and a button to fetch a PDF reader.
 * The constructor lays out all widgets with absolute positions and wires the buttons'
 * mouse-release events to handler methods. Continue and Cancel pass straight to the base dialog.
 * The file passed in is kept in a field so the View handler can open it later.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.porting.Porting;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class UploadDialog extends BaseDialog {
    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    JPanel jPanel3 = new JPanel();
    JButton GetAcrobatButton = new JButton();
    JTextArea jTextArea1 = new JTextArea();
    JPanel jPanel1 = new JPanel();
    JButton ViewButton = new JButton();
    JTextArea jTextArea3 = new JTextArea();
    JTextArea jTextArea2 = new JTextArea();
    JPanel jPanel2 = new JPanel();
    JTextArea UploadText = new JTextArea();
    /**
     * Set at the end of initComponents; the View button opens this file, so it is only meaningful
     * once construction has finished.
     */
    File fFileName = null;

    public UploadDialog(JFrame frame, File fileName, long fileSize) {
        super(frame);
        try {
            // Exceptions from building the widgets are logged and swallowed, so a caller still
            // gets a dialog object that may be only partly laid out.
            initComponents(fileName, fileSize);
        } catch (Exception e) {
            Debug.debug(e);
        }
    }

    public void initComponents(File fileName, long fileSize) throws java.lang.Exception {
        CancelButton.setVisible(true);
        CancelButton.setSize(new Dimension(90, 23));
        // Font style 0 is Font.PLAIN, and 11 is the point size; jTextArea2 below uses style 1,
        // which is Font.BOLD.
        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setText("Cancel");
        CancelButton.setLocation(new Point(240, 420));
        OkButton.setVisible(true);
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setFont(new Font("SansSerif", 0, 11));
        OkButton.setText("Continue");
        OkButton.setLocation(new Point(120, 420));
        jPanel3.setSize(new Dimension(440, 50));
        jPanel3.setLocation(new Point(10, 350));
        jPanel3.setVisible(true);
        // With a null layout nothing is sized automatically, so every child added here needs its
        // own setSize and setLocation or it stays zero-sized and invisible.
        jPanel3.setLayout(null);
        GetAcrobatButton.setVisible(true);
        GetAcrobatButton.setSize(new Dimension(130, 23));
        GetAcrobatButton.setFont(new Font("SansSerif", 0, 11));
        GetAcrobatButton.setText("Get Acrobat");
        GetAcrobatButton.setLocation(new Point(300, 10));
        jTextArea1.setLineWrap(true);
        jTextArea1.setVisible(true);
        jTextArea1.setEditable(false);
        jTextArea1.setSize(new Dimension(280, 30));
        jTextArea1.setFont(new Font("SansSerif", 0, 11));
        jTextArea1.setText("To review the calendar before uploading, click View. \n" + " (You will need Adobe Acrobat Reade to view the file.)");
        // A null background makes the text area take its parent's colour, so the read-only text
        // blends into the panel.
        jTextArea1.setBackground(null);
        jTextArea1.setLocation(new Point(10, 10));
        jPanel1.setSize(new Dimension(440, 180));
        jPanel1.setLocation(new Point(10, 150));
        jPanel1.setVisible(true);
        jPanel1.setLayout(null);
        ViewButton.setVisible(true);
        ViewButton.setSize(new Dimension(130, 23));
        ViewButton.setFont(new Font("SansSerif", 0, 11));
        ViewButton.setText("View");
        ViewButton.setLocation(new Point(300, 130));
        jTextArea3.setLineWrap(true);
        jTextArea3.setVisible(true);
        jTextArea3.setEditable(false);
        jTextArea3.setSize(new Dimension(280, 30));
        jTextArea3.setFont(new Font("SansSerif", 0, 11));
        jTextArea3.setText("To get Acrobat Reader, click on the \"Get Acrobat\" button");
        jTextArea3.setBackground(null);
        jTextArea3.setLocation(new Point(10, 130));
        jTextArea2.setLineWrap(true);
        jTextArea2.setVisible(true);
        jTextArea2.setEditable(false);
        jTextArea2.setSize(new Dimension(410, 110));
        jTextArea2.setFont(new Font("SansSerif", 1, 11));
        jTextArea2.setBackground(null);
        jTextArea2.setLocation(new Point(10, 10));
        jPanel2.setSize(new Dimension(440, 120));
        jPanel2.setLocation(new Point(10, 10));
        jPanel2.setVisible(true);
        jPanel2.setLayout(null);
        UploadText.setLineWrap(true);
        UploadText.setVisible(true);
        UploadText.setEditable(false);
        UploadText.setSize(new Dimension(410, 100));
        UploadText.setFont(new Font("SansSerif", 0, 11));
        // Placeholder text only; it is replaced with the upload estimate further down.
        UploadText.setText("jTextArea1");
        UploadText.setBackground(null);
        UploadText.setLocation(new Point(10, 10));
        setLocation(new Point(0, 0));
        // The content pane also uses absolute positioning, which is why the dialog size is fixed
        // by hand below.
        getContentPane().setLayout(null);
        setTitle("Calendar.UploadDialog");
        jPanel3.add(GetAcrobatButton);
        jPanel3.add(jTextArea1);
        jPanel1.add(ViewButton);
        jPanel1.add(jTextArea3);
        jPanel1.add(jTextArea2);
        jPanel2.add(UploadText);
        getContentPane().add(CancelButton);
        getContentPane().add(OkButton);
        getContentPane().add(jPanel3);
        getContentPane().add(jPanel1);
        getContentPane().add(jPanel2);
        setSize(new Dimension(475, 487));
        // Only mouse releases are handled, so these handlers run for clicks but not for keyboard
        // activation of the buttons.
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
        GetAcrobatButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                GetAcrobatButtonMouseReleased(e);
            }
        });
        ViewButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                ViewButtonMouseReleased(e);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        GetAcrobatButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        ViewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        CancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // These setText calls run after the earlier ones and overwrite the texts set during
        // layout, so the strings here are the ones actually shown.
        jTextArea1.setText("To get Acrobat Reader, click on the Get Acrobat button");
        jTextArea2.setText("Printer drivers, fonts and other settings on your system\n" + "may, in some cases, cause the printed output to look different\n" + "on print than on screen. To ensure the quality of the\n" + "printed calendar, please view your calendar at this point.");
        jTextArea3.setText("To review the calendar before uploading, click View. \n" + "(You will need Adobe Acrobat Reade to view the file.)");
        // The estimate multiplies the byte size by 10, then divides by 56000 and by 60 with
        // integer division. For example, 1,680,000 bytes gives 16,800,000, then 300, then 5
        // minutes. Any file under 336,000 bytes shows 0, and the long math avoids int overflow
        // before the cast.
        UploadText.setText("We are now ready to start the process of sending your complete work to be\n" + "printed at Acme Print professional print center.\n" + "Upload time may vary based on the Internet connection type, network load\n" + "and calendar size.\n" + "The current calendar upload time is estimated to take approximately\n" + Utils.Num2String((int) (fileSize * 10L / 56000L / 60L)) + " minutes on a 56.6 modem.");
        fFileName = fileName;
        // Called last, after all components and the file are in place.
        SetDialogInfo("Job Upload", true);
    }

    /**
     * Guards addNotify so the menu-bar height is added only once, even if the peer is created
     * again after a removeNotify.
     */
    private boolean mShown = false;

    /**
     * This adjusts the size of the dialog to compensate for an added menu bar.
     */
    public void addNotify() {
        super.addNotify();
        if (mShown) return;
        // If a menu bar is set, its preferred height is added to the window height. For example,
        // 487 plus a 20-pixel bar gives 507, so the fixed layout is not covered by the menu.
        JMenuBar jmenubar = getJMenuBar();
        if (jmenubar != null) {
            int menuHeight = jmenubar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += menuHeight;
            setSize(dimension);
        }
        mShown = true;
    }

    void thisWindowClosing(WindowEvent e) {
        // Closing the window only hides it and does not go through the Cancel handler, so any
        // cancel handling in the base dialog is skipped on close.
        this.setVisible(false);
    }

    public void ViewButtonMouseReleased(MouseEvent e) {
        // Hands the stored file to the platform's default viewer through the porting layer.
        Porting.getPorting().OpenInDefaultApplication(fFileName);
    }

    public void GetAcrobatButtonMouseReleased(MouseEvent e) {
        // Opens the configured reader download location in the system browser via the porting
        // layer.
        Porting.getPorting().openURL(Environment.fAcrobatPath);
    }

    public void OkButtonMouseReleased(MouseEvent e) {
        // No local behaviour; the result of Continue is decided entirely by the base dialog.
        super.OkButtonMouseReleased(e);
    }

    public void CancelButtonMouseReleased(MouseEvent e) {
        // Likewise delegates Cancel to the base dialog unchanged.
        super.CancelButtonMouseReleased(e);
    }
}
