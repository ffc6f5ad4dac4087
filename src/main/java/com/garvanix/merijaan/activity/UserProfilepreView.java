/*
 * Shows the signed-in user's own profile details and partner preferences as a read-only preview
 * screen. onCreate does all the work once: it inflates the layout, looks up every view by id,
 * applies one condensed typeface and copies values from the inherited app object into the views.
 * The profile picture is loaded through imageLoader from a URL built as Constant.Url.IMAGE_URL,
 * then the user id, a slash and the image name. Unset values arrive as the text "null", an empty
 * string or the placeholder "Select". Depending on the field, the code then shows a default text,
 * blanks the value or hides the whole row. onClick handles only the back arrow.
 */
package com.garvanix.merijaan.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.garvanix.merijaan.R;
import com.garvanix.merijaan.application.Constant;

/**
 * Implements the click listener itself so that onClick can route by view id; onCreate registers it
 * only on the back arrow.
 */
public class UserProfilepreView  extends BaseActivity implements View.OnClickListener{

	
	/** Widget **/
	private TextView tv_username,tv_userLocation,tv_userHight,tv_userAge;
	/**
	 * Views whose names end in textlevel, textblock or block act as labels and headings: onCreate
	 * only sets their typeface, so their text comes from the layout. The paired value views get
	 * their text from app in onCreate.
	 */
	private TextView tvTitle,tvpartnerpre,tvLookingFor,tvPrimaryIntension,tvVerifiedUser,tvVerifiedUsertextlevel,tvLookingFortextlevel,tvPrimaryIntensiontextlevel;
	private TextView tvAgetextlevel,tvAge,tvMaritalStatustextlevel,tvMaritalStatus,tvHeighttextlevel,tvHeight,tvSmokingHabbittextblock,tvSmokingHabbit,tvDrinkingHabbittextblock,tvDrinkingHabbit;
	private TextView tvReligiousblock,tvReligiontextlevel,tvReligion,tvMotherTonguetextlevel,tvMotherTongue,tvEthnicitytextlevel,tvEthnicity,tvProfessionblock,tvEducationDegreetextlevel,tvEducationDegree,tvLocationblock;
	private TextView tvLivingCountrytextLevel,tvLivingCountry,tvCountrytextlevel,tvCountry,tvStatetextlevel,tvState,tvCitytextlevel,tvCity;
	private TextView tvaboutmetextlevel,tvaboutme,tvprofesiontextlevel,tvprofetion,tveducationtextlevel,tveducation,tvusermarritalStatustextlevel,tvusermarritalStatus,tvuserSmokingHabittextlevel,tvuserSmokingHabit,tvuserDrinkingHabittextlevel,tvuserDrinkingHabit;
	private TextView tvuserReligiontextlevel,tvuserReligion,tvuserEthnicitytextlevel,tvuserEthnicity,tvuserMotherTonguetextlevel,tvuserMotherTongue,tvuserAnnualIncometextlevel,tvuserAnnualIncome,tvuserziptextlevel,tvuserzip,tvuserstatetextlevel,tvuserstate,tvusercitytextlevel,tvuserscity,tvuserIntereststextlevel,tvuserInterests;
	
	private TextView BasicInformationblock;

	/**
	 * These rows each wrap a label and its value. Setting a row to GONE removes both from the
	 * layout, which is how some unset fields are dropped rather than blanked. Nothing in this
	 * class sets a row back to VISIBLE.
	 */
	private
	LinearLayout llcountry,llLookingFor,llstate,llcity,llinterest;
	private LinearLayout llmarital;
	private LinearLayout llgalary;
	
	
	private ImageView iv_backbtn,ivReportUser;
	private ImageView ivVerifird;
	private ImageView ivProfile_pic;
    
    
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below. Without it every lookup
		// returns null, and the first setTypeface or setText on such a view would throw.
		setContentView(R.layout.userprofileview);
		
		tv_username=(TextView)findViewById(R.id.tv_username);
		tv_userLocation=(TextView)findViewById(R.id.tv_userLocation);
		tv_userHight=(TextView)findViewById(R.id.tv_userHight);
		tv_userAge=(TextView)findViewById(R.id.tv_userAge);		
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("Profile Preview");
		
		tvaboutmetextlevel=(TextView)findViewById(R.id.tvaboutmetextlevel);
		tvaboutme=(TextView)findViewById(R.id.tvaboutme);
		
