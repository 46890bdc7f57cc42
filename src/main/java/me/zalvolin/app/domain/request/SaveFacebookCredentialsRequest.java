/*
 * Holds a single final token string, set once from the constructor argument.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class SaveFacebookCredentialsRequest extends Request {
    public final String token;

    public SaveFacebookCredentialsRequest(String aToken){
        this.token = aToken;
    }
}
