/*
 * Turns an update request into a JSON string: objects become entries carrying ClassName, Id and
 * RefStr, and relations become entries carrying FromRef, Property and ToRef. Callers fill the two
 * public lists after construction, then call ToJson. A list left empty drops its key, so an empty
 * request yields {}.
 */
package com.calletec.v2;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

public class ApiUpdateRequest extends ApiRequestBaseClass {

    @Override
    public String ToJson() {
        JsonObjectBuilder objBuilder = Json.createObjectBuilder();
        if (!this.Objects.isEmpty()) {
            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            for (RestObject ref : this.Objects) {
                // Only these three fields are written, not Values; javax.json throws
                // NullPointerException if any of them is null.
                arrayBuilder.add(Json.createObjectBuilder()
                        .add("ClassName", ref.ClassName)
                        .add("Id", ref.Id)
                        .add("RefStr", ref.RefStr));
            }
            objBuilder.add("Objects", arrayBuilder.build());
        }
        if (!this.Relations.isEmpty()) {
            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            for (Relation ref : this.Relations) {
                arrayBuilder.add(Json.createObjectBuilder()
                        .add("FromRef", ref.FromRef)
                        .add("Property", ref.Property)
                        .add("ToRef", ref.ToRef));
            }
            objBuilder.add("Relations", arrayBuilder.build());
        }
        return objBuilder.build().toString();
    }
    public List<RestObject> Objects;
    public List<Relation> Relations;

    public ApiUpdateRequest() {
        this.Objects = new ArrayList<RestObject>();
        this.Relations = new ArrayList<Relation>();
    }
}
