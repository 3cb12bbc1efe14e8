/*
 * The README's example: stores two objects and a relation with CallUpdate, then reads them back
 * with CallSelect, CallObject and CallMetaModel and prints each answer.
 * Arguments: endpoint key [user]; with a user, the key is that user's private key.
 */
package com.calletec.example;

import com.calletec.v1.AlfaRestService;
import com.calletec.v2.ApiUpdateRequest;
import com.calletec.v2.Relation;
import com.calletec.v2.RestObject;

public class Example {

    public static void main(String[] args) throws Exception {
        AlfaRestService service = args.length > 2
                ? new AlfaRestService(args[0], args[1], args[2])
                : new AlfaRestService(args[0], args[1]);

        ApiUpdateRequest update = new ApiUpdateRequest();
        update.Objects.add(restObject("Application", "1", "app1"));
        update.Objects.add(restObject("Server", "2", "srv1"));
        Relation relation = new Relation();
        relation.FromRef = "app1";
        relation.Property = "RunsOn";
        relation.ToRef = "srv1";
        update.Relations.add(relation);

        // Each answer ends in '\r', as MakeRequest rejoins lines with it.
        System.out.println("update:    " + service.CallUpdate(update.ToJson()).trim());
        System.out.println("select:    " + service.CallSelect("Application", 0, 10).trim());
        System.out.println("object:    " + service.CallObject("app1", null, true).trim());
        System.out.println("metamodel: " + service.CallMetaModel("Application,Server").trim());
    }

    private static RestObject restObject(String className, String id, String refStr) {
        RestObject object = new RestObject();
        object.ClassName = className;
        object.Id = id;
        object.RefStr = refStr;
        return object;
    }
}
