/*
 * Immutable 2D point with value equality on exact float coordinates. hashCode truncates x+17y to
 * an int, so points that are equal under equals always hash alike.
 */
package com.meltalor.layout;

public class Point2 {
	
	public final float x;
	
	public final float y;
	
	public Point2(float x2, float y2) {
		this.x = x2;
		this.y = y2;
	}

	@Override
	public int hashCode() {
		return (int) (this.x + 17 * this.y);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Point2)) {
			return false;
		}
		final Point2 other = (Point2) obj;
		return (other.x == this.x) && (other.y == this.y);
	}
	
	@Override
	public String toString() {
		return "Point [" + this.x + ", " + this.y + "]";
	}
}
