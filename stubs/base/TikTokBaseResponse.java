// Stand-in for the TikTok open SDK (package-stripped here, served by no registry we reach): a result
// handed back to the app.
package base;

public class TikTokBaseResponse {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;
    public static final int CANCELLED = -2;

    public int errorCode = FAILED;

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public boolean isCancelled() {
        return errorCode == CANCELLED;
    }
}
