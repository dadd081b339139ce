/*
 * Parses name=value command-line arguments into static fields and, when the create-new flag is
 * "1", sets the cn and sn attributes of the site administrator's LDAP entry. main fills the shared
 * static fields first, and the instance methods only read them, so updateUser depends on parsing
 * having finished. updateUser picks a base DN, then obtains connection settings from
 * getBaseLdapUrl, which uses getPortNumber. The repository-admin flag chooses between the install
 * LDAP server and the enterprise server. The entry is read through LdapDirectory, changed in
 * memory and written back with update.
 */
package com.lorvitec.ieinstall;

import com.lorvitec.util.IEException;
import com.lorvitec.util.LdapDirectory;
import com.lorvitec.util.LdapDn;
import com.lorvitec.util.LdapEntry;
import com.lorvitec.util.Url;

/*
 * Sets cn and sn of the site administrator LDAP entry.
 * Arguments are given as name=value pairs, for example:
 * 
 * wncJndiSiteAdminRadAdminCreateNew=1
 * wncJndiSiteAdminRadRepositoryAdmin=1
 * ieLdapServerHostName=
 * ieLdapServerPort=
 * ieLdapManagerDn=
 * ieLdapManagerPw=
 * wncJndiEnterpriseLdapServerHostName=
 * wncJndiEnterpriseLdapServerPort=
 * wncJndiEnterpriseLdapUserDn=
 * wncJndiEnterprisePassword=
 * 
 * The entry is updated only if wncJndiSiteAdminRadAdminCreateNew = 1, and,
 * when wncJndiSiteAdminRadRepositoryAdmin != 1, only if
 * wncJndiEnterpriseRadRepPrivilegesReadOnly != 1.
 */

public class UpdateSiteAdminName {
    /**
     * Install LDAP server settings, used only when wncJndiSiteAdminRadRepositoryAdmin is "1".
     * Every static field stays null unless main sees a matching argument.
     */
    private static String ieLdapManagerDn = null;
    private static String ieLdapManagerPw = null;
    private static String ieLdapServerHostName = null;
    private static String ieLdapServerPort = null;
    
    /**
     * Enterprise LDAP settings, used whenever the repository-admin flag is not exactly "1",
     * including when it is absent.
     */
    private static String wncJndiEnterpriseLdapUserDn = null;
    private static String wncJndiEnterprisePassword = null;
    private static String wncJndiEnterpriseLdapServerHostName = null;
    private static String wncJndiEnterpriseLdapServerPort = null;

    /**
     * Flags are only ever compared with "1", so any other value, empty or null, counts as off.
     */
    private static String wncJndiSiteAdminRadAdminCreateNew = null;
    private static String wncJndiSiteAdminRadRepositoryAdmin = null;
    /**
     * Filled from the argument spelled wncJndiAdminUserBaseEntriesDn=, whose prefix ends in
     * lowercase "n".
     */
    private static String wncJndiAdminUserBaseEntriesDN = null; 
    
    private static String wncJndiEnterpriseRadRepPrivilegesReadOnly = null;
    private static String wncJndiEnterpriseUserBaseEntriesDN = null; 
    
    /**
     * Placed after uid= to form the first part of the administrator's DN.
     */
    private static String wncJndiSiteAdminDNOfAdminAccount = null;
                
