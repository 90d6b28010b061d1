package com.seldalor.sdk.dynamic;

/**
 * DLProxyActivity under the manifest's launch mode SingleTop.
 */
public class DLProxyActivitySingleTop extends DLProxyActivity {
}
