/*
 * Binds a list of FavList entries to rows showing first name with age, a comma-joined location and
 * a 60x60 profile thumbnail. getView reuses rows through a ViewHolder stored as the view tag and
 * loads the font only when a row is first inflated. Tapping a row passes that entry's user id to
 * the OnFevListClickListener given to the constructor. getAge turns the dob's year, month and day
 * parts into an age string, and the static stringToDateTime reformats date text.
 */
package com.garvanix.merijaan.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.application.Constant;
import com.garvanix.merijaan.fragment.FragmentFavoritesTab;
import com.garvanix.merijaan.model.FavList;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FavFragmentListAdapter extends BaseAdapter {

   private LayoutInflater l_Inflater;
   private ArrayList<FavList> favList =new ArrayList<FavList>();
    private OnFevListClickListener listener;
    private String[] dobSplite;
    private String[] namesplite;
    /**
     * Implemented by the host and given the fav user id of the tapped row.
     */
    public interface OnFevListClickListener {
        void OnFevListClickListener(String userId);
    }

    private BaseActivity activity;

    /**
     * The results list is stored by reference and read on every getCount and getView call.
     */
    public FavFragmentListAdapter(FragmentFavoritesTab favoritesscreen,OnFevListClickListener listener, BaseActivity context, int rowLayout, ArrayList<FavList> results) {
        l_Inflater = LayoutInflater.from(context);
        this.activity = context;
        this.favList = results;
        this.listener = listener;

    }
   @Override
   public int getCount() {
      return favList.size();
   }
   @Override
   public Object getItem(int position) {
      return favList.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;

      // A row is inflated only when the ListView offers no view to recycle; the holder saved as
      // the tag spares the findViewById lookups when a row is reused.
      if (convertView == null) {
         convertView = l_Inflater.inflate(R.layout.row_item_fav, null);
         holder = new ViewHolder();
         holder.tv_nameage = (TextView) convertView.findViewById(R.id.tv_nameage);
         holder.tv_Location=(TextView)convertView.findViewById(R.id.tv_shotmessage);
         holder.ivUserpic=(ImageView)convertView.findViewById(R.id.ivUserProfileTabProfilePic);
          holder.llmain= (LinearLayout) convertView.findViewById(R.id.llmain);

          // Loaded from assets only for newly inflated rows; recycled rows keep the typeface
          // already set on their TextViews.
          Typeface Font = Typeface.createFromAsset(activity
                  .getAssets(),
                  "fonts/Helvetica_Condensed_Light.otf");
          holder.tv_nameage.setTypeface(Font);
          holder.tv_Location.setTypeface(Font);
         convertView.setTag(holder);


      } else {
         holder = (ViewHolder) convertView.getTag();
      }

       String dateofbirth= favList.get(position).getFev_dob();

       // A user id equal to the text "null" shows "Deleted" instead of a name; otherwise dob is
       // split as year-month-day, and a month part of 0 shows only the first word of the name,
       // without an age.
       if(!favList.get(position).getFev_user_id().equalsIgnoreCase("null")){
           dobSplite = dateofbirth.split("-");
           if(Integer.parseInt(dobSplite[1].toString())==0){
               namesplite = favList.get(position).getFev_name().split(" ");
               holder.tv_nameage.setText(namesplite[0].toString());
           }else {
               namesplite = favList.get(position).getFev_name().split(" ");
               holder.tv_nameage.setText(namesplite[0].toString() + ", " + getAge(Integer.parseInt(dobSplite[0].toString()), Integer.parseInt(dobSplite[1].toString()), Integer.parseInt(dobSplite[2].toString())) + "");
           }
       }else {
           holder.tv_nameage.setText("Deleted");
       }

       // Comparisons are against the exact text "null", ignoring case, and parts are joined with
       // "," without a space: city "Pune", state "MH", country "India" gives "Pune,MH,India"; city
       // "null" with state "MH" gives "MH,India".
       if(favList.get(position).getFev_city().equalsIgnoreCase("null"))
       {
           if(favList.get(position).getFev_State().equalsIgnoreCase("null"))
           {
               if(favList.get(position).getFev_country().equalsIgnoreCase("null")){
                   holder.tv_Location.setText("");
               }else{
                   holder.tv_Location.setText(favList.get(position).getFev_country());
               }
           }else{
               holder.tv_Location.setText(favList.get(position).getFev_State().concat(",").concat(favList.get(position).getFev_country()));
           }
       }else{
           holder.tv_Location.setText(favList.get(position).getFev_city().concat(",").concat(favList.get(position).getFev_State()).concat(",").concat(favList.get(position).getFev_country()));
       }
       System.out.println("fav" + favList.get(position).getFev_name());
       // The thumbnail is resized to 60x60 pixels; loading into the holder's ImageView means a
       // recycled row shows the image for its new position.
       Picasso.with(activity)
               .load(Constant.Url.IMAGE_URL
                   + favList.get(position).getFev_user_id() + "/"
                   + favList.get(position).getFev_user_image())
                .resize(60,60)
                .into(holder.ivUserpic);
       // The listener is replaced on every bind, so a recycled row reports the user id at its
       // current position.
       holder.llmain.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                listener.OnFevListClickListener(favList.get(position).getFev_user_id());
           }
       });

return convertView;
   }


    /**
     * Caches one row's views so getView finds them without searching the layout again.
     */
    static class ViewHolder {

    ImageView ivUserpic;
    TextView tv_nameage;
   TextView tv_Location;
    LinearLayout llmain;

   }

    /**
     * Age in whole years: the year difference, minus one when today's day-of-year comes before the
     * birthday's day-of-year in the birth year; a year difference of 30 with today on day 10 and
     * the birthday on day 200 gives "29". month is 1-based.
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



    /**
     * Reads "yyyy MMM d HH:mm:ss z" and writes "yyyy-MM-dd HH:mm:ss" in the device's default time
     * zone. Text that doesn't parse is returned unchanged.
     */
    public static String stringToDateTime(String strDate) {
        // New formatters are made on every call; SimpleDateFormat instances are not thread-safe,
        // so none is shared between callers.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MMM d HH:mm:ss z");
        String formattedDate;
        try {
            Date date = null;
            try {
                date = formatter.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return strDate;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sqlDateTime = sdf.format(date);
            formattedDate = sqlDateTime;
        } catch (android.net.ParseException e) {
            formattedDate = strDate;
        }
        return formattedDate;
    }
}