		tvprofesiontextlevel=(TextView)findViewById(R.id.tvprofesiontextlevel);
		tvprofetion=(TextView)findViewById(R.id.tvprofetion);
		
		tveducationtextlevel=(TextView)findViewById(R.id.tveducationtextlevel);
		tveducation=(TextView)findViewById(R.id.tveducation);
		
		tvusermarritalStatustextlevel=(TextView)findViewById(R.id.tvusermarritalStatustextlevel);
		tvusermarritalStatus=(TextView)findViewById(R.id.tvusermarritalStatus);
		
		tvuserSmokingHabittextlevel=(TextView)findViewById(R.id.tvuserSmokingHabittextlevel);
		tvuserSmokingHabit=(TextView)findViewById(R.id.tvuserSmokingHabit);
		
		tvuserDrinkingHabittextlevel=(TextView)findViewById(R.id.tvuserDrinkingHabittextlevel);
		tvuserDrinkingHabit=(TextView)findViewById(R.id.tvuserDrinkingHabit);
		
		tvuserReligiontextlevel=(TextView)findViewById(R.id.tvuserReligiontextlevel);
		tvuserReligion=(TextView)findViewById(R.id.tvuserReligion);
		
		tvuserEthnicitytextlevel=(TextView)findViewById(R.id.tvuserEthnicitytextlevel);
		tvuserEthnicity=(TextView)findViewById(R.id.tvuserEthnicity);
		
		tvuserMotherTonguetextlevel=(TextView)findViewById(R.id.tvuserMotherTonguetextlevel);
		tvuserMotherTongue=(TextView)findViewById(R.id.tvuserMotherTongue);
		
		tvuserAnnualIncometextlevel=(TextView)findViewById(R.id.tvuserAnnualIncometextlevel);
		tvuserAnnualIncome=(TextView)findViewById(R.id.tvuserAnnualIncome);
		
		tvuserziptextlevel=(TextView)findViewById(R.id.tvuserziptextlevel);
		tvuserzip=(TextView)findViewById(R.id.tvuserzip);
		
		tvuserstatetextlevel=(TextView)findViewById(R.id.tvuserstatetextlevel);
		tvuserstate=(TextView)findViewById(R.id.tvuserstate);
		
		tvusercitytextlevel=(TextView)findViewById(R.id.tvusercitytextlevel);
		tvuserscity=(TextView)findViewById(R.id.tvuserscity);
		
		tvuserIntereststextlevel=(TextView)findViewById(R.id.tvuserIntereststextlevel);
		tvuserInterests=(TextView)findViewById(R.id.tvuserInterests);
		
		tvpartnerpre=(TextView)findViewById(R.id.tvpartnerpre);
		
		tvVerifiedUsertextlevel=(TextView)findViewById(R.id.tvVerifiedUsertextlevel);
		tvVerifiedUser=(TextView)findViewById(R.id.tvVerifiedUser);
		
		tvLookingFortextlevel=(TextView)findViewById(R.id.tvLookingFortextlevel);
		tvLookingFor=(TextView)findViewById(R.id.tvLookingFor);
		
		tvPrimaryIntensiontextlevel=(TextView)findViewById(R.id.tvPrimaryIntensiontextlevel);
		tvPrimaryIntension=(TextView)findViewById(R.id.tvPrimaryIntension);
		
		BasicInformationblock=(TextView)findViewById(R.id.BasicInformationblock);
		
		tvAgetextlevel=(TextView)findViewById(R.id.tvAgetextlevel);
		tvAge=(TextView)findViewById(R.id.tvAge);
		
