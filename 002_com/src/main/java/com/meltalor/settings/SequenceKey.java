/*
 * Value key of a number and a prefix; equals and hashCode both use the two fields, which default
 * to -1 and null.
 */
package com.meltalor.settings;

import com.meltalor.util.NullSafe;

class SequenceKey
{
    int number = -1;
    String prefix = null;
    
    @Override
    public boolean equals( Object o )
    {
        if ( o instanceof SequenceKey )
        {
            SequenceKey other = (SequenceKey) o;
            return other.number == number && NullSafe.nullSafeEquals( other.prefix, prefix );
        }
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Example: number 2 with a null prefix hashes to 74.
        return number * 37 + ( prefix == null ? 0 : prefix.hashCode() );
    }
}
