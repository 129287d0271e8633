/*
 * Gson deserializer for Boolean fields that also accepts strings and numbers: JSON null gives
 * null, and the trimmed strings "1", "true" or "yes" (the words in any case) give true. Objects,
 * arrays and every other value give false.
 */
package com.gardevik.http.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * 功能描述：解决因json中“1”与“true”对应boolean字段而报错的情况
 */
public class NumericBooleanDeserializer implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if(json.isJsonNull()) return null;

        if ( json.isJsonPrimitive() ) {
            JsonPrimitive prim = json.getAsJsonPrimitive();

            if ( prim.isString() ) {
                String str = prim.getAsString().trim();
                return "1".equals(str) || "true".equalsIgnoreCase(str) || "yes".equalsIgnoreCase(str);
            } else if ( prim.isNumber() ) {
                // getAsInt truncates, so 1.5 becomes 1 and reads as true, while 2 or 0 read as
                // false.
                return prim.getAsInt() == 1;
            } else if ( prim.isBoolean() ) {
                return prim.getAsBoolean();
            }

        }

        return false;
    }
}
