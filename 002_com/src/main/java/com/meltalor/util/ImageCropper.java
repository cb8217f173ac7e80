/*
 * Finds the bounding rectangle of an SWT image once near-white border rows and columns are
 * trimmed. cropWhiteBorders first moves inward from the left and the top. It then shrinks the
 * width from the right and the height from the bottom. Each test checks a whole column or row
 * through the image palette.
 */
package com.meltalor.util;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public final class ImageCropper {

  private ImageCropper() {}
  
  public static Rectangle cropWhiteBorders(ImageData data) {
    
    int left = 0;
    int up = 0;
    
    while (left < data.width && isColumnBlank(data, left)) {
      left++;
    }
    
    while (up < data.height && isRowBlank(data, up)) {
      up++;
    }
    
    int width = data.width - left;
    int height = data.height - up;
    
    // For an all-white image, left reaches data.width and up reaches data.height, so both loops
    // start at zero and the result is an empty rectangle at the far corner.
    while (width > 0 && isColumnBlank(data, left + width - 1)) {
      width--;
    }
    
    while (height > 0 && isRowBlank(data, up + height - 1)) {
      height--;
    }

    return new Rectangle(left, up, width, height);
  }

  private static boolean isColumnBlank(ImageData data, int x) {
    for (int y = 0; y < data.height; y++) {
      if (!isWhitePixel(data, x, y)) return false;
    }
    return true;
  }
  
  private static boolean isRowBlank(ImageData data, int y) {
    for (int x = 0; x < data.width; x++) {
      if (!isWhitePixel(data, x, y)) return false;
    }
    return true;
  }

  private static boolean isWhitePixel(ImageData data, int x, int y) {
    int pixel = data.getPixel(x, y);
    // The palette maps the raw pixel value to RGB, so indexed and direct-colour images are treated
    // alike.
    RGB rgb = data.palette.getRGB(pixel);
    // A pixel is white only if every channel exceeds 245, so a light grey with a channel of 240
    // stops the trim.
    return rgb.blue > 245 && rgb.green > 245 && rgb.red > 245;
  }
}
