/*
 * Verbs that MakeRequest switches on; PUT and DELETE just return empty strings.
 */
package com.calletec;

public enum HttpVerb {

    GET,
    POST,
    PUT,
    DELETE
}
