package com.meltalor.layout;

/**
 * A segment from start to end with a stroke width. The three-argument constructor styles it with
 * IndexMatcher.ALL.
 */
public class Line {
    
    private final Offset start;
    private final Offset end;
    private final float width;
    private final IndexMatcher style;

    public Line(Offset start, Offset end, float width) {
        this(start, end, width, IndexMatcher.ALL);
    }
    
    public Line(Offset start, Offset end, float width, IndexMatcher style) {
        this.width = width;
        this.style = style;
        this.start = start;
        this.end = end;
    }

    public float getWidth() {
        return width;
    }

    public Offset getStart() {
        return start;
    }

    public Offset getEnd() {
        return end;
    }
    
    public IndexMatcher getStyle() {
        return style;
    }
    
}
