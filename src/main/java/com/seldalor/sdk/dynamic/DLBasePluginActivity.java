package com.seldalor.sdk.dynamic;

/**
 * Base class of a plugin's screens, hosted by DLProxyActivity and its launch-mode variants.
 */
public class DLBasePluginActivity extends DLPluginActivityBase {
}
