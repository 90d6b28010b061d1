package com.bytedance.applog;

/**
 * STAND-IN for the analytics SDK's logger interface.
 */
public interface ILogger {
    void log(String msg, Throwable e);
}
