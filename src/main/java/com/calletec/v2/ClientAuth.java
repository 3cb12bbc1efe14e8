/*
 * Declares an empty class with no fields or methods.
 */
package com.calletec.v2;

public class ClientAuth
{
}
