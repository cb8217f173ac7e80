package com.meltalor.layout;

import com.meltalor.invoicing.EncodedImage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The images of a document template, by index; index 0 is the first page's logo. The next id is
 * kept with the images, past the highest index in use.
 */
public class ObjectRegistry {

	private final Map images;
	private int nextId;

	public ObjectRegistry() {
		this(0);
	}

	public ObjectRegistry(int nextId) {
		this.images = new HashMap();
		this.nextId = nextId;
	}

	public ObjectRegistry(ObjectRegistry other) {
		this.images = new HashMap(other.images);
		this.nextId = other.nextId;
	}

	public EncodedImage get(int index) {
		return (EncodedImage) images.get(Integer.valueOf(index));
	}

	public int count() {
		return images.size();
	}

	public void put(int index, EncodedImage image) {
		images.put(Integer.valueOf(index), image);
		nextId = Math.max(nextId, index + 1);
	}

	public int getNextId() {
		return nextId;
	}

	public Map getObjects() {
		return Collections.unmodifiableMap(images);
	}

}
