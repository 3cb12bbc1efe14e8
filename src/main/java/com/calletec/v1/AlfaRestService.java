/*
 * Calls a remote service over HTTP: each Call method takes localeLock, swaps the default locale,
 * builds a query URL from endPoint with getUrlPrefix, and hands it to MakeRequest, which sets the
 * headers and returns the response body. Text payloads are UTF-8 Base64-encoded and then
 * URL-encoded. Credentials are either a public key, or a private key plus a user, and getUrlToken
 * turns the chosen key into a time-based code while accessMode is "API". Failures inside the calls
 * come back as an empty string rather than an exception.
 */
package com.calletec.v1;

import com.calletec.AlfaTokenGenerator;
import com.calletec.Helpers;
import com.calletec.HttpVerb;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.bind.DatatypeConverter;

public class AlfaRestService {

    /**
     * URL of the latest MakeRequest, stored before connecting so it is kept even when the request
     * fails.
     */
    private String requestUrl = "";
    private String publicMasterKey = "";
    private String user = "";
    private String privateMasterKey = "";
    private String endPoint = "";
    /**
     * With the default "API", getUrlToken sends a time-based code; any other value sends the key
     * itself, and the value also goes out as the AccessMode header.
     */
    private String accessMode = "API";
    /**
     * Held by each Call method while it swaps the default locale, so no call saves another's swap.
     */
    private static final ReentrantLock localeLock = new ReentrantLock();

    /**
     * Public-key mode: user stays empty, so getUrlToken signs with publicMasterKey.
     */
    public AlfaRestService(String endpoint, String aPublicMasterKey) throws Exception {
        endPoint = endpoint;
        publicMasterKey = aPublicMasterKey;
    }

    /**
     * A user that is not blank makes getUrlToken pick privateMasterKey, and while publicMasterKey
     * stays unset MakeRequest also sends a User header.
     */
    public AlfaRestService(String endpoint, String aPrivateMasterKey, String aUser) throws Exception{
        endPoint = endpoint;
        privateMasterKey = aPrivateMasterKey;
        user = aUser;
    }

    public String getRequestUrl() throws Exception {
        return requestUrl;
    }

    public final String getAccessMode() {
        return accessMode;
    }

    public final void setAccessMode(String value) {
        accessMode = value;
    }

    public String getPrivateMasterKey() throws Exception {
        return privateMasterKey;
    }

    public void setPrivateMasterKey(String value) throws Exception {
        privateMasterKey = value;
    }

    public String getPublicMasterKey() throws  Exception {
        return publicMasterKey;
    }

    public void  setPublicMasterKey(String value) throws Exception {
        publicMasterKey = value;
    }

    public String getUser() throws Exception {
        return user;
    }

    public void setUser(String value) throws Exception{
        user = value;
    }

    /**
     * Encodes the UTF-8 bytes as Base64, e.g. "ab" becomes "YWI=".
     */
    public String base64Encode(String plainText) throws Exception {

        return DatatypeConverter.printBase64Binary(plainText.getBytes("utf-8"));
    }

    public String base64Decode(String base64EncodedData) throws Exception{

        // Spaces are turned back into '+' first, since form decoding of a URL query turns '+' into
        // a space.
        byte[] asBytes = DatatypeConverter.parseBase64Binary(base64EncodedData.replace(' ', '+'));
        return new String(asBytes, "utf-8");
    }

    protected final String MakeRequest(String anUrl, HttpVerb aMethod) {

        try {

            requestUrl = anUrl;
            URL url = new URL(anUrl);

            HttpURLConnection request = (HttpURLConnection)url.openConnection();
            request.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            request.setRequestProperty("Content-Length", "0");
            request.setUseCaches(false);

            // Authorization carries getUrlToken's value in both branches; the User header is added
            // only when no public key is set.
            if (!Helpers.isNullOrEmpty(publicMasterKey)) {
                request.setRequestProperty("Authorization", this.getUrlToken());
            } else {
                request.setRequestProperty("Authorization", this.getUrlToken());
                request.setRequestProperty("User", user);
            }

            request.setRequestProperty("AccessMode", accessMode);

            switch (aMethod) {

                case GET:
                    request.setDoInput(true);

                    // Reading the input stream sends the request; an error status makes it throw,
                    // and the catch turns that into "".
                    InputStream is = request.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder response = new StringBuilder();

                    String line;
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                        // Every line ends in '\r' in the result, so a body "a\nb" comes back as
                        // "a\rb\r".
                        response.append('\r');
                    }

                    rd.close();
                    return response.toString();

                case POST:

                    request.setDoOutput(true);
                    request.setRequestProperty("Content-Length", "0");
                    // Sends an empty fixed-length body: the stream is opened and closed to send
                    // the POST before the response is read.
                    request.setFixedLengthStreamingMode(0);
                    OutputStream output = new BufferedOutputStream(request.getOutputStream());
                    output.flush();
                    output.close();

                    is = request.getInputStream();
                    rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    response = new StringBuilder();

                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                        response.append('\r');
                    }

                    rd.close();

                    return response.toString();

                case PUT:

                    return "";
                case DELETE:
                    return "";
            }

