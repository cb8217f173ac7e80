/*
 * Immutable pairing of a tax authority with a registration string, compared by authority identity
 * and registration text.
 */
package com.meltalor.invoicing;

import static org.apache.commons.lang.Validate.notNull;

public class VatInfo
{
    public final TaxAuthority authority;

    public final String registration;

    public VatInfo(TaxAuthority authority, String registration)
    {
        notNull(authority);
        notNull(registration);

        this.authority = authority;
        this.registration = registration;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof VatInfo)
        {
            VatInfo c = (VatInfo) o;
            return authority==c.authority && registration.equals(c.registration);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashing only the registration still gives equal objects the same hash.
        return registration.hashCode();
    }
    
    @Override
    public String toString()
    {
        return "VAT Info [authority=" + authority + ", reg=" + registration + "]";
    }

    public String toDisplayString()
    {
        // Shows the authority's prefix, one space, then the registration.
        return authority.prefix + " " + registration;
    }
}
