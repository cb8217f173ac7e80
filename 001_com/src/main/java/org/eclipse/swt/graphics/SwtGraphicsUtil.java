package org.eclipse.swt.graphics;

import org.eclipse.swt.internal.gdip.Gdip;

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
		// Only the first element of the returned array is read; it is the GDI+ image whose size is
		// queried.
		int[] myGdip = Gdip.createGdipImage(image);
		final int gdipImg = myGdip[0];
	
		int width = Gdip.Image_GetWidth(gdipImg);
		int height = Gdip.Image_GetHeight(gdipImg);
		// The origin is always 0,0, and only width and height come from GDI+.
		Rectangle bound = new Rectangle(0, 0, width, height);
		
		return bound;
	}
	
}
