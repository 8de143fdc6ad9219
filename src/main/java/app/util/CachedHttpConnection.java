/*
 * Stands in for a network HttpURLConnection and never opens a socket. The constructor turns an
 * operation name into a key through MockScenarios, and every status or body read looks that key up
 * in MockScenarios.mockResponses. The input and error streams both return the same stored body,
 * and writes go to a fresh buffer that is not kept.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CachedHttpConnection extends HttpURLConnection {

    public String responseKey;

    public CachedHttpConnection(URL url, String operation) {
        super(url);
        // A key with no entry in mockResponses makes every later read throw NullPointerException.
        responseKey = MockScenarios.resolveOperation(operation);
    }

    @Override
    public InputStream getErrorStream() {
        return new ByteArrayInputStream(MockScenarios.mockResponses.get(responseKey).getResponse().getBytes());
    }

    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(MockScenarios.mockResponses.get(responseKey).getResponse().getBytes());
    }

    @Override
    public OutputStream getOutputStream() {
        return new ByteArrayOutputStream();
    }

    @Override
    public int getResponseCode() {
        return MockScenarios.mockResponses.get(responseKey).getResponseCode();
    }

    @Override
    public String getRequestMethod() {
        // Fixed at POST whatever was passed to setRequestMethod.
        return "POST";
    }

    @Override
    public void connect() {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
