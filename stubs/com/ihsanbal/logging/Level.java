/*
 * Stand-in for ihsanbal LoggingInterceptor (not on Maven Central): the log levels.
 */
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
