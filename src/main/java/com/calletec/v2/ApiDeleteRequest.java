/*
 * Serializes the Refs strings and the Relations triples into one JSON object string, writing each
 * key only when its list is non-empty, so an empty request gives "{}".
 */
package com.calletec.v2;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

public class ApiDeleteRequest {

    public List<String> Refs = new ArrayList<>();
    public List<Relation> Relations = new ArrayList<>();

    public String ToJson() {

        JsonObjectBuilder objBuilder = Json.createObjectBuilder();

        if (!Refs.isEmpty()) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            for (String ref : Refs) {
                arrayBuilder.add(ref);
            }

            objBuilder.add("Refs", arrayBuilder.build());
        }

        if (!Relations.isEmpty()) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();

            for (Relation ref : Relations) {
                // Each Relation becomes an object of FromRef, Property and ToRef; a null in any of
                // them makes add throw NullPointerException.
                arrayBuilder.add(Json.createObjectBuilder()
                        .add("FromRef", ref.FromRef)
                        .add("Property", ref.Property)
                        .add("ToRef", ref.ToRef)
                );
            }

            objBuilder.add("Relations", arrayBuilder.build());
        }

        return objBuilder.build().toString();
    }
}
