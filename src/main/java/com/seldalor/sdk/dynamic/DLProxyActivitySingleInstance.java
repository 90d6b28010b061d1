package com.seldalor.sdk.dynamic;

/**
 * DLProxyActivity under the manifest's launch mode SingleInstance.
 */
public class DLProxyActivitySingleInstance extends DLProxyActivity {
}
