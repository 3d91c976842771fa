/*
 * Loads one member's details and pending dues from the SOAP web service, totals the dues the agent
 * picks, and records a cheque, cash or lumpsum payment for them. On start LoadMemberDetailsAsync
 * fills the details list. The normal button runs LoadPendingDueDetails, which fills the dues list
 * and then calls additionOfArrearTax. The public static setValues recomputes the totals into
 * static fields and into static views that onCreate must have bound first. Pay now works out any
 * foreclosure discount per row into FORECLOSURE_amount and inflates the cheque, cash or net
 * banking form into frame. The confirmation dialog then starts SaveFileToServer (which starts
 * SavePaymentTask when its upload returns) or SavePaymentTask directly, or, with no network in the
 * dues plan, SaveDatatask, which writes to the device database.
 */
package com.telrinia.clubmahindramobecollect;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.telrinia.clubmahindramobecollect.Utilities.UtilityClass;
import com.telrinia.clubmahindramobecollect.Utilities.Validation;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.adapter.OnlineMemberDetailsAdapter;
import com.telrinia.clubmahindramobecollect.adapter.OnlinePendingListAdapter;
import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.EmailData;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Member detail and payment screen. Many widgets and amounts are static, so they are shared by
 * every instance and keep the most recently created screen and its context.
 *
 * Shows a searched member's pending dues and takes a payment for them, either by EMI/ASF dues or a
 * lumpsum, in cheque, cash or net banking mode.
 *
 * Payment screen that totals the selected dues and tallies cash counted by denomination. Most
 * fields are static so the static setValues can update the views, which must already be assigned
 * before it runs.
 *
 * Holds the cash-denomination and cheque entry state for one payment, captures a cheque photo,
 * reports SMS send and delivery results, and saves the entry state across recreation. Static
 * fields are shared by every instance and outlive a recreated activity, but not the end of the
 * process.
 *
 * Screen for a searched member's payment. The lumpsum or normal (EMI) radio buttons pick the plan,
 * and cash_pay or cheque_pay pick the mode. onRestoreInstanceState rebuilds these choices and the
 * entered values from the bundle.
 *
 * Collects a cheque or cash payment for a member's selected dues and posts each line to the web
 * service as a CustomerPayment.
 *
 * Activity showing one searched member's pending dues. It implements the click and focus listener
 * interfaces.
 */
public class SearchedMenberDetail extends FragmentActivity implements View.OnClickListener,View.OnFocusChangeListener
{
	/**
	 * Title label above the payment area; it is the same view as textView3, and pay now sets its
	 * text to "Payment Details".
	 */
	TextView text;
	private TextView txt_lumpsum;
	ImageView proof_img;
	/**
	 * Static so that DatepickerFragment, a static class, can write the picked date into cq_date,
	 * and the static setValues can fill the amount rows. amount_value is also read back as text by
	 * the cash check, the receipt email and the SMS.
	 */
	static TextView cq_date,Arrear_Tax_value,amount_value;
	
	/**
	 * Both come from the starting intent. In a lumpsum save, flag "M" puts MEMBERSHIP_ID into the
	 * record's MEMBERSHIP_ID and flag "C" puts it into KUNNR instead; any other flag leaves both
	 * of those empty.
	 */
	String MEMBERSHIP_ID,flag;
	/**
	 * Set from the Special_Instruction text of each due row that has one while dues load, so it
	 * ends with the last such row's text.
	 */
	public static String instruction;
	RadioGroup radio_grp;
	/**
	 * Payment mode buttons; onClick turns them into payMode "Cheque", "Cash" or "Net Banking" and
	 * into chequeFlag or cashFlag.
	 */
	RadioButton cheque_pay,cash_pay,net_banking;
	/**
	 * Plan buttons: normal pays against the listed dues, lumpsum pays one typed amount.
	 * onRestoreInstanceState reads their restored checked state to decide what to rebuild.
	 */
	static RadioButton lumpsum,normal;
	/**
	 * Lumpsum amount: pay now needs text here in the lumpsum plan, the cash check compares it with
	 * the counted total, and SavePaymentTask sends it as Lumbsum_Amt.
	 */
	private EditText et_lumpsum;
	/**
	 * Holds whichever payment form is shown. Every form loader empties it before adding its view,
	 * so at most one form sits here; setValues also empties it, so changing the selected dues
	 * drops a half-filled form.
	 */
	static FrameLayout frame;
	ListView member_details_list,member_pending_list;
	/**
	 * Static so the output URI chosen before the camera starts is still available in
	 * onActivityResult.
	 */
	static Uri mCapturedImageURI;
	/**
	 * Opened in onCreate and used from the UI thread and from the doInBackground methods of
	 * SaveContactDetailTask and SaveDatatask.
	 */
	ClubMahindraMobeDatabaseAdapter database;
	/**
	 * Built by LoadPendingDueDetails. The mode buttons and pay now ask it for a newly built row
	 * per position to read the check boxes.
	 */
	OnlinePendingListAdapter pending_adapter;
	ScrollView parent_view;
	/**
	 * The most recently created instance of this screen. Static so that setValues and
	 * DatepickerFragment, both static, can reach a context; it stays set until another instance
	 * replaces it.
	 */
	static Context con;
	View view;
	Typeface face;
	LayoutInflater inflater;
	Button payNow;
	private LinearLayout dues_layout;
	/**
	 * Cheque thumbnail set by setImageView; tapping the proof image shows this bitmap in
	 * editImageDialog.
	 */
	Bitmap bitmap;
	Bitmap edited_bm;
	/**
	 * Base64 text of the captured cheque image re-encoded as JPEG at quality 50; SaveFileToServer
	 * uploads this text, not the file.
	 */
	String base64;
	/**
	 * Holding places for the cash form texts between reading them from the bundle and writing them
	 * into the rebuilt form in onRestoreInstanceState.
	 */
	String streight, strone, strtwo, strthree, strfour, strfive, strsix, strseven, streleven,strnine, 
	strtotalOne, strtotalTwo, strtotalThree, strtotalFour, strtotalFive, strtotalSix, strtotalSeven, strtotalEight, strtotalNine, strtwo_Thousand, strtotalTwoThousand;

	private LinearLayout lumpsum_layout;
	/**
	 * Row being parsed by LoadPendingDueDetails; once parsing ends it holds the last row.
	 */
	private PaymentDueModel model;
	/**
	 * Count of Realized rows with a positive arrear tax, rebuilt on each additionOfArrearTax run.
	 */
	private int arrearDueCount = 0;
	
	
	/**
	 * Running sums from setValues: prepay interest and proportionate interest of "No Due" rows,
	 * and the discounts taken off. Static because setValues is static; onSaveInstanceState keeps
	 * Discount_Amt and PrepayDiscountAmt in the dues plan.
	 */
	private static float PrepayDiscountAmt ,proportionate_interest,Discount_Amt;

	/**
	 * SOAP client built on con; every network task calls through it.
	 */
	WebService ws;
	
	 /**
	  * Receivers for sent and delivered SMS results. onResume creates and registers new ones and
	  * onPause unregisters them, so they exist only while the screen is in front.
	  */
	 BroadcastReceiver messageReceiver;

	 BroadcastReceiver deliverMessageReceiver;

	/**
	 * Each focus change on a denomination field that has text adds that row's total here. The cash
	 * total that is shown and checked comes from calculateAmount, not from this field.
	 */
	static float cash_amount = 0;
	
	/**
	 * These amounts are static, so every instance of this activity shares them, and they outlive
	 * activity recreation but not the process.
	 *
	 * These static amounts carry over between openings of the screen unless they are reassigned
	 * before a save.
	 */
	private static float bankedValue=0;
	/**
	 * rnd_total_amt_diff is the whole-number total minus the exact total, cut to two decimals; for
	 * an exact 1050.55 it is 1051 - 1050.55 = 0.45. A save sends it as the "O" line and adds it to
	 * several TotalAmount values. PrincipleStax sums Principal_STax of the "E" dues in setValues.
	 */
	private static double rnd_total_amt_diff,PrincipleStax;

	/**
	 * Math.round of the total, kept as a float. amount_value shows this figure and the cash check
	 * compares the counted cash against it.
	 */
	private static float round_total_amt=0;
	/**
	 * Exact total of the selected dues, set by setValues; additionOfArrearTax, pay now and the
	 * arrear waive button adjust it afterwards.
	 */
	static double total_amount;
	//payment details-----------------------------------------
	static String payMode;
	//------for cheque----------------
	static String  ChequeNumber, ChequeDate,BankName,BankBranch;
	/**
	 * Form fields, assigned each time LoadCashPayView, LoadChequePayView or the confirmation
	 * dialog inflates its layout, and null until then.
	 */
	EditText bank_name,one,two,three,four,five,six,seven,eight,nine,eleven,two_thousand,bank_branch,phone_number,cq_number,email_id;
    /**
     * Captured cheque image file; SaveFileToServer uploads under its name and SaveDatatask stores
     * its name.
     */
    File proofFile;
	/**
	 * The part of the image path after the last "/", shown in file_name. checkValidation requires
	 * file_name to have text, so a cheque cannot be confirmed without a photo.
	 */
	private String fname;
	
	TextView file_name;
	 
	 CheckBox cb;
	 /**
	  * Byte lengths as decimal text: originalSize is the camera file, compressedSize the copy
	  * written by saveBitmapToFolder. SaveDatatask stores their difference as StorageSaved.
	  */
	 String compressedSize,originalSize,imagePath;
	
	/**
	 * Sum of positive arrear tax on Realized rows, from additionOfArrearTax; the waive button sets
	 * it to 0. While it is positive a dues save sends an "R" line first.
	 */
	private static float arrearTaxValue=0;
	/**
	 * M_name is the member name used in the SMS and email text and is only overwritten when a row
	 * has a name; Member_ID, Member_Name and ID are what LoadMemberDetailsAsync writes to
	 * MemberDetails.
	 */
	String M_name,Member_Name,ID,contract_id ,Member_ID;
	
	/**
	 * member_id holds the KUNNR of the last due row and goes out as KUNNR on the arrear and
	 * rounding lines. Mobile_no and Mail_id prefill the confirmation dialog.
	 */
	String member_id, Mobile_no, Address,Telephone,EMAIL_ID,Mail_id;
	/**
	 * Every due row that has a PDI_AMOUNT, including Realized rows that the pending list leaves
	 * out; additionOfArrearTax walks this list.
	 */
	List<PaymentDueModel> arreartaxlist;

	/**
	 * cheque_number and cheque_date are copied by SavePaymentTask while it builds cheque lines and
	 * read by SendEmailTask; asfEmi is the "EMI" or "ASF" word put into the SMS.
	 */
	String  cheque_number, cheque_date,asfEmi;
	 
	/**
	 * This list is static, so it is shared by every instance of the activity and by the task.
	 *
	 * Static, so the selected dues are shared by every instance of this screen and outlive it
	 * until replaced.
	 *
	 * Static, so the selection is shared by every instance of this screen and outlives it.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();

	/**
	 * Foreclosure discount row; pay now shows it only when every listed row is checked.
	 */
	static TextView foreclosure_value,foreclosure_text;
	/**
	 * Discount of one row: Principal_STax / 100 × ForeClosure_discount_amount.
	 */
	float Foreclosure_ammt;
	
	/**
	 * One dialog shared by every task: each shows it in onPreExecute and dismisses it when done,
	 * and onStop and onDestroy close it if it is still up.
	 */
	ProgressDialog progress;
	
	/**
	 * One map per member returned by LoadMemberDetailsAsync, shown through
	 * OnlineMemberDetailsAdapter; nothing in this class clears it, so another run adds rows after
	 * the old ones.
	 */
	ArrayList<HashMap<String, String>> array_customer_details=new ArrayList<HashMap<String,String>>();
	ClubMahindraPreferences pref;
	
	/**
	 * Reply text of the SMS request; sendSms appends each line of the reply and toasts the whole
	 * string.
	 */
	String response="";
	/**
	 * Bank name copied for the cheque receipt email.
	 */
	String bank_details;
	
	// Checking CheckBox Selection
	int selectedchkCount=0;
	/**
	 * Sum of the per-row foreclosure discounts from the latest pay now.
	 */
	float total_foreclosure;
	/**
	 * chequeFlag and cashFlag record the chosen mode and decide what onSaveInstanceState keeps;
	 * paynowFlag says pay now was pressed, so restore rebuilds the form; emiFlag and lumFlag hold
	 * the plan choice.
	 */
	boolean checkboxflag=false,chequeFlag=false,cashFlag=false,paynowFlag=false,lumFlag=false,emiFlag=false;
	
	/**
	 * Thumbnail of the cheque, 100 pixels wide, saved in the bundle so the form can show it again
	 * after recreation.
	 */
	Bitmap scaledBM = null;
	
	/**
	 * stax sums the service tax of Due, Overdue and No Due rows in setValues and is shown as the
	 * differential service tax; atax sums arrear tax of Realized rows in the same pass.
	 */
	static float stax=0,atax=0;
	
	/**
	 * True while the dues (normal) plan is in use. It decides whether SavePaymentTask sends
	 * per-due lines or one lumpsum line, and whether the confirmation dialog may save offline.
	 */
	boolean normalFlag=false;
	
	/**
	 * Lets pay now take the foreclosure discount off total_amount once per set of totals: pay now
	 * clears it, and setValues sets it again.
	 */
	static boolean checkPaynowIsPressed=true;
	
	/**
	 * This map is replaced by the object stored under "FORECLOSURE_AMT" whenever an EMI payment is
	 * restored with that key present.
	 *
	 * Keys are the Integer positions 0..n-1 of selectedDues, because the lookups pass the loop
	 * index. Every position needs an entry, even when foreclose is false, since
	 * ForeClosureDiscount is always read. A missing key makes toString() throw, which ends the
	 * save at the outer catch.
	 */
	private HashMap FORECLOSURE_amount = new HashMap();
	/**
	 * foreclose is true when every listed row is checked at pay now. checkbanked becomes true when
	 * a due in arreartaxlist has a positive Banked amount, and then blocks foreclosure.
	 */
	private boolean foreclose=false,checkbanked=false;
	
	/**
	 * Row totals of the cash form, each count × face value; calculateAmount adds them up.
	 */
	TextView total_two_thousand,total_nine,total_eight,total_seven,total_six,total_five,total_four,total_three,
	total_two,total_one;
	/**
	 * Static amount rows that the static setValues fills and shows or hides.
	 */
	static TextView text_discount_amt,discount_amt_value,amount_payable,Diff_service_Tax,Diff_service_Tax_value,Arrear_Tax,Arrear_wave,
	Proportionate_Interest_value,Proportionate_Interest_text;
	
	/**
	 * Binds every view, many into static fields, hides the amount rows and the plan, dues and pay
	 * sections, and starts LoadMemberDetailsAsync. It also sets con and opens the database, which
	 * later code relies on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    // requestWindowFeature has to come before setContentView; the platform rejects a window
	    // feature requested after content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.fragment_member_details);
	    // Set before anything that uses con: the web service client, the progress dialog, the
	    // preferences, the font and the static setValues all go through it.
	    con=SearchedMenberDetail.this;
	    ws=new WebService(con);
	   
	    // One progress dialog for every task on this screen, built on this activity.
	    progress=new ProgressDialog(con);
		
		// Preferences supply the agent name, device id and branch id put on every payment line,
		// and the member id used by SaveContactDetailTask.
		pref=new ClubMahindraPreferences(con);
		
		database = new ClubMahindraMobeDatabaseAdapter(this);
		// createDatabase then open, so the adapter is ready before LoadMemberDetailsAsync writes
		// member rows in its onPostExecute.
		database.createDatabase();
		database.open();
		
	   
	    // MEMBERSHIP_ID and contract_id pick the member for both web service calls and go into the
	    // payment lines; getStringExtra gives null for any extra the starter left out.
	    MEMBERSHIP_ID=getIntent().getStringExtra("MEMBERSHIP_ID");//getting value from previous screen
	    flag = getIntent().getStringExtra("flag");
	    contract_id = getIntent().getStringExtra("contract_id");
	    
	    overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	    
	    face = Typeface.createFromAsset(con.getAssets(), "fonts/museo-500.otf");
	  
	    TextView dashboard=(TextView)findViewById(R.id.dashboard);
	    TextView logout=(TextView)findViewById(R.id.logout);
	    
	    //layout
	    frame=(FrameLayout)findViewById(R.id.payment_layout);
	    // dues_layout holds the pending dues list and is shown by the normal button;
	    // lumpsum_layout holds the lumpsum entry.
	    dues_layout=(LinearLayout)findViewById(R.id.dues_layout);
	    
	    lumpsum_layout=(LinearLayout)findViewById(R.id.lumpsum_layout);
	        
	    parent_view=(ScrollView)findViewById(R.id.parent_view);
	    
	    //lists
	    member_details_list=(ListView)findViewById(R.id.member_details_list);
		// member_pending_list sits inside the parent_view ScrollView, which is why a touch
		// listener is added to it below.
		member_pending_list=(ListView)findViewById(R.id.member_pending_list);
		
		//radio button
		radio_grp=(RadioGroup)findViewById(R.id.radio_grp);
		cheque_pay=(RadioButton)findViewById(R.id.cheque_pay);
		cash_pay=(RadioButton)findViewById(R.id.cash_pay);
		net_banking=(RadioButton)findViewById(R.id.net_banking);
		// Hidden until a mode button is pressed, and hidden again after every press.
		payNow=(Button)findViewById(R.id.pay_now);
		
		cheque_pay.setTypeface(face);
		cash_pay.setTypeface(face);
		net_banking.setTypeface(face);
		
		
		//lumpsum------------------------------------------------
		lumpsum = (RadioButton)findViewById(R.id.lumpsum);
		normal = (RadioButton)findViewById(R.id.normal);
		txt_lumpsum = (TextView)findViewById(R.id.txt_lumpsum);
		et_lumpsum = (EditText)findViewById(R.id.et_lumpsum);
		
		txt_lumpsum.setTypeface(face);
		lumpsum.setTypeface(face);
		normal.setTypeface(face);
		payNow.setTypeface(face);
		
		//-------------------------------------------------------
		
		//textView
		amount_payable = (TextView)findViewById(R.id.amount_payable);
		amount_value = (TextView)findViewById(R.id.amount_value);
		 
		text_discount_amt = (TextView)findViewById(R.id.text_discount_amt);
		discount_amt_value = (TextView)findViewById(R.id.discount_amt_value);
	           
        Diff_service_Tax = (TextView)findViewById(R.id.diffential_servicetax);
		Diff_service_Tax_value = (TextView)findViewById(R.id.diffential_servicetax_value);
		
	
        Arrear_Tax = (TextView)findViewById(R.id.Arrear_Tax);
		Arrear_Tax_value = (TextView)findViewById(R.id.Arrear_Tax_value);
		Arrear_wave = (TextView)findViewById(R.id.Arrear_wave);
		
		Proportionate_Interest_text = (TextView)findViewById(R.id.prePay_interest_amount_text);
		Proportionate_Interest_value = (TextView)findViewById(R.id.prePay_interest_amount_value);
		
		foreclosure_text = (TextView)findViewById(R.id.foreclosure_text);
        foreclosure_value = (TextView)findViewById(R.id.foreclosure_value);
           
		text_discount_amt.setTypeface(face);
        discount_amt_value.setTypeface(face);
        // Every amount row starts hidden and is shown only once a total is worked
        // out.
        discount_amt_value.setVisibility(View.GONE);
        text_discount_amt.setVisibility(View.GONE);
		
		
		Diff_service_Tax.setTypeface(face);
		Diff_service_Tax_value.setTypeface(face);
		Diff_service_Tax_value.setVisibility(View.GONE);
		Diff_service_Tax.setVisibility(View.GONE);
		
		
		Arrear_Tax.setTypeface(face);
		Arrear_Tax_value.setTypeface(face);
		Arrear_wave.setTypeface(face);
		Arrear_Tax_value.setVisibility(View.GONE);
		Arrear_Tax.setVisibility(View.GONE);
		Arrear_wave.setVisibility(View.GONE);
	     
		Proportionate_Interest_text.setTypeface(face);
		Proportionate_Interest_value.setTypeface(face);
		Proportionate_Interest_value.setVisibility(View.GONE);
		Proportionate_Interest_text.setVisibility(View.GONE);
		
		foreclosure_text.setTypeface(face);
        foreclosure_value.setTypeface(face);
        foreclosure_value.setVisibility(View.GONE);
        foreclosure_text.setVisibility(View.GONE);
		
		amount_payable.setTypeface(face);
		amount_value.setTypeface(face);
		amount_value.setVisibility(View.GONE);
		amount_payable.setVisibility(View.GONE);
		
		
		// At start only the member details show; plan sections and the pay button wait for the
		// agent's choices.
		dues_layout.setVisibility(View.GONE);
		lumpsum_layout.setVisibility(View.GONE);
		payNow.setVisibility(View.GONE);
		
		dashboard.setTypeface(face);
	    logout.setTypeface(face);
		
		//listeners
	    dashboard.setOnClickListener(this);
	    // All of these go to onClick, which switches on the view id; the form buttons added later
	    // by LoadCashPayView and LoadChequePayView use the same listener.
	    logout.setOnClickListener(this);
	    cheque_pay.setOnClickListener(this);
	    cash_pay.setOnClickListener(this);
	    net_banking.setOnClickListener(this);
	    payNow.setOnClickListener(this);
	    
	    lumpsum.setOnClickListener(this);
		normal.setOnClickListener(this);
	    
		// Arrear_wave, shown only while arrear tax is non-zero, waives it from the total through
		// onClick.
		Arrear_wave.setOnClickListener(this);
		
		
		TextView textView3 = (TextView)findViewById(R.id.textView3);
		TextView textView4 = (TextView)findViewById(R.id.textView4);
		TextView textView5 = (TextView)findViewById(R.id.textView5);
		TextView textView6 = (TextView)findViewById(R.id.textView6);
		TextView textView7 = (TextView)findViewById(R.id.textView7);
		TextView textView8 = (TextView)findViewById(R.id.textView8);
		 // text is the same view as textView3, so both names reach one label.
		 text=(TextView)findViewById(R.id.textView3);
		textView3.setTypeface(face);
		textView4.setTypeface(face);
		textView5.setTypeface(face);
		textView6.setTypeface(face);
		textView7.setTypeface(face);
		textView8.setTypeface(face);
		
		text.setTypeface(face);
		
		
		 member_pending_list.setOnTouchListener(new View.OnTouchListener() {
             // Setting on Touch Listener for handling the touch inside ScrollView
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                     // Disallow the touch request for parent scroll on touch of child view
                     v.getParent().requestDisallowInterceptTouchEvent(true);
                     return false;
             }
     });

		// Only the member details load here; dues load when the normal button is pressed or when
		// dues plan state is restored.
		LoadMemberDetailsAsync load_memberDetails = new LoadMemberDetailsAsync();
		load_memberDetails.execute();
	}
	
	
	 
/*++++++++++++++++++++++++++++++++ for arrear tax +++++++++++++++++++++++++++++*/	
	 
