package com.seldalor.sdk.dynamic;

/**
 * DLProxyActivity under the manifest's launch mode SingleTask.
 */
public class DLProxyActivitySingleTask extends DLProxyActivity {
}
