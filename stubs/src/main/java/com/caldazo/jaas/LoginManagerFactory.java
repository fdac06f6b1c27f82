/*
 * Stand-in for the platform's sign-in (JAAS login manager factory), which can't be had here: only the members the ODA KQI-history driver calls.
 */
package com.caldazo.jaas;

import com.caldazo.jaas.spi.LoginManager;

import java.security.Principal;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Plain sign-in: the Subject holds the principal named by the system property
 * com.caldazo.security.principal, with the password of com.caldazo.security.credentials as its
 * private credential. Without either property the sign-in fails.
 */
public class LoginManagerFactory {

    private static final String PRINCIPAL_PROP = "com.caldazo.security.principal";
    private static final String CREDENTIALS_PROP = "com.caldazo.security.credentials";

    public static LoginManager getLoginManager() {
        return new LoginManager() {
            public Subject getSubject() throws LoginException {
                final String name = System.getProperty(PRINCIPAL_PROP);
                String credentials = System.getProperty(CREDENTIALS_PROP);
                if (name == null || name.length() == 0) {
                    throw new LoginException("No principal set in " + PRINCIPAL_PROP);
                }
                if (credentials == null || credentials.length() == 0) {
                    throw new LoginException("No credentials set in " + CREDENTIALS_PROP);
                }
                Subject subject = new Subject();
                subject.getPrincipals().add(new Principal() {
                    public String getName() {
                        return name;
                    }
                });
                subject.getPrivateCredentials().add(credentials.toCharArray());
                return subject;
            }
        };
    }
}
