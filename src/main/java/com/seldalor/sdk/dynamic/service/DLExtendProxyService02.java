package com.seldalor.sdk.dynamic.service;

import com.seldalor.sdk.dynamic.DLProxyService;

/**
 * DLProxyService under another name, for DLBaseExtendPluginService02.
 */
public class DLExtendProxyService02 extends DLProxyService {
}
