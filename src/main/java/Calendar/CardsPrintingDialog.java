/*
 * Builds a fixed-position Swing dialog where the user picks a card paper layout and which side of
 * the card to print. The constructor runs initComponents, which places every widget at absolute
 * coordinates, wires the listeners, fills the paper combo from a CardPrintLayouts instance and
 * preselects the first layout whose first location rectangle matches the given paper size in
 * either orientation. Changing the combo rewrites the description pane, while OK, Cancel and
 * window closing hand off to the base dialog. Callers then read the choice through GetPriningType
 * and GetCardsPrintLayout, which both read live widget state.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.CardPrintLayouts;
import com.bridevik.calendar.misc.CardsPrintLayout;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

public class CardsPrintingDialog extends BaseDialog {
   // UI fields
   JButton CancelButton = new JButton();
   JButton OkButton = new JButton();
   JPanel jPanel1 = new JPanel();
   JRadioButton ManuaFrontlRadioButton = new JRadioButton();
   JRadioButton ManualPrintingBackButton = new JRadioButton();
   JRadioButton AutomaticRadioButton = new JRadioButton();
   JTextPane jTextPane2 = new JTextPane();
   JTextPane DescriptionTextPane = new JTextPane();
   JComboBox PaperTypeComboBox = new JComboBox();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel2 = new JLabel();

   /**
    * Return codes of GetPriningType; a caller compares the result against these three values.
    */
   public final static int kCardFront = 1;
   public final static int kCardBack = 2;
   public final static int kCardBothSides = 3;

   /**
    * Holds the three radio buttons once they are added in initComponents, so selecting one
    * deselects the others.
    */
   ButtonGroup fPrintType = new ButtonGroup();
   /**
    * Assigned in initComponents; GetCardsPrintLayout and the combo listener read it and need it to
    * be set.
    */
   CardPrintLayouts fPageLayouts = null;

   /**
    * CardsPrintingDialog
    * @param frame        the main frame
    * @param _paperSize   the default format 
    */
   public CardsPrintingDialog(JFrame frame, Dimension _paperSize) {
      super(frame);
      // Any exception from initComponents is only logged here, so the dialog can end up built just
      // up to the failing step.
      try {
         initComponents(_paperSize);
      } catch(Exception e) {
         Debug.debug(e);
      }
   }

   /**
    * initComponents
    */
   public void initComponents(Dimension _paperSize) throws Exception {

///////////
// CancelButton
      CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
      CancelButton.setLocation(new java.awt.Point(200,290));
      CancelButton.setSize(new java.awt.Dimension(90,23));
      CancelButton.setText("Cancel");
      CancelButton.setVisible(true);
///////////
// OkButton
      OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
      OkButton.setLocation(new java.awt.Point(100,290));
      OkButton.setSize(new java.awt.Dimension(90,23));
      OkButton.setText("OK");
      OkButton.setVisible(true);
///////////
// jPanel1
      jPanel1.setBorder(new BorderUIResource.EtchedBorderUIResource(
          EtchedBorder.LOWERED, java.awt.Color.white,   new java.awt.Color(142, 142, 142)));
      // A null layout means the radio buttons keep the pixel positions and sizes set below,
      // stacked at y 10, 40 and 70 inside the panel.
      jPanel1.setLayout(null);
      jPanel1.setLocation(new java.awt.Point(110,160));
      jPanel1.setSize(new java.awt.Dimension(220,110));
      jPanel1.setVisible(true);
///////////
// ManuaFrontlRadioButton
      ManuaFrontlRadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
      ManuaFrontlRadioButton.setLocation(new java.awt.Point(10,10));
      ManuaFrontlRadioButton.setSize(new java.awt.Dimension(150,20));
      ManuaFrontlRadioButton.setText("Print Front of Card");
      ManuaFrontlRadioButton.setVisible(true);
///////////
// ManualPrintingBackButton
      ManualPrintingBackButton.setBorder(new BorderUIResource.EtchedBorderUIResource(
          EtchedBorder.LOWERED, java.awt.Color.white, new java.awt.Color(142, 142, 142)));
      ManualPrintingBackButton.setFont(new java.awt.Font("SansSerif", 0, 11));
      ManualPrintingBackButton.setLocation(new java.awt.Point(10,40));
      ManualPrintingBackButton.setSize(new java.awt.Dimension(130,20));
      ManualPrintingBackButton.setText("Print Back of Card");
      ManualPrintingBackButton.setVisible(true);
///////////
// AutomaticRadioButton
      AutomaticRadioButton.setFont(new java.awt.Font("SansSerif", 0, 11));
      AutomaticRadioButton.setLocation(new java.awt.Point(10,70));
      AutomaticRadioButton.setSize(new java.awt.Dimension(140,20));
      AutomaticRadioButton.setText("Print Both Sides");
      AutomaticRadioButton.setVisible(true);
///////////
// jTextPane2
      jTextPane2.setBackground(null);
      jTextPane2.setEditable(false);
      jTextPane2.setFont(new java.awt.Font("SansSerif", 0, 11));
      jTextPane2.setLocation(new java.awt.Point(20,150));
      jTextPane2.setSize(new java.awt.Dimension(80,140));
      jTextPane2.setText("This card may requires double-side page printing. " +
              "Please select the printing option that fits your needs:");
      jTextPane2.setVisible(true);
///////////
// DescriptionTextPane
      DescriptionTextPane.setBackground(null);
      DescriptionTextPane.setBorder(new BorderUIResource.EtchedBorderUIResource(
          EtchedBorder.LOWERED, java.awt.Color.white,   new java.awt.Color(142, 142, 142)));
      DescriptionTextPane.setEditable(false);
      DescriptionTextPane.setFont(new java.awt.Font("SansSerif", 0, 11));
      DescriptionTextPane.setLocation(new java.awt.Point(110,40));
      DescriptionTextPane.setSize(new java.awt.Dimension(220,90));
      DescriptionTextPane.setText("Paper Type");
      DescriptionTextPane.setVisible(true);
///////////
// PaperTypeComboBox
      PaperTypeComboBox.setFont(new java.awt.Font("SansSerif", 0, 11));
      PaperTypeComboBox.setLocation(new java.awt.Point(110,10));
      PaperTypeComboBox.setSize(new java.awt.Dimension(220,20));
      PaperTypeComboBox.setVisible(true);
///////////
// jLabel1
      jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
      jLabel1.setLocation(new java.awt.Point(20,10));
      jLabel1.setSize(new java.awt.Dimension(70,20));
      jLabel1.setText("Paper Type:");
      jLabel1.setVisible(true);
///////////
// jLabel2
      jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
      jLabel2.setLocation(new java.awt.Point(20,40));
      jLabel2.setSize(new java.awt.Dimension(70,20));
      jLabel2.setText("Description:");
      jLabel2.setVisible(true);
///////////
// CardsPrintingDialog
      getContentPane().setLayout(null);
      setLocation(new java.awt.Point(0,0));
      setTitle("Calendar.CardsPrintingDialog");
///////////
// Building tree


      jPanel1.add(ManuaFrontlRadioButton);
      jPanel1.add(ManualPrintingBackButton);
      jPanel1.add(AutomaticRadioButton);
      getContentPane().add(CancelButton);
      getContentPane().add(OkButton);
      getContentPane().add(jPanel1);
      getContentPane().add(jTextPane2);
      getContentPane().add(DescriptionTextPane);
      getContentPane().add(PaperTypeComboBox);
      getContentPane().add(jLabel1);
      getContentPane().add(jLabel2);
      setSize(new java.awt.Dimension(356,352));

///////////
// Action listeners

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
      // This listener is registered before the combo is filled, so selection changes made later in
      // this method also run it and refresh the description pane.
      PaperTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            PaperTypeComboBoxActionPerformed(e);
         }
      });
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
         }
      }
      );
      
