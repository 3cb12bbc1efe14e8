package com.calletec.v2;

public interface IApiRequestBase {

    /**
     * 1033 is 0x0409, the same code as SupportedLanguage.EN.
     */
    public final static int Language = 1033;
    public final static int Limit = 0;
    public final static int Offset = 0;
    public final static boolean EmptyValues = false;

    public String ToJson();
}
