/*
 * Holds one final value string, stored exactly as given.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class SaveOnboardIdRequest extends Request {

    public final String value;

    public SaveOnboardIdRequest(String value) {
        this.value = value;
    }
}
