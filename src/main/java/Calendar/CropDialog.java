/*
 * Shows an image scaled into a panel with a rectangle drawn over it, and converts that rectangle
 * into pixel coordinates of the full-size image. initComponents loads the image at display size
 * and records the display-to-full scale in fRatio. It also stores the displayed image's bounds and
 * places the rectangle inside them. GetCropRect later reads the rectangle back through those two
 * values.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.util.MouseHandler;
import com.bridevik.utils.ImageView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.plaf.BorderUIResource;

public class CropDialog extends BaseDialog
{
  JButton CancelButton = new JButton();
  JButton OkButton = new JButton();
  JPanel ImagePanel = new JPanel();

  TemplateImage fTempImage = null;
  JPanel fCropRect;
  /**
   * Full-image pixels per displayed pixel, taken from the widths alone.
   */
  float fRatio;
  /**
   * Where the scaled image sits inside ImagePanel. Crop coordinates are measured from its top-left
   * corner.
   */
  Rectangle fViewableImageBounds;

  public CropDialog(JFrame frame, TemplateImage tempImage)
  {
    super(frame);
    try
    {
      initComponents(tempImage);
    }
    catch (Exception e)
    {
      Debug.debug(e);
    }
  }

    public void initComponents(TemplateImage tempImage) throws Exception
  {

    // This method initializes the components of the frame.
    // The content panel has a free-form layout.

    CancelButton.setFont(new Font("SansSerif", 0, 11));
    CancelButton.setLocation(new Point(240, 340));
    CancelButton.setSize(new Dimension(90, 23));
    CancelButton.setText("Cancel");
    CancelButton.setVisible(true);
    OkButton.setFont(new Font("SansSerif", 0, 11));
    OkButton.setLocation(new Point(120, 340));
    OkButton.setSize(new Dimension(90, 23));
    OkButton.setText("OK");
    OkButton.setVisible(true);
    ImagePanel.setBorder(new BorderUIResource.EtchedBorderUIResource(1,Color.white,new Color(142,142,142)));
    ImagePanel.setLayout(null);
    ImagePanel.setLocation(new Point(10, 10));
    ImagePanel.setSize(new Dimension(410, 310));
    ImagePanel.setVisible(true);
    getContentPane().setLayout(null);
    setLocation(new Point(0, 0));
    setTitle("Calendar.CropDialog");
    getContentPane().add(CancelButton);
    getContentPane().add(OkButton);
    getContentPane().add(ImagePanel);
    setSize(new Dimension(438, 401));

    CancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CancelButtonActionPerformed(e);
      }
    });
    OkButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        OkButtonActionPerformed(e);
      }
    });
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        thisWindowClosing(e);
      }
    });

    fTempImage = tempImage;
    ImageView iv = new ImageView(ImagePanel.getSize());
    
    File f = tempImage.GetImagePath();
    BufferedImage bi = ImagingGlue.LoadImage(f, ImagePanel.getSize());
    iv.SetImage(bi);
    
    // Scale factor from the displayed image to the full-size image
    fRatio = (float)ImagingGlue.GetImageSize(f).width/iv.getViewableImageBounds().width;

    fCropRect = new JPanel();
    fCropRect.setOpaque(false);
    fCropRect.setBorder(MouseHandler.getBorder());

    fViewableImageBounds = iv.getViewableImageBounds();
        
    // The rectangle starts 36 pixels in from each edge of the displayed image, so it is 72 pixels
    // narrower and shorter. An image shown smaller than 72 pixels on a side would give it a
    // negative size.
    fCropRect.setBounds(fViewableImageBounds.x + 36,
  		       fViewableImageBounds.y + 36,
  		       fViewableImageBounds.width - 72,
  		       fViewableImageBounds.height - 72);

    MouseHandler.factoryMethod().add(fCropRect);
    
    // The rectangle is added before the image view, so it has the lower index, and Swing paints it
    // on top of later siblings.
    ImagePanel.add(fCropRect);
    ImagePanel.add(iv);
    
    ImagePanel.repaint();

    SetDialogInfo("Crop Iamge",true);
  }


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
  
  /**
   * Valid only after initComponents has completed, since it uses fCropRect, fRatio and
   * fViewableImageBounds. The panel-relative bounds are shifted to be relative to the image, then
   * multiplied by fRatio with each value truncated. For example, bounds x=46 with an image x of 10
   * and a ratio of 5.0 give x=180. The same ratio scales both axes.
   */
  public Rectangle GetCropRect()
  {
    Rectangle r = fCropRect.getBounds();
    r.translate(-fViewableImageBounds.x, -fViewableImageBounds.y);
    r = new Rectangle((int)(r.x*fRatio), (int)(r.y*fRatio), (int)(r.width*fRatio), (int)(r.height*fRatio));
    return r;
  }
  
}
