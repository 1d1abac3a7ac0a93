// Stand-in for the ad and tracking library tvg.com.technoandy, written for this project (no ad network).
package tvg.com.technoandy;

public interface AdvertisementListener {
    void onAdLoaded(ADTYPE type);

    void onAdFailed(ADTYPE type, String reason);

    void onAdOpened(ADTYPE type);

    void onAdClicked(ADTYPE type);

    void onAdClosed(ADTYPE type);

    void onAdNotLoaded(ADTYPE type);

    void onAdOff(ADTYPE type);

    void onAdNotInitialized(ADTYPE type);
}
