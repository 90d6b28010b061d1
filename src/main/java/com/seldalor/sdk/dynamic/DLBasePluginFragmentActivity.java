package com.seldalor.sdk.dynamic;

/**
 * Base class of a plugin's screens that hold (framework) fragments, hosted by
 * DLProxyFragmentActivity.
 */
public class DLBasePluginFragmentActivity extends DLPluginActivityBase {
}
