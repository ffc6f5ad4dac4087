/*
 * Shows the user's saved partner preferences, read through the inherited app object's getters, as
 * a read-only screen. onCreate binds every caption and value view and applies one condensed font
 * to all of them. It turns code letters into words and blanks out placeholder values before
 * filling each value. The edit button opens PartnerPreferencesEditActivity. onRestart rebuilds the
 * screen, so coming back from any stopped state reads the values again.
 */
package com.garvanix.merijaan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanix.merijaan.R;

public class PartnerPreferencesActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Fields ending in textlevel or block are captions that only get the font; each matching field
	 * without that suffix shows a preference value.
	 */
	private TextView tvVerifiedUsertextlevel;
	private TextView tvVerifiedUser;
	private TextView tvLookingFortextlevel;
	private TextView tvLookingFor;
	private TextView tvPrimaryIntensiontextlevel;
	private TextView tvPrimaryIntension;
	private TextView BasicInformationblock;
	private TextView pefrencelable;
	private TextView tvAgetextlevel;
	private TextView tvAge;
	private TextView tvMaritalStatustextlevel;
	private TextView tvMaritalStatus;
	private TextView tvHeighttextlevel;
	private TextView tvHeight;
	private TextView tvSmokingHabbittextblock;
	private TextView tvSmokingHabbit;
	private TextView tvDrinkingHabbittextblock;
	private TextView tvDrinkingHabbit;
	private TextView tvReligiousblock;
	private TextView tvReligiontextlevel;
	private TextView tvReligion;
	private TextView tvMotherTonguetextlevel;
	private TextView tvMotherTongue;
	private TextView tvEthnicitytextlevel;
	private TextView tvEthnicity;
	private TextView tvProfessionblock;
	private TextView tvEducationDegreetextlevel;
	private TextView tvEducationDegree;
	private TextView tvLocationblock;
	private TextView tvCountrytextlevel;
	private TextView tvCountry;
	private TextView tvStatetextlevel;
	private TextView tvState;
	private TextView tvCitytextlevel;
	private TextView tvCity;
	private TextView tvLivingCountrytextLevel;
	private TextView tvLivingCountry;
	private ImageView iv_backbtn;
	private ImageView iv_editbtn;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partnerpreferences);
		tvVerifiedUsertextlevel = (TextView) findViewById(R.id.tvVerifiedUsertextlevel);
		tvVerifiedUser = (TextView) findViewById(R.id.tvVerifiedUser);
		tvLookingFortextlevel = (TextView) findViewById(R.id.tvLookingFortextlevel);
		tvLookingFor = (TextView) findViewById(R.id.tvLookingFor);
		tvPrimaryIntensiontextlevel = (TextView) findViewById(R.id.tvPrimaryIntensiontextlevel);
		tvPrimaryIntension = (TextView) findViewById(R.id.tvPrimaryIntension);
		BasicInformationblock = (TextView) findViewById(R.id.BasicInformationblock);
		pefrencelable = (TextView) findViewById(R.id.pefrencelable);
		tvAgetextlevel = (TextView) findViewById(R.id.tvAgetextlevel);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvMaritalStatustextlevel = (TextView) findViewById(R.id.tvMaritalStatustextlevel);
		tvMaritalStatus = (TextView) findViewById(R.id.tvMaritalStatus);
		tvHeighttextlevel = (TextView) findViewById(R.id.tvHeighttextlevel);
		tvHeight = (TextView) findViewById(R.id.tvHeight);
		tvSmokingHabbittextblock = (TextView) findViewById(R.id.tvSmokingHabbittextblock);
		tvSmokingHabbit = (TextView) findViewById(R.id.tvSmokingHabbit);
		tvDrinkingHabbittextblock = (TextView) findViewById(R.id.tvDrinkingHabbittextblock);
		tvDrinkingHabbit = (TextView) findViewById(R.id.tvDrinkingHabbit);
		tvReligiousblock = (TextView) findViewById(R.id.tvReligiousblock);
		tvReligiontextlevel = (TextView) findViewById(R.id.tvReligiontextlevel);
		tvReligion = (TextView) findViewById(R.id.tvReligion);
		tvMotherTonguetextlevel = (TextView) findViewById(R.id.tvMotherTonguetextlevel);
		tvMotherTongue = (TextView) findViewById(R.id.tvMotherTongue);
		tvEthnicitytextlevel = (TextView) findViewById(R.id.tvEthnicitytextlevel);
		tvEthnicity = (TextView) findViewById(R.id.tvEthnicity);
		tvProfessionblock = (TextView) findViewById(R.id.tvProfessionblock);
		tvEducationDegreetextlevel = (TextView) findViewById(R.id.tvEducationDegreetextlevel);
		tvEducationDegree = (TextView) findViewById(R.id.tvEducationDegree);
		tvLocationblock = (TextView) findViewById(R.id.tvLocationblock);
		tvCountrytextlevel = (TextView) findViewById(R.id.tvCountrytextlevel);
		tvCountry = (TextView) findViewById(R.id.tvCountry);
		tvStatetextlevel = (TextView) findViewById(R.id.tvStatetextlevel);
		tvState = (TextView) findViewById(R.id.tvState);
		tvCitytextlevel = (TextView) findViewById(R.id.tvCitytextlevel);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvLivingCountrytextLevel = (TextView) findViewById(R.id.tvLivingCountrytextLevel);
		tvLivingCountry = (TextView) findViewById(R.id.tvLivingCountry);
		iv_backbtn = (ImageView) findViewById(R.id.iv_backbtn);
		iv_editbtn = (ImageView) findViewById(R.id.iv_editbtn);
		iv_backbtn.setOnClickListener(this);
		iv_editbtn.setOnClickListener(this);
		
		// Loaded from assets on every onCreate, then applied to each caption and value below.
		Typeface typface2 = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica_Condensed_Light.otf");
		tvVerifiedUsertextlevel.setTypeface(typface2);
		tvVerifiedUser.setTypeface(typface2);
		
		// Every getter below is dereferenced directly, so it must return a non-null string. The
		// comparison ignores case, so "y" also shows Yes, and any other code leaves the field
		// blank.
		if(app.getprimary_verified_user().equalsIgnoreCase("Y"))
		{
			tvVerifiedUser.setText("Yes");
		}else if(app.getprimary_verified_user().equalsIgnoreCase("N"))
		{
			tvVerifiedUser.setText("No");
		}else
		{
			tvVerifiedUser.setText("");
		}
		
		tvLookingFortextlevel.setTypeface(typface2);
		tvLookingFor.setTypeface(typface2);
		
		// M and F map to Male and Female; any other code, including an empty one, leaves the field
		// blank.
		if(app.getprimary_looking_for().equalsIgnoreCase("M"))
		{
			tvLookingFor.setText("Male");
		}
		else if  (app.getprimary_looking_for().equalsIgnoreCase("F"))
		{
			tvLookingFor.setText("Female");
		}else
		{
			tvLookingFor.setText("");
		}
		
		tvPrimaryIntensiontextlevel.setTypeface(typface2);
		tvPrimaryIntension.setTypeface(typface2);
		
		// D and M map to Dating and Marriage here, while the same letter M means Male in the
		// looking-for field above.
		if(app.getpartner_intension().equalsIgnoreCase("D"))
		{
			tvPrimaryIntension.setText("Dating");
		}
		else if  (app.getpartner_intension().equalsIgnoreCase("M"))
		{
			tvPrimaryIntension.setText("Marriage");
		}else
		{
			tvPrimaryIntension.setText("");
		}
		
		
		BasicInformationblock.setTypeface(typface2);
		pefrencelable.setTypeface(typface2);
		tvAgetextlevel.setTypeface(typface2);
		tvAge.setTypeface(typface2);
		
		// "null" is the literal text, matched ignoring case. Only the lower bound is checked, so
		// "25" and "30" show "25 To 30", while a from value of "null" blanks the whole range.
		if(app.getpartner_age_from().equalsIgnoreCase("null"))
		{
			tvAge.setText("");
		}
		else
		{
		tvAge.setText(app.getpartner_age_from() +" To "+app.getpartner_age_to());
		}
		tvMaritalStatustextlevel.setTypeface(typface2);
		tvMaritalStatus.setTypeface(typface2);
		
		// "Select" is treated like "null" and blanked; any other text is shown exactly as stored.
		if(app.getpartner_marital_status().equalsIgnoreCase("null"))
		{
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
		
		tvHeighttextlevel.setTypeface(typface2);
		tvHeight.setTypeface(typface2);
		
		if(app.getpartner_height_from().equalsIgnoreCase("null"))
		{
			tvHeight.setText("");
		}
		else
		{
		// The unit is appended to both bounds, so "150" and "180" show "150cm To 180cm"; only
		// height_from is tested for "null".
		tvHeight.setText(app.getpartner_height_from() +"cm To "+app.getpartner_height_to() +"cm");
		}
		tvSmokingHabbittextblock.setTypeface(typface2);
		tvSmokingHabbit.setTypeface(typface2);
		
		

		// Habit values follow the same rule as marital status: "null" or "Select" show nothing,
		// and everything else is shown verbatim.
		if(app.getpartner_smoking_habbit().equalsIgnoreCase("null"))
		{
			tvSmokingHabbit.setText("");
		} else if(app.getpartner_smoking_habbit().equalsIgnoreCase("Select"))
		{
			tvSmokingHabbit.setText("");
		}
		else
		{
		tvSmokingHabbit.setText(app.getpartner_smoking_habbit());
		}
		
		tvDrinkingHabbittextblock.setTypeface(typface2);
		tvDrinkingHabbit.setTypeface(typface2);
		
		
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
		
		tvReligiousblock.setTypeface(typface2);
		tvReligiontextlevel.setTypeface(typface2);
		tvReligion.setTypeface(typface2);
		

		// Religion blanks both placeholder texts, "null" and "Select".
		if(app.getpartner_religion().equalsIgnoreCase("null"))
		{
			tvReligion.setText("");
		} else if(app.getpartner_religion().equalsIgnoreCase("Select"))
		{
			tvReligion.setText("");
		}
		else
		{
		tvReligion.setText(app.getpartner_religion());
		}
		
		tvMotherTonguetextlevel.setTypeface(typface2);
		tvMotherTongue.setTypeface(typface2);
		

		// Only the "null" text is blanked for mother tongue, so any other stored value, "Select"
		// included, is displayed.
		if(app.getpartner_mothertongue().equalsIgnoreCase("null"))
		{
			tvMotherTongue.setText("");
		}
		else
		{
		tvMotherTongue.setText(app.getpartner_mothertongue());
		}
		
		tvEthnicitytextlevel.setTypeface(typface2);
		tvEthnicity.setTypeface(typface2);
		
		// Ethnicity treats "Select" like "null", as marital status does.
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
		
		
		tvProfessionblock.setTypeface(typface2);
		tvEducationDegreetextlevel.setTypeface(typface2);
		tvEducationDegree.setTypeface(typface2);
		
		// Degree, country, state and city check only for the "null" text before showing the stored
		// value.
		if(app.getpartner_degree().equalsIgnoreCase("null"))
		{
			tvEducationDegree.setText("");
		}
		else
		{
		tvEducationDegree.setText(app.getpartner_degree());
		}
		
		
		tvLocationblock.setTypeface(typface2);
		tvCountrytextlevel.setTypeface(typface2);
		tvCountry.setTypeface(typface2);
		
		if(app.getpartner_country().equalsIgnoreCase("null"))
		{
			tvCountry.setText("");
		}
		else
		{
		tvCountry.setText(app.getpartner_country());
		}
		
		tvStatetextlevel.setTypeface(typface2);
		tvState.setTypeface(typface2);
		
		if(app.getpartner_state().equalsIgnoreCase("null"))
		{
			tvState.setText("");
		}
		else
		{
		tvState.setText(app.getpartner_state());
		}
		
		
		tvCitytextlevel.setTypeface(typface2);
		tvCity.setTypeface(typface2);
		
		if(app.getpartner_city().equalsIgnoreCase("null"))
		{
			tvCity.setText("");
		}
		else
		{
		tvCity.setText(app.getpartner_city());
		}
		
		
		tvLivingCountrytextLevel.setTypeface(typface2);
		tvLivingCountry.setTypeface(typface2);
		// This row reads the same partner country getter as the country row above, so both rows
		// show the same value.
		if(app.getpartner_country().equalsIgnoreCase("null"))
		{
			tvLivingCountry.setText("");
		}
		else
		{
		tvLivingCountry.setText(app.getpartner_country());
		}
	}

	// Reload the screen so edited preferences are shown
	@Override
	public void onRestart() {
		// onRestart fires on any return from a stopped state, such as coming back from the edit
		// screen or switching apps. Calling finish before relaunching with the same intent leaves
		// only the rebuilt instance on the back stack.
		super.onRestart();
		finish();
		startActivity(getIntent());
	}

	@Override
	public void onClick(View v) {
		// Both image buttons share this listener, which dispatches on view ID; any other ID is
		// ignored.
		switch (v.getId()) {

		case R.id.iv_backbtn:
			onBackPressed();
			break;
			
		case R.id.iv_editbtn:
			startActivity(new Intent(PartnerPreferencesActivity.this, PartnerPreferencesEditActivity.class));
			break;

		default:
			break;
		}
		
	}
}
