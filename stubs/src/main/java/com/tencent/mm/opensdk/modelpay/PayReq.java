// Plain stand-in for the WeChat OpenSDK, which cannot run on these machines: WeChat is reported not
// installed and no request is ever sent, so no login or payment completes (a test may post its own response).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public boolean checkArgs() {
        for (String value : new String[]{appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign}) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
