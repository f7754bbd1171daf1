/* Stand-in for the LiteAsync (litesuits) library, which is not served here: only the members this app calls, written from its callers. */
package com.litesuits.android.async;

/** A task run off the main thread, with its result handed back on the main thread. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
