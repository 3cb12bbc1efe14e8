package com.calletec.v1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlfaRestServiceTest {

    @Test
    public void base64RoundTripsUtf8AndRestoresPlusTurnedIntoSpace() throws Exception {
        AlfaRestService service = new AlfaRestService("http://127.0.0.1:1/api", "key");
        String text = "Zürich – Ωmega";
        assertEquals(text, service.base64Decode(service.base64Encode(text)));

        assertEquals("fn5+", service.base64Encode("~~~"));
        assertEquals("~~~", service.base64Decode("fn5 "));
    }
}
