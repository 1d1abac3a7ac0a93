// Stand-in for the ad and tracking library tvg.com.technoandy, written for this project (no ad network).
package tvg.com.technoandy;

public enum ADTYPE {
    ADMOB, FACEBOOK, OFF
}
