// Stand-in for the TikTok open SDK (package-stripped here, served by no registry we reach): sign-in
// with TikTok. authorize() stands in for the TikTok app: the user agrees at once and the app's entry
// activity (<package>.tiktokapi.TikTokEntryActivity) is opened with a fresh auth code, as the SDK does.
package api;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

import auth.TikTokAuth;
import base.TikTokBaseResponse;
import handler.TikTokApiHandler;

public class TikTokApi {
    static final String EXTRA_AUTH_CODE = "tiktok.auth.code";
    static final String EXTRA_ERROR_CODE = "tiktok.error.code";

    private final Activity activity;

    public TikTokApi(Activity activity) {
        this.activity = activity;
    }

    public boolean authorize(TikTokAuth.Request request) {
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".tiktokapi.TikTokEntryActivity")
                .putExtra(EXTRA_AUTH_CODE, "tt" + UUID.randomUUID().toString().replace("-", ""))
                .putExtra(EXTRA_ERROR_CODE, TikTokBaseResponse.SUCCESS);
        activity.startActivity(intent);
        return true;
    }

    /** Hands the result carried by the intent to the handler; an intent without one is an error. */
    public boolean handleIntent(Intent intent, TikTokApiHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
            handler.onIntentError(intent);
            return false;
        }
        TikTokAuth.TikTokAuthResponse response = new TikTokAuth.TikTokAuthResponse();
        response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, TikTokBaseResponse.FAILED);
        response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
        handler.onResp(response);
        return true;
    }
}
