// Plain stand-in for the WeChat OpenSDK, which cannot run on these machines: WeChat is reported not
// installed and no request is ever sent, so no login or payment completes (a test may post its own response).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
