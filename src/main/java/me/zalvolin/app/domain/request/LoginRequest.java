/*
 * Holds username, password, provider and credential1 for a login call; all four fields are final
 * and set only by the constructor.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class LoginRequest extends Request{

    public final String username;
    public final String password;
    public final String provider;
    public final String credential1;

    public LoginRequest(String username, String password, String provider, String credential1) {
        this.username = username;
        this.password = password;
        this.provider = provider;
        this.credential1 = credential1;
    }
}
