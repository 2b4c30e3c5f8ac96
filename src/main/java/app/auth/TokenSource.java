/*
 * Supplies an auth token, synchronously or asynchronously, and can force a refresh.
 */
package app.auth;

import tasks.AsyncResult;

public interface TokenSource {
    public void refreshToken();
    public String getToken();
    public AsyncResult<String> getTokenAsync();
}
