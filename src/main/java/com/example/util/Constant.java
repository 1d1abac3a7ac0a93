/*
 * Gathers shared settings in static fields: endpoint URLs built from one base, mutable ad
 * switches, ad ids and counters, and the field-name strings used for item data. Final URL fields
 * are concatenated once during class initialization, in textual order, using APP_ID's value at
 * that moment; the three builder methods concatenate again on every call. Every non-final static
 * is process-wide mutable state that any caller can change.
 */
package com.example.util;

import java.io.Serializable;

public class Constant implements Serializable{
	
	/**
	 * The class has only static members, which Java serialization does not write, so a serialized
	 * instance carries no data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A compile-time constant, so it and the final URLs built only from it are inlined into the
	 * classes that use them; those classes must be recompiled after any change.
	 */
	public static final String SERVER_URL = "http://api.example/car_listing/";
	/**
	 * Not final, so URLs that include it are not compile-time constants. They copy its value once
	 * at class initialization, so a later assignment reaches only the builder methods.
	 */
	public static String APP_ID = "1";
	public static final String REVIEW_CATEGORY = "category_name";
	public static final String SAVINGKEY = "car_prices";
	/**
	 * The trailing space lets a price be joined directly, so CURRENCY + "1500" gives "PKR 1500".
	 */
	public static String CURRENCY = "PKR ";
	
	public static final String SUCCESS = "success";
	public static final String MSG = "msg";
	/**
	 * IP, PUBLISHERID and APPNAME have no initializer and stay null until they are assigned at run
	 * time.
	 */
	public static String IP;

	public static String PUBLISHERID;
	
	
	/**
	 * Each ad switch starts as the text "off" and can be replaced at run time; these are Strings,
	 * not booleans, so checks must compare text.
	 */
	public static String BANNERAD = "off";
	public static String INTERSTITIAL_MAIN_AD = "off";
	public static String INTERSTITIAL_SPLASH_AD = "off";
	public static String NATIVE_LISTING_AD = "off";
	public static String INTERSTITIAL_LISTING_AD = "off";
	public static String NATIVE_EXIT_AD = "off";
	public static String INTERSTITIAL_CATEGORY_AD = "off";
	public static String INTERSTITIAL_DETAIL_AD = "off";
	
	/**
	 * Ad ids for each slot start null, so code that reads one before it is assigned gets null.
	 */
	public static String BANNERADMOBID;
	public static String BANNERFBADID;
	public static String INTERSTITIAL_MAIN_ADMOBID;
	public static String INTERSTITIALSPLASHADMOBID;
	public static String NATIVE_LISTING_ADMOB_ID;
	public static String INTERSTITIALLISTINGADMOBID;
	public static String NATIVE_EXIT_ADMOB_ID;
	public static String INTERSTITIAL_CATEGORY_ADMOBID;
	public static String INTERSTITIAL_DETAIL_ADMOBID;
	
	
	public static String INTERSTITIAL_MAIN_FB_ID;
	public static String INTERSTITIALSPLASHFBID;
	public static String NATIVE_LISTING_FB_ID;
	public static String INTERSTITIALLISTINGFBID;
	public static String NATIVE_EXIT_FB_ID;
	public static String INTERSTITIAL_CATEGORY_FB_ID;
	public static String INTERSTITIAL_DETAIL_FB_ID;

	
	/**
	 * These counters and limits are shared through static state, so a change anywhere in the
	 * process is seen everywhere; all start at 0 except TOTALADVIEWS and TOTALADCLOSE.
	 */
	public static int INTERSTITIAL_LISTING_ADCLICK = 0;
	public static int INTERSTITIAL_MAIN_ADCLICK = 0;
	public static int TOTALADVIEWS = 4;
	public static int APPLICATIONVERSIONCODE = 0;
	public static boolean SHOWDIALOG = false;
	public static int TOTALADCLOSE = 3;
	public static int ADCLOSED = 0;
	public static int AD_COUNT = 0;
	public static int INTERSTITIAL_CATEGORY_ADCLICK= 0;
	public static int INTERSTITIAL_DETAIL_ADCLICK= 0;
	public static int AD_VIEWS= 0;
	public static int QUERY_VERSION= 0;

	
	
