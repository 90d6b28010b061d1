package com.seldalor.sdk.dynamic.service;

import com.seldalor.sdk.dynamic.DLBasePluginService;

/**
 * A plugin service base that DLExtendProxyService01 hosts.
 */
public class DLBaseExtendPluginService01 extends DLBasePluginService {
}
