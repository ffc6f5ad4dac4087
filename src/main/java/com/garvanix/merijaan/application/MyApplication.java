/*
 * Holds process-wide state for the app: at start it opens one private SharedPreferences file,
 * builds a shared HttpClient and an OkHttpHelper, and other code reaches all of these through this
 * Application object. Most profile, login, search and partner-preference values follow one
 * pattern. A setter copies the value into a public field and then saves it to the preference file
 * with a blocking commit, while the matching getter reads only the file and falls back to a
 * default chosen per key. The three lists and the SMS address are kept in memory only. Socket
 * access runs through connectSocketIO, which has to come before disconnectSocketIO.
 */
package com.garvanix.merijaan.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;

import com.garvanix.merijaan.Enum.UserInfo;
import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.http.HttpClient;
import com.garvanix.merijaan.model.EducationDetails;
import com.garvanix.merijaan.model.ProfessionDetails;
import com.garvanix.merijaan.model.SearchListItem;
import com.garvanix.merijaan.okhttp.OkHttpHelper;
import com.garvanix.merijaan.socket.SocketSingleton;

import java.util.ArrayList;

/**
 * Android calls attachBaseContext and then onCreate on this object before the app's components
 * start, so every preference accessor below works only once onCreate has assigned
 * sharedPreferences.
 */
public class MyApplication extends Application {

    /**
     * Static, so any reference sees the client built by the most recent onCreate; it is null
     * before onCreate runs.
     */
    private static HttpClient httpClient;
    /**
     * Null until onCreate, and every getter and setter backed by preferences dereferences it, so
     * calling them earlier (for example from attachBaseContext) throws NullPointerException.
     */
    public SharedPreferences sharedPreferences;
    /**
     * Starts as an empty list rather than null, so callers can iterate it before any setter runs;
     * it is held in memory only and is not saved to preferences.
     */
    private ArrayList<EducationDetails> education_list = new ArrayList<>();
    private ArrayList<ProfessionDetails> profession_list = new ArrayList<>();
    private OkHttpHelper okHttpHelper;
    /**
     * These flags only record the last value passed to their setters; the getters read the
     * preference file, so assigning a flag directly neither persists it nor changes what a getter
     * returns.
     */
    public boolean login, loginli, rememberLogin, first_time_registration, fevStatus;
    /**
     * Like the flags above, each string is written by its setter but never read back by the
     * matching getter, so direct assignment is lost on restart and invisible to getters.
     */
    public String userID,FbuserID, LinkedinId, imageUrl, Username, email, address, location, state,
            largeImageurl, createDate, gender, bio, country, Height, dob, LastLogin,
            ErrorMsg, Educationdetails, professiondetails, UserprofileImage, Interest,
            Religion, Ethnicity, MaritalStatus, SmokerHabbit, DrinkingHabbit, income,
            mother_tongue, age, city,XapiKey,userLinkedinId;
    /**
     * Partner-search values cached the same way; the getters for them return the preference value
     * or a default, never these fields.
     */
    public String partner_age_from, partner_age_to, partner_intension, partner_drinking_habbit,
            partner_smoking_habbit, partner_marital_status, partner_height_from, partner_height_to,
            partner_mothertongue, partner_religion, partner_ethnicity, partner_degree,
            partner_country, partner_state, partner_city, primary_looking_for,
            partner_verified_user, otheruserid, gcmid, idfv, emaillogin, password, otheruserprosearch, other_user_id_position;
    /**
     * Cached copies of the values the int setters save; after a restart they are 0 until a setter
     * runs, while the getters return saved values or defaults such as 18 and 65.
     */
    public int redious, rangebarMin, rangebarMax;
    /**
     * Memory-only and null until setBaseFragmentSearchList is called, so readers have to handle
     * null; the list is gone once the process ends.
     */
    public ArrayList<SearchListItem> baseFragmentSearchList = null;
    /**
     * Set by setCounter, but getCounter reads the preference file, so this field can differ from
     * the saved value after a restart.
     */
    public int counter;
    /**
     * Plain field with no preference key behind it; it is reset to null whenever the process
     * restarts.
     */
    public String sms_address;
    /**
     * Kept as a String, matching the putString and getString calls used for the count.
     */
    public String notiCount;
    /**
     * Null until connectSocketIO assigns it.
     */
    public SocketSingleton mSocket;
    public String longitude;
    /**
     * Mirrors the long saved under PAYSTATUS; it starts at 0, although getpay_status defaults to
     * 1.
     */
    public long pay_status;


