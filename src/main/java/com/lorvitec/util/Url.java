package com.lorvitec.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/*
 * An LDAP URL with credentials, ldap://principal:secret@host:port. The principal and secret
 * are URL-encoded, so DNs and passwords come back out of LdapDirectory unchanged.
 */
public class Url {
    private String host = null;
    private int port;
    private String principal = null;
    private String secret = null;

    public void setHost(final String host) {
        this.host = host;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

    public void setSecret(final String secret) {
        this.secret = secret;
    }

    public String toString() {
        return "ldap://" + encode(principal) + ":" + encode(secret) + "@" + host + ":" + port;
    }

    private static String encode(final String value) {
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