		tvMaritalStatustextlevel=(TextView)findViewById(R.id.tvMaritalStatustextlevel);
		tvMaritalStatus=(TextView)findViewById(R.id.tvMaritalStatus);
		
		
		tvHeighttextlevel=(TextView)findViewById(R.id.tvHeighttextlevel);
		tvHeight=(TextView)findViewById(R.id.tvHeight);
		
		
		tvSmokingHabbittextblock=(TextView)findViewById(R.id.tvSmokingHabbittextblock);
		tvSmokingHabbit=(TextView)findViewById(R.id.tvSmokingHabbit);
		
		
		tvDrinkingHabbittextblock=(TextView)findViewById(R.id.tvDrinkingHabbittextblock);
		tvDrinkingHabbit=(TextView)findViewById(R.id.tvDrinkingHabbit);
		
		
		tvReligiousblock=(TextView)findViewById(R.id.tvReligiousblock);
		
		
		tvReligiontextlevel=(TextView)findViewById(R.id.tvReligiontextlevel);
		tvReligion=(TextView)findViewById(R.id.tvReligion);
		
		
		tvMotherTonguetextlevel=(TextView)findViewById(R.id.tvMotherTonguetextlevel);
		tvMotherTongue=(TextView)findViewById(R.id.tvMotherTongue);
		
		
		tvEthnicitytextlevel=(TextView)findViewById(R.id.tvEthnicitytextlevel);
		tvEthnicity=(TextView)findViewById(R.id.tvEthnicity);
		
		
		tvProfessionblock=(TextView)findViewById(R.id.tvProfessionblock);
		
		
		tvEducationDegreetextlevel=(TextView)findViewById(R.id.tvEducationDegreetextlevel);
		tvEducationDegree=(TextView)findViewById(R.id.tvEducationDegree);
		
		
		tvLocationblock=(TextView)findViewById(R.id.tvLocationblock);
		
		
		tvCountrytextlevel=(TextView)findViewById(R.id.tvCountrytextlevel);
		tvCountry=(TextView)findViewById(R.id.tvCountry);
		
		
		tvStatetextlevel=(TextView)findViewById(R.id.tvStatetextlevel);
		tvState=(TextView)findViewById(R.id.tvState);
		
		
		tvCitytextlevel=(TextView)findViewById(R.id.tvCitytextlevel);
		tvCity=(TextView)findViewById(R.id.tvCity);
		
		
		tvLivingCountrytextLevel=(TextView)findViewById(R.id.tvLivingCountrytextLevel);
		tvLivingCountry=(TextView)findViewById(R.id.tvLivingCountry);
		
		
		/** Image View **/
		ivProfile_pic=(ImageView)findViewById(R.id.ivProfile_pic);
		
		iv_backbtn=(ImageView)findViewById(R.id.iv_backbtn);
		
		/** LinearLayout **/
		llLookingFor=(LinearLayout)findViewById(R.id.llLookingFor);
		llmarital=(LinearLayout)findViewById(R.id.llmarital);
		llstate=(LinearLayout)findViewById(R.id.llstate);
		llcity=(LinearLayout)findViewById(R.id.llcity);
		llcountry=(LinearLayout)findViewById(R.id.llcountry);
		llinterest=(LinearLayout)findViewById(R.id.llinterest);
		
		// This is the only listener registration in the class, so iv_backbtn is the only id
		// onClick can receive from this screen.
		iv_backbtn.setOnClickListener(this);
		
		/**** set userpic *****/
		imageLoader.DisplayImage(Constant.Url.IMAGE_URL+app.getUserID()+"/"+app.getUserprofileImage(), ivProfile_pic);
		
		// One Typeface object is created from the assets folder and shared by every text view
		// below. createFromAsset throws a runtime exception if the font file is missing, which
		// would stop the screen from opening.
		Typeface typface = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_Condensed_Light.otf");
		tv_username.setTypeface(typface);
		// Every app getter in this method has equalsIgnoreCase called on its result directly, so
		// each must return a non-null String. An unset value is expected as the text "null",
		// matched in any case, so "NULL" counts as unset too.
		if(app.getUserName().equalsIgnoreCase("null"))
		{
			tv_username.setText("");
		}
		else
		{
		tv_username.setText(app.getUserName());
		}
		
		tv_userLocation.setTypeface(typface);
		// The header line prefers city plus country, for example city "Pune" and country "India"
		// gives "Pune,India". If the city is "null" or empty, it falls back to getLocation(), and
		// if that is also unset the line is left blank.
		if(app.getcity().equalsIgnoreCase("null") || app.getcity().equalsIgnoreCase(""))
		{
			if(app.getLocation().equalsIgnoreCase("null") || app.getLocation().equalsIgnoreCase(""))
			{
				tv_userLocation.setText("");
			}
			else
			{
				tv_userLocation.setText(app.getLocation());
			}
		}
		else{
		tv_userLocation.setText(app.getcity()+","+app.getcountry());
		}
		
