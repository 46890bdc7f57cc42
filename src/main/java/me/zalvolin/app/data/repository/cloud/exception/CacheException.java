/*
 * Unchecked exception that carries only a message string.
 */
package me.zalvolin.app.data.repository.cloud.exception;

public class CacheException extends RuntimeException {

    public CacheException(String msg) {
        super(msg);
    }
}
