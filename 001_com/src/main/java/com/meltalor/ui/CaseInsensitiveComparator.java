/*
 * Orders NamedEntry objects by name ignoring case, so "apple" and "Apple" compare as equal.
 */
package com.meltalor.ui;

import java.util.Comparator;
import java.util.Locale;

class CaseInsensitiveComparator implements Comparator {

    final AbstractAccountListing owner;

    CaseInsensitiveComparator( AbstractAccountListing owner )
    {
        this.owner = owner;
    }

    public int compareNames( NamedEntry p, NamedEntry q )
    {
        // A fixed locale keeps lower-casing independent of the user's default locale, which for
        // some languages maps letters differently.
        String n1 = p.getName().toLowerCase( Locale.ENGLISH );
        String n2 = q.getName().toLowerCase( Locale.ENGLISH );
        return n1.compareTo( n2 );
    }

    public int compare( Object o, Object o2 )
    {
        NamedEntry p = (NamedEntry) o;
        NamedEntry q = (NamedEntry) o2;
        return compareNames( p, q );
    }
}