    public static void main(final String[] args) throws Exception {
        UpdateSiteAdminName setName = new UpdateSiteAdminName();
        // Each prefix includes the "=", so the value is the rest of the argument and may be empty.
        // A repeated name overwrites the earlier value. Unmatched arguments are echoed to standard
        // error and otherwise ignored.
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("ieLdapManagerDn=")) {
                ieLdapManagerDn = args[i].substring("ieLdapManagerDn=".length());
            } else if (args[i].startsWith("ieLdapManagerPw=")) {
                ieLdapManagerPw = args[i].substring("ieLdapManagerPw=".length());
            } else if (args[i].startsWith("ieLdapServerHostName=")) {
                ieLdapServerHostName = args[i].substring("ieLdapServerHostName=".length());
            } else if (args[i].startsWith("ieLdapServerPort=")) {
                ieLdapServerPort = args[i].substring("ieLdapServerPort=".length());
            } else if (args[i].startsWith("wncJndiEnterpriseLdapUserDn=")) {
                wncJndiEnterpriseLdapUserDn = args[i].substring("wncJndiEnterpriseLdapUserDn=".length());
            } else if (args[i].startsWith("wncJndiEnterprisePassword=")) {
                wncJndiEnterprisePassword = args[i].substring("wncJndiEnterprisePassword=".length());
            } else if (args[i].startsWith("wncJndiEnterpriseLdapServerHostName=")) {
                wncJndiEnterpriseLdapServerHostName = args[i].substring("wncJndiEnterpriseLdapServerHostName=".length());
            } else if (args[i].startsWith("wncJndiEnterpriseLdapServerPort=")) {
                wncJndiEnterpriseLdapServerPort = args[i].substring("wncJndiEnterpriseLdapServerPort=".length());
            } else if (args[i].startsWith("wncJndiSiteAdminRadAdminCreateNew=")) {
                wncJndiSiteAdminRadAdminCreateNew = args[i].substring("wncJndiSiteAdminRadAdminCreateNew=".length());
            } else if (args[i].startsWith("wncJndiSiteAdminRadRepositoryAdmin=")) {
                wncJndiSiteAdminRadRepositoryAdmin = args[i].substring("wncJndiSiteAdminRadRepositoryAdmin=".length());
            } else if (args[i].startsWith("wncJndiAdminUserBaseEntriesDn=")) {
                wncJndiAdminUserBaseEntriesDN = args[i].substring("wncJndiAdminUserBaseEntriesDn=".length());
            } else if (args[i].startsWith("wncJndiEnterpriseRadRepPrivilegesReadOnly=")) {
                wncJndiEnterpriseRadRepPrivilegesReadOnly = args[i].substring("wncJndiEnterpriseRadRepPrivilegesReadOnly=".length());
            } else if (args[i].startsWith("wncJndiEnterpriseUserBaseEntriesDn=")) {
                wncJndiEnterpriseUserBaseEntriesDN = args[i].substring("wncJndiEnterpriseUserBaseEntriesDn=".length());
            } else if (args[i].startsWith("wncJndiSiteAdminDNOfAdminAccount=")) {
                wncJndiSiteAdminDNOfAdminAccount = args[i].substring("wncJndiSiteAdminDNOfAdminAccount=".length());
            } else  {
                System.err.println(args[i]);
            }
        }
        
        // Without this flag set to "1", nothing is read from or written to any directory.
        if ("1".equals(wncJndiSiteAdminRadAdminCreateNew)) {
            setName.updateUser();
        }
    }

    private Url getBaseLdapUrl() throws IEException {
        Url ldapUrl = new Url();
        // Host, principal, secret and port all come from the same group, so one server's password
        // is never sent to the other.
        if("1".equals(wncJndiSiteAdminRadRepositoryAdmin)) {
            ldapUrl.setHost(ieLdapServerHostName);
            ldapUrl.setPrincipal(ieLdapManagerDn);
            ldapUrl.setSecret(ieLdapManagerPw);
            ldapUrl.setPort(getPortNumber(ieLdapServerPort));
        } else {
            ldapUrl.setHost(wncJndiEnterpriseLdapServerHostName);
            ldapUrl.setPrincipal(wncJndiEnterpriseLdapUserDn);
            ldapUrl.setSecret(wncJndiEnterprisePassword);
            ldapUrl.setPort(getPortNumber(wncJndiEnterpriseLdapServerPort)); 
        }
        
        return ldapUrl;
    }
    
    private int getPortNumber (String portStr) throws IEException {
        // 389 is used only when the argument was never given. An empty value such as
        // ieLdapServerPort= is not null, so parseInt throws and the failure is rethrown as an
        // IEException. A value of "636" yields 636.
        int portNumber = 389;
        if (portStr != null) {
            try {
                portNumber = Integer.parseInt(portStr);
            } catch (NumberFormatException e) {
                throw new IEException(e);
            }
        }
        return portNumber;
    }

    private void updateUser() throws IEException{
        String userBaseEntriesDN = null;
        // The base DN follows the same flag as getBaseLdapUrl, so the DN is always looked up on
        // the server it belongs to.
        if ("1".equals(wncJndiSiteAdminRadRepositoryAdmin)) {
            userBaseEntriesDN = wncJndiAdminUserBaseEntriesDN;
        } else {
            if ("1".equals(wncJndiEnterpriseRadRepPrivilegesReadOnly)) {
                // If site admin is from enterprise and has read-only privileges on WNC repository,
                // we don't update site admin name
                return;
            } else {
                userBaseEntriesDN = wncJndiEnterpriseUserBaseEntriesDN;
            }
        }
        // With account "admin" and base "ou=people,o=corp", this gives
        // "uid=admin,ou=people,o=corp".
        String adminUserDn = "uid=" + wncJndiSiteAdminDNOfAdminAccount + "," + userBaseEntriesDN;
        Url ldapUrl = getBaseLdapUrl();
        // The directory is opened from the Url's string form, which carries the principal and
        // secret set in getBaseLdapUrl.
        LdapDirectory directory = new LdapDirectory(ldapUrl.toString());
        // Get site administrator user entry
        LdapEntry user = directory.getEntry(new LdapDn(adminUserDn).toString());
        // If no entry is returned, nothing changes and no message is printed, so the program ends
        // without reporting anything.
        if (null != user) {
            // The comma belongs to the cn value itself. Both attributes are set before the single
            // update call, so they are written together.
            user.setAttributeValue("cn", "Site, Administrator");
            user.setAttributeValue("sn", "Site");
            user.update();
            System.out.println("Updated cn and sn of Administrator user.");
        }               
    }
}
