package org.eclipse.swt.graphics;

import org.eclipse.swt.internal.gdip.Gdip;
import org.eclipse.swt.internal.win32.OS;

public class SwtGraphicsUtil {

	/**
	 * Creates a FontData with a fractional height such as 16.5.
	 * 
	 * @param name	see FontData(String name, int height, int style)
	 * @param height see FontData(String name, int height, int style)
	 * @param style	see FontData(String name, int height, int style)
	 * @return return FontData
	 */	
	public static FontData createFontDataWithPreciseHeight(String name, float height, int style) {
		return new FontData(name, height, style);
	}
	
	

	
	/**
	 * Get the bounds of an Gdip-Image.
	 * Gdi- and Gdip-Images may have different bounds.
	 * 
	 * @param image Instance of the Image
	 * @return The bound of the Gdip-Image
	 */
	public static Rectangle getGdipBound(Image image) {
		// Element 0 is the GDI+ image whose size is queried; element 1 a pixel buffer, or 0.
		int[] myGdip = Gdip.createGdipImage(image);
		final int gdipImg = myGdip[0];
	
		int width = Gdip.Image_GetWidth(gdipImg);
		int height = Gdip.Image_GetHeight(gdipImg);
		Gdip.Bitmap_delete(gdipImg);
		if (myGdip[1] != 0) {
			OS.HeapFree(OS.GetProcessHeap(), 0, myGdip[1]);
		}
		// The origin is always 0,0, and only width and height come from GDI+.
		Rectangle bound = new Rectangle(0, 0, width, height);
		
		return bound;
	}
	
}
