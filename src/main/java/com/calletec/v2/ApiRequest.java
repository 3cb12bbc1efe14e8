/*
 * Groups inner-class versions of the request types, each building a JSON string with javax.json in
 * ToJson: by reference, by report, by object, delete and update, plus the RestObject, Value and
 * Relation data they carry. The classes are inner, not static, so each needs an enclosing
 * ApiRequest instance, as in req.new Relation(). Empty lists and maps are left out of the output,
 * while the paging and language keys come from the IApiRequestBase constants.
 */
package com.calletec.v2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class ApiRequest {

    /**
     * ToJson methods write the Language constant and never read this enum.
     */
    public enum SupportedLanguage {

        /**
         * Each language carries the number getValue returns, e.g. DE gives 1031.
         */
        DE(1031),
        EN(1033),
        RU(1049),
        INV(127);

        private final int value;
        private SupportedLanguage(int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Interface fields are implicitly static final constants, so they cannot vary per request;
     * ToJson writes these constants.
     */
    public interface IApiRequestBase
    {
        String ToJson();

        public boolean EmptyValues = false;
        /**
         * Equals SupportedLanguage.EN's value, but it is written as a plain number.
         */
        public int Language = 1033;
        public int Offset = 0;
        public int Limit = 0;
    }

    public class ApiRequestByRef implements  IApiRequestBase
    {
        public List<String> Refs = new ArrayList<>();

        @Override
        public String ToJson()
        {
            JsonObjectBuilder objBuilder = Json.createObjectBuilder();

            // Refs is left out when empty, while the four constant keys are always written.
            if(!Refs.isEmpty()) {

                JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
                for(String ref : Refs) {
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

    public class ApiRequestByReport  implements  IApiRequestBase
    {
        public String Report;
        public List<String> ReportResult;
        public Map<String, String> ReportArgs = new HashMap<String, String>();

        public ApiRequestByReport() {
           // ReportResult starts empty but Report stays null, and ToJson's add of a null Report
           // throws NullPointerException, so Report must be set first.
           this.ReportResult = new ArrayList<>();
        }

        @Override
        public String ToJson()
        {
            JsonObjectBuilder objBuilder = Json.createObjectBuilder();

            // ReportResult strings go into an array only when there is at least one.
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

                    // Each argument becomes its own one-key object, so {a=1, b=2} gives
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

    /**
     * It implements no IApiRequestBase, unlike ByRef and ByReport, so it writes no paging or
     * language keys.
     */
    public class ApiRequestByObject
    {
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

                // A null FromRef, Property or ToRef makes add throw NullPointerException.
                for (Relation ref : Relations) {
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

    /**
     * Gives the same output as the top-level ApiDeleteRequest: Refs and Relations, each only when
     * non-empty.
     */
    public class ApiDeleteRequest
    {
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

    /**
     * Overrides the inner ApiRequestBaseClass's fixed {"test":0} output with the Objects and
     * Relations lists.
     */
    public class ApiUpdateRequest extends ApiRequestBaseClass
    {
        public List<RestObject> Objects = new ArrayList<RestObject>();
        public List<Relation> Relations = new ArrayList<Relation>();

        @Override
        public String ToJson() {

            JsonObjectBuilder objBuilder = Json.createObjectBuilder();

            if (!Objects.isEmpty()) {

                JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
                for (RestObject ref : Objects) {
                    // Only ClassName, Id and RefStr are written and Values is not serialized; a
                    // fresh RestObject leaves those three null, which makes add throw
                    // NullPointerException until they are set.
                    arrayBuilder.add(Json.createObjectBuilder()
                            .add("ClassName", ref.ClassName)
                            .add("Id", ref.Id)
                            .add("RefStr", ref.RefStr));
                }

                objBuilder.add("Objects", arrayBuilder.build());
            }

            if (!Relations.isEmpty()) {

                JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();

                for (Relation ref : Relations) {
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

    public class RestObject
    {
        public String RefStr;
        public String ClassName;
        public String Id;
        public Value Values;

        /**
         * Starts with an empty Value so callers can fill its fields directly.
         */
        public RestObject(){this.Values = new Value();}
    }

    /**
     * Field holder carried by RestObject: lists start empty, strings and dates null, and ints 0.
     */
    public class Value
    {
        public String IctObject;
        public List<String> ApplicationGroups = new ArrayList<>();
        public String Domain;
        public String Responsibleuser;
        public List<String> ResponsibleUserGroups = new ArrayList<>();
        public List<String> Processes = new ArrayList<>();
        public Date CreationDate;
        public Date LastUpdate;
        public Date StartDate;
        public Date EndDate;
        public String Platform;
        public int ScAlignappLifecycle;
        public int ScAlignbssLifecycles;
        public int ScAlignictoLifecycle;
        public int ScSoxAutomatedControl;
        public int ScSoxRelevant;
        public int ScSurveyRelevant;
    }

    /**
     * Three strings that each Relations entry writes as FromRef, Property and ToRef; all three
     * must be non-null when serialized.
     */
    public class Relation
    {
        public String FromRef;
        public String Property;
        public String ToRef;
    }

    public class ApiRequestBaseClass
    {
        /**
         * Returns {"test":0} whatever the instance holds; ApiUpdateRequest replaces this output.
         */
        public String ToJson() {
            JsonObject obj = Json.createObjectBuilder()
                    .add("test", BigDecimal.ZERO)
                    .build();

            return obj.toString();
        }
    }

}
