// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which no registry
// serves: only the tag enum that log lines carry.
package com.ironsource.mediationsdk.logger;

public abstract class IronSourceLogger {
    public enum IronSourceTag {
        /**
         * There is only API here; the real enum holds more tags.
         */
        API
    }
}
