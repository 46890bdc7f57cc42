/*
 * Carries email, password, name and clientId for upgrading to a user account, plus a locale filled
 * in separately.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class UpgradeToUserRequest extends Request {

    public String email, password, name, clientId, locale;

    /**
     * The constructor leaves locale null; callers that need it must call setLocale before the
     * request is used.
     */
    public UpgradeToUserRequest(String email, String password, String name, String clientId) {

        this.email = email;
        this.password = password;
        this.name = name;
        this.clientId = clientId;

    }

    public String getClientId() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setLocale(String aLocale) {
        this.locale = aLocale;
    }
}
