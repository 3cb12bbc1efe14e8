/*
 * Serializes a list of reference strings, plus the option keys from IApiRequestBase, into a JSON
 * object string.
 */
package com.calletec.v2;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

/**
 * Refs is omitted when empty; EmptyValues, Language, Limit and Offset are always the constants
 * false, 1033, 0 and 0.
 */
public class ApiRequestByRef implements IApiRequestBase {

    public List<String> Refs = new ArrayList<>();

    @Override
    public String ToJson()
    {
        JsonObjectBuilder objBuilder = Json.createObjectBuilder();

        if(!Refs.isEmpty()) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            for(String ref : Refs) {
                // A null entry in Refs makes add throw NullPointerException.
                arrayBuilder.add(ref);
            }

            objBuilder.add("Refs", arrayBuilder.build());
        }

        objBuilder.add("EmptyValues", EmptyValues);
        objBuilder.add("Language", Language);
        objBuilder.add("Limit", Limit);
        objBuilder.add("Offset", Offset);

        return objBuilder.build().toString();
    }
}
