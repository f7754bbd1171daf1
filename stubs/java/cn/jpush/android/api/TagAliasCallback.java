/* Stand-in for the JPush SDK, which is not served here (push service: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package cn.jpush.android.api;

import java.util.Set;

/** Gets the result of setting the alias and tags; 0 means success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
