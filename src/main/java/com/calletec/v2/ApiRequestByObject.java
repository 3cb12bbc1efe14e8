/*
 * Serializes a list of object strings and a list of relations into a JSON object string; each key
 * appears only when its list is non-empty, and no paging or language keys are written.
 */
package com.calletec.v2;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

public class ApiRequestByObject {

    public List<String> Objects = new ArrayList<>();
    public List<Relation> Relations = new ArrayList<>();

    public String ToJson() {

        JsonObjectBuilder objBuilder = Json.createObjectBuilder();

        if (!Objects.isEmpty()) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            for (String ref : Objects) {
                arrayBuilder.add(ref);
            }

            objBuilder.add("Objects", arrayBuilder.build());
        }

        if (!Relations.isEmpty()) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();

            for (Relation ref : Relations) {
                // Each Relation turns into an object with FromRef, Property and ToRef; a null in
                // any of them makes add throw NullPointerException.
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
