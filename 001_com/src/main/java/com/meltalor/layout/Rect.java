/*
 * Immutable axis-aligned rectangle given by its top-left corner x, y and its size. Equality
 * compares all four fields exactly, and the with methods return new rectangles instead of changing
 * this one.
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
		return (int) (this.x + 17 * this.y + 37 * this.width + 43 * this.height);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Rect)) {
			return false;
		}
		final Rect other = (Rect) obj;
		return (other.x == this.x) && (other.y == this.y) && (other.height == this.height) && (other.width == this.width);
	}

	@Override
	public String toString() {
		return "Rect [" + this.x + ", " + this.y + ", " + this.width + ", " + this.height + "]";
	}

	/**
	 * Half-open test: the left and top edges are inside, while the right and bottom edges are not.
	 * As a result, cells that share an edge never both contain a point on that edge.
	 */
	public boolean contains(Point2 p) {
		return p.x >= this.x &&
				p.y >= this.y &&
				p.x < this.x + this.width && 
				p.y < this.y + this.height;
	}

	@Override
	protected Rect clone() {
		return new Rect(this.x, this.y, this.width, this.height);
	}

	public Rect withHeight(float height2) {
		return new Rect(this.x, this.y, this.width, height2);
	}
	
	public Rect withWidth(float width2) {
		return new Rect(this.x, this.y, width2, this.height);
	}

	
}
