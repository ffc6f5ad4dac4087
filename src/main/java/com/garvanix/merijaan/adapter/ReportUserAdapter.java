/*
 * Lists report reasons as rows and tells an OnReportListClickListener the id of the reason tapped.
 * getView inflates a row only when none is recycled and caches its views in a ViewHolder kept as
 * the row's tag. It then sets the reason text and a click handler for the current position.
 */
package com.garvanix.merijaan.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.activity.ReportUserType;
import com.garvanix.merijaan.model.Report;

import java.util.ArrayList;

public class ReportUserAdapter extends BaseAdapter {
	private LayoutInflater l_Inflater;
	private ArrayList<Report> report = new ArrayList<Report>();
	private ReportUserType reportUserType;
	private OnReportListClickListener listener;

	public interface OnReportListClickListener {
		void OnReportListClick(String id);
	}

	public ReportUserAdapter(ReportUserType reportUserType, final OnReportListClickListener l,
			int rowLayout, ArrayList<Report> results) {
		// The inflater comes from the ReportUserType activity, which also supplies the assets for
		// the font.
		l_Inflater = LayoutInflater.from(reportUserType);
		this.reportUserType = reportUserType;
		report = results;
		listener = l;
	}

	@Override
	public int getCount() {
		return report.size();
	}

	@Override
	public Object getItem(int position) {
		return report.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.row_item_reportuser, null);
			holder = new ViewHolder();
			holder.tvreportRE = (TextView) convertView
					.findViewById(R.id.tvreportRE);
			holder.llmain = (LinearLayout) convertView.findViewById(R.id.llmain);
			// The font is loaded from assets only when a row is first inflated, and recycled rows
			// keep the typeface already set.
			Typeface Font = Typeface
					.createFromAsset(reportUserType.getAssets(),
							"fonts/Helvetica_Condensed_Light.otf");
			holder.tvreportRE.setTypeface(Font);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvreportRE.setText(report.get(position).getReasons());
		// Replaced on each bind, so the id sent belongs to the report now shown in the row.
		holder.llmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnReportListClick(
						report.get(position).getId());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tvreportRE;
		LinearLayout llmain;
	}
}