/////////////
// initialization
      // single selection
      fPrintType.add(ManuaFrontlRadioButton);
      fPrintType.add(ManualPrintingBackButton);
      fPrintType.add(AutomaticRadioButton);

      ManuaFrontlRadioButton.setSelected(false);
      ManualPrintingBackButton.setSelected(false);
      // Printing both sides is the default until the user picks a manual option.
      AutomaticRadioButton.setSelected(true);

      // fill out the paper type combo
      fPageLayouts = new CardPrintLayouts();

      // The combo is filled in name order, so item i is expected to match getLayoutsByIndex(i) in
      // the matching loop and in the getters below.
      String [] fPageLayoutsNames = fPageLayouts.getLayoutsNames();

      for (int i=0; i < fPageLayoutsNames.length; i++){
         PaperTypeComboBox.addItem(fPageLayoutsNames[i]);

      }
      // On an empty combo this index is out of range and JComboBox throws, which the constructor
      // catches.
      PaperTypeComboBox.setSelectedIndex(0);

      // Walks every layout until getLayoutsByIndex returns null, logging each one; the
      // post-increment has already advanced index, so index-1 is the item being logged.
      int index=0;
      CardsPrintLayout l = fPageLayouts.getLayoutsByIndex(index++);
      Debug.debug("-----------------------");
      Debug.debug("Paper: "+_paperSize.height+", "+_paperSize.width);
      Debug.debug("-----------------------");
      while(l != null) {
         Debug.debug("item"+(index-1)+":  "+l.getName()+"\nDesc: "+l.getDescription()+
            "\nLoc:"+l.getLocation(0).toString());
         Debug.debug("-----------------------");
         l = fPageLayouts.getLayoutsByIndex(index++);
      }

      index = 0;
      l = fPageLayouts.getLayoutsByIndex(index++);
      // Stops at the first match, so later layouts of the same size are never chosen; if nothing
      // matches, the selection stays at index 0.
      while(l != null) {

         // select the first layout matching the paper size, in either orientation
         Rectangle r = l.getLocation(0);
         // Either clause may match. For paper width 612 and height 792, a layout rectangle with
         // width 792 and height 612 fails the first clause but passes the swapped second one.
         if((_paperSize.height == r.height && _paperSize.width == r.width) ||
            (_paperSize.height == r.width && _paperSize.width == r.height)) {
            // index was post-incremented when l was fetched, so the current layout sits at
            // index-1.
            PaperTypeComboBox.setSelectedIndex(index-1);
            break;
         }
         l = fPageLayouts.getLayoutsByIndex(index++);
      }

      SetDialogInfo("Card Printing", true);
   }
 

   /**
    * Closing the window is handled exactly like pressing Cancel.
    */
   void thisWindowClosing(WindowEvent e) {
      CancelButtonActionPerformed(null);
   }

   /**
    * OkButtonActionPerformed
    */
   public void OkButtonActionPerformed (ActionEvent e) {
      // The event is dropped and null is passed on to the base class handler.
      super.OkButtonMouseReleased(null);
   }

   /**
    * CancelButtonActionPerformed
    */
   public void CancelButtonActionPerformed (ActionEvent e) {
      super.CancelButtonMouseReleased(null);
   }

   /**
    * GetPriningType
    */
   public int GetPriningType()
        {

      // Reads the radio state at call time; when neither manual option is selected, the both-sides
      // code is returned.
      if(ManuaFrontlRadioButton.isSelected() ) return kCardFront;
      else if (ManualPrintingBackButton.isSelected()) return kCardBack;
      else return kCardBothSides;
   }

   /**
    * GetCardsPrintLayout
    */
   public CardsPrintLayout GetCardsPrintLayout() {
      // Maps the combo position straight to a layout index; with no selection, getSelectedIndex
      // gives -1, which is passed on unchanged.
      return fPageLayouts.getLayoutsByIndex(PaperTypeComboBox.getSelectedIndex());
   }

   /**
    * PaperTypeComboBoxActionPerformed
    */
   public void PaperTypeComboBoxActionPerformed(ActionEvent e) {
        // Runs on every selection change, including those made during initComponents.
        int index = PaperTypeComboBox.getSelectedIndex();
        CardsPrintLayout l = fPageLayouts.getLayoutsByIndex(index);
        String name = l.getName();
        String desc = l.getDescription();
        // Shows the name and description joined by " - ", replacing the "Paper Type" placeholder
        // text set at startup.
        DescriptionTextPane.setText(name + " - " + desc);
   }

}
