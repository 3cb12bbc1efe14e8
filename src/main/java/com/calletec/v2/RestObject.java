/*
 * Holds one object; ApiUpdateRequest serializes its ClassName, Id and RefStr, not Values.
 */
package com.calletec.v2;

public class RestObject
{
    public String Id;
    public String ClassName;
    public String RefStr;
    public Value Values = new Value();
}
