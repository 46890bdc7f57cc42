/*
 * Request with no fields, passed where a use case needs no input.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class EmptyRequest extends Request {
}
