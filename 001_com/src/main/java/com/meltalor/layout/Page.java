/*
 * Collects the drawable contents of one page, which are text labels, lines and images, together
 * with the page size. Package code fills the lists through the add methods. The public getters
 * return read-only views backed by the live lists, so items added later show through views taken
 * earlier.
 */
package com.meltalor.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Page {

	private final List texts = new ArrayList();
	private final List lines = new ArrayList();
	private final List images = new ArrayList();

	private final Point2 size;

	public Page(Point2 size) {
		this.size = size;
	}

	void addTexts(List added) {
		texts.addAll(added);
	}

	public Point2 getSize() {
		return size;
	}

	void addText(TextLabel item) {
		texts.add(item);
	}

	public List getTexts() {
		return Collections.unmodifiableList(texts);
	}

	public List getLines() {
		return Collections.unmodifiableList(lines);
	}

	void addLines(List list) {
		lines.addAll(list);
	}

	void addImages(List images) {
		this.images.addAll(images);
	}

	/**
	 * Both end points and the stroke width are in page units, the same units as size.
	 */
	void addLine(float x0, float y0, float x1, float y1, float width) {
		lines.add(new Line(new Point2(x0, y0), new Point2(x1, y1), width));
	}

	public List getImages() {
		return Collections.unmodifiableList(images);
	}

}