    public String default_search_api_key;

    @Override
    public void onCreate() {
        super.onCreate();
        // MODE_PRIVATE limits the file to this app; the name comes from UserInfo.PREF, and later
        // getSharedPreferences calls with the same name return the same object, so all accessors
        // share one store.
        sharedPreferences = getSharedPreferences(UserInfo.PREF.getValue(), MODE_PRIVATE);
        // Built with the application context, so it is not tied to any single activity's lifetime.
        httpClient = new HttpClient(MyApplication.this);

        // Eager setup so the helper is already configured before any caller asks for it;
        // getOKHttpClient repeats the call but the null guard turns that into a no-op.
        initializeOkHttpHelper();
    }

    /**
     * @return the okhttp instance
     */
    public OkHttpHelper getOKHttpClient() {
        // Guards against use before onCreate: if the helper is still null it is created and
        // configured here, otherwise the existing instance is returned unchanged.
        initializeOkHttpHelper();
        return okHttpHelper;
    }

    /**
     * Each call replaces mSocket with what SocketSingleton.getSync returns for the given activity,
     * so later code uses the most recent socket.
     */
    public void connectSocketIO(BaseActivity baseActivity) {

        mSocket = SocketSingleton.getSync(baseActivity);

    }

    public void disconnectSocketIO() {

        // Precondition: connectSocketIO must have run first, because mSocket is null until then
        // and this call would throw NullPointerException.
        mSocket.disconnect();
    }

    private void initializeOkHttpHelper() {
        // The null check makes creation and configuration happen once; calling this again neither
        // resets the credentials nor builds a second helper.
        if (okHttpHelper == null) {
            okHttpHelper = OkHttpHelper.getInstance(MyApplication.this);
            // Authentication is set right after creation, before the helper is handed to any
            // caller, so every request made through it carries these credentials.
            okHttpHelper.setAuthentication("API_USERNAME", "API_PASSWORD");
            // Turns on response display for the helper; as with the credentials, this runs only
            // when the helper is first created.
            okHttpHelper.setDisplayResponse(true);
        }
    }

