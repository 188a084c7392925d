// Stand-in for the Tingyun/NetworkBench agent's com.networkbench.agent.impl.instrumentation.NBSInstrumentation: passes connections through unchanged.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public final class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    /**
     * The agent wraps the connection to time it; without an agent the connection itself is used.
     */
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
