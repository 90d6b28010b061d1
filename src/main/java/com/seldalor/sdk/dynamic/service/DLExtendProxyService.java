package com.seldalor.sdk.dynamic.service;

import com.seldalor.sdk.dynamic.DLProxyService;

/**
 * DLProxyService under another name, for DLBaseExtendPluginService.
 */
public class DLExtendProxyService extends DLProxyService {
}
