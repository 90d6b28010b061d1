package com.seldalor.sdk.dynamic.service;

import com.seldalor.sdk.dynamic.DLBasePluginService;

/**
 * A plugin service base that DLExtendProxyService02 hosts.
 */
public class DLBaseExtendPluginService02 extends DLBasePluginService {
}
