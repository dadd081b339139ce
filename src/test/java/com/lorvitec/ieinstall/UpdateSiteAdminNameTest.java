package com.lorvitec.ieinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lorvitec.util.IEException;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
 * Runs main against UnboundID's in-memory LDAP server loaded from stubs/directory.ldif. The
 * server that a job must not use is pointed at a port where nothing listens, and its base DN
 * at one that holds no entry.
 */
public class UpdateSiteAdminNameTest {
    private static final String PEOPLE = "ou=people,o=example";
    private static final String NOWHERE = "ou=nowhere,o=example";
    private static final String NO_SERVER = "1";

    private InMemoryDirectoryServer server;

    @Before
    public void startServer() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("o=example");
        config.addAdditionalBindCredentials("cn=Manager,o=example", "secret");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, "stubs/directory.ldif");
        server.startListening();
    }

    @After
    public void stopServer() {
        server.shutDown(true);
    }

    // main keeps its values from one call to the next, so every key is passed each time; the
    // overrides come last, and a repeated key keeps its last value.
    private void run(final boolean repositoryAdmin, final String... overrides) throws Exception {
        String port = String.valueOf(server.getListenPort());
        List<String> args = new ArrayList<>(Arrays.asList(
                "wncJndiSiteAdminRadAdminCreateNew=1",
                "wncJndiSiteAdminRadRepositoryAdmin=" + (repositoryAdmin ? "1" : "0"),
                "wncJndiEnterpriseRadRepPrivilegesReadOnly=0",
                "wncJndiSiteAdminDNOfAdminAccount=wcadmin",
                "ieLdapServerHostName=localhost",
                "ieLdapServerPort=" + (repositoryAdmin ? port : NO_SERVER),
                "ieLdapManagerDn=cn=Manager,o=example",
                "ieLdapManagerPw=secret",
                "wncJndiAdminUserBaseEntriesDn=" + (repositoryAdmin ? PEOPLE : NOWHERE),
                "wncJndiEnterpriseLdapServerHostName=localhost",
                "wncJndiEnterpriseLdapServerPort=" + (repositoryAdmin ? NO_SERVER : port),
                "wncJndiEnterpriseLdapUserDn=uid=entadmin," + PEOPLE,
                "wncJndiEnterprisePassword=p@ss word+1",
                "wncJndiEnterpriseUserBaseEntriesDn=" + (repositoryAdmin ? NOWHERE : PEOPLE)));
        args.addAll(Arrays.asList(overrides));
        UpdateSiteAdminName.main(args.toArray(new String[0]));
    }

    private void assertAdminName(final String cn, final String sn) throws Exception {
        Entry admin = server.getEntry("uid=wcadmin," + PEOPLE);
        assertEquals(cn, admin.getAttributeValue("cn"));
        assertEquals(sn, admin.getAttributeValue("sn"));
    }

    @Test
    public void repositoryAdminIsUpdatedAsManager() throws Exception {
        run(true);
        assertAdminName("Site, Administrator", "Site");
    }

    @Test
    public void enterpriseAdminIsUpdatedAsEnterpriseUser() throws Exception {
        run(false);
        assertAdminName("Site, Administrator", "Site");
    }

    @Test
    public void entryIsLeftAsItWas() throws Exception {
        run(false, "wncJndiEnterpriseRadRepPrivilegesReadOnly=1");
        run(true, "wncJndiSiteAdminRadAdminCreateNew=0");
        run(true, "wncJndiSiteAdminDNOfAdminAccount=nobody");
        assertAdminName("Web Admin", "Admin");
    }

    @Test
    public void emptyPortAndWrongPasswordFail() {
        assertThrows(IEException.class, () -> run(true, "ieLdapServerPort="));
        assertThrows(IEException.class, () -> run(false, "wncJndiEnterprisePassword=wrong"));
    }
}
