/*
 * Stand-in for the share SDK (package-stripped as share.ShareSdk; not served anywhere we reach).
 * Every share opens the system share sheet with the title, text and link, from the app context;
 * the listener hears success once the sheet is started, failure when it cannot be.
 */
package share;

import android.content.Intent;
import android.graphics.Bitmap;

import callback.ShareListener;
import com.lorsanex.linkstarry.BaseApp;

public final class ShareSdk {
    private ShareSdk() {
    }

    public static void shareLinkForTagThree(String title, String text, String url, String imageUrl, ShareListener listener) {
        share(title, text, url, listener);
    }

    public static void shareLinkForOtherTags(String title, String text, String url, String imageUrl, ShareListener listener) {
        share(title, text, url, listener);
    }

    public static void shareWebPage(boolean isTimeLine, String url, String title, String description, Bitmap bitmap, ShareListener listener) {
        share(title, description, url, listener);
    }

    private static void share(String title, String text, String url, ShareListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text == null || text.equals(url) ? url : text + " " + url);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BaseApp.CONTEXT.startActivity(chooser);
        } catch (RuntimeException e) {
            if (listener != null) listener.onFailure(null);
            return;
        }
        if (listener != null) listener.onSuccess(null);
    }
}
