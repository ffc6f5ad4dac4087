/*
 * Gathers app-wide constants: local database name and version, table and column names, server
 * endpoint URLs, response flag codes, a preference key, request parameter keys and app version
 * strings. Nested classes group them by use, and callers read the fields statically, so nothing
 * here holds mutable state.
 */
package com.garvanix.merijaan.application;

public class Constant {
    /**
     * Database file name and schema version for the local store; the table and column names below
     * describe its chat and image tables.
     */
    public static final String  DATABASE_NAME = "merijan.db";
    public static final int  DATABASE_VERSION = 2;
    public static final String TABLE_CHAT = "CHAT";
    public static final String TABLE_IMAGE = "USER_IMAGE";
    public static final String OTHERTABLE_IMAGE = "OTHERUSER_IMAGE";
    public static final String ID = "ID";
    public static final String MESSAGE_ID = "message_id";
    public static final String FROM_ID = "from_id";
    public static final String TO_ID = "to_id";
    public static final String MESSAGE = "message";
    public static final String TIME = "time";
    public static final String IMAGEID = "IMAGEID";
    public static final String IMAGE = "IMAGE";
    public static final String OTHERIMAGEID = "OTHERIMAGEID";
    public static final String OTHERIMAGE = "OTHERIMAGE";
    public static final String READ = "isRead";



    public class API_KEYS{
    }
    public class Url{
                /**
                 * Server base address read from the merijaan.api system property, with a fallback
                 * default; it is resolved once when Url is first initialized, so setting the
                 * property later does not change the endpoints below.
                 */
                public static final String BASE_URL_LOCAL = System.getProperty("merijaan.api", "https://api.sampleapp.example/");
                public static final String LOCAL = "http://192.168.0.247/MeriJaan_Dev/";
                 /**
                  * Reads the same property and default as BASE_URL_LOCAL, so image requests go to
                  * the same host unless this line changes.
                  */
                 public static final String BASE_URL_LOCAL_IMAGE = System.getProperty("merijaan.api", "https://api.sampleapp.example/");
                               public static final String TEST = "http://192.168.0.233:8080/";

                /**
                 * Separate base address, overridable through the merijaan.node system property and
                 * otherwise set to its default.
                 */
                public static final String BASENODE = System.getProperty("merijaan.node", "https://203.0.113.10:8080/");

        /**
         * Each endpoint is built by plain concatenation onto BASE_URL_LOCAL, so LOGIN_URL is the
         * base followed by api/logins/app_login; the default base ends in a slash and the paths
         * start without one, so a property value needs a trailing slash too or the joined paths
         * run together.
         */
        public static final String LINKEDIN_URL = BASE_URL_LOCAL+"api/profiles/linkedin_update";

        public static final String FBLOGIN_URL = BASE_URL_LOCAL+"api/logins/facebook_login";

        public static final String LOGIN_URL = BASE_URL_LOCAL+"api/logins/app_login";

        public static final String FORGOT_URL = BASE_URL_LOCAL+"api/logins/app_forget_password";

        /**
         * Folder prefix under uploads rather than an api route.
         */
        public static final String IMAGE_URL =BASE_URL_LOCAL+"uploads/userimages/";
        public static final String HOMELISTAPI =BASE_URL_LOCAL+"api/users/get_suggested_users";
        public static final String REPOTED =BASE_URL_LOCAL+"api/users/report_user";
        public static final String OTHERPROFILE =BASE_URL_LOCAL+"api/users/profile_info";
        public static final String LIKE_UNLIKE =BASE_URL_LOCAL+"api/profiles/like_unlike";
        public static final String PROFILEPICCHANGE =BASE_URL_LOCAL+"api/profiles/set_main_pics";
        public static final String USERDETAILSUPLOAD =BASE_URL_LOCAL+"api/profiles/profile_update";
        public static final String FEVLIST =BASE_URL_LOCAL+"api/users/get_viewed_user";
        public static final String BLOCKUSER =BASE_URL_LOCAL+"api/profiles/block_unblock";
        public static final String IMAGEUPLOAD =BASE_URL_LOCAL+"api/profiles/profile_image_upload";
        public static final String ALLLIKELIST =BASE_URL_LOCAL+"api/users/get_all_like_user";
        public static final String CHANGEPASSWD =BASE_URL_LOCAL+"api/settings/app_change_password";
        public static final String GETNOTIFICATION =BASE_URL_LOCAL+"api/propagandas/all_propaganda";
        public static final String MARK_NOTIFICATION =BASE_URL_LOCAL+"api/propagandas/mark_propaganda";
        public static final String PARTNERPREF =BASE_URL_LOCAL+"api/profiles/partner_preference_update";
        public static final String FEVUSER =BASE_URL_LOCAL+"api/users/get_like_user";
        public static final String ITSMATCH =BASE_URL_LOCAL+"api/users/get_both_like_user";
        public static final String ITSMATCHUPADTE =BASE_URL_LOCAL+"api/users/update_both_like_user";
        public static final String NOTICOUNT =BASE_URL_LOCAL+"api/propagandas/count_propaganda";
        public static final String REDIOUSSEARCH =BASE_URL_LOCAL+"api/searches/radius_search";
        public static final String NORMALSEARCH =BASE_URL_LOCAL+"api/searches/normal_search";
        public static final String USERREPORT =BASE_URL_LOCAL+"api/settings/report_reasons";
        public static final String LOCATIONUPDATE =BASE_URL_LOCAL+"api/settings/location_update";
        public static final String CHATHEADLIST =BASE_URL_LOCAL+"api/chats/get_chat_heads";
        public static final String USER_TRANSACTION =BASE_URL_LOCAL+"api/users/user_transaction";
        public static final String ASSOCITE_DEVICE =BASE_URL_LOCAL+"api/notifications/associate_device";
        public static final String DEASSOCITE =BASE_URL_LOCAL+"api/notifications/disassociate_device";
    }

    /**
     * Integer status codes 0, 1 and 2 for failed, success and expired session outcomes.
     */
    public class Flag {
        public static final int FLAG_FAILED = 0;
        public static final int FLAG_SUCCESS = 1;
		public static final int FLAG_SESSION_EXPIRED = 2;
    }

    public class SharedPreferenceKey{

        /**
         * Key string user_id for the shared preference entry.
         */
        public static final String USERID = "user_id";
    }

    public class ParamKey{
        /**
         * Request parameter names for the name and email fields.
         */
        public static final String KEY_NAME = "name";
        public static final String KEY_EMAIL = "email";
    }

    public class appDetails{
        /**
         * Version name and build number are strings, not ints, so numeric comparison needs parsing
         * first.
         */
        public static final String android_app_version = "3.0";
        public static final String  android_app_build = "36";
    }

}
