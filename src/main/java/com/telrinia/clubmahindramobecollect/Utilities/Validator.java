/*
 * Static helpers for form feedback: marking an empty EditText with a white error message, a modal
 * OK dialog, checking whether a date falls before today's midnight, and a large centred toast.
 * MandatoryEditText keeps its span and text in static fields that each call overwrites.
 */
package com.telrinia.clubmahindramobecollect.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Validator
{
	private static String namestring;
	private static int ecolor;
	private static ForegroundColorSpan fgcspan;
	private static SpannableStringBuilder ssbuilder;
	private static String fieldValue;
	
	/**
	 * Returns true when the value is empty, meaning the field is missing, and false after clearing
	 * any earlier error.
	 */
	public static boolean MandatoryEditText(String str_edit,String message,EditText edt)
	{
		Boolean b=false;
        if (str_edit.equals(""))
        {
            ecolor = Color.WHITE;
            namestring = message;
            fgcspan = new ForegroundColorSpan(ecolor);
            ssbuilder = new SpannableStringBuilder(namestring);
            // The white span covers the whole message from index 0 to its length.
            ssbuilder.setSpan(fgcspan, 0, namestring.length(), 0);
            edt.setError(ssbuilder);
            b=true;
        }
        else
        {
        	b=false;
        	edt.setError(null);
        }
		return b;
	}
	public static void showDialog(Context con,String message,String title)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				con);

		alertDialogBuilder.setTitle(title);

		// Not cancelable, so only the OK button closes the dialog.
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}

				});

		alertDialogBuilder.create().show();
	}

	// Returns true if the given date lies before today (midnight)
	public static boolean beforedateValidate(Date edate)
	{
		boolean isBefore = false;
		DecimalFormat formatter = new DecimalFormat("00");
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
		try 
		{
			Date now=new Date(System.currentTimeMillis());
			// Builds today's date as MM-dd-yyyy; month index 0 is formatted as "01" and the year
			// offset adds 1900. Parsing this string yields today at midnight.
			String datestr = formatter.format(now.getMonth()+1)+"-"+formatter.format(now.getDate())+"-"+(now.getYear()+1900);
			Date parseddate = sdf.parse(datestr);
			// Strictly before, so any time earlier today counts as before, but midnight today does
			// not.
			if(edate.before((parseddate)))
			{
				isBefore=true;
			}
			else
			{
				isBefore = false;
			}
		}catch(Exception e)
		{
		   // A parse failure leaves isBefore false.
		   e.printStackTrace();
		}
		return isBefore;
	}
		/**
		 * Always shows the toast and returns true.
		 */
		public static boolean errorValidation(String Poptxt,Context con)
		{
			boolean Popup = false;
			if(Popup == false)
			{
				Toast toast = Toast.makeText(con,Poptxt, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
		    	// Relies on the default toast view being a LinearLayout whose first child is the
		    	// message TextView.
		    	LinearLayout linearLayout = (LinearLayout) toast.getView();
		    	TextView messageTextView = (TextView) linearLayout.getChildAt(0);
		    	messageTextView.setTextSize(20);
		    	toast.show();
		    	Popup = true;
			}
			return Popup;
		}
}