		tv_userHight.setTypeface(typface);
		// A height of "0.00" or "null" hides the height text entirely instead of showing a zero.
		if(app.getHeight().equalsIgnoreCase("0.00") || app.getHeight().equalsIgnoreCase("null"))
		{
			tv_userHight.setVisibility(View.GONE);
		}
		else{
		   
			// The split on the regex "\\.00" strips a whole-number decimal tail. "172.00" splits
			// to ["172"] and shows as ",172Cm". "172.50" has no ".00" match, so the whole string
			// stays and shows as ",172.50Cm". The leading comma joins it to the location text
			// beside it.
			String hight[]=app.getHeight().split("\\.00");
			System.out.println("hight@@@@"+hight[0].toString());
		tv_userHight.setText(","+hight[0].toString()+"Cm");
		}
		
		tv_userAge.setTypeface(typface);
		// Age hides its own view on "null" or empty, instead of blanking it, so no gap is left in
		// the header line.
		if(app.getAge().equalsIgnoreCase("null") || app.getAge().equalsIgnoreCase(""))
		{
			tv_userAge.setVisibility(View.GONE);
		}
		else{
			tv_userAge.setText(app.getAge());
			System.out.println("@@!"+app.getAge());	
		}
		
		tvTitle.setTypeface(typface);
		
		/*****About me details *****/
		tvaboutmetextlevel.setTypeface(typface);
		tvaboutme.setTypeface(typface);
		// About me, profession and education fall back to "Available on request" instead of a
		// blank. Only the "null" marker triggers this, so an empty string is shown as empty.
		if(app.getbio().equalsIgnoreCase("null"))
		{
			tvaboutme.setText("Available on request");
		}
		else{
		tvaboutme.setText(app.getbio());
		}
		
		/*****profesion details *****/
		tvprofesiontextlevel.setTypeface(typface);
		tvprofetion.setTypeface(typface);
		if(app.getProfessions().equalsIgnoreCase("null"))
		{
			tvprofetion.setText("Available on request");
		}
		else
		{
		tvprofetion.setText(app.getProfessions());
		}
		
		/*****Education details *****/
		tveducationtextlevel.setTypeface(typface);
		tveducation.setTypeface(typface);
		if(app.getEducation().equalsIgnoreCase("null"))
		{
			tveducation.setText("Available on request");
		}
		else
		{
		tveducation.setText(app.getEducation());
		}
		
		/*****Marrital status  details *****/
		tvusermarritalStatustextlevel.setTypeface(typface);
		tvusermarritalStatus.setTypeface(typface);
		// Both the "null" marker and the "Select" placeholder hide the whole marital row, so the
		// label disappears with the value.
		if(app.getMaritalStatus().equalsIgnoreCase("null"))
		{
			llmarital.setVisibility(View.GONE);
		}
		else if(app.getMaritalStatus().equalsIgnoreCase("Select"))
		{
			llmarital.setVisibility(View.GONE);
		}
		else		
		{
		tvusermarritalStatus.setText(app.getMaritalStatus());
		}
		
		/*****Smoking status  details *****/
		tvuserSmokingHabittextlevel.setTypeface(typface);
		tvuserSmokingHabit.setTypeface(typface);
		System.out.println("@"+app.getSmokerHabbit());
		// Unlike marital status, smoking, drinking, religion and ethnicity keep their rows for
		// "null" or "Select" and only blank the value text, leaving the label visible.
		if(app.getSmokerHabbit().equalsIgnoreCase("null"))
		{
			tvuserSmokingHabit.setText("");
			System.out.println("@@"+app.getSmokerHabbit());
		}
		else if(app.getSmokerHabbit().equalsIgnoreCase("Select"))
		{
			tvuserSmokingHabit.setText("");
			System.out.println("@@@"+app.getSmokerHabbit());
		}
		else
		{
		tvuserSmokingHabit.setText(app.getSmokerHabbit());
		System.out.println("@@@@"+app.getSmokerHabbit());
		}
		
