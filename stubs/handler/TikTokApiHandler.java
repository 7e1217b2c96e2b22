// Stand-in for the TikTok open SDK (package-stripped here, served by no registry we reach): the
// callbacks of TikTokApi.handleIntent.
package handler;

import android.content.Intent;

import base.TikTokBaseResponse;
import base.TikTokRequest;

public interface TikTokApiHandler {
    void onReq(TikTokRequest request);

    void onResp(TikTokBaseResponse resp);

    void onIntentError(Intent intent);
}
