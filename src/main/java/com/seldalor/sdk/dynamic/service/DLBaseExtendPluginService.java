package com.seldalor.sdk.dynamic.service;

import com.seldalor.sdk.dynamic.DLBasePluginService;

/**
 * A plugin service base that DLExtendProxyService hosts.
 */
public class DLBaseExtendPluginService extends DLBasePluginService {
}
