package com.lorvitec.util;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

/*
 * A distinguished name, checked when it is made.
 */
public class LdapDn {
    private final LdapName name;

    public LdapDn(final String dn) throws IEException {
        try {
            name = new LdapName(dn);
        } catch (InvalidNameException e) {
            throw new IEException(e);
        }
    }

    public String toString() {
        return name.toString();
    }
}