	 public void additionOfArrearTax() {

 		// Recomputes arrear tax from arreartaxlist: it zeroes the counters and round_total_amt,
 		// sums the arrear tax of Realized rows, and notes any banked instalment. Only while no
 		// mode is chosen does it also add the arrear to total_amount, redo the rounding and show
 		// the rows. Any amount that does not parse, such as an empty string, throws inside the
 		// try, ending the walk with the sums so far and skipping the display update.
 		arrearDueCount = 0;
 		arrearTaxValue = 0;
 		round_total_amt = 0;
 		try {
 		
 			   // bankedValue restarts at 0; checkbanked keeps its earlier value unless a due below
 			   // has a positive Banked amount.
 			   bankedValue = 0;

 			for (int i = 0; i < arreartaxlist.size(); i++) {

 				PaymentDueModel model = arreartaxlist.get(i);

 				
 				
 				// Only Realized dues carry arrear tax; Arrear_Stax must parse as a number.
 				if (model.getEMI_STATUS_NAME().equalsIgnoreCase("Realized")) {
 					
 					if(Float.parseFloat(model.getArrear_Stax_amount())>0){
 					if(Float.parseFloat(model.getArrear_Stax_amount())!=0){

 					arrearTaxValue = arrearTaxValue
 							+Float.parseFloat(model.getArrear_Stax_amount());

 					arrearDueCount++;

 					// With no mode chosen yet, the arrear goes straight into the payable total and
 					// is rounded again: 1000.30 plus 50.25 gives 1050.55, so round_total_amt is
 					// 1051 and rnd_total_amt_diff 0.45. Once a mode is chosen, only arrearTaxValue
 					// changes here.
 					if(!cashFlag){
 						if(!chequeFlag){
 							total_amount = total_amount+Float.parseFloat(model.getArrear_Stax_amount());
 							round_total_amt  = Math.round(total_amount);
 							rnd_total_amt_diff = (round_total_amt-total_amount);
 		 					DecimalFormat numbers = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));

 		 					rnd_total_amt_diff =Double.parseDouble(numbers.format(rnd_total_amt_diff));
 						}
 					}

 				}
 					}
 				}
 					

 					/*************************** changes for Banked Only **************************/
 					if (Float.parseFloat(model.getBanked())>0.00) {
 						// Banked is read for every due, not just Realized ones; the last due with
 						// a positive Banked amount sets bankedValue.
 						bankedValue =  Float.parseFloat(model.getBanked());
 						if(bankedValue>0){
 							checkbanked = true;
 						}else{
 							checkbanked = false;
 						}
 						
 						
 					}
 					
 			}
  			  

