/*
 * Turns a list of user JSON records into list rows built from a single layout holding two cards:
 * position 1 gets the likely card and every other position gets the suggestion card. For each row,
 * getView writes a first name with an age from getAge, a location line made from city, state and
 * country, a profile image fetched through the activity's image loader, and a like icon. It then
 * sets listeners that report taps by position to the fragment. Because the list is kept by
 * reference, the caller's edits appear on the next redraw.
 */
package com.garvanix.merijaan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.fragment.TabHomeFragmentTwo;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeUserListAdapter extends BaseAdapter {
	
	/**
	 * The list passed to the constructor, kept as is; positions in every callback index into it.
	 */
	public ArrayList<JSONObject> usersarr = new ArrayList<JSONObject>();
	
	private LayoutInflater l_Inflater;
	private BaseActivity activity;
	
	private TabHomeFragmentTwo tabHomeFragment;
	
	/**
	 * Shared per-adapter buffers that each getView call refills for the row being bound.
	 */
	private String dobSplite[],namesplit[];
	

	/**
	 * Stores the inflater, the activity that supplies the image loader, and the fragment whose
	 * handlers receive taps.
	 */
	public HomeUserListAdapter(BaseActivity activity, TabHomeFragmentTwo tabHomeFragment,int rowLayout, ArrayList<JSONObject> results) {
		l_Inflater = LayoutInflater.from(activity);
		this.activity = activity;
		usersarr = results;
		this.tabHomeFragment = tabHomeFragment;
	}

	public int getCount() {
		return usersarr.size();
	}

	public Object getItem(int position) {
		return usersarr.get(position);
	}

	/**
	 * Positions double as ids, so an id follows the slot and not the record.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflation and view lookup happen only for new rows, and reused rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.row_item_home, null);
			holder = new ViewHolder(); 
			holder.rlSugession=(RelativeLayout)convertView.findViewById(R.id.rlSugession);
			holder.llLikely=(LinearLayout)convertView.findViewById(R.id.llLikely);
			holder.llSugession=(RelativeLayout)convertView.findViewById(R.id.llSugession);
			holder.tvsuggestUserName=(TextView)convertView.findViewById(R.id.tvsuggestUserName);
			holder.tvLikellyuserName=(TextView)convertView.findViewById(R.id.tvLikellyuserName);
			holder.ivSuggestprofileImage=(ImageView)convertView.findViewById(R.id.ivSuggestprofileImage);
			holder.ivlikeprofileImage=(ImageView)convertView.findViewById(R.id.ivlikeprofileImage);
			holder.ivLike=(ImageView)convertView.findViewById(R.id.ivLike);
			holder.ivChat=(ImageView)convertView.findViewById(R.id.ivChat);
			holder.ivLikellyuserlikebutton=(ImageView)convertView.findViewById(R.id.ivLikellyuserlikebutton);
			holder.tvsuggestUserAddress=(TextView)convertView.findViewById(R.id.tvsuggestUserAddress);
			holder.tvLikellyuserAddress=(TextView)convertView.findViewById(R.id.tvLikellyuserAddress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Splits a dob like 1990-05-12 on dashes into three parts, which the age lines parse
			// as integers.
			dobSplite = (usersarr.get(position).getString("dob")).split("-");
		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		
		try {
			
			// The second row shows the "likely" card, every other row a suggestion
			if (position==1){
				// Recycled rows may come from the other kind of position, so both cards are shown
				// or hidden explicitly every time.
				holder.rlSugession.setVisibility(View.GONE);
				holder.llLikely.setVisibility(View.VISIBLE);
				// When the month part is zero the age is left out: 1990-00-00 shows just the first
				// name.
				if(Integer.parseInt(dobSplite[1].toString())==0){
					namesplit=usersarr.get(position).getString("name").split(" ");
					holder.tvLikellyuserName.setText(namesplit[0].toString());
					
				}else{
					namesplit=usersarr.get(position).getString("name").split(" ");
				// The first word of the name plus the age, so Asha Rao born 1990-05-12 shows as
				// Asha, followed by a comma and the age from getAge.
				holder.tvLikellyuserName.setText(namesplit[0].toString()+", "+getAge(Integer.parseInt(dobSplite[0].toString()),Integer.parseInt(dobSplite[1].toString()),Integer.parseInt(dobSplite[2].toString())));
				}
				holder.tvLikellyuserAddress.setText(usersarr.get(position).getString("city"));
				activity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL+ usersarr.get(position).getString("user_id")+"/"+usersarr.get(position).getString("user_image"), holder.ivlikeprofileImage);
				
				// The liked state switches the likely card's button between the tick icon and the
				// like icon.
				if(usersarr.get(position).getBoolean("like")==true){
					holder.ivLikellyuserlikebutton.setImageResource(R.drawable.likely_right_icon);
				}else{
					holder.ivLikellyuserlikebutton.setImageResource(R.drawable.likely_like_icon);
				}
				// Builds the location from the right: all three parts when city is present, state
				// and country when only city is the text null, country alone when city and state
				// are, and nothing when all three are. This overrides the plain city text set just
				// above.
				if (usersarr.get(position).getString("city").equalsIgnoreCase("null")){
					if (usersarr.get(position).getString("state").equalsIgnoreCase("null")){
						if (usersarr.get(position).getString("country").equalsIgnoreCase("null")){
							holder.tvLikellyuserAddress.setText("");
						}else{
							holder.tvLikellyuserAddress.setText(usersarr.get(position).getString("country"));
	
						}
					}else{
						holder.tvLikellyuserAddress.setText(usersarr.get(position).getString("state").concat(",").concat(usersarr.get(position).getString("country")));
					}
				}else{
					holder.tvLikellyuserAddress.setText(usersarr.get(position).getString("city").concat(",").concat(usersarr.get(position).getString("state")).concat(",").concat(usersarr.get(position).getString("country")));
				}
				
				
			}else{
				holder.rlSugession.setVisibility(View.VISIBLE);
				holder.llLikely.setVisibility(View.GONE);
				// Same zero-month rule as the likely card, applied to the suggestion card's name
				// line.
				if(Integer.parseInt(dobSplite[1].toString())==0){
					namesplit=usersarr.get(position).getString("name").split(" ");
					System.out.println("!!!!!!!!!!!Length of namesplit"+namesplit.length);
					holder.tvsuggestUserName.setText(namesplit[0].toString());
					
				}else{
				namesplit=usersarr.get(position).getString("name").split(" ");
				holder.tvsuggestUserName.setText(namesplit[0].toString()+", "+getAge(Integer.parseInt(dobSplite[0].toString()),Integer.parseInt(dobSplite[1].toString()),Integer.parseInt(dobSplite[2].toString())));
				}
				holder.tvsuggestUserAddress.setText(usersarr.get(position).getString("city"));
				activity.imageLoader.DisplayImage(Constant.Url.IMAGE_URL+usersarr.get(position).getString("user_id")+"/"+usersarr.get(position).getString("user_image"), holder.ivSuggestprofileImage);
				System.out.println("url"+Constant.Url.IMAGE_URL+usersarr.get(position).getString("user_id")+"/"+usersarr.get(position).getString("user_image"));
				
				// Liked records show the hover variant of the like icon on suggestion cards.
				if(usersarr.get(position).getBoolean("like")==true){
					holder.ivLike.setImageResource(R.drawable.like_icon_hover);
				}else{
					holder.ivLike.setImageResource(R.drawable.like_icon);
				}
				if (usersarr.get(position).getString("city").equalsIgnoreCase("null")){
					if (usersarr.get(position).getString("state").equalsIgnoreCase("null")){
						if (usersarr.get(position).getString("country").equalsIgnoreCase("null")){
							holder.tvsuggestUserAddress.setText("");
						}else{
							holder.tvsuggestUserAddress.setText(usersarr.get(position).getString("country"));
	
						}
					}else{
						holder.tvsuggestUserAddress.setText(usersarr.get(position).getString("state").concat(",").concat(usersarr.get(position).getString("country")));
					}
				}else{
					holder.tvsuggestUserAddress.setText(usersarr.get(position).getString("city").concat(",").concat(usersarr.get(position).getString("state")).concat(",").concat(usersarr.get(position).getString("country")));
				}
			}
			 
			
		} catch (Exception e) {
			// A missing key, an unparsable dob part or a short dob array ends binding for this
			// row, and any views not yet set keep their previous content.
			e.printStackTrace();
		}

		// All five listeners are reattached on every bind so that each holds the current position,
		// not one left over from recycling.
		holder.ivLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Sends the record's current like flag together with its position to the
					// fragment's like handler.
					tabHomeFragment.onLike(position, usersarr.get(position)
							.getBoolean("like"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		});

		holder.ivChat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					tabHomeFragment.onChat(position);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		holder.llSugession.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					tabHomeFragment.onSuggetion(position);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		holder.ivlikeprofileImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					tabHomeFragment.onLikely(position);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		// The likely card's own like button reports the same position and like flag, but to a
		// separate handler.
		holder.ivLikellyuserlikebutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					tabHomeFragment.onLikelyLike(position,usersarr.get(position)
							.getBoolean("like"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	class ViewHolder {
		public RelativeLayout rlSugession;
		public RelativeLayout llSugession;
		public LinearLayout llLikely;
		public TextView tvsuggestUserName,tvsuggestUserAddress,tvLikellyuserAddress;
		public TextView tvLikellyuserName;
		public ImageView ivLike,ivChat,ivSuggestprofileImage,ivlikeprofileImage,ivLikellyuserlikebutton;
	}
	/**
	 * Subtracts the birth year from the current year, then takes one off if today's day of the
	 * year is earlier than the birthday's. Year 1990, month 5, day 12 is day 132, so checked on
	 * day 61 of year 2024 it gives 2024 minus 1990, which is 34, then 33.
	 */
	public String getAge(int year, int month, int day) {
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();

		// month is 1-based, Calendar months are 0-based
		dob.set(year, month - 1, day);

		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

		if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}

		Integer ageInt = new Integer(age);
		String userage = ageInt.toString();
		System.out.println("userage!!"+userage);
		return userage;
	}
	
}
