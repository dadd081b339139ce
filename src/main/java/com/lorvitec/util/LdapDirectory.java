package com.lorvitec.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/*
 * A JNDI connection to the LDAP server named by a Url string, bound with its principal and secret.
 */
public class LdapDirectory {
    private final DirContext context;

    public LdapDirectory(final String url) throws IEException {
        try {
            // "ldap://principal:secret@host:port", the principal and secret URL-encoded, so the
            // last '@' ends them and the first ':' splits them.
            int at = url.lastIndexOf('@');
            String[] credentials = url.substring("ldap://".length(), at).split(":", 2);
            Hashtable<String, String> env = new Hashtable<>();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, "ldap://" + url.substring(at + 1));
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, URLDecoder.decode(credentials[0], StandardCharsets.UTF_8));
            env.put(Context.SECURITY_CREDENTIALS, URLDecoder.decode(credentials[1], StandardCharsets.UTF_8));
            context = new InitialDirContext(env);
        } catch (NamingException e) {
            throw new IEException(e);
        }
    }

    /**
     * Returns the entry at dn, or null when the server has none there.
     */
    public LdapEntry getEntry(final String dn) throws IEException {
        try {
            context.getAttributes(dn);
        } catch (NameNotFoundException e) {
            return null;
        } catch (NamingException e) {
            throw new IEException(e);
        }
        return new LdapEntry(context, dn);
    }
}
