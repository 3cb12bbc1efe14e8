/*
 * Runs AlfaRestService against RestBackEndStub on a free local port. The stub is started fresh
 * before each test and stopped after it, so objects stored by one test are gone in the next. The
 * tests store objects through update and check the exact answers of select, object and metamodel.
 * They also cover signing by key, user and access mode, request URL building, and Base64 round
 * trips.
 */
package com.calletec.v1;

import static org.junit.Assert.assertEquals;

import com.calletec.stubs.RestBackEndStub;
import com.calletec.v2.ApiUpdateRequest;
import com.calletec.v2.Relation;
import com.calletec.v2.RestObject;
import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AlfaRestServiceTest {

    private static final String PUBLIC_KEY = "JBSWY3DPEHPK3PXP";
    private static final String PRIVATE_KEY = "GEZDGNBVGY3TQOJQ";

    private HttpServer server;
    private String endpoint;
    private AlfaRestService service;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the OS pick a free port. Only user alice has a private key here, so a
        // request naming any other user is refused.
        server = RestBackEndStub.start(0, PUBLIC_KEY, Collections.singletonMap("alice", PRIVATE_KEY));
        endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        // This endpoint ends in a slash, while the one built at 239 does not;
        // requestUrlJoinsEndpointAndOperationWithOneSlash expects one slash before the operation
        // either way.
        service = new AlfaRestService(endpoint + "/", PUBLIC_KEY);
    }

    @After
    public void stopStub() {
        server.stop(0);
    }

    /**
     * Sends three objects and one relation (app1 RunsOn srv1) in a single update and returns the
     * raw answer, so callers can either assert on it or ignore it.
     */
    private static String store(AlfaRestService service) {
        ApiUpdateRequest update = new ApiUpdateRequest();
        String[][] objects = {{"Application", "1", "app1"}, {"Application", "2", "app2"}, {"Server", "3", "srv1"}};
        for (String[] fields : objects) {
            RestObject object = new RestObject();
            object.ClassName = fields[0];
            object.Id = fields[1];
            object.RefStr = fields[2];
            update.Objects.add(object);
        }
        Relation relation = new Relation();
        relation.FromRef = "app1";
        relation.Property = "RunsOn";
        relation.ToRef = "srv1";
        update.Relations.add(relation);
        return service.CallUpdate(update.ToJson());
    }

    @Test
    public void updateStoresObjectsAndRelations() {
        // MakeRequest ends every answer line with '\r'.
        assertEquals("{\"Objects\":3,\"Relations\":1}\r", store(service));
    }

    @Test
    public void selectPagesTheStoredObjectsOfAClass() {
        store(service);
        assertEquals("[\"app1\",\"app2\"]\r", service.CallSelect("Application", 0, 10));
        // Offset 1 with limit 1 skips app1 and keeps only app2, because the stub lists a class's
        // objects in RefStr order.
        assertEquals("[\"app2\"]\r", service.CallSelect("Application", 1, 1));

        // The answer is UTF-8 whatever the host's default charset.
        service.CallUpdate("{\"Objects\":[{\"ClassName\":\"City\",\"Id\":\"4\",\"RefStr\":\"Zürich\"}]}");
        assertEquals("[\"Zürich\"]\r", service.CallSelect("City", 0, 10));
    }

    @Test
    public void concurrentCallsLeaveTheDefaultLocaleAsTheyFoundIt() throws Exception {
        Locale before = Locale.getDefault();
        // A German default locale is set so the test can see whether any call changes it. Eight
        // threads call at once, and the locale must still be GERMANY when they finish. The finally
        // block puts back the caller's locale so other tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Thread[] threads = new Thread[8];
            for (int i = 0; i < threads.length; i++) {
                threads[i] = new Thread(() -> service.CallSelect("Application", 0, 10));
                threads[i].start();
            }
            for (Thread thread : threads) {
                thread.join();
            }
            assertEquals(Locale.GERMANY, Locale.getDefault());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void objectAnswersTheStoredObjectOrNothing() {
        store(service);
        assertEquals("{\"ClassName\":\"Application\",\"Id\":\"1\",\"RefStr\":\"app1\",\"Relations\":{\"RunsOn\":\"srv1\"}}\r",
                service.CallObject("app1", null, true));
        // The stub answers 404 with an empty body for an unknown RefStr, and CallObject then
        // returns an empty string.
        assertEquals("", service.CallObject("unknown", null, true));
    }

    @Test
    public void metaModelListsThePropertiesOfEachClass() {
        store(service);
        assertEquals("{\"Application\":[\"RunsOn\"],\"Server\":[]}\r", service.CallMetaModel("Application,Server"));
    }

    @Test
    public void requestsAreSignedWithTheKeyTheServerExpects() throws Exception {
        String stored = "{\"Objects\":0,\"Relations\":0}\r";
        assertEquals(stored, new AlfaRestService(endpoint, PRIVATE_KEY, "alice").CallUpdate("{}"));
        // Bob has no private key in the stub, so the request is refused with 401 and CallUpdate
        // answers an empty string.
        assertEquals("", new AlfaRestService(endpoint, PRIVATE_KEY, "bob").CallUpdate("{}"));

        // In any mode other than API, the stub compares the header with the key itself. KEY mode
        // passes while the service holds the public key, fails once the master key is swapped for
        // PRIVATE_KEY, and fails again in API mode, where the token comes from that wrong key.
        service.setAccessMode("KEY");
        assertEquals(stored, service.CallUpdate("{}"));
        service.setPublicMasterKey(PRIVATE_KEY);
        assertEquals("", service.CallUpdate("{}"));
        service.setAccessMode("API");
        assertEquals("", service.CallUpdate("{}"));
    }

    @Test
    public void requestUrlJoinsEndpointAndOperationWithOneSlash() throws Exception {
        service.CallObject("app1", "EN", false);
        // A non-empty language and emptyvalues=false both appear as query parameters.
        assertEquals(endpoint + "/object?refstr=app1&language=EN&emptyvalues=false", service.getRequestUrl());

        AlfaRestService withoutSlash = new AlfaRestService(endpoint, PUBLIC_KEY);
        withoutSlash.CallObject("app1", "", true);
        // With an empty language and emptyvalues true, both parameters are left out and only
        // refstr remains.
        assertEquals(endpoint + "/object?refstr=app1", withoutSlash.getRequestUrl());
    }

    @Test
    public void base64RoundTripsUtf8AndRestoresPlusTurnedIntoSpace() throws Exception {
        String text = "Zürich – Ωmega";
        assertEquals(text, service.base64Decode(service.base64Encode(text)));

        assertEquals("fn5+", service.base64Encode("~~~"));
        // A query decoder turns '+' into a space, so base64Decode must read "fn5 " as "fn5+" and
        // still give "~~~".
        assertEquals("~~~", service.base64Decode("fn5 "));
    }
}