            return "";

        } catch (Exception ex) {

            // Any exception, from a malformed URL to an I/O error, yields "", so callers of
            // MakeRequest never see it.
            return "";

        }
    }

    /**
     * Uses privateMasterKey when user is not blank, else publicMasterKey; in "API" mode that key
     * is the secret for the current 30-second six-digit code, and in any other mode the key is
     * returned as is.
     */
    protected String getUrlToken() throws Exception  {

        String aToken = publicMasterKey;
        if(!Helpers.isNullOrEmpty(user) && !Helpers.isNullOrWhitespace(user)) {
            aToken = privateMasterKey;
        }

        if(accessMode.equals("API")) {
            return AlfaTokenGenerator.generateTempToken(aToken);
        }

        return aToken;
    }

    /**
     * Adds exactly one slash only when it is missing: "api" or "api/" with "select" both give
     * "api/select".
     */
    protected String getUrlPrefix(String anUrl, String anOp) throws Exception {

        if(!anUrl.endsWith("/")){
            return anUrl + "/" + anOp;
        }

        return anUrl + anOp;
    }

    public final String CallSelect(String query, int offset, int limit) {

        // Swaps the JVM-wide default locale to en-GB for the call and restores it in finally; Call
        // methods take turns under localeLock, and other threads see the swap in the meantime.
        localeLock.lock();
        Locale lcid = Locale.getDefault();
        Locale loc = new Locale.Builder().setLanguage("en").setRegion("GB").build();
        Locale.setDefault(loc);

        try {

            // With offset 10 and limit 20 the URL ends "select?offset=10&limit=20"; query is
            // Base64-encoded and then URL-encoded because Base64 may contain '+', '/' and '='.
            String anUrl = getUrlPrefix(endPoint, "select") + "?";
            anUrl = anUrl + String.format("offset=%1$s&limit=%2$s", offset, limit);
            anUrl = anUrl + "&query=" + URLEncoder.encode(base64Encode(query), "UTF-8");
            return MakeRequest(anUrl, HttpVerb.GET);

        } catch (Exception ex) {

            return "";
        } finally {

            Locale.setDefault(lcid);
            localeLock.unlock();
        }
    }

    public final String CallObject(String aReference, String aLanguage, Boolean bEmptyValues) {

        localeLock.lock();
        Locale lcid = Locale.getDefault();
        Locale loc = new Locale.Builder().setLanguage("en").setRegion("GB").build();
        Locale.setDefault(loc);

        try {

            String anUrl = getUrlPrefix(endPoint, "object") + "?";
            // Reference and language are appended unencoded, so they must already be URL-safe.
            anUrl = anUrl + String.format("refstr=%s", aReference);
            if (!Helpers.isNullOrEmpty(aLanguage)) {
                anUrl = anUrl + "&language=" + aLanguage;
            }
            // Unboxing a null bEmptyValues throws inside the try, so the call returns ""; true
            // adds nothing, and false adds emptyvalues=false.
            if (!bEmptyValues) {
                anUrl = anUrl + "&emptyvalues=false";
            }

            return MakeRequest(anUrl, HttpVerb.GET);

        } catch (Exception e) {

            return "";
        } finally {

            Locale.setDefault(lcid);
            localeLock.unlock();
        }
    }

    public final String CallUpdate(String jsonstr) {

        localeLock.lock();
        Locale lcid = Locale.getDefault();
        Locale loc = new Locale.Builder().setLanguage("en").setRegion("GB").build();
        Locale.setDefault(loc);

        try {

            String anUrl = getUrlPrefix(endPoint, "update") + "?";
            // The JSON travels in the URL query, not the body; the POST itself sends an empty
            // body.
            anUrl = anUrl + "content=" + URLEncoder.encode(base64Encode(jsonstr), "UTF-8");
            return MakeRequest(anUrl, HttpVerb.POST);

        } catch (Exception ex) {

            return "";
        } finally {

            Locale.setDefault(lcid);
            localeLock.unlock();
        }
    }

    public final String CallMetaModel(String classnames) {

        localeLock.lock();
        Locale lcid = Locale.getDefault();
        Locale loc = new Locale.Builder().setLanguage("en").setRegion("GB").build();
        Locale.setDefault(loc);

        try {

            String anUrl = getUrlPrefix(endPoint, "metamodel") + "?";
            // classnames is Base64- and URL-encoded like the select query, then fetched with GET.
            anUrl = anUrl + "classes=" +  URLEncoder.encode(base64Encode(classnames), "UTF-8");
            return MakeRequest(anUrl, HttpVerb.GET);

        } catch (Exception ex) {

            return "";
        } finally {

            Locale.setDefault(lcid);
            localeLock.unlock();
        }
    }

}
