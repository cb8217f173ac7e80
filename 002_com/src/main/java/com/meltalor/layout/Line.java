package com.meltalor.layout;

/**
 * A segment from start to end with a stroke width. The three-argument constructor gives it the rule
 * IndexMatcher.ALL.
 */
public class Line {
    
    private final Point2 start;
    private final Point2 end;
    private final float width;
    private final IndexMatcher rule;

    public Line(Point2 start, Point2 end, float width) {
        this(start, end, width, IndexMatcher.ALL);
    }
    
    public Line(Point2 start, Point2 end, float width, IndexMatcher rule) {
        this.width = width;
        this.rule = rule;
        this.start = start;
        this.end = end;
    }

    public float getWidth() {
        return width;
    }

    public Point2 getStart() {
        return start;
    }

    public Point2 getEnd() {
        return end;
    }
    
    public IndexMatcher getRule() {
        return rule;
    }
    
}
