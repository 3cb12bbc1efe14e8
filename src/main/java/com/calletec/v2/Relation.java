/*
 * Holds one relation, which ApiUpdateRequest writes as FromRef, Property and ToRef.
 */
package com.calletec.v2;

public class Relation {
    public String FromRef;
    public String ToRef;
    public String Property;
}
