// Stand-in for Fyber FairBid's ImpressionData (com.fyber.fairbid.ads), passed to show callbacks; the module reads none of it.
package com.fyber.fairbid.ads;

public interface ImpressionData {
}
