// Plain stand-in for the WeChat OpenSDK, which cannot run on these machines: WeChat is reported not
// installed and no request is ever sent, so no login or payment completes (a test may post its own response).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
