/*
 * Shared request settings and app-wide state. Each endpoint path is appended to API_URL. Every
 * path except GET_YOUTUBE_KEY carries the fixed db query parameter and ends in '&', so a caller
 * can append one more parameter, such as userid= or offset=.
 */
package com.briribex.pashtosongvideos;

public class Constants {
    /**
     * Not final, so fragments read its current value each time they build a user-scoped URL.
     * TrendingFragment skips its for-you request when this is null.
     */
    public static String USER_ID = "0";
    public static final String API_URL = "http://songs-api.example/api/";
    public static final String IMAGE_URL = "http://songs-api.example/";
    private static final String DB = "od_pashto_song";
    public static final String GET_VIDEOS_FOR_YOU = "getForYouVideos.php?db="+DB+"&";
    public static final String SEARCH_VIDEO = "getSearchVideos.php?db="+DB+"&";
    public static final String SET_FAV = "setFavouriteVideo.php?db="+DB+"&";
    public static final String GET_FAV = "getFavouriteVideos.php?db="+DB+"&";
    public static final String GET_VIDEOS_BY_CATEGORY = "getHomeVideosBySubCategoryId.php?db="+DB+"&";
    public static final String GET_TRENDING = "getTrendingVideos.php?db="+DB+"&";
    /**
     * Has no db parameter; the caller appends its value right after package=.
     */
    public static final String GET_YOUTUBE_KEY = "getApiKey.php?package=";
    public static final String GET_USER_ID = "getUserId.php?db="+DB+"&";
    public static final String GET_HOME_VIDEOS = "getHomeVideos2.php?db="+DB+"&";
    public static final String GET_CATEGORY = "getCategories3.php?db="+DB+"&";
    public static final String GET_EXIT_DIALOG = "getExitDialog.php?db="+DB+"&";
    public static final String GET_SUGGESTED= "getSuggestedVideos.php?db="+DB+"&";
    public static final String SAVE_SUGGESTION = "saveReview.php?db="+DB+"&";
    public static String YAK = "";
    public static boolean showAds = false;
}
