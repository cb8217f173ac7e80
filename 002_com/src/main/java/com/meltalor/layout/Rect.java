/*
 * Immutable float rectangle with value equality, a half-open containment test, and copy methods
 * that change one dimension.
 */
package com.meltalor.layout;

public final class Rect implements Cloneable {
    
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    
    public Rect(float x, float y, float width, float height) {
        this.height = height;
        this.width = width;
        this.x = x;
        this.y = y;
    }

    @Override
    public int hashCode() {
        // Truncates a weighted sum to an int; equal rectangles always hash alike.
        return (int) (x + 17 * y + 37 * width + 43 * height);
    }
    
    @Override
    public boolean equals(Object object) {
        if (object instanceof Rect) {
            Rect other = (Rect) object;
            return other.x == x && other.y == y && other.height == height && other.width == width;
        } else {
            return false;
        }
    }
    
    @Override
    public String toString() {
        return "Rect [" + x + ", " + y + ", " + width + ", " + height + "]";
    }

    public boolean contains(Offset position) {
        // The left and top edges count as inside, the right and bottom edges do not: Rect(0, 0,
        // 10, 10) contains (0, 0) but not (10, 5).
        return position.x >= x && position.y >= y && position.x < x + width && position.y < y + height;
    }

    @Override
    protected Rect clone() {
        return new Rect(x, y, width, height);
    }

    public Rect withHeight(float height) {
        // Returns a new Rect and leaves the receiver unchanged.
        return new Rect(x, y, width, height);
    }

    public Rect withWidth(float width) {
        return new Rect(x, y, width, height);
    }
}
