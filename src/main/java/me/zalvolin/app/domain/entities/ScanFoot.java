/*
 * Gson data holder mapping the JSON key "left" to a single string field.
 */
package me.zalvolin.app.domain.entities;

import com.google.gson.annotations.SerializedName;

public class ScanFoot {

    @SerializedName("left")
    public String left;

}
