/*
 * Gson deserializer that turns one recommendation JSON object into a PreviewProductRecommendation,
 * with deserialize delegating to parseRecommendation. The fit size taken from bestFit.eu and the
 * wait value are optional and become null when absent, while progress and progressScale are
 * required.
 */
package me.zalvolin.app.data.repository.cloud.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import me.zalvolin.app.domain.entities.PreviewProductRecommendation;

public final class PreviewProductRecomendationDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return this.parseRecommendation(json, typeOfT, context);
    }

    public PreviewProductRecommendation parseRecommendation(
            JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject productRecommendationJson = json.getAsJsonObject();
        String bestFitSize = null;
        // If bestFit exists but has no "eu" key, the size stays null. If bestFit is not a JSON
        // object, getAsJsonObject throws ClassCastException.
        if (productRecommendationJson.has("bestFit")) {
            JsonObject bestFitSizeJson = productRecommendationJson.getAsJsonObject("bestFit");
            if (bestFitSizeJson.has("eu")) {
                bestFitSize = bestFitSizeJson.get("eu").getAsString();
            }
        }

        // Integer rather than int, so an absent "wait" stays distinct from zero.
        Integer wait = null;
        if (productRecommendationJson.has("wait")) {
            wait = productRecommendationJson.get("wait").getAsInt();
        }

        // JsonObject.get returns null for a missing key, so leaving out progress or progressScale
        // makes getAsInt throw NullPointerException.
        int progress = productRecommendationJson.get("progress").getAsInt();

        int progressScale = productRecommendationJson.get("progressScale").getAsInt();
        return new PreviewProductRecommendation(bestFitSize, progress,
                progressScale, wait);
    }
}
