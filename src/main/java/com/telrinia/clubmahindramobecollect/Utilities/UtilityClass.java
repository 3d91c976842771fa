package com.telrinia.clubmahindramobecollect.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class UtilityClass
{
	public static void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isConnectingToInternet(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null)
		{
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Turns a TXN_ID (yyyyMMdd followed by the 24-hour HHmmss) into the payment time shown in the
	 * receipt e-mail, in the same form as the stored date_time, e.g. "20160305091502" gives
	 * "2016-03-05 09:15:02". The hour is carried over as it is. An empty value gives "", a value
	 * that is not a TXN_ID is returned unchanged.
	 */
	public static String getDateTime(String txnId)
	{
		if (txnId == null || txnId.trim().length() == 0)
			return "";
		try
		{
			SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss");
			in.setLenient(false);
			SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Both sides in UTC, so no clock change can move the hour.
			in.setTimeZone(TimeZone.getTimeZone("UTC"));
			out.setTimeZone(TimeZone.getTimeZone("UTC"));
			return out.format(in.parse(txnId.trim()));
		}
		catch (ParseException e)
		{
			return txnId;
		}
	}

	/**
	 * Turns a stored payment date_time ("yyyy-MM-dd HH:mm:ss:00") back into the TXN_ID form
	 * yyyyMMddHHmmss, the transaction reference that follows "CMH" in the receipt e-mail. The hour
	 * is carried over as it is. A value in another form gives its digits.
	 */
	public static String getDtTime(String dateTime)
	{
		if (dateTime == null)
			return "";
		try
		{
			SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat out = new SimpleDateFormat("yyyyMMddHHmmss");
			in.setTimeZone(TimeZone.getTimeZone("UTC"));
			out.setTimeZone(TimeZone.getTimeZone("UTC"));
			return out.format(in.parse(dateTime.trim()));
		}
		catch (ParseException e)
		{
			return dateTime.replaceAll("[^0-9]", "");
		}
	}
}
