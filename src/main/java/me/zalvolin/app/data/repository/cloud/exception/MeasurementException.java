/*
 * Unchecked exception exposing public status, message and code fields.
 */
package me.zalvolin.app.data.repository.cloud.exception;

public class MeasurementException extends RuntimeException {
    public int status;
    public String message;
    public String code;
}
