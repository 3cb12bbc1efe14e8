/*
 * ToJson always builds the same one-key object {"test":0}, since the class holds no state.
 */
package com.calletec.v2;

import java.math.BigDecimal;

import javax.json.Json;
import javax.json.JsonObject;

public class ApiRequestBaseClass {

    public String ToJson() {
        JsonObject obj = Json.createObjectBuilder()
                .add("test", BigDecimal.ZERO)
                .build();

        return obj.toString();
    }
}
