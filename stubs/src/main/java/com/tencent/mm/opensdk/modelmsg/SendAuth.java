// Plain stand-in for the WeChat OpenSDK, which cannot run on these machines: WeChat is reported not
// installed and no request is ever sent, so no login or payment completes (a test may post its own response).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public boolean checkArgs() {
            // This stub requires only a non-empty scope. The SDK also limits the lengths of scope
            // and state.
            return scope != null && !scope.isEmpty();
        }
    }
}
