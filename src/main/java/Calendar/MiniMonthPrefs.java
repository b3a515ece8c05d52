/*
 * Builds a settings dialog for a month thumbnail template and seeds its controls from the
 * TempMiniMonth passed in. The user picks font, text color, holiday-color use, month, header
 * options, header alignment and whether the change is global or local. The constructor does all
 * setup through initComponents. OK, Cancel and closing the window all hand off to the inherited
 * dialog handlers. Callers read the choices through the Get and Is accessors. These query the live
 * controls each time, except the color, which is kept in a field that the color button updates.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateCommands;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.BorderUIResource;

public class MiniMonthPrefs extends BaseDialog
{
    JButton CancelButton = new JButton();
    JButton OkButton = new JButton();
    JPanel jPanel2 = new JPanel();
    JComboBox DefaultFontComboBox = new JComboBox();
    JComboBox DefaultSizeComboBox = new JComboBox();
    JComboBox DefultStyleComboBox = new JComboBox();
    JButton DefaultTextColorButton = new JButton();
    JCheckBox UseHolidayColorCheckBox = new JCheckBox();
    JPanel jPanel4 = new JPanel();
    JComboBox DateFontComboBox = new JComboBox();
    JLabel jLabel2 = new JLabel();
    JCheckBox ShowMonthNameCheckBox = new JCheckBox();
    JCheckBox ShowDayNamesCheckBox = new JCheckBox();
    JRadioButton AlignLeft = new JRadioButton();
    JRadioButton AlignCenter = new JRadioButton();
    JRadioButton AlignRight = new JRadioButton();
    JCheckBox BoldHeaderNameCheckBox = new JCheckBox();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel1 = new JPanel();
    JRadioButton GlobalChangeCheckBox = new JRadioButton();
    JRadioButton LocalChangeCheckBox = new JRadioButton();
    JLabel jLabel1 = new JLabel();
    /**
     * Template whose settings seed the controls; it must be non-null, because initComponents
     * dereferences it right after wiring the listeners.
     */
    TempMiniMonth fTemplateObject;
    Font fTheFont;
    /**
     * Chosen text color; starts as the template color, and only the color button handler replaces
     * it, since no control holds it.
     */
    Color fTheColor;
    /**
     * Keeps the three alignment radio buttons to one selection; initComponents replaces this
     * instance with whatever BuildJustificationSet returns.
     */
    ButtonGroup fJustGroup = new ButtonGroup();
    /**
     * Holds the global and local change radio buttons so the two choices exclude each other.
     */
    ButtonGroup fChangeType = new ButtonGroup();
    /**
     * Justification read from the template in initComponents, which overwrites the initializer
     * value 2; UpdateUI keeps passing this setup value rather than the current selection.
     */
    int fJust = 2;

    /**
     * Any exception from setup, including one from a null template, is logged through Debug and
     * swallowed, so a failed build still returns a dialog whose controls may be only partly
     * configured.
     */
    public MiniMonthPrefs(JFrame Parent, TempMiniMonth TheTemplateObject, TemplateCommands TheTemplate)
    {
        super(Parent);

        try
        {
            initComponents(TheTemplateObject, TheTemplate);
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
    }

    /**
     * Order matters: widgets are placed and added first, button and window listeners are attached,
     * then values come from the template, and the alignment change listeners come last so that
     * seeding the alignment does not trigger UpdateUI.
     */
    public void initComponents(TempMiniMonth TheTemplateObject, TemplateCommands TheTemplate) throws Exception
    {
        Image img[] = new Image[3];

        // Toolkit.getImage resolves these relative paths against the process working directory and
        // returns an Image even when the file is absent, so a missing icon does not throw here.
        img[0] = getToolkit().getImage("resource/AlignLeft.gif");
        img[1] = getToolkit().getImage("resource/AlignCenter.gif");
        img[2] = getToolkit().getImage("resource/AlignRight.gif");

        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(230, 230));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);

        OkButton.setFont(new Font("SansSerif", 0, 11));
        OkButton.setLocation(new Point(100, 230));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK");
        OkButton.setVisible(true);

        // Every container uses a null layout, so each child needs an explicit location and size
        // relative to its parent; e.g. DefaultFontComboBox at (20, 10) inside jPanel2 at (10, 20)
        // sits at (30, 30) in the content pane.
        jPanel2.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        jPanel2.setLayout(null);
        jPanel2.setLocation(new Point(10, 20));
        jPanel2.setSize(new Dimension(180, 190));
        jPanel2.setVisible(true);

        DefaultFontComboBox.setFont(new Font("SansSerif", 0, 11));
        DefaultFontComboBox.setLocation(new Point(20, 10));
        DefaultFontComboBox.setSize(new Dimension(140, 20));
        DefaultFontComboBox.setVisible(true);

        DefaultSizeComboBox.setFont(new Font("SansSerif", 0, 11));
        DefaultSizeComboBox.setLocation(new Point(20, 50));
        DefaultSizeComboBox.setSize(new Dimension(140, 20));
        DefaultSizeComboBox.setVisible(true);

        DefultStyleComboBox.setFont(new Font("SansSerif", 0, 11));
        DefultStyleComboBox.setLocation(new Point(20, 90));
        DefultStyleComboBox.setSize(new Dimension(140, 20));
        DefultStyleComboBox.setVisible(true);

        DefaultTextColorButton.setFont(new Font("SansSerif", 0, 11));
        DefaultTextColorButton.setLocation(new Point(20, 130));
        DefaultTextColorButton.setSize(new Dimension(140, 20));
        DefaultTextColorButton.setText("Color");
        DefaultTextColorButton.setVisible(true);

        UseHolidayColorCheckBox.setFont(new Font("SansSerif", 0, 11));
        UseHolidayColorCheckBox.setLocation(new Point(20, 160));
        UseHolidayColorCheckBox.setSize(new Dimension(150, 20));
        UseHolidayColorCheckBox.setText("Use Default Holiday Color");
        UseHolidayColorCheckBox.setVisible(true);

        jPanel4.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        jPanel4.setLayout(null);
        jPanel4.setLocation(new Point(200, 20));
        jPanel4.setSize(new Dimension(220, 120));
        jPanel4.setVisible(true);

        DateFontComboBox.setFont(new Font("SansSerif", 0, 11));
        DateFontComboBox.setLocation(new Point(50, 10));
        DateFontComboBox.setSize(new Dimension(160, 20));
        DateFontComboBox.setVisible(true);

        jLabel2.setFont(new Font("SansSerif", 0, 11));
        jLabel2.setLocation(new Point(10, 10));
        jLabel2.setSize(new Dimension(40, 20));
        jLabel2.setText("Month:");
        jLabel2.setVisible(true);

        ShowMonthNameCheckBox.setFont(new Font("SansSerif", 0, 11));
        ShowMonthNameCheckBox.setLocation(new Point(10, 50));
        ShowMonthNameCheckBox.setSize(new Dimension(120, 20));
        ShowMonthNameCheckBox.setText("Show Month Name");
        ShowMonthNameCheckBox.setVisible(true);

        ShowDayNamesCheckBox.setFont(new Font("SansSerif", 0, 11));
        ShowDayNamesCheckBox.setLocation(new Point(10, 90));
        ShowDayNamesCheckBox.setSize(new Dimension(110, 20));
        ShowDayNamesCheckBox.setText("Show Day Name");
        ShowDayNamesCheckBox.setVisible(true);

        AlignLeft.setBorderPainted(true);
        AlignLeft.setIcon(new ImageIcon(img[0]));
        AlignLeft.setLocation(new Point(130, 50));
        AlignLeft.setSize(new Dimension(24, 24));
        AlignLeft.setText("jRadioButton1");
        AlignLeft.setVisible(true);

        AlignCenter.setBorderPainted(true);
        AlignCenter.setIcon(new ImageIcon(img[1]));
        AlignCenter.setLocation(new Point(160, 50));
        AlignCenter.setSize(new Dimension(24, 24));
        AlignCenter.setText("jRadioButton1");
        AlignCenter.setVisible(true);

        AlignRight.setBorderPainted(true);
        AlignRight.setIcon(new ImageIcon(img[2]));
        AlignRight.setLocation(new Point(190, 50));
        AlignRight.setSize(new Dimension(24, 24));
        AlignRight.setText("jRadioButton1");
        AlignRight.setVisible(true);

        BoldHeaderNameCheckBox.setFont(new Font("SansSerif", 0, 11));
        BoldHeaderNameCheckBox.setLocation(new Point(130, 90));
        BoldHeaderNameCheckBox.setSize(new Dimension(60, 20));
        BoldHeaderNameCheckBox.setText("Bold");
        BoldHeaderNameCheckBox.setVisible(true);

        jLabel7.setFont(new Font("SansSerif", 0, 11));
        jLabel7.setLocation(new Point(200, 0));
        jLabel7.setSize(new Dimension(130, 20));
        jLabel7.setText("Month Preference");
        jLabel7.setVisible(true);

        jLabel3.setFont(new Font("SansSerif", 0, 11));
        jLabel3.setLocation(new Point(200, 150));
        jLabel3.setSize(new Dimension(130, 20));
        jLabel3.setText("Apply Change:");
        jLabel3.setVisible(true);

        jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        jPanel1.setLayout(null);
        jPanel1.setLocation(new Point(200, 170));
        jPanel1.setSize(new Dimension(220, 40));
        jPanel1.setVisible(true);

        GlobalChangeCheckBox.setFont(new Font("SansSerif", 0, 11));
        GlobalChangeCheckBox.setLocation(new Point(10, 10));
        GlobalChangeCheckBox.setSize(new Dimension(100, 20));
        GlobalChangeCheckBox.setText("Global Change");
        GlobalChangeCheckBox.setVisible(true);

        LocalChangeCheckBox.setFont(new Font("SansSerif", 0, 11));
        LocalChangeCheckBox.setLocation(new Point(110, 10));
        LocalChangeCheckBox.setSize(new Dimension(100, 20));
        LocalChangeCheckBox.setText("Local Change");
        LocalChangeCheckBox.setVisible(true);

        jLabel1.setFont(new Font("SansSerif", 0, 11));
        jLabel1.setLocation(new Point(10, 0));
        jLabel1.setSize(new Dimension(130, 20));
        jLabel1.setText("Text Format");
        jLabel1.setVisible(true);

        // With no layout manager nothing is sized automatically, which is why the dialog size is
        // set by hand to 439 by 293 after the children are added.
        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.MiniMonthPrefs");

        jPanel2.add(DefaultFontComboBox, null);
        jPanel2.add(DefaultSizeComboBox, null);
        jPanel2.add(DefultStyleComboBox, null);
        jPanel2.add(DefaultTextColorButton, null);
        jPanel2.add(UseHolidayColorCheckBox, null);
        jPanel4.add(DateFontComboBox, null);
        jPanel4.add(jLabel2, null);
        jPanel4.add(ShowMonthNameCheckBox, null);
        jPanel4.add(ShowDayNamesCheckBox, null);
        jPanel4.add(AlignLeft, null);
        jPanel4.add(AlignCenter, null);
        jPanel4.add(AlignRight, null);
        jPanel4.add(BoldHeaderNameCheckBox, null);
        jPanel1.add(GlobalChangeCheckBox, null);
        jPanel1.add(LocalChangeCheckBox, null);
        getContentPane().add(CancelButton, null);
        getContentPane().add(OkButton, null);
        getContentPane().add(jPanel2, null);
        getContentPane().add(jPanel4, null);
        getContentPane().add(jLabel7, null);
        getContentPane().add(jLabel3, null);
        getContentPane().add(jPanel1, null);
        getContentPane().add(jLabel1, null);

        setSize(new Dimension(439, 293));

        CancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    CancelButtonActionPerformed(e);
                }
            });
        OkButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    OkButtonActionPerformed(e);
                }
            });
        DefaultTextColorButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    DefaultTextColorButtonActionPerformed(e);
                }
            });
        // Closing the window from its frame control takes the same path as pressing Cancel.
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e)
                {
                    thisWindowClosing(e);
                }
            });
        // Seeding starts here; a null template throws a NullPointerException on the next line,
        // which the constructor catches, leaving every control after this point unseeded.
        fTemplateObject = TheTemplateObject;
        fTheFont = fTemplateObject.GetFont();
        fTheColor = fTemplateObject.GetColor();
        fJust = fTemplateObject.GetameJust();
        // The returned group replaces fJustGroup, and that returned group is the one GetJust and
        // UpdateUI query later.
        fJustGroup = BuildJustificationSet(fJustGroup, AlignLeft, AlignCenter, AlignRight,
                fJust);
        // All three menus are seeded from the same template font, and GetFont later rebuilds a
        // Font from their three selections.
        BuildFontMenu(DefaultFontComboBox, fTemplateObject.GetFont());
        BuildStyleMenu(DefultStyleComboBox, fTemplateObject.GetFont());
        BuildSizeMenu(DefaultSizeComboBox, fTemplateObject.GetFont());
        fTheColor = fTemplateObject.GetColor();
        UseHolidayColorCheckBox.setSelected(fTemplateObject.UseHolidayColors());
        // The buttons join the group before being selected, so the group enforces a single choice;
        // local change is the default each time the dialog is built.
        fChangeType.add(GlobalChangeCheckBox);
        fChangeType.add(LocalChangeCheckBox);
        GlobalChangeCheckBox.setSelected(false);
        LocalChangeCheckBox.setSelected(true);
        ShowMonthNameCheckBox.setSelected(fTemplateObject.ShowMonthName());
        ShowDayNamesCheckBox.setSelected(fTemplateObject.ShowDaysHeader());
        BoldHeaderNameCheckBox.setSelected(fTemplateObject.BoldDaysHeader());
        // The month menu is seeded with the template month; GetMonth later returns the selected
        // index, not a value read back from the template.
        BuildMontjMenu(DateFontComboBox, fTemplateObject.GetMonth());
        // A button ChangeListener fires on any model change such as rollover, press or arm, not
        // only on selection, so UpdateUI can run several times per click.
        AlignRight.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e)
                {
                    UpdateUI();
                }
            });
        AlignLeft.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e)
                {
                    UpdateUI();
                }
            });
        AlignCenter.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e)
                {
                    UpdateUI();
                }
            });
        SetDialogInfo("Month Thumbnail Settings", true);
    }

    /**
     * Guards addNotify so the menu bar adjustment is applied once, even if the dialog gets a new
     * native peer after removeNotify.
     */
    private boolean mShown = false;

    // On first display, grow the dialog and shift its components down to make room for a menu bar
    public void addNotify()
    {
        super.addNotify();

        if (mShown)
        {
            return;
        }

        JMenuBar jMenuBar = getJMenuBar();

        if (jMenuBar != null)
        {
            // Example: with a 20-pixel menu bar the 439 by 293 dialog grows to 439 by 313, and
            // each default-layer component moves 20 pixels down.
            int jMenuBarHeight = jMenuBar.getPreferredSize().height;

            Dimension dimension = getSize();
            dimension.height += jMenuBarHeight;
            setSize(dimension);

            // Only components in the layered pane's default layer are shifted; components in other
            // layers keep their positions.
            Component[] components = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);

            for (int i = 0; i < components.length;++i)
            {
                Point location = components[i].getLocation();
                location.move(location.x, location.y + jMenuBarHeight);
                components[i].setLocation(location);
            }
        }

        // Set even when there is no menu bar, so a menu bar attached after first display gets no
        // adjustment.
        mShown = true;
    }

    void thisWindowClosing(WindowEvent e)
    {
        CancelButtonActionPerformed(null);
    }

    /**
     * The ActionEvent is dropped; the base OK handler is called with null.
     */
    public void OkButtonActionPerformed(ActionEvent e)
    {
        super.OkButtonMouseReleased(null);
    }

    /**
     * Shared by the Cancel button and window closing, both of which reach the base cancel handler
     * with a null event.
     */
    public void CancelButtonActionPerformed(ActionEvent e)
    {
        super.CancelButtonMouseReleased(null);
    }

    /**
     * The current color goes to the picker as its starting value, with a title, and the picker's
     * return value replaces fTheColor.
     */
    public void DefaultTextColorButtonActionPerformed(ActionEvent e)
    {
        fTheColor = DoColorButtonMouseReleased(fTheColor,
                "Month Text Color");
    }

    /**
     * Passes fJust, the value read from the template at setup, together with the group and its
     * three buttons; fJust is not refreshed from the current selection.
     */
    private void UpdateUI()
    {
        UpdateJustificationUI(fJustGroup, AlignLeft, AlignCenter, AlignRight, fJust);
    }

    //GetMethods
    public Font GetFont()
    {
        // Builds a Font from the family, style and size currently selected in the three combo
        // boxes, not from the template font.
        return GetCurentFont(DefaultFontComboBox, DefultStyleComboBox, DefaultSizeComboBox);
    }

    /**
     * Returns the color from the last picker call, or the template color if the picker was never
     * used.
     */
    public Color GetColor()
    {
        return fTheColor;
    }

    /**
     * Derives the alignment from whichever button in fJustGroup is selected at call time.
     */
    public int GetJust()
    {
        return GetJustification(fJustGroup, AlignLeft, AlignCenter, AlignRight);
    }

    public boolean GetUseHolidayColor()
    {
        return UseHolidayColorCheckBox.isSelected();
    }

    public boolean GetShowMonthName()
    {
        return ShowMonthNameCheckBox.isSelected();
    }

    public boolean GetShowDayNames()
    {
        return ShowDayNamesCheckBox.isSelected();
    }

    public boolean GetBoldDayNames()
    {
        return BoldHeaderNameCheckBox.isSelected();
    }

    /**
     * True only when the Global Change button is selected; the two buttons share fChangeType and
     * local starts selected, so false means a local change.
     */
    public boolean IsGlocalChange()
    {
        return GlobalChangeCheckBox.isSelected();
    }

    /**
     * Returns a zero-based index into the month menu, or -1 when nothing is selected, as JComboBox
     * reports.
     */
    public int GetMonth()
    {
        return DateFontComboBox.getSelectedIndex();
    }
}
