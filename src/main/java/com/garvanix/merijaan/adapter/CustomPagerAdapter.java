/*
 * Builds one ViewPager page per JSON user record, showing either a "likely" layout (position 1) or
 * a suggestion layout with first name, age, Picasso-loaded photo, like icon and address. Each
 * instantiateItem call inflates row_item_home, looks up its views into shared instance fields,
 * fills them from usersarr.get(position), and attaches listeners that report the page position to
 * the TabHomeFragmentTwo callbacks. Age text comes from getAge, fed by the year, month and day
 * parts of the record's "dob". Because getItemPosition always returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages from the current list.
 */
package com.garvanix.merijaan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.fragment.TabHomeFragmentTwo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPagerAdapter extends PagerAdapter{

   private LayoutInflater l_Inflater;

   /**
    * The public view fields below are reassigned on every instantiateItem call, so they refer to
    * the most recently built page; each page's listeners are attached to those views right after
    * lookup, before the next page overwrites them.
    */
   public ImageView ivLike;
   public ImageView ivChat;
    public ImageView ivSuggestprofileImage;
    public TextView tvsuggestUserName;
    public TextView tvLikellyuserName;

    public LinearLayout llLikely;
    private RelativeLayout llSugession;

    public ImageView ivlikeprofileImage;

public ImageView ivLikellyuserlikebutton;

    private ArrayList<JSONObject> homeJsonObjects=new ArrayList<JSONObject>();
    private String[] dobSplite;
    private String[] namesplit;
    public TextView tvsuggestUserAddress;
    public TextView tvLikellyuserAddress;
    public RelativeLayout rlSugession;
    /**
     * Receives every click callback, always with the page position rather than the record itself.
     */
    private TabHomeFragmentTwo tabHomeFragment;
   private BaseActivity activity;

    /**
     * Backing data, one JSON object per page; getCount and every lookup in instantiateItem and in
     * the click listeners index into it.
     */
    public ArrayList<JSONObject> usersarr=new ArrayList<JSONObject>();
    Context mContext;
   LayoutInflater mLayoutInflater;

   /**
    * The results list is kept by reference, so changes the caller makes show up in getCount once
    * notifyDataSetChanged runs; page views are inflated with the inflater obtained from c, not the
    * one built from the activity.
    */
   public CustomPagerAdapter(BaseActivity context, Context c, TabHomeFragmentTwo tabHomeFragment, int rowLayout, ArrayList<JSONObject> results){
      l_Inflater = LayoutInflater.from(context);
      this.activity = context;

       usersarr=results;
       mContext=c;
       this.tabHomeFragment = tabHomeFragment;
       mLayoutInflater = (LayoutInflater)mContext.
               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }


   @Override
   public int getCount() {
       return  usersarr.size();
   }
    /**
     * POSITION_NONE makes the ViewPager destroy and recreate every page on notifyDataSetChanged,
     * so changed like flags or list contents are redrawn instead of leaving stale pages.
     */
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }
   @Override
   public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the inflated root as the page key, so this cast and the one in
      // destroyItem require that root to be a RelativeLayout; a different root type would throw
      // ClassCastException.
      return view == ((RelativeLayout) object);
   }
   @Override
   public Object instantiateItem(ViewGroup container, final int position) {
      // Inflated without attaching so that the single addView below places it; the pager expects
      // instantiateItem itself to add the page to the container.
      View itemView = mLayoutInflater.inflate(R.layout.row_item_home, container,
              false);


       rlSugession=(RelativeLayout)itemView.findViewById(R.id.rlSugession);
       llLikely= (LinearLayout) itemView.findViewById(R.id.llLikely);
       llSugession=(RelativeLayout)itemView.findViewById(R.id.llSugession);
       tvsuggestUserName = (TextView) itemView.findViewById(R.id.tvsuggestUserName);
       tvLikellyuserName = (TextView) itemView.findViewById(R.id.tvLikellyuserName);
       ivSuggestprofileImage = (ImageView) itemView.findViewById(R.id.ivSuggestprofileImage);
       ivlikeprofileImage=(ImageView)itemView.findViewById(R.id.ivlikeprofileImage);
       ivLike = (ImageView) itemView.findViewById(R.id.ivLike);
       ivChat = (ImageView) itemView.findViewById(R.id.ivChat);
       ivLikellyuserlikebutton= (ImageView) itemView.findViewById(R.id.ivLikellyuserlikebutton);
       tvsuggestUserAddress = (TextView)itemView.findViewById(R.id.tvsuggestUserAddress);
       tvLikellyuserAddress = (TextView)itemView.findViewById(R.id.tvLikellyuserAddress);
       container.addView(itemView);

           // dob is expected as year-month-day, and the parts are read by index 0, 1 and 2 below;
           // a missing key is only logged here.
           try {
               dobSplite = usersarr.get(position).getString("dob").split("-");
           } catch (JSONException e) {
               e.printStackTrace();
           }

           // Any exception in this block, such as a missing JSON key or a dob part that isn't a
           // number, is logged and stops filling the rest of the page, but the click listeners
           // further down are still attached.
           try {
               // the second page shows the "likely" layout, all others the suggestion layout
               if(position==1)
               {
                   rlSugession.setVisibility(View.GONE);
                   llLikely.setVisibility(View.VISIBLE);

                   // A month part of 0 means no usable birth date, so only the first word of the
                   // name is shown; otherwise the age follows, e.g. first word plus age 27 gives
                   // "<first>, 27".
                   if(Integer.parseInt(dobSplite[1].toString())==0){
                       namesplit = usersarr.get(position).getString("name").split(" ");
                       tvLikellyuserName.setText(namesplit[0].toString());
                   }else {
                       namesplit = usersarr.get(position).getString("name").split(" ");
                       tvLikellyuserName.setText(namesplit[0].toString() + ", " + getAge(Integer.parseInt(dobSplite[0].toString()), Integer.parseInt(dobSplite[1].toString()), Integer.parseInt(dobSplite[2].toString())) + "");
                   }
                   // Image URL is IMAGE_URL, then user_id, "/", user_image; Picasso loads it
                   // asynchronously into the view.
                   Picasso.with(activity)
                           .load(Constant.Url.IMAGE_URL
                                   + usersarr.get(position).getString("user_id") + "/"
                                   + usersarr.get(position).getString("user_image"))
                           .into(ivlikeprofileImage);

                   // The record's like flag only picks which icon is shown; the click handler
                   // reads the flag again when tapped.
                   if (usersarr.get(position).getBoolean("like")) {
                       ivLikellyuserlikebutton.setImageResource(R.drawable.likely_right_icon);
                   } else {
                       ivLikellyuserlikebutton.setImageResource(R.drawable.likely_like_icon);
                   }

                   // A part counts as missing if it contains the text "null" anywhere or is empty;
                   // state is only tried after a present city and country only after a present
                   // state, and each present part is appended with no separator onto whatever text
                   // the TextView already holds.
                   if (!usersarr.get(position).getString("city").contains("null")) {
                       if(!usersarr.get(position).getString("city").equalsIgnoreCase("")){
                           tvLikellyuserAddress.append(usersarr.get(position).getString("city"));
                           if (!usersarr.get(position).getString("state").contains("null")) {
                               if(!usersarr.get(position).getString("state").equalsIgnoreCase("")){
                                   tvLikellyuserAddress.append(usersarr.get(position).getString("state"));
                                   if (!usersarr.get(position).getString("country").contains("null")) {
                                       if(!usersarr.get(position).getString("country").equalsIgnoreCase("")){
                                           tvLikellyuserAddress.append(usersarr.get(position).getString("country"));
                                       }
                                   }
                               }

                           }
                       }

                   } else if (usersarr.get(position).getString("city").contains("null") && usersarr.get(position).getString("state").contains("null") && usersarr.get(position).getString("country").contains("null")) {
                       // Reached only when city, state and country all contain "null"; then the
                       // free-form location is shown, and if just some of them contain it nothing
                       // is written.
                       tvLikellyuserAddress.setText(usersarr.get(position).getString("location"));
                   }
               }else {
                   // Every position other than 1, including 0, uses the suggestion layout.
                   rlSugession.setVisibility(View.VISIBLE);
                   llLikely.setVisibility(View.GONE);
                   if(Integer.parseInt(dobSplite[1].toString())==0){
                       namesplit = usersarr.get(position).getString("name").split(" ");
                       System.out.println("!!!!!!!!!!!Length of namesplit"+namesplit.length);
                       tvsuggestUserName.setText(namesplit[0].toString());
                   }else {
                       namesplit = usersarr.get(position).getString("name").split(" ");
                       tvsuggestUserName.setText(namesplit[0].toString() + ", " + getAge(Integer.parseInt(dobSplite[0].toString()), Integer.parseInt(dobSplite[1].toString()), Integer.parseInt(dobSplite[2].toString())) + "");
                   }

                   Picasso.with(activity)
                           .load(Constant.Url.IMAGE_URL
                                   + usersarr.get(position).getString("user_id") + "/"
                                   + usersarr.get(position).getString("user_image"))
                           .into(ivSuggestprofileImage);
                   System.out.println("url" + Constant.Url.IMAGE_URL
                           + usersarr.get(position).getString("user_id") + "/"
                           + usersarr.get(position).getString("user_image"));

                   if (usersarr.get(position).getBoolean("like")) {
                       ivLike.setImageResource(R.drawable.like_icon_hover);
                   } else {
                       ivLike.setImageResource(R.drawable.like_icon);
                   }
                   // Parts are joined with ", " and a missing city falls back to state, then
                   // country: city "Pune", state "MH", country "IN" gives "Pune, MH, IN"; a city
                   // containing "null" with state "MH" gives "MH, IN".
                   if (!usersarr.get(position).getString("city").contains("null")) {
                       if(!usersarr.get(position).getString("city").equalsIgnoreCase("")) {
                           tvsuggestUserAddress.append(usersarr.get(position).getString("city"));
                           if (!usersarr.get(position).getString("state").contains("null")) {
                               if(!usersarr.get(position).getString("state").equalsIgnoreCase("")) {
                                   tvsuggestUserAddress.append(", " + usersarr.get(position).getString("state"));
                                   if (!usersarr.get(position).getString("country").contains("null")) {
                                       if(!usersarr.get(position).getString("country").equalsIgnoreCase("")) {
                                           tvsuggestUserAddress.append(", " + usersarr.get(position).getString("country"));
                                       }
                                   }
                               }
                           }
                       }
                   } else if (!usersarr.get(position).getString("state").contains("null")) {
                       if(!usersarr.get(position).getString("state").equalsIgnoreCase("")) {
                           tvsuggestUserAddress.append(usersarr.get(position).getString("state"));
                           if (!usersarr.get(position).getString("country").contains("null")) {
                               if(!usersarr.get(position).getString("country").equalsIgnoreCase("")) {
                                   tvsuggestUserAddress.append(", " + usersarr.get(position).getString("country"));
                               }

                           }
                       } else {
                           // Reached when the city contains "null" and the state is an empty
                           // string, so only the country is shown.
                           if (!usersarr.get(position).getString("country").contains("null")) {
                               if(!usersarr.get(position).getString("country").equalsIgnoreCase("")) {
                                   tvsuggestUserAddress.append(usersarr.get(position).getString("country"));
                               }
                           }
                       }
                   }

               }


           } catch (Exception e) {
               e.printStackTrace();
           }

        // Each listener captures this page's position and reads the like flag from usersarr at
        // click time, so the fragment gets the flag as it is then, not as it was when the page was
        // built.
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tabHomeFragment.onLike(position, usersarr.get(position).getBoolean("like"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //THis is for Chat Butaton
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    tabHomeFragment.onChat(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



       // The suggestion area, the likely profile image and the likely like button each send the
       // same captured position to their own fragment callback.
       llSugession.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   tabHomeFragment.onSuggetion(position);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
       ivlikeprofileImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   tabHomeFragment.onLikely(position);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
       ivLikellyuserlikebutton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   tabHomeFragment.onLikelyLike(position,usersarr.get(position).getBoolean("like"));
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
       return itemView;
   }


    /**
     * Age in whole years: the year difference, minus one when today's day-of-year is before the
     * birthday's day-of-year in the birth year. With a year difference of 34, today on day 61 and
     * the birthday on day 132, it returns "33". month is 1-based, so it is lowered by one for
     * Calendar's 0-based months.
     */
    public String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month - 1, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }
        Integer ageInt = new Integer(age);
        String userage = ageInt.toString();
        System.out.println("userage!!"+userage);
        return userage;
    }


   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes the page view that instantiateItem added and returned as its key.
      container.removeView((RelativeLayout) object);
   }

}