	/**
	 * Both are non-final and can be reset at run time; nothing here keeps MIN_PRICE below
	 * MAX_PRICE.
	 */
	public static int MIN_PRICE = 1, MAX_PRICE = 100;
	/**
	 * These end in an open parameter such as email= or id=, so callers append the value; no
	 * encoding is applied here.
	 */
	public static final String FORGOT_PASSWORD_URL = SERVER_URL + "user_forgot_pass_api.php?email=";
	public static final String LOGIN_URL = SERVER_URL + "user_login_api.php?email=";
	public static final String REGISTER_URL = SERVER_URL + "user_register_api.php?name=";
	public static final String USER_PROFILE_URL = SERVER_URL + "user_profile_api.php?id=";
	public static final String USER_PROFILE_UPDATE_URL = SERVER_URL + "user_profile_update_api.php?name=";
	public static final String GENRE_ITEM_URL =   SERVER_URL + "api.php?genre_id=";
	public static final String MOST_RATED_URL =   SERVER_URL + "api.php?most_rated";
	/**
	 * Fixed at class initialization: with APP_ID at "1", the app_id parameter stays 1 even if
	 * APP_ID is reassigned later.
	 */
	public static final String ADS_URL = SERVER_URL + "api.php?app_id=" + APP_ID ;
	public static final String CATEGORY_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&cat_list";
	/**
	 * These three end in ? with no parameters, so callers append the whole query string.
	 */
	public static final String POST_USERDEVICE = SERVER_URL + "post_user_device.php?";
	public static final String UPDATE_USERSTATUS = SERVER_URL + "update_user_status.php?";
	public static final String POST_USERSTATUS = SERVER_URL + "post_user_activity.php?";
	public static final String INSERT_COMMENTS = SERVER_URL + "api_rating.php?";
	
	public static final String CATEGORY_FEATURES_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&featured";
	public static final String SETTINGS_QUERY_UPDATE = SERVER_URL + "api.php?query&app_id=" + APP_ID + "&version=";
	public static final String LATEST_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&latest";
	public static final String SUB_CATEGORY_ITEM_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&cat_id=";
	public static final String REVIEW_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&review_id=";
	public static final String PRODFEATURE_URL = SERVER_URL + "api.php?prodfeature&review_id=";
	public static final String PRODSPEC_URL =SERVER_URL + "api.php?prodspec&review_id=";
	public static final String SLIDER_IMAGES =SERVER_URL + "api.php?gallery_subcat_id=";
	public static final String CATEGORY_ITEM_URL=SERVER_URL + "api.php?cat_id=";
	public static final String SENT_COMMENT=SERVER_URL + "api_comment.php?product_id=";
	public static final String GET_COMMENT=SERVER_URL + "api_comment_list.php?review_id=";
	public static final String RATING_URL=SERVER_URL + "api_rating.php?post_id=";
	public static final String COMPARE_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&compare";
	public static final String SEARCH_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&search_text=";
	/**
	 * Ends at price_from=, so the caller supplies the lower bound and any further parameters.
	 */
	public static final String SEARCH_WITH_PRICE_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&price_from=";
	public static final String HOME_URL = SERVER_URL + "api.php?home=" + APP_ID;
	public static final String MOST_POPULAR_URL = SERVER_URL + "api.php?app_id=" + APP_ID + "&most_views=";
	
	/**
	 * Built on each call; the cat_id argument lands in product_id, so "7" gives a query of
	 * product_id=7&all_reviews.
	 */
	public static String ALL_REVIEWS_URL(String cat_id){
		return SERVER_URL + "api.php?product_id=" + cat_id +"&all_reviews";
	}
	
	/**
	 * Reads APP_ID on every call, so it reflects any reassignment. For product_id "7", the query
	 * holds app_id, product_id=7 and youtube_links.
	 */
	public static String YOUTUBELINKS_URL(String product_id){
		return SERVER_URL + "api.php?app_id=" + APP_ID + "&product_id=" + product_id + "&youtube_links";
	}

