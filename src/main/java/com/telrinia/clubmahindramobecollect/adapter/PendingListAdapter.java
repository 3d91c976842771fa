/*
 * Lists pending dues with a checkbox per row, lets them be ticked only in order from the first
 * row, and keeps a running total of the ticked amounts. Per-row arrays hold the checked and
 * enabled state, and the preselection shares the checked array. getView paints rows from these
 * arrays; onCheckedChanged updates them and calls notifyDataSetChanged so getView repaints.
 * Ticking a row enables the next one and disables every earlier one. Unticking re-enables the row
 * before it and clears all later rows. After each change the total, the ticked dues and a flag set
 * when every row is ticked go to MemberDetailsActivity.setValues.
 */
package com.telrinia.clubmahindramobecollect.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telrinia.clubmahindramobecollect.MemberDetailsActivity;
import com.telrinia.clubmahindramobecollect.R;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;

import java.util.LinkedList;
import java.util.List;

public class PendingListAdapter extends ArrayAdapter<PaymentDueModel>
		implements CompoundButton.OnCheckedChangeListener {

	private final Activity context;
	private final List<PaymentDueModel> list;
	 /**
	  * Checked flag per row, indexed by list position; it is sized once from the list, so the list
	  * must keep its length while this adapter is in use.
	  */
	 boolean[] checkBoxState;
	 /**
	  * Enabled flag per row: ticking row n sets row n+1 true and every row before n false, so only
	  * the newest ticked row and the one after it can be toggled.
	  */
	 boolean[] checkBoxeEnableState;
	 boolean[] checkBoxSelected;

	ViewHolder holder;
	/**
	 * Sum of the ticked amounts, adjusted on each tick and untick rather than recomputed.
	 */
	float total_amount = 0;
	/**
	 * Count given to the constructor; it does not change later and only decides in getView whether
	 * the preselection pass runs.
	 */
	public int selectedchkCount = 0;
	public boolean emiFlag = false;
	/**
	 * True only when the ticked count equals the number of rows; it is passed to setValues.
	 */
	public boolean preIntrest = false;
	/**
	 * Live number of ticked rows, raised and lowered by onCheckedChanged.
	 */
	public int selChkCount =0;
    Typeface face;
	/**
	 * Ticked dues in the order they were ticked; this same list object is passed to every
	 * setValues call.
	 */
	List<PaymentDueModel> selectedDues;

	public PendingListAdapter(Activity context,
			List<PaymentDueModel> list,Integer selectedchkCount,Boolean EmiFlag) {
		// ArrayAdapter gets the same list, so its getCount matches the rows indexed here.
		super(context, R.layout.list_item_pending, list);
		this.context = context;
		this.list = list;
		// A null selectedchkCount throws NullPointerException when it is unboxed here, as a null
		// EmiFlag does on the next line.
		this.selectedchkCount = selectedchkCount;
		emiFlag = EmiFlag;
		checkBoxState = new boolean[list.size()];
		checkBoxeEnableState = new boolean[list.size()];
		// The preselected rows are the rows checked, so the preselection stays the checked state.
		checkBoxSelected = checkBoxState;
		 selectedDues = new LinkedList<PaymentDueModel>();
		
		// Checks the first selectedchkCount rows as if ticked in turn: each is counted, selected
		// and added to the total, and only the last of them and the row after it stay enabled. A
		// count larger than the list throws ArrayIndexOutOfBoundsException.
		for(int i= 0;i<selectedchkCount;i++)
		{
			checkBoxSelected[i]= true;
			selectedDues.add(list.get(i));
			// Not guarded: an amount that Float.parseFloat cannot read throws
			// NumberFormatException out of the constructor.
			total_amount = total_amount + Float.parseFloat(list.get(i).getamount());
			checkBoxeEnableState[i] = i == selectedchkCount-1;
			if(i != (list.size()-1))
			{
				checkBoxeEnableState[i+1] = true;
			}
		}
		selChkCount = selectedchkCount;
		face = Typeface.createFromAsset(context.getAssets(),"fonts/museo-500.otf");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Any exception while binding is printed and swallowed, and the row is returned as far as
		// it was bound.
		try {

			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflator = context.getLayoutInflater();
				convertView = inflator.inflate(R.layout.list_item_pending, null);
				holder.dueDate = (TextView) convertView
						.findViewById(R.id.txt_due_date);
				holder.amount = (TextView) convertView
						.findViewById(R.id.txt_amount);
				holder.inst_no = (TextView) convertView
						.findViewById(R.id.txt_inst_no);
				holder.paymentType = (TextView) convertView
						.findViewById(R.id.txt_payment_type);
				holder.checkbox = (CheckBox) convertView
						.findViewById(R.id.check_Status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
             holder.dueDate.setTypeface(face);
             holder.amount.setTypeface(face);
             holder.inst_no.setTypeface(face);
             holder.paymentType.setTypeface(face);
             holder.checkbox.setTypeface(face);
             
			holder.dueDate.setText(list.get(position).getdueDate());
			holder.amount.setText(list.get(position).getamount());
			holder.inst_no.setText(list.get(position).getINST_NUMBER());
			// Only an "E" code, in either case, shows EMI; every other code shows ASF.
			if (list.get(position).getpaymentType()
					.equalsIgnoreCase("E")) {
				holder.paymentType.setText("EMI");
			}
			else {
				holder.paymentType.setText("ASF");
			}

			// The position travels in the tag so onCheckedChanged knows which row a recycled
			// checkbox belongs to.
			holder.checkbox.setTag(new Integer(position));
			// Detached first so the setChecked calls below, which restore this row's stored state,
			// do not fire onCheckedChanged and alter the selection.
			holder.checkbox.setOnCheckedChangeListener(null);
			

			// Row 0 can be toggled only while at most one row is ticked. With rows 0 and 1 ticked,
			// selChkCount is 2, so row 0 is disabled and row 1 must be unticked first.
			if (selChkCount > 1) {
				checkBoxeEnableState[0] = false;
			}
			else{
				checkBoxeEnableState[0] = true;
			}

			if (checkBoxeEnableState[position]) {
				holder.checkbox.setEnabled(true);
			}
			else {
				holder.checkbox.setEnabled(false);
			}
			
			if(checkBoxState[position])
			{
				holder.checkbox.setChecked(true);
			}
			else
			{
				holder.checkbox.setChecked(false);
			}
			
			// With emiFlag set and a preselected count given, the preselection is shown. It is
			// checkBoxState itself, so it follows every later change.
			if(emiFlag && selectedchkCount>0)
			{
				if(checkBoxSelected[position])
				{
					holder.checkbox.setChecked(true);
				}
				else
				{
					holder.checkbox.setChecked(false);
				}
			}
		
			holder.checkbox.setOnCheckedChangeListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}
		
	/**
	 * Keeps the ticked rows contiguous from row 0. With three rows of 100, 200 and 300: ticking
	 * row 0 gives count 1 and total 100 and enables row 1; ticking row 1 gives count 2 and total
	 * 300, enables row 2 and disables row 0; ticking row 2 makes the count 3, so preIntrest
	 * becomes true with a total of 600. Unticking row 2 then gives count 2 and total 300 and
	 * re-enables row 1.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	     Integer pos = (Integer)buttonView.getTag();
	     if(isChecked)
	     {
	    	 checkBoxState[pos] = true;
	    	 selChkCount++;
	    	 if(pos != (list.size()-1))
	    	 {
	    		checkBoxeEnableState[pos+1] = true;
	    		// getView re-enables row 0 while at most one row is ticked, so this holds only
	    		// once two or more are ticked.
	    		checkBoxeEnableState[0] = false;
	    		notifyDataSetChanged();
	    	 }
	         // Every earlier row is disabled, so only the newest ticked row can be unticked.
	         if(pos > 0)
	        	 
			{
				for(int i= pos-1;i>=0;i--)
				{
					checkBoxeEnableState[i] = false;
					notifyDataSetChanged();
				}
	         }
			PaymentDueModel element = list.get(pos);
			selectedDues.add(element);
			// An unreadable amount is printed and left out of the total, but the due is still
			// added to selectedDues.
			try{
			total_amount = total_amount + Float.parseFloat(element.getamount());
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			if(selChkCount == list.size())
			{
				preIntrest = true;
			}
			else
			{
				preIntrest = false;
			}
			MemberDetailsActivity.setValues(total_amount,selectedDues,preIntrest);
	     }
	     else
	     {
	    	 // Lowered first, so the comparison below uses the count after this untick.
	    	 selChkCount--;
	    	 if(selChkCount == list.size())
				{
					preIntrest = true;
				}
				else
				{
					preIntrest= false;
				}
	    	 // The row before becomes toggleable again, since it is now the newest ticked row.
	    	 if(pos  >0)
	         {
	        	 checkBoxeEnableState[pos - 1] = true;
	        	 notifyDataSetChanged();
	             
	         }
	         // Unticking row 0 clears the whole selection: row 0 is cleared and left enabled, and
	         // every later ticked row is unchecked, disabled and taken off the total.
	         if(pos == 0) 
	         {
	             checkBoxState[pos] = false;
	             PaymentDueModel elem = list.get(pos);
	             if(selectedDues.contains(elem))
	             {
	            	 selectedDues.remove(elem);
	            	 total_amount = total_amount - Float.parseFloat(elem.getamount());
	             }
	             checkBoxeEnableState[0] = true;
	             MemberDetailsActivity.setValues(total_amount,selectedDues,preIntrest);
	             notifyDataSetChanged();
	             // Skipped for a one-row list, which has nothing after row 0.
	             if(pos != (list.size()-1))
	             {
					for (int i = 1; i < list.size(); i++) {
						checkBoxeEnableState[i] = false;
						if (checkBoxState[i]) {
							   checkBoxState[i] = false;
							   selChkCount--;
							   PaymentDueModel element_1 = list.get(i);
						       if(selectedDues.contains(element_1))
						       {
						    	 selectedDues.remove(element_1);
						    	 total_amount = total_amount - Float.parseFloat(element_1.getamount());
						       }
						       MemberDetailsActivity.setValues(total_amount,selectedDues,preIntrest);
						       notifyDataSetChanged();
						}
						notifyDataSetChanged();
					}
	             }
	         } 
	         else 
	         {
	         	 // Unticking a later row clears it and every ticked row after it. The contains
	         	 // check subtracts an amount only for a due still held in selectedDues.
	         	 checkBoxState[pos] = false;
			     PaymentDueModel elem = list.get(pos);
		         if(selectedDues.contains(elem))
		         {
		        	 selectedDues.remove(elem);
		        	 total_amount = total_amount - Float.parseFloat(elem.getamount());
		         }
		         
			         MemberDetailsActivity.setValues(total_amount,selectedDues,preIntrest);
					 notifyDataSetChanged();
			         
			         if(pos != (list.size()-1))
			         {
					    // Rows after pos are disabled, leaving the row before pos and pos itself
					    // as the only toggleable rows.
					    for(int i = pos+1;i<list.size();i++)
					    {
					    	checkBoxeEnableState[i] = false; 
							if(checkBoxState[i])
							{
								   checkBoxState[i] = false;
								   selChkCount--;
								   PaymentDueModel element_1 = list.get(i);
							       if(selectedDues.contains(element_1))
							       {
							    	 selectedDues.remove(element_1);
							    	 total_amount = total_amount - Float.parseFloat(element_1.getamount());
							       }
							       MemberDetailsActivity.setValues(total_amount,selectedDues,preIntrest);
								   notifyDataSetChanged();
							}
							notifyDataSetChanged();
					     }
			         }
			     }
	     }
		
	}
	
	static class ViewHolder {
		TextView inst_no;
		TextView dueDate;
		TextView amount;
		TextView paymentType;
		CheckBox checkbox;
		
	}

}
