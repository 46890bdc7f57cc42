/*
 * Holds an optional best-fit size, progress with its scale, and an optional wait.
 */
package me.zalvolin.app.domain.entities

data class PreviewProductRecommendation(
        val bestFitSize: String?,
        val progress: Int,
        val progressScale: Int,
        val wait: Int?
)
