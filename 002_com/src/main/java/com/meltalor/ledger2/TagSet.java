package com.meltalor.ledger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Holds any number of tags.
 */
public class TagSet {
	/**
	 * Never holds the empty string, because addTag refuses it.
	 */
	Set tags; // String
	
	/*
	 * (non-Javadoc)
	 * TagSet TagSet()
	 * Effects: Creates a tag set with no tags.
	 */
	public TagSet() {
		tags = new HashSet();
	}
	
	/*
	 * (non-Javadoc)
	 * TagSet TagSet(TagSet other)
	 * Effects: Creates a tag set with the same tags as other.
	 */
	public TagSet( TagSet other ) {
		// The set is copied, so later changes to either tag set don't affect the other.
		tags = new HashSet( other.tags );
	}
	
	/*
	 * (non-Javadoc)
	 * ? TagSet.this.addTag(String)
	 * Modifies: this
	 * Effects: If tag is the empty string, doesn't do anything.
	 * 	Otherwise, adds the tag to the set.
	 * Returns: True if the tag was actually added.
	 */
	public boolean addTag( final String tag ) {
		Validate.notNull( tag );
		if ( tag.equals( "" ) ) return false;
		
		return tags.add( tag );
	}
	
	/*
	 * (non-Javadoc)
	 * ? TagSet.this.removeTag(String)
	 * Modifies: this
	 * Effects: Removes the specified tag from this tags set, if there
	 * 	is such a tag.
	 * Returns: True if the set was modified by this operation; i.e. there
	 * 	was a corresponding tag in the set.
	 */
	public boolean removeTag( final String tag ) {
		Validate.notNull( tag );
		return tags.remove( tag );
	}
	
	public List getTags() {
		// Returns a sorted copy in case-sensitive string order. Changing it doesn't affect this
		// set.
		final ArrayList ret = new ArrayList( tags );
		Collections.sort( ret );
		return ret;
	}
	
	@Override
	public boolean equals( final Object o ) {
		// Equality depends only on the tags.
		return ( o instanceof TagSet ) && ( (TagSet)o ).tags.equals( tags );
	}
	
	@Override
	public int hashCode() {
		return tags.hashCode();
	}
	
	/**
	 * Tests whether this tag set has the specified tag. The empty tag is always present.
	 */
	public boolean hasTag( final String tag ) {
		Validate.notNull( tag );
		if ( tag.equals( "" ) ) {
			return true;
		}
		return tags.contains( tag );
	}
	
}
