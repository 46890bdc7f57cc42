/*
 * Empty base type bounding the request parameter of RequestUseCase.
 */
package me.zalvolin.app.domain.request.base;

public abstract class Request {
}