		/*****Drinking status  details *****/
		tvuserDrinkingHabittextlevel.setTypeface(typface);
		tvuserDrinkingHabit.setTypeface(typface);
		if(app.getDrinkingHabbit().equalsIgnoreCase("null"))
		{
			tvuserDrinkingHabit.setText("");
		}
		else if(app.getDrinkingHabbit().equalsIgnoreCase("Select"))
		{
			tvuserDrinkingHabit.setText("");
		}
		else
		{
		tvuserDrinkingHabit.setText(app.getDrinkingHabbit());
		}
		
		
		/*****Religion status  details *****/
		tvuserReligiontextlevel.setTypeface(typface);
		tvuserReligion.setTypeface(typface);
		if(app.getReligion().equalsIgnoreCase("null"))
		{
			tvuserReligion.setText("");	
		}
		else if(app.getReligion().equalsIgnoreCase("Select"))
		{
			tvuserReligion.setText("");	
		}
		else
		{
		tvuserReligion.setText(app.getReligion());
		}
		
		
		/*****Ethinicity status  details *****/
		tvuserEthnicitytextlevel.setTypeface(typface);
		tvuserEthnicity.setTypeface(typface);
		if(app.getEthnicity().equalsIgnoreCase("null"))
		{
			tvuserEthnicity.setText("");	
		}
		else if(app.getEthnicity().equalsIgnoreCase("Select"))
		{
			tvuserEthnicity.setText("");	
		}
		else
		{
		tvuserEthnicity.setText(app.getEthnicity());
		}
		
		
		/*****Mother tongue details *****/
		tvuserMotherTonguetextlevel.setTypeface(typface);
		tvuserMotherTongue.setTypeface(typface);
		// Mother tongue and income test only for "null", so a "Select" value would be displayed as
		// it stands.
		if(app.getmothertongue().equalsIgnoreCase("null"))
		{
			tvuserMotherTongue.setText("");	
		}
		else
		{
		tvuserMotherTongue.setText(app.getmothertongue());
		}
		
		/*****Annual income details *****/
		tvuserAnnualIncometextlevel.setTypeface(typface);
		tvuserAnnualIncome.setTypeface(typface);
		if(app.getincome().equalsIgnoreCase("null"))
		{
			tvuserAnnualIncome.setText("");	
		}
		else
		{
		tvuserAnnualIncome.setText(app.getincome());
		}
		
		/*****zip details *****/
		tvuserziptextlevel.setTypeface(typface);
		tvuserzip.setTypeface(typface);
		if(app.getcountry().equalsIgnoreCase("null"))
		{
			tvuserzip.setText("");	
		}
		else
		{
		tvuserzip.setText(app.getcountry());
		}
		
		/***state detals ****/
		
		
		tvuserstatetextlevel.setTypeface(typface);
		tvuserstate.setTypeface(typface);
		// State, city and interests hide their whole rows when the value is "null". An empty
		// string keeps the row with blank text.
		if(app.getstate().equalsIgnoreCase("null"))
		{
			llstate.setVisibility(View.GONE);	
		}
		else
		{
		tvuserstate.setText(app.getstate());
		}
		
		/***city detals ****/
		
		tvusercitytextlevel.setTypeface(typface);
		tvuserscity.setTypeface(typface);
		// Here only "null" hides the city row. The header line above also treats an empty city as
		// unset and falls back to getLocation() for it.
		if(app.getcity().equalsIgnoreCase("null"))
		{
			llcity.setVisibility(View.GONE);	
		}
		else
		{
		tvuserscity.setText(app.getcity());
		}
		
		/***intererst detals ****/
		
		tvuserIntereststextlevel.setTypeface(typface);
		tvuserInterests.setTypeface(typface);
		if(app.getInterest().equalsIgnoreCase("null"))
		{
			llinterest.setVisibility(View.GONE);	
		}
		else
		{
		tvuserInterests.setText(app.getInterest());
		}
		/************* Partener pre *************/
		
		
		tvpartnerpre.setTypeface(typface);
		
		/************* Verified user *************/
		
		
		tvVerifiedUsertextlevel.setTypeface(typface);
		// The partner-preference views only receive the font in this stretch. Their text is filled
		// after all fonts have been applied, further down.
		tvVerifiedUser.setTypeface(typface);
		
		/************* Looking For *************/
		
		
		tvLookingFortextlevel.setTypeface(typface);
		tvLookingFor.setTypeface(typface);
		
		/************* Primary intention *************/
		
		
		tvPrimaryIntensiontextlevel.setTypeface(typface);
		tvPrimaryIntension.setTypeface(typface);
		
		/************* Basic Information*************/
		
		
		BasicInformationblock.setTypeface(typface);
		
		/*************Partner age type *************/
		
		
		tvAgetextlevel.setTypeface(typface);
		tvAge.setTypeface(typface);
		
		
		/************* Marrital Status*************/
		
		
		tvMaritalStatustextlevel.setTypeface(typface);
		tvMaritalStatus.setTypeface(typface);
		
