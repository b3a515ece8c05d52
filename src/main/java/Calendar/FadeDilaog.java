/*
 * Shows a preview dialog that lightens a template image toward white by an amount picked on a
 * slider. initComponents places the controls by absolute position, wires the listeners, loads the
 * image at the preview panel's size and seeds the slider from the template's stored fading. Each
 * slider change runs UpdateUI, which builds a faded copy through getFadedImage and hands it to the
 * image view, leaving the loaded image untouched. OK, Cancel and closing the window defer to
 * BaseDialog, and callers read the chosen amount back through GetFadeValue.
 */
package Calendar;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.misc.ImagingGlue;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.utils.ImageView;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.BorderUIResource;

public class FadeDilaog extends BaseDialog
{
	JButton CancelButton = new JButton();
	JButton OkButton = new JButton();
	JPanel ImagePanel = new JPanel();
	/**
	 * Built with the no-argument constructor, so its range is 0 to 100, which is exactly the range
	 * getFadedImage accepts.
	 */
	JSlider FadeSLide = new JSlider();
	
	TemplateImage fTempImage = null;
	
	BufferedImage fOriginalImage = null;
	ImageView fFadedImageView = null;

	public FadeDilaog(JFrame frame, TemplateImage tempImage)
	{
		super(frame);
		try
		{
			initComponents(tempImage);
		}
		catch (Exception e)
		{
			// Any exception during setup is only logged, so the dialog can still be shown with
			// whatever was built before the failure.
			Debug.debug(e);
		}
	}

	public void initComponents(TemplateImage tempImage) throws Exception
	{
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(230, 390));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText("Cancel");
		CancelButton.setVisible(true);
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(110, 390));
		OkButton.setSize(new Dimension(90, 23));
		OkButton.setText("OK");
		OkButton.setVisible(true);
		ImagePanel.setBorder(new BorderUIResource.EtchedBorderUIResource(1,Color.white,new Color(142,142,142)));
		ImagePanel.setLayout(null);
		ImagePanel.setLocation(new Point(10, 10));
		ImagePanel.setSize(new Dimension(410, 310));
		ImagePanel.setVisible(true);
		FadeSLide.setAlignmentY(0.0F);
		FadeSLide.setFont(new java.awt.Font("SansSerif", 0, 11));
		FadeSLide.setLocation(new Point(10, 340));
		FadeSLide.setMajorTickSpacing(10);
		FadeSLide.setPaintTicks(true);
		FadeSLide.setSize(new Dimension(420, 40));
		// Set before the change listener exists, so this does not trigger a preview.
		FadeSLide.setValue(0);
		FadeSLide.setVisible(true);
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.FadeDilaog");
		getContentPane().add(CancelButton);
		getContentPane().add(OkButton);
		getContentPane().add(ImagePanel);
		getContentPane().add(FadeSLide);
		this.setSize(new Dimension(440, 453));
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
		FadeSLide.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				FadeSLideStateChanged(e);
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

		// Must follow ImagePanel.setSize above, since the view and the loaded image both take the
		// panel's 410 by 310 size.
		fFadedImageView = new ImageView(ImagePanel.getSize());
		File imageFile = tempImage.GetImagePath();
		try
		{
			fOriginalImage = ImagingGlue.LoadImage(imageFile, ImagePanel.getSize());
		}
		catch (Exception e)
		{
			// A load failure leaves fOriginalImage null, which UpdateUI checks, so the dialog
			// opens with an empty preview.
			Debug.debug(e);
		}
		
		ImagePanel.add(fFadedImageView);
		
		// The listener is already attached, so this renders a preview when the stored fading
		// differs from 0; the slider fires no change when the value stays the same, which is why
		// UpdateUI is called directly next.
		FadeSLide.setValue(tempImage.GetImageFading());
		UpdateUI();		
		SetDialogInfo("Fade Iamge", true);
		
	}
	//Closing the window acts as Cancel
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

	public void FadeSLideStateChanged(ChangeEvent e)
	{
		UpdateUI();
	}
	
	public int GetFadeValue(){
		return FadeSLide.getValue();
		
	}
	
	/**
	 * Returns a new image; the source is never modified. fading must be 0 to 100, or
	 * AlphaComposite.getInstance throws IllegalArgumentException. A TYPE_CUSTOM source, which the
	 * BufferedImage constructor rejects, gives an RGB result. For example, fading 40 lays white
	 * at alpha 0.4, so a channel of 100 becomes 100*0.6 + 255*0.4 = 162.
	 */
	public static BufferedImage getFadedImage(BufferedImage image, int fading){
		int imageType = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : image.getType();
		BufferedImage bimage = new BufferedImage(image.getWidth(), image.getHeight(), imageType);
		Graphics2D gx = bimage.createGraphics();
		gx.fillRect(0, 0, image.getWidth(), image.getHeight());
		gx.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		gx.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), null);
		// Divides by a float so 40 gives 0.4; integer division would turn every value below 100
		// into zero.
		gx.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				fading / 100.0f));
		gx.setColor(Color.white);
		gx.fillRect(0, 0, image.getWidth(), image.getHeight());
		gx.dispose();
		return bimage;
	}
	
	private void UpdateUI(){
		
		// fOriginalImage is null after a failed load, and without this check getFadedImage would
		// throw on it.
		if(fFadedImageView != null && fOriginalImage != null){
			BufferedImage fImage = getFadedImage(fOriginalImage,GetFadeValue());
			fFadedImageView.SetImage(fImage);
			ImagePanel.repaint();
		 }
	}

}
