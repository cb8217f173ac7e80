/*
 * Collects text labels, boxes and frames for one page of fixed size. Package code adds entries;
 * outside callers read them in insertion order through unmodifiable views.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageLayout2 {
    
    private final List texts = new ArrayList();
    private final List boxes = new ArrayList();
    private final List frames = new ArrayList();
    private final Offset size;

    public PageLayout2(Offset size) {
        this.size = size;
    }

    void addTexts(List texts) {
        this.texts.addAll(texts);
    }

    public Offset getSize() {
        return size;
    }

    void addText(TextLabel label) {
        this.texts.add(label);
    }
    
    public List getTexts() {
        return Collections.unmodifiableList(texts);
    }

    public List getBoxes() {
        return Collections.unmodifiableList(boxes);
    }

    void addBoxes(List boxes) {
        this.boxes.addAll(boxes);
    }

    void addFrames(List boxes) {
        this.frames.addAll(boxes);
    }
    
    void addBox(float left, float bottom, float top, float height, float frame) {
        // Adds a Line from (left, bottom) to (top, height) with stroke width frame, under the
        // default ALL rule.
        this.boxes.add(new Line(new Offset(left, bottom), new Offset(top, height), frame));
    }

    public List getFrames() {
        return Collections.unmodifiableList(frames);
    }

}
