/*
 * Abstract adapter that supplies only a factory: platform code 2 gives the Windows subclass, code
 * 1 the Mac subclass, and any other value null, which callers must handle.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.macstubs.MacImagingAdapter2MyQT2;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2MyQT2;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

public abstract class ImagingAdapter2MyQT2 extends ImagingAdapter2 
{
    public static ImagingAdapter2MyQT2 factoryMethod()
    {
        if(PortingLite.getPlatform()==2)
            return new WindowsImagingAdapter2MyQT2();

        else if(PortingLite.getPlatform()==1)
            return new MacImagingAdapter2MyQT2();
        
        else
            return null;
    }
}
