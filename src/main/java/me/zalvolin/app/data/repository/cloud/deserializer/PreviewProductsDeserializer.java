/*
 * Gson deserializer that reads the "previewProducts" array from the top-level JSON object into a
 * list of PreviewProduct, with deserialize delegating to parseProducts. The list keeps the order
 * of the array.
 */
package me.zalvolin.app.data.repository.cloud.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import me.zalvolin.app.domain.entities.PreviewProduct;

public final class PreviewProductsDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return this.parseProducts(json, typeOfT, context);
    }

    public List<PreviewProduct> parseProducts(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The input must be a JSON object, and its "previewProducts" value must be an array.
        JsonArray productsJson = json.getAsJsonObject().getAsJsonArray("previewProducts");

        // This value is only the starting capacity. JsonArray is Iterable but not a Collection, so
        // the Kotlin helper falls back to 10 and the list grows as needed.
        List<PreviewProduct> previewProducts =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(productsJson, 10));
        Iterator<JsonElement> iterator = productsJson.iterator();

        while (iterator.hasNext()) {
            // Each element must be a JSON object. All four string fields are required, because a
            // missing key gives null and getAsString then fails.
            JsonObject productJson = iterator.next().getAsJsonObject();

            String brandName = productJson.get("brandName").getAsString();

            String classifier = productJson.get("classifier").getAsString();

            String identification = productJson.get("identification").getAsString();

            String modelName = productJson.get("modelName").getAsString();

            previewProducts.add(new PreviewProduct(brandName, classifier, identification, modelName));
        }

        return previewProducts;
    }
}
