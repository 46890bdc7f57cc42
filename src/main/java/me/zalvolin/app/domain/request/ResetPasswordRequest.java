/*
 * Carries the email and clientId for a password reset; the fields are public, so the getters are
 * not the only way in.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class ResetPasswordRequest extends Request{

    public String email, clientId;

    public ResetPasswordRequest(String email, String clientId) {
        this.email = email;
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }
}
