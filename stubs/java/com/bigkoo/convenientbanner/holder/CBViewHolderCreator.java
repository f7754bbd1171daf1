/* Stand-in for the ConvenientBanner library, which is not served here: only the members this app calls, written from its callers. */
package com.bigkoo.convenientbanner.holder;

/** Makes a new Holder for each banner page. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
