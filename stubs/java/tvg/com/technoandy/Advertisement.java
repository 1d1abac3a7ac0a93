// Stand-in for the ad and tracking library tvg.com.technoandy, written for this project (no ad network).
// No ad is ever loaded or shown: a shown interstitial reports "not loaded", or "off" for ADTYPE.OFF.
package tvg.com.technoandy;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Advertisement {
    public AdvertisementListener advertismentListener;
    public NativeListener nativeListener;

    public Advertisement(Context context) {
    }

    public void LoadInterstitialAd(ADTYPE type, String adId) {
        // no ad network: nothing to load
    }

    public void ShowInterstitialAD(ADTYPE type) {
        if (advertismentListener == null) {
            return;
        }
        if (type == ADTYPE.OFF) {
            advertismentListener.onAdOff(type);
        } else {
            advertismentListener.onAdNotLoaded(type);
        }
    }

    public void ShowBannerAd(ADTYPE type, LinearLayout container, String adId) {
        // no ad network: the container stays empty
    }

    public void ShowNativeAd(Activity activity, ADTYPE type, String adId, LinearLayout container,
                             int mediaId, int iconId, int layoutId, int bodyId, int headlineId,
                             int callToActionId, int ratingId, int advertiserId, int adChoicesId,
                             int containerId, int priceId, int starsId, int storeId, View adView) {
        // no ad network: the container stays empty
    }
}
