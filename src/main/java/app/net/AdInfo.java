/*
 * An immutable value object that keeps the two report urls together with the ad. This lets a
 * callback such as AdLoadCallback report the ad once its image shows.
 */
package app.net;

/**
 * An ad's image and the page it opens, with the urls that report its exposure and its click.
 */
public class AdInfo {
    public final String imageUrl;
    public final String url;
    public final String reportExposureUrl;
    public final String reportClickUrl;

    public AdInfo(String imageUrl, String url, String reportExposureUrl, String reportClickUrl) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.reportExposureUrl = reportExposureUrl;
        this.reportClickUrl = reportClickUrl;
    }
}
