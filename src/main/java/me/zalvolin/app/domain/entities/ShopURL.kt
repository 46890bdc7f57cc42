/*
 * Pairs a key with a value; Gson maps each from the JSON name in its annotation.
 */
package me.zalvolin.app.domain.entities

import com.google.gson.annotations.SerializedName

data class ShopURL(
        @SerializedName("key")
        val key: String,

        @SerializedName("value")
        val value: String
)
