// Stand-in for the TikTok open SDK (package-stripped here, served by no registry we reach): a request
// sent to TikTok.
package base;

public class TikTokRequest {
}
