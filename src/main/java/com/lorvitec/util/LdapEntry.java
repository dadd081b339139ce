package com.lorvitec.util;

import java.util.ArrayList;
import java.util.List;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/*
 * An entry on the server. Attribute changes are held until update() writes them.
 */
public class LdapEntry {
    private final DirContext context;
    private final String dn;
    private final List<ModificationItem> changes = new ArrayList<>();

    LdapEntry(final DirContext context, final String dn) {
        this.context = context;
        this.dn = dn;
    }

    public void setAttributeValue(final String name, final String value) {
        changes.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(name, value)));
    }

    /**
     * Writes all held changes in one modify operation.
     */
    public void update() throws IEException {
        try {
            context.modifyAttributes(dn, changes.toArray(new ModificationItem[0]));
        } catch (NamingException e) {
            throw new IEException(e);
        }
    }
}
