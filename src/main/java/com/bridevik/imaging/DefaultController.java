/*
 * Chooses and caches the imaging adapters used to read and write images. Each adapter is created
 * by its factory method on first request and reused after that. getAdapters builds a fresh,
 * ordered Vector of fallbacks for the current platform and leaves out any adapter whose skip flag
 * is set. The writer getters return the ImageIO or Jimi adapter directly, whatever the skip flags
 * say.
 */
package com.bridevik.imaging;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageLoader;
import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;
import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;
import com.bridevik.imaging.adapter2.ImagingAdapter2Sanselan;
import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;

import java.util.Vector;

public class DefaultController implements Imaging.Controller
{
	/**
	 * Null until first use; each getter below fills its field once and returns the cached instance
	 * after that.
	 */
	private ImagingAdapter2ImageIO adapter_ImageIO = null;
	private ImagingAdapter2Sanselan adapter_Sanselan = null;
	private ImagingAdapter2Vic adapter_Vic = null;
	private ImagingAdapter2Jimi adapter_Jimi = null;
	private ImagingAdapter2MyQT2 adapter_MyQT = null;
	private ImagingAdapter2ImageLoader adapter_ImageLoader = null;
	/**
	 * Skip flags affect only the list built by getAdapters; they default to false, so every
	 * adapter for the platform is included.
	 */
	private boolean skipVic=false;
	private boolean skipImageIO=false;
	private boolean skipJimi=false;
	private boolean skipQT=false;
	private boolean skipImageLoader=false;
	private boolean skipSanselan=false;
	
	private ImagingAdapter2ImageIO getImageIO()
	{
		if (adapter_ImageIO == null)
		{
			adapter_ImageIO = ImagingAdapter2ImageIO.factoryMethod();
		}
		return adapter_ImageIO;
	}

	private ImagingAdapter2Sanselan getSanselan()
	{
		if (adapter_Sanselan == null)
		{
			adapter_Sanselan =  ImagingAdapter2Sanselan.factoryMethod();
		}
		return adapter_Sanselan;
	}

	private ImagingAdapter2Vic getVic()
	{
		if (adapter_Vic == null)
		{
			adapter_Vic = ImagingAdapter2Vic.factoryMethod();
		}
		return adapter_Vic;
	}

	private ImagingAdapter2Jimi getJimi()
	{
		if (adapter_Jimi == null)
		{
			adapter_Jimi = ImagingAdapter2Jimi.factoryMethod();
		}
		return adapter_Jimi;
	}
	
	private ImagingAdapter2MyQT2 getMyQT()
	{
		if (adapter_MyQT == null)
		{
			adapter_MyQT = ImagingAdapter2MyQT2.factoryMethod();
		}
		return adapter_MyQT;
	}

	private ImagingAdapter2ImageLoader getImageLoader()
	{
		if (adapter_ImageLoader == null)
		{
			adapter_ImageLoader = ImagingAdapter2ImageLoader.factoryMethod();
		}
		return adapter_ImageLoader;
	}

	@Override
	public JPEGWriter getJPEGWriter()
	{
		// JPEG and PNG writing go through the same cached ImageIO adapter instance.
		return getImageIO();
	}

	@Override
	public TIFFWriter getTIFFWriter()
	{
		// TIFF writing uses the Jimi adapter even when skipJimi is set.
		return getJimi();
	}

	@Override
	public PNGWriter getPNGWriter()
	{
		return getImageIO();
	}
	
	public void dump() {
		System.out.println(getClass().getName());
		// Printed positions are 1-based and follow the order in which getAdapters lists the
		// adapters.
		Vector adapters = getAdapters();
		for(int i = 0; i < adapters.size(); i++) {
			System.out.println((i+1) + ": " + adapters.get(i));
		}
		System.out.println();
	}
	
	@Override
	public Vector getAdapters() {
		// Mac: QuickTime is tried before ImageIO
		if(PortingLite.getPlatform() == 1) {
			// The Vector order is the try order: ImageLoader first, then the platform-specific
			// adapter, then ImageIO, Sanselan and Jimi.
			Vector vector = new Vector();
			if(!skipImageLoader)		vector.add(getImageLoader());
			if(!skipQT)					vector.add(getMyQT());
			if(!skipImageIO)			vector.add(getImageIO());
			if(!skipSanselan)			vector.add(getSanselan());
			if(!skipJimi)				vector.add(getJimi());
			return vector;
		}
		// Windows: Vic is tried before ImageIO
		if(PortingLite.getPlatform() == 2) {
			Vector vector = new Vector();
			if(!skipImageLoader)		vector.add(getImageLoader());
			if(!skipVic)				vector.add(getVic());
			if(!skipImageIO)			vector.add(getImageIO());
			if(!skipSanselan)			vector.add(getSanselan());
			if(!skipJimi)				vector.add(getJimi());
			return vector;
		}
		// Any other platform code has no adapter list and fails with an Error rather than
		// returning an empty Vector.
		throw new Error("Unknown Platform");
	}
	
	@Override
	public void setSkipImageIO(boolean skipImageIO) {
		this.skipImageIO = skipImageIO;
	}
	@Override
	public void setSkipJimi(boolean skipJimi) {
		this.skipJimi = skipJimi;
	}
	@Override
	public void setSkipImageLoader(boolean skipImageLoader) {
		this.skipImageLoader = skipImageLoader;
	}
	@Override
	public void setSkipQT(boolean skipQT) {
		this.skipQT = skipQT;
	}
	@Override
	public void setSkipVic(boolean skipVic) {
		this.skipVic = skipVic;
	}
	/**
	 * Sets skipSanselan; true removes the Sanselan adapter from the list getAdapters returns.
	 */
	@Override
	public void setSanselan(boolean skipSanselan) {
		this.skipSanselan = skipSanselan;
	}
}
