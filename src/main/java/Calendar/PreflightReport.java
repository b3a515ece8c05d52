/*
 * Shows preflight items in a read-only three-column table of image, page and comment, beneath a
 * message that asks for confirmation when the list is shown before printing. The constructor
 * builds everything through initComponents. That method lays out fixed-position controls, installs
 * a table model and a custom renderer over the item Vector, and sets the prompt text. OK, Cancel
 * and closing the window all hand off to the inherited dialog handlers.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.WindowFrame;
import com.bridevik.calendar.misc.PreflightItem;
import com.bridevik.utils.ImageView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.plaf.BorderUIResource;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class PreflightReport extends BaseDialog
{
    JButton OkButton = new JButton();
    JPanel ImagePanel = new JPanel();
    JScrollPane ScrollPane = new JScrollPane();
    JTable jTable1 = new JTable();
    JButton CancelButton = new JButton();
    JTextArea TextMessage = new JTextArea();
    /**
     * Items shown in the table, each read as a PreflightItem; the table model reads this same
     * Vector through the field.
     */
    Vector fItems;
    /**
     * Header text for the three columns; its length is the column count the model reports and the
     * count the renderer loop covers.
     */
    String[] fColumnNames = { "Item", "Page", "Comment" };

    /**
     * Setup exceptions are logged through Debug and swallowed, so the dialog is returned even if
     * the table or message was never configured.
     */
    public PreflightReport(JFrame Parent, Vector items, boolean InPrinting)
    {
        super(Parent);

        try
        {
            initComponents(items, InPrinting);
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
    }

    public void initComponents(Vector items, boolean InPrinting) throws Exception
    {
        OkButton.setFont(new Font("SansSerif", 0, 11));
        OkButton.setLocation(new Point(170, 520));
        OkButton.setSize(new Dimension(90, 23));
        OkButton.setText("OK");
        OkButton.setVisible(true);
        ImagePanel.setBorder(new BorderUIResource.EtchedBorderUIResource(1, Color.white, new Color(142, 142, 142)));
        ImagePanel.setLayout(null);
        ImagePanel.setLocation(new Point(10, 70));
        ImagePanel.setSize(new Dimension(510, 440));
        ImagePanel.setVisible(true);
        ScrollPane.setLocation(new Point(10, 10));
        ScrollPane.setSize(new Dimension(490, 420));
        ScrollPane.setVisible(true);
        jTable1.setVisible(true);
        CancelButton.setFont(new Font("SansSerif", 0, 11));
        CancelButton.setLocation(new Point(290, 520));
        CancelButton.setSize(new Dimension(90, 23));
        CancelButton.setText("Cancel");
        CancelButton.setVisible(true);
        TextMessage.setEditable(false);
        TextMessage.setFont(new Font("SansSerif", 1, 11));
        TextMessage.setLineWrap(true);
        TextMessage.setLocation(new Point(10, 4));
        TextMessage.setSize(new Dimension(510, 56));
        TextMessage.setText("jTextArea1");
        TextMessage.setVisible(true);
        getContentPane().setLayout(null);
        setLocation(new Point(0, 0));
        setTitle("Calendar.PreflightReport");
        ImagePanel.add(ScrollPane, null);
        ScrollPane.getViewport().add(jTable1, null);
        getContentPane().add(OkButton, null);
        getContentPane().add(ImagePanel, null);
        getContentPane().add(CancelButton, null);
        getContentPane().add(TextMessage, null);
        setSize(new Dimension(536, 582));
        OkButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    OkButtonActionPerformed(e);
                }
            });
        CancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    CancelButtonActionPerformed(e);
                }
            });
        this.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e)
                {
                    thisWindowClosing(e);
                }
            });

        fItems = items;

        // With a null or empty list no model or renderer is installed, so the table keeps its
        // default empty model and only the message and buttons carry content.
        if (items != null && items.size() > 0)
        {
            AbstractTableModel tableModel = new AbstractTableModel()
                {
                    public String getColumnName(int col)
                    {
                        return fColumnNames[col];
                    }
                    public int getRowCount() { return fItems.size(); }
                    public int getColumnCount() { return fColumnNames.length; }
                    public Object getValueAt(int row, int col)
                    {
                        // Each row index maps straight to the element at that position in fItems;
                        // an element that is not a PreflightItem throws ClassCastException here.
                        PreflightItem pf = (PreflightItem) fItems.elementAt(row);
                        Object result;

                        // Column 0 yields the item image, column 1 its location (shown under the
                        // Page header) and column 2 its message.
                        switch (col) {
                            case 0:
                                result = pf.GetImage();
                                break;
                            case 1:
                                result = pf.GetLocation();
                                break;
                            case 2:
                                result = pf.GetMessage();
                                break;
                            default:
                                result = new Integer(pf.GetType());
                                break;
                        }

                        return result;
                    }
                    // Every cell is read-only, so the table never opens an editor.
                    public boolean isCellEditable(int row, int col)
                    {
                        return false;
                    }
                };

            TableCellRenderer myTableCellRenderer = new TableCellRenderer()
                {
                    public Component getTableCellRendererComponent(
                        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                    {
                        Component result;

                        // The value for column 0 must be an ImageView, which is returned directly
                        // as the cell component; values for the other columns must be Strings, or
                        // the cast throws.
                        switch (column) {
                            case 0:
                                result = (ImageView) value;
                                break;
                            default:
                                // A new word-wrapping JTextArea is built for every cell paint; the
                                // selection and focus flags are not used, so cells look the same
                                // whether selected or not.
                                JTextArea ta = new JTextArea((String) value);
                                WindowFrame.configure(ta);
                                ta.setLineWrap(true);
                                ta.setWrapStyleWord(true);
                                result = ta;
                        }

                        return result;
                    }
                };

            jTable1.setModel(tableModel);
            // The 72-pixel row height matches the 72-pixel image column, giving each image a
            // roughly square cell; long comments wrap inside this fixed height.
            jTable1.setRowHeight(72);
            jTable1.setRowMargin(4);
            // One renderer serves every column and switches on the column index to decide how to
            // draw.
            for (int i = 0; i < fColumnNames.length; i++)
                jTable1.getColumnModel().getColumn(i).setCellRenderer(
                    myTableCellRenderer);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(72);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(48);
            // Preferred widths total 72 + 48 + 380 = 500 pixels, slightly wider than the 490-pixel
            // scroll pane they sit in.
            jTable1.getColumnModel().getColumn(2).setPreferredWidth(380);
            jTable1.getColumnModel().setColumnMargin(4);
        }

        // Outside printing the message is a single space, which leaves the text area blank.
        String msg = " ";

        // Before printing, the message asks whether to go on, with OK continuing and Cancel
        // returning to the project.
        if (InPrinting)
            msg = 
                "Please check your document preflight information. Are you sure you want to print this project as is?\nClick \"Okay\" to continue or click \"Cancel\"if you want to go back and fix the project.";

        TextMessage.setLineWrap(true);
        TextMessage.setWrapStyleWord(true);
        TextMessage.setText(msg);

        SetDialogInfo("Preflight Information", true);
    }

    /**
     * Closing the window from its frame control is treated the same as pressing Cancel.
     */
    void thisWindowClosing(WindowEvent e)
    {
        CancelButtonActionPerformed(null);
    }

    public void OkButtonActionPerformed(ActionEvent e)
    {
        super.OkButtonMouseReleased(null);
    }

    public void CancelButtonActionPerformed(ActionEvent e)
    {
        super.CancelButtonMouseReleased(null);
    }
}
