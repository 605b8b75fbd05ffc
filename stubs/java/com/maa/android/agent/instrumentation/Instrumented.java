/*
 * Stand-in for the MAA monitoring agent's @Instrumented: marks a class for the agent's bytecode
 * instrumentation. Nothing here reads it.
 */
package com.maa.android.agent.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface Instrumented {
}
