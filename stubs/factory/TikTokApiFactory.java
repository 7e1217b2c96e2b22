// Stand-in for the TikTok open SDK (package-stripped here, served by no registry we reach): builds the API object.
package factory;

import android.app.Activity;

import api.TikTokApi;

public final class TikTokApiFactory {
    private TikTokApiFactory() {
    }

    public static TikTokApi create(Activity activity) {
        return new TikTokApi(activity);
    }
}
