package com.seldalor.sdk.dynamic;

/**
 * Hosts a DLBasePluginFragmentActivity, the same way DLProxyActivity hosts a plugin screen.
 */
public class DLProxyFragmentActivity extends DLProxyActivity {
}
