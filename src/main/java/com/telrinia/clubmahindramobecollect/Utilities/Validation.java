package com.telrinia.clubmahindramobecollect.Utilities;

import android.widget.TextView;

public final class Validation
{
	/**
	 * True when the field holds something other than blanks. Callers show their own message when
	 * it is empty.
	 */
	public static boolean hasText(TextView field)
	{
		return field.getText().toString().trim().length() > 0;
	}
}
