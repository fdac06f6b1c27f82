/*
 * Stand-in for the platform's sign-in manager, which can't be had here: only the members the ODA KQI-history driver calls.
 */
package com.caldazo.jaas.spi;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

public interface LoginManager {

    /**
     * @return the Subject of the signed-in principal
     * @throws LoginException when the sign-in fails
     */
    public Subject getSubject() throws LoginException;
}
