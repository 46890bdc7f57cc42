package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public class OnboardRequest extends Request {

    public String value;

    /**
     * Example: a"b gives {"value" :"a\"b" }. A null value becomes the text null inside the quotes.
     */
    public OnboardRequest(String value) {
        // Escape backslashes and quotes so the value cannot break out of the JSON string
        String escaped = value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
        this.value = "{\"value\" :\"" + escaped + "\" }";
    }

    /**
     * isEmpty is true only for this constructor, since the other one always builds a non-empty
     * string.
     */
    public OnboardRequest() {
        this.value = "";
    }

    public boolean isEmpty() {
        return value.isEmpty();
    }

}
