package com.garvanix.merijaan.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Date of birth picker. Reads set_day, set_month (0-based, as Calendar) and set_year from its
 * arguments and sends the picked date to the handler with the same keys plus set_date
 * ("yyyy-MM-dd", month 1-based).
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	private Handler mHandler;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle b = getArguments();
		return new DatePickerDialog(getActivity(), this, b.getInt("set_year"), b.getInt("set_month"), b.getInt("set_day"));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Bundle b = new Bundle();
		b.putInt("set_day", dayOfMonth);
		b.putInt("set_month", monthOfYear);
		b.putInt("set_year", year);
		b.putString("set_date", String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
		Message m = new Message();
		m.setData(b);
		mHandler.sendMessage(m);
	}
}
