/* Stand-in for the Hyphenate chat SDK, which is not served here: only the members this app calls, written from its callers. */
package com.hyphenate.chat;

public class EMOptions {
    private String restServer;

    /** Base URL of the server the stand-in exchanges messages, invites and contacts through. */
    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    public String getRestServer() {
        return restServer;
    }
}
