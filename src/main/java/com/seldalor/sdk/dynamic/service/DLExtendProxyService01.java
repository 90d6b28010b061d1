package com.seldalor.sdk.dynamic.service;

import com.seldalor.sdk.dynamic.DLProxyService;

/**
 * DLProxyService under another name, for DLBaseExtendPluginService01.
 */
public class DLExtendProxyService01 extends DLProxyService {
}
