/*
 * Carries a user id and a list of scan strings; both fields are public and can be reassigned after
 * construction.
 */
package me.zalvolin.app.domain.request;

import java.util.List;

import me.zalvolin.app.domain.request.base.Request;

public class MergeRequest extends Request{
    public String userId;
    public List<String> scans;

    public MergeRequest(String userId, List<String> scans) {
        this.userId = userId;
        this.scans = scans;
    }
}
