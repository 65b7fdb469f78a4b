// Stand-in for the Google Mobile Ads request (not served here): carries nothing, the stand-in ad needs no targeting.
package ads;

public class AdRequest {

    public AdRequest(AdRequestBuilder builder) {
    }

    public static class AdRequestBuilder {
        public AdRequestBuilder() {
        }
    }
}