		/*************Partner Height *************/
		
		
		tvHeighttextlevel.setTypeface(typface);
		tvHeight.setTypeface(typface);
		
		
		
		/************* Smoking Habbit *************/
		
		
		tvSmokingHabbittextblock.setTypeface(typface);
		tvSmokingHabbit.setTypeface(typface);
		
		
		
		
		
		/************* Drinking Habbit *************/
		
		
		tvDrinkingHabbittextblock.setTypeface(typface);
		tvDrinkingHabbit.setTypeface(typface);
		
		
		/************* Religious*************/
		
		
		tvReligiousblock.setTypeface(typface);
		
		/************* religion pre *************/
		
		
		tvReligiontextlevel.setTypeface(typface);
		tvReligion.setTypeface(typface);
		
		
		/************* Mother Tongue *************/
		
		
		tvMotherTonguetextlevel.setTypeface(typface);
		tvMotherTongue.setTypeface(typface);
		
		/************* Ethnicity *************/
		
		
		tvEthnicitytextlevel.setTypeface(typface);
		tvEthnicity.setTypeface(typface);
		
		/************* Profession *************/
		
		
		tvProfessionblock.setTypeface(typface);
		
		/************* Education*************/
		
		
		tvEducationDegreetextlevel.setTypeface(typface);
		tvEducationDegree.setTypeface(typface);
		
		/************* Location*************/
		
		
		tvLocationblock.setTypeface(typface);
		
		/************* Country*************/
		
		
		tvCountrytextlevel.setTypeface(typface);
		tvCountry.setTypeface(typface);
		
		/************* State*************/
		
		
		tvStatetextlevel.setTypeface(typface);
		tvState.setTypeface(typface);
		
		
		/*************City *************/
		
		
		tvCitytextlevel.setTypeface(typface);
		tvCity.setTypeface(typface);
		
		
		/************* Living Country*************/
		
		
		tvLivingCountrytextLevel.setTypeface(typface);
		tvLivingCountry.setTypeface(typface);
		
		// The verified flag is mapped from a single letter: "Y" or "y" gives "Yes", "N" or "n"
		// gives "No", and any other value, including "null", gives a blank.
		if(app.getprimary_verified_user().equalsIgnoreCase("Y"))
		{
		tvVerifiedUser.setText("Yes");
		}
		else if(app.getprimary_verified_user().equalsIgnoreCase("N"))
		{
			tvVerifiedUser.setText("No");
		}
		else
		{
			tvVerifiedUser.setText("");
		}
		
		// The partner gender comes from a single letter. "M" shows "Male" and "F" shows "Female".
		// Any other value, including "null", falls through to the user's own gender below.
		if(app.getprimary_looking_for().equalsIgnoreCase("M"))
		{
		tvLookingFor.setText("Male");
		}
		else if(app.getprimary_looking_for().equalsIgnoreCase("F"))
		{
			tvLookingFor.setText("Female");
		}
		else
		{
			// No preference set: assume the opposite of the user's own gender
			if(app.getGender().equalsIgnoreCase("M"))
			{
				tvLookingFor.setText("Female");	
			}
			// These are two separate ifs rather than an else-if. With a gender other than "M" or
			// "F", neither one fires and tvLookingFor keeps whatever text the layout gave it.
			if(app.getGender().equalsIgnoreCase("F"))
			{
				tvLookingFor.setText("Male");	
			}
			
		}
		
		// The intention letter maps "D" to "Dating" and "M" to "Marriage". Anything else blanks
		// the value, though the row stays visible.
		if(app.getpartner_intension().equalsIgnoreCase("D"))
		{
		tvPrimaryIntension.setText("Dating");
		}
		else if(app.getpartner_intension().equalsIgnoreCase("M"))
		{
			tvPrimaryIntension.setText("Marriage");
		}
		else
		{
			tvPrimaryIntension.setText("");
		}
		
		// Only the lower bound is checked. The upper bound is appended as it stands, so from "25"
		// and to "30" gives "25 To 30".
		if(app.getpartner_age_from().equalsIgnoreCase("null"))
		{
			tvAge.setText("");
		}
		else
		{
			tvAge.setText(app.getpartner_age_from()+" To "+app.getpartner_age_to());
		}
		if(app.getpartner_marital_status().equalsIgnoreCase("null"))
		{
		// llmarital holds the user's own marital status, so only the partner's value is blanked.
		tvMaritalStatus.setText("");
		}
		else if(app.getpartner_marital_status().equalsIgnoreCase("Select"))
		{
			tvMaritalStatus.setText("");
		}
		else
		{
			tvMaritalStatus.setText(app.getpartner_marital_status());
		}
		
