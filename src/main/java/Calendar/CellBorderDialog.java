/*
 * Edits the frame settings of a calendar day cell kept in a TemplateDay: the frame type, the
 * partial-frame measures, the rounded angle, the background fill, the draw-framed flag, and the
 * frame and background colors. initComponents places absolutely positioned controls and wires
 * their listeners. It then loads the TemplateDay's values into the sliders, checkboxes, color
 * fields and radio group. The dialog is also a Border, installed on two preview panels, so
 * paintBorder draws each preview through SyncMonth.drawDayFrame from the live control state, and
 * most handlers just trigger a repaint. GetTemplateDay writes the edited values into a clone of
 * the TemplateDay passed in and returns it.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.SyncMonth;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.BorderUIResource.EmptyBorderUIResource;
import javax.swing.plaf.BorderUIResource.EtchedBorderUIResource;

/**
 * Being both the dialog and a Border lets paintBorder read the sliders, checkboxes and color
 * fields directly, so the previews show unsaved edits without any copying of state.
 */
public class CellBorderDialog extends BaseDialog implements Border {
  JButton CancelButton = new JButton();
  JButton OkButton = new JButton();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel5 = new JPanel();
  JPanel PanelColor = new JPanel();
  JButton FrameColorButton = new JButton();
  JPanel jPanel2 = new JPanel();
  JRadioButton SolidBorder = new JRadioButton();
  JPanel jPanel3 = new JPanel();
  JRadioButton NoBorder = new JRadioButton();
  JPanel jPanel4 = new JPanel();
  JRadioButton PartialBorder = new JRadioButton();
  JPanel PartialPanel = new JPanel();
  JSlider xSFrameSlider = new JSlider();
  JSlider ySFrameSlider = new JSlider();
  JPanel jPanel6 = new JPanel();
  JRadioButton RoundBorder = new JRadioButton();
  JRadioButton DimondShapeBorder = new JRadioButton();
  JPanel RoundedPanel = new JPanel();
  JSlider RoundAngaleSlider = new JSlider();
  JPanel jPanel1 = new JPanel();
  JButton BackgroundColor = new JButton();
  JPanel ColorPanel = new JPanel();
  JCheckBox BackgroundCheckBox = new JCheckBox();
  JCheckBox FrameAllCheckBox = new JCheckBox();
  /**
   * These are working copies of the two colors, and the defaults are replaced by the TemplateDay's
   * colors in initComponents. They are read by UpdateUI, paintBorder and GetTemplateDay, and only
   * the color-button handlers change them.
   */
  Color fBackgroundolor = Color.white;
  Color fFrameColor = Color.black;
  /**
   * Holds all five frame-type radio buttons so that selecting one deselects the rest. It is filled
   * only after the listeners are attached.
   */
  ButtonGroup fCellType = new ButtonGroup();
  /**
   * The TemplateDay passed to the constructor, kept as the base that GetTemplateDay clones.
   */
  TemplateDay fTemplateDayfInfo;


  /**
   * Any exception from initComponents is passed to Debug.debug and not rethrown. For example, a
   * null prefInfo fails at getPartialFrameMesures after the layout is built, and the dialog is
   * still constructed.
   */
  public CellBorderDialog(JFrame frame, TemplateDay prefInfo) {
    super(frame);
    try {
      initComponents(prefInfo);
    }
    catch(Exception e) {
      Debug.debug(e);
    }
  }


