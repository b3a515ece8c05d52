/*
 * Lets the user arrange the date, description and image areas inside one day cell of a
 * TemplateDay. initComponents builds a white panel the size of the template's day, centers it in a
 * gray panel and frames it with SyncMonth.drawDayFrame. It places three sample labels on that
 * panel at the template's date, description and image rectangles, each registered with a
 * MouseHandler. When OK is pressed the labels' current bounds, relative to the day panel, are
 * written back into the template's rectangle objects, while Cancel and closing the window leave
 * them as they were. startDrag, getDragOffset and endDrag keep a drag anchor that must be set
 * before offsets are requested.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.calendar.util.DebugFile;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.MouseHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class DaysLOcationsDialog extends BaseDialog
{
	JLabel jLabel31 = new JLabel();
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel EllemntsPanel = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel DayWidth = new JLabel();
	JLabel DayHeight = new JLabel();
    /**
     * The template read for day size, fonts, colors and frame settings; OK changes its rectangles
     * in place.
     */
    TemplateDay fPrefInfo;
    /**
     * Sample labels on the day panel; their bounds are the only state OK copies back into the
     * template.
     */
    JLabel fDate, fEvent, fImage;
    public DaysLOcationsDialog(JFrame frame, TemplateDay prefInfo) {
        super(frame);
        try { initComponents(prefInfo); }
        catch(Exception e){ Debug.debug(e); }
    }

    public void initComponents(TemplateDay prefInfo) throws Exception {
        jLabel31.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel31.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel31.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel31.setLocation(new java.awt.Point(10,230));
        jLabel31.setSize(new java.awt.Dimension(60,20));
        jLabel31.setText("Date Size:");
        jLabel31.setVisible(true);
        CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        CancelButton.setLocation(new java.awt.Point(110,300));
        CancelButton.setSize(new java.awt.Dimension(90,23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
        OkButton.setLocation(new java.awt.Point(10,300));
        OkButton.setSize(new java.awt.Dimension(90,23));
        OkButton.setText("OK");
        OkButton.setVisible(true);
        EllemntsPanel.setBackground(Color.white);
        EllemntsPanel.setBorder(new javax.swing.plaf.BorderUIResource.EtchedBorderUIResource(EtchedBorder.LOWERED, Color.white, new Color(178,  178,  178)));
        EllemntsPanel.setFont(new java.awt.Font("SansSerif", 0, 11));
        EllemntsPanel.setLayout(null);
        EllemntsPanel.setLocation(new java.awt.Point(10,10));
        EllemntsPanel.setSize(new java.awt.Dimension(190,210));
        EllemntsPanel.setVisible(true);
        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel1.setLocation(new java.awt.Point(30,250));
        jLabel1.setSize(new java.awt.Dimension(40,20));
        jLabel1.setText("Width:");
        jLabel1.setVisible(true);
        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 11));
        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel2.setLocation(new java.awt.Point(30,270));
        jLabel2.setSize(new java.awt.Dimension(40,20));
        jLabel2.setText("Height:");
        jLabel2.setVisible(true);
        DayWidth.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayWidth.setHorizontalAlignment(SwingConstants.LEFT);
        DayWidth.setHorizontalTextPosition(SwingConstants.LEFT);
        DayWidth.setLocation(new java.awt.Point(80,250));
        DayWidth.setSize(new java.awt.Dimension(70,20));
        // Placeholder text that initComponents replaces with the day size, e.g. a width of 150
        // shows as " 150   pixels"; DayHeight below is treated the same way.
        DayWidth.setText("Width:");
        DayWidth.setVisible(true);
        DayHeight.setFont(new java.awt.Font("SansSerif", 0, 11));
        DayHeight.setHorizontalAlignment(SwingConstants.LEFT);
        DayHeight.setHorizontalTextPosition(SwingConstants.LEFT);
        DayHeight.setLocation(new java.awt.Point(80,270));
        DayHeight.setSize(new java.awt.Dimension(70,20));
        DayHeight.setText("Width:");
        DayHeight.setVisible(true);
        getContentPane().setLayout(null);
        setLocation(new java.awt.Point(0,0));
        setTitle("Calendar.DaysLOcationsDialog");
        getContentPane().add(jLabel31, null);
        getContentPane().add(CancelButton, null);
        getContentPane().add(OkButton, null);
        getContentPane().add(EllemntsPanel, null);
        getContentPane().add(jLabel1, null);
        getContentPane().add(jLabel2, null);
        getContentPane().add(DayWidth, null);
        getContentPane().add(DayHeight, null);
        setSize(new java.awt.Dimension(220,363));
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (ActionEvent e) { CancelButtonActionPerformed(e); }
        });
        OkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed (ActionEvent e) { OkButtonActionPerformed(e); }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing (WindowEvent e) { thisWindowClosing(e); }
        });

        fPrefInfo = prefInfo;
        // Overrides the white set above so the white day panel stands out against a gray surround.
        EllemntsPanel.setBackground(Color.lightGray);
        JPanel day = new JPanel();
        day.setLayout(null);
        day.setSize(fPrefInfo.GetDaySize());
        // Centers the day in the panel: for a 150x170 day in the 190x210 panel the location is
        // ((190-150)/2, (210-170)/2) = (20,20). A day larger than the panel gets a negative offset
        // and overhangs it evenly.
        day.setLocation((EllemntsPanel.getSize().width - fPrefInfo.GetDaySize().width)/2,
                        (EllemntsPanel.getSize().height - fPrefInfo.GetDaySize().height)/2);
        day.setBackground(Color.white);

        DayWidth.setText(" "+fPrefInfo.GetDaySize().width+"   pixels");
        DayHeight.setText(" "+fPrefInfo.GetDaySize().height+"   pixels");


        // The border reserves 1 pixel on each side and paints the template's day frame instead of
        // a plain line.
        day.setBorder(new Border(){ public Insets getBorderInsets(Component c) {
                return new Insets(1, 1, 1, 1); }
            public boolean isBorderOpaque(){ return false; }
            public void paintBorder(Component c, Graphics g,  int x,  int y,     int width,  int height) {
                Point partial = fPrefInfo.getPartialFrameMesures();
                // partial holds percentages of the cell size: for a 150-pixel-wide day and
                // partial.x of 40 the frame receives 150*40/100 = 60, with integer division
                // truncating. The frame is drawn 1 pixel inside the panel edge on every side.
                SyncMonth.drawDayFrame(fPrefInfo.GetFrameType(), new Point(width * partial.x / 100, height * partial.y / 100),
                                       fPrefInfo.GetRoundedFrameAngale(), fPrefInfo.GetRoundedFrameHasBackground(), fPrefInfo.GetRoundedFrameBackgroundColor(),
                                       0, fPrefInfo.GetFrameColor(), g,  x+1,  y+1,  width-2,  height-2, 0); } });
        EllemntsPanel.add(day);

        // The one border object returned here is set on all three labels, so they share the same
        // outline.
        Border areaBorder = MouseHandler.getBorder();

        fDate = new JLabel("14", JLabel.RIGHT);
        fDate.setFont(fPrefInfo.GetDateFont());
        fDate.setForeground(fPrefInfo.GetDateColor());
        fDate.setBackground(Color.white);
        fDate.setBorder(areaBorder);
        // The day panel has a null layout, so the template rectangle is used directly as the
        // label's position and size in day-cell coordinates.
        fDate.setBounds(fPrefInfo.GetDateRect());
        MouseHandler handler = MouseHandler.factoryMethod();
        handler.add(fDate);
        day.add(fDate);

        fEvent  = new JLabel("David Birthday", JLabel.LEFT);
        fEvent.setVerticalAlignment(SwingConstants.TOP);
        fEvent.setFont(fPrefInfo.GetDescFont());
        fEvent.setForeground(fPrefInfo.GetDescColor());
        fEvent.setBackground(Color.white);
        fEvent.setBorder(areaBorder);
        Rectangle r = new Rectangle(fPrefInfo.GetDescRect());
        // The description label is shrunk by 1 pixel on each side, e.g. (10,30,100,40) becomes
        // (11,31,98,38); OK grows it back before storing it.
        r.grow(-1, -1);
        fEvent.setBounds(r);
        MouseHandler.factoryMethod().add(fEvent);
        day.add(fEvent);

        // Loads image001.gif from the clip-art folder and scales it to the width and height of the
        // template's image rectangle, so the sample fills its area.
        fImage = new JLabel(new ImageIcon((new ImageIcon((new DebugFile(Environment.fClipArtFolder, "image001.gif")).getAbsolutePath())).getImage().getScaledInstance(
            fPrefInfo.GetDayImageRect().width, fPrefInfo.GetDayImageRect().height, 0)));
        fImage.setBorder(areaBorder);
        fImage.setBounds(fPrefInfo.GetDayImageRect());
        MouseHandler.factoryMethod().add(fImage);
        day.add(fImage);

        SetDialogInfo("Date Stracture", true);
    }
    /**
     * Mouse position recorded by the current drag; null when no drag is in progress.
     */
    Point fDragPoint = null;

    /**
     * Returns the previous point minus the current one and then advances the anchor: from (10,10)
     * an event at (14,7) yields (-4,3). startDrag must run first, since fDragPoint is dereferenced
     * without a null check.
     */
    public Point getDragOffset(MouseEvent theEvent) {
        Point newp = theEvent.getPoint();
        Point result = new Point(fDragPoint.x - newp.x, fDragPoint.y - newp.y);
        fDragPoint = newp;
        return result;
    }

    public void startDrag(MouseEvent theEvent) {
        fDragPoint = theEvent.getPoint();
    }

    public void endDrag(MouseEvent theEvent) {
        fDragPoint = null;
    }

    public TemplateDay GetTemplateDay() {
        return fPrefInfo;
    }

    void thisWindowClosing(WindowEvent e) {
        CancelButtonActionPerformed(null);
    }

    public void OkButtonActionPerformed(ActionEvent e) {

        // setBounds alters the template's existing Rectangle objects rather than replacing them,
        // so any other holder of those rectangles sees the new values too.
        fPrefInfo.fDayImageRect.setBounds(fImage.getBounds());
        Rectangle descRect = fEvent.getBounds();
        // Undoes the 1-pixel shrink from initComponents: bounds (11,31,98,38) are stored as
        // (10,30,100,40), so an unmoved label leaves the rectangle unchanged.
        descRect.grow(1, 1);
        fPrefInfo.fDescRect.setBounds(descRect);
        fPrefInfo.fDateRect.setBounds(fDate.getBounds());

        // Base-class OK handling runs only after all three rectangles have been updated.
        super.OkButtonMouseReleased(null);
    }

    public void CancelButtonActionPerformed(ActionEvent e) {
        // Cancel writes nothing back, so any moves made to the sample labels are dropped.
        super.CancelButtonMouseReleased(null);
    }
}
