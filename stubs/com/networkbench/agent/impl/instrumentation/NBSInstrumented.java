// Stand-in for the Tingyun/NetworkBench agent annotation com.networkbench.agent.impl.instrumentation.NBSInstrumented (marks classes its bytecode plugin has instrumented).
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
