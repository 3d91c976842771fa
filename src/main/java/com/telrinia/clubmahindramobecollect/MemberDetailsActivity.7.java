package com.telrinia.clubmahindramobecollect;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.adapter.PendingListAdapter;
import com.telrinia.clubmahindramobecollect.classes.EmailData;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.ksoap2.serialization.SoapPrimitive;

public class MemberDetailsActivity extends FragmentActivity implements View.OnClickListener,
                                                                       View.OnFocusChangeListener {
    /**
     * Static so the tasks can show toasts after they finish.
     */
    static Context                    con;
    EditText                          email_id;
    String                            response = "";
    ClubMahindraPreferences           pref;
    ClubMahindraMobeDatabaseAdapter   database;
    ArrayList<HashMap<String, String>> array_customer_details = new ArrayList<HashMap<String,String>>();
    ListView                          member_pending_list;
    PendingListAdapter                pending_adapter;
    String                            cheque_number, cheque_date, bank_details, member_id,
                  contract_id;
    ProgressDialog                    progress;
    boolean                           emiFlag = false;

    WebService                        ws;
    static String                     ChequeDate;

    String compressedSize;

    static int                        selectedchkCount = 0;


    /**
     * doInBackground does nothing, so the adapter is built on the UI thread in onPostExecute.
     */
    public class LoadPendingDueDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // selectedchkCount is static, so its value is shared by every instance of this
                // activity.
                pending_adapter = new PendingListAdapter(MemberDetailsActivity.this, getModel(),
                                                         selectedchkCount, emiFlag);
                member_pending_list.setAdapter(pending_adapter);
                additionOfArrearTax();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class SendEmailTask extends AsyncTask<Void, Void, SoapPrimitive> {

        String txn_type;
        String dateTime, payment_amount, pay_Mode, date_time, emailID;


        public SendEmailTask(String dtTime, String dateNew, String amount, String mode, String tXNTYPE, String mailID) {
            date_time = UtilityClass.getDateTime(dateNew);
            dateTime = dtTime;
            payment_amount = amount;
            pay_Mode = mode;
            txn_type = tXNTYPE;
            emailID = mailID;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapPrimitive doInBackground(Void... params) {
            SoapPrimitive response = null;

            EmailData email;

            // Cheque details go out only when the mode is "Cheque" in any letter case; every other
            // mode sends empty cheque fields.
            if (pay_Mode.equalsIgnoreCase("Cheque") ) {
                email = new EmailData();
                email.EmailId = email_id.getText().toString();
                // Needs at least one row in array_customer_details; get(0) throws otherwise, and
                // nothing here catches it.
                email.MemberName = array_customer_details.get(0).get("Member_Name");
                email.MemberID = contract_id;
                email.MembershipID = member_id;
                // The dtTime argument is sent as the transaction reference; the formatted dateNew
                // becomes the payment time.
                email.TransactionRefNo = dateTime;
                email.PayDateTime = date_time;
                email.Amount = payment_amount;
                email.ModeOfPayment = pay_Mode;
                email.ChequeNo = cheque_number;
                email.ChequeDate = cheque_date;
                email.BankDetails = bank_details;
                // Any transaction type other than "E" is reported as an ASF payment.
                if(txn_type.equalsIgnoreCase("E"))
                {
                    email.PaymentTowards = "EMI Due";
                }
                else{
                    email.PaymentTowards = "ASF Due";
                }
                response = ws.sendEmail(email);
            } else {
                email = new EmailData();
                email.EmailId = email_id.getText().toString();
                email.MemberName = array_customer_details.get(0).get("Member_Name");
                email.MemberID = contract_id;
                email.MembershipID = member_id;
                email.TransactionRefNo = dateTime;
                email.PayDateTime = date_time;
                email.Amount = payment_amount;
                email.ModeOfPayment = pay_Mode;
                email.ChequeNo = "";
                email.ChequeDate = "";
                email.BankDetails = "";
                if(txn_type.equalsIgnoreCase("E"))
                {
                    email.PaymentTowards = "EMI Due";
                }
                else{
                    email.PaymentTowards = "ASF Due";
                }
                response = ws.sendEmail(email);
            }

            return response;
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            if (result != null) {
                // The server reply is read as text and compared without regard to case.
                if (result.toString().equalsIgnoreCase("TRUE")) {

                    UtilityClass.showToast(con, "email sent");
                } else {
                    UtilityClass.showToast(con, "error ");
                }
            }
        }
    }

    private class SaveContactDetailTask extends AsyncTask<Void, Void, SoapPrimitive> {

        String confirmed_no, confirmed_email;


        public SaveContactDetailTask(String con_no, String con_email) {
            confirmed_no = con_no;
            confirmed_email = con_email;
        }


        @Override
        protected SoapPrimitive doInBackground(Void... params) {
            SoapPrimitive result = null;
            result = ws.updateContactDetails(pref.getMemberId(), confirmed_no, confirmed_email);
            if (result != null) {
                ContentValues cv = new ContentValues();
                cv.put("Telephone", confirmed_no);
                // The local telephone is updated whenever the server replies at all, even with a
                // value other than "true". The confirmed email is not stored locally.
                database.update("MemberDetails", cv, "membership_id = " + pref.getMemberId(), null);

            }


            return result;
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.toString().equalsIgnoreCase("true")) {

                    UtilityClass.showToast(con, "contact details updated successfully !");
                } else {
                    UtilityClass.showToast(con, "Error in update");
                }
            }else{
                // A null reply is treated as no connectivity; SendEmailTask shows nothing in that
                // case.
                UtilityClass.showToast(con, "No network");
            }
        }
    }


    /**
     * Writes into "Compressed Images" under the external storage root and replaces any file of the
     * same name. JPEG quality 100.
     */
    private void saveBitmapToFolder(final Bitmap cBitmap, final String fileName) {
        String root = Environment.getExternalStorageDirectory().toString();

        //Creating Folder
        File myDir = new File(root + "/Compressed Images");
        myDir.mkdirs();
        //File Name
        String fname = fileName;
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            //Writing to storage
            FileOutputStream out = new FileOutputStream(file);
            cBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Size in bytes of the written file; left unchanged if writing fails.
            compressedSize = String.valueOf(file.length());
            Log.e("originalSize", String.valueOf(file.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the URI's own path when the media query fails, for example when there is no
     * DATA column or the cursor is null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try {
            String[] proj = {
                    MediaStore.Images.Media.DATA
            };
            // managedQuery ties the cursor to the activity lifecycle, so it is not closed here.
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }

    @Override
    public void onBackPressed() {//BACK BUTTON DISABLED!
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Both branches are empty; only the super call has any effect.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here and in onStop so the dialog does not outlive the window.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

    }

    private class SaveDatatask extends AsyncTask<Void, Void, Long> {

        Calendar       c               = Calendar.getInstance();
        SimpleDateFormat sdf             = new SimpleDateFormat("yyyyMMdd");
        /**
         * Fixed when the task is constructed, in yyyyMMdd form, the same form as date.
         */
        String           getCurrentDateTime =sdf.format(c.getTime());
        int        id;
        String strDate = null;
        String date,time,status,reMaark;



        public SaveDatatask(int taskId,String newStatus,String remark)
        {
            id=taskId;
            status=newStatus;
            reMaark=remark;
            Calendar calnedar= Calendar.getInstance();
            int month= 1+calnedar.get(Calendar.MONTH);
            DecimalFormat formatter = new DecimalFormat("00");
            // Calendar.MONTH counts from zero, hence the +1. The "00" pattern pads each part to
            // two digits, so month 3 and day 5 give "0305" after the year.
            date=""+calnedar.get(Calendar.YEAR)+formatter.format(month)+formatter.format(calnedar.get(Calendar.DAY_OF_MONTH));
            // Six digits built from Calendar.HOUR (0 to 11, no AM/PM), minute and second; 9:07:04
            // gives "090704".
            time=""+formatter.format(calnedar.get(Calendar.HOUR))+formatter.format(calnedar.get(Calendar.MINUTE))+formatter.format(calnedar.get(Calendar.SECOND));
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so progress must already be
            // created when this task is executed.
            progress.setMessage("Saving record ...");
            progress.setCancelable(false);
            progress.show();



        }

    }
}