    public int getCounter() {
        // Returns 1 when nothing has been saved yet, so a fresh install starts at 1, not 0. The
        // key must hold an int, because getInt on a value saved with another type throws
        // ClassCastException.
        return sharedPreferences.getInt(UserInfo.COUNTER.getValue(), 1);
    }
    public void setCounter(int counter) {
        // The field is updated before the write so it matches even if the commit fails.
        this.counter = counter;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UserInfo.COUNTER.getValue(), counter);
        // commit updates the in-memory map and writes the file before returning, blocking the
        // calling thread; every setter that follows uses the same edit, put, commit sequence for
        // one key.
        editor.commit();
    }

    public HttpClient getHttpClient() {
        // Returns the static client created in onCreate, or null if onCreate has not run.
        return httpClient;
    }

    public void setEducationDetailsArraylist(ArrayList<EducationDetails> education_list) {
        // Stores the caller's list reference, not a copy, so later changes the caller makes to
        // that list show through the getter.
        this.education_list = education_list;
    }

    public ArrayList<EducationDetails> getEducationDetailsArraylist() {
        // Returns the live list, so callers that add or remove entries change the shared state
        // directly.
        return education_list;
    }

    public void setProfessionDetailsArraylist(ArrayList<ProfessionDetails> profession_list) {
        // Same reference semantics as the education list: the caller's list becomes the shared
        // one.
        this.profession_list = profession_list;
    }

    public ArrayList<ProfessionDetails> getProfessionDetailsArraylist() {
        return profession_list;
    }

    public boolean getLoginFb() {
        // Defaults to false, so a fresh install reports not logged in through this flag.
        return sharedPreferences.getBoolean(UserInfo.LOGIN.getValue(), false);
    }
    public void setLoginFb(boolean login) {
        this.login = login;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.LOGIN.getValue(), login);
        editor.commit();
    }

    public boolean getLoginLi() {
        // Kept separately from the LOGIN flag, under its own key, so both flags can be true at
        // once.
        return sharedPreferences.getBoolean(UserInfo.LOGINLINKEDIN.getValue(), false);
    }
    public void setLoginLi(boolean loginli) {
        this.loginli = loginli;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.LOGINLINKEDIN.getValue(), loginli);
        editor.commit();
    }

    public String getUserID() {
        // Returns null when no ID has been saved, unlike getAge and the location getters, which
        // default to the empty string.
        return sharedPreferences.getString(UserInfo.USERID.getValue(), null);
    }
    public void setUserID(String userID) {
        this.userID = userID;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.USERID.getValue(), userID);
        editor.commit();
    }
    public String getFbUserID() {
        // Null when unset, as with the other ID getters except getuserLinkedinId.
        return sharedPreferences.getString(UserInfo.FBUSERID.getValue(), null);
    }
    public void setFbUserID(String FbuserID) {
        this.FbuserID = FbuserID;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.FBUSERID.getValue(), FbuserID);
        editor.commit();
    }

    public String getLinkedinId() {
        return sharedPreferences.getString(UserInfo.LINKEDINID.getValue(), null);
    }
    public void setLinkedinId(String LinkedinId) {
        this.LinkedinId = LinkedinId;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.LINKEDINID.getValue(), LinkedinId);
        editor.commit();
    }
    public String getuserLinkedinId() {
        // Defaults to the empty string, whereas getLinkedinId defaults to null, so a null check
        // alone does not tell whether this one is missing.
        return sharedPreferences.getString(UserInfo.USERLINKEDINID.getValue(), "");
    }
    public void setuserLinkedinId(String userLinkedinId) {
        this.userLinkedinId = userLinkedinId;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.USERLINKEDINID.getValue(), userLinkedinId);
        editor.commit();
    }

    public String getprofileImage() {
        // The getter name starts in lowercase while the setter is setProfileImage; both use the
        // PROFILEIMAGE key and the imageUrl field.
        return sharedPreferences.getString(UserInfo.PROFILEIMAGE.getValue(), null);
    }
    public void setProfileImage(String imageUrl) {
        this.imageUrl = imageUrl;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PROFILEIMAGE.getValue(), imageUrl);
        editor.commit();
    }

    public String getUserName() {
        return sharedPreferences.getString(UserInfo.NAME.getValue(), null);
    }
    public void setUserName(String Username) {
        this.Username = Username;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.NAME.getValue(), Username);
        editor.commit();
    }

    public String getAddress() {
        return sharedPreferences.getString(UserInfo.ADDRESS.getValue(), null);
    }
    public void setAddress(String address) {
        this.address = address;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.ADDRESS.getValue(), address);
        editor.commit();
    }

    public String getLocation() {
        return sharedPreferences.getString(UserInfo.LOCATION.getValue(), null);
    }
    public void setLocation(String location) {
        this.location = location;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.LOCATION.getValue(), location);
        editor.commit();
    }

    public String getLargeImageurl() {
        return sharedPreferences.getString(UserInfo.LARGEIMAGEURL.getValue(), null);
    }
    public void setLargeImageurl(String largeImageurl) {
        this.largeImageurl = largeImageurl;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.LARGEIMAGEURL.getValue(), largeImageurl);
        editor.commit();
    }

    public String getEmail() {
        // The key constant is spelled EMAIl exactly as in UserInfo, and getter and setter must
        // both use it to reach the same entry.
        return sharedPreferences.getString(UserInfo.EMAIl.getValue(), null);
    }
    public void setEmail(String email) {
        this.email = email;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.EMAIl.getValue(), email);
        editor.commit();
    }

    public String getcreateDate() {
        return sharedPreferences.getString(UserInfo.CREATEDATE.getValue(), null);
    }
    public void setcreateDate(String createDate) {
        this.createDate = createDate;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.CREATEDATE.getValue(), createDate);
        editor.commit();
    }

    public String getAge() {
        // Age is saved as a String and defaults to "", so callers parsing it as a number must
        // handle the empty case.
        return sharedPreferences.getString(UserInfo.AGE.getValue(), "");
    }
    public void setAge(String age) {
        this.age = age;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.AGE.getValue(), age);
        editor.commit();
    }

    public String getbio() {
        return sharedPreferences.getString(UserInfo.BIO.getValue(), null);
    }
    public void setbio(String bio) {
        this.bio = bio;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.BIO.getValue(), bio);
        editor.commit();
    }

    public String getGender() {
        return sharedPreferences.getString(UserInfo.GENDER.getValue(), null);
    }
    public void setGender(String gender) {
        this.gender = gender;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.GENDER.getValue(), gender);
        editor.commit();
    }

    public String getHeight() {
        // Defaults to "0" rather than null, so parsing it on a fresh install gives 0 without a
        // null check.
        return sharedPreferences.getString(UserInfo.HEIGHT.getValue(), "0");
    }
    public void setHeight(String Height) {
        this.Height = Height;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.HEIGHT.getValue(), Height);
        editor.commit();
    }

    public String getLastLogin() {
        return sharedPreferences.getString(UserInfo.LASTLOGIN.getValue(), null);
    }
    public void setLastLogin(String LastLogin) {
        this.LastLogin = LastLogin;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.LASTLOGIN.getValue(), LastLogin);
        editor.commit();
    }

    public String getErrorMsg() {
        return sharedPreferences.getString(UserInfo.ERRORMSG.getValue(), null);
    }
    public void setErrorMsg(String ErrorMsg) {
        this.ErrorMsg = ErrorMsg;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.ERRORMSG.getValue(), ErrorMsg);
        editor.commit();
    }

    public String getEducation() {
        // Education and profession details are also saved here as single strings under their own
        // keys, separate from the in-memory lists above.
        return sharedPreferences.getString(UserInfo.EDUCATION.getValue(), null);
    }
    public void setEducation(String Educationdetails) {
        this.Educationdetails = Educationdetails;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.EDUCATION.getValue(), Educationdetails);
        editor.commit();
    }

    public String getProfessions() {
        return sharedPreferences.getString(UserInfo.PROFESSION.getValue(), null);
    }
    public void setProfessions(String professiondetails) {
        this.professiondetails = professiondetails;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PROFESSION.getValue(), professiondetails);
        editor.commit();
    }

    public String getUserprofileImage() {
        return sharedPreferences.getString(UserInfo.USERPROFILEIMAGE.getValue(), null);
    }
    public void setUserprofileImage(String UserprofileImage) {
        this.UserprofileImage = UserprofileImage;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.USERPROFILEIMAGE.getValue(), UserprofileImage);
        editor.commit();
    }

    public String getInterest() {
        return sharedPreferences.getString(UserInfo.INTEREST.getValue(), null);
    }
    public void setInterest(String Interest) {
        this.Interest = Interest;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.INTEREST.getValue(), Interest);
        editor.commit();
    }

    public String getReligion() {
        // Defaults to "Select", as do ethnicity, marital status, smoking and drinking, so an unset
        // value comes back as "Select" rather than null.
        return sharedPreferences.getString(UserInfo.RELIGION.getValue(), "Select");
    }
    public void setReligion(String Religion) {
        this.Religion = Religion;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.RELIGION.getValue(), Religion);
        editor.commit();
    }

    public String getEthnicity() {
        return sharedPreferences.getString(UserInfo.ETHNICITY.getValue(), "Select");
    }
    public void setEthnicity(String Ethnicity) {
        this.Ethnicity = Ethnicity;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.ETHNICITY.getValue(), Ethnicity);
        editor.commit();
    }

    public String getMaritalStatus() {
        return sharedPreferences.getString(UserInfo.MARIT.getValue(), "Select");
    }
    public void setMaritalStatus(String MaritalStatus) {
        this.MaritalStatus = MaritalStatus;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.MARIT.getValue(), MaritalStatus);
        editor.commit();
    }

    public String getSmokerHabbit() {
        return sharedPreferences.getString(UserInfo.SMOKE.getValue(), "Select");
    }
    public void setSmokerHabbit(String SmokerHabbit) {
        this.SmokerHabbit = SmokerHabbit;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.SMOKE.getValue(), SmokerHabbit);
        editor.commit();
    }

    public String getDrinkingHabbit() {
        return sharedPreferences.getString(UserInfo.DRINK.getValue(), "Select");
    }
    public void setDrinkingHabbit(String DrinkingHabbit) {
        this.DrinkingHabbit = DrinkingHabbit;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.DRINK.getValue(), DrinkingHabbit);
        editor.commit();
    }

    public String getincome() {
        // Income, mother tongue, country and state default to "", but getcity below defaults to
        // null, so callers cannot treat every location field the same way.
        return sharedPreferences.getString(UserInfo.INCOME.getValue(), "");
    }
    public void setincome(String income) {
        this.income = income;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.INCOME.getValue(), income);
        editor.commit();
    }

    public String getmothertongue() {
        return sharedPreferences.getString(UserInfo.TONGUE.getValue(), "");
    }
    public void setmothertongue(String mother_tongue) {
        this.mother_tongue = mother_tongue;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.TONGUE.getValue(), mother_tongue);
        editor.commit();
    }

    public String getcountry() {
        return sharedPreferences.getString(UserInfo.COUNTRY.getValue(), "");
    }
    public void setcountry(String country) {
        this.country = country;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.COUNTRY.getValue(), country);
        editor.commit();
    }

    public String getstate() {
        return sharedPreferences.getString(UserInfo.STATE.getValue(), "");
    }
    public void setstate(String state) {
        this.state = state;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.STATE.getValue(), state);
        editor.commit();
    }

    public String getcity() {
        // Returns null when unset, unlike getcountry and getstate, which return "".
        return sharedPreferences.getString(UserInfo.CITY.getValue(), null);
    }
    public void setcity(String city) {
        this.city = city;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.CITY.getValue(), city);
        editor.commit();
    }

    public String getprimary_verified_user() {
        // Reads the PRIMARYVERIFIEDUSER key and defaults to "".
        return sharedPreferences.getString(UserInfo.PRIMARYVERIFIEDUSER.getValue(), "");
    }
    public void setprimary_verified_user(String partner_verified_user) {
        // The value is cached in partner_verified_user while being saved under
        // PRIMARYVERIFIEDUSER.
        this.partner_verified_user = partner_verified_user;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PRIMARYVERIFIEDUSER.getValue(), partner_verified_user);
        editor.commit();
    }

    //Looking for
    public String getpartner_intension() {
        // Defaults to "" when no intention has been saved.
        return sharedPreferences.getString(UserInfo.INTENSION.getValue(), "");
    }
    public void setpartner_intension(String partner_intension) {
        this.partner_intension = partner_intension;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.INTENSION.getValue(), partner_intension);
        editor.commit();
    }

    public String getpartner_age_from() {
        // getpartner_age_from and getpartner_age_to both default to "18", so before either is
        // saved the age range reads as 18 to 18.
        return sharedPreferences.getString(UserInfo.AGEFROM.getValue(), "18");
    }
    public void setpartner_age_from(String partner_age_from) {
        this.partner_age_from = partner_age_from;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.AGEFROM.getValue(), partner_age_from);
        editor.commit();
    }

    public String getpartner_age_to() {
        return sharedPreferences.getString(UserInfo.AGETO.getValue(), "18");
    }
    public void setpartner_age_to(String partner_age_to) {
        this.partner_age_to = partner_age_to;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.AGETO.getValue(), partner_age_to);
        editor.commit();
    }

    public String getpartner_height_from() {
        // Both height bounds default to "135.00", so an unset range reads as 135.00 to 135.00; the
        // values are decimal strings, not numbers.
        return sharedPreferences.getString(UserInfo.HEIGHTFROM.getValue(), "135.00");
    }
    public void setpartner_height_from(String partner_height_from) {
        this.partner_height_from = partner_height_from;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.HEIGHTFROM.getValue(), partner_height_from);
        editor.commit();
    }

    public String getpartner_height_to() {
        return sharedPreferences.getString(UserInfo.HEIGHTTO.getValue(), "135.00");
    }
    public void setpartner_height_to(String partner_height_to) {
        this.partner_height_to = partner_height_to;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.HEIGHTTO.getValue(), partner_height_to);
        editor.commit();
    }

    public String getpartner_marital_status() {
        // Partner marital status, smoking, drinking, religion and ethnicity default to "Select",
        // the same placeholder the user's own fields use.
        return sharedPreferences.getString(UserInfo.PARTNERMARITALSTATUS.getValue(), "Select");
    }
    public void setpartner_marital_status(String partner_marital_status) {
        this.partner_marital_status = partner_marital_status;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERMARITALSTATUS.getValue(), partner_marital_status);
        editor.commit();
    }

    public String getpartner_smoking_habbit() {
        return sharedPreferences.getString(UserInfo.PARTNERSMOKING.getValue(), "Select");
    }
    public void setpartner_smoking_habbit(String partner_smoking_habbit) {
        this.partner_smoking_habbit = partner_smoking_habbit;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERSMOKING.getValue(), partner_smoking_habbit);
        editor.commit();
    }

    public String getpartner_drinking_habbit() {
        return sharedPreferences.getString(UserInfo.PARTNERDRINK.getValue(), "Select");
    }
    public void setpartner_drinking_habbit(String partner_drinking_habbit) {
        this.partner_drinking_habbit = partner_drinking_habbit;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERDRINK.getValue(), partner_drinking_habbit);
        editor.commit();
    }

    public String getpartner_mothertongue() {
        // Defaults to "" while the partner degree, country, state and city getters below default
        // to null.
        return sharedPreferences.getString(UserInfo.PARTNERMOTHERTONGUE.getValue(), "");
    }
    public void setpartner_mothertongue(String partner_mothertongue) {
        this.partner_mothertongue = partner_mothertongue;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERMOTHERTONGUE.getValue(), partner_mothertongue);
        editor.commit();
    }

    public String getpartner_religion() {
        return sharedPreferences.getString(UserInfo.PARTNERRELIGION.getValue(), "Select");
    }
    public void setpartner_religion(String partner_religion) {
        this.partner_religion = partner_religion;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERRELIGION.getValue(), partner_religion);
        editor.commit();
    }

    public String getpartner_ethnicity() {
        return sharedPreferences.getString(UserInfo.PARTNERETHINICITY.getValue(), "Select");
    }
    public void setpartner_ethnicity(String partner_ethnicity) {
        this.partner_ethnicity = partner_ethnicity;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERETHINICITY.getValue(), partner_ethnicity);
        editor.commit();
    }

    public String getpartner_degree() {
        // Returns null when unset; the partner country, state and city getters follow the same
        // rule.
        return sharedPreferences.getString(UserInfo.PARTNERDEGREE.getValue(), null);
    }
    public void setpartner_degree(String partner_degree) {
        this.partner_degree = partner_degree;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERDEGREE.getValue(), partner_degree);
        editor.commit();
    }

    public String getpartner_country() {
        return sharedPreferences.getString(UserInfo.PARTNERCOUNTRY.getValue(), null);
    }

    public void setpartner_country(String partner_country) {
        this.partner_country = partner_country;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERCOUNTRY.getValue(), partner_country);
        editor.commit();
    }

    public String getpartner_state() {
        return sharedPreferences.getString(UserInfo.PARTNERSTATE.getValue(), null);
    }
    public void setpartner_state(String partner_state) {
        this.partner_state = partner_state;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERSTATE.getValue(), partner_state);
        editor.commit();
    }

    public String getpartner_city() {
        return sharedPreferences.getString(UserInfo.PARTNERCITY.getValue(), null);
    }
    public void setpartner_city(String partner_city) {
        this.partner_city = partner_city;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PARTNERCITY.getValue(), partner_city);
        editor.commit();
    }

    public String getprimary_looking_for() {
        // Defaults to "" when nothing has been chosen.
        return sharedPreferences.getString(UserInfo.LOOKINGFOR.getValue(), "");
    }
    public void setprimary_looking_for(String primary_looking_for) {
        this.primary_looking_for = primary_looking_for;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.LOOKINGFOR.getValue(), primary_looking_for);
        editor.commit();
    }
    public boolean getRememberLogin() {
        // Defaults to false, so this flag is off until setRememberLogin(true) is saved.
        return sharedPreferences.getBoolean(UserInfo.ISCHECKRE.getValue(), false);
    }
    public void setRememberLogin( boolean rememberLogin) {
        this.rememberLogin = rememberLogin;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.ISCHECKRE.getValue(), rememberLogin);
        editor.commit();
    }

    public String getEmailLogin() {
        return sharedPreferences.getString(UserInfo.EMAILLOGIN.getValue(), null);
    }
    /**
     * The method is spelled setEmailLogine, while its getter is getEmailLogin; both use the
     * EMAILLOGIN key.
     */
    public void setEmailLogine(String emaillogin) {
        this.emaillogin = emaillogin;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.EMAILLOGIN.getValue(), emaillogin);
        editor.commit();
    }

    public String getPassword() {
        // Returns the string exactly as last saved, or null when none was saved.
        return sharedPreferences.getString(UserInfo.PASSWORD.getValue(), null);
    }
    public void setPassword(String password) {
        this.password = password;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.PASSWORD.getValue(), password);
        editor.commit();
    }

    public int getredious() {
        // Defaults to 0 when no radius has been saved.
        return sharedPreferences.getInt(UserInfo.REDIOUS.getValue(), 0);
    }
    public void setredious(int redious) {
        this.redious = redious;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UserInfo.REDIOUS.getValue(), redious);
        editor.commit();
    }

    public int getrangebarMin() {
        // The defaults 18 here and 65 in getrangebarMax give a fresh install a range of 18 to 65,
        // unlike the string age bounds, which both default to "18".
        return sharedPreferences.getInt(UserInfo.RANGEBARMINVALUE.getValue(), 18);
    }
    public void setrangebarMin(int rangebarMin) {
        this.rangebarMin = rangebarMin;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UserInfo.RANGEBARMINVALUE.getValue(), rangebarMin);
        editor.commit();
    }

    public int getrangebarMax() {
        return sharedPreferences.getInt(UserInfo.RANGEBARMAXVALUE.getValue(), 65);
    }
    public void setrangebarMax(int rangebarMax) {
        this.rangebarMax = rangebarMax;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(UserInfo.RANGEBARMAXVALUE.getValue(), rangebarMax);
        editor.commit();
    }

    public String getotheruserid() {
        // Returns null when unset, while the position and pro-search getters below default to "".
        return sharedPreferences.getString(UserInfo.OTHERUSERID.getValue(), null);
    }
    public void setotheruserid(String otheruserid) {
        this.otheruserid = otheruserid;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.OTHERUSERID.getValue(), otheruserid);
        editor.commit();
    }

    public String getOpenOtherUserProSearch() {
        // Saved as a String and defaults to "".
        return sharedPreferences.getString(UserInfo.OTHERUSERPROSEARCH.getValue(), "");
    }
    public void setOpenOtherUserProSearch(String otheruserprosearch) {
        this.otheruserprosearch = otheruserprosearch;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.OTHERUSERPROSEARCH.getValue(), otheruserprosearch);
        editor.commit();
    }


    public String getotheruseridPosition() {
        // The position is kept as a String, so callers that index with it must parse it and handle
        // the "" default.
        return sharedPreferences.getString(UserInfo.OTHERUSERIDPOSITION.getValue(), "");
    }
    public void setotheruseridPosition(String other_user_id_position) {
        this.other_user_id_position = other_user_id_position;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.OTHERUSERIDPOSITION.getValue(), other_user_id_position);
        editor.commit();
    }


    public String getgcmid() {
        // Null until a value has been saved; the same holds for getidfv.
        return sharedPreferences.getString(UserInfo.GCMID.getValue(), null);
    }
    public void setgcmid(String gcmid) {
        this.gcmid = gcmid;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.GCMID.getValue(), gcmid);
        editor.commit();
    }

    public String getidfv() {
        return sharedPreferences.getString(UserInfo.IDFV.getValue(), null);
    }
    public void setidfv(String idfv) {
        this.idfv = idfv;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.IDFV.getValue(), idfv);
        editor.commit();
    }

    public ArrayList<SearchListItem> getBaseFragmentSearchList() {
        // Returns null until setBaseFragmentSearchList has been called, and again after each
        // process restart.
        return baseFragmentSearchList;
    }

    public void setBaseFragmentSearchList(ArrayList<SearchListItem> baseFragmentSearchList) {
        // Stores the caller's list reference, so edits to that list later show up here.
        this.baseFragmentSearchList = baseFragmentSearchList;
    }
    public String getnotiCount() {
        // Returns the count as a String, or null when none has been saved.
        return sharedPreferences.getString(UserInfo.NOTICOUNT.getValue(), null);
    }
    public void setnotiCount(String notiCount) {
        this.notiCount = notiCount;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.NOTICOUNT.getValue(), notiCount);
        editor.commit();
    }

    public String getdob() {
        // Date of birth is kept as an unparsed String and defaults to null.
        return sharedPreferences.getString(UserInfo.DOB.getValue(), null);
    }
    public void setdob(String dob) {
        this.dob = dob;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.DOB.getValue(), dob);
        editor.commit();
    }

    public Boolean getfirst_time_registration() {
        // Declared as Boolean but backed by getBoolean, which returns a primitive, so the result
        // is never null; it defaults to false.
        return sharedPreferences.getBoolean(UserInfo.FIRSTLOGIN.getValue(), false);
    }
    public void setfirst_time_registration(Boolean first_time_registration) {
        // Assigning a null argument to the primitive field unboxes it and throws
        // NullPointerException before anything is saved.
        this.first_time_registration = first_time_registration;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.FIRSTLOGIN.getValue(), first_time_registration);
        editor.commit();
    }

    public Boolean getfevStatus() {
        // Never null for the same reason as getfirst_time_registration; defaults to false.
        return sharedPreferences.getBoolean(UserInfo.FEVSTATUS.getValue(), false);
    }
    public void setfevStatus(Boolean fevStatus) {
        // A null argument throws here on unboxing, so the preference is left unchanged.
        this.fevStatus = fevStatus;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UserInfo.FEVSTATUS.getValue(), fevStatus);
        editor.commit();
    }

    public String getXapiKey() {
        // Returns null until setXapiKey has saved a value.
        return sharedPreferences.getString(UserInfo.XAPIKEY.getValue(), null);
    }
    public void setXapiKey(String XapiKey) {
        this.XapiKey = XapiKey;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.XAPIKEY.getValue(), XapiKey);
        editor.commit();
    }

    public String getLongitude() {
        // Longitude is saved as a String and defaults to null.
        return sharedPreferences.getString(UserInfo.LONGITUDE.getValue(), null);
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UserInfo.LONGITUDE.getValue(), longitude);
        editor.commit();
    }
    public long getpay_status() {
        // Defaults to 1 when nothing has been saved. The key must be written with putLong, since
        // reading an int or String stored under it with getLong throws ClassCastException.
        return sharedPreferences.getLong(UserInfo.PAYSTATUS.getValue(), 1);
    }
    public void setpay_status(long pay_status) {
        // The field uses the long type to match putLong and getLong below.
        this.pay_status = pay_status;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UserInfo.PAYSTATUS.getValue(), pay_status);
        editor.commit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext has to run first, because MultiDex.install needs the base
        // context attached to find the app's files.
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can load by the time onCreate
        // builds the HTTP clients.
        MultiDex.install(this);
    }

    public String getSms_address() {
        // Returns only the in-memory value, with no preference fallback, so it is null after a
        // restart until setSms_address is called.
        return sms_address;
    }

    public void setSms_address(String sms_address) {
        // Not saved to preferences, unlike most setters here.
        this.sms_address = sms_address;
    }


}
