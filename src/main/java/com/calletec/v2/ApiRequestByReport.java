/*
 * Serializes a report name, its result list and its arguments into a JSON object string, together
 * with EmptyValues, Language, Limit and Offset from IApiRequestBase.
 */
package com.calletec.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

public class ApiRequestByReport implements IApiRequestBase {


    public String Report;
    public List<String> ReportResult;
    public Map<String, String> ReportArgs = new HashMap<String, String>();


    /**
     * ReportResult starts empty but Report stays null, and ToJson's add of a null Report throws
     * NullPointerException, so Report must be set first.
     */
    public ApiRequestByReport()
    {
        this.ReportResult = new ArrayList<>();
    }

    @Override
    public String ToJson()
    {
        JsonObjectBuilder objBuilder = Json.createObjectBuilder();

        if(!ReportResult.isEmpty()) {

            JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
            for(String ref : ReportResult) {
                arrayBuilder.add(ref);
            }

            objBuilder.add("ReportResult", arrayBuilder.build());
        }

        if(!ReportArgs.isEmpty()) {

            JsonArrayBuilder arrayMapBuilder = Json.createArrayBuilder();
            for (Map.Entry<String, String> entry : ReportArgs.entrySet()) {

                // Writes one single-key object per argument, e.g. {a=1, b=2} becomes
                // [{"a":"1"},{"b":"2"}] in HashMap order; a null key or value throws.
                arrayMapBuilder.add(Json.createObjectBuilder().add(entry.getKey(), entry.getValue()));
            }

            objBuilder.add("ReportArgs", arrayMapBuilder.build());
        }

        objBuilder.add("EmptyValues", EmptyValues);
        objBuilder.add("Language", Language);
        objBuilder.add("Limit", Limit);
        objBuilder.add("Offset", Offset);
        objBuilder.add("Report", Report);

        return objBuilder.build().toString();
    }
}
