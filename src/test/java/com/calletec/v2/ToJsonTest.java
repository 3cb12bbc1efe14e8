/*
 * Pins the exact JSON that ToJson writes for each request type in package v2. It also checks that
 * the matching inner classes of ApiRequest, built through the instance outer, write identical
 * text. Paging requests always write their four paging fields, while object, delete and update
 * requests leave empty lists out. The base class writes a single fixed field, and each language
 * constant must carry the same code in both enums.
 */
package com.calletec.v2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToJsonTest {

    private static final String PAGING = "\"EmptyValues\":false,\"Language\":1033,\"Limit\":0,\"Offset\":0";
    private static final String RELATIONS = "\"Relations\":[{\"FromRef\":\"app1\",\"Property\":\"RunsOn\",\"ToRef\":\"srv1\"}]";

    /**
     * The ApiRequest inner classes are non-static, so each one is created through this enclosing
     * instance with outer.new.
     */
    private final ApiRequest outer = new ApiRequest();

    private static Relation relation() {
        Relation relation = new Relation();
        relation.FromRef = "app1";
        relation.Property = "RunsOn";
        relation.ToRef = "srv1";
        return relation;
    }

    private ApiRequest.Relation nestedRelation() {
        ApiRequest.Relation relation = outer.new Relation();
        relation.FromRef = "app1";
        relation.Property = "RunsOn";
        relation.ToRef = "srv1";
        return relation;
    }

    @Test
    public void requestsByRefAndByReportWriteTheFixedPagingFields() {
        ApiRequestByRef byRef = new ApiRequestByRef();
        ApiRequest.ApiRequestByRef nestedByRef = outer.new ApiRequestByRef();
        // An empty Refs list is left out, while the paging fields are written even at their
        // defaults.
        assertEquals("{" + PAGING + "}", byRef.ToJson());
        byRef.Refs.add("app1");
        nestedByRef.Refs.add("app1");
        // Refs comes before the paging fields; the assertion below requires the nested class to
        // match this text exactly.
        assertEquals("{\"Refs\":[\"app1\"]," + PAGING + "}", byRef.ToJson());
        assertEquals(byRef.ToJson(), nestedByRef.ToJson());

        ApiRequestByReport byReport = new ApiRequestByReport();
        ApiRequest.ApiRequestByReport nestedByReport = outer.new ApiRequestByReport();
        byReport.Report = nestedByReport.Report = "Apps";
        // Report is written after the paging fields, unlike the list fields, which come before
        // them.
        assertEquals("{" + PAGING + ",\"Report\":\"Apps\"}", byReport.ToJson());
        byReport.ReportResult.add("app1");
        byReport.ReportArgs.put("owner", "it");
        nestedByReport.ReportResult.add("app1");
        nestedByReport.ReportArgs.put("owner", "it");
        // ReportArgs is written as an array holding one object of the map's entries, and
        // ReportResult comes before it.
        assertEquals("{\"ReportResult\":[\"app1\"],\"ReportArgs\":[{\"owner\":\"it\"}]," + PAGING + ",\"Report\":\"Apps\"}",
                byReport.ToJson());
        assertEquals(byReport.ToJson(), nestedByReport.ToJson());
    }

    @Test
    public void objectDeleteAndUpdateRequestsLeaveEmptyListsOut() {
        ApiRequestByObject byObject = new ApiRequestByObject();
        ApiDeleteRequest delete = new ApiDeleteRequest();
        ApiUpdateRequest update = new ApiUpdateRequest();
        // With every list empty, none of these three types writes any field.
        assertEquals("{}", byObject.ToJson());
        assertEquals("{}", delete.ToJson());
        assertEquals("{}", update.ToJson());

        byObject.Objects.add("app1");
        byObject.Relations.add(relation());
        delete.Refs.add("app1");
        delete.Relations.add(relation());
        RestObject object = new RestObject();
        object.ClassName = "Application";
        object.Id = "1";
        object.RefStr = "app1";
        update.Objects.add(object);
        update.Relations.add(relation());
        assertEquals("{\"Objects\":[\"app1\"]," + RELATIONS + "}", byObject.ToJson());
        assertEquals("{\"Refs\":[\"app1\"]," + RELATIONS + "}", delete.ToJson());
        // Each stored object is written with ClassName, Id and RefStr in that order, ahead of the
        // relations.
        assertEquals("{\"Objects\":[{\"ClassName\":\"Application\",\"Id\":\"1\",\"RefStr\":\"app1\"}]," + RELATIONS + "}",
                update.ToJson());

        ApiRequest.ApiRequestByObject nestedByObject = outer.new ApiRequestByObject();
        nestedByObject.Objects.add("app1");
        nestedByObject.Relations.add(nestedRelation());
        ApiRequest.ApiDeleteRequest nestedDelete = outer.new ApiDeleteRequest();
        nestedDelete.Refs.add("app1");
        nestedDelete.Relations.add(nestedRelation());
        ApiRequest.ApiUpdateRequest nestedUpdate = outer.new ApiUpdateRequest();
        ApiRequest.RestObject nestedObject = outer.new RestObject();
        nestedObject.ClassName = "Application";
        nestedObject.Id = "1";
        nestedObject.RefStr = "app1";
        nestedUpdate.Objects.add(nestedObject);
        nestedUpdate.Relations.add(nestedRelation());
        assertEquals(byObject.ToJson(), nestedByObject.ToJson());
        assertEquals(delete.ToJson(), nestedDelete.ToJson());
        assertEquals(update.ToJson(), nestedUpdate.ToJson());
    }

    @Test
    public void baseClassAndLanguageCodes() {
        // Both base classes write the single field test with value 0.
        assertEquals("{\"test\":0}", new ApiRequestBaseClass().ToJson());
        assertEquals("{\"test\":0}", outer.new ApiRequestBaseClass().ToJson());

        assertEquals(1031, SupportedLanguage.DE.getValue());
        assertEquals(1033, SupportedLanguage.EN.getValue());
        assertEquals(1049, SupportedLanguage.RU.getValue());
        // INV has the code 127, unlike the other constants, which use four-digit codes (1031,
        // 1033, 1049).
        assertEquals(127, SupportedLanguage.INV.getValue());
        // Constants are matched by name, so every v2 constant must also exist in
        // ApiRequest.SupportedLanguage; otherwise valueOf throws IllegalArgumentException.
        for (SupportedLanguage language : SupportedLanguage.values()) {
            assertEquals(language.getValue(), ApiRequest.SupportedLanguage.valueOf(language.name()).getValue());
        }
    }
}