 			    // The payable total and arrear row are shown here only while no mode is chosen;
 			    // after that setValues and pay now manage those rows.
 			    if(cashFlag==false){
 			    	if(chequeFlag==false){
 					amount_payable.setVisibility(View.VISIBLE);
 					amount_payable.setText("Amount Payable : ");
 					amount_value.setVisibility(View.VISIBLE);
 					amount_value
 							.setText(String.format(Locale.US, "%.2f", round_total_amt));
 					Arrear_Tax.setVisibility(View.VISIBLE);
 					Arrear_Tax_value.setVisibility(View.VISIBLE);
 					Arrear_Tax_value
 							.setText(String.format(Locale.US, "%.2f", arrearTaxValue));
 					if(arrearTaxValue!=0){
 						
 						
 							Arrear_wave.setVisibility(View.VISIBLE);
 						
 						}
 					

 			    	}

 			    }
 		} catch (Exception e) {
 			e.printStackTrace();
 		}

 	 }	
	 
	
  
	/**
	 * True only when the text is "anyType{}" in any case, which is how ksoap2 prints an empty
	 * element; a null argument throws.
	 */
	public boolean isAnyType(String str_anyType) {
		Boolean check_anyType = false;
		if(str_anyType.equalsIgnoreCase("anyType{}")){
			check_anyType = true;
		}else{
			check_anyType = false;
		}
		return check_anyType;
	}


	/**
	 * Handles every click on the screen and on the inflated forms by view id. Plan and mode
	 * buttons set flags and payMode, pay now validates and shows the payment form, the form
	 * buttons validate and open the confirmation dialog, and the waive button removes the arrear
	 * tax.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dashboard:
			Intent intent1 = new Intent(SearchedMenberDetail.this,
					DashBoardActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the
			// target in the task, and finish ends this screen as well.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;

		case R.id.logout:
			Intent intent2 = new Intent(SearchedMenberDetail.this,
					MainActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			break;

		case R.id.normal:

			// Switching to the dues plan unchecks both mode buttons, so the agent picks a mode
			// again after the dues reload; cashFlag, chequeFlag and payMode keep their values.
			if (cheque_pay.isChecked() || cash_pay.isChecked()) {
				cheque_pay.setChecked(false);
				cash_pay.setChecked(false);
			}
			normalFlag = true;
			emiFlag = true;
			lumFlag = false;
			// The form, arrear tax and total are reset before reloading. When
			// LoadPendingDueDetails finishes it reruns additionOfArrearTax, which adds the arrear
			// to the fresh total only while cashFlag and chequeFlag are both false.
			frame.removeAllViews();
			dues_layout.setVisibility(View.VISIBLE);
			lumpsum_layout.setVisibility(View.GONE);
			arrearTaxValue = 0;
			total_amount = 0;
			// emiFlag was set just above, so this branch always runs; selectedchkCount restarts at
			// 0 for the adapter about to be built.
			if (emiFlag == true) {
				selectedchkCount = 0;

				new LoadPendingDueDetails().execute();
			}

			break;

		// Cheque Radio Button onClickListener
		case R.id.cheque_pay:
			// Rows are counted only in the dues plan. getView is called with no recycled view, so
			// each row is built anew and the CheckBox state read is whatever the adapter puts into
			// a new row. Every position gets "0" in FORECLOSURE_amount so a later lookup by index
			// finds a key; pay now replaces these values.
			selectedchkCount = 0;

			if (normal.isChecked()) {

				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);

					if (cb.isChecked()) {
						selectedchkCount++;
						checkboxflag = true;
						FORECLOSURE_amount.put(i, "0");

					} else {
						checkboxflag = false;
						FORECLOSURE_amount.put(i, "0");
					}
				}

				normalFlag = true;
			}

			// Cheque mode: cash is cleared and any shown form removed; paynowFlag false means a
			// recreation will not rebuild a form until pay now is pressed again.
			cashFlag = false;
			paynowFlag = false;
			chequeFlag = true;
			payMode = "Cheque";
			payNow.setVisibility(View.VISIBLE);
			frame.removeAllViews();
			break;

		// Cash Radio Button onClickListener
		case R.id.cash_pay:
			// Same as the cheque case, for cash: counts and placeholder discounts are rebuilt the
			// same way.
			selectedchkCount = 0;
			if (normal.isChecked()) {
				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);

					if (cb.isChecked()) {
						selectedchkCount++;
						checkboxflag = true;
						FORECLOSURE_amount.put(i, "0");

					} else {
						checkboxflag = false;
						FORECLOSURE_amount.put(i, "0");
					}
				}

				normalFlag = true;
			}

			chequeFlag = false;
			paynowFlag = false;
			cashFlag = true;
			payMode = "Cash";
			payNow.setVisibility(View.VISIBLE);
			frame.removeAllViews();
			break;

		// Net Banking Radio Button onClickListener
		case R.id.net_banking:
			// Net banking only sets payMode and shows the button; cashFlag and chequeFlag keep
			// their values, so the earlier mode still decides what onSaveInstanceState keeps.
			payMode = "Net Banking";
			payNow.setVisibility(View.VISIBLE);
			frame.removeAllViews();
			break;

		// Pay Now Button onClickListener
		case R.id.pay_now:
			// In the dues plan pay now needs a non-zero total and a mode; it counts checked rows,
			// treats all rows checked as foreclosure, takes each qualifying row's foreclosure
			// discount off the total once, then shows the form for payMode. In the lumpsum plan it
			// needs a mode and a lumpsum amount. In onClick only the normal button sets emiFlag,
			// so without it the agent gets the plan toast.
			selectedchkCount = 0;
			paynowFlag = true;
			if (cashFlag == true) {
				checkboxflag = true;
			}
			if (emiFlag == true) {
				if (normalFlag == true) {
					if (total_amount != 0) {
						// TIMESTAMP
						if (payMode != null) {
							// The map is rebuilt from scratch so its keys are the current list
							// positions, each starting at "0".
							FORECLOSURE_amount.clear();
							// checkboxflag is rewritten for every row, so after the loop it holds
							// the state of the last row only, and the discount passes below run
							// only when that row is checked.
							for (int i = 0; i < member_pending_list
									.getAdapter().getCount(); i++) {
								cb = (CheckBox) pending_adapter.getView(i,
										null, member_pending_list)
										.findViewById(R.id.check_Status);

								if (cb.isChecked()) {
									selectedchkCount++;
									checkboxflag = true;
									FORECLOSURE_amount.put(i, "0");

								} else {
									checkboxflag = false;
									FORECLOSURE_amount.put(i, "0");
								}
							}

							// All dues selected means foreclosure
							if (selectedchkCount == member_pending_list
									.getAdapter().getCount()) {
								// selectedchkCount equal to the list size means foreclosure; an
								// empty list also gives 0 == 0.
								foreclose = true;
							} else {
								foreclose = false;
							}

							if (foreclose == true) {
								// A banked instalment blocks foreclosure: the dialog unchecks all
								// three mode buttons and no form is shown, while payMode and the
								// flags keep their values.
								if (checkbanked == true) {

									AlertDialog.Builder builder = new AlertDialog.Builder(
											this);
									builder.setMessage(
											"Foreclosure Not allowed while PDI status as Banked")
											.setCancelable(false)
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															cheque_pay
																	.setChecked(false);
															cash_pay.setChecked(false);
															net_banking
																	.setChecked(false);
															dialog.dismiss();
														}
													});
									AlertDialog alert = builder.create();
									alert.show();

								} else {

									// The map is cleared again, so in this pass unchecked rows,
									// and checked rows whose type is neither "E" nor "A", get no
									// entry at all.
									if (checkboxflag) {
										FORECLOSURE_amount.clear();
										total_foreclosure = 0;
										for (int i = 0; i < member_pending_list
												.getAdapter().getCount(); i++) {
											PaymentDueModel Dues = pending_adapter.getItem(i);
											cb = (CheckBox) pending_adapter
													.getView(i, null,
															member_pending_list)
													.findViewById(
															R.id.check_Status);
											// Only checked "E" rows with status "No Due" get a
											// discount, Principal_STax / 100 × ForeClosure
											// discount: 20000 with 2 gives 400. Checked "E" rows
											// of other status and checked "A" rows get "0".
											if (cb.isChecked()) {
												if (Dues.getpaymentType()
														.equalsIgnoreCase("E")) {

													if (Dues.getEMI_STATUS_NAME()
															.equalsIgnoreCase(
																	"No Due")) {

														Foreclosure_ammt = Float
																.parseFloat((Dues
																		.getPrincipal_STax()))
																/ 100
																* Float.parseFloat((Dues
																		.getForeClosure_discount_amount()));

														total_foreclosure = total_foreclosure
																+ Foreclosure_ammt;

														FORECLOSURE_amount
																.put(i,
																		String.valueOf(Foreclosure_ammt));
													} else {
														FORECLOSURE_amount.put(
																i, "0");
													}
												} else if (Dues
														.getpaymentType()
														.equalsIgnoreCase("A")) {
													FORECLOSURE_amount.put(i,
															"0");
												}
											}
										}
										// The discount comes off total_amount only on the first
										// pay now after setValues; a second press recomputes
										// total_foreclosure but leaves the total alone. Example:
										// 5200.40 - 400 = 4800.40, rounded to 4800 and shown as
										// "4800.00".
										if (checkPaynowIsPressed) {
											checkPaynowIsPressed = false;
											total_amount = total_amount
													- total_foreclosure;

											round_total_amt = Math
													.round(total_amount);
											amount_value.setText(String
													.format(Locale.US, "%.2f",
															round_total_amt));
										}

									}

									// The discount row shows only in the foreclosure case; the
									// partial selection branch below hides it.
									foreclosure_text.setVisibility(View.VISIBLE);
									foreclosure_value.setVisibility(View.VISIBLE);
									foreclosure_value.setText(String.format(
											Locale.US, "%.2f", total_foreclosure));
									text.setText("Payment Details");
									text.setTypeface(face);

									// payMode is known to be non-null here. "Net Banking", or any
									// other value, falls through to the web page.
									if (payMode.equalsIgnoreCase("cheque")) {
										LoadChequePayView();
										// Posted so the scroll runs after the new form has been
										// laid out and parent_view knows its new height.
										parent_view.post(new Runnable() {

											@Override
											public void run() {
												parent_view.fullScroll(View.FOCUS_DOWN);
											}
										});
									} else if (payMode
											.equalsIgnoreCase("cash")) {
										LoadCashPayView();
										parent_view.post(new Runnable() {

											@Override
											public void run() {
												parent_view.fullScroll(View.FOCUS_DOWN);
											}
										});
									} else {
										LoadNetBankView();
										parent_view.post(new Runnable() {

											@Override
											public void run() {
												parent_view.fullScroll(View.FOCUS_DOWN);
											}
										});
									}
								}
							} else {
								// Partial selection: the same per-row discount pass as above, but
								// the discount row stays hidden.
								if (checkboxflag) {
									FORECLOSURE_amount.clear();
									total_foreclosure = 0;
									for (int i = 0; i < member_pending_list
											.getAdapter().getCount(); i++) {
										PaymentDueModel Dues = pending_adapter.getItem(i);
										cb = (CheckBox) pending_adapter
												.getView(i, null,
														member_pending_list)
												.findViewById(
														R.id.check_Status);
										if (cb.isChecked()) {
											if (Dues.getpaymentType()
													.equalsIgnoreCase("E")) {

												if (Dues.getEMI_STATUS_NAME()
														.equalsIgnoreCase(
																"No Due")) {

													Foreclosure_ammt = Float
															.parseFloat((Dues
																	.getPrincipal_STax()))
															/ 100
															* Float.parseFloat((Dues
																	.getForeClosure_discount_amount()));

													total_foreclosure = total_foreclosure
															+ Foreclosure_ammt;

													FORECLOSURE_amount.put(i,
															String.valueOf(Foreclosure_ammt));
												} else {
													FORECLOSURE_amount.put(i,
															"0");
												}
											} else if (Dues.getpaymentType()
													.equalsIgnoreCase("A")) {
												FORECLOSURE_amount.put(i, "0");
											}
										}
									}
									if (checkPaynowIsPressed) {
										checkPaynowIsPressed = false;
										total_amount = total_amount
												- total_foreclosure;

										round_total_amt = Math
												.round(total_amount);
										amount_value.setText(String.format(
												Locale.US, "%.2f", round_total_amt));
									}

								}

								foreclosure_text.setVisibility(View.GONE);
								foreclosure_value.setVisibility(View.GONE);
								text.setText("Payment Details");
								text.setTypeface(face);

								if (payMode.equalsIgnoreCase("cheque")) {
									LoadChequePayView();
									parent_view.post(new Runnable() {

										@Override
										public void run() {
											parent_view.fullScroll(View.FOCUS_DOWN);
										}
									});
								} else if (payMode.equalsIgnoreCase("cash")) {
									LoadCashPayView();
									parent_view.post(new Runnable() {

										@Override
										public void run() {
											parent_view.fullScroll(View.FOCUS_DOWN);
										}
									});
								} else {
									LoadNetBankView();
									parent_view.post(new Runnable() {

										@Override
										public void run() {
											parent_view.fullScroll(View.FOCUS_DOWN);
										}
									});
								}
							}

						} else {
							UtilityClass.showToast(con,
									"Please choose mode of payment");
						}
					} else {
						UtilityClass.showToast(con,
								"Please select due to be paid");
					}
				} else {
					// Lumpsum plan: no totals or check boxes are used, only the typed amount and
					// the mode.
					if (payMode != null) {
						if (Validation.hasText(et_lumpsum)) {

							if (payMode.equalsIgnoreCase("cheque")) {
								LoadChequePayView();
								parent_view.post(new Runnable() {

									@Override
									public void run() {
										parent_view.fullScroll(View.FOCUS_DOWN);
									}
								});
							} else if (payMode.equalsIgnoreCase("cash")) {
								LoadCashPayView();
								parent_view.post(new Runnable() {

									@Override
									public void run() {
										parent_view.fullScroll(View.FOCUS_DOWN);
									}
								});
							} else {
								LoadNetBankView();
								parent_view.post(new Runnable() {

									@Override
									public void run() {
										parent_view.fullScroll(View.FOCUS_DOWN);
									}
								});
							}
						} else {
							UtilityClass.showToast(con,
									"Lumpsum amount cannot be empty");
						}
					} else {
						UtilityClass.showToast(con,
								"Please choose mode of payment");
					}
				}
			} else {
				UtilityClass.showToast(con, "Please choose mode of EMI/ASF");
			}

			// The button hides after every press, toast cases included; pressing a mode button
			// shows it again.
			payNow.setVisibility(View.GONE);
			break;

		// Camera Button onClickListener
		case R.id.upload:
			// The current cheque entries go to the static fields first, because onActivityResult
			// rebuilds the form and refills it from them. A new MediaStore row provides the URI
			// where the camera writes the full-size image, so the result intent need not carry the
			// picture.
			checkboxflag = true;
			ChequeNumber = cq_number.getText().toString();
			ChequeDate = cq_date.getText().toString();
			BankName = bank_name.getText().toString();
			BankBranch = bank_branch.getText().toString();

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis()
					+ ".jpeg");
			mCapturedImageURI = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			Intent intentPicture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
			// onActivityResult handles only request code 101.
			startActivityForResult(intentPicture, 101);
			break;

		// Cheque Confirm Button onClickListener
		case R.id.confirm_buttn:
			// Cheque confirm: both plan branches run the same checkValidation(1); on failure the
			// agent sees the field's own toast followed by the general one. Nothing happens unless
			// payMode is cheque.
			if (normal.isChecked()) {
				normalFlag = true;
			}
			if (payMode != null) {
				if (payMode.equalsIgnoreCase("cheque")) {
					if (lumpsum.isChecked()) {
						if (checkValidation(1)) {
							showConfirmationDialog();
						} else {
							UtilityClass.showToast(con,
									"Please fill required information");
						}
					} else {
						if (checkValidation(1)) {
							showConfirmationDialog();
						} else {
							UtilityClass.showToast(con,
									"Please fill required information");
						}
					}
				}
			}

			break;

		// Cash Confirm Button onClickListener
		case R.id.confirm_cash_pay:
			// Cash confirm: in the dues plan the counted total in eleven must match amount_value,
			// in the lumpsum plan it must match et_lumpsum; only then does the confirmation dialog
			// open.
			if (normal.isChecked()) {
				normalFlag = true;
			}
			if (normalFlag) {
				if (payMode != null) {
					if (payMode.equalsIgnoreCase("cash")) {
						float amt_one, amt_two;
						if (eleven.getText().toString().equals("")) {
							amt_one = 0;
						} else {
							amt_one = (int) Float.parseFloat(eleven.getText()
									.toString());
						}
						if (amount_value.getText().toString().equals("")) {
							amt_two = 0;
						} else {
							amt_two = (int) Float.parseFloat(amount_value
									.getText().toString());
						}

						// Both amounts were cut to whole numbers and are compared as text:
						// "1051.0" and "1051.00" both become "1051.0" and match, and a count of
						// 1051.9 also matches 1051.
						String first = String.valueOf(amt_one);
						String second = String.valueOf(amt_two);

						if (first.equalsIgnoreCase(second)) {
							showConfirmationDialog();
						} else {
							UtilityClass
									.showToast(con,
											"Total amount cannot be different from amount payable");
						}

					}
				}
			} else {
				if (payMode.equalsIgnoreCase("cash")) {
					float amt_one, amt_two;
					if (eleven.getText().toString().equals("")) {
						amt_one = 0;
					} else {
						amt_one = (int) Float.parseFloat(eleven.getText()
								.toString());
					}
					if (et_lumpsum.getText().toString().equals("")) {
						amt_two = 0;
					} else {
						amt_two = (int) Float.parseFloat(et_lumpsum.getText()
								.toString());
					}

					String first = String.valueOf(amt_one);
					String second = String.valueOf(amt_two);

					if (first.equalsIgnoreCase(second)) {
						showConfirmationDialog();
					} else {
						UtilityClass
								.showToast(con,
										"Total amount cannot be different from Lumpsum amount");
					}

				}
			}
			break;

		// Pick Date Button onClickListener
		case R.id.pick_date:
			showDatePickerDialog();
			break;

		case R.id.Arrear_wave:
			// Waives the arrear tax: total_amount loses arrearTaxValue and is rounded again. From
			// 1050.55 minus 50.25 the total is 1000.30, shown as "1000.00" with rnd_total_amt_diff
			// -0.3. With arrearTaxValue then 0, a later dues save sends no "R" line.
			Arrear_Tax_value.setText("0.00");
			total_amount = total_amount - (arrearTaxValue);
			round_total_amt = Math.round(total_amount);

			rnd_total_amt_diff = round_total_amt - total_amount;
			rnd_total_amt_diff = Double.parseDouble(new DecimalFormat(
					"##.##", DecimalFormatSymbols.getInstance(Locale.US))
					.format(rnd_total_amt_diff));

			amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
			arrearTaxValue = 0;
			Arrear_wave.setVisibility(View.GONE);
			Log.d("CASH TAB", "total_amount = " + total_amount
					+ "\n round_total_amt = " + round_total_amt
					+ "\n rnd_total_amt_diff = " + rnd_total_amt_diff
					+ "\n arrearTaxValue = " + arrearTaxValue);
			break;
		}
	}

	// Shows the net banking page in the payment frame
	private void LoadNetBankView() {
		// Shows a fixed web page inside the frame in place of any form; nothing from this screen
		// is passed to it.
		LayoutInflater inflater = LayoutInflater.from(con);
		View netBankView = inflater.inflate(R.layout.online_pay, null);

		WebView wv_mWebView = (WebView) netBankView
				.findViewById(R.id.web_view);
		wv_mWebView
				.loadUrl("https://membership.holidayclub.example/become-a-member.php");

		frame.removeAllViews();
		frame.addView(netBankView);

	}

	/**
	 * Builds the confirm dialog. The positive button's listener is replaced after show(), because
	 * getButton returns null before the dialog is shown and a builder listener closes the dialog
	 * on every click; the replacement closes it only once a save has started. Needs Mobile_no and
	 * Mail_id set by LoadMemberDetailsAsync.
	 */
	private void showConfirmationDialog(){
		inflater = LayoutInflater.from(con);
		view = inflater.inflate(R.layout.confirmation_dialog, null);

		phone_number = (EditText)view.findViewById(R.id.phone_number);
		email_id = (EditText)view.findViewById(R.id.email_id);
		Button edit_num = (Button)view.findViewById(R.id.edit_num);
		Button edit_email = (Button)view.findViewById(R.id.edit_email);

		// Final so the click listener can read it; its text becomes the Remark on every saved
		// line.
		final EditText remark = (EditText)view.findViewById(R.id.remark);

		// toString() on a null field throws, so the member details must have loaded before a
		// payment is confirmed.
		phone_number.setText(Mobile_no.toString());
		email_id.setText(Mail_id.toString());

		final AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setView(view);
		builder.setPositiveButton("Confirm & Pay", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		});

		final AlertDialog dialog = builder.create();
		// Back and outside touches do not close it; only its two buttons do.
		dialog.setCancelable(false);
		dialog.show();

		// getButton works only after show(), which is why the listeners are attached at this
		// point.
		Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE); // 'PAY' Button
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Boolean wantToCloseDialog = false;

				// An empty number only warns: the save still goes ahead, without the contact
				// update.
				if(phone_number.getText().toString().equals("")){
					UtilityClass.showToast(con, "Phone number not specified");
				}

				if(normalFlag){ // normal: without network the payment is saved to the device database
					// Cheque online: the contact update and the photo upload run side by side, and
					// SaveFileToServer starts SavePaymentTask(1) only when its upload returns.
					// Offline, the cheque lines go to the device database with status
					// "upload_pending".
					if(payMode.equalsIgnoreCase("cheque")){
						if(UtilityClass.isConnectingToInternet(con)){
							if(!phone_number.getText().toString().equals("")){
								new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString()).execute();
							}
							new SaveFileToServer(proofFile, remark.getText().toString(), email_id.getText().toString()).execute();
							wantToCloseDialog = true;
						}else{
							saveDataToDeviceDatabase(1,"upload_pending", remark.getText().toString());
							UtilityClass.showToast(con, "No network connection data will be saved to device database");
							wantToCloseDialog = true;
						}

					}else if(payMode.equalsIgnoreCase("cash")){
						// Cash online: SavePaymentTask(2) sends the lines straight away. Offline,
						// type 2 lines go to the device database. The Log calls only trace the
						// path taken.
						if(UtilityClass.isConnectingToInternet(con)){
							Log.e("isConnectingToInternet", "true");
							Log.e("sms", "true");
							if(!phone_number.getText().toString().equals("")){
								Log.e("save_contact", "true");
								new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString()).execute();
							}
							Log.e("save_payment", "true");
							new SavePaymentTask(
									2, remark.getText().toString(), email_id.getText().toString()).execute();
							wantToCloseDialog = true;
						}else{
							saveDataToDeviceDatabase(2,"upload_pending", remark.getText().toString());
							UtilityClass.showToast(con, "No network connection. Data will be saved to device database");
							wantToCloseDialog = true;
						}
					}
				}else{ // otherwise the payment needs a network connection
					// Lumpsum plan: the same tasks, but with no connection nothing is saved and
					// the dialog stays open.
					if(payMode.equalsIgnoreCase("cheque")){
						if(UtilityClass.isConnectingToInternet(con)){
							if(!phone_number.getText().toString().equals("")){
								new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString()).execute();
							}
							new SaveFileToServer(proofFile, remark.getText().toString(), email_id.getText().toString()).execute();

							wantToCloseDialog = true;
						}else{
							UtilityClass.showToast(con, "No network connection.");
						}

					}else if(payMode.equalsIgnoreCase("cash")){
						if(UtilityClass.isConnectingToInternet(con)){
							Log.e("isConnectingToInternet", "true");
							Log.e("sms", "true");
							if(!phone_number.getText().toString().equals("")){
								Log.e("save_contact", "true");
								new SaveContactDetailTask(
										phone_number.getText().toString(), email_id.getText().toString()).execute();
							}
							Log.e("save_payment", "true");
							new SavePaymentTask(
									2, remark.getText().toString(), email_id.getText().toString()).execute();
							wantToCloseDialog = true;
						}else{
							UtilityClass.showToast(con, "No network connection.");
						}
					}
				}

				// The dialog closes here once a task was started, so a second press cannot pay
				// again. In every other case it stays open.
				if(wantToCloseDialog)
					dialog.dismiss();
			}
		});
		Button c = dialog.getButton(AlertDialog.BUTTON_NEGATIVE); // 'CANCEL' Button
		c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel closes the dialog without saving; the form keeps what was entered.
				dialog.dismiss();
			}
		});
	}

	/**
	 * type 1 saves cheque lines and 2 cash lines; status is written to each record's flag, and
	 * "upload_pending" also opens the dashboard after the save.
	 */
	protected void saveDataToDeviceDatabase(int type, String status, String remark) {
		new SaveDatatask(type, status, remark).execute();
	}

	/**
	 * The cast holds while con is this screen, which is a FragmentActivity.
	 */
	private void showDatePickerDialog() {
		DialogFragment newFragment = new DatepickerFragment();
		newFragment.show(((FragmentActivity) SearchedMenberDetail.con).getSupportFragmentManager(), "DatePicker");
	}

	/**
	 * Inflates the cash form into frame, replacing any other form, and rebinds every denomination
	 * field to the new views. onFocusChange values them as: two_thousand 2000, one 1000, two 500,
	 * three 100, four 50, five 20, six 10, seven 5, eight 2, nine 1; eleven shows the counted
	 * total. This activity is each field's focus listener, so totals update as focus moves.
	 */
	private void LoadCashPayView() {
		LayoutInflater inflater = LayoutInflater.from(con);
		View cashpayView = inflater.inflate(R.layout.cash_pay_view, null);

		frame.removeAllViews();
		frame.addView(cashpayView);

		TextView txt_1 = (TextView)cashpayView.findViewById(R.id.txt_1);
		TextView txt_2 = (TextView)cashpayView.findViewById(R.id.txt_2);
		TextView txt_3 = (TextView)cashpayView.findViewById(R.id.txt_3);
		TextView txt_4 = (TextView)cashpayView.findViewById(R.id.txt_4);
		TextView txt_5 = (TextView)cashpayView.findViewById(R.id.txt_5);
		TextView txt_6 = (TextView)cashpayView.findViewById(R.id.txt_6);
		TextView txt_7 = (TextView)cashpayView.findViewById(R.id.txt_7);
		TextView txt_8 = (TextView)cashpayView.findViewById(R.id.txt_8);
		TextView txt_9 = (TextView)cashpayView.findViewById(R.id.txt_9);
		TextView txt_10 = (TextView)cashpayView.findViewById(R.id.txt_10);
		TextView txt_2_thousand = (TextView)cashpayView.findViewById(R.id.txt_2_thousand);

		txt_1.setTypeface(face);
		txt_2.setTypeface(face);
		txt_3.setTypeface(face);
		txt_4.setTypeface(face);
		txt_5.setTypeface(face);
		txt_6.setTypeface(face);
		txt_7.setTypeface(face);
		txt_8.setTypeface(face);
		txt_9.setTypeface(face);
		txt_10.setTypeface(face);
		txt_2_thousand.setTypeface(face);

		two_thousand = (EditText)cashpayView.findViewById(R.id.two_thousand);
		total_two_thousand = (TextView)cashpayView.findViewById(R.id.total_two_thousand);

		one = (EditText)cashpayView.findViewById(R.id.one);
		total_one = (TextView)cashpayView.findViewById(R.id.total_one);

		two = (EditText)cashpayView.findViewById(R.id.two);
		total_two = (TextView)cashpayView.findViewById(R.id.total_two);

		three = (EditText)cashpayView.findViewById(R.id.three);
		total_three = (TextView)cashpayView.findViewById(R.id.total_three);

		four = (EditText)cashpayView.findViewById(R.id.four);
		total_four = (TextView)cashpayView.findViewById(R.id.total_four);

		five = (EditText)cashpayView.findViewById(R.id.five);
		total_five = (TextView)cashpayView.findViewById(R.id.total_five);

		six = (EditText)cashpayView.findViewById(R.id.six);
		total_six = (TextView)cashpayView.findViewById(R.id.total_six);

		seven = (EditText)cashpayView.findViewById(R.id.seven);
		total_seven = (TextView)cashpayView.findViewById(R.id.total_seven);

		eight = (EditText)cashpayView.findViewById(R.id.eight);
		total_eight = (TextView)cashpayView.findViewById(R.id.total_eight);

		nine = (EditText)cashpayView.findViewById(R.id.nine);
		total_nine = (TextView)cashpayView.findViewById(R.id.total_nine);

		eleven =(EditText)cashpayView.findViewById(R.id.eleven);

		Button confirm_cash_pay = (Button)cashpayView.findViewById(R.id.confirm_cash_pay);

		confirm_cash_pay.setTypeface(face);

		// The confirm button goes to onClick, case confirm_cash_pay.
		confirm_cash_pay.setOnClickListener(this);

		two_thousand.setOnFocusChangeListener(this);
		one.setOnFocusChangeListener(this);
		two.setOnFocusChangeListener(this);
		three.setOnFocusChangeListener(this);
		four.setOnFocusChangeListener(this);
		five.setOnFocusChangeListener(this);
		six.setOnFocusChangeListener(this);
		seven.setOnFocusChangeListener(this);
		eight.setOnFocusChangeListener(this);
		nine.setOnFocusChangeListener(this);
		eleven.setOnFocusChangeListener(this);
	}

	/**
	 * Inflates the cheque form into frame and rebinds its fields, replacing any other form.
	 * Upload, confirm and the date icon go to onClick. The fields start empty; callers that
	 * rebuild the form, onActivityResult and onRestoreInstanceState, fill them in afterwards.
	 */
	private void LoadChequePayView() {
		LayoutInflater inflater = LayoutInflater.from(con);
		View cqpayView = inflater.inflate(R.layout.cheque_pay_view, null);

		frame.removeAllViews();
		frame.addView(cqpayView);

		TextView text_one = (TextView)cqpayView.findViewById(R.id.text_one);
		TextView text_two = (TextView)cqpayView.findViewById(R.id.text_two);
		TextView text_three = (TextView)cqpayView.findViewById(R.id.text_three);
		TextView text_four = (TextView)cqpayView.findViewById(R.id.text_four);
		TextView text_six = (TextView)cqpayView.findViewById(R.id.text_six);
		TextView text_seven = (TextView)cqpayView.findViewById(R.id.text_seven);

		text_one.setTypeface(face);
		text_two.setTypeface(face);
		text_three.setTypeface(face);
		text_four.setTypeface(face);
		text_six.setTypeface(face);
		text_seven.setTypeface(face);

		cq_number = (EditText)cqpayView.findViewById(R.id.et_one);
		// A TextView, filled only by the date picker in yyyyMMdd form.
		cq_date = (TextView)cqpayView.findViewById(R.id.et_two);
		bank_name = (EditText)cqpayView.findViewById(R.id.et_three);
		bank_branch = (EditText)cqpayView.findViewById(R.id.et_four);
		file_name = (TextView)cqpayView.findViewById(R.id.file_name);

		proof_img = (ImageView)cqpayView.findViewById(R.id.proof_image);

		Button upload_proof = (Button)cqpayView.findViewById(R.id.upload);
		Button confirm_buttn = (Button)cqpayView.findViewById(R.id.confirm_buttn);

		ImageView pick_date = (ImageView)cqpayView.findViewById(R.id.pick_date);

		upload_proof.setTypeface(face);
		confirm_buttn.setTypeface(face);

		upload_proof.setOnClickListener(this);
		confirm_buttn.setOnClickListener(this);
		pick_date.setOnClickListener(this);


		// Shows the bitmap field, which setImageView sets to the thumbnail; before a photo is
		// taken it is null.
		proof_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editImageDialog(bitmap);
			}
		});

	}

	/**
	 * Shows the given bitmap in a dialog with a single Close button; edited_bm only keeps a
	 * reference to it.
	 */
	protected void editImageDialog(Bitmap bm) {
		View view = LayoutInflater.from(con).inflate(R.layout.edit_image, null);
		ImageView edit_img = (ImageView)view.findViewById(R.id.edit_img);

		edited_bm = bm;
		edit_img.setImageBitmap(edited_bm);

		AlertDialog.Builder alert = new AlertDialog.Builder(con);
		alert.setView(view);

		alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();

	}

	/**
	 * Shows the file name and thumbnail in the cheque form and keeps proofFile and bitmap for the
	 * upload and the preview. It must run after LoadChequePayView, since file_name and proof_img
	 * belong to that form; the substring runs outside the try, so only the view calls are guarded.
	 */
	public void setImageView(String imagePath, File file, Bitmap bm) {

		fname = imagePath.substring( imagePath.lastIndexOf("/")+1);
		try {
			file_name.setText(fname);	
			proof_img.setImageBitmap(bm);

			proofFile = file;
			bitmap = bm;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 1 checks the cheque form in this order: number, bank, branch, date, proof name. The
	 * first one failing Validation.hasText gets its own toast and the method returns false at
	 * once; any other mode returns true.
	 */
	protected boolean checkValidation(int mode) {
		boolean ret = true;

		switch (mode) {
		case 1:

			if(!Validation.hasText(cq_number)){
				ret = false;
				UtilityClass.showToast(con, "Cheque number cannot be empty");
				return ret;
			}
			if(!Validation.hasText(bank_name)){
				ret = false;
				UtilityClass.showToast(con, "Bank name cannot be empty");
				return ret;
			}
			if(!Validation.hasText(bank_branch)){
				ret = false;
				UtilityClass.showToast(con, "Branch name cannot be empty");
				return ret;
			}
			if(!Validation.hasText(cq_date)){
				ret = false;
				UtilityClass.showToast(con, "Cheque date cannot be empty");
				return ret;
			}
			if(!Validation.hasText(file_name)){
				ret = false;
				UtilityClass.showToast(con, "Cheque proof cannot be empty");
				return ret;
			}

			break;

		default:
			break;
		}
		return ret;
	}

	/**
	 * Sends the payment SMS through an HTTP GET on a new thread and returns "" at once. The amount
	 * is read from amount_value and the name from M_name; they, the date, the plan word and the
	 * number are URL-encoded into the query. The base address can be replaced with the
	 * mobecollect.sms.url system property. The reply is toasted on the UI thread; failures of the
	 * request are only logged.
	 */
	public String sendSms(final String MOBILE, final String TXN, final String DATE, final String MODE, final String ASF_EMI){

		Thread thread = new Thread(){
			public void run(){
				String finamt = null, cliName = null, dat = null, asf_emi=null, mobile = null;

				try {
					// URLEncoder turns spaces into "+" and escapes other symbols so each value
					// fits the query string.
					finamt = URLEncoder.encode(amount_value.getText().toString(), "UTF-8");
					cliName = URLEncoder.encode(M_name, "UTF-8");
					dat = URLEncoder.encode(DATE, "UTF-8");
					asf_emi = URLEncoder.encode(ASF_EMI, "UTF-8");
					mobile = URLEncoder.encode(MOBILE, "UTF-8");

				} catch (UnsupportedEncodingException e1) {

					e1.printStackTrace();
				}
				String URL = null;
				if(MODE.equalsIgnoreCase("cheque")){
					// The cheque text also tells the member the account is updated on realization
					// of the cheque; the cash text does not.
					URL=System.getProperty("mobecollect.sms.url", "https://www.myvaluefirst.com/smpp/sendsms") + "?username=YOUR_USERNAME&password=YOUR_PASSWORD&to="+mobile+"&udh=0&from=SENDER_ID&text=Dear%20"+cliName+",%20payment%20of%20Rs.%20"+finamt+"%20towards%20"+asf_emi+"%20payment%20received%20through%20Cheque%20on%20"+dat+".%20Thank%20you.%20Your%20account%20will%20be%20updated%20on%20realization%20of%20the%20cheque%20issued.%20Please%20login%20at%20www.members.example%20for%20details.&dlr_mask=19";
				}
				else if(MODE.equalsIgnoreCase("cash")){
					URL=System.getProperty("mobecollect.sms.url", "https://www.myvaluefirst.com/smpp/sendsms") + "?username=YOUR_USERNAME&password=YOUR_PASSWORD&to="+mobile+"&udh=0&from=SENDER_ID&text=Dear%20"+cliName+",%20payment%20of%20Rs.%20"+finamt+"%20towards%20"+asf_emi+"%20received%20in%20Cash%20on%20"+dat+".%20Thank%20you.%20Please%20login%20at%20www.members.example%20for%20details.&dlr_mask=19";
				}

				// Any space left in the address, including in the base address, becomes %20.
				URL = URL.replaceAll(" ", "%20");
				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpGet httpGet = new HttpGet(URL);
				try {
					HttpResponse httpResponse;

					httpResponse = httpClient.execute(httpGet);

					InputStream inputStream = httpResponse.getEntity().getContent();

					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

					String bufferedStrChunk = null;

					// Reply lines are appended without a separator.
					while((bufferedStrChunk = bufferedReader.readLine()) != null){
						response +=bufferedStrChunk;
					}
					// Toasts must be shown from the main thread, so the result is handed back with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							UtilityClass.showToast(con, response);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};thread.start();
		return "";

	}

	/**
	 * Pairs with onResume, which registers both receivers each time; unregistering a receiver that
	 * is not registered throws.
	 */
	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(messageReceiver);
		unregisterReceiver(deliverMessageReceiver);
	}

	/**
	 * Starts SendEmailTask only when a connection is present; otherwise toasts "No Network".
	 */
	public void sendEmail(String txnRefNo, String dateNew, String payment_amount, String mode, String txnType, String emailId)
	{
		if (UtilityClass.isConnectingToInternet(con)) 
		{
			new SendEmailTask(txnRefNo ,dateNew, payment_amount, mode, txnType, emailId).execute();
		}
		else {
			UtilityClass.showToast(con, "No Network");
		}
	}
	
	/**
	 * Recomputes every total from dues and fills the static amount rows. It counts "No Due" rows
	 * first, because three or more of them change how interest is treated. It needs onCreate to
	 * have bound the static views and con, and it stores dues in selectedDues at the end, so it
	 * must run before any save.
	 */
	public static void setValues(float amount, List<PaymentDueModel> dues, boolean preIntrest) {
        total_amount = 0;
        round_total_amt=0;
        PrincipleStax =0.00;
        Discount_Amt=0;   // for the discount
        SearchedMenberDetail.stax = 0;  // set amount for service tax
        double princedouble = 0.00;	
        PrepayDiscountAmt =0; // pre payIntrest amount
        proportionate_interest=0;  // proportionate INterest
        SearchedMenberDetail.checkPaynowIsPressed = true;
        frame.removeAllViews();     // might be case , may be payment was made , so remove all the views from .
        Calendar c = Calendar.getInstance();
        // Today as yyyyMMdd, compared as text with invoice due dates in the same form; strings of
        // the same digit layout sort like the dates they hold.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currentDate = sdf.format(c.getTime());
        int noDuescount1=0;

        // The count decides the interest rule below: fewer than three "No Due" rows put each row's
        // proportionate interest into the total, three or more leave it out of the total and show
        // it on its own row.
        for (int i = 0; i < dues.size(); i++) {
            PaymentDueModel model = dues.get(i);

            if(model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due"))
            {
                noDuescount1++;
            }
        }
        for (int i = 0; i < dues.size(); i++) 
        {
            PaymentDueModel model = dues.get(i);
            String invoice_due_date =  model.getInvoice_due_date();
            String strDate = String.valueOf(invoice_due_date);

            // "E" rows: Principal_STax is summed for every "E" row and must parse as a number;
            // only Overdue, Due and No Due rows add to the total.
            if (model.getpaymentType().equalsIgnoreCase("E")) 
            {
                double principleamt = Double.parseDouble(model.getPrincipal_STax());
                princedouble = princedouble + principleamt;
                PrincipleStax = princedouble;

                if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") ||
                        model.getEMI_STATUS_NAME().equalsIgnoreCase("Due")||model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due") )
                {
                    // No Due example: NetAmount 3000, Proportionate_Interest 45 and discount 100
                    // add 2945 with fewer than three No Due rows and 2900 with three or more. With
                    // preIntrest true the row adds amount minus prepay interest instead, e.g. 3000
                    // - 60 = 2940. Overdue and Due rows add their NetAmount.
                    if(model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due"))
                    {
                        PrepayDiscountAmt = PrepayDiscountAmt + Float.parseFloat(model.getPrepay_interest_amount());
                        proportionate_interest= proportionate_interest + Float.parseFloat(model.getProportionate_Interest());
                        Log.d("CASHTAB" , "model model model = " + model);

                        if(preIntrest == false)
                        {
                            if (noDuescount1 < 3) {
                                if (model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length() > 0) {
                                    total_amount += Float.parseFloat(model.getNetAmount()) + Float.parseFloat(model.getProportionate_Interest()) -
                                            Float.parseFloat(model.getDiscount_Amt_db());
                                    Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
                                } else {
                                    total_amount = total_amount + (Float.parseFloat(model.getNetAmount()) +
                                            Float.parseFloat(model.getProportionate_Interest()));
                                }
                            } else if(noDuescount1 >= 3) {
                                if (model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length() > 0) {
                                    total_amount = total_amount + (Float.parseFloat(model.getNetAmount()) - Float.parseFloat(model.getDiscount_Amt_db()));
                                    Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
                                } else {
                                    total_amount = total_amount + Float.parseFloat(model.getNetAmount());
                                }
                            }
                        }else
                        {
                            Double amtinterest = (double)(Float.parseFloat(model.getamount()) - Float.parseFloat(model.getPrepay_interest_amount()));
                            total_amount = total_amount + amtinterest;
                        }
                    }else
                    {
                        float modelGetNetAmount =(float)( Double.parseDouble(String.valueOf(model.getNetAmount())));
                        total_amount += modelGetNetAmount;
                    }

                }
            } else {
                // Non-"E" rows with an empty apartment type, discount or invoice due date add
                // their full amount.
                if (model.getApartment_type().equalsIgnoreCase("") || model.getDiscount_Amt_db().equalsIgnoreCase("") ||
                        model.getInvoice_due_date().equalsIgnoreCase("") ||
                        model.getApartment_type().equalsIgnoreCase(null) || model.getDiscount_Amt_db().equalsIgnoreCase(null) ||
                        model.getInvoice_due_date().equalsIgnoreCase(null)) {
                    total_amount = total_amount + Float.parseFloat(model.getamount());
                } else {
                    // "A" rows: when today is strictly after the invoice due date the full amount
                    // is added; on or before it the discount comes off and is added to
                    // Discount_Amt, e.g. 12000 - 1200 = 10800. Other types add the full amount.
                    if (model.getpaymentType().equalsIgnoreCase("A")) 
                    {
                        if (currentDate.compareTo(strDate) >= 0 && currentDate.compareTo(strDate) != 0) 
                        {
                            total_amount = total_amount + Float.parseFloat(model.getamount());
                        }
                        else 
                        {
                            total_amount = total_amount + (Float.parseFloat(model.getamount()) - Float.parseFloat(model.getDiscount_Amt_db()));
                            Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
                        }
                    }
                    else 
                    {
                        total_amount = total_amount + Float.parseFloat(model.getamount());
                    }
                }
            }
            // Realized rows add a positive arrear tax to the total and to atax; at index 0 atax is
            // set rather than added to, and atax is not zeroed at the start of the method.
            if (model.getEMI_STATUS_NAME().equalsIgnoreCase("Realized")) 
            {
                if(Float.parseFloat(model.getArrear_Stax_amount()) > 0 &&  Float.parseFloat(model.getArrear_Stax_amount()) !=0)
                {
                    if (i >= 1) 
                    {
                        atax = atax + Float.parseFloat(model.getArrear_Stax_amount());
                    }
                    else 
                    {
                        atax  = Float.parseFloat(model.getArrear_Stax_amount());
                    }
                    total_amount = total_amount + Float.parseFloat(model.getArrear_Stax_amount());
                }
            }
            // Service tax of Due, Overdue and No Due rows sums into stax; at index 0 the value
            // replaces the running figure.
            if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") ||
                    model.getEMI_STATUS_NAME().equalsIgnoreCase("Due") || model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due") )
            {
                if (i >= 1) 
                {
                    SearchedMenberDetail.stax = SearchedMenberDetail.stax + Float.parseFloat(model.getService_tax_amount());
                }
                else 
                {
                    SearchedMenberDetail.stax  = Float.parseFloat(model.getService_tax_amount());
                }
            }
        }


        // Non-zero total: arrearTaxValue from additionOfArrearTax is added, the total is kept to
        // two decimals and rounded, and every amount row is shown. Example: 2345.678 becomes
        // total_amount 2345.68, round_total_amt 2346 and rnd_total_amt_diff 0.32.
        if (total_amount != 0.00) {
            text_discount_amt.setVisibility(View.VISIBLE);
            discount_amt_value.setVisibility(View.VISIBLE);
            discount_amt_value.setText(String.format(Locale.US, "%.2f", Discount_Amt));
            amount_payable.setVisibility(View.VISIBLE);
            amount_payable.setText("Amount Payable : ");
            amount_value.setVisibility(View.VISIBLE);
            double total = total_amount + arrearTaxValue;
            total_amount = Double.parseDouble(String.format(Locale.US, "%.2f", total));
            round_total_amt = Math.round(total);
            rnd_total_amt_diff  = round_total_amt - total_amount;
            DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
            rnd_total_amt_diff = Double.parseDouble(df.format(rnd_total_amt_diff));
            Log.e("differance", String.valueOf(rnd_total_amt_diff));
            amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
            Diff_service_Tax.setVisibility(View.VISIBLE);
            Diff_service_Tax_value.setVisibility(View.VISIBLE);
            Diff_service_Tax_value.setText(String.format(Locale.US, "%.2f", SearchedMenberDetail.stax));
            Arrear_Tax.setVisibility(View.VISIBLE);
            Arrear_Tax_value.setVisibility(View.VISIBLE);
            Arrear_Tax_value.setText(String.format(Locale.US, "%.2f", arrearTaxValue));
            if(arrearTaxValue != 0)
            {
                Arrear_wave.setVisibility(View.VISIBLE);
            }
            foreclosure_text.setVisibility(View.GONE);
            foreclosure_value.setVisibility(View.GONE);
            Proportionate_Interest_text.setVisibility(View.VISIBLE);
            Proportionate_Interest_value.setVisibility(View.VISIBLE);
            // The interest row shows prepay interest when preIntrest is true; otherwise
            // proportionate interest with three or more No Due rows, and "0.00" with fewer.
            if(preIntrest == false)
            {
                if(noDuescount1 >= 3)
                {
                    Proportionate_Interest_value.setText(String.format(Locale.US, "%.2f", proportionate_interest));
                }
                else
                {
                    Proportionate_Interest_value.setText("0.00");
                }
            }
            else
            {
                Proportionate_Interest_value.setText(String.format(Locale.US, "%.2f", PrepayDiscountAmt));
            }
        } else {
            // Zero total: the form is dropped and the rows hidden; when no discount, tax or prepay
            // interest was summed either, only the arrear tax is shown as the payable amount, with
            // the waive button when it is non-zero.
            frame.removeAllViews();
            discount_amt_value.setVisibility(View.GONE);
            text_discount_amt.setVisibility(View.GONE);
            Diff_service_Tax.setVisibility(View.GONE);
            Diff_service_Tax_value.setVisibility(View.GONE);
            Arrear_Tax.setVisibility(View.GONE);
            Arrear_Tax_value.setVisibility(View.GONE);
            Arrear_wave.setVisibility(View.GONE);
            foreclosure_text.setVisibility(View.GONE);
            foreclosure_value.setVisibility(View.GONE);
            Proportionate_Interest_text.setVisibility(View.GONE);
            Proportionate_Interest_value.setVisibility(View.GONE);
            amount_payable.setVisibility(View.GONE);
            UtilityClass.showToast(con, "Select dues to be paid");
            amount_value.setVisibility(View.GONE);
            if(Discount_Amt == 0 && SearchedMenberDetail.stax == 0 && PrepayDiscountAmt == 0)
            {
                amount_payable.setVisibility(View.VISIBLE);
                amount_payable.setText("Amount Payable : ");
                amount_value.setVisibility(View.VISIBLE);
                amount_value.setText(String.format(Locale.US, "%.2f", arrearTaxValue));
                Arrear_Tax.setVisibility(View.VISIBLE);
                Arrear_Tax_value.setVisibility(View.VISIBLE);
                Arrear_Tax_value.setText(String.format(Locale.US, "%.2f", arrearTaxValue));
                if(arrearTaxValue != 0)
                {
                    Arrear_wave.setVisibility(View.VISIBLE);
                }
            }
        }
        // Keeps the caller's list object itself, so changes the caller makes to it later are seen
        // by every save.
        SearchedMenberDetail.selectedDues = dues;
    }

	/**
	 * Runs on both gaining and losing focus. For the field concerned it writes count × face value
	 * into the row total, then refreshes eleven from calculateAmount; an empty field sets its row
	 * total to "0". A count that Integer.parseInt rejects, such as a decimal, letters or a number
	 * too large for int, leaves the old row total and is only logged.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.two_thousand:
			if (!two_thousand.getText().toString().equals("")) {
				try {
					// Example: 3 notes in two_thousand give a row total of 6000.
					total_two_thousand.setText(""+Math.round(Integer.parseInt(two_thousand.getText().toString()) * 2000));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_two_thousand.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount())); // call to calculate amount
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_two_thousand.setText("0");
				eleven.setText(String.valueOf(calculateAmount())); //call to calculate amount
			}
			break;

		case R.id.one:
			if (!one.getText().toString().equals("")) {
				try {
					total_one.setText(""+Math.round(Integer.parseInt(one.getText().toString()) * 1000));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_one.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_one.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.two:
			if (!two.getText().toString().equals("")) {
				try {
					total_two.setText(""+Math.round(Integer.parseInt(two.getText().toString()) * 500));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_two.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_two.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.three:
			if (!three.getText().toString().equals("")) {
				try {
					total_three.setText(""+Math.round(Integer.parseInt(three.getText().toString()) * 100));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_three.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_three.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.four:
			if (!four.getText().toString().equals("")) {
				try {
					total_four.setText(""+Math.round(Integer.parseInt(four.getText().toString()) * 50));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_four.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_four.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.five:
			if (!five.getText().toString().equals("")) {
				try {
					total_five.setText(""+Math.round(Integer.parseInt(five.getText().toString()) * 20));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_five.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_five.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.six:
			if (!six.getText().toString().equals("")) {
				try {
					total_six.setText(""+Math.round(Integer.parseInt(six.getText().toString()) * 10));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_six.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_six.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.seven:
			if (!seven.getText().toString().equals("")) {
				try {
					total_seven.setText(""+Math.round(Integer.parseInt(seven.getText().toString()) * 5));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_seven.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_seven.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			// no break: falls through to the handling of the "eight" field

		case R.id.eight:
			if (!eight.getText().toString().equals("")) {
				try {
					total_eight.setText(""+Math.round(Integer.parseInt(eight.getText().toString()) * 2));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_eight.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_eight.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.nine:
			if (!nine.getText().toString().equals("")) {
				try {
					total_nine.setText(""+Math.round(Integer.parseInt(nine.getText().toString()) * 1));
					SearchedMenberDetail.cash_amount += Integer.parseInt(total_nine.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				eleven.setText(String.valueOf(calculateAmount()));
			} else {
				SearchedMenberDetail.cash_amount += 0;
				total_nine.setText("0");
				eleven.setText(String.valueOf(calculateAmount()));
			}
			break;

		case R.id.eleven:
			// Focus on the total field only refreshes it, so text typed there is replaced by the
			// counted total when focus moves.
			eleven.setText(String.valueOf(calculateAmount()));
			break;
		}
	}

	/**
	 * Adds the ten row totals as ints into a float; an empty or unparsable total counts as 0. For
	 * 2 × 2000, 3 × 500 and 4 × 10 it returns 5540.0, which eleven shows as "5540.0".
	 */
	private float calculateAmount() {
		float TotalCashAmt = 0;

		if (!total_two_thousand.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_two_thousand.getText()
						.toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!total_one.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_one.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_two.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_two.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!total_three.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_three.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_four.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_four.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_five.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_five.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_six.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_six.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_seven.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_seven.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_eight.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_eight.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!total_nine.getText().toString().equals("")) {

			try {
				int total = Integer.parseInt(total_nine.getText().toString());
				TotalCashAmt = total + TotalCashAmt;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return TotalCashAmt;
	}

	/**
	 * Creates and registers fresh receivers each time the screen comes to the front; they toast
	 * the results of broadcasts with the actions "SMS_SENT" and "SMS_DELIVERED".
	 */
	@Override
	public void onResume() {
		super.onResume();

		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		messageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// getResultCode is the result the broadcast's sender set: RESULT_OK or one of the
				// SmsManager error codes; any other code shows nothing.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					UtilityClass.showToast(con, "SMS sent");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					UtilityClass.showToast(con, "Generic failure");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					UtilityClass.showToast(con, "No service to send SMS");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					UtilityClass.showToast(con, "Null PDU");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					UtilityClass.showToast(con, "Radio off");
					break;
				}// end of switch
			}// end of onReceive
		};// end of broadcast
		// The same object is passed to unregisterReceiver in onPause.
		registerReceiver(messageReceiver, new IntentFilter(SENT));

		deliverMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					UtilityClass.showToast(con, "SMS delivered");
					break;
				case Activity.RESULT_CANCELED:
					UtilityClass.showToast(con, "SMS not delivered");
					break;
				}// end of switch
			}// end of onReceive
		};// end of broadcast
		registerReceiver(deliverMessageReceiver, new IntentFilter(DELIVERED));
	}// end of onResume

	/**
	 * Handles the cheque photo. It finds the file behind the MediaStore URI, records its size,
	 * writes a quality-100 copy, keeps a quality-50 Base64 text for upload and a 100-pixel-wide
	 * thumbnail, then rebuilds the cheque form and refills it from the static fields saved when
	 * the camera started. Other requests and cancelled captures do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 101 is the cheque image capture request
		if (requestCode == 101 && resultCode == RESULT_OK) {

			// mCapturedImageURI is static, so it survives this activity being recreated while the
			// camera was open.
			String imagePath = getRealPathFromURI(mCapturedImageURI);

			checkboxflag = true;

			if (imagePath != null) {
				File file = new File(imagePath);
				// File length in bytes as text, e.g. "2483112"; SaveDatatask subtracts
				// compressedSize from it.
				originalSize = String.valueOf(file.length());
				Log.e("originalSize", String.valueOf(file.length()));
				proofFile = file;

				

				Bitmap cBitmap = BitmapFactory.decodeFile(proofFile.getPath());
				// A file that cannot be decoded gives no proof; the cheque view stays as it was.
				if (cBitmap == null) return;

				// saveBitmapToFolder sets compressedSize from the copy it writes.
				saveBitmapToFolder(cBitmap, proofFile.getName());
				ByteArrayOutputStream bao = new ByteArrayOutputStream();

				// Base64.DEFAULT breaks the text into lines; SaveFileToServer sends this text as
				// it is.
				cBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
				base64 = Base64.encodeToString(bao.toByteArray(),
						Base64.DEFAULT);

				// thumbnail 100 px wide, keeping the aspect ratio
				int nh = (int) (cBitmap.getHeight() * (100.0 / cBitmap
						.getWidth()));
				// A 4000 × 3000 photo gives a 100 × 75 thumbnail.
				scaledBM = Bitmap.createScaledBitmap(cBitmap, 100, nh, true);
				frame.removeAllViews();
				// The form is rebuilt before setImageView and the setText calls below, since they
				// write into its views.
				LoadChequePayView();
				setImageView(imagePath, proofFile, scaledBM);

				// Refilled from the static copies made when the camera started; LoadChequePayView
				// has just created empty fields.
				bank_name.setText(BankName);
				bank_branch.setText(BankBranch);
				cq_number.setText(ChequeNumber);
				cq_date.setText(ChequeDate);

				if(cBitmap!=null){
					 
					 // Recycled last, after the saved copy, the Base64 text and the thumbnail have
					 // all been made from it.
					 cBitmap.recycle();
				 }

			} // end of if
			}

	}

	/**
	 * Saves plan, mode and form state. The lumpsum plan keeps only the cheque or cash entries; the
	 * dues plan also keeps selectedchkCount, several amounts and the foreclosure map. Cash values
	 * are saved only for views LoadCashPayView has created. Static fields outlive the activity in
	 * the same process anyway; the bundle also covers a new process.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// "lumflag" is written only while it is true and lumpsum is checked, "emiFlag" only while
		// it is true and lumpsum is not checked.
		if(lumpsum.isChecked()){
			if (lumFlag == true) {
				outState.putBoolean("lumflag", lumFlag);
			}
		}else{
			if(emiFlag){
				outState.putBoolean("emiFlag", emiFlag);
			}
		}
		
		

		// Lumpsum plan: mode entries only, since a lumpsum has no computed amounts.
		if (lumFlag == true) {
			if (chequeFlag == true) {

				outState.putBoolean("chequeflag", chequeFlag);
				outState.putBoolean("paynowflag", paynowFlag);

				outState.putString("chqnumber", ChequeNumber);

				outState.putString("chqdate", ChequeDate);

				outState.putString("bankname", BankName);

				outState.putString("bankbranch", BankBranch);
				
				outState.putString("mCaptured", fname);
				
				// The thumbnail bitmap travels inside the bundle; the full image is kept only as a
				// path under "proofFile".
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64",base64); 
				outState.putString("compressedSize",compressedSize); 
				outState.putString("originalSize",originalSize); 
				if(proofFile!=null) outState.putString("proofFile",proofFile.toString()); 

			} else if (cashFlag == true) {

				outState.putBoolean("cashFlag", cashFlag);

				outState.putBoolean("paynowflag", paynowFlag);

				// These views exist only after LoadCashPayView ran; before pay now they are null
				// and their keys are left out.
				if (two_thousand != null) {

					outState.putString("two_Thousand", two_thousand.getText()
							.toString());
				}
				if (one != null) {

					outState.putString("one", one.getText().toString());
				}
				if (two != null) {

					outState.putString("two", two.getText().toString());
				}

				if (three != null) {
					outState.putString("three", three.getText().toString());
				}

				if (four != null) {
					outState.putString("four", four.getText().toString());
				}

				if (five != null) {
					outState.putString("five", five.getText().toString());
				}

				if (six != null) {
					outState.putString("six", six.getText().toString());
				}

				if (seven != null) {
					outState.putString("seven", seven.getText().toString());
				}

				if (eight != null) {
					outState.putString("eight", eight.getText().toString());
				}

				if (nine != null) {
					outState.putString("nine", nine.getText().toString());
				}

				if (total_two_thousand != null) {
					outState.putString("totalTwoThousand", total_two_thousand
							.getText().toString());
				}
				if (total_one != null) {
					outState.putString("totalOne", total_one.getText()
							.toString());
				}
				if (total_two != null) {
					outState.putString("totalTwo", total_two.getText()
							.toString());
				}
				if (total_three != null) {
					outState.putString("totalThree", total_three.getText()
							.toString());
				}

				if (total_four != null) {
					outState.putString("totalFour", total_four.getText()
							.toString());
				}

				if (total_five != null) {
					outState.putString("totalFive", total_five.getText()
							.toString());
				}

				if (total_six != null) {
					outState.putString("totalSix", total_six.getText()
							.toString());
				}
				if (total_seven != null) {
					outState.putString("totalSeven", total_seven.getText()
							.toString());
				}

				if (total_eight != null) {
					outState.putString("totalEight", total_eight.getText()
							.toString());
				}
				if (total_nine != null) {
					outState.putString("totalNine", total_nine.getText()
							.toString());
				}
				
				if (eleven != null) {
					outState.putString("eleven", eleven.getText()
							.toString());
				}

			}

		} else {

			/* Save state for further processing */
			if(emiFlag){
				
				// Dues plan: selectedchkCount is saved whenever emiFlag is set; the amounts and
				// entries depend on the mode.
				outState.putInt("selectedchkCount", selectedchkCount);
			if (chequeFlag == true) {
				
				outState.putBoolean("chequeflag", chequeFlag);
				
				// Discount_Amt, stax, total_foreclosure and PrepayDiscountAmt are saved;
				// total_amount, round_total_amt and arrearTaxValue are not.
				outState.putFloat("Discount_Amt", Discount_Amt);
				
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				// HashMap is Serializable, so the whole foreclosure map goes into the bundle and
				// comes back as a HashMap on restore.
				outState.putSerializable("FORECLOSURE_AMT", FORECLOSURE_amount);
			
				outState.putBoolean("paynowflag", paynowFlag);

				outState.putString("chqnumber", ChequeNumber);

				outState.putString("chqdate", ChequeDate);

				outState.putString("bankname", BankName);

				outState.putString("bankbranch", BankBranch);
				
				outState.putString("mCaptured", fname);
				
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64",base64); 
				outState.putString("compressedSize",compressedSize); 
				outState.putString("originalSize",originalSize); 
				if(proofFile!=null) outState.putString("proofFile",proofFile.toString()); 

			} else if (cashFlag) {
				
				outState.putBoolean("cashFlag", cashFlag);
				
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putFloat("Discount_Amt", Discount_Amt);
				
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				outState.putSerializable("FORECLOSURE_AMT", FORECLOSURE_amount);
				
				if (two_thousand != null) {

					outState.putString("two_Thousand", two_thousand.getText()
							.toString());
				}
				if (one != null) {

					outState.putString("one", one.getText().toString());
				}
				if (two != null) {

					outState.putString("two", two.getText().toString());
				}

				if (three != null) {
					outState.putString("three", three.getText().toString());
				}

				if (four != null) {
					outState.putString("four", four.getText().toString());
				}

				if (five != null) {
					outState.putString("five", five.getText().toString());
				}

				if (six != null) {
					outState.putString("six", six.getText().toString());
				}

				if (seven != null) {
					outState.putString("seven", seven.getText().toString());
				}

				if (eight != null) {
					outState.putString("eight", eight.getText().toString());
				}

				if (nine != null) {
					outState.putString("nine", nine.getText().toString());
				}

				if (total_two_thousand != null) {
					outState.putString("totalTwoThousand", total_two_thousand
							.getText().toString());
				}
				if (total_one != null) {
					outState.putString("totalOne", total_one.getText()
							.toString());
				}
				if (total_two != null) {
					outState.putString("totalTwo", total_two.getText()
							.toString());
				}
				if (total_three != null) {
					outState.putString("totalThree", total_three.getText()
							.toString());
				}

				if (total_four != null) {
					outState.putString("totalFour", total_four.getText()
							.toString());
				}

				if (total_five != null) {
					outState.putString("totalFive", total_five.getText()
							.toString());
				}

				if (total_six != null) {
					outState.putString("totalSix", total_six.getText()
							.toString());
				}
				if (total_seven != null) {
					outState.putString("totalSeven", total_seven.getText()
							.toString());
				}

				if (total_eight != null) {
					outState.putString("totalEight", total_eight.getText()
							.toString());
				}
				if (total_nine != null) {
					outState.putString("totalNine", total_nine.getText()
							.toString());
				}
				
				if (eleven != null) {
					outState.putString("eleven", eleven.getText()
							.toString());
				}

			}

		}
		}
		
	}

	/*
	 * Restores saved instance state for the payment options (cheque, cash and EMI)
	 * and shows the related views.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// super runs first: it restores the view hierarchy, so the radio buttons already show
		// their saved checked state when lumpsum.isChecked() and normal.isChecked() are read
		// below. onCreate has already bound the views.
		super.onRestoreInstanceState(savedInstanceState);

		
		// Lumpsum plan: restore the plan and mode flags and, if pay now had been pressed, rebuild
		// the form and refill it.
		if (lumpsum.isChecked()) {
			
			if (savedInstanceState.containsKey("lumflag")) {
				lumFlag = savedInstanceState.getBoolean("lumflag");
	
			lumpsum.setChecked(lumFlag);
			
			if (lumpsum.isChecked()) {
				lumpsum_layout.setVisibility(View.VISIBLE);
			}
			
			}
			
			
			if (savedInstanceState.containsKey("chequeflag")) {
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
			cheque_pay.setChecked(chequeFlag);

			}
			
			
			if (savedInstanceState.containsKey("cashFlag")) {
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				cash_pay.setChecked(cashFlag);
			}
			
			
			if (savedInstanceState.containsKey("paynowflag")) {
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
			}
			

			if (chequeFlag) {
				

				if (savedInstanceState.containsKey("chqnumber")) {
					ChequeNumber = savedInstanceState.getString("chqnumber");
				}

				if (savedInstanceState.containsKey("chqdate")) {
					ChequeDate = savedInstanceState.getString("chqdate");
				}
				
				if (savedInstanceState.containsKey("bankname")) {
					BankName = savedInstanceState.getString("bankname");
				}

				if (savedInstanceState.containsKey("bankbranch")) {
					BankBranch = savedInstanceState.getString("bankbranch");
				}
				if (savedInstanceState.containsKey("mCaptured")) {
					fname = savedInstanceState
							.getString("mCaptured");
				}

				if (savedInstanceState.containsKey("bitmap")) {
					scaledBM = (Bitmap) savedInstanceState
							.getParcelable("bitmap");
				}
				if (savedInstanceState.containsKey("base64")) {
					base64 = savedInstanceState
							.getString("base64");
				}
				if (savedInstanceState.containsKey("originalSize")) {
					originalSize = savedInstanceState
							.getString("originalSize");
				}

				if (savedInstanceState.containsKey("compressedSize")) {
					compressedSize = savedInstanceState
							.getString("compressedSize");
				}
				if (savedInstanceState.containsKey("proofFile")) {
					proofFile = new File(savedInstanceState
							.getString("proofFile"));
				}

				// Only after pay now is the form rebuilt, matching what onClick had shown; the
				// fields are refilled from the values just read.
				if (paynowFlag) {
					
					LoadChequePayView();
				
					bank_name.setText(BankName);
					bank_branch.setText(BankBranch);
					cq_number.setText(ChequeNumber);
					cq_date.setText(ChequeDate);
				
					file_name.setText(fname);
					proof_img.setImageBitmap(scaledBM);
				
				}

			} else if (cashFlag) {
				
				
				if (savedInstanceState.containsKey("two_Thousand")) {
				    strtwo_Thousand = savedInstanceState.getString("two_Thousand");
				}
				if (savedInstanceState.containsKey("one")) {
				    strone = savedInstanceState.getString("one");
				}
				if (savedInstanceState.containsKey("two")) {
				    strtwo = savedInstanceState.getString("two");
				}
				if (savedInstanceState.containsKey("three")) {
				    strthree = savedInstanceState.getString("three");
				}
				if (savedInstanceState.containsKey("four")) {
				    strfour = savedInstanceState.getString("four");
				}
				if (savedInstanceState.containsKey("five")) {
				    strfive = savedInstanceState.getString("five");
				}
				if (savedInstanceState.containsKey("six")) {
				    strsix = savedInstanceState.getString("six");
				}
				if (savedInstanceState.containsKey("seven")) {
				    strseven = savedInstanceState.getString("seven");
				}
				if (savedInstanceState.containsKey("eight")) {
				    streight = savedInstanceState.getString("eight");
				}
				if (savedInstanceState.containsKey("nine")) {
				    strnine = savedInstanceState.getString("nine");
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) {
				    strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");
				}
				if (savedInstanceState.containsKey("totalOne")) {
				    strtotalOne = savedInstanceState.getString("totalOne");
				}
				if (savedInstanceState.containsKey("totalTwo")) {
				    strtotalTwo = savedInstanceState.getString("totalTwo");
				}
				if (savedInstanceState.containsKey("totalThree")) {
				    strtotalThree = savedInstanceState.getString("totalThree");
				}
				if (savedInstanceState.containsKey("totalFour")) {
				    strtotalFour = savedInstanceState.getString("totalFour");
				}
				if (savedInstanceState.containsKey("totalFive")) {
				    strtotalFive = savedInstanceState.getString("totalFive");
				}
				if (savedInstanceState.containsKey("totalSix")) {
				    strtotalSix = savedInstanceState.getString("totalSix");
				}
				if (savedInstanceState.containsKey("totalSeven")) {
				    strtotalSeven = savedInstanceState.getString("totalSeven");
				}
				if (savedInstanceState.containsKey("totalEight")) {
				    strtotalEight = savedInstanceState.getString("totalEight");
				}
				if (savedInstanceState.containsKey("totalNine")) {
				    strtotalNine = savedInstanceState.getString("totalNine");
				}
				if (savedInstanceState.containsKey("eleven")) {
				    streleven = savedInstanceState.getString("eleven");
				}
			
				
				
				if(paynowFlag)
				{
					LoadCashPayView();
					
					two_thousand.setText(strtwo_Thousand);
					one.setText(strone);
					two.setText(strtwo);
					three.setText(strthree);
					four.setText(strfour);
					five.setText(strfive);	
					six.setText(strsix);
					seven.setText(strseven);
					eight.setText(streight);
					nine.setText(strnine);
					
					
					total_two_thousand.setText(strtotalTwoThousand);
					total_one.setText(strtotalOne);
					total_two.setText(strtotalTwo);
					total_three.setText(strtotalThree);
					total_four.setText(strtotalFour);
					total_five.setText(strtotalFive);	
					total_six.setText(strtotalSix);
					total_seven.setText(strtotalSeven);
					total_eight.setText(strtotalEight);
					total_nine.setText(strtotalNine);
					eleven.setText(streleven);
				
				}

			}
			
		}

		else if (normal.isChecked() && savedInstanceState.containsKey("emiFlag")) {
			
			
				// Dues plan: emiFlag comes back, the dues list is loaded again from the web
				// service because it is not saved, and the amount rows are refilled from saved
				// values and from static fields still in memory.
				emiFlag = savedInstanceState.getBoolean("emiFlag");
			
				normal.setChecked(emiFlag);
			if (normal.isChecked()) {
				dues_layout.setVisibility(View.VISIBLE);

				// When this finishes it reruns additionOfArrearTax, which resets arrearTaxValue
				// and round_total_amt; with cashFlag or chequeFlag restored it does not rebuild
				// the total or the amount rows.
				new LoadPendingDueDetails().execute();

			}

			if (savedInstanceState.containsKey("selectedchkCount")) {
				selectedchkCount = savedInstanceState.getInt("selectedchkCount");
		
			}
			
			if (savedInstanceState.containsKey("chequeflag")) {
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
				
			cheque_pay.setChecked(chequeFlag);
			}
			
			
			if (savedInstanceState.containsKey("cashFlag")) {
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				cash_pay.setChecked(cashFlag);
				
			}
			if (savedInstanceState.containsKey("paynowflag")) {
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
			}
			

			if (chequeFlag) {
				

				if (savedInstanceState.containsKey("Discount_Amt")) {
					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				if (savedInstanceState.containsKey("stax")) {
					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) {
					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}

		
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) {
					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}
				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) {
					// Replaces the current map with the one saved under the same key.
					FORECLOSURE_amount = (HashMap) savedInstanceState
							.getSerializable("FORECLOSURE_AMT");
				}
				// round_total_amt, arrearTaxValue and proportionate_interest are static and not in
				// the bundle, so the rows filled below show whatever those fields hold in this
				// process.
				text_discount_amt.setVisibility(View.VISIBLE);
				amount_payable.setVisibility(View.VISIBLE);
				Diff_service_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax.setVisibility(View.VISIBLE);
				foreclosure_text.setVisibility(View.VISIBLE);
				Proportionate_Interest_text.setVisibility(View.VISIBLE);
				
				
				discount_amt_value.setVisibility(View.VISIBLE);
				
				amount_value.setVisibility(View.VISIBLE);
				Diff_service_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				foreclosure_value.setVisibility(View.VISIBLE);
				
				Proportionate_Interest_value.setVisibility(View.VISIBLE);

				// "%.2f" gives two decimals, e.g. 1234.5f shows as "1234.50", with a dot in every
				// locale.
				discount_amt_value.setText(String.format(Locale.US, "%.2f", Discount_Amt));
				amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
				
				Diff_service_Tax_value.setText(String.format(Locale.US, "%.2f", stax));
				Arrear_Tax_value.setText(String.format(Locale.US, "%.2f", arrearTaxValue));
				
				foreclosure_value.setText(String.format(Locale.US, "%.2f", total_foreclosure));
				
				Proportionate_Interest_value.setText(String.format(Locale.US, "%.2f",proportionate_interest));
				
						if(arrearTaxValue!=0)
						{
							Arrear_wave.setVisibility(View.VISIBLE);
						}

				if (savedInstanceState.containsKey("chqnumber")) {
					ChequeNumber = savedInstanceState.getString("chqnumber");
				}

				if (savedInstanceState.containsKey("chqdate")) {
					ChequeDate = savedInstanceState.getString("chqdate");
				}
				
				if (savedInstanceState.containsKey("bankname")) {
					BankName = savedInstanceState.getString("bankname");
				}

				if (savedInstanceState.containsKey("bankbranch")) {
					BankBranch = savedInstanceState.getString("bankbranch");
				}
	
				if (savedInstanceState.containsKey("mCaptured")) {
					fname = savedInstanceState
							.getString("mCaptured");
				}

				if (savedInstanceState.containsKey("bitmap")) {
					scaledBM = (Bitmap) savedInstanceState
							.getParcelable("bitmap");
				}

				if (savedInstanceState.containsKey("base64")) {
					base64 = savedInstanceState
							.getString("base64");
				}
				if (savedInstanceState.containsKey("originalSize")) {
					originalSize = savedInstanceState
							.getString("originalSize");
				}

				if (savedInstanceState.containsKey("compressedSize")) {
					compressedSize = savedInstanceState
							.getString("compressedSize");
				}
				if (savedInstanceState.containsKey("proofFile")) {
					proofFile = new File(savedInstanceState
							.getString("proofFile"));
				}

				
				if (paynowFlag) {
							
							LoadChequePayView();
							
							bank_name.setText(BankName);
							bank_branch.setText(BankBranch);
							cq_number.setText(ChequeNumber);
							cq_date.setText(ChequeDate);
							
							file_name.setText(fname);
							proof_img.setImageBitmap(scaledBM);
							
						}
				

			} else if (cashFlag) {
				
				
				
				if (savedInstanceState.containsKey("Discount_Amt")) {
					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				if (savedInstanceState.containsKey("stax")) {
					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) {
					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}

		
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) {
					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}

				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) {
					FORECLOSURE_amount = (HashMap) savedInstanceState
							.getSerializable("FORECLOSURE_AMT");
				}
				text_discount_amt.setVisibility(View.VISIBLE);
				amount_payable.setVisibility(View.VISIBLE);
				Diff_service_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax.setVisibility(View.VISIBLE);
				foreclosure_text.setVisibility(View.VISIBLE);
				Proportionate_Interest_text.setVisibility(View.VISIBLE);

				discount_amt_value.setText(String.format(Locale.US, "%.2f", Discount_Amt));
				
				discount_amt_value.setVisibility(View.VISIBLE);
				amount_value.setVisibility(View.VISIBLE);
				amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
				
				Diff_service_Tax_value.setVisibility(View.VISIBLE);
				Diff_service_Tax_value.setText(String.format(Locale.US, "%.2f", stax));
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setText(String.format(Locale.US, "%.2f", arrearTaxValue));
				foreclosure_value.setVisibility(View.VISIBLE);
				
				foreclosure_value.setText(String.format(Locale.US, "%.2f", total_foreclosure));
				Proportionate_Interest_value.setVisibility(View.VISIBLE);
				
				Proportionate_Interest_value.setText(String.format(Locale.US, "%.2f",proportionate_interest));
				
				
				if(arrearTaxValue!=0)
				{
					Arrear_wave.setVisibility(View.VISIBLE);
				}
				
			
				
				if (savedInstanceState.containsKey("two_Thousand")) {
				    strtwo_Thousand = savedInstanceState.getString("two_Thousand");
				}
				if (savedInstanceState.containsKey("one")) {
				    strone = savedInstanceState.getString("one");
				}
				if (savedInstanceState.containsKey("two")) {
				    strtwo = savedInstanceState.getString("two");
				}
				if (savedInstanceState.containsKey("three")) {
				    strthree = savedInstanceState.getString("three");
				}
				if (savedInstanceState.containsKey("four")) {
				    strfour = savedInstanceState.getString("four");
				}
				if (savedInstanceState.containsKey("five")) {
				    strfive = savedInstanceState.getString("five");
				}
				if (savedInstanceState.containsKey("six")) {
				    strsix = savedInstanceState.getString("six");
				}
				if (savedInstanceState.containsKey("seven")) {
				    strseven = savedInstanceState.getString("seven");
				}
				if (savedInstanceState.containsKey("eight")) {
				    streight = savedInstanceState.getString("eight");
				}
				if (savedInstanceState.containsKey("nine")) {
				    strnine = savedInstanceState.getString("nine");
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) {
				    strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");
				}
				if (savedInstanceState.containsKey("totalOne")) {
				    strtotalOne = savedInstanceState.getString("totalOne");
				}
				if (savedInstanceState.containsKey("totalTwo")) {
				    strtotalTwo = savedInstanceState.getString("totalTwo");
				}
				if (savedInstanceState.containsKey("totalThree")) {
				    strtotalThree = savedInstanceState.getString("totalThree");
				}
				if (savedInstanceState.containsKey("totalFour")) {
				    strtotalFour = savedInstanceState.getString("totalFour");
				}
				if (savedInstanceState.containsKey("totalFive")) {
				    strtotalFive = savedInstanceState.getString("totalFive");
				}
				if (savedInstanceState.containsKey("totalSix")) {
				    strtotalSix = savedInstanceState.getString("totalSix");
				}
				if (savedInstanceState.containsKey("totalSeven")) {
				    strtotalSeven = savedInstanceState.getString("totalSeven");
				}
				if (savedInstanceState.containsKey("totalEight")) {
				    strtotalEight = savedInstanceState.getString("totalEight");
				}
				if (savedInstanceState.containsKey("totalNine")) {
				    strtotalNine = savedInstanceState.getString("totalNine");
				}
				if (savedInstanceState.containsKey("eleven")) {
				    streleven = savedInstanceState.getString("eleven");
				}
				
				
				if(paynowFlag)
				{
					LoadCashPayView();
					
					two_thousand.setText(strtwo_Thousand);
					one.setText(strone);
					two.setText(strtwo);
					three.setText(strthree);
					four.setText(strfour);
					five.setText(strfive);	
					six.setText(strsix);
					seven.setText(strseven);
					eight.setText(streight);
					nine.setText(strnine);
					
					
					total_two_thousand.setText(strtotalTwoThousand);
					total_one.setText(strtotalOne);
					total_two.setText(strtotalTwo);
					total_three.setText(strtotalThree);
					total_four.setText(strtotalFour);
					total_five.setText(strtotalFive);	
					total_six.setText(strtotalSix);
					total_seven.setText(strtotalSeven);
					total_eight.setText(strtotalEight);
					total_nine.setText(strtotalNine);
					eleven.setText(streleven);
				
				}

			}

		}

		

	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into "Compressed Images" on external storage under
	 * the given name, replacing any file of that name, and records its length in compressedSize.
	 * On failure compressedSize keeps its previous value and the error is only logged.
	 */
	private void saveBitmapToFolder(Bitmap cBitmap, String fileName) {

		String root = Environment.getExternalStorageDirectory().toString();

		File myDir = new File(root + "/Compressed Images");
		// mkdirs creates the folder and any parents, and does nothing when they exist.
		myDir.mkdirs();

		File file = new File(myDir, fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			cBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			compressedSize = String.valueOf(file.length());
			Log.e("originalSize", String.valueOf(file.length()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the content resolver for the DATA column of the MediaStore row, which holds the image's
	 * file path; managedQuery ties the cursor to this activity. Any failure, a null cursor
	 * included, falls back to the URI's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {

		String path = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			return path;
		} catch (Exception e) {
			// Fall back to the URI's own path when the content resolver cannot resolve it
			path = contentUri.getPath();
			return path;
		}
	}

	/**
	 * Both orientation branches are empty, so this only passes the change on to super.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	/**
	 * A progress dialog still showing is closed when the screen is destroyed; a task that finishes
	 * later calls dismiss on it again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * Same as onDestroy, when the screen stops being visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	/**
	 * super is not called, so the back key does nothing; the dashboard and logout labels are the
	 * ways off this screen.
	 */
	@Override
	public void onBackPressed() {
	}


	/*Save Contact Detail Task.*/
	private class SaveContactDetailTask extends AsyncTask<Void, Void, SoapPrimitive> {

		/**
		 * Updates the member's phone and email on the server, then the Telephone column of that
		 * member's MemberDetails row on the device. The member id comes from preferences, saved by
		 * LoadPendingDueDetails from the last due's KUNNR.
		 */
		String confirmed_no, confirmed_email;

		public SaveContactDetailTask(String con_no, String con_email) {

			confirmed_no = con_no;
			confirmed_email = con_email;

		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {

			// Runs on a worker thread, so the database write below happens off the UI thread as
			// well, and only after a non-null reply.
			SoapPrimitive result = ws.updateContactDetails(pref.getMemberId(), confirmed_no, confirmed_email);

			if (result != null) {
				ContentValues cv = new ContentValues();
				cv.put("Telephone", confirmed_no);
				database.update("MemberDetails", cv, "membership_id = " + pref.getMemberId(), null);
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);

			// Only the reply text "true", in any case, counts as success; null is reported as no
			// network.
			if (result != null) {

				if (result.toString().equalsIgnoreCase("true")) {
					UtilityClass.showToast(con, "contact details updated successfully !");
				} else {
					UtilityClass.showToast(con, "Error in update");
				}
			} else {
				UtilityClass.showToast(con, "No network");
			}
		}
	}

	/*Task to send email*/
	private class SendEmailTask extends AsyncTask<Void, Void, SoapPrimitive> {

		/**
		 * Sends the payment receipt email through the web service. The address is read from the
		 * dialog's email field. Cheque mode adds the number, date and bank copied by
		 * SavePaymentTask; other modes send those empty. Type "E" is labelled "EMI Due" and
		 * anything else "ASF Due". A reply of "TRUE" in any case toasts "email sent"; null shows
		 * nothing.
		 */
		String txnRefNo, payment_amount;

		String pay_Mode;

		String date_time;

		String txn_type;

		String emailID;

		public SendEmailTask(String txnRefNo, String dateNew, String amount, String mode, String txnType, String emailId) {

			// UtilityClass.getDateTime turns the TXN_ID text into the date text put in the email.
			date_time = UtilityClass.getDateTime(dateNew);

			this.txnRefNo = txnRefNo;

			payment_amount = amount;

			pay_Mode = mode;

			txn_type = txnType;

			this.emailID = emailId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {

			SoapPrimitive response;

			// Cheque or not is decided by the mode text, in any case.
			if (pay_Mode.equalsIgnoreCase("Cheque")) {

				EmailData data = new EmailData();
				data.EmailId = email_id.getText().toString();
				data.MemberName = M_name;
				data.MemberID = contract_id;
				data.MembershipID = member_id;
				data.TransactionRefNo = txnRefNo;
				data.PayDateTime = date_time;
				data.Amount = payment_amount;
				data.ModeOfPayment = pay_Mode;
				data.ChequeNo = cheque_number;
				data.ChequeDate = cheque_date;
				data.BankDetails = bank_details;
				if (txn_type.equalsIgnoreCase("E")) {
					data.PaymentTowards = "EMI Due";
				} else {
					data.PaymentTowards = "ASF Due";
				}

				response = ws.sendEmail(data);

			} else {

				EmailData data = new EmailData();
				data.EmailId =  email_id.getText().toString();
				data.MemberName = M_name;
				data.MemberID = contract_id;
				data.MembershipID = member_id;
				data.TransactionRefNo = txnRefNo;
				data.PayDateTime = date_time;
				data.Amount = payment_amount;
				data.ModeOfPayment = pay_Mode;
				data.ChequeNo = "";
				data.ChequeDate = "";
				data.BankDetails = "";
				if (txn_type.equalsIgnoreCase("E")) {
					data.PaymentTowards = "EMI Due";
				} else {
					data.PaymentTowards = "ASF Due";
				}

				response = ws.sendEmail(data);
			}

			return response;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);

			if (result != null) {

				if (result.toString().equalsIgnoreCase("TRUE")) {
					UtilityClass.showToast(con, "email sent");
				} else {
					UtilityClass.showToast(con, "error ");
				}
			}
		}
	}

	/* AsyncTask to save details*/
	private class SaveDatatask extends AsyncTask<Void, Void, Long> {
		/**
		 * Writes the selected dues to the device database, one CustomerPayment per due, then marks
		 * each due paid and updates the member's collection_summary row. id 1 builds cheque lines
		 * from the cheque form, 2 cash lines with the denomination counts. The form views and
		 * other activity fields are read from the background thread while it runs.
		 */
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		/**
		 * This is taken once, when the task is created, from the task's c and sdf. Every due
		 * in one run is compared against the same instant.
		 */
		String currentDate=sdf.format(c.getTime());
		String date, time;
		String strDate=null;
		int id;

		String status;

		String reMaark;

		/**
		 * date is yyyyMMdd and time HHmmss, both read when the task is built; their join is the
		 * TXN_ID shared by every line of this save.
		 */
		public SaveDatatask(int i, String st, String remark) {
			id = i;
			status = st;

			reMaark = remark;

			Calendar calnedar = Calendar.getInstance();
			// Calendar months run from 0, so 1 is added.
			int month = calnedar.get(Calendar.MONTH)+1;
			// "00" pads to two digits, so month 3 becomes "03".
			DecimalFormat formatter = new DecimalFormat("00");
			date = calnedar.get(Calendar.YEAR)+formatter.format(month)+formatter.format(calnedar.get(Calendar.DAY_OF_MONTH));
			// Calendar.HOUR_OF_DAY is the 24-hour field, so 15:04:09 gives "150409".
			time = formatter.format(calnedar.get(Calendar.HOUR_OF_DAY))+formatter.format(calnedar.get(Calendar.MINUTE))+formatter.format(calnedar.get(Calendar.SECOND));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Saving record ...");
			progress.show();
		}

		@Override
		protected Long doInBackground(Void... params) {
			long response=0;
			// id 1: cheque lines.
			if (id==1) {
				
				for (int i = 0; i < selectedDues.size(); i++) {
					
					CustomerPayment payment = new CustomerPayment();
					payment.TXN_ID = this.date+""+this.time;
					// TXN_ITEM holds the number of selected dues, the same on every line, not a
					// line position.
					payment.TXN_ITEM = String.valueOf(selectedDues.size());
					payment.TXN_ITEM_CNT = selectedDues.size();
					payment.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELN", selectedDues.get(i).VBELN);
					payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					payment.PDI_TYPE = "DCHQ";
					payment.PDI_ID = selectedDues.get(i).PDI_ID;
					payment.PDI_NO = cq_number.getText().toString();
					payment.PDI_DT = cq_date.getText().toString();
					payment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					payment.CURR = "INR";
					payment.BANK_NAME =  bank_name.getText().toString();
					payment.MICR_NO = "";
					payment.CELOGINID = pref.getAgentName();
					if(MEMBERSHIP_ID!=null)
						payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					payment.KUNNR = selectedDues.get(i).KUNNR;
					payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					payment.TXN_DT = this.date;
					payment.TXN_TIME = this.time;
					payment.DEVICE_ID = pref.getDeviceId();
					payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					payment.BRANCH_ID = pref.getBranchId();
					payment.STATUS = "paid";
					payment.DUE_ID= selectedDues.get(i).webTXN_ID;
					payment.flag = status;
					// proofFile must have been set by a capture or a restore before a cheque save.
					payment.Image_Name = proofFile.getName();
					payment.Remark = reMaark;
					payment.BankBranch = bank_branch.getText().toString();
					
					payment.Differential_Service_Amt=selectedDues.get(i).service_tax_amount;
					payment.ForeClosureDiscount=FORECLOSURE_amount.get(i).toString(); 
					payment.Lumbsum_Amt="0.0";
					payment.Arrear_Stax=selectedDues.get(i).Arrear_Stax;
					
					//For Interest Amount
					String total_interestEMI ;
					String installment_due_date=selectedDues.get(i).INST_DUE_DATE;
					// This is true only when today sorts strictly after the instalment due date;
					// then no prepay interest is recorded. On or before that date the due's prepay
					// interest is kept, and a No Due total below takes it off.
					if(currentDate.compareTo(installment_due_date)>=0 && currentDate.compareTo(installment_due_date)!=0)
					{
						payment.Interest_Amt="0";
						total_interestEMI="0";
					}
					else
					{
						payment.Interest_Amt=selectedDues.get(i).prepay_interest_amount;
						total_interestEMI=selectedDues.get(i).prepay_interest_amount;
					}
					
					//For Discount Amount
					String paymention_amt;
					String invoice_due_date=selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);
					// Only "A" dues with a discount get it, and only while the current time does not
					// sort after the invoice due date. For example, an amount of 1000 with a discount
					// of 100 gives "900.0".
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A"))
					{
						if((currentDate.compareTo(strDate)>=0 && currentDate.compareTo(strDate)!=0) || selectedDues.get(i).Discount_Amt_db.length()==0)
						{
	    					payment.Discount_Amt="0";
	    					paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
	    				}
						else
						{
	    					payment.Discount_Amt=String.valueOf(selectedDues.get(i).Discount_Amt_db);
	    					float paymntamt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
	    					float discountamt = Float.parseFloat(selectedDues.get(i).Discount_Amt_db);
	    					paymention_amt=String.valueOf(paymntamt - discountamt);
	    					payment.PYMT_AMT = String.format(Locale.US, "%.2f", Float.parseFloat(paymention_amt));
	    				} 
	    			}
					else
					{
						payment.Discount_Amt="0";
						paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}
					
					//For Total Amount
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) 
					{
						 
						// TotalAmount for "E" rows: Realized gives arrear tax minus foreclosure
						// discount; Due or Overdue gives service tax + amount − foreclosure; No
						// Due also takes off the prepay interest, e.g. 150 + 3000 − 60 − 0 =
						// 3090.0. Other "E" statuses set nothing here. Non-"E" rows use the amount
						// after any discount.
						if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized"))
						{
							payment.TotalAmount=String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue")||selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due"))
						{
							float paidemamt = Float.parseFloat(paymention_amt);
							payment.TotalAmount = String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(FORECLOSURE_amount.get(i).toString())); 
						
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
							
							float paidemamt = Float.parseFloat(paymention_amt);
							payment.TotalAmount = String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}
						
					}else{
						payment.TotalAmount=paymention_amt;
					}
					// StorageSaved is original file bytes minus compressed copy bytes; both must
					// be numeric text, set by onActivityResult and saveBitmapToFolder.
					payment.StorageSaved = String.valueOf(Integer.parseInt(originalSize)-Integer.parseInt(compressedSize));
					
					Calendar calnedar = Calendar.getInstance();
					int monthh = calnedar.get(Calendar.MONTH);
					monthh++;
					DecimalFormat formatterr = new DecimalFormat("00");
					String date = calnedar.get(Calendar.YEAR) + "-"
							+ formatterr.format(monthh) + "-"
							+ formatterr.format(calnedar.get(Calendar.DAY_OF_MONTH));
					// Calendar.HOUR_OF_DAY is the 24-hour field. The last part is always ":00".
					// For example, 14:05:09 becomes "14:05:09:00".
					String time = formatterr.format(calnedar
							.get(Calendar.HOUR_OF_DAY)) + ":"
							+ formatterr.format(calnedar.get(Calendar.MINUTE)) + ":"
							+ formatterr.format(calnedar.get(Calendar.SECOND)) + ":" + "00";
					
					payment.date_time=date + " "
							+ time;
					// A 0 from saveTransactionData skips the status and summary updates for that
					// due, and response keeps its previous value.
					if (database.saveTransactionData(payment)!=0) {
						ContentValues statusVal = new ContentValues();
						statusVal.put("STATUS","paid");
						response = database.update("member_dues", statusVal,"webTXN_ID = ?", new String[]{selectedDues.get(i).webTXN_ID});
						// getAmountPaid gives the figure already recorded for this member and
						// type; this due's amount is added to it below.
						float Amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						
						ContentValues cv = new ContentValues();
						cv.put("member_name", M_name);
						if(MEMBERSHIP_ID!=null)
							cv.put("membership_id", MEMBERSHIP_ID);
						else
							cv.put("membership_id", selectedDues.get(i).MEMBERSHIP_ID);
						
						cv.put("payment_datetime", date + " "
								+ time);
						cv.put("date_time", date + " "
								+ time);
						cv.put("webTXN_ID",selectedDues.get(i).webTXN_ID);
						cv.put("agent_id", pref.getAgentName());
						// The running total is this due's PYMT_AMT plus the figure from
						// getAmountPaid. It goes to total_emi for "E" dues and to total_asf for
						// all other types.
						float sumamt = Float.parseFloat(payment.PYMT_AMT)+Amount;
						if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E"))
							cv.put("total_emi", String.valueOf(sumamt));
						else
							cv.put("total_asf", String.valueOf(sumamt));
						
						// One summary row per membership id: updated when present, inserted
						// otherwise. response ends as the result of the last update or insert,
						// which onPostExecute compares with 0.
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID, "collection_summary", "membership_id"))
						{ response = database.update("collection_summary", cv,"membership_id = ?", new String[]{selectedDues.get(i).MEMBERSHIP_ID}); 
						Log.e("collected_called", "update");}
						else
						{ response = database.insert("collection_summary", cv);
						Log.e("collected_called", "insert");}
						
					}

				}
			}else if(id==2){
				
				// id 2: cash lines, built like the cheque lines but with no cheque number, date,
				// bank or image, and with the ten denomination counts.
				for (int i = 0; i < selectedDues.size(); i++) {

					CustomerPayment payment = new CustomerPayment();
					payment.TXN_ID = this.date+""+this.time;
					payment.TXN_ITEM = String.valueOf(selectedDues.size());
					payment.TXN_ITEM_CNT = selectedDues.size();
					payment.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELNcash", selectedDues.get(i).VBELN);
					payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					payment.PDI_ID = selectedDues.get(i).PDI_ID;
					payment.PDI_TYPE = "DCASH";
					payment.PDI_NO = "";
					payment.PDI_DT = "";
					payment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					payment.CURR = "INR";
					payment.BANK_NAME =  "";
					payment.MICR_NO = "";
					payment.CELOGINID = pref.getAgentName();
					if(MEMBERSHIP_ID!=null)
						payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					payment.KUNNR = selectedDues.get(i).KUNNR;
					payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					payment.TXN_DT = this.date;
					payment.TXN_TIME = this.time;
					payment.DEVICE_ID = pref.getDeviceId();
					payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					payment.BRANCH_ID = pref.getBranchId();
					payment.STATUS = "paid";
					payment.DUE_ID= selectedDues.get(i).webTXN_ID;
					payment.flag = status;
					payment.Image_Name = "";
					payment.Remark = reMaark;
					payment.BankBranch = "";
					
					// The counts go across by field: two_thousand to two_thousand, one to One, two
					// to Two, three to Five, four to Ten, five to Twenty, six to Fifty, seven to
					// Hundred, eight to FiveHundred and nine to Thousand. In onFocusChange these
					// fields are worth 2000, 1000, 500, 100, 50, 20, 10, 5, 2 and 1.
					payment.two_thousand = two_thousand.getText().toString();
					payment.One = one.getText().toString();
					payment.Two = two.getText().toString();
					payment.Five = three.getText().toString();
					payment.Ten = four.getText().toString();
					payment.Twenty = five.getText().toString();
					payment.Fifty = six.getText().toString();
					payment.Hundred = seven.getText().toString();
					payment.FiveHundred = eight.getText().toString();
					payment.Thousand = nine.getText().toString();
					
					payment.Differential_Service_Amt=selectedDues.get(i).service_tax_amount;
					payment.ForeClosureDiscount=FORECLOSURE_amount.get(i).toString(); 
					payment.Lumbsum_Amt="0.0";
					payment.Arrear_Stax=selectedDues.get(i).Arrear_Stax;
					
					//For Interest Amount
					String total_interestEMI ;
					String installment_due_date=selectedDues.get(i).INST_DUE_DATE;
					if(currentDate.compareTo(installment_due_date)>=0 && currentDate.compareTo(installment_due_date)!=0)
					{
						payment.Interest_Amt="0";
						total_interestEMI="0";
					}
					else
					{
						payment.Interest_Amt=selectedDues.get(i).prepay_interest_amount;
						total_interestEMI=selectedDues.get(i).prepay_interest_amount;
					}
					
					//For Discount Amount
					String paymention_amt;
					String invoice_due_date=selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A"))
					{
						if((currentDate.compareTo(strDate)>=0 && currentDate.compareTo(strDate)!=0) || selectedDues.get(i).Discount_Amt_db.length()==0)
						{
	    					payment.Discount_Amt="0";
	    					paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
	    				}
						else
						{
	    					payment.Discount_Amt=String.valueOf(selectedDues.get(i).Discount_Amt_db);
	    					float paymntamt = Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
	    					float discountamt = Float.parseFloat(selectedDues.get(i).Discount_Amt_db);
	    					paymention_amt=String.valueOf(paymntamt - discountamt);
	    					payment.PYMT_AMT = String.format(Locale.US, "%.2f", Float.parseFloat(paymention_amt));
	    				} 
	    			}
					else
					{
						payment.Discount_Amt="0";
						paymention_amt=String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}
					
					//For Total Amount
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) 
					{
						 
						if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized"))
						{
							payment.TotalAmount=String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue")||selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due"))
						{
							float paidemamt = Float.parseFloat(paymention_amt);
							payment.TotalAmount = String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(FORECLOSURE_amount.get(i).toString())); 
						
						}
						else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
							
							float paidemamt = Float.parseFloat(paymention_amt);
							payment.TotalAmount = String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+paidemamt-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}
						
					}else{
						payment.TotalAmount=paymention_amt;
					}

					// date_time is "yyyy-MM-dd HH:mm:ss:00", read from the clock again for each
					// due.
					Calendar calnedar = Calendar.getInstance();
					int month = calnedar.get(Calendar.MONTH);
					month++;
					DecimalFormat formatterr = new DecimalFormat("00");
					String date = calnedar.get(Calendar.YEAR) + "-"
							+ formatterr.format(month) + "-"
							+ formatterr.format(calnedar.get(Calendar.DAY_OF_MONTH));
					String time = formatterr.format(calnedar
							.get(Calendar.HOUR_OF_DAY)) + ":"
							+ formatterr.format(calnedar.get(Calendar.MINUTE)) + ":"
							+ formatterr.format((calnedar.get(Calendar.SECOND))) + ":" + "00";
					
					payment.date_time=date + " "
							+ time;
					if (database.saveTransactionData(payment)!=0) {
						ContentValues statusVal = new ContentValues();
						statusVal.put("STATUS","paid");
						response = database.update("member_dues", statusVal,"webTXN_ID = ?", new String[]{selectedDues.get(i).webTXN_ID});
						float Amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						
						ContentValues cv = new ContentValues();
						cv.put("member_name", M_name);
						if(MEMBERSHIP_ID!=null)
							cv.put("membership_id", MEMBERSHIP_ID);
						else
							cv.put("membership_id", selectedDues.get(i).MEMBERSHIP_ID);
						
						cv.put("payment_datetime", date + " "
								+ time);
						cv.put("date_time", date + " "
								+ time);
						cv.put("webTXN_ID",selectedDues.get(i).webTXN_ID);
						cv.put("agent_id", pref.getAgentName());
						float sumamt = Float.parseFloat(payment.PYMT_AMT)+Amount;
						if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E"))
							cv.put("total_emi", String.valueOf(sumamt));
						else
							cv.put("total_asf", String.valueOf(sumamt));
						
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID, "collection_summary", "membership_id"))
							response = database.update("collection_summary", cv,"membership_id = ?", new String[]{selectedDues.get(i).MEMBERSHIP_ID}); 
						else
							response = database.insert("collection_summary", cv);
						
					}
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(Long result) {
			// result is the last database result. With status "upload_pending" a non-zero result
			// opens the dashboard without finishing this screen; "uploaded" saves come from
			// SavePaymentTask, which navigates by itself.
			progress.dismiss();
			if (result != 0) {
				if (status.equalsIgnoreCase("upload_pending")) {
					Intent intent = new Intent(SearchedMenberDetail.this,
							DashBoardActivity.class);
					startActivity(intent);

				}

			}

		}
	}

	/**
	 * Builds one CustomerPayment per line and posts them one at a time. A lumpsum save sends
	 * arrear tax first, then one line per selected due, then the rounding difference.
	 *
	 * Saves a payment and, on success, records dues, notifies the member and returns to the
	 * dashboard. id 1 means cheque, any other value cash.
	 */
	private class SavePaymentTask extends AsyncTask<Void, Void, SoapPrimitive> {

		/**
		 * Today as yyyyMMdd, read when the task is built; the invoice due date tests below compare
		 * against it as text.
		 */
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDate = sdf.format(c.getTime());

		String strDate = null;
		int id;
		String remark;
		String EmailId;
		String time;

		String date;

		/**
		 * date (yyyyMMdd) and time (HHmmss) are read once here; date + time is the TXN_ID of every
		 * line of this save and the base of the reference number. Calendar.DATE is the day of the
		 * month.
		 */
		public SavePaymentTask(int id, String remark, String email_id) {
			this.id = id;
			this.remark = remark;
			this.EmailId = email_id;
			Calendar calnedar = Calendar.getInstance();
			int seconds = calnedar.get(Calendar.SECOND);
			// Calendar.HOUR_OF_DAY is the 24-hour field, so 13:05:09 gives time "130509".
			int hours = calnedar.get(Calendar.HOUR_OF_DAY);
			int mintues = calnedar.get(Calendar.MINUTE);
			int month = calnedar.get(Calendar.MONTH) + 1;

			DecimalFormat formatter = new DecimalFormat("00");
			date = ("" + calnedar.get(Calendar.YEAR)) + formatter.format(month)
					+ formatter.format(calnedar.get(Calendar.DATE));
			time = formatter.format(hours) + formatter.format(mintues)
					+ formatter.format(seconds);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Saving record ...");
			progress.show();
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {
			SoapPrimitive responseCode = null;
			try {
				// A lumpsum payment sends a single "L" record. All computed amounts are
				// "0.0" and the typed lumpsum amount goes in Lumbsum_Amt.
				if (normalFlag != true) {

					// Lumpsum cheque record: PYMT_AMT "0", type "L", the typed amount in
					// Lumbsum_Amt, and the cheque details also copied into the fields
					// SendEmailTask reads. Its update call has its own catch, so a failure leaves
					// responseCode null.
					if (id == 1) {
						CustomerPayment payment = new CustomerPayment();
						payment.TXN_ID = date + time;
						payment.TXN_ITEM = "";
						payment.TXN_ITEM_CNT = 0;
						payment.VBELN = contract_id;
						payment.MORTGAGE_ID = "";
						payment.INST_NUMBER = "";
						payment.INVOICE_NO = "";
						payment.INVOICE_DATE = "";
						payment.PDI_TYPE = "DCHQ";
						payment.PDI_ID = "";
						payment.PDI_NO = cq_number.getText().toString();
						cheque_number = cq_number.getText().toString();
						payment.PDI_DT = cq_date.getText().toString();
						cheque_date = cq_date.getText().toString();
						payment.PYMT_AMT = "0";
						payment.CURR = "INR";
						payment.BANK_NAME = bank_name.getText().toString();
						bank_details = bank_name.getText().toString();
						payment.MICR_NO = "";
						payment.CELOGINID = pref.getAgentName();
						// A null flag throws here and the outer catch returns null.
						if (flag.equalsIgnoreCase("M")) {
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else
								payment.MEMBERSHIP_ID = "";

						} else {
							payment.MEMBERSHIP_ID = "";
						}

						if (flag.equalsIgnoreCase("C")) {
							payment.KUNNR = MEMBERSHIP_ID;

						} else {
							payment.KUNNR = "";
						}
						payment.TXN_TYPE = "L";
						payment.TXN_DT = date;
						payment.TXN_TIME = time;
						payment.DEVICE_ID = pref.getDeviceId();
						payment.INST_DUE_DATE = "";
						payment.BRANCH_ID = pref.getBranchId();
						payment.STATUS = "paid";
						payment.DUE_ID = "";
						payment.Image_Name = file_name.getText().toString();
						payment.Remark = remark;
						payment.BankBranch = bank_branch.getText().toString();
						payment.Differential_Service_Amt = "0.0";
						payment.ForeClosureDiscount = "0.0";
						payment.Interest_Amt = "0.0";
						payment.Discount_Amt = "0.0";
						payment.TotalAmount = "0.0";
						payment.Arrear_Stax = "0.0";
						payment.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASH TAB", "Customer payment details" + payment);

						try {

							responseCode = ws.updateTransactionData(payment);
						} catch (Exception e) {

							e.printStackTrace();
						}

					} else if (id == 2) {
						// Lumpsum cash record: like the cheque one without cheque fields, and with
						// the denomination counts. A null reply makes the log line throw, which
						// the outer catch turns into null.
						CustomerPayment payment = new CustomerPayment();
						payment.TXN_ID = date + time;
						payment.TXN_ITEM = "";
						payment.TXN_ITEM_CNT = 0;
						payment.VBELN = contract_id;
						payment.MORTGAGE_ID = "";
						payment.INST_NUMBER = "";
						payment.INVOICE_NO = "";
						payment.INVOICE_DATE = "";
						payment.PDI_ID = "";
						payment.PDI_TYPE = "DCASH";
						payment.PDI_NO = "";
						payment.PDI_DT = "";
						payment.PYMT_AMT = "0";
						payment.CURR = "INR";
						payment.BANK_NAME = "";
						payment.MICR_NO = "";
						payment.CELOGINID = pref.getAgentName();
						if (flag.equalsIgnoreCase("M")) {
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								payment.MEMBERSHIP_ID = "";
							}
						} else {
							payment.MEMBERSHIP_ID = "";

						}

						if (flag.equalsIgnoreCase("C")) {
							payment.KUNNR = MEMBERSHIP_ID;
						} else {
							payment.KUNNR = "";
						}
						payment.TXN_TYPE = "L";
						payment.TXN_DT = date;
						payment.TXN_TIME = time;
						payment.DEVICE_ID = pref.getDeviceId();
						payment.INST_DUE_DATE = "";
						payment.BRANCH_ID = pref.getBranchId();
						payment.STATUS = "paid";
						payment.DUE_ID = "";
						payment.Image_Name = "";
						payment.Remark = remark;
						payment.BankBranch = "";
						payment.two_thousand = two_thousand.getText()
								.toString();
						payment.One = one.getText().toString();
						payment.Two = two.getText().toString();
						payment.Five = three.getText().toString();
						payment.Ten = four.getText().toString();
						payment.Twenty = five.getText().toString();
						payment.Fifty = six.getText().toString();
						payment.Hundred = seven.getText().toString();
						payment.FiveHundred = eight.getText().toString();
						payment.Thousand = nine.getText().toString();
						payment.Differential_Service_Amt = "0.0";
						payment.ForeClosureDiscount = "0.0";
						payment.Interest_Amt = "0.0";
						payment.Discount_Amt = "0.0";
						payment.TotalAmount = "0.0";
						payment.Arrear_Stax = "0.0";
						payment.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASH TAB", "Customer payment details" + payment);

						responseCode = ws.updateTransactionData(payment);
						Log.e("response", responseCode.toString());
					}

				} else {

					// Dues plan, cheque: an optional "R" line for arrear tax, one line per
					// selected due, then an optional "O" line for the rounding difference. All
					// share one TXN_ID and are numbered in TXN_ITEM.
					if (id == 1) {

						if (arrearTaxValue != 0 && arrearTaxValue > 0) {
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							payment.TXN_ITEM = "1";
							// The count covers the arrear line, the dues and the rounding line
							// when one follows, e.g. 3 dues give 5, or 4 without rounding.
							payment.TXN_ITEM_CNT = selectedDues.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_TYPE = "DCHQ";
							payment.PDI_ID = "";
							payment.PDI_NO = cq_number.getText().toString();
							cheque_number = cq_number.getText().toString();
							payment.PDI_DT = cq_date.getText().toString();
							cheque_date = cq_date.getText().toString();
							payment.PYMT_AMT = String.format(
									Locale.US, "%.2f", arrearTaxValue);
							payment.CURR = "INR";
							payment.BANK_NAME = bank_name.getText().toString();
							bank_details = bank_name.getText().toString();
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							payment.KUNNR = member_id;
							payment.TXN_TYPE = "R";
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							payment.DUE_ID = "";
							payment.Image_Name = file_name.getText().toString();
							payment.Remark = remark;
							payment.BankBranch = bank_branch.getText()
									.toString();
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.Arrear_Stax = String.format(
									Locale.US, "%.2f", arrearTaxValue);
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
							if (!responseCode.toString().equalsIgnoreCase("TRUE")) return responseCode;
						}
						// Three or more No Due rows switch the interest rule for the lines below,
						// as in setValues.
						int no_dues_count = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								no_dues_count++;
							}
						}
						for (int i = 0; i < selectedDues.size(); i++) {
							String invoice = selectedDues.get(i).Invoice_due_date;
							strDate = String.valueOf(invoice);
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							// With an arrear line the dues are items 2..n+1, without one 1..n, and
							// the rounding line, when sent, comes last. For 2 dues, no arrear and
							// a 0.45 difference the items are 1, 2 and 3 with a count of 3.
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String.valueOf(i + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							} else {
								if (rnd_total_amt_diff != 0) {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size() + 1;
								} else {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size();
								}
							}
							payment.VBELN = selectedDues.get(i).VBELN;
							payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
							payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
							payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
							payment.PDI_TYPE = "DCHQ";
							payment.PDI_ID = selectedDues.get(i).PDI_ID;
							payment.PDI_NO = cq_number.getText().toString();
							cheque_number = cq_number.getText().toString();
							payment.PDI_DT = cq_date.getText().toString();
							cheque_date = cq_date.getText().toString();
							// For TXNTYPE "A", the test below is true only when today is strictly
							// after the invoice due date, or the due has no discount. On the due
							// date itself the discount still applies.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A"))

							{
								// past the invoice due date, or no discount: full amount
								if (currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									payment.PYMT_AMT = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).PDI_AMOUNT));

								} else {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).PDI_AMOUNT)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db));

								}

							} else if (no_dues_count >= 3) {
								// Three or more No Due rows: without foreclosure the line pays
								// NetAmount less any discount, leaving proportionate interest out
								// as setValues did. With foreclosure it adds proportionate
								// interest and takes off prepay interest and the row's foreclosure
								// discount: 3000 + 45 − 100 − 60 − 400 = 2485.00.
								if (foreclose == false) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db));
									} else {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount));
									}
								} else {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()));
									} else {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()));
									}
								}
							} else if (foreclose == false) {
								// Fewer than three No Due rows, no foreclosure: NetAmount plus
								// proportionate interest less any discount, e.g. 3000 + 45 − 100 =
								// 2945.00. These parses apply to every non-"A" row, so an empty
								// NetAmount or Proportionate_Interest throws and the outer catch
								// returns null.
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db));
								} else {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest));
								}
							} else {
								// Foreclosure with fewer than three No Due rows uses the same
								// formula as the foreclosure case above; a row with no
								// FORECLOSURE_amount entry makes toString() throw here.
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()));
								} else {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()));

								}
							}

							payment.CURR = "INR";
							payment.BANK_NAME = bank_name.getText().toString();
							bank_details = bank_name.getText().toString();
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;

							}
							payment.KUNNR = selectedDues.get(i).KUNNR;
							payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							payment.DUE_ID = selectedDues.get(i).webTXN_ID;
							payment.Image_Name = file_name.getText().toString();
							payment.Remark = remark;
							payment.BankBranch = bank_branch.getText()
									.toString();
							// The record's Proportionate_Interest is the prepay interest when
							// foreclosing, the row's proportionate interest with three or more No
							// Due rows, and "0.00" otherwise.
							if (foreclose == false) {
								if (no_dues_count >= 3) {
									payment.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									payment.Proportionate_Interest = "0.00";
								}
							} else {
								payment.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							payment.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							payment.ForeClosureDiscount = FORECLOSURE_amount
									.get(i).toString();
							payment.Lumbsum_Amt = "0.0";
							payment.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							payment.Interest_Amt = selectedDues.get(i).prepay_interest_amount;
							String RealizedAmount = "";

							// Discount_Amt is "0" unless an "A" row still gets its discount;
							// RealizedAmount is total_amount in every branch.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if (currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									payment.Discount_Amt = "0";
									RealizedAmount = String.valueOf(total_amount);

								} else {
									payment.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									RealizedAmount = String.valueOf(total_amount);

								}

							} else {
								payment.Discount_Amt = "0";
								RealizedAmount = String.valueOf(total_amount);

							}

							// TotalAmount for "E" rows: Realized gives arrear tax less foreclosure
							// discount; Due or Overdue the rounded payable total; No Due the
							// rounded payable total less this row's foreclosure discount unless
							// foreclosing. The three-or-more and fewer-than-three branches give
							// the same result. Other "E" statuses set nothing here; non-"E" rows
							// get total_amount without the rounding difference.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {

								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {

									payment.TotalAmount = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).Arrear_Stax)
													- Float.parseFloat(FORECLOSURE_amount
															.get(i).toString()));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									payment.TotalAmount = String
													.valueOf((total_amount + rnd_total_amt_diff));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										payment.Discount_Amt = "0";
									}
									if (no_dues_count < 3) {
										if (foreclose == false) {
											payment.TotalAmount = String
															.valueOf((total_amount
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()) + rnd_total_amt_diff));
										} else {
											payment.TotalAmount = String
															.valueOf((total_amount + rnd_total_amt_diff));
										}
									} else {
										if (no_dues_count >= 3) {
											if (foreclose == false) {
												payment.TotalAmount = String
																.valueOf((total_amount
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()) + rnd_total_amt_diff));
											} else {
												payment.TotalAmount = String
																.valueOf((total_amount + rnd_total_amt_diff));
											}
										}
									}
								}
							} else {
								payment.TotalAmount = RealizedAmount;

							}

							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							// A null or refused reply ends the save here, as in the cash loop, so
							// no later line is sent and the failure is reported.
							try {
								responseCode = ws.updateTransactionData(payment);
								if (responseCode == null || !responseCode.toString().equalsIgnoreCase("TRUE")) return responseCode;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// extra line item carrying the rounding difference
						if (rnd_total_amt_diff != 0) {

							// Type "O" line carrying the rounding difference as PYMT_AMT, e.g.
							// "0.45". cheque_number, cheque_date and bank_details, which
							// SendEmailTask reads, are set to empty here. Its reply is the one
							// this method returns.
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							} else {
								payment.TXN_ITEM = String
										.valueOf((selectedDues.size()) + 1);
								payment.TXN_ITEM_CNT = selectedDues.size() + 1;
							}
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_TYPE = "";
							payment.PDI_ID = "";
							payment.PDI_NO = "";
							cheque_number = "";
							payment.PDI_DT = "";
							cheque_date = "";
							payment.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							payment.CURR = "";
							payment.BANK_NAME = "";
							bank_details = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							payment.KUNNR = member_id;
							payment.TXN_TYPE = "O";
							payment.TXN_DT = "";
							payment.TXN_TIME = "";
							payment.DEVICE_ID = "";
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = "";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.STATUS = "";
							payment.DUE_ID = "";
							payment.Image_Name = "";
							payment.Remark = "";
							payment.BankBranch = "";
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.Arrear_Stax = "0.0";
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
						}
					}

					else if (id == 2)

					{
						// Dues plan, cash: the same three kinds of line as the cheque branch, with
						// no cheque fields and with the denomination counts on each line.
						if (arrearTaxValue != 0 && arrearTaxValue > 0) {
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							payment.TXN_ITEM = "1";
							payment.TXN_ITEM_CNT = selectedDues.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_ID = "";
							payment.PDI_TYPE = "DCASH";
							payment.PDI_NO = "";
							payment.PDI_DT = "";
							payment.PYMT_AMT = String.format(
									Locale.US, "%.2f", arrearTaxValue);
							payment.CURR = "INR";
							payment.BANK_NAME = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							payment.KUNNR = member_id;
							payment.TXN_TYPE = "R";
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							payment.DUE_ID = "";
							payment.Image_Name = "";
							payment.Remark = remark;
							payment.BankBranch = "";
							payment.two_thousand = two_thousand.getText()
									.toString();
							payment.One = one.getText().toString();
							payment.Two = two.getText().toString();
							payment.Five = three.getText().toString();
							payment.Ten = four.getText().toString();
							payment.Twenty = five.getText().toString();
							payment.Fifty = six.getText().toString();
							payment.Hundred = seven.getText().toString();
							payment.FiveHundred = eight.getText().toString();
							payment.Thousand = nine.getText().toString();
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.Arrear_Stax = String.format(
									Locale.US, "%.2f", arrearTaxValue);
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
							if (!responseCode.toString().equalsIgnoreCase("TRUE")) return responseCode;
						}
						int no_dues_count = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								no_dues_count++;
							}
						}
						// Item numbers and amounts follow the cheque loop above.
						for (int i = 0; i < selectedDues.size(); i++) {
							String invoice = selectedDues.get(i).Invoice_due_date;
							strDate = String.valueOf(invoice);
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String.valueOf(i + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							} else {
								if (rnd_total_amt_diff != 0) {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size() + 1;
								} else {
									payment.TXN_ITEM = String.valueOf(i + 1);
									payment.TXN_ITEM_CNT = selectedDues.size();
								}
							}
							payment.VBELN = selectedDues.get(i).VBELN;
							payment.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
							payment.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
							payment.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							payment.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
							payment.PDI_ID = selectedDues.get(i).PDI_ID;
							payment.PDI_TYPE = "DCASH";
							payment.PDI_NO = "";
							payment.PDI_DT = "";

							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A"))

							{
								// past the invoice due date, or no discount: full amount
								if (currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									payment.PYMT_AMT = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).PDI_AMOUNT));
								} else {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).PDI_AMOUNT)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db));
								}
							} else if (no_dues_count >= 3) {

								if (foreclose == false) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db));
									} else {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount));
									}
								} else {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).Discount_Amt_db)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()));
									} else {
										payment.PYMT_AMT = String
														.format(
																Locale.US, "%.2f",
																Float.parseFloat(selectedDues
																		.get(i).NetAmount)
																		+ Float.parseFloat(selectedDues
																				.get(i).Proportionate_Interest)
																		- Float.parseFloat(selectedDues
																				.get(i).prepay_interest_amount)
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()));
									}
								}

							} else if (foreclose == false) {
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db));
								} else {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest));
								}
							} else {
								if (selectedDues.get(i).Discount_Amt_db != null
										&& selectedDues.get(i).Discount_Amt_db
												.length() > 0) {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).Discount_Amt_db)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()));
								} else {
									payment.PYMT_AMT = String
													.format(
															Locale.US, "%.2f",
															Float.parseFloat(selectedDues
																	.get(i).NetAmount)
																	+ Float.parseFloat(selectedDues
																			.get(i).Proportionate_Interest)
																	- Float.parseFloat(selectedDues
																			.get(i).prepay_interest_amount)
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()));

								}
							}

							payment.CURR = "INR";
							payment.BANK_NAME = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;

							}
							payment.KUNNR = selectedDues.get(i).KUNNR;
							payment.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							payment.TXN_DT = date;
							payment.TXN_TIME = time;
							payment.DEVICE_ID = pref.getDeviceId();
							payment.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
							payment.BRANCH_ID = pref.getBranchId();
							payment.STATUS = "paid";
							payment.DUE_ID = selectedDues.get(i).webTXN_ID;
							payment.Image_Name = "";
							payment.Remark = remark;
							payment.BankBranch = "";
							payment.two_thousand = two_thousand.getText()
									.toString();
							payment.One = one.getText().toString();
							payment.Two = two.getText().toString();
							payment.Five = three.getText().toString();
							payment.Ten = four.getText().toString();
							payment.Twenty = five.getText().toString();
							payment.Fifty = six.getText().toString();
							payment.Hundred = seven.getText().toString();
							payment.FiveHundred = eight.getText().toString();
							payment.Thousand = nine.getText().toString();

							if (foreclose == false) {
								if (no_dues_count >= 3) {
									payment.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									payment.Proportionate_Interest = "0.00";
								}
							} else {
								payment.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							payment.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							payment.ForeClosureDiscount = FORECLOSURE_amount
									.get(i).toString();
							payment.Lumbsum_Amt = "0.0";
							payment.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							payment.Interest_Amt = selectedDues.get(i).prepay_interest_amount;
							String RealizedAmount = "";

							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if (currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									payment.Discount_Amt = "0";
									RealizedAmount = String.valueOf(total_amount);

								} else {
									payment.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									RealizedAmount = String.valueOf(total_amount);
								}

							} else {
								payment.Discount_Amt = "0";
								RealizedAmount = String.valueOf(total_amount);

							}
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {

								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {

									payment.TotalAmount = String
											.valueOf(Float
													.parseFloat(selectedDues
															.get(i).Arrear_Stax)
													- Float.parseFloat(FORECLOSURE_amount
															.get(i).toString()));
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									payment.TotalAmount = String
													.valueOf(total_amount
															+ rnd_total_amt_diff);
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {

									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										payment.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										payment.Discount_Amt = "0";
									}
									if (no_dues_count < 3) {

										if (foreclose == false) {
											payment.TotalAmount = String
															.valueOf((total_amount
																	- Float.parseFloat(FORECLOSURE_amount
																			.get(i)
																			.toString()) + rnd_total_amt_diff));
										} else {
											payment.TotalAmount = String
															.valueOf((total_amount + rnd_total_amt_diff));
										}
									} else {

										if (no_dues_count >= 3) {
											if (foreclose == false) {
												payment.TotalAmount = String
																.valueOf((total_amount
																		- Float.parseFloat(FORECLOSURE_amount
																				.get(i)
																				.toString()) + rnd_total_amt_diff));
											} else {
												payment.TotalAmount = String
																.valueOf((total_amount + rnd_total_amt_diff));
											}
										}
									}

								}
							} else {
								payment.TotalAmount = RealizedAmount;

							}
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							// Not caught here, and toString() on a null reply throws, so the
							// outer catch ends the save with null. A refused reply ends it too.
							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
							if (!responseCode.toString().equalsIgnoreCase("TRUE")) return responseCode;
						}

						// extra line item carrying the rounding difference
						if (rnd_total_amt_diff != 0) {

							// Rounding line for cash, as in the cheque branch.
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							if (arrearTaxValue != 0 && arrearTaxValue > 0) {
								payment.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								payment.TXN_ITEM_CNT = selectedDues.size() + 2;
							} else {
								payment.TXN_ITEM = String
										.valueOf((selectedDues.size()) + 1);
								payment.TXN_ITEM_CNT = selectedDues.size() + 1;
							}
							payment.VBELN = contract_id;
							payment.MORTGAGE_ID = "";
							payment.INST_NUMBER = "";
							payment.INVOICE_NO = "";
							payment.INVOICE_DATE = "";
							payment.PDI_TYPE = "";
							payment.PDI_ID = "";
							payment.PDI_NO = "";
							cheque_number = "";
							payment.PDI_DT = "";
							cheque_date = "";
							payment.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							payment.CURR = "";
							payment.BANK_NAME = "";
							bank_details = "";
							payment.MICR_NO = "";
							payment.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								payment.MEMBERSHIP_ID = MEMBERSHIP_ID;

							} else {
								payment.MEMBERSHIP_ID = "";
							}
							payment.KUNNR = member_id;
							payment.TXN_TYPE = "O";
							payment.TXN_DT = "";
							payment.TXN_TIME = "";
							payment.DEVICE_ID = "";
							payment.INST_DUE_DATE = "";
							payment.BRANCH_ID = "";
							payment.TotalAmount = String.valueOf(total_amount
									+ rnd_total_amt_diff);
							payment.STATUS = "";
							payment.DUE_ID = "";
							payment.Image_Name = "";
							payment.Remark = "";
							payment.BankBranch = "";
							payment.Proportionate_Interest = "0.0";
							payment.Differential_Service_Amt = "0.0";
							payment.ForeClosureDiscount = "0.0";
							payment.Interest_Amt = "0.0";
							payment.Discount_Amt = "0.0";
							payment.Arrear_Stax = "0.0";
							payment.Lumbsum_Amt = "0.0";
							Log.d("CASH TAB", "Customer payment details"
									+ payment);

							responseCode = ws.updateTransactionData(payment);
							Log.e("response", responseCode.toString());
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				responseCode = null;
			}
			// A due mode save stops at the first reply other than "TRUE" and returns it, so only
			// a save whose every line was accepted returns "TRUE". It is null if nothing was sent
			// or a step failed.
			return responseCode;
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			// On "TRUE" in the dues plan each due is saved on the device with status "uploaded"
			// and marked paid, then the receipt email and SMS go out and the dashboard opens; in
			// the lumpsum plan the dashboard opens straight away. Any other reply toasts "Error in
			// insert", and null toasts the network message.
			progress.dismiss();
			String txnType = "";
			String txnRefNo = "";
			String dateNew = "";
			if(result != null){
				if (result.toString().equalsIgnoreCase("TRUE")) {

					if (normalFlag) {

						// Every selected due gets the same TXN_ID (date + time). After the loop,
						// txnType, txnRefNo and dateNew hold the values of the last due only.
						for (int i = 0; i < selectedDues.size(); i++) {
							CustomerPayment customerPayment = new CustomerPayment();
							customerPayment.TXN_ID = date + time;
							customerPayment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
							customerPayment.TXN_DT = date;
							customerPayment.DUE_ID = selectedDues.get(i).webTXN_ID;

							// Every due gets the same TXN_ID, so the reference is "CMH" + date +
							// time whichever due comes last.
							txnRefNo = "CMH" + customerPayment.TXN_ID;
							dateNew = customerPayment.TXN_ID;
							txnType = selectedDues.get(i).TXNTYPE;

							saveDataToDeviceDatabase(id, "uploaded", remark);

							//update status in mobile database
							ContentValues cv = new ContentValues();
							cv.put("STATUS", "paid");

							database.update("member_dues", cv, "webTXN_ID = ?", new String[]{ String.valueOf(selectedDues.get(i).webTXN_ID) });
						}
						String trimmedRefNo;
						// trimmedRefNo drops the last character, the units digit of the seconds: a
						// reference ending "130509" becomes one ending "13050". With no selected
						// dues the loop leaves txnRefNo empty, so it is built from date and time
						// instead. The email gets the trimmed reference and sendSms the full one.
						if(txnRefNo != null && txnRefNo.length() > 0){
							trimmedRefNo = txnRefNo.substring(0,txnRefNo.length()-1);
						}else{
							txnRefNo = "CMH" + date + time;
							trimmedRefNo = txnRefNo.substring(0,txnRefNo.length()-1);
						}

						if(id == 1){	//for cheque

							if(!EmailId.equals("")) {
								// The email amount is the rounded total shown on screen, not a
								// per-due amount.
								sendEmail(trimmedRefNo, dateNew, amount_value.getText().toString(),"Cheque",txnType,email_id.getText().toString());
							}else {
								UtilityClass.showToast(con, "Email id not specified");
							}
						}else{	//for cash

							if(!EmailId.equals("")) {
								sendEmail(trimmedRefNo, dateNew, amount_value.getText().toString(), "Cash",txnType,email_id.getText().toString());
							}else {
								UtilityClass.showToast(con, "Email id not specified");
							}
						}

						if(id == 1) {
							try{

								Calendar c = Calendar.getInstance();
								// The SMS date is day and month only, as "dd-MM".
								SimpleDateFormat formatter = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter.format(c.getTime());

								// Only a type of "E" (any case) is labelled EMI. Anything else,
								// including an empty txnType, is labelled ASF.
								if(txnType.equalsIgnoreCase("E")){
									asfEmi = "EMI";
								}else{
									asfEmi = "ASF";
								}
								sendSms(phone_number.getText().toString(), txnRefNo, dateCurr,"cheque",asfEmi);
							}catch (Exception e) {
								e.printStackTrace();
							}

						}else {
							try{

								Calendar c = Calendar.getInstance();
								SimpleDateFormat formatter = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter.format(c.getTime());

								if(txnType.equalsIgnoreCase("E")){
									asfEmi = "EMI";
								}else{
									asfEmi = "ASF";
								}
								sendSms(phone_number.getText().toString(), txnRefNo, dateCurr,"cash",asfEmi);
							}catch (Exception e) {
								e.printStackTrace();
							}

						}
						// The dashboard is started without flags and this screen then finishes.
						Intent dashBorad = new Intent(SearchedMenberDetail.this, DashBoardActivity.class);
						startActivity(dashBorad);
						finish();
					}else{
						Intent dashBorad = new Intent(SearchedMenberDetail.this, DashBoardActivity.class);
						startActivity(dashBorad);
						finish();
					}
				}else{
					UtilityClass.showToast(con, "Error in insert");
				}
			} else{
				UtilityClass.showToast(con, "No Network! Please Try Again");
			}
		}
	}

	/**
	 * Uploads the Base64 cheque image under the file's name, then starts SavePaymentTask(1) if the
	 * upload returned anything and a connection is still present. base64 and the file come from
	 * onActivityResult or from restored state; any non-null reply counts as success.
	 */
	private class SaveFileToServer extends AsyncTask<Void, Void, SoapPrimitive>{

		File file;
		String remark,EmailId;

		public SaveFileToServer(File file,String remark,String EmailId) {
			this.file = file;
			this.remark = remark;
			this.EmailId = EmailId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Saving file ...");
			progress.show();
		}

		@Override
		protected SoapPrimitive doInBackground(Void... params) {

			// The file's name only labels the upload; the content sent is the Base64 text made at
			// capture time.
			return ws.uploadFile(base64,file.getName());	//data, imageName
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			if(result != null){

				file_name.setText(file.getName());

				if(UtilityClass.isConnectingToInternet(con)){

					new SavePaymentTask(1,remark,email_id.getText().toString()).execute();	// id == 1 for cheque payment

				}else{
					UtilityClass.showToast(con, "No network connection");
				}

			}else{
				UtilityClass.showToast(con, "Upload failed please submit again");
			}
		}
	}

	/**
	 * Cheque date picker. The platform needs a public static fragment class to recreate it, so it
	 * writes through the static cq_date. Dates from 92 days before today up to today can be
	 * picked.
	 */
	public static class DatepickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

		@SuppressWarnings("deprecation")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,this, year, month, day);
			// Adding zero months leaves the calendar at today, which becomes the latest date
			// allowed.
			calendar.add(Calendar.MONTH, 0);
			dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());
			// earliest selectable date lies 92 days back
			calendar.add(Calendar.DAY_OF_YEAR, -92);
			dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
			return dpd;
		}

		@Override
		public void onDateSet(DatePicker view, int nyear, int nmonth, int nday) {
			// DatePicker months run from 0 to 11, so 1 is added before formatting.
			nmonth += 1;
			populateSetDate(nyear, nmonth, nday);

		}

		public void populateSetDate(int year, int month, int day) {
			DecimalFormat formatter = new DecimalFormat("00");
			// yyyyMMdd with two-digit month and day: month 3 and day 7 give "03" and "07". cq_date
			// belongs to the cheque form built last.
			cq_date.setText(year+formatter.format(month)+formatter.format(day));
		}

	}
	/**
	 * Fetches the member's details for MEMBERSHIP_ID and contract_id, turns each returned member
	 * into a map for the list, sets the contact fields that the confirmation dialog and receipts
	 * use, and saves each member to MemberDetails on the device. A null reply leaves the list
	 * empty with no message.
	 */
	public class LoadMemberDetailsAsync extends AsyncTask<Void, Void, SoapObject> {
		SoapObject soap_result;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Please Wait....");
			progress.setTitle("Loading");
			progress.show();
		}

		@Override
		protected SoapObject doInBackground(Void... arg0) {
			soap_result = ws.GetMemberDetails(MEMBERSHIP_ID,contract_id);
			return soap_result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			super.onPostExecute(result);
			progress.dismiss();

			Log.d("CASH TAB","SearchedMemberDetails result = "+result);

			// soap_result and result are the same object, the one doInBackground returned.
			if(soap_result != null) {
				// Each property is one member; the adapter is rebuilt after every member, so the
				// list shows all maps so far.
				for(int i=0; i < result.getPropertyCount(); i++){
					SoapObject memberObject = (SoapObject) result.getProperty(i);

					HashMap<String,String> map = new HashMap<String, String>();

					if(memberObject.getProperty("MEMBERSHIP_ID")!=null && !memberObject.getProperty("MEMBERSHIP_ID").toString().equalsIgnoreCase("anyType{}"))	{
						map.put("MEMBERSHIP_ID", memberObject.getProperty("MEMBERSHIP_ID").toString());
						// Member_ID, Member_Name, Telephone, Address, EMAIL_ID and ID are instance
						// fields. A row missing a value clears it, except ID, which keeps the one
						// left by an earlier row or call.
						Member_ID = memberObject.getProperty("MEMBERSHIP_ID").toString();
					}else{
						map.put("MEMBERSHIP_ID", "");
						Member_ID = "";
					}
					// contract no
					map.put("contract_no", contract_id);

					if(memberObject.getProperty("MEMBER_NAME")!=null &&!memberObject.getProperty("MEMBER_NAME").toString().equalsIgnoreCase("anyType{}")) {
						map.put("MEMBER_NAME", memberObject.getProperty("MEMBER_NAME").toString());
						Member_Name =  memberObject.getProperty("MEMBER_NAME").toString();
						M_name = memberObject.getProperty("MEMBER_NAME").toString();
					}else{
						map.put("MEMBER_NAME", "");
						Member_Name = "";
					}

					// The inner test repeats the outer one, so Mobile_no is the contact number
					// when present and "" otherwise; Mail_id below follows the same pattern.
					if(memberObject.getProperty("ContactNo")!=null &&!memberObject.getProperty("ContactNo").toString().equalsIgnoreCase("anyType{}")) {
						map.put("ContactNo", memberObject.getProperty("ContactNo").toString());
						Telephone = memberObject.getProperty("ContactNo").toString();

						if(memberObject.getProperty("ContactNo").toString()!=null &&!memberObject.getProperty("ContactNo").toString().equalsIgnoreCase("anyType{}")) {
							Mobile_no =	memberObject.getProperty("ContactNo").toString();
						}else{
							Mobile_no = "";
						}

					}else{
						if(memberObject.getProperty("ContactNo")!=null &&!memberObject.getProperty("ContactNo").toString().equalsIgnoreCase("anyType{}")) {
							Mobile_no =	memberObject.getProperty("ContactNo").toString();
						}else{
							Mobile_no = "";
						}
						map.put("ContactNo", "");
						Telephone = "";
					}

					if(memberObject.getProperty("Address")!=null && !memberObject.getProperty("Address").toString().equalsIgnoreCase("anyType{}")){
						map.put("Address", memberObject.getProperty("Address").toString());
						Address = memberObject.getProperty("Address").toString();
					}
					else{
						map.put("Address", "");
						Address = "";
					}

					if(memberObject.getProperty("EMAIL_ID")!=null && !memberObject.getProperty("EMAIL_ID").toString().equalsIgnoreCase("anyType{}"))	{
						map.put("EMAIL_ID", memberObject.getProperty("EMAIL_ID").toString());
						EMAIL_ID = memberObject.getProperty("EMAIL_ID").toString();

						if(memberObject.getProperty("EMAIL_ID").toString()!=null &&!memberObject.getProperty("EMAIL_ID").toString().equalsIgnoreCase("anyType{}")) {
							Mail_id =	memberObject.getProperty("EMAIL_ID").toString();
						}else{
							Mail_id = "";
						}

					}else{
						if(memberObject.getProperty("EMAIL_ID")!=null &&!memberObject.getProperty("EMAIL_ID").toString().equalsIgnoreCase("anyType{}")) {
							Mail_id =	memberObject.getProperty("EMAIL_ID").toString();
						}else{
							Mail_id = "";
						}
						map.put("EMAIL_ID", "");
						EMAIL_ID = "";
					}

					// A present instruction is stored under the key "instruction", an absent one
					// under "Special_Instruction".
					if(memberObject.getProperty("Special_Instruction")!=null && !memberObject.getProperty("Special_Instruction").toString().equalsIgnoreCase("anyType{}"))	{
						map.put("instruction", memberObject.getProperty("Special_Instruction").toString());
					}
					else{
						map.put("Special_Instruction", "");
					}

					if(memberObject.getProperty("ID")!=null && !memberObject.getProperty("ID").toString().equalsIgnoreCase("anyType{}"))	{
						ID = memberObject.getProperty("ID").toString();
					}

					// Save data to mobile database
					ContentValues cv2 = new ContentValues();

					// Values are cleaned again before saving: "anyType{}" or "false" in any case
					// becomes "". EMAIL_ID is stored as it stands.
					if(isAnyType(Member_ID)){
						Member_ID = "";
					}

					if(Member_ID.equalsIgnoreCase("false")){
						Member_ID = "";
					}
					cv2.put("membership_id", Member_ID);

					if(isAnyType(Member_Name)){
						Member_Name = "";
					}

					if(Member_Name.equalsIgnoreCase("false")){
						Member_Name = "";
					}

					cv2.put("Member_Name", Member_Name);

					if(isAnyType(Telephone)){
						Telephone = "";
					}

					if(Telephone.equalsIgnoreCase("false")){
						Telephone = "";
					}

					cv2.put("Telephone", Telephone);

					if(isAnyType(Address)){
						Address = "";
					}

					if(Address.equalsIgnoreCase("false")){
						Address = "";
					}

					cv2.put("Address", Address);

					cv2.put("Email_ID", EMAIL_ID);

					cv2.put("Agent_ID", "");

					if(isAnyType(ID)){
						ID = "";
					}

					if(ID.equalsIgnoreCase("false")){
						ID = "";
					}

					cv2.put("webTXN_ID", ID);


					// When the contract's webTXN_ID is present, this member's row of the contract
					// is updated, or inserted if there is none. Every other case inserts a new row.
					if(database.checkID(ID,"MemberDetails","webTXN_ID")){

						if(database.update("MemberDetails", cv2, "webTXN_ID = ? and membership_id = ?", new String[]{ ID, Member_ID }) == 0){	// update that member's row of the contract
							database.insert("MemberDetails", cv2);
						}

					}else{
						database.insert("MemberDetails", cv2);
					}


					array_customer_details.add(map);
					Log.d("CASH TAB","SearchedMemberDetails array_customer_details = "+array_customer_details);

					OnlineMemberDetailsAdapter objOnlineMemberDetailsAdapter = new OnlineMemberDetailsAdapter(con, array_customer_details);
					member_details_list.setAdapter(objOnlineMemberDetailsAdapter);
				}
			}
		}
	}

	/**
	 * Loads the pending dues of the searched member from the web service and
	 * fills the pending list view.
	 */
	public class LoadPendingDueDetails extends AsyncTask<Void, Void, SoapObject> {
		/**
		 * Fetches the member's dues and parses each row: a property that is missing, "anyType{}"
		 * or "false" becomes "", and TXNTYPE also becomes "" when it is "ASF". Rows not Realized
		 * whose Banked text is exactly "0.00" go into the shown list; every row with a PDI_AMOUNT
		 * goes into arreartaxlist. Any exception ends the parse in the catch and also skips
		 * additionOfArrearTax.
		 */
		SoapObject soap_result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress.setMessage("Please Wait....");
			progress.setTitle("Loading");
			progress.show();
		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			soap_result = ws.GetSearchedDues(MEMBERSHIP_ID,contract_id);

			return soap_result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			progress.dismiss();
			List<PaymentDueModel> pending_due_list = new ArrayList<PaymentDueModel>();
			List<PaymentDueModel> total_inst = new ArrayList<PaymentDueModel>();
			// A new arrear list replaces the old one on every load.
			arreartaxlist = new ArrayList<PaymentDueModel>();
			arreartaxlist.clear();
			try {
				if (soap_result != null) {
					for (int i = 0; i < result.getPropertyCount(); i++) {
						Log.d("CASH TAB", "soap object = "
								+ result.getProperty(i));
						SoapObject pending_object = (SoapObject) result
								.getProperty(i);
						model = new PaymentDueModel();

						if (pending_object.getProperty("MEMBERSHIP_ID") != null
								&& !pending_object.getProperty("MEMBERSHIP_ID")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("MEMBERSHIP_ID")
										.toString().equalsIgnoreCase("false")) {

							model.MEMBERSHIP_ID = pending_object.getProperty(
									"MEMBERSHIP_ID").toString();

						} else {
							model.MEMBERSHIP_ID = "";
						}
						if (pending_object.getProperty("KUNNR") != null
								&& !pending_object.getProperty("KUNNR")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("KUNNR")
										.toString().equalsIgnoreCase("false")) {

							model.KUNNR = pending_object.getProperty("KUNNR")
									.toString();

						} else {
							model.KUNNR = "";
						}

						if (pending_object.getProperty("TXNTYPE") != null
								&& !pending_object.getProperty("TXNTYPE")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("TXNTYPE")
										.toString().equalsIgnoreCase("ASF")) {

							model.TXNTYPE = pending_object
									.getProperty("TXNTYPE").toString();

						} else {
							model.TXNTYPE = "";
						}

						if (pending_object.getProperty("VBELN") != null
								&& !pending_object.getProperty("VBELN")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("VBELN")
										.toString().equalsIgnoreCase("false")) {

							model.VBELN = pending_object.getProperty("VBELN")
									.toString();

						} else {
							model.VBELN = "";
						}

						if (pending_object.getProperty("MORTGAGEID") != null
								&& !pending_object
										.getProperty("MORTGAGEID").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("MORTGAGEID").toString()
										.equalsIgnoreCase("false")) {

							model.MORTGAGEID = pending_object.getProperty(
									"MORTGAGEID").toString();

						} else {
							model.MORTGAGEID = "";
						}

						if (pending_object.getProperty("INST_NUMBER") != null
								&& !pending_object.getProperty("INST_NUMBER")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("INST_NUMBER")
										.toString().equalsIgnoreCase("false")) {

							model.INST_NUMBER = pending_object.getProperty(
									"INST_NUMBER").toString();

						} else {
							model.INST_NUMBER = "";
						}

						if (pending_object.getProperty("PDI_ID") != null
								&& !pending_object.getProperty("PDI_ID")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("PDI_ID")
										.toString().equalsIgnoreCase("false")) {

							model.PDI_ID = pending_object.getProperty("PDI_ID")
									.toString();

						} else {
							model.PDI_ID = "";
						}

						if (pending_object.getProperty("INVOICE_DATE") != null
								&& !pending_object
										.getProperty("INVOICE_DATE").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("INVOICE_DATE").toString()
										.equalsIgnoreCase("false")) {

							model.INVOICE_DATE = pending_object.getProperty(
									"INVOICE_DATE").toString();

						} else {
							model.INVOICE_DATE = "";
						}

						if (pending_object.getProperty("EMI_STATUS") != null
								&& !pending_object
										.getProperty("EMI_STATUS").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("EMI_STATUS").toString()
										.equalsIgnoreCase("false")) {

							model.EMI_STATUS = pending_object.getProperty(
									"EMI_STATUS").toString();

						} else {
							model.EMI_STATUS = "";
						}

						if (pending_object.getProperty("PDI_STATUS") != null
								&& !pending_object
										.getProperty("PDI_STATUS").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_STATUS").toString()
										.equalsIgnoreCase("false")) {

							model.PDI_STATUS = pending_object.getProperty(
									"PDI_STATUS").toString();

						} else {
							model.PDI_STATUS = "";
						}

						if (pending_object.getProperty("PDI_AMOUNT") != null
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("false")) {

							model.PDI_AMOUNT = pending_object.getProperty(
									"PDI_AMOUNT").toString();

						} else {
							model.PDI_AMOUNT = "";
						}

						if (pending_object.getProperty("INST_DUE_DATE") != null
								&& !pending_object
										.getProperty("INST_DUE_DATE")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("INST_DUE_DATE")
										.toString()
										.equalsIgnoreCase("false")) {

							model.INST_DUE_DATE = pending_object.getProperty(
									"INST_DUE_DATE").toString();

						} else {
							model.INST_DUE_DATE = "";
						}

						if (pending_object.getProperty("PDI_CURRENCY") != null
								&& !pending_object
										.getProperty("PDI_CURRENCY")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_CURRENCY")
										.toString()
										.equalsIgnoreCase("false")) {

							model.PDI_CURRENCY = pending_object.getProperty(
									"PDI_CURRENCY").toString();

						} else {
							model.PDI_CURRENCY = "";
						}

						if (pending_object.getProperty("INVOICE_VALUE") != null
								&& !pending_object
										.getProperty("INVOICE_VALUE")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("INVOICE_VALUE")
										.toString()
										.equalsIgnoreCase("false")) {

							model.INVOICE_VALUE = pending_object.getProperty(
									"INVOICE_VALUE").toString();

						} else {
							model.INVOICE_VALUE = "";
						}

						if (pending_object.getProperty("ID") != null
								&& !pending_object.getProperty("ID").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("ID").toString()
										.equalsIgnoreCase("false")) {

							model.webTXN_ID = pending_object.getProperty("ID")
									.toString();
							// ID follows the last row's id, replacing the value
							// LoadMemberDetailsAsync set.
							ID = pending_object.getProperty("ID").toString();

						} else {
							model.webTXN_ID = "";
						}

						if (pending_object.getProperty("Special_Instruction") != null
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("false")) {

							model.special_instruction = pending_object
									.getProperty("Special_Instruction")
									.toString();
						} else {
							model.special_instruction = "";
						}

						// Special Instruction for dues setup....
						if (pending_object.getProperty("Special_Instruction") != null
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Special_Instruction")
										.toString()
										.equalsIgnoreCase("false")) {

							// instruction is static and public; only rows that have a text change
							// it.
							instruction = pending_object.getProperty(
									"Special_Instruction").toString();
						} else {
							model.special_instruction = "";
						}

						// EMI STATUS NAME....
						if (pending_object.getProperty("EMI_status_Name") != null
								&& !pending_object
										.getProperty("EMI_status_Name")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("EMI_status_Name")
										.toString()
										.equalsIgnoreCase("false")) {

							model.EMI_STATUS_NAME = pending_object.getProperty(
									"EMI_status_Name").toString();

						} else {
							model.EMI_STATUS_NAME = "";
						}

						// Installment
						if (pending_object.getProperty("INST_NUMBER") != null
								&& !pending_object.getProperty("INST_NUMBER")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("INST_NUMBER")
										.toString().equalsIgnoreCase("false")) {

							model.INST_NUMBER = pending_object.getProperty(
									"INST_NUMBER").toString();

						} else {
							model.INST_NUMBER = "";
						}

						if (pending_object.getProperty("Apartment_type") != null
								&& !pending_object
										.getProperty("Apartment_type")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Apartment_type")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Apartment_type = pending_object.getProperty(
									"Apartment_type").toString();

						} else {
							model.Apartment_type = "";
						}

						if (pending_object.getProperty("Discount_Amt") != null
								&& !pending_object
										.getProperty("Discount_Amt").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Discount_Amt").toString()
										.equalsIgnoreCase("false")) {

							model.Discount_Amt_db = pending_object.getProperty(
									"Discount_Amt").toString();
						} else {
							model.Discount_Amt_db = "";
						}

						if (pending_object.getProperty("Invoice_due_date") != null
								&& !pending_object
										.getProperty("Invoice_due_date")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Invoice_due_date")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Invoice_due_date = pending_object
									.getProperty("Invoice_due_date").toString();
						} else {
							model.Invoice_due_date = "";
						}

						if (pending_object.getProperty("Diff_sTax_Paid") != null
								&& !pending_object
										.getProperty("Diff_sTax_Paid")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Diff_sTax_Paid")
										.toString()
										.equalsIgnoreCase("false")) {

							model.service_tax_amount = pending_object
									.getProperty("Diff_sTax_Paid").toString();
						} else {
							model.service_tax_amount = "";
						}

						if (pending_object.getProperty("Monthly_Interest") != null
								&& !pending_object
										.getProperty("Monthly_Interest")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Monthly_Interest")
										.toString()
										.equalsIgnoreCase("false")) {

							model.prepay_interest_amount = pending_object
									.getProperty("Monthly_Interest").toString();
						} else {
							model.prepay_interest_amount = "";
						}

						if (pending_object.getProperty("Arrear_Stax") != null
								&& !pending_object
										.getProperty("Arrear_Stax").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Arrear_Stax").toString()
										.equalsIgnoreCase("false")) {

							model.Arrear_Stax = pending_object.getProperty(
									"Arrear_Stax").toString();

						} else {
							model.Arrear_Stax = "";
						}

						if (pending_object.getProperty("ForCloserDiscount") != null
								&& !pending_object
										.getProperty("ForCloserDiscount")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("ForCloserDiscount")
										.toString()
										.equalsIgnoreCase("false")) {

							model.ForeClosure_discount_amount = pending_object
									.getProperty("ForCloserDiscount")
									.toString();

						} else {
							model.ForeClosure_discount_amount = "";
						}

						if (pending_object.getProperty("Principal_STax") != null
								&& !pending_object
										.getProperty("Principal_STax")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Principal_STax")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Principal_STax = pending_object.getProperty(
									"Principal_STax").toString();

						} else {
							model.Principal_STax = "";
						}

						if (pending_object.getProperty("Banked") != null
								&& !pending_object.getProperty("Banked")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("Banked")
										.toString().equalsIgnoreCase("false")) {

							model.Banked = pending_object
									.getProperty("Banked").toString();

						} else {
							model.Banked = "";
						}

						if (pending_object.getProperty("NetAmount") != null
								&& !pending_object.getProperty("NetAmount")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object.getProperty("NetAmount")
										.toString().equalsIgnoreCase("false")) {

							model.NetAmount = pending_object.getProperty(
									"NetAmount").toString();

						} else {
							model.NetAmount = "";
						}

						if (pending_object.getProperty("Principal_Outstanding") != null
								&& !pending_object
										.getProperty("Principal_Outstanding")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Principal_Outstanding")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Principal_Outstanding = pending_object
									.getProperty("Principal_Outstanding")
									.toString();

						} else {
							model.Principal_Outstanding = "";
						}

						if (pending_object
								.getProperty("Proportionate_Interest") != null
								&& !pending_object
										.getProperty("Proportionate_Interest")
										.toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("Proportionate_Interest")
										.toString()
										.equalsIgnoreCase("false")) {

							model.Proportionate_Interest = pending_object
									.getProperty("Proportionate_Interest")
									.toString();

						} else {
							model.Proportionate_Interest = "";
						}

						model.INVOICE_NO = pending_object
								.getProperty("INVOICE_NO").toString();

						// Banked is compared as the exact text "0.00", so "0" or "0.0" keeps a row
						// out of the list.
						if (!model.EMI_STATUS_NAME.equalsIgnoreCase("Realized")
								&& model.Banked.equalsIgnoreCase("0.00")) {
							pending_due_list.add(model);
						}

						// MEMBER ID
						member_id = pending_object.getProperty("KUNNR")
								.toString();
						// member_id becomes each row's KUNNR in turn, so the last row wins; it is
						// also saved to preferences for SaveContactDetailTask.
						pref.saveMemberId(member_id);

						// Arrear Stax
						if (pending_object.getProperty("PDI_AMOUNT") != null
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("anyType{}")
								&& !pending_object
										.getProperty("PDI_AMOUNT").toString()
										.equalsIgnoreCase("false")) {

							// The adapter is rebuilt for each qualifying row with the list as it
							// stands, so the last rebuild shows every pending row; it is given
							// selectedchkCount and emiFlag as they are at that moment.
							arreartaxlist.add(model);
							try {
								pending_adapter = new OnlinePendingListAdapter(
										SearchedMenberDetail.this,
										pending_due_list, selectedchkCount,
										emiFlag);
								member_pending_list.setAdapter(pending_adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					// Runs once all rows are in, so arrear tax and the banked check cover the
					// whole list.
					additionOfArrearTax();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
