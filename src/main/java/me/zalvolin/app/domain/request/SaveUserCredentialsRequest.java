/*
 * Holds a final email and password pair, both set once by the constructor.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class SaveUserCredentialsRequest extends Request {

    public final String email, password;

    public SaveUserCredentialsRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
