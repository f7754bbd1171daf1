/* Stand-in for the Umeng update SDK, which is not served here (a plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.umeng.update;

/** An offered update. */
public class UpdateResponse {
    public String version;
}
