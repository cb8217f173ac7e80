/*
 * Immutable RGB colour with value equality. The constructor checks that each of the three
 * components lies in 0 to 255.
 */
package com.meltalor.layout;

public class Color2 {

    public final int red;
    public final int green;
    public final int blue;
    
    public static final Color2 BLACK = new Color2(0, 0, 0);
    
    public Color2(int red, int green, int blue) {
        // Any component outside 0 to 255 throws IllegalArgumentException with no message, so no
        // partly valid instance can exist.
        if (red <= 255 && red >= 0 && green <= 255 && green >= 0 && blue <= 255 && blue >= 0) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        } else {
            throw new IllegalArgumentException();
        }
    }
    
    public boolean equals(Object object) {
        if (object instanceof Color2) {
            Color2 other = (Color2) object;
            return other.red == red && other.green == green && other.blue == blue;
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Packs each component into its own byte, e.g. (1, 2, 3) gives 3·65536 + 2·256 + 1 =
        // 197121, so valid colours never collide.
        return (blue << 16) | (green << 8) | red;
    }
    
}