		// Only the lower height bound is tested against "null". From "150" and to "180" gives
		// "150cm To 180cm", with the unit appended after each number.
		if(app.getpartner_height_from().equalsIgnoreCase("null"))
		{
			tvHeight.setText("");
		}
		else
		{
			tvHeight.setText(app.getpartner_height_from()+"cm To "+app.getpartner_height_to()+"cm");
		}
		
		// Partner smoking, drinking, religion and ethnicity follow the same rule: "null" or
		// "Select" blanks the value, and any other text is shown verbatim.
		if(app.getpartner_smoking_habbit().equalsIgnoreCase("null"))
		{
			tvSmokingHabbit.setText("");
		}
		else if(app.getpartner_smoking_habbit().equalsIgnoreCase("Select"))
		{
			tvSmokingHabbit.setText("");
		}
		else
		{
			tvSmokingHabbit.setText(app.getpartner_smoking_habbit());
		}
		
		if(app.getpartner_drinking_habbit().equalsIgnoreCase("null"))
		{
			tvDrinkingHabbit.setText("");
		}
		else if(app.getpartner_drinking_habbit().equalsIgnoreCase("Select"))
		{
			tvDrinkingHabbit.setText("");
		}
		else
		{
			tvDrinkingHabbit.setText(app.getpartner_drinking_habbit());
		}
		
		if(app.getpartner_religion().equalsIgnoreCase("null"))
		{
			tvReligion.setText("");
		}
		else if(app.getpartner_religion().equalsIgnoreCase("Select"))
		{
			tvReligion.setText("");
		}
		else
		{
			tvReligion.setText(app.getpartner_religion());
		}
		
		// Partner mother tongue and degree test only for "null", so a "Select" value would be
		// shown as it stands.
		if(app.getpartner_mothertongue().equalsIgnoreCase("null"))
		{
			tvMotherTongue.setText("");
		}
		else
		{
		tvMotherTongue.setText(app.getpartner_mothertongue());
		}
		
		if(app.getpartner_ethnicity().equalsIgnoreCase("null"))
		{
			tvEthnicity.setText("");
		}
		else if(app.getpartner_ethnicity().equalsIgnoreCase("Select"))
		{
			tvEthnicity.setText("");
		}
		else
		{
			tvEthnicity.setText(app.getpartner_ethnicity());
		}
		
		
		if(app.getpartner_degree().equalsIgnoreCase("null"))
		{
			tvEducationDegree.setText("");
		}
		else
		{
		tvEducationDegree.setText(app.getpartner_degree());
		}
		
		
		// The country row is the only partner-preference row hidden when unset. State and city
		// below keep their rows and just blank the value.
		if(app.getpartner_country().equalsIgnoreCase("null"))
		{
			llcountry.setVisibility(View.GONE);
		}
		else
		{
		tvCountry.setText(app.getpartner_country());
		}
		
		
		// Partner state and city are blanked, not hidden, on "null", so their labels remain on
		// screen.
		if(app.getpartner_state().equalsIgnoreCase("null"))
		{
			tvState.setText("");
		}
		else
		{
		tvState.setText(app.getpartner_state());
		}
		
		if(app.getpartner_city().equalsIgnoreCase("null"))
		{
			tvCity.setText("");
		}
		else
		{
		tvCity.setText(app.getpartner_city());
		}
		
		
		// This reads getpartner_country() a second time for the living-country view. When set,
		// both views show the same partner country. When it is "null", this one is blanked, while
		// the country row above is hidden.
		if(app.getpartner_country().equalsIgnoreCase("null"))
		{
			tvLivingCountry.setText("");
		}
		else
		{
		tvLivingCountry.setText(app.getpartner_country());
		}
		
		
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id. Ids other than the back arrow fall to default and are
		// ignored.
		switch (v.getId()) 
		{		
		case R.id.iv_backbtn:
			
			// The back arrow goes through the standard back handling, the same path as the system
			// back key.
			onBackPressed();
			break;

		default:
			
			break;
		}	
	}

}
