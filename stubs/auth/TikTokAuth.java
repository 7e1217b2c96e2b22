// Stand-in for the TikTok open SDK (package-stripped here, served by no registry we reach): the
// authorisation request and its response.
package auth;

import base.TikTokBaseResponse;
import base.TikTokRequest;

public final class TikTokAuth {
    private TikTokAuth() {
    }

    public static class Request extends TikTokRequest {
        public String scope = "user.info.basic";
    }

    public static class TikTokAuthResponse extends TikTokBaseResponse {
        public String authCode;
    }
}