  /**
   * Every container here uses a null layout, so each setLocation is in pixels relative to the
   * parent panel, not to the dialog.
   */
  public void initComponents(TemplateDay prefInfo) throws Exception {
    CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
    CancelButton.setLocation(new Point(310, 370));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText ("Cancel");
    CancelButton.setVisible (true);

    OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
    OkButton.setLocation(new Point(190, 370));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText ("OK");
    OkButton.setVisible (true);

    jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
    jLabel1.setLocation(new Point(20, 0));
    jLabel1.setSize(new Dimension(130, 20));
    jLabel1.setText ("Frame Styles");
    jLabel1.setVisible (true);

    // The same lowered etched border with a white highlight and grey shadow is used for every
    // group panel.
    jPanel5.setBorder (new EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
    jPanel5.setLayout (null);
    jPanel5.setLocation (new Point(10, 290));
    jPanel5.setSize (new Dimension(270, 60));
    jPanel5.setVisible (true);

    PanelColor.setLayout (null);
    PanelColor.setLocation (new Point(150, 20));
    PanelColor.setSize (new Dimension(110, 20));
    PanelColor.setVisible (true);

    FrameColorButton.setFont (new java.awt.Font("SansSerif", 0, 11));
    FrameColorButton.setLocation (new Point(10, 20));
    FrameColorButton.setSize (new Dimension(130, 23));
    FrameColorButton.setText ("Frame Color...");
    FrameColorButton.setVisible (true);

    jPanel2.setBorder (new EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
    jPanel2.setLayout (null);
    jPanel2.setLocation (new Point(10, 30));
    jPanel2.setSize (new Dimension(130, 40));
    jPanel2.setVisible (true);

    SolidBorder.setFont (new java.awt.Font("SansSerif", 0, 11));
    SolidBorder.setLocation (new Point(10, 10));
    SolidBorder.setSize (new Dimension(100, 20));
    SolidBorder.setText ("Solid Border");
    SolidBorder.setVisible (true);

    jPanel3.setBorder (new EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
    jPanel3.setLayout (null);
    jPanel3.setLocation (new Point(150, 30));
    jPanel3.setSize (new Dimension(130, 40));
    jPanel3.setVisible (true);

    NoBorder.setFont (new java.awt.Font("SansSerif", 0, 11));
    NoBorder.setLocation (new Point(10, 10));
    NoBorder.setSize (new Dimension(90, 20));
    NoBorder.setText ("No Border");
    NoBorder.setVisible (true);

    jPanel4.setBorder (new EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
    jPanel4.setLayout (null);
    jPanel4.setLocation (new Point(10, 80));
    jPanel4.setSize (new Dimension(270, 200));
    jPanel4.setVisible (true);

    PartialBorder.setFont (new java.awt.Font("SansSerif", 0, 11));
    PartialBorder.setLocation (new Point(10, 20));
    PartialBorder.setSize (new Dimension(100, 20));
    PartialBorder.setText ("Partial Border");
    PartialBorder.setVisible (true);

    // A null background makes the panel show its parent's background. The empty border is later
    // replaced by the dialog itself as the preview border.
    PartialPanel.setBackground (null);
    PartialPanel.setBorder (new EmptyBorderUIResource(new Insets(0, 0, 0, 0)));
    PartialPanel.setLayout (null);
    PartialPanel.setLocation (new Point(140, 20));
    PartialPanel.setSize (new Dimension(110, 130));
    PartialPanel.setVisible (true);

    // The no-argument JSlider has a range of 0 to 100. paintBorder relies on that range to read
    // the partial-frame sliders as percentages.
    xSFrameSlider.setAlignmentY(0.0F);
    xSFrameSlider.setLocation (new Point(130, 160));
    xSFrameSlider.setMajorTickSpacing (10);
    xSFrameSlider.setSize (new Dimension(130, 20));
    xSFrameSlider.setValue (0);
    xSFrameSlider.setVisible (true);

    // This vertical slider sets the partial frame's height share, and the horizontal one below the
    // preview sets its width share.
    ySFrameSlider.setLocation (new Point(110, 10));
    ySFrameSlider.setMajorTickSpacing (10);
    ySFrameSlider.setOrientation(SwingConstants.VERTICAL);
    ySFrameSlider.setSize (new Dimension(20, 150));
    ySFrameSlider.setValue (0);
    ySFrameSlider.setVisible (true);

    jPanel6.setBorder (new EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
    jPanel6.setLayout (null);
    jPanel6.setLocation (new Point(290, 30));
    jPanel6.setSize (new Dimension(290, 250));
    jPanel6.setVisible (true);

    RoundBorder.setFont (new java.awt.Font("SansSerif", 0, 11));
    RoundBorder.setLocation (new Point(20, 10));
    RoundBorder.setSize (new Dimension(110, 20));
    RoundBorder.setText ("Rounded Border");
    RoundBorder.setVisible (true);

    DimondShapeBorder.setFont (new java.awt.Font("SansSerif", 0, 11));
    DimondShapeBorder.setLocation (new Point(20, 40));
    DimondShapeBorder.setSize (new Dimension(110, 20));
    DimondShapeBorder.setText ("Diamond Border");
    DimondShapeBorder.setVisible (true);

    RoundedPanel.setBackground (null);
    RoundedPanel.setBorder (new EmptyBorderUIResource(new Insets(0, 0, 0, 0)));
    RoundedPanel.setLayout (null);
    RoundedPanel.setLocation (new Point(160, 10));
    RoundedPanel.setSize (new Dimension(110, 130));
    RoundedPanel.setVisible (true);

    // Its value, 0 to 100 by default, is passed unchanged to drawDayFrame as the rounding amount.
    RoundAngaleSlider.setLocation (new Point(140, 10));
    RoundAngaleSlider.setMajorTickSpacing (10);
    RoundAngaleSlider.setOrientation(SwingConstants.VERTICAL);
    RoundAngaleSlider.setSize (new Dimension(20, 140));
    RoundAngaleSlider.setValue (0);
    RoundAngaleSlider.setVisible (true);

    jPanel1.setBackground (null);
    jPanel1.setBorder (new EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)));
    jPanel1.setLayout (null);
    jPanel1.setLocation (new Point(10, 170));
    jPanel1.setSize (new Dimension(270, 70));
    jPanel1.setVisible (true);

    BackgroundColor.setFont (new java.awt.Font("SansSerif", 0, 11));
    BackgroundColor.setLocation (new Point(130, 40));
    BackgroundColor.setSize (new Dimension(130, 23));
    BackgroundColor.setText ("Background Color...");
    BackgroundColor.setVisible (true);

    ColorPanel.setLayout (null);
    ColorPanel.setLocation (new Point(140, 10));
    ColorPanel.setSize (new Dimension(110, 20));
    ColorPanel.setVisible (true);

    BackgroundCheckBox.setFont (new java.awt.Font("SansSerif", 0, 11));
    BackgroundCheckBox.setLocation (new Point(10, 10));
    BackgroundCheckBox.setSize (new Dimension(120, 20));
    BackgroundCheckBox.setText ("Show Background");
    BackgroundCheckBox.setVisible (true);

    FrameAllCheckBox.setFont (new java.awt.Font("SansSerif", 0, 11));
    FrameAllCheckBox.setLocation (new Point(10, 40));
    FrameAllCheckBox.setSize (new Dimension(90, 20));
    FrameAllCheckBox.setText ("Frame All");
    FrameAllCheckBox.setVisible (true);

    // The content pane also has a null layout, so the dialog's child panels sit at the absolute
    // points given above.
    getContentPane().setLayout (null);
    setLocation (new Point(0, 0));
    setTitle ("Calendar.CellBorderDialog");
    jPanel5.add(PanelColor);
    jPanel5.add(FrameColorButton);
    jPanel2.add(SolidBorder);
    jPanel3.add(NoBorder);
    jPanel4.add(PartialBorder);
    jPanel4.add(PartialPanel);
    jPanel4.add(xSFrameSlider);
    jPanel4.add(ySFrameSlider);
    jPanel6.add(RoundBorder);
    jPanel6.add(DimondShapeBorder);
    jPanel6.add(RoundedPanel);
    jPanel6.add(RoundAngaleSlider);
    // jPanel1 is nested in jPanel6, so its location of (10, 170) is measured from jPanel6's
    // corner.
    jPanel6.add(jPanel1);
    jPanel1.add(BackgroundColor);
    jPanel1.add(ColorPanel);
    jPanel1.add(BackgroundCheckBox);
    jPanel1.add(FrameAllCheckBox);
    getContentPane().add(CancelButton);
    getContentPane().add(OkButton);
    getContentPane().add(jLabel1);
    getContentPane().add(jPanel5);
    getContentPane().add(jPanel2);
    getContentPane().add(jPanel3);
    getContentPane().add(jPanel4);
    getContentPane().add(jPanel6);
    setSize (new Dimension(596, 435));
    // Listeners are attached before the stored values are loaded. The setValue calls below
    // therefore reach the slider handlers whenever a value differs from 0.
    CancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        CancelButtonActionPerformed(e);
      }
    });
    OkButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OkButtonActionPerformed(e);
      }
    });
    FrameColorButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        FrameColorButtonActionPerformed(e);
      }
    });
    // Each partial-frame slider selects Partial Border and repaints the partial preview.
    xSFrameSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        xSFrameSliderStateChanged(e);
      }
    });
    ySFrameSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        ySFrameSliderStateChanged(e);
      }
    });
    ySFrameSlider.addPropertyChangeListener(
      new java.beans.PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          ySFrameSliderPropertyChange(e);
        }
      });;
    RoundBorder.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        RoundBorderActionPerformed(e);
      }
    });

    DimondShapeBorder.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DimondShapeBorderActionPerformed(e);
      }
    });
    // The angle slider selects a rounded frame type when needed and repaints the rounded preview.
    RoundAngaleSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        RoundAngaleSliderStateChanged(e);
      }
    });
    BackgroundColor.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        BackgroundColorActionPerformed(e);
      }
    });
    BackgroundCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        BackgroundCheckBoxActionPerformed(e);
      }
    });
    FrameAllCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        FrameAllCheckBoxActionPerformed(e);
      }
    });

    // WINDOW EVENTS
    addWindowListener(new java.awt.event.WindowAdapter() {
      // Closing the window takes the same path as the Cancel button.
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });

    // The stored TemplateDay is kept so GetTemplateDay can later clone it with the edited values
    // applied.
    fTemplateDayfInfo = prefInfo;
    fCellType.add(SolidBorder);
    fCellType.add(NoBorder);
    fCellType.add(PartialBorder);
    fCellType.add(RoundBorder);
    fCellType.add(DimondShapeBorder);
    // The stored partial measures feed the two sliders, x for width and y for height. A non-zero
    // value fires the change handler, which selects Partial Border.
    Point p = prefInfo.getPartialFrameMesures();
    xSFrameSlider.setValue(p.x);
    ySFrameSlider.setValue(p.y);
    // A non-zero angle fires RoundAngaleSliderStateChanged. That selects Rounded Border unless
    // Diamond is already selected.
    RoundAngaleSlider.setValue(prefInfo.GetRoundedFrameAngale());
    BackgroundCheckBox.setSelected(prefInfo.GetRoundedFrameHasBackground());
    FrameAllCheckBox.setSelected(prefInfo.GetRoundedFrameDrawFramed());
    // Replaces the white and black defaults before the first UpdateUI, so the swatches show the
    // stored colors.
    fBackgroundolor = prefInfo.GetRoundedFrameBackgroundColor();
    fFrameColor = prefInfo.GetFrameColor();

    // the dialog itself paints the preview frames of these panels
    PartialPanel.setBorder(this);
    RoundedPanel.setBorder(this);
    // frame types: 1 none, 2 solid, 3 partial, 4 rounded, 5 diamond
    SolidBorder.setSelected(prefInfo.GetFrameType() == 2);
    NoBorder.setSelected(prefInfo.GetFrameType() == 1);
    PartialBorder.setSelected(prefInfo.GetFrameType() == 3);
    RoundBorder.setSelected(prefInfo.GetFrameType() == 4);
    DimondShapeBorder.setSelected(prefInfo.GetFrameType() == 5);

    // Pushes the loaded colors into the two swatch panels and repaints both previews.
    UpdateUI();

    SetDialogInfo("Dates Design", true);
  }


  private boolean mShown = false;
  /**
   * Routed to the cancel handler with a null event.
   */
  void thisWindowClosing(WindowEvent e) {
    CancelButtonActionPerformed(null);
  }

  /**
   * Hands the OK action to BaseDialog with a null event.
   */
  public void OkButtonActionPerformed(ActionEvent e) {
    super.OkButtonMouseReleased(null);
  }

  /**
   * Hands the Cancel action to BaseDialog with a null event.
   */
  public void CancelButtonActionPerformed(ActionEvent e) {
    super.CancelButtonMouseReleased(null);
  }

  /**
   * A null result from the color chooser is taken as no choice and changes nothing. Picking a
   * color also ticks Show Background, so the new fill appears in the rounded preview.
   */
  public void BackgroundColorActionPerformed(ActionEvent e) {
    Color c =  DoColorButtonMouseReleased(fBackgroundolor, "Select Color");
    if (c != null) {
      fBackgroundolor = c;
      BackgroundCheckBox.setSelected(true);
      UpdateUI();
    }
  }

  /**
   * Same pattern as the background color, but the frame color has no checkbox to switch on.
   */
  public void FrameColorButtonActionPerformed(ActionEvent e) {
    Color c =  DoColorButtonMouseReleased(fFrameColor, "Select Color");
    if (c != null) {
      fFrameColor = c;
      UpdateUI();
    }
  }

  /**
   * The TemplateDay is cloned, so the values stored on it stay as they were until the caller uses
   * the result. The radio buttons are checked in a fixed order, and if none is selected the type
   * falls back to 2, a solid frame. The slider values, both checkboxes and the background color
   * are written even when the chosen type does not use them.
   */
  public TemplateDay GetTemplateDay() {
    TemplateDay result = (TemplateDay)fTemplateDayfInfo.clone();
    result.SetFrameColor(fFrameColor);
    if (RoundBorder.isSelected()) {
      result.SetFrameType(4);
    } else if (NoBorder.isSelected()) {
      result.SetFrameType(1);
    } else if (PartialBorder.isSelected()) {
      result.SetFrameType(3);
    } else if (DimondShapeBorder.isSelected()) {
      result.SetFrameType(5);
    } else {
      result.SetFrameType(2);
    }
    // Stores the raw slider values from 0 to 100, the same numbers paintBorder reads as
    // percentages.
    result.SetPartialFrameMesures(new Point(xSFrameSlider.getValue(), ySFrameSlider.getValue()));
    result.SetRoundedFrameAngale(RoundAngaleSlider.getValue());
    result.SetRoundedFrameHasBackground(BackgroundCheckBox.isSelected());
    result.SetRoundedFrameDrawFramed(FrameAllCheckBox.isSelected());
    result.SetRoundedFrameBackgroundColor(fBackgroundolor);

    return result;
  }


  /**
   * Updates both color swatches and repaints both previews. The previews are repainted because
   * paintBorder reads the two color fields.
   */
  private void UpdateUI() {
    ColorPanel.setBackground(fBackgroundolor);
    ColorPanel.repaint();
    PanelColor.setBackground(fFrameColor);
    PanelColor.repaint();
    RoundedPanel.repaint();
    PartialPanel.repaint();
  }

  public void ySFrameSliderPropertyChange(PropertyChangeEvent e) {}

  /**
   * Repaints only the partial preview, whose border reads the two partial sliders on each paint.
   */
  private void UpdatePartial() {
    PartialPanel.repaint();
  }

  /**
   * Moving a partial slider implies the user wants that frame type, so Partial Border is selected
   * first.
   */
  public void ySFrameSliderStateChanged(ChangeEvent e) {
    PartialBorder.setSelected(true);
    UpdatePartial();
  }

  public void xSFrameSliderStateChanged(ChangeEvent e) {
    PartialBorder.setSelected(true);
    UpdatePartial();
  }

  /**
   * The rounded preview is repainted only while Rounded or Diamond is selected.
   */
  private void UpdateRound() {
    if (RoundBorder.isSelected() || DimondShapeBorder.isSelected()) {
      RoundedPanel.repaint();
    }
  }

  /**
   * Touching the angle selects Rounded Border, but a Diamond selection is kept, since both types
   * use the angle. The preview is then repainted.
   */
  public void RoundAngaleSliderStateChanged(ChangeEvent e) {
    if (!RoundBorder.isSelected() && !DimondShapeBorder.isSelected()) {
      RoundBorder.setSelected(true);
    }
    UpdateRound();
  }

  /**
   * The background flag only affects the rounded preview, so only that preview is refreshed.
   */
  public void BackgroundCheckBoxActionPerformed(ActionEvent e) {
    UpdateRound();
  }

  /**
   * Only the rounded preview is asked to refresh. paintBorder does not read this checkbox.
   */
  public void FrameAllCheckBoxActionPerformed(ActionEvent e) {
    UpdateRound();
  }

  /**
   * Repaints the rounded preview once the selection has moved to Rounded.
   */
  public void RoundBorderActionPerformed(ActionEvent e) {
    UpdateRound();
  }

  /**
   * Repaints so the preview switches from the rounded to the diamond drawing.
   */
  public void DimondShapeBorderActionPerformed(ActionEvent e) {
    UpdateRound();
  }

  //BORDER methods
  public Insets getBorderInsets(Component c) {
    // Reserves 3 pixels on every side of the preview panels. paintBorder itself draws across the
    // full bounds, inset by 1 pixel.
    return new Insets(3, 3, 3, 3);
  }

  /**
   * Returning false tells Swing that the border may leave pixels unpainted, even though
   * paintBorder first fills the whole area white.
   */
  public boolean isBorderOpaque() {
    return false;
  }

  /**
   * The whole rectangle is cleared to white, and then the drawing parameters are chosen by which
   * preview panel is being painted. The defaults are type 2 with the full size and no fill, and
   * the frame is always 1 pixel wide.
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    g.setColor(Color.white);
    g.fillRect(x, y, width, height);
    Point partial = new Point(width, height);
    int rSlider = 0;
    boolean fillBackground = false;
    int frameWidth = 1;
    int type = 2;
    // The border is shared by two panels, so the component argument is compared with each panel to
    // choose the drawing.
    if (c.equals(PartialPanel)) {
      // slider values are percentages of the panel size
      partial = new Point(width * xSFrameSlider.getValue() / 100, height * ySFrameSlider.getValue() / 100);
      type = 3;
    } else if (c.equals(RoundedPanel)) {
      partial = new Point(width, height);
      rSlider = RoundAngaleSlider.getValue();
      fillBackground = BackgroundCheckBox.isSelected();
      // Diamond is drawn only when its radio button is selected. Otherwise the rounded form is
      // drawn, even when another frame type is selected.
      type = DimondShapeBorder.isSelected()? 5 : 4;
    }
    // Drawn 1 pixel in from the panel edge, with 2 pixels taken from the width and height, so the
    // frame stays inside the cleared area.
    SyncMonth.drawDayFrame(type, partial, rSlider, fillBackground, fBackgroundolor, frameWidth, fFrameColor, g, x + 1, y +
                           1, width - 2, height - 2, 0);
		}
}
