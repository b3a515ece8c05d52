/*
 * Edits the day-header appearance of a TemplateDay in a fixed-layout dialog: font family, style
 * and size, text and background colors, and header height. initComponents places every component
 * at absolute coordinates and wires the buttons and window close. It then loads the template's
 * current values into the combo boxes, the spinner and the two working color fields. Changes in
 * the combos or color buttons only restyle the "Sunday" preview label through UpdatePreview. The
 * template is written only when OK is pressed, which copies all four values back into the same
 * TemplateDay object that GetTemplateDay returns, while Cancel and closing the window go straight
 * to the base-class cancel handler.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.template.TemplateDay;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

public class DaysHeaderDialog extends BaseDialog
{
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel jPanel5 = new JPanel();
	JComboBox FontComboBox = new JComboBox();
	JComboBox SizeComboBox = new JComboBox();
	JComboBox StyleComboBox = new JComboBox();
	JButton TextColorButton = new JButton();
	JButton BgColorButton = new JButton();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel22 = new JLabel();
	JSpinner HeaderSizeSpinner = new JSpinner();

    /**
     * The template passed in by the caller; OK assigns its header fields directly instead of
     * building a copy, so the caller sees the new values through its own reference or through
     * GetTemplateDay.
     */
    TemplateDay fPrefInfo;
    /**
     * Working colors that the color buttons replace and UpdatePreview paints with; they reach
     * fPrefInfo only in OkButtonActionPerformed.
     */
    Color fTextColor, fBgColor;

    public DaysHeaderDialog(JFrame frame, TemplateDay prefInfo) {
        super(frame);
        // Any exception from setup is caught here and handed to Debug.debug, so the dialog object
        // is still constructed, possibly with only part of its components configured and wired.
        try { initComponents(prefInfo); }
        catch(Exception e){ Debug.debug(e); }
    }

    public void initComponents(TemplateDay prefInfo) throws Exception {
        CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        CancelButton.setLocation(new java.awt.Point(230,169));
        CancelButton.setSize(new java.awt.Dimension(90,23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        OkButton.setLocation(new java.awt.Point(100,169));
        OkButton.setSize(new java.awt.Dimension(90,23));
        OkButton.setText("OK");
        OkButton.setVisible(true);
        // A null background makes the panel take its parent's background instead of having its
        // own.
        jPanel5.setBackground(null);
        jPanel5.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142,  142,  142)));
        // Null layout: each child keeps the location and size set below, relative to this panel,
        // so moving a control means editing its coordinates by hand.
        jPanel5.setLayout(null);
        jPanel5.setLocation(new java.awt.Point(10,10));
        jPanel5.setSize(new java.awt.Dimension(390,140));
        jPanel5.setVisible(true);
        FontComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
        FontComboBox.setLocation(new java.awt.Point(20,110));
        FontComboBox.setSize(new java.awt.Dimension(130,20));
        FontComboBox.setVisible(true);
        SizeComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
        SizeComboBox.setLocation(new java.awt.Point(170,110));
        SizeComboBox.setSize(new java.awt.Dimension(90,20));
        SizeComboBox.setVisible(true);
        StyleComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
        StyleComboBox.setLocation(new java.awt.Point(280,110));
        StyleComboBox.setSize(new java.awt.Dimension(90,20));
        StyleComboBox.setVisible(true);
        TextColorButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        TextColorButton.setLocation(new java.awt.Point(250,50));
        TextColorButton.setSize(new java.awt.Dimension(120,23));
        TextColorButton.setText("Text Color");
        TextColorButton.setVisible(true);
        BgColorButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        BgColorButton.setLocation(new java.awt.Point(250,20));
        BgColorButton.setSize(new java.awt.Dimension(120,23));
        BgColorButton.setText("Background Color");
        BgColorButton.setVisible(true);
        jLabel2.setBackground(Color.white);
        jLabel2.setBorder(new javax.swing.border.SoftBevelBorder(SoftBevelBorder.RAISED));
        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel2.setLocation(new java.awt.Point(20,20));
        // JLabel is transparent by default; without setOpaque(true) neither this background nor
        // the one UpdatePreview sets would be painted.
        jLabel2.setOpaque(true);
        jLabel2.setSize(new java.awt.Dimension(210,80));
        jLabel2.setText("Sunday");
        jLabel2.setVisible(true);
        jLabel22.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel22.setLocation(new java.awt.Point(240,80));
        jLabel22.setSize(new java.awt.Dimension(80,20));
        jLabel22.setText("Header Height:");
        jLabel22.setVisible(true);
        HeaderSizeSpinner.setFont(new java.awt.Font("Dialog", 0, 11));
        HeaderSizeSpinner.setLocation(new java.awt.Point(320,80));
        HeaderSizeSpinner.setSize(new java.awt.Dimension(50,20));
        HeaderSizeSpinner.setVisible(true);
        getContentPane().setLayout(null);
        setLocation(new java.awt.Point(0,0));
        setTitle("Calendar.DaysHeaderDialog");
        jPanel5.add(FontComboBox, null);
        jPanel5.add(SizeComboBox, null);
        jPanel5.add(StyleComboBox, null);
        jPanel5.add(TextColorButton, null);
        jPanel5.add(BgColorButton, null);
        jPanel5.add(jLabel2, null);
        jPanel5.add(jLabel22, null);
        jPanel5.add(HeaderSizeSpinner, null);
        getContentPane().add(CancelButton, null);
        getContentPane().add(OkButton, null);
        getContentPane().add(jPanel5, null);
        // addNotify later adds the menu bar's height to this size if the dialog has a menu bar.
        setSize(new java.awt.Dimension(417,233));
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (ActionEvent e) { CancelButtonActionPerformed(e); }
        });
        OkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (ActionEvent e) { OkButtonActionPerformed(e); }
        });
        TextColorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (ActionEvent e) { TextColorButtonActionPerformed(e); }
        });
        BgColorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (ActionEvent e) { BgColorButtonActionPerformed(e); }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing (WindowEvent e) { thisWindowClosing(e); }
        });

        // Stored before the menus and spinner are built because the code below reads the header
        // font, height and colors through this field.
        fPrefInfo = prefInfo;

        // All three helpers receive the current header font; the item listeners are attached only
        // further down, so selection events raised while these combos are filled do not reach
        // UpdatePreview.
        BaseDialog.BuildFontMenu(FontComboBox, fPrefInfo.fHeaderFont);
        BaseDialog.BuildStyleMenu(StyleComboBox, fPrefInfo.fHeaderFont);
        BaseDialog.BuildSizeMenu(SizeComboBox, fPrefInfo.fHeaderFont);
        Integer    value    = new Integer( fPrefInfo.fHeaderHighet);
        Integer    min     = new Integer(  6);
        Integer    max   = new Integer(  256);
        Integer    step    = new Integer(  1);
        // SpinnerNumberModel throws IllegalArgumentException when the starting value lies outside
        // 6..256. A stored height of 300 would therefore stop initComponents here, leaving the
        // color fields, preview listeners and dialog info unset, with the exception caught in the
        // constructor.
        HeaderSizeSpinner.setModel(new SpinnerNumberModel(value, min, max, step));
        fTextColor = fPrefInfo.fHeaderColor;
        // The background starts as the stored fHeaderBgColor. OK then stores this value
        // unless the user picks another color.
        fBgColor = fPrefInfo.fHeaderBgColor;

        FontComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) { UpdatePreview(); } });
        SizeComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) { UpdatePreview(); } });
        StyleComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) { UpdatePreview(); } });

        SetDialogInfo("Date Header Settings", true);
    }

    /**
     * Lets the menu-bar adjustment in addNotify run only once; addNotify can run again when the
     * dialog is realized after being disposed, and each extra run would add the height and shift
     * the components again.
     */
    private boolean mShown = false;
    // Shifts the content down by the menu bar height the first time the dialog is realized
    public void addNotify()
    {
        super.addNotify();
        if (mShown)
            return;
        // With a menu bar of preferred height 20, the 233-pixel-tall dialog becomes 253 and a
        // component at (10,10) in the layered pane's default layer moves to (10,30).
        JMenuBar jMenuBar = getJMenuBar();
        if(jMenuBar != null)
        {
            int jMenuBarHeight = jMenuBar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += jMenuBarHeight;
            setSize(dimension);
            Component components[] = getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
            for (int i = 0; i < components.length; i++)
            {
                Point point = components[i].getLocation();
                point.move(point.x, point.y + jMenuBarHeight);
                components[i].setLocation(point);
            }
        }
        mShown = true;
    }

    void thisWindowClosing(WindowEvent e) {
        // Closing the window is handled exactly like Cancel, so nothing is copied into the
        // template.
        CancelButtonActionPerformed(null);
    }

    public TemplateDay GetTemplateDay() {
        return fPrefInfo;
    }

    /**
     * Rebuilds the preview from the current controls: the font is assembled from the three combos
     * by GetCurentFont, and the colors come from the working fields rather than from the template.
     */
    private void UpdatePreview() {

        Font theFont = BaseDialog.GetCurentFont(FontComboBox, StyleComboBox, SizeComboBox);
        jLabel2.setFont(theFont);
        jLabel2.setForeground(fTextColor);
        jLabel2.setBackground(fBgColor);
        jLabel2.repaint();
    }

    public void TextColorButtonActionPerformed(ActionEvent e) {
        // DoColorButtonMouseReleased receives the current color and its result replaces it; the
        // preview is refreshed at once while the template stays unchanged.
        fTextColor = DoColorButtonMouseReleased(fTextColor, "Text Color");
        UpdatePreview();
    }

    /**
     * Same pattern as the text color, applied to the working background color.
     */
    public void BgColorButtonActionPerformed(ActionEvent e) {
        fBgColor = DoColorButtonMouseReleased(fBgColor, "Background Color");
        UpdatePreview();
    }

    public void OkButtonActionPerformed(ActionEvent e) {

        // The font is recomputed from the combos at this moment rather than taken from the preview
        // label, so it matches whatever is selected when OK is pressed.
        fPrefInfo.fHeaderFont = BaseDialog.GetCurentFont(FontComboBox, StyleComboBox, SizeComboBox);
        fPrefInfo.fHeaderColor = fTextColor;
        fPrefInfo.fHeaderBgColor = fBgColor;
        // The spinner model stores a Number; intValue turns it into the int header height.
        fPrefInfo.fHeaderHighet = ((SpinnerNumberModel)HeaderSizeSpinner.getModel()).getNumber().intValue();
        // Base-class OK handling runs only after all four values have been written into the
        // template.
        super.OkButtonMouseReleased(null);

    }

    public void CancelButtonActionPerformed(ActionEvent e) {
        // Cancel touches no template field, so the working colors and combo selections are simply
        // discarded.
        super.CancelButtonMouseReleased(null);
    }
}
