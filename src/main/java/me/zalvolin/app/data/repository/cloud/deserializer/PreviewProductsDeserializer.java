package me.zalvolin.app.data.repository.cloud.deserializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import me.zalvolin.app.domain.entities.PreviewProduct;

/**
 * Turns the "previewProducts" array of the root object into PreviewProducts, keeping array order.
 */
public final class PreviewProductsDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return this.parseProducts(json, typeOfT, context);
    }

    public List<PreviewProduct> parseProducts(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonArray productsJson = json.getAsJsonObject().getAsJsonArray("previewProducts");
        Iterable<JsonElement> products = productsJson;

        Collection<PreviewProduct> previewProducts =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(products, 10));
        Iterator<JsonElement> iterator = products.iterator();

        while (iterator.hasNext()) {
            JsonElement it = iterator.next();
            // Each element must be an object with all four fields; one missing field makes
            // getAsString throw and fails the whole list.
            JsonObject productJson = it.getAsJsonObject();

            JsonElement fieldJson = productJson.get("brandName");
            String brandName = fieldJson.getAsString();

            fieldJson = productJson.get("classifier");
            String classifier = fieldJson.getAsString();

            fieldJson = productJson.get("identification");
            String identification = fieldJson.getAsString();

            fieldJson = productJson.get("modelName");
            String modelName = fieldJson.getAsString();

            PreviewProduct product = new PreviewProduct(brandName, classifier, identification, modelName);
            previewProducts.add(product);
        }

        // previewProducts was created as an ArrayList, so the cast holds.
        return (List<PreviewProduct>) previewProducts;
    }
}