	/**
	 * subcat_id is appended last with nothing after it, so any further parameters need a leading
	 * &.
	 */
	public static String SUB_CATEGORY_ITEM_DETAIL_URL(String subcat_id){
		return SERVER_URL + "api.php?app_id=" + APP_ID + "&subcat_id=" + subcat_id;
	}

	// Variabel
	public static final String HOME_POPULAR_ARRAY = "most_views";
	public static final String HOME_LATEST_ARRAY = "latest_reviews";
	public static final String HOME_FEATURED_ARRAY = "featured_reviews";
	public static final String RELATED_ITEM_ARRAY_NAME = "related";
	public static final String ARRAY_NAME = "PRODUCT_REVIEWS_APP";
	/**
	 * SERVER_URL plus images/, so an image file name appended to it gives its full address.
	 */
	public static final String IMAGE_PATH = SERVER_URL + "images/";
	public static String APPNAME;
	
	// Category Variable
	public static final String CATEGORY_CID = "cid";
	/**
	 * Same literal as REVIEW_CATEGORY, declared as a separate constant.
	 */
	public static final String CATEGORY_NAME = "category_name";
	public static final String CATEGORY_IMAGE = "category_image";
	public static final String CATEGORY_IMAGE_THUMB = "category_image_thumb";

	// Sub Category Variable
	public static final String SUB_CATEGORY_CID = "subcategory_id";
	public static final String SUB_CATEGORY_NAME = "subcategory_name";
	public static final String SUB_CATEGORY_IMAGE = "subcategory_image";
	public static final String SUB_CATEGORY_IMAGE_THUMB = "subcategory_image_thumb";
	public static final String SUB_CATEGORY_PRICE= "subcategory_price";

	// Review Variable
	public static final String REVIEW_ID = "id";
	public static final String REVIEW_PRICE = "product_price";
	/**
	 * Matches the name of ItemReview's int sort_price field, unlike the text key REVIEW_PRICE.
	 */
	public static final String PRODUCT_SORT_PRICE ="sort_price";

	public static final String REVIEW_TITLE = "product_title";
	public static final String REVIEW_DESC = "product_desc";	
	public static final String REVIEW_IMAGE = "product_thumbnail_b";
	public static final String REVIEW_VIDEO_ID = "video_id";	
	public static final String REVIEW_IMAGE_THUMB = "product_thumbnail_s";
	public static final String REVIEW_DATE = "product_date";
	public static final String REVIEW_VIEW = "total_views";
	public static final String REVIEW_RATE = "rate_avg";


	public static final String REVIEW_TRANSMISSION = "product_transmission";
	public static final String REVIEW_FUELTYPE = "product_fueltype";
	public static final String REVIEW_COLOR = "product_color";
	public static final String REVIEW_ENGINE = "product_engine";

	/**
	 * PRODUCT_ID, REVIEW_ID and COMMENT_ID all equal "id", and several PRODUCT_ and REVIEW_ keys
	 * share literals.
	 */
	public static final String PRODUCT_ID = "id";
	public static final String PRODUCT_TITLE = "product_title";
	public static final String PRODUCT_PRICE = "product_price";
	public static final String PRODUCT_TRANSMISSION = "product_transmission";
	public static final String PRODUCT_FUELTYPE = "product_fueltype";
	public static final String PRODUCT_ENGINE = "product_engine";
	public static final String PRODUCT_IMAGE = "product_image";
	public static final String PRODUCT_IMAGE_THUMB = "product_image_thumb";
	
	// Comment Variable
	public static final String COMMENT_ID = "id";
	public static final String COMMENT_NAME = "user_name";
	public static final String COMMENT_DESC = "comment";
	public static final String REVIEWS_NAME = "user_name";
	public static final String REVIEWS_COMMENT = "user_comment";

	//Rating
	public static int GET_SUCCESS_MSG;
	/**
	 * Differs from REVIEWS_RATING only by an underscore, so the two name different keys.
	 */
	public static final String USER_RATING = "userrating";
	public static final String REVIEWS_RATING = "user_rating";	
	
	
}
