/*
 * Holds four text fields: brandName, classifier, identification and modelName.
 */
package me.zalvolin.app.domain.entities

data class PreviewProduct(
        val brandName: String,
        val classifier: String,
        val identification: String,
        val modelName: String
)
