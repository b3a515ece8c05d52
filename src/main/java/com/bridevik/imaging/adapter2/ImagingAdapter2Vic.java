/*
 * Chooses the platform-specific adapter subclass from the number returned by
 * PortingLite.getPlatform.
 */
package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.macstubs.MacImagingAdapter2Vic;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2Vic;

import bridevik.utils.imaging.adapter2.ImagingAdapter2;

public abstract class ImagingAdapter2Vic extends ImagingAdapter2 {
    public static ImagingAdapter2Vic factoryMethod() {
        // platform 2 is Windows, platform 1 is Mac
        if (PortingLite.getPlatform() == 2) {
            return new WindowsImagingAdapter2Vic();
        } else if (PortingLite.getPlatform() == 1) {
            return new MacImagingAdapter2Vic();
        } else {
            // Other platforms get null, so callers must check the result before using it.
            return null;
        }
    }
}
