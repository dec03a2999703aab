// Stand-in for the ipaynow payment plug-in (a billing service, not rebuilt).
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams params);
}
