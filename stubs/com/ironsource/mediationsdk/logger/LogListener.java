// Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk), which no registry
// serves: receives the SDK's log lines.
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
