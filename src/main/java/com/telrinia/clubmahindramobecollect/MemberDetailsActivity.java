/*
 * Runs the collection screen for one member contract. onCreate opens the local database and starts
 * LoadMemberDetailsAsync, which reads the member row and runs getModel over the pending dues
 * table. Choosing the normal mode builds the dues list through LoadPendingDueDetails, after which
 * additionOfArrearTax adds arrear tax from Realized dues. The static setValues turns a passed-in
 * list of dues into the discount, tax, interest and payable rows. Pay now counts the ticked rows,
 * works out foreclosure discounts and swaps a cheque, cash or web form into frame. The confirm
 * dialog then sends the payment through SaveFileToServer and SavePaymentTask, or queues it through
 * SaveDatatask when offline; totals, several summary views, payMode and selectedDues are static,
 * so the static setValues and every instance share them.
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
import android.database.DatabaseUtils;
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
import com.telrinia.clubmahindramobecollect.adapter.MemberDetailsAdapter;
import com.telrinia.clubmahindramobecollect.adapter.PendingListAdapter;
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
import org.ksoap2.serialization.SoapPrimitive;

// Loads a member's pending payment dues from the database, computes the payable totals and
// taxes shown on screen, adds arrear tax amounts and sends a payment email in the background.
/**
 * Screen for one membership, keyed by the MEMBERSHIP_ID, contract_id and customer_id intent
 * extras. onCreate only binds and styles views, hides the payment sections, opens the database and
 * starts LoadMemberDetailsAsync.
 *
 * Collects a member payment by cash or cheque. It swaps the matching form into frame, checks the
 * cheque fields, and on confirm saves contact details and sends the payment or proof file, or
 * queues it on the device when offline.
 *
 * Restores the saved payment state (cheque, cash and EMI/dues views) after the activity is
 * recreated, and loads the pending dues list in the background.
 */
public class MemberDetailsActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
	// declaration
	Button payNow;
	/**
	 * The two payment-mode buttons whose clicks make onClick recount the ticked dues. Cheque sets
	 * payMode to "Cheque" and cash sets it to "Cash", and both make the Pay now button visible.
	 */
	public RadioButton cheque_pay;
	public RadioButton cash_pay;
	/**
	 * Static, unlike the other two mode buttons. Choosing it sets payMode to "Net Banking", which
	 * leads Pay now to LoadNetBankView; that view records no payment in this class.
	 */
	static RadioButton net_banking;
	/**
	 * Supplies the agent name that filters every dues query and the device and branch ids stamped
	 * on each payment record. getModel also stores the member id here, and SaveContactDetailTask
	 * reads it back.
	 */
	ClubMahindraPreferences pref;
	/**
	 * Scrolled to the bottom after a payment form is put into frame, so the new form comes into
	 * view.
	 */
	ScrollView parent_view;
	/**
	 * Web service client for the payment, file upload, contact update and email calls; it is built
	 * in onCreate from con.
	 */
	WebService ws;
	/**
	 * getModel overwrites this for every due row it reads, so it ends up holding the last row's
	 * Special_Instruction. LoadMemberDetailsAsync sets it to "" first, so it stays "" when no row
	 * matches.
	 */
	public static String instruction;
	/**
	 * Static context, set to the newest instance in onCreate. The static setValues and the
	 * background tasks show their toasts through it.
	 */
	static Context con;
	/**
	 * One dialog shared by the load, save and upload tasks. onStop and onDestroy dismiss it if it
	 * is still showing.
	 */
	ProgressDialog progress;
	/**
	 * Static view references are shared by every instance of this activity, and these are the ones
	 * read during restore.
	 *
	 * Its text is the amount sent in the SMS.
	 */
	static TextView amount_payable, Diff_service_Tax, Arrear_wave,amount_value, foreclosure_text, Proportionate_Interest_text;
	/**
	 * The summary rows for discount, differential tax, arrear tax and interest. setValues and
	 * additionOfArrearTax show or hide them and fill the values with two-decimal text.
	 */
	static TextView discount_asf_amt_value, Diff_service_Tax_value, Arrear_Tax_value, Proportionate_Interest_value,text_discount_asf_amt, Arrear_Tax;
	/**
	 * Shown by Pay now only when every due is ticked, and by the EMI restore, in both cases with
	 * the summed foreclosure discount.
	 */
	static TextView foreclosure_value;
	/**
	 * Opened in onCreate and used from the main thread and from the task threads; getModel,
	 * additionOfArrearTax and the save tasks all query or update it.
	 */
	ClubMahindraMobeDatabaseAdapter database;
	View view;
	LayoutInflater inflater;
	/**
	 * Holds at most one map, added by LoadMemberDetailsAsync when the member row exists. The email
	 * task and the device-save task read index 0 for the member name, so they rely on that row
	 * having been found.
	 */
	ArrayList<HashMap<String,String>> array_customer_details = new ArrayList<HashMap<String,String>>();
	/**
	 * Each line of an SMS gateway reply is appended here and the whole text is toasted. Nothing in
	 * this class clears it, so a later send shows the earlier replies as well.
	 */
	String response = "";
	/**
	 * Static host for whichever payment form is showing. LoadChequePayView, LoadCashPayView and
	 * LoadNetBankView replace its single child, and setValues clears it whenever the totals are
	 * recomputed.
	 */
	static FrameLayout frame;
	private LinearLayout dues_layout;
	ListView member_pending_list;
	/**
	 * Sum of the foreclosure discounts that Pay now works out for ticked EMI dues marked No Due;
	 * it is set back to 0 before each sum.
	 */
	float total_foreclosure = 0;
	ListView member_details_list;
	/**
	 * Set only by LoadPendingDueDetails. The tick-counting loops in onClick call its getView and
	 * getItem by row index.
	 */
	PendingListAdapter pending_adapter;
	/**
	 * The custom font loaded from assets in onCreate and applied to every label, button and form
	 * view this class inflates.
	 */
	Typeface face;
	/**
	 * Static like selectedDues, so the count carries over between instances of this activity.
	 *
	 * selectedchkCount is static and is reset to 0 before each recount in onClick.
	 *
	 * Static, so it is shared by all instances and survives activity recreation while the process
	 * lives.
	 *
	 * This count is passed to PendingListAdapter when the dues list is built. Being static, it is
	 * shared across instances.
	 */
	static int selectedchkCount = 0;
	/**
	 * Overwritten by each row of the tick loops, so after a loop it holds whether the last row was
	 * ticked. Pay now sums the foreclosure discounts only when it is true.
	 */
	boolean checkboxflag = false;
	TextView text;
	RadioGroup radio_grp;
	/**
	 * Static, so the selected dues are shared by every instance of this activity and stay in
	 * memory after it finishes, as long as the class stays loaded.
	 *
	 * Static list shared by every instance of the activity; both save branches iterate it by
	 * index.
	 *
	 * These fields are static, so the selection and totals outlive any one activity instance.
	 * SavePaymentTask reads them when it runs, not when it is created.
	 *
	 * This list is static, so selected dues outlive any single instance of the activity and are
	 * shared between instances.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	/**
	 * Static payable total. setValues rebuilds it from the ticked dues, additionOfArrearTax adds
	 * arrear tax, and the waive and foreclosure steps take amounts off. SavePaymentTask sends it,
	 * plus rnd_total_amt_diff, as TotalAmount.
	 */
	static double total_amount = 0;
	/**
	 * Foreclosure discount for a single due, reused as scratch by both Pay now loops.
	 */
	float Foreclosure_ammt;
	private LinearLayout lumpsum_layout;
	/**
	 * Intent extras read in onCreate; all three go into dues queries or payment records. A missing
	 * MEMBERSHIP_ID reaches the queries as the quoted text null through sqlLiteral.
	 */
	String MEMBERSHIP_ID,contract_id,customer_id;
	// boolean flag to identify the mode of payment (cheque,cash,netBanking)
	boolean chequeFlag = false;
	/**
	 * Set by the cheque and cash clicks, one true and the other false. While either is set,
	 * additionOfArrearTax leaves total_amount and the payable rows alone.
	 */
	boolean cashFlag = false;
	/**
	 * True once Pay now has been pressed after the latest mode click. The restore rebuilds the
	 * payment form only when this was saved as true.
	 */
	boolean paynowFlag = false;
	// boolean flag to identify the mode of EMI/ASF
	boolean lumFlag = false;
	/**
	 * Set true by the normal-mode click. While it is false, Pay now only shows a toast.
	 */
	boolean emiFlag = false;
	/**
	 * Member name from the member row; sendSms puts it into the message text.
	 */
	String M_name;
	/**
	 * lumpsum has no case in onClick, while normal starts the EMI/ASF flow. onSaveInstanceState
	 * and onRestoreInstanceState branch on which of the two is checked.
	 */
	static RadioButton lumpsum, normal;
	/**
	 * Sum of prepay_interest_amount over the No Due dues passed to setValues. It is shown as the
	 * interest row when setValues is asked for pre-interest.
	 */
	private static float PrepayDiscountAmt;
	/**
	 * Running sum that grows on each denomination focus change and is never reduced in this class.
	 * The cash confirm compares the eleven field instead, which calculateAmount rebuilds from the
	 * row totals.
	 */
	static float cash_amount = 0;
	private TextView txt_lumpsum;
	/**
	 * The lump-sum amount field. A lump-sum cash payment must match its whole-number value, and
	 * SavePaymentTask sends its raw text as Lumbsum_Amt.
	 */
	private EditText et_lumpsum;
	/**
	 * Sum of the discounts setValues applied. It is shown in the discount row and saved and
	 * restored with the EMI state.
	 */
	private static float Discount_Amt;
	/**
	 * Sum of Proportionate_Interest over No Due dues. It is shown in the interest row only when
	 * three or more No Due dues were passed and pre-interest is off.
	 */
	private static float proportionate_interest;
	/**
	 * Rounded payable minus the unrounded total, kept to at most two decimals: a total of 1049.6
	 * rounds to 1050 and leaves 0.4. When it is not zero, SavePaymentTask sends an extra "O"
	 * record that carries it.
	 */
	private static double rnd_total_amt_diff;
	/**
	 * Sum of Principal_STax over the EMI dues of the last setValues call.
	 */
	private static double PrincipleStax;
	/**
	 * Differential service tax. setValues assigns it at index 0, adds to it for later Overdue, Due
	 * or No Due dues, and shows it.
	 */
	static float stax = 0;
	/**
	 * Arrear tax from the Realized dues passed to setValues, assigned at index 0 and added to
	 * afterwards. Unlike stax, it is not zeroed at the start of setValues.
	 */
	static float atax = 0;
	/**
	 * Static, so the totals are shared by every instance of this activity in the process.
	 * round_total_amt is set from Math.round results here.
	 *
	 * Neither round_total_amt nor arrearTaxValue is read back from the bundle. The restore shows
	 * whatever this process last held, which is 0 in a fresh process.
	 */
	private static float round_total_amt = 0;
	private static float arrearTaxValue = 0;
	/**
	 * Guards the foreclosure subtraction on Pay now so that it happens once per setValues run. Pay
	 * now clears it after subtracting, and setValues sets it back to true.
	 */
	static boolean checkPaynowIsPressed = true;
	/**
	 * Banked value of the last banked due read by additionOfArrearTax; a value above 0 sets
	 * checkbanked.
	 */
	private static float bankedValue = 0; 
	/**
	 * Number of arrear tax entries summed by the last additionOfArrearTax call.
	 */
	private int arrearDueCount = 0;
	/**
	 * This raw map is replaced wholesale when state is restored, so any references held to the old
	 * instance stop tracking it.
	 *
	 * This is keyed by a due's index in selectedDues. Each value is turned into text with toString
	 * and then parsed as a float.
	 */
	private HashMap FORECLOSURE_amount = new HashMap();
	/**
	 * The cheque fields are static and are copied back into the freshly built views after a
	 * capture.
	 *
	 * These are static, so cheque values outlive the activity instance. When a key is missing from
	 * the bundle, the value from an earlier instance in the same process remains.
	 */
	static String BankBranch;
	static String BankName;
	static String ChequeDate;
	static String ChequeNumber;
	/**
	 * Content URI created in the upload click for the camera to write into; onActivityResult turns
	 * it back into a file path.
	 */
	static Uri mCapturedImageURI;
	/**
	 * Static. It is compared without regard to case against "cheque" and "cash"; any other set
	 * value, such as "Net Banking", makes Pay now show the web form.
	 */
	static String payMode;
	/**
	 * Email from the member row, copied into the confirm dialog like number. Both are "" when the
	 * row held nulls but stay null when LoadMemberDetailsAsync found no row.
	 */
	String Email_id;
	/**
	 * Scratch for each Arrear_Stax value that additionOfArrearTax reads before adding it to
	 * arreartaxlist.
	 */
	String arrear_Stax;
	/**
	 * EMI or ASF label for the SMS, chosen from the last due's type in
	 * SavePaymentTask.onPostExecute.
	 */
	String asfEmi;
	EditText bank_branch;
	String bank_details;
	EditText bank_name;
	String banked;
	/**
	 * Base64 text of the proof image compressed as JPEG at quality 50. SaveFileToServer uploads
	 * this text, not the file on disk.
	 */
	String base64;
	/**
	 * The proof thumbnail last passed to setImageView; tapping the thumbnail shows it in
	 * editImageDialog.
	 */
	Bitmap bitmap;
	CheckBox cb;
	/**
	 * Cheque date, number and bank name are copied from the form by SavePaymentTask, and
	 * SendEmailTask reads them for a cheque email.
	 */
	String cheque_date;
	String cheque_number;
	/**
	 * Byte counts held as text. originalSize is the camera file and compressedSize the copy
	 * written by saveBitmapToFolder; the cheque branch of SaveDatatask parses both as int for
	 * StorageSaved.
	 */
	String compressedSize;
	static TextView cq_date;
	EditText cq_number;
	/**
	 * Receivers registered in onResume and unregistered in onPause. They only show toasts for the
	 * sent and delivered results they receive.
	 */
	BroadcastReceiver deliverMessageReceiver;
	Bitmap edited_bm;
	EditText email_id;
	TextView file_name;
	private String fname;
	String imagePath;
	String member_id;
	BroadcastReceiver messageReceiver;
	String number;
	String originalSize;
	EditText phone_number;
	File proofFile; // holds the proof file for uploading
	ImageView proof_img;
	/**
	 * The ten count fields and the total field of the cash form, bound by LoadCashPayView.
	 * onFocusChange multiplies two_thousand, one, two, three, four, five, six, seven, eight and
	 * nine by 2000, 1000, 500, 100, 50, 20, 10, 5, 2 and 1, and eleven shows the sum.
	 */
	EditText one, two, three, four, five, six, seven, eight, nine, eleven, two_thousand;
	/**
	 * Text held between reading the bundle and rebuilding the cash form in onRestoreInstanceState.
	 */
	String strone, strtwo, strthree, strfour, strfive, strsix, strseven, streight, strnine, streleven, strtwo_Thousand;
	String strtotalOne, strtotalTwo, strtotalThree, strtotalFour, strtotalFive, strtotalSix, strtotalSeven, strtotalEight, strtotalNine, strtotalTwoThousand;
	/**
	 * Per-denomination amounts written by onFocusChange and summed by calculateAmount.
	 */
	TextView total_one, total_two, total_three, total_four, total_five, total_six, total_seven, total_eight, total_nine, total_two_thousand;
	/**
	 * Thumbnail 100 pixels wide made in onActivityResult. It is saved in the bundle as a parcel
	 * and shown again on restore.
	 */
	Bitmap scaledBM = null;
	boolean chkFlag = false;
	boolean normalFlag = false;
	/**
	 * Last result of calculateAmount, written into eleven as float text such as "4000.0".
	 */
	float calculated_amount = 0;
	/**
	 * True when the last banked value read by additionOfArrearTax is above 0. Pay now then refuses
	 * a foreclosure and unticks the payment modes.
	 */
	private boolean checkbanked = false;
	/**
	 * True when Pay now found every due ticked. SavePaymentTask reads it to choose between
	 * foreclosure amounts and plain amounts for each due.
	 */
	private boolean foreclose = false;
	/**
	 * Arrear tax texts from Realized dues, banked value texts, and the webTXN_IDs of Realized dues
	 * marked paid after a successful send. All three lists are created in onCreate, and the
	 * normal-mode click clears the first two.
	 */
	ArrayList<String> arreartaxlist = null;
	ArrayList<String> arreartaxlistpaid = null;
	ArrayList<String> bankedValuelist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, because the platform rejects a window feature
		// request once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_member_details);
		// con is set before the web service, dialog, preferences and database are built, since
		// each of them takes it.
		con = MemberDetailsActivity.this;
		ws = new WebService(con);
		progress = new ProgressDialog(con);
		// Each instance gets fresh lists here, so additionOfArrearTax never sees a null list.
		arreartaxlist=new ArrayList<String>();
		arreartaxlistpaid=new ArrayList<String>();
		bankedValuelist=new ArrayList<String>();
		pref = new ClubMahindraPreferences(con);
		database = new ClubMahindraMobeDatabaseAdapter(con);
        // createDatabase and open must finish before LoadMemberDetailsAsync starts at the end of
        // this method, because its background query uses the open adapter.
        database.createDatabase();
        database.open();
		// A missing MEMBERSHIP_ID extra stays null. The dues queries then look for the text null,
		// and the save tasks fall back to each due's own MEMBERSHIP_ID or to an empty string.
		MEMBERSHIP_ID = getIntent().getStringExtra("MEMBERSHIP_ID");
		contract_id = getIntent().getStringExtra("contract_id");
		customer_id = getIntent().getStringExtra("customer_id");

		/** Animating the transition effect for member details page **/
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		
		face = Typeface.createFromAsset(con.getAssets(), "fonts/museo-500.otf");
		TextView dashboard = (TextView) findViewById(R.id.dashboard);
		TextView logout = (TextView) findViewById(R.id.logout);
		// frame is static, so this assignment also points setValues at this instance's layout.
		frame = (FrameLayout) findViewById(R.id.payment_layout);
		dues_layout = (LinearLayout) findViewById(R.id.dues_layout);
		lumpsum_layout=(LinearLayout) findViewById(R.id.lumpsum_layout);
		parent_view = (ScrollView) findViewById(R.id.parent_view);
		member_details_list = (ListView) findViewById(R.id.member_details_list);
		member_pending_list = (ListView) findViewById(R.id.member_pending_list);
		radio_grp = (RadioGroup) findViewById(R.id.radio_grp);
		cheque_pay = (RadioButton) findViewById(R.id.cheque_pay);
		cash_pay = (RadioButton) findViewById(R.id.cash_pay);
		net_banking = (RadioButton) findViewById(R.id.net_banking);
		lumpsum = (RadioButton) findViewById(R.id.lumpsum);
		normal = (RadioButton) findViewById(R.id.normal);
		txt_lumpsum = (TextView) findViewById(R.id.txt_lumpsum);
		et_lumpsum = (EditText) findViewById(R.id.et_lumpsum);
		payNow = (Button) findViewById(R.id.pay_now);
		cheque_pay.setTypeface(face);
		cash_pay.setTypeface(face);
		net_banking.setTypeface(face);
		payNow.setTypeface(face);
		txt_lumpsum.setTypeface(face);
		lumpsum.setTypeface(face);
		normal.setTypeface(face);

		amount_payable = (TextView) findViewById(R.id.amount_payable);
		amount_value = (TextView) findViewById(R.id.amount_value);
		text_discount_asf_amt = (TextView) findViewById(R.id.text_discount_amt);
		discount_asf_amt_value = (TextView) findViewById(R.id.discount_amt_value);
		Diff_service_Tax = (TextView) findViewById(R.id.diffential_servicetax);
		Diff_service_Tax_value = (TextView) findViewById(R.id.diffential_servicetax_value);
		Arrear_Tax= (TextView) findViewById(R.id.Arrear_Tax);
		Arrear_Tax_value=(TextView) findViewById(R.id.Arrear_Tax_value);
		Arrear_wave = (TextView) findViewById(R.id.Arrear_wave);
		Proportionate_Interest_text = (TextView)findViewById(R.id.prePay_interest_amount_text);
		Proportionate_Interest_value = (TextView) findViewById(R.id.prePay_interest_amount_value);
		foreclosure_text = (TextView)findViewById(R.id.foreclosure_text);
		foreclosure_value = (TextView) findViewById(R.id.foreclosure_value);
		text_discount_asf_amt.setTypeface(face);
		discount_asf_amt_value.setTypeface(face);
		// The summary rows start hidden; setValues shows them once a selection has a non-zero
		// total.
		discount_asf_amt_value.setVisibility(View.GONE);
		text_discount_asf_amt.setVisibility(View.GONE);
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
		
		// The dues list, lump-sum panel and Pay now button stay hidden until a mode is chosen.
		dues_layout.setVisibility(View.GONE);
		lumpsum_layout.setVisibility(View.GONE);
		payNow.setVisibility(View.GONE);

		dashboard.setTypeface(face);
		logout.setTypeface(face);

		// All of these clicks go to onClick, which dispatches on the view id.
		dashboard.setOnClickListener(this);
		logout.setOnClickListener(this);
		cheque_pay.setOnClickListener(this);
		cash_pay.setOnClickListener(this);
		net_banking.setOnClickListener(this);
		payNow.setOnClickListener(this);
		lumpsum.setOnClickListener(this);
		normal.setOnClickListener(this);
		// The waive link is visible only while the arrear tax amount is non-zero.
		Arrear_wave.setOnClickListener(this);

		TextView textView3 = (TextView) findViewById(R.id.textView3);
		TextView textView4 = (TextView) findViewById(R.id.textView4);
		TextView textView5 = (TextView) findViewById(R.id.textView5);
		TextView textView6 = (TextView) findViewById(R.id.textView6);
		TextView textView7 = (TextView) findViewById(R.id.textView7);
		TextView textView8 = (TextView) findViewById(R.id.textView8);
		// text is the same view as textView3; Pay now later changes its caption to Payment
		// Details.
		text = (TextView) findViewById(R.id.textView3);

		textView3.setTypeface(face);
		textView4.setTypeface(face);
		textView5.setTypeface(face);
		textView6.setTypeface(face);
		textView7.setTypeface(face);
		textView8.setTypeface(face);
		text.setTypeface(face);
		
		/** To disable parent scrollview when inner listview is scrolled **/
		member_pending_list.setOnTouchListener(new View.OnTouchListener() {
			   @Override
			   public boolean onTouch(View v, MotionEvent event) {
				   // Stops the outer ScrollView from taking the gesture, and returning false lets
				   // the list handle the touch itself.
				   v.getParent().requestDisallowInterceptTouchEvent(true);
				   return false;
			   }
		});
		// Loading starts only after every view and the database are ready.
		new LoadMemberDetailsAsync().execute();
	}

	/**
	 * All work happens in onPostExecute on the UI thread. The adapter is created with the current
	 * selectedchkCount, which the caller resets to 0 first.
	 *
	 * doInBackground does no work. The adapter is built and attached in onPostExecute on the main
	 * thread, reading getModel(), selectedchkCount and emiFlag as they stand at that moment.
	 *
	 * doInBackground does nothing, so the adapter is built on the UI thread in onPostExecute.
	 */
	public class LoadPendingDueDetails extends
			AsyncTask<Void, Void, Void> {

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

				// Setting the pending list
				// selectedchkCount is static, so its value is shared by every instance of this
				// activity.
				pending_adapter = new PendingListAdapter(
						MemberDetailsActivity.this,getModel(), selectedchkCount,emiFlag);

				member_pending_list.setAdapter(pending_adapter);
				
                                // Arrear tax is added only after the new adapter is attached to
                                // the list.
                                // This runs only after the new adapter has been attached.
                                additionOfArrearTax();

			} catch (Exception e) {

				// A failure here is only logged and leaves the previous adapter attached.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dispatches by view id every click this activity registers, including the buttons inside the
	 * inflated payment forms.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout:
			Intent intent2 = new Intent(MemberDetailsActivity.this,
					MainActivity.class);
			// CLEAR_TOP together with finish removes this screen, so going back does not return to
			// it.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
			break;
		case R.id.dashboard:
			Intent intent1 = new Intent(MemberDetailsActivity.this,
					DashBoardActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
			break;
		case R.id.pick_date:
			// The date icon inside the cheque form opens the picker, which writes the chosen date
			// into cq_date.
			showDatePickerDialog();
			break;
		case R.id.normal:

			// change the radio button
			if (cheque_pay.isChecked() || cash_pay.isChecked()) {
				
				
				// The mode radio buttons are unticked, but chequeFlag, cashFlag and payMode keep
				// their values.
				cheque_pay.setChecked(false);
				cash_pay.setChecked(false);
				
				
			} 
			// set the flag to true
			normalFlag = true;
			// emiFlag is set just above, so the reload further down always runs on this click.
			emiFlag= true;
			lumFlag = false;
			
			// Switching to normal mode discards any open payment panel and resets arrear lists, the
			// selected dues and totals before the dues list is rebuilt.
			frame.removeAllViews();
			// display the member details list
			dues_layout.setVisibility(View.VISIBLE);
			lumpsum_layout.setVisibility(View.GONE);
			// additionOfArrearTax appends to these lists, so they are emptied before the reload to
			// keep old entries from being summed again.
			arreartaxlist.clear();
			bankedValuelist.clear();
			// A new list is assigned rather than clearing the old one, so a list that setValues
			// stored earlier is left as it was.
			selectedDues = new LinkedList<PaymentDueModel>();
			arrearTaxValue=0.00f;
			total_amount=0.00;
			
			// set to the default value
			if(emiFlag){
			selectedchkCount = 0;
			new LoadPendingDueDetails().execute();
			}
			
			break;

		case R.id.cheque_pay:
			// The tick count is rebuilt from scratch on every mode click.
			selectedchkCount = 0;
			if (normal.isChecked()) {
				// Each row view comes from the adapter with no view to reuse, and the tick state
				// read is whatever the adapter binds into it. Every index from 0 to the row count
				// gets a "0" entry, so later lookups by index find a value.
				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);
					if (cb.isChecked()) {

						selectedchkCount = selectedchkCount + 1;
						checkboxflag = true;
						FORECLOSURE_amount.put(i, "0");

					} else {
						checkboxflag = false;
						FORECLOSURE_amount.put(i, "0");

					}
				}
				normalFlag = true;

			}
			// Choosing cheque clears the cash and Pay now flags, so the cheque form appears only
			// after Pay now is pressed again.
			cashFlag = false;
			paynowFlag = false;
			chequeFlag = true;
			payMode = "Cheque";
			payNow.setVisibility(Button.VISIBLE);
			// Any form already in frame is removed, so switching mode never leaves the other
			// mode's form showing.
			frame.removeAllViews();

			break;
		case R.id.cash_pay:

			selectedchkCount = 0;
			if (normal.isChecked()) {
				for (int i = 0; i < member_pending_list.getAdapter().getCount(); i++) {
					cb = (CheckBox) pending_adapter.getView(i, null,
							member_pending_list).findViewById(R.id.check_Status);
					if (cb.isChecked()) {

						selectedchkCount = selectedchkCount + 1;
						checkboxflag = true;
						FORECLOSURE_amount.put(i, "0");

					} else {
						checkboxflag = false;
						FORECLOSURE_amount.put(i, "0");

					}
				}
				normalFlag = true;

			}

			// Mirrors the cheque case: only cashFlag is set, and payMode becomes "Cash".
			chequeFlag = false;
			paynowFlag = false;
			cashFlag = true;
			payMode = "Cash";
			payNow.setVisibility(Button.VISIBLE);
			frame.removeAllViews();
			break;

		case R.id.net_banking:
			// Only payMode changes; chequeFlag and cashFlag keep whatever the last cheque or cash
			// click set.
			payMode="Net Banking";
			payNow.setVisibility(Button.VISIBLE);
			frame.removeAllViews();
			
			break;

		case R.id.confirm_buttn:
			// Handles the confirm button of the cheque form. Both branches below run the same
			// check, and a failed check shows the failing field's own toast followed by a general
			// one.
			if (normal.isChecked()) {
				normalFlag = true;
			}
			// A null payMode, or any mode other than cheque, makes this click do nothing.
			if (payMode != null && payMode.equalsIgnoreCase("cheque")) {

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
			break;
		case R.id.confirm_cash_pay:

			// Handles the confirm button of the cash form, which compares the counted cash with
			// the amount payable.
			if (normal.isChecked()) {
				normalFlag = true;

			}
			if (normalFlag) {
				if (payMode != null && payMode.equalsIgnoreCase("cash")) {
					float eleven_int = 0;
					float amount_tobepaid = 0;

					// Both texts go through float and then int, so decimals are cut off before the
					// compare: "4000.0" and "4000.00" both become 4000.0 and match. An empty field
					// counts as 0.
					String eleven_string = eleven.getText().toString();
					if(eleven_string.equals(""))
						eleven_int=0;
					else 
						eleven_int = (int) Float.parseFloat(eleven_string);

					String amount_tobepaid_string = amount_value.getText()
							.toString();
					if(amount_tobepaid_string.equals(""))
						amount_tobepaid=0;
					else 
						amount_tobepaid = (int) Float.parseFloat(amount_tobepaid_string);

					String s_eleven_int = String.valueOf(eleven_int);
					String s_amount_tobepaid = String.valueOf(amount_tobepaid);

					// The compare is on the string forms of two truncated floats, which match
					// whenever their whole-number parts are equal.
					if (s_eleven_int.equalsIgnoreCase(s_amount_tobepaid)) {
						showConfirmationDialog();
					} else {
						UtilityClass
								.showToast(con,
										"Total amount cannot be different from amount payable");
					}
				}
			} else {

				// The lump-sum cash check compares the count with the whole-number part of
				// et_lumpsum instead of the payable row.
				if (payMode.equalsIgnoreCase("cash")) {
					float eleven_int = 0;
					float amount_tobepaid = 0;

					String eleven_string = eleven.getText().toString();
					if(eleven_string.equals(""))
						eleven_int =0;
					else 
					eleven_int = (int) Float.parseFloat(eleven_string);

					String amount_tobepaid_string = et_lumpsum.getText()
							.toString();
					if(amount_tobepaid_string.equals(""))
						amount_tobepaid =0;
					else 
						amount_tobepaid = (int) Float.parseFloat(amount_tobepaid_string);

					String s_eleven_int = String.valueOf(eleven_int);
					String s_amount_tobepaid = String.valueOf(amount_tobepaid);

					if (s_eleven_int.equalsIgnoreCase(s_amount_tobepaid)) {
						showConfirmationDialog();
					} else {
						UtilityClass
								.showToast(con,
										"Total amount cannot be different from Lumpsum amount");

					}
				}

			}
			break;

		case R.id.upload:
			// The cheque fields are copied into statics before the camera starts, because
			// onActivityResult rebuilds an empty cheque form and fills it from these.
			checkboxflag = true;
			ChequeNumber = cq_number.getText().toString();
			ChequeDate = cq_date.getText().toString();
			BankName = bank_name.getText().toString();
			BankBranch = bank_branch.getText().toString();
			// An empty MediaStore image row named after the current time gives the camera a URI to
			// write into. onActivityResult reads the same URI back under request code 101.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, System
					.currentTimeMillis()
					+ ".jpeg");
			mCapturedImageURI = MemberDetailsActivity.this.getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
			Intent intentPicture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentPicture.putExtra(MediaStore.EXTRA_OUTPUT,
					mCapturedImageURI);
			startActivityForResult(intentPicture, 101);
			break;

		case R.id.Arrear_wave:
				// The displayed arrear tax is zeroed first. arrearTaxValue itself is cleared only
				// after the total is adjusted, because the adjustment needs its old value.
				Arrear_Tax_value.setText("0.00");
			// Waiving takes the arrear tax off the unrounded total and rounds again. For example,
			// 1049.6 - 49.6 = 1000, which rounds to 1000, leaving no difference.
			// Math.round rounds halves up, so 1000.5 becomes 1001.
			total_amount = total_amount - arrearTaxValue;
			round_total_amt = Math.round(total_amount);

			rnd_total_amt_diff = round_total_amt - total_amount;
			rnd_total_amt_diff = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US))
					.format(rnd_total_amt_diff));

			amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
			arrearTaxValue = 00;
			// After the waive, arrearTaxValue is 0, so a later waive would take nothing off; the
			// link is hidden anyway.
			Arrear_wave.setVisibility(LinearLayout.GONE);
			break;

		// update the total amount to be paid
			
		case R.id.pay_now:

			// The tick count is rebuilt below from the adapter rows.
			selectedchkCount = 0;
			 paynowFlag = true;
			
			// Within this click the tick loop below overwrites this flag before it is read.
			if (cashFlag) {
				checkboxflag = true;
			}
			
			// check EMI/ASF mode
			if (emiFlag) {
				// dues are paid as EMI/ASF
				if (normalFlag) {
					
					// checking EMI/ASF valid or not
					if (total_amount != 0) {

						if (payMode != null) {

							Calendar c = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMdd");
							String currentfullDate = sdf.format(c.getTime());

							// The map is emptied and refilled with "0" for every row, so indexes
							// from an earlier list do not linger.
							FORECLOSURE_amount.clear();

							for (int i = 0; i < member_pending_list
									.getAdapter().getCount(); i++) {

								cb = (CheckBox) pending_adapter.getView(i,
										null, member_pending_list)
										.findViewById(R.id.check_Status);

								if (cb.isChecked()) {
									selectedchkCount = selectedchkCount + 1;
									checkboxflag = true;
									FORECLOSURE_amount.put(i, "0");
								} else {
									checkboxflag = false;
									FORECLOSURE_amount.put(i, "0");
								}
							}

							// all dues selected means foreclosure
							if (selectedchkCount == member_pending_list
									.getAdapter().getCount()) {
								foreclose = true;
							} else {
								foreclose = false;
							}

							if (foreclose) {

								// A banked due blocks foreclosure. The dialog unticks all three
								// modes, and no payment form opens.
								if (checkbanked) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											MemberDetailsActivity.this);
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
									AlertDialog aler = builder.create();
									aler.show();

								} else {

									// checkboxflag holds the last row's tick at this point, so the
									// discounts below are worked out only when that row is ticked.
									if (checkboxflag) {
										FORECLOSURE_amount.clear();
										total_foreclosure=0.00f;
										for (int i = 0; i < member_pending_list
												.getAdapter().getCount(); i++) {
											PaymentDueModel Dues = pending_adapter
													.getItem(i);
											cb = (CheckBox) pending_adapter
													.getView(i, null,
															member_pending_list)
													.findViewById(
															R.id.check_Status);

											if (cb.isChecked()) {
												
												String duedateString = String.valueOf(Dues.getdueDate());
												
												// Only EMI dues marked No Due get a discount:
												// Principal_STax divided by 100, times
												// ForeClosure_discount_amount. With 20000 and 2 that
												// is 200 × 2 = 400. Ticked EMI dues of other
												// statuses and ticked "A" dues get "0".
												if (Dues.getpaymentType()
														.equalsIgnoreCase("E")) {

													if (Dues.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")) {

														Foreclosure_ammt = (Float.parseFloat(Dues.getPrincipal_STax()) / 100)
																* Float.parseFloat(Dues.getForeClosure_discount_amount());

														total_foreclosure = total_foreclosure+ Foreclosure_ammt;
														FORECLOSURE_amount.put(i, String.valueOf(Foreclosure_ammt));
														
													} else {
														FORECLOSURE_amount.put(i, "0");
													}
												} else if (Dues.getpaymentType().equalsIgnoreCase("A")) {
													FORECLOSURE_amount.put(i, "0");

												}

											}

										}

										// Runs once per setValues run. For example, a total of
										// 10400 less a 400 discount becomes 10000 and is shown
										// rounded; a second Pay now leaves it alone.
										if (checkPaynowIsPressed) {
											checkPaynowIsPressed = false;

											total_amount = total_amount
													- total_foreclosure;
											round_total_amt = Math
													.round(total_amount);
											amount_value
													.setText(String
															.format(Locale.US, "%.2f",
																	round_total_amt));

										}

									}

									 // The foreclosure row appears only in this all-ticked branch.
									 foreclosure_text.setVisibility(TextView.VISIBLE);
									 foreclosure_value.setVisibility(TextView.VISIBLE);
									 foreclosure_value.setText(String.format("%.2f", total_foreclosure));

									text.setText("Payment Details");
									text.setTypeface(face);
									if (payMode.equalsIgnoreCase("cheque")) {
										LoadChequePayView();
										// fullScroll is posted so it runs after the new form has
										// been laid out; scrolling at once would stop short of the
										// form.
										parent_view.post(new Runnable() {
											@Override
											public void run() {
												parent_view
														.fullScroll(ScrollView.FOCUS_DOWN);

											}
										});
									} else if (payMode
											.equalsIgnoreCase("cash")) {
										LoadCashPayView();
										parent_view.post(new Runnable() {
											@Override
											public void run() {
												parent_view
														.fullScroll(ScrollView.FOCUS_DOWN);

											}
										});

									} else {
										LoadNetBankView();
										parent_view.post(new Runnable() {
											@Override
											public void run() {
												parent_view
														.fullScroll(ScrollView.FOCUS_DOWN);

											}
										});
									}

								}

							} else {

								// When some dues are unticked, the same discounts are still worked
								// out and taken off the total, but the foreclosure row stays
								// hidden.
								if (checkboxflag) {
									FORECLOSURE_amount.clear();
									total_foreclosure= 0.00f;
									for (int i = 0; i < member_pending_list
											.getAdapter().getCount(); i++) {
										PaymentDueModel Dues = pending_adapter
												.getItem(i);
										cb = (CheckBox) pending_adapter
												.getView(i, null,
														member_pending_list)
												.findViewById(
														R.id.check_Status);
										if (cb.isChecked()) {
											String duedateString = String.valueOf(Dues.getdueDate());

											if (Dues.getpaymentType()
													.equalsIgnoreCase("E")) {
												if (Dues.getEMI_STATUS_NAME()
														.equalsIgnoreCase(
																"No Due")) {

													Foreclosure_ammt = (Float.parseFloat(Dues
															.getPrincipal_STax()) / 100)
															* Float.parseFloat(Dues.getForeClosure_discount_amount());

													total_foreclosure = total_foreclosure
															+ Foreclosure_ammt;
													FORECLOSURE_amount
															.put(i,String.valueOf(Foreclosure_ammt));
												} else {
													FORECLOSURE_amount.put(i,
															"0");
												}
											} else if (Dues.getpaymentType()
													.equalsIgnoreCase("A")) {

												FORECLOSURE_amount.put(i,"0");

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

								foreclosure_text.setVisibility(TextView.GONE);
								foreclosure_value.setVisibility(TextView.GONE);

								text.setText("Payment Details");
								text.setTypeface(face);
								if (payMode.equalsIgnoreCase("cheque")) {
									LoadChequePayView();
									parent_view.post(new Runnable() {
										@Override
										public void run() {
											parent_view
													.fullScroll(ScrollView.FOCUS_DOWN);

										}
									});
								} else if (payMode.equalsIgnoreCase("cash")) {
									LoadCashPayView();
									parent_view.post(new Runnable() {
										@Override
										public void run() {
											parent_view
													.fullScroll(ScrollView.FOCUS_DOWN);

										}
									});

								} else {
									LoadNetBankView();
									parent_view.post(new Runnable() {
										@Override
										public void run() {
											parent_view
													.fullScroll(ScrollView.FOCUS_DOWN);

										}
									});
								}
							}

						} else {
							UtilityClass.showToast(con,
									"Please choose mode of payment");
						}

					} else {
						// no due selected
						UtilityClass.showToast(con,
								"Please select due to be paid");
					}
					// In normal mode Pay now hides after every attempt, even one that only showed
					// a toast; a mode click shows it again.
					payNow.setVisibility(Button.GONE);
				}

				// if payment is lumpsum
				else {

					// checking for payment mode is slected or not
					if (payMode != null) {

						// checking for amount is valid or not
						if (Validation.hasText(et_lumpsum)) {

							// if mode of payment is cheque
							if (payMode.equalsIgnoreCase("cheque")) {
								// In lump-sum mode any non-empty amount opens the chosen form. The
								// cash confirm later checks the counted cash against this amount,
								// while a cheque is not compared with it.
								LoadChequePayView();

								parent_view.post(new Runnable() {
									@Override
									public void run() {
										parent_view
												.fullScroll(ScrollView.FOCUS_DOWN);

									}
								});

							}
							// if mode of payment is cash
							else if (payMode.equalsIgnoreCase("cash")) {

								LoadCashPayView();
								parent_view.post(new Runnable() {
									@Override
									public void run() {
										parent_view
												.fullScroll(ScrollView.FOCUS_DOWN);

									}
								});

							}
							// else mode of payment is netbanking
							else {

								LoadNetBankView();
								parent_view.post(new Runnable() {
									@Override
									public void run() {
										parent_view
												.fullScroll(ScrollView.FOCUS_DOWN);

									}
								});

							}
						}
						// lumpsum amount is empty
						else {
							UtilityClass.showToast(con,
									"Lumpsum amount cannot be empty");
						}
					}
					// payment mode not choosen
					else {
						UtilityClass.showToast(con,
								"Please choose mode of payment");
					}

				}
			}
			// no EMI/ASF selected
			else {
				// Pay now does nothing else until the normal mode has been chosen.
				UtilityClass.showToast(con, "Please choose mode of EMI/ASF");
			}

			break;
		default:
			break;
		}

	}

	private void LoadNetBankView() {

		// Shows a fixed web page in the form area; nothing in this class records a payment made
		// there.
		View netBankView = LayoutInflater.from(con).inflate(
				R.layout.online_pay, null);
		WebView webview = (WebView) netBankView.findViewById(R.id.web_view);
		webview.loadUrl("https://membership.example/become-a-member.php");
		frame.removeAllViews();
		frame.addView(netBankView);

	}


	/***** confirmation dialog *****/

	private void showConfirmationDialog() {
		// The dialog's fields are kept in phone_number and email_id, which the save tasks and
		// SendEmailTask read after the dialog has closed.
		inflater = LayoutInflater.from(con);
		view = inflater.inflate(R.layout.confirmation_dialog, null);
		phone_number = (EditText) view.findViewById(R.id.phone_number);
		email_id = (EditText) view.findViewById(R.id.email_id);
		Button edit_num = (Button) view.findViewById(R.id.edit_num);
		Button edit_email_id = (Button) view.findViewById(R.id.edit_email);
		final EditText remark = (EditText) view.findViewById(R.id.remark);

		// number and Email_id are filled by LoadMemberDetailsAsync from the member row.
		phone_number.setText(number.toString());
		email_id.setText(Email_id.toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setView(view);
		// The builder's listeners are empty, and the real handlers are attached after show below,
		// because a listener set through the builder closes the dialog on every press.
		builder.setPositiveButton("Confirm & Pay",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		final AlertDialog dialog = builder.create();
		// The dialog is not cancelable, so only its two buttons close it.
		dialog.setCancelable(false);
		dialog.show();

		// getButton returns the buttons only once the dialog has been shown, which is why this
		// step follows show.
		Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean wantToCloseDialog = false;
				// An empty phone number only warns. The payment still goes ahead and just skips
				// the contact update.
				if (phone_number.getText().toString().equals("")) {
					UtilityClass.showToast(con,
							"Phone number not specified");
				}
				// With normalFlag set, an offline confirm queues the payment on the device with
				// status "upload_pending", using 1 for cheque and 2 for cash. Without it, an
				// offline confirm only shows a toast and nothing is kept.
				if (normalFlag) {
					if (payMode.equalsIgnoreCase("cheque")) {

						// Online cheque payment: the proof upload runs first, and SaveFileToServer
						// starts SavePaymentTask(1) only after the upload returns.
						if (UtilityClass.isConnectingToInternet(con)) {
							/*** Save Contact details async task ***/
							if (!phone_number.getText().toString()
									.equals("")) {
								new SaveContactDetailTask(
										phone_number.getText().toString(),
										email_id.getText().toString()).execute();
							}

							new SaveFileToServer(
									proofFile, remark.getText().toString(),
									email_id.getText().toString()).execute();
							wantToCloseDialog = true;
						} else {
							// SaveDatatask builds the pending records from the cheque form's
							// current fields and from selectedDues.
							saveDataToDeviceDatabase(
									1,
									"upload_pending",
									remark.getText().toString());
							wantToCloseDialog = true;

							UtilityClass
									.showToast(
											con,
											"No network connection data will be saved to device database");
						}
					} else {

						if (payMode.equalsIgnoreCase("cash")) { // cash

							if (UtilityClass.isConnectingToInternet(con)) {

								Log.e("isConnectingToInternet", "true");
								Log.e("sms", "true");

								if (!phone_number.getText().toString()
										.equals("")) {
									Log.e("save_contact", "true");

									new SaveContactDetailTask(
											phone_number.getText().toString(),
											email_id.getText().toString()).execute();
								}

								// Working on cash payment

								Log.e("save_payment", "true");

								// Cash has no file to upload, so SavePaymentTask(2) is started
								// directly.
								new SavePaymentTask(
										2,
										remark.getText().toString(), email_id
												.getText().toString()).execute();
								wantToCloseDialog = true;

							} else {
								// If network not Connected save data device
								// data base.
								saveDataToDeviceDatabase(
										2,
										"upload_pending",
										remark.getText().toString());
								wantToCloseDialog = true;

								UtilityClass
										.showToast(con,
												"No network connection. Data will be saved to device database");

							}
						}
					}
				} else {

					// Without normalFlag there is no offline path. After the toast the dialog
					// stays open, so the agent can try again.
					if (payMode.equalsIgnoreCase("cheque")) {

						if (UtilityClass.isConnectingToInternet(con)) {
							/*** Save Contact details async task ***/
							if (!phone_number.getText().toString()
									.equals("")) {
								new SaveContactDetailTask(
										phone_number.getText().toString(),
										email_id.getText().toString()).execute();
							}

							new SaveFileToServer(
									proofFile, remark.getText().toString(),
									email_id.getText().toString()).execute();
							wantToCloseDialog = true;
						} else {
							UtilityClass.showToast(con, "No network connection.");
						}
					}

					else {

						if (payMode.equalsIgnoreCase("cash")) { // cash

							if (UtilityClass.isConnectingToInternet(con)) {

								Log.e("isConnectingToInternet", "true");
								Log.e("sms", "true");

								if (!phone_number.getText().toString()
										.equals("")) {
									Log.e("save_contact", "true");

									new SaveContactDetailTask(
											phone_number.getText().toString(),
											email_id.getText().toString()).execute();
								}

								Log.e("save_payment", "true");
								new SavePaymentTask(
										2,
										remark.getText().toString(), email_id
												.getText().toString()).execute();
								wantToCloseDialog = true;

							} else {

								UtilityClass.showToast(con, "No network connection.");

							}
						}
					}
				}
				// the dialog is closed once the payment is sent or kept on the device
				if (wantToCloseDialog) {
					dialog.dismiss();
				}
			}
		});

		Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/***
	 * saves the payment details to the device database through SaveDatatask
	 * 
	 * @param operationId
	 * @param status
	 * @param reason_for_pending
	 */
	protected void saveDataToDeviceDatabase(int operationId, String status,
			String reason_for_pending) {

		// operationId 1 saves cheque records and 2 saves cash records. status becomes each
		// record's flag: "upload_pending" when offline, or "uploaded" after a successful send.
		new SaveDatatask(operationId, status,
				reason_for_pending).execute();

	}

	/***** Date picker *****/

	private void showDatePickerDialog() {
		// con is this activity, so the cast gives its support fragment manager. The fragment
		// writes the chosen date into the static cq_date.
		DialogFragment newFragment = new DatepickerFragment();
		newFragment.show(((FragmentActivity) con).getSupportFragmentManager(),
				"DatePicker");
	}

	/***** cash input view *****/

	private void LoadCashPayView() {
		// Inflates a new form on each call, so earlier counts are lost unless the caller restores
		// them. The count and total fields are rebound to the new views, which onFocusChange,
		// calculateAmount and the save tasks then read.
		LayoutInflater inflater = LayoutInflater.from(con);
		View cashpayView = inflater.inflate(R.layout.cash_pay_view, null);

		frame.removeAllViews();
		frame.addView(cashpayView);

		TextView txt_1 = (TextView) cashpayView.findViewById(R.id.txt_1);
		TextView txt_2 = (TextView) cashpayView.findViewById(R.id.txt_2);
		TextView txt_3 = (TextView) cashpayView.findViewById(R.id.txt_3);
		TextView txt_4 = (TextView) cashpayView.findViewById(R.id.txt_4);
		TextView txt_5 = (TextView) cashpayView.findViewById(R.id.txt_5);
		TextView txt_6 = (TextView) cashpayView.findViewById(R.id.txt_6);
		TextView txt_7 = (TextView) cashpayView.findViewById(R.id.txt_7);
		TextView txt_8 = (TextView) cashpayView.findViewById(R.id.txt_8);
		TextView txt_9 = (TextView) cashpayView.findViewById(R.id.txt_9);
		TextView txt_10 = (TextView) cashpayView.findViewById(R.id.txt_10);
		TextView txt_11 = (TextView) cashpayView.findViewById(R.id.txt_2_thousand);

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
		txt_11.setTypeface(face);

		two_thousand = (EditText) cashpayView.findViewById(R.id.two_thousand);
		total_two_thousand = (TextView) cashpayView
				.findViewById(R.id.total_two_thousand);

		one = (EditText) cashpayView.findViewById(R.id.one);
		total_one = (TextView) cashpayView.findViewById(R.id.total_one);

		two = (EditText) cashpayView.findViewById(R.id.two);
		total_two = (TextView) cashpayView.findViewById(R.id.total_two);

		three = (EditText) cashpayView.findViewById(R.id.three);
		total_three = (TextView) cashpayView.findViewById(R.id.total_three);

		four = (EditText) cashpayView.findViewById(R.id.four);
		total_four = (TextView) cashpayView.findViewById(R.id.total_four);

		five = (EditText) cashpayView.findViewById(R.id.five);
		total_five = (TextView) cashpayView.findViewById(R.id.total_five);

		six = (EditText) cashpayView.findViewById(R.id.six);
		total_six = (TextView) cashpayView.findViewById(R.id.total_six);

		seven = (EditText) cashpayView.findViewById(R.id.seven);
		total_seven = (TextView) cashpayView.findViewById(R.id.total_seven);

		eight = (EditText) cashpayView.findViewById(R.id.eight);
		total_eight = (TextView) cashpayView.findViewById(R.id.total_eight);

		nine = (EditText) cashpayView.findViewById(R.id.nine);
		total_nine = (TextView) cashpayView.findViewById(R.id.total_nine);

		eleven = (EditText) cashpayView.findViewById(R.id.eleven);

		Button confirmPay = (Button) cashpayView
				.findViewById(R.id.confirm_cash_pay);
		confirmPay.setTypeface(face);
		// Confirm is handled by the confirm_cash_pay case in onClick.
		confirmPay.setOnClickListener(this);

		// Totals are recomputed when a field gains or loses focus, not as the agent types.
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

	/***** cheque input layout *****/

	/***
	 * cheque input form
	 * */

	private void LoadChequePayView() {
		// Rebuilds an empty cheque form on each call. The callers that need old values,
		// onActivityResult and the restore, fill the fields afterwards from the static cheque
		// strings.
		LayoutInflater inflater1 = LayoutInflater.from(con);
		View cqpayView = inflater1.inflate(R.layout.cheque_pay_view, null);

		frame.removeAllViews();
		frame.addView(cqpayView);

		TextView text1 = (TextView) cqpayView.findViewById(R.id.text_one);
		TextView text2 = (TextView) cqpayView.findViewById(R.id.text_two);
		TextView text3 = (TextView) cqpayView.findViewById(R.id.text_three);
		TextView text4 = (TextView) cqpayView.findViewById(R.id.text_four);
		TextView text6 = (TextView) cqpayView.findViewById(R.id.text_six);
		TextView text7 = (TextView) cqpayView.findViewById(R.id.text_seven);

		text1.setTypeface(face);
		text2.setTypeface(face);
		text3.setTypeface(face);
		text4.setTypeface(face);
		text6.setTypeface(face);
		text7.setTypeface(face);

		cq_number = (EditText) cqpayView.findViewById(R.id.et_one);
		// cq_date is static, so the static DatepickerFragment can set its text.
		cq_date = (TextView) cqpayView.findViewById(R.id.et_two);
		bank_name = (EditText) cqpayView.findViewById(R.id.et_three);
		bank_branch = (EditText) cqpayView.findViewById(R.id.et_four);
		file_name = (TextView) cqpayView.findViewById(R.id.file_name);
		proof_img = (ImageView) cqpayView.findViewById(R.id.proof_image);

		Button upload_proof = (Button) cqpayView.findViewById(R.id.upload);
		Button confirm_button = (Button) cqpayView
				.findViewById(R.id.confirm_buttn);
		ImageView pick_date = (ImageView) cqpayView
				.findViewById(R.id.pick_date);

		upload_proof.setTypeface(face);
		confirm_button.setTypeface(face);
		// Upload, confirm and date clicks all go to onClick, which picks them out by id.
		upload_proof.setOnClickListener(this);
		confirm_button.setOnClickListener(this);
		pick_date.setOnClickListener(this);

		proof_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the bitmap field, which holds the 100-pixel thumbnail set by setImageView;
				// before any capture it is null.
				editImageDialog(bitmap);
			}
		});
	}

	/***
	 * shows the proof image in a dialog
	 */

	protected void editImageDialog(Bitmap bitmap) {
		// Shows the given bitmap in a plain dialog. Close has an empty listener, and the dialog
		// closes itself after the press.
		View view = LayoutInflater.from(con).inflate(
				R.layout.edit_image, null);
		ImageView edit_img = (ImageView) view.findViewById(R.id.edit_img);
		edited_bm = bitmap;
		edit_img.setImageBitmap(edited_bm);

		AlertDialog.Builder alert = new AlertDialog.Builder(con);
		alert.setView(view);
		alert.setPositiveButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alert.show();
	}

	/***
	 * for setting the image view on main activity
	 * 
	 * @param file
	 * @param bm
	 */

	public void setImageView(String imagePath, File file, Bitmap bm) {
		// The name is the text after the last slash, so "/pictures/123.jpg" gives "123.jpg".
		// file_name having text is what checkValidation treats as a proof being present.
		fname = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		try {
			file_name.setText(fname);
			proof_img.setImageBitmap(bm);
			// proofFile is the file whose name SaveFileToServer uploads under and SaveDatatask
			// records.
			proofFile = file;
			bitmap = bm;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*** validation for cheque details ***/

	protected boolean checkValidation(int id) {

		// Checks the fields in a fixed order and toasts only the first one that fails
		// Validation.hasText. Any id other than 1 returns true without checking.
		boolean is_valid = true;
		switch (id) {
		case 1:
			if (!Validation.hasText(cq_number)) {
				is_valid = false;
				UtilityClass.showToast(con,
						"Cheque number cannot be empty");
			} else if (!Validation.hasText(bank_name)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Bank name cannot be empty");
			} else if (!Validation.hasText(bank_branch)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Branch name cannot be empty");
			} else if (!Validation.hasText(cq_date)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Cheque date cannot be empty");
			} else if (!Validation.hasText(file_name)) {
				is_valid = false;
				UtilityClass.showToast(
						con, "Cheque proof cannot be empty");
			}
			break;

		default:

			break;
		}
		return is_valid;
	}

	/*** for sending the message to user***/

	public String sendSms(final String phoneNumber, final String txn_id,
			final String date, final String mode, final String asfEmi) {

		// page is returned as "" at once; the request runs on its own thread and reports back only
		// through a toast.
		String page = "";

		// The thread reads amount_value and M_name when it runs, so it sends the amount shown at
		// that moment.
		Thread thread = new Thread() {

			@Override
			public void run() {

				String URL = null;

				String amnt = null;
				String name = null;
				String encoded_date = null;
				String asf_emi = null;
				String to = null;

				try {
					// Each value is URL-encoded before going into the query string. UTF-8 is
					// always supported, so the catch is not expected to run.
					to = URLEncoder.encode(phoneNumber, "UTF-8");
					amnt = URLEncoder.encode(amount_value.getText().toString(),
							"UTF-8");
					name = URLEncoder.encode(M_name, "UTF-8");
					encoded_date = URLEncoder.encode(date, "UTF-8");
					asf_emi = URLEncoder.encode(asfEmi, "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Cheque and cash use different message texts, and the callers pass only "cheque"
				// or "cash". A system property can replace the gateway address, which otherwise
				// falls back to a built-in default.
				if (mode.equalsIgnoreCase("cheque")) {
					URL = System.getProperty("mobecollect.sms.url", "https://www.myvaluefirst.com/smpp/sendsms") + "?username=YOUR_USERNAME"
							+ "&password=YOUR_PASSWORD&to="
							+ to
							+ "&udh=0&from=SENDER&text=Dear%20"
							+ name
							+ ",%20payment%20of%20Rs.%20"
							+ amnt
							+ "%20towards%20"
							+ asf_emi
							+ "%20payment%20received%20through%20Cheque%20on%20"
							+ encoded_date
							+ ".%20Thank%20you.%20Your%20account%20will%20be%20updated%20on%20"
							+ "realization%20of%20the%20cheque%20issued.%20Please%20login%20at%20"
							+ "www.resortclub.example%20for%20details.&dlr_mask=19";
				} else if (mode.equalsIgnoreCase("cash")) {
					URL = System.getProperty("mobecollect.sms.url", "https://www.myvaluefirst.com/smpp/sendsms") + "?username=YOUR_USERNAME"
							+ "&password=YOUR_PASSWORD&to="
							+ to
							+ "&udh=0&from=SENDER&text=Dear%20"
							+ name
							+ ",%20payment%20of%20Rs.%20"
							+ amnt
							+ "%20towards%20"
							+ asf_emi
							+ "%20received%20in%20Cash%20on%20"
							+ encoded_date
							+ ".%20Thank%20you.%20Please%20login%20at%20www.resortclub.example%20for%20details.&dlr_mask=19";
				}
				URL.replaceAll(" ", "%20");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(URL);

				try {
					// The reply is read line by line into the shared response field. It is then
					// shown through runOnUiThread, because toasts must be shown from the main
					// thread.
					HttpResponse httpResponse = httpClient.execute(httpGet);
					InputStream inputStream = httpResponse.getEntity()
							.getContent();

					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						response += line;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							UtilityClass.showToast(
									con, response);
						}
					});
				} catch (Exception e) {
					// A network failure here is only logged; the payment itself has already been
					// saved by then.
					e.printStackTrace();
				}

			}
		};
		thread.start();
		return page;
	}

	/******************* for on pause *******************/

	@Override
	public void onPause() {
		// Unregistering here pairs with the registration in onResume, so each resume can register
		// fresh receivers without leaving the old ones registered.
		super.onPause();
		unregisterReceiver(messageReceiver);
		unregisterReceiver(deliverMessageReceiver);
	}


	public void sendEmail(final String txnRefNo, final String dateNew,
			final String payment_amount, final String mode,
			final String txnType, final String emailId) {
		// Checks the connection on the calling thread before starting SendEmailTask. When offline
		// it only shows a toast, and the email is not retried.
		if (UtilityClass.isConnectingToInternet(MemberDetailsActivity.con)) {

			new SendEmailTask(txnRefNo, dateNew,
					payment_amount, mode, txnType, emailId).execute();
		} else {
      	UtilityClass.showToast(con, "No Network");
		}
	}
	
	/**
	 * Quotes a value for use inside a where clause and doubles any single quote, so O'Neil becomes
	 * 'O''Neil'. A null value becomes the quoted text 'null' through String.valueOf.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Reads this member's open dues for the contract and agent, ordered by instalment due date and
	 * leaving out Realized and banked dues. It returns an empty list when nothing matches and null
	 * when the query or a read throws.
	 */
	private List<PaymentDueModel> getModel() {

		List<PaymentDueModel> list = new ArrayList<PaymentDueModel>();
		ArrayList<String> ar = new ArrayList<String>();

		try {

			Cursor cursor = database.fetchCursor(
					"member_dues",
					null,
					"MEMBERSHIP_ID = " + sqlLiteral(MEMBERSHIP_ID)
							+ " and STATUS = 'pending' and VBELN = "
							+ sqlLiteral(contract_id) + " and AGENT_ID = "
							+ sqlLiteral(pref.getAgentName())
							+ " and EMI_STATUS_NAME <> 'Realized' and Banked = '0.00' order by INST_DUE_DATE", null, null,
					null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				do {
					PaymentDueModel model = new PaymentDueModel();
					model.MEMBERSHIP_ID = cursor.getString(cursor
							.getColumnIndex("MEMBERSHIP_ID"));
					model.KUNNR = cursor.getString(cursor
							.getColumnIndex("KUNNR"));
					model.TXNTYPE = cursor.getString(cursor
							.getColumnIndex("TXNTYPE"));
					model.VBELN = cursor.getString(cursor
							.getColumnIndex("VBELN"));
					model.MORTGAGEID = cursor.getString(cursor
							.getColumnIndex("MORTGAGEID"));
					model.INST_NUMBER = cursor.getString(cursor
							.getColumnIndex("INST_NUMBER"));
					model.PDI_ID = cursor.getString(cursor
							.getColumnIndex("PDI_ID"));
					model.INVOICE_DATE = cursor.getString(cursor
							.getColumnIndex("INVOICE_DATE"));
					model.EMI_STATUS = cursor.getString(cursor
							.getColumnIndex("EMI_STATUS"));
					model.EMI_STATUS_NAME = cursor.getString(cursor
							.getColumnIndex("EMI_STATUS_NAME"));
					model.PDI_STATUS = cursor.getString(cursor
							.getColumnIndex("PDI_STATUS"));
					model.PDI_AMOUNT = cursor.getString(cursor
							.getColumnIndex("PDI_AMOUNT"));
					model.INST_DUE_DATE = cursor.getString(cursor
							.getColumnIndex("INST_DUE_DATE"));
					model.PDI_CURRENCY = cursor.getString(cursor
							.getColumnIndex("PDI_CURRENCY"));
					model.INVOICE_VALUE = cursor.getString(cursor
							.getColumnIndex("INVOICE_VALUE"));
					model.webTXN_ID = cursor.getString(cursor
							.getColumnIndex("webTXN_ID"));
					model.special_instruction = cursor
							.getString(cursor
									.getColumnIndex("Special_Instruction"));
					instruction = cursor
							.getString(cursor
									.getColumnIndex("Special_Instruction"));
					model.INVOICE_NO = cursor.getString(cursor.getColumnIndex("INVOICE_NO"));
					model.Apartment_type = cursor.getString(cursor.getColumnIndex("Apartment_type"));
					model.Discount_Amt_db = cursor.getString(cursor.getColumnIndex("Discount_Amt_db"));
					model.Invoice_due_date = cursor.getString(cursor.getColumnIndex("Invoice_due_date"));
					model.service_tax_amount = cursor.getString(cursor.getColumnIndex("service_tax_amount"));
					model.prepay_interest_amount = cursor.getString(cursor.getColumnIndex("prepay_interest_amount"));
					model.Arrear_Stax = cursor.getString(cursor.getColumnIndex("Arrear_Stax"));
					model.ForeClosure_discount_amount = cursor.getString(cursor.getColumnIndex("ForeClosure_discount_amount"));
					model.Principal_STax= cursor.getString(cursor.getColumnIndex("Principal_STax"));
					model.Banked= cursor.getString(cursor.getColumnIndex("Banked"));
					model.NetAmount= cursor.getString(cursor.getColumnIndex("NetAmount"));
					model.Principal_Outstanding= cursor.getString(cursor.getColumnIndex("Principal_Outstanding"));
					model.Proportionate_Interest= cursor.getString(cursor.getColumnIndex("Proportionate_Interest"));
					
					list.add(model);

					// member_id and the saved preference end up holding the last row's KUNNR,
					// which SaveContactDetailTask and SendEmailTask use.
					member_id = cursor.getString(cursor.getColumnIndex("KUNNR"));
					pref.saveMemberId(member_id);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		Log.e("list", ar.toString());
		return list;

	}
	
	
	/**
	 * Rebuilds every displayed total from the dues passed in. Being static, it works through the
	 * static views of the most recently created instance, and at the end it stores the list in
	 * selectedDues.
	 */
	public static void setValues(float amount, List<PaymentDueModel> dues,
			boolean preIntrest) {
		total_amount = 0;
		proportionate_interest=0;
		PrincipleStax = 0;
		round_total_amt = 0;
		Discount_Amt= 0;
		stax = 0;
		PrepayDiscountAmt = 0;
		double princedouble = 0;
		// Setting this again lets the next Pay now subtract the foreclosure discount from the
		// fresh total.
		checkPaynowIsPressed = true;
		
		// Any open payment form is dropped because it belonged to the previous selection.
		frame.removeAllViews();

		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		// Dates in yyyyMMdd form compare as strings in date order, which the ASF discount check
		// below relies on.
		String currentDate = sdf.format(c.getTime());

		int i,noDuescount1 = 0;
		
		// The first pass only counts No Due dues, because the second pass needs that count before
		// it handles the first due.
		for (i = 0; i < dues.size(); i++) {
			
			PaymentDueModel model = dues.get(i);
			
			String invoice_due_date = model.getInvoice_due_date();
			String instalment_due_date = model.getdueDate();
			String date1 = String.valueOf(invoice_due_date);
			String date2 = String.valueOf(instalment_due_date);
			
			if(model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")){
				
				noDuescount1++;
			}
		}
		
		for (i = 0; i < dues.size(); i++) {
			PaymentDueModel model = dues.get(i);
			String invoice_due_date = model.getInvoice_due_date();
			String instalment_due_date = model.getdueDate();
			String date1 = String.valueOf(invoice_due_date);
			String date2 = String.valueOf(instalment_due_date);

			if (model.getpaymentType().equalsIgnoreCase("E")) {
				
				// Every EMI due's Principal_STax joins PrincipleStax, whatever its status.
				double principleamt =  Double.parseDouble(model.getPrincipal_STax());
				princedouble = princedouble+principleamt;
				PrincipleStax = princedouble;
				
				if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") ||
						model.getEMI_STATUS_NAME().equalsIgnoreCase("Due") ||
						model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")){
				
				if (model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")) {
					
					// For No Due EMI dues both interest sums grow, whichever branch is taken
					// below.
					PrepayDiscountAmt = PrepayDiscountAmt + Float.parseFloat(model.getPrepay_interest_amount());
					proportionate_interest = proportionate_interest + Float.parseFloat(model.getProportionate_Interest());
						if(!preIntrest){
							
							// With fewer than three No Due dues proportionate interest is added,
							// and with three or more it is not. Net 5000, interest 120 and
							// discount 100 add 5020 in the first case and 4900 in the second. A
							// missing or empty discount is skipped.
							if(noDuescount1<3){
							   
								if(model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length()>0){
									total_amount = total_amount + (Float.parseFloat(model.getNetAmount())
											+ Float.parseFloat(model.getProportionate_Interest())
											- Float.parseFloat(model.getDiscount_Amt_db()));
									Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
									
								}else{
									
									total_amount = total_amount + (Float.parseFloat(model.getNetAmount()) + Float.parseFloat(model.getProportionate_Interest()
											));
								}
								
							}else{
								
								if(model.getDiscount_Amt_db() != null && model.getDiscount_Amt_db().length()>0){
									
									total_amount = total_amount + (Float.parseFloat(model.getNetAmount()
											) -  Float.parseFloat(model.getDiscount_Amt_db()));
									
									Discount_Amt = Discount_Amt + Float.parseFloat(model.getDiscount_Amt_db());
								}else{
									
									total_amount = total_amount +  Float.parseFloat(model.getNetAmount());
								}
								
							}

					}else{

								// With preIntrest set, a No Due due adds its amount less its
								// prepay interest, so 5000 less 80 adds 4920.
								Double amtinterest = (double)(Float.parseFloat(model.getamount())
								- Float.parseFloat(model.getPrepay_interest_amount()));
								
						total_amount = total_amount + amtinterest;
						
					}

				} else {
					// Overdue and Due EMI dues add NetAmount as it is. An EMI due with any other
					// status adds nothing here.
					total_amount = total_amount + (float) Double.parseDouble(String
							.valueOf(model.getNetAmount()));
				}
			}

			} else {

				// A non-EMI due with no apartment type, discount or invoice due date pays its full
				// amount. "".equalsIgnoreCase(null) is false, so it is the null tests that send a
				// null into this branch.
				if("".equalsIgnoreCase(model.getApartment_type()) || "".equalsIgnoreCase(model.getDiscount_Amt_db()) || "".equalsIgnoreCase(model.getInvoice_due_date())
						|| model.getApartment_type() == null || model.getDiscount_Amt_db() == null || model.getInvoice_due_date() == null){

					total_amount = total_amount
							+ Float.parseFloat(model.getamount());
				}else{

					if (model.getpaymentType().equalsIgnoreCase("A")) {

						// The discount applies only while the invoice due date has not passed
						if(currentDate.compareTo(date1) >= 0 && currentDate.compareTo(date1) != 0){

							 {

								total_amount = total_amount
										+ Float.parseFloat(model.getamount());
							}
						}else{

							// On or before the invoice due date the stored discount comes off, so
							// 1000 with a discount of 50 adds 950 and adds 50 to Discount_Amt.
							total_amount = total_amount
									+ (Float.parseFloat(model.getamount()) - Float
											.parseFloat(model
													.getDiscount_Amt_db()));
							Discount_Amt = Discount_Amt
									+ Float.parseFloat(model.getDiscount_Amt_db());

						}
					}else{

						// Types other than "A" and "E" add their full amount.
						total_amount = total_amount
								+ Float.parseFloat(model.getamount());
					}
				}

			}


			// A Realized due adds only its arrear tax, and only when it is positive: 49.6 adds
			// 49.6 to total_amount and is counted in atax.
			if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Realized")){

				if(Float.parseFloat(model.getArrear_Stax_amount())>0 && Float.parseFloat(model.getArrear_Stax_amount())!=0){

					if(i >= 1){
						
						atax = atax + Float.parseFloat(model.getArrear_Stax_amount());
					}else{
						
						atax = Float.parseFloat(model.getArrear_Stax_amount());
					}
					total_amount = total_amount + Float.parseFloat(model.getArrear_Stax_amount()); 
				}

			}

			// stax is assigned at index 0 rather than added to, which also drops any value left
			// from an earlier call.
			if(model.getEMI_STATUS_NAME().equalsIgnoreCase("Overdue") || 
					model.getEMI_STATUS_NAME().equalsIgnoreCase("Due") ||
					model.getEMI_STATUS_NAME().equalsIgnoreCase("No Due")){
				
				  if(i >= 1){
					  
						stax = stax + Float.parseFloat(model.getService_tax_amount());
					}else{
						
						stax = Float.parseFloat(model.getService_tax_amount());
					}
				
			}

		}

		if (total_amount != 0) {
			
			text_discount_asf_amt.setVisibility(View.VISIBLE);
			discount_asf_amt_value.setVisibility(View.VISIBLE);
			discount_asf_amt_value.setText(String.format("%.2f", Discount_Amt)); 
			
			amount_payable.setVisibility(View.VISIBLE);
			amount_payable.setText("Amount Payable : ");
			amount_value.setVisibility(View.VISIBLE);
			// The arrear tax from the last additionOfArrearTax call is added here. total_amount is
			// then kept to two decimals and round_total_amt holds the whole-number payable, so
			// 1049.6 gives 1050 with a difference of 0.4.
			double total = total_amount+arrearTaxValue;
			total_amount =Double.parseDouble( String.format(Locale.US, "%.2f", total));
			// Math.round on a double returns a long, which is stored in the float field.
			round_total_amt = Math.round(total);
			rnd_total_amt_diff =round_total_amt - total_amount;
			// DecimalFormat with US symbols keeps at most two decimals and a point separator, so
			// parseDouble can read the text in any locale.
			rnd_total_amt_diff =Double.parseDouble( new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(rnd_total_amt_diff));
			Log.e("differance", String.valueOf(rnd_total_amt_diff));
			amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt)); 
			Diff_service_Tax.setVisibility(View.VISIBLE);
			Diff_service_Tax_value.setVisibility(View.VISIBLE);
			Diff_service_Tax_value.setText(String.format("%.2f", stax));
			Arrear_Tax.setVisibility(View.VISIBLE);
			Arrear_Tax_value.setVisibility(View.VISIBLE);
			Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
			if(arrearTaxValue!=0){
				Arrear_wave.setVisibility(View.VISIBLE);
			}
			foreclosure_text.setVisibility(View.GONE);
			foreclosure_value.setVisibility(View.GONE);
			
			Proportionate_Interest_text.setVisibility(View.VISIBLE);
			Proportionate_Interest_value.setVisibility(View.VISIBLE);
			// Without pre-interest the interest row shows proportionate_interest only for three or
			// more No Due dues, and 0.00 otherwise. With pre-interest it shows the prepay sum.
			if(!preIntrest){
				if(noDuescount1>=3){
					Proportionate_Interest_value.setText(String.format("%.2f", proportionate_interest));

				}else{
					Proportionate_Interest_value.setText("0.00");
				}
			}else{
				Proportionate_Interest_value.setText(String.format("%.2f", PrepayDiscountAmt));  

			}

		} else {
			frame.removeAllViews();
			discount_asf_amt_value.setVisibility(View.GONE);
			text_discount_asf_amt.setVisibility(View.GONE);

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
			// When there is no discount, tax or prepay interest either, the payable row reappears
			// and shows the arrear tax alone.
			if(Discount_Amt!=0 || stax!=0 || PrepayDiscountAmt!=0) {
			}
			else{
				amount_payable.setVisibility(View.VISIBLE);
				amount_payable.setText("Amount Payable : ");
				amount_value.setVisibility(View.VISIBLE);
				amount_value.setText(String.format(Locale.US, "%.2f", arrearTaxValue));
				Arrear_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
				if(arrearTaxValue!=0){
					Arrear_wave.setVisibility(View.VISIBLE);
				}
			}
		}
		// The caller's list itself is kept, not a copy, so later changes to that list show up in
		// selectedDues.
		selectedDues = dues;
	}

	
	@SuppressWarnings("null")
	public void additionOfArrearTax() {
		// The totals are rebuilt below from the database. round_total_amt starts at 0 and stays 0
		// unless an arrear entry is summed while no payment mode is chosen.
		MemberDetailsActivity.arrearTaxValue = 0;
		arrearDueCount = 0;
		round_total_amt = 0;
		try {
			bankedValue = 0;
			// Realized dues still pending for this member, contract and agent supply the arrear
			// tax, and the second query finds the dues that carry a banked value.
			Cursor cursor = database.fetchRealizedDue("member_dues", null,
					"MEMBERSHIP_ID = " + sqlLiteral(MEMBERSHIP_ID)
							+ " and STATUS = 'pending' and VBELN = "
							+ sqlLiteral(contract_id) + " and AGENT_ID = "
							+ sqlLiteral(pref.getAgentName())
							+ " and EMI_STATUS_NAME = 'Realized' order by INST_DUE_DATE", null, null,
							null,null,null);
			
			Cursor cursor1 = database.fetchRealizedDue("member_dues", null,
					"MEMBERSHIP_ID = " + sqlLiteral(MEMBERSHIP_ID)
							+ " and STATUS = 'pending' and VBELN = "
							+ sqlLiteral(contract_id) + " and AGENT_ID = "
							+ sqlLiteral(pref.getAgentName())
							+ " and Banked <> '0.00'", null, null,
							null,null,null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				do{
					arrear_Stax = cursor.getString(
							cursor.getColumnIndex("Arrear_Stax"));
					// Entries accumulate across calls until the normal-mode click clears the list,
					// and the sum below covers all of them.
					arreartaxlist.add(arrear_Stax);
				} while (cursor.moveToNext());
			}
			
			if (cursor1 != null && cursor1.getCount() > 0) {
				cursor1.moveToFirst();
				
				do{
					banked = cursor1.getString(
							cursor1.getColumnIndex("Banked"));
					bankedValuelist.add(banked);
				} while (cursor1.moveToNext());
			}
			
			for(int i=0; i<arreartaxlist.size();i++){
				
				// Every entry is summed into arrearTaxValue, while total_amount grows only when no
				// payment mode is chosen. A total of 1000 with 49.6 arrear tax becomes 1049.6,
				// rounds to 1050 and leaves 0.4.
				arrearTaxValue = arrearTaxValue + Float.parseFloat(arreartaxlist.get(i));
				arrearDueCount = arrearDueCount + 1;
				
				if (!cashFlag && !chequeFlag) {
					
					total_amount = total_amount
							+ Float.parseFloat(arreartaxlist.get(i));
					round_total_amt = Math.round(total_amount);
					rnd_total_amt_diff = round_total_amt - total_amount;
					rnd_total_amt_diff =Double.parseDouble( new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(rnd_total_amt_diff));
				}
			}
			
			for(int i=0; i<bankedValuelist.size();i++){
				
				// Each value replaces the last, so only the final banked entry decides
				// checkbanked.
				bankedValue = Float.parseFloat(bankedValuelist.get(i));
				
			}
			
			if(bankedValue >0){
				checkbanked = true;
			}else{
				checkbanked = false;
			}

			// Once cash or cheque is chosen, the payable rows are left as they are.
			if (!cashFlag && !chequeFlag) {

				amount_payable.setVisibility(View.VISIBLE);
				amount_payable.setText("Amount Payable : ");
				amount_value.setVisibility(View.VISIBLE);
				amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
				Arrear_Tax.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setVisibility(View.VISIBLE);
				Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
				if(arrearTaxValue!=0){
					Arrear_wave.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		switch (view.getId()) {

		case R.id.two_thousand:
			if (!(two_thousand.getText().toString().equals(""))) {

				try {
					total_two_thousand
							.setText(""
									+ Math.round(Integer
											.parseInt(two_thousand.getText()
													.toString()) * 2000));
					cash_amount = cash_amount
							+ Integer.parseInt(total_two_thousand.getText()
									.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				// An empty count shows 0 for the row.
				cash_amount = cash_amount + 0;
				total_two_thousand.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.one:

			if (!(one.getText().toString().equals(""))) {

				try {
					total_one.setText(""
							+ Math.round(Integer.parseInt(one.getText()
									.toString()) * 1000));
					cash_amount = cash_amount
							+ Integer.parseInt(total_one.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_one.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.two:

			if (!(two.getText().toString().equals(""))) {

				try {
					total_two.setText(""
							+ Math.round(Integer.parseInt(two.getText()
									.toString()) * 500));
					cash_amount = cash_amount
							+ Integer.parseInt(total_two.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_two.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.three:

			if (!(three.getText().toString().equals(""))) {

				try {
					total_three.setText(""
							+ Math.round(Integer.parseInt(three.getText()
									.toString()) * 100));
					cash_amount = cash_amount
							+ Integer.parseInt(total_three.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_three.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.four:

			if (!(four.getText().toString().equals(""))) {

				try {
					total_four.setText(""
							+ Math.round(Integer.parseInt(four.getText()
									.toString()) * 50));
					cash_amount = cash_amount
							+ Integer.parseInt(total_four.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_four.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.five:

			if (!(five.getText().toString().equals(""))) {

				try {
					total_five.setText(""
							+ Math.round(Integer.parseInt(five.getText()
									.toString()) * 20));
					cash_amount = cash_amount
							+ Integer.parseInt(total_five.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_five.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.six:

			if (!(six.getText().toString().equals(""))) {

				try {
					total_six.setText(""
							+ Math.round(Integer.parseInt(six.getText()
									.toString()) * 10));
					cash_amount = cash_amount
							+ Integer.parseInt(total_six.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_six.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.seven:

			if (!(seven.getText().toString().equals(""))) {

				try {
					total_seven.setText(""
							+ Math.round(Integer.parseInt(seven.getText()
									.toString()) * 5));
					cash_amount = cash_amount
							+ Integer.parseInt(total_seven.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_seven.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.eight:

			if (!(eight.getText().toString().equals(""))) {

				try {
					total_eight.setText(""
							+ Math.round(Integer.parseInt(eight.getText()
									.toString()) * 2));
					cash_amount = cash_amount
							+ Integer.parseInt(total_eight.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_eight.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.nine:

			if (!(nine.getText().toString().equals(""))) {

				try {
					total_nine.setText(""
							+ Math.round(Integer.parseInt(nine.getText()
									.toString()) * 1));
					cash_amount = cash_amount
							+ Integer.parseInt(total_nine.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			} else {
				cash_amount = cash_amount + 0;
				total_nine.setText("0");
				calculated_amount = calculateAmount();
				eleven.setText(String.valueOf(calculated_amount));
			}
			break;

		case R.id.eleven:
			// Focusing the total field recomputes it from the row totals, replacing anything typed
			// into it.
			calculated_amount = calculateAmount();

			eleven.setText(String.valueOf(calculated_amount));
			break;

		default:
			break;
		}
	}

	/**
	 * Sums the ten row totals as ints, skipping empty or unreadable ones, so 3000 and 500 give
	 * 3500.0. eleven is not read, so the result depends only on what onFocusChange wrote.
	 */
	private float calculateAmount() {

		float amount = 0;

		if (!(total_two_thousand.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_two_thousand.getText()
								.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_one.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_one.getText().toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_two.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_two.getText().toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_three.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_three.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!(total_four.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_four.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_five.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_five.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_six.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_six.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_seven.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_seven.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_eight.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_eight.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!(total_nine.getText().toString().equals(""))) {
			try {
				amount = amount
						+ Integer.parseInt(total_nine.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return amount;

	}



	@Override
	public void onResume() {
		super.onResume();

		// Registered on every resume and removed in onPause. Each receiver maps the broadcast's
		// result code to a toast and ignores any other code.
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		messageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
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
				}
			}
		};
		registerReceiver(messageReceiver, new IntentFilter(SENT));

		// Broadcast receiver Class for Delivery Report
		deliverMessageReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					UtilityClass.showToast(con, "SMS delivered");
					break;
				case Activity.RESULT_CANCELED:
					UtilityClass.showToast(con, "SMS not delivered");
					break;
				}
			}
		};
		registerReceiver(deliverMessageReceiver, new IntentFilter(DELIVERED));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the camera result from the upload click. It reads back the photo's path, keeps
		// its size, saves a full-quality copy, makes a quality-50 base64 text and a thumbnail 100
		// pixels wide, then rebuilds and refills the cheque form. Any other request code, or a
		// cancelled capture, changes nothing.
		Bitmap cBitmap;

		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

			// A null path skips the whole block, so no proof is attached.
			imagePath = getRealPathFromURI(mCapturedImageURI);
			checkboxflag = true;

			if (imagePath != null) {
				File file = new File(imagePath);
				originalSize = String.valueOf(file.length());
				Log.e("originalSize", String.valueOf(file.length()));

				proofFile = file;

				cBitmap = BitmapFactory.decodeFile(proofFile.getPath());
				// A file that cannot be decoded as an image leaves the form without a new proof.
				if (cBitmap == null)
					return;

				// The copy is written at quality 100 and its size is recorded as compressedSize;
				// the upload uses the base64 text made below instead.
				saveBitmapToFolder(cBitmap, proofFile.getName());
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				cBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
				base64 = Base64.encodeToString(bao.toByteArray(),
						Base64.DEFAULT);

				// The height is scaled to keep the aspect ratio at width 100: 4000 × 3000 gives
				// 3000 × 100 / 4000 = 75.
				int nh = (int) (cBitmap.getHeight() * (100.0 / cBitmap
						.getWidth()));
				scaledBM = Bitmap.createScaledBitmap(cBitmap, 100, nh, true);

				// The form is rebuilt empty, then refilled from the statics saved in the upload
				// click.
				frame.removeAllViews();
				LoadChequePayView();
				setImageView(imagePath, proofFile, scaledBM);

				bank_name.setText(BankName);
				bank_branch.setText(BankBranch);
				cq_number.setText(ChequeNumber);
				cq_date.setText(ChequeDate);

				if (cBitmap != null) {

					cBitmap.recycle();
				}

			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves nothing beyond the default unless the lump-sum or EMI flag is set. The lump-sum
		// branch keeps the cheque or cash form, and the EMI branch also keeps the tick count, the
		// totals and the foreclosure map.
		super.onSaveInstanceState(outState);

		// emiFlag is written only when lumpsum is not checked, and lumFlag only when it is.
		if (lumpsum.isChecked()) {

			if (lumFlag) {
				outState.putBoolean("lumflag", lumFlag);
			}
		} else if (emiFlag) {
			outState.putBoolean("emiFlag", emiFlag);
		}

		if (lumFlag) {

			if (chequeFlag) {
				outState.putBoolean("chequeflag", chequeFlag);
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putString("chqnumber", ChequeNumber);
				outState.putString("chqdate", ChequeDate);
				outState.putString("bankname", BankName);
				outState.putString("bankbranch", BankBranch);

				// fname, the proof file name, is stored under the "mCaptured" key.
				outState.putString("mCaptured", fname);
				// The thumbnail goes in as a parcel and may be null when nothing was captured.
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64", base64);
				outState.putString("compressedSize", compressedSize);
				outState.putString("originalSize", originalSize);

				// Only the path is kept, and the restore makes a new File from it.
				if (proofFile != null) {
					outState.putString("proofFile", proofFile.toString());
				}

			} else if (cashFlag) {

				outState.putBoolean("cashFlag", cashFlag);
				outState.putBoolean("paynowflag", paynowFlag);
				
				// Each cash field is saved only once the form has been built, since these
				// references stay null until LoadCashPayView runs.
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
					outState.putString("eleven", eleven.getText().toString());
				}

			}

			// This means EMI radio button is checked
		} else if (emiFlag) {
			outState.putInt("selectedchkCount", selectedchkCount);

			if (chequeFlag) {
				outState.putBoolean("chequeflag", chequeFlag);
				// The totals shown in the summary rows are kept along with the form, so the
				// restore can fill those rows again.
				outState.putFloat("Discount_Amt", Discount_Amt);
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				
				// The map is saved as a Serializable; HashMap qualifies, and so do its Integer
				// keys and String values.
				outState.putSerializable("FORECLOSURE_AMT",
						FORECLOSURE_amount);
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putString("chqnumber", ChequeNumber);
				outState.putString("chqdate", ChequeDate);
				outState.putString("bankname", BankName);
				outState.putString("bankbranch", BankBranch);

				outState.putString("mCaptured", fname);
				outState.putParcelable("bitmap", scaledBM);
				outState.putString("base64", base64);
				outState.putString("compressedSize", compressedSize);
				outState.putString("originalSize", originalSize);

				if (proofFile != null) {
					outState.putString("proofFile", proofFile.toString());
				}

			} else if (cashFlag) {

				outState.putBoolean("cashFlag", cashFlag);
				outState.putBoolean("paynowflag", paynowFlag);
				outState.putFloat("Discount_Amt", Discount_Amt);
				outState.putFloat("stax", stax);
				outState.putFloat("total_foreclosure", total_foreclosure);
				outState.putFloat("PrepayDiscountAmt", PrepayDiscountAmt);
				
				outState.putSerializable("FORECLOSURE_AMT",
						FORECLOSURE_amount);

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
					outState.putString("eleven", eleven.getText().toString());
				}

			}

		}

	}

	
	// Restores the lump-sum or EMI payment state saved before recreation
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		// super restores the view hierarchy first, so the radio buttons already show their saved
		// checked state when they are tested below. The flags are set from the bundle before any
		// form is rebuilt.
		super.onRestoreInstanceState(savedInstanceState);
		if(lumpsum.isChecked())
		{
			if (savedInstanceState.containsKey("lumflag")) 
			{
				lumFlag = savedInstanceState.getBoolean("lumflag");
				lumpsum.setChecked(lumFlag);
				if (lumpsum.isChecked()) 
				{
					lumpsum_layout.setVisibility(View.VISIBLE);
				}
				
			}
			
			// The stored mode ticks its radio button again, and the flag then decides which form's
			// values are read.
			if (savedInstanceState.containsKey("chequeflag")) 
			{
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
				
				cheque_pay.setChecked(chequeFlag);
				
			}
			
			if (savedInstanceState.containsKey("cashFlag")) 
			{
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				
				cash_pay.setChecked(cashFlag);
				
			}
			
			if (savedInstanceState.containsKey("paynowflag")) 
			{
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
				
				
			}
			
			// Cheque values are read into the static fields. The form is rebuilt only if Pay now
			// had been pressed, since before that no form was showing.
			if(chequeFlag == true)
			{
				if (savedInstanceState.containsKey("chqnumber")) 
				{

					ChequeNumber = savedInstanceState.getString("chqnumber");		
				}
				
				
				if (savedInstanceState.containsKey("chqdate")) 
				{

					ChequeDate = savedInstanceState.getString("chqdate");		
				}
				
				
				if (savedInstanceState.containsKey("bankname")) 
				{

					BankName = savedInstanceState.getString("bankname");		
				}
				
			
				if (savedInstanceState.containsKey("bankbranch")) 
				{

					BankBranch = savedInstanceState.getString("bankbranch");		
				}
				
				
				if (savedInstanceState.containsKey("mCaptured")) 
				{

					fname = savedInstanceState.getString("mCaptured");		
					
				}
				// image load from bitmap
				
				if (savedInstanceState.containsKey("bitmap")) 
				{

					scaledBM = savedInstanceState.getParcelable("bitmap");		
				}
				
				if (savedInstanceState.containsKey("base64")) 
				{

					base64 = savedInstanceState.getString("base64");		
				}
				
				if (savedInstanceState.containsKey("originalSize")) 
				{

					originalSize = savedInstanceState.getString("originalSize");		
				}
				
				if (savedInstanceState.containsKey("compressedSize")) 
				{

					compressedSize = savedInstanceState.getString("compressedSize");		
				}
				
				if (savedInstanceState.containsKey("proofFile")) 
				{
					// proofFile is rebuilt from the saved path.
					proofFile = new File(savedInstanceState.getString("proofFile"));		
				}
				
				if (paynowFlag == true) 
				{
					
					// LoadChequePayView binds fresh views, which are then filled from the restored
					// values.
					LoadChequePayView();
					bank_name.setText(BankName);
					bank_branch.setText(BankBranch);
					cq_number.setText(ChequeNumber);
					cq_date.setText(ChequeDate);
					file_name.setText(fname);
					proof_img.setImageBitmap(scaledBM);
		
				}
				
			}
			
			else if (cashFlag == true) 
			{

				if (savedInstanceState.containsKey("two_Thousand")) 
				{

					strtwo_Thousand = savedInstanceState.getString("two_Thousand");		
				}
				
				if (savedInstanceState.containsKey("one")) 
				{

					strone = savedInstanceState.getString("one");		
				}
				
				if (savedInstanceState.containsKey("two")) 
				{

					strtwo = savedInstanceState.getString("two");		
				}
				
				if (savedInstanceState.containsKey("three")) 
				{

					strthree = savedInstanceState.getString("three");		
				}
				
				if (savedInstanceState.containsKey("four")) 
				{

					strfour = savedInstanceState.getString("four");		
				}
				
				if (savedInstanceState.containsKey("five")) 
				{

					strfive = savedInstanceState.getString("five");		
				}
				
				if (savedInstanceState.containsKey("six")) 
				{

					strsix = savedInstanceState.getString("six");		
				}
				
				if (savedInstanceState.containsKey("seven")) 
				{

					strseven = savedInstanceState.getString("seven");		
				}
				
				if (savedInstanceState.containsKey("eight")) 
				{

					streight = savedInstanceState.getString("eight");		
				}
				
				if (savedInstanceState.containsKey("nine")) 
				{

					strnine = savedInstanceState.getString("nine");		
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) 
				{

					strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");		
				}
				
				if (savedInstanceState.containsKey("totalOne")) 
				{

					strtotalOne = savedInstanceState.getString("totalOne");		
				}
				
				if (savedInstanceState.containsKey("totalTwo")) 
				{

					strtotalTwo = savedInstanceState.getString("totalTwo");		
				}
				
				if (savedInstanceState.containsKey("totalThree")) 
				{

					strtotalThree = savedInstanceState.getString("totalThree");		
				}
				
				if (savedInstanceState.containsKey("totalFour")) 
				{

					strtotalFour = savedInstanceState.getString("totalFour");		
				}
				
				if (savedInstanceState.containsKey("totalFive")) 
				{

					strtotalFive = savedInstanceState.getString("totalFive");		
				}
				
				if (savedInstanceState.containsKey("totalSix")) 
				{

					strtotalSix = savedInstanceState.getString("totalSix");		
				}
				if (savedInstanceState.containsKey("totalSeven")) 
				{

					strtotalSeven = savedInstanceState.getString("totalSeven");		
				}
				if (savedInstanceState.containsKey("totalEight")) 
				{

					strtotalEight = savedInstanceState.getString("totalEight");		
				}
				if (savedInstanceState.containsKey("totalNine")) 
				{

					strtotalNine = savedInstanceState.getString("totalNine");		
				}
				if (savedInstanceState.containsKey("eleven")) 
				{

					streleven = savedInstanceState.getString("eleven");		
				}
				// The cash form is rebuilt, and every count and row total is put back; eleven gets
				// its saved text.
				if (paynowFlag == true) 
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
		else if(normal.isChecked() && savedInstanceState.containsKey("emiFlag"))
		{
			// In EMI mode the dues list is shown and reloaded, and the restored flags below decide
			// whether a payment form is rebuilt.
			emiFlag = savedInstanceState.getBoolean("emiFlag");
			
			normal.setChecked(emiFlag);
			if (normal.isChecked()) 
			{
				dues_layout.setVisibility(View.VISIBLE);
				// The task's onPostExecute runs on the main thread after this method returns, so
				// the count restored below is the one the new adapter receives.
				new LoadPendingDueDetails().execute();
			}
			
			if (savedInstanceState.containsKey("selectedchkCount")) 
			{
				selectedchkCount = savedInstanceState.getInt("selectedchkCount");
				
			}
			if (savedInstanceState.containsKey("chequeflag")) 
			{
				chequeFlag = savedInstanceState.getBoolean("chequeflag");
				
				cheque_pay.setChecked(chequeFlag);
				
			}
			
			if (savedInstanceState.containsKey("cashFlag")) 
			{
				cashFlag = savedInstanceState.getBoolean("cashFlag");
				
				cash_pay.setChecked(cashFlag);
				
			}
			
			if (savedInstanceState.containsKey("paynowflag")) 
			{
				paynowFlag = savedInstanceState.getBoolean("paynowflag");
				
				
			}
			
			if(chequeFlag == true)
			{
				
				
				if (savedInstanceState.containsKey("Discount_Amt")) 
				{

					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				
				if (savedInstanceState.containsKey("stax")) 
				{

					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) 
				{

					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}
				
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) 
				{

					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}
				
				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) 
				{

					FORECLOSURE_amount= (HashMap)savedInstanceState.getSerializable("FORECLOSURE_AMT");
					
				}
				
				
				// All summary rows are shown, including foreclosure, whichever of them had been
				// showing before.
				text_discount_asf_amt.setVisibility(View.VISIBLE);
		  		amount_payable.setVisibility(View.VISIBLE);
		  		Diff_service_Tax.setVisibility(View.VISIBLE);
		  		Arrear_Tax.setVisibility(View.VISIBLE);
		  		foreclosure_text.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_text.setVisibility(View.VISIBLE);
		  		
		  		discount_asf_amt_value.setVisibility(View.VISIBLE);
		  		amount_value.setVisibility(View.VISIBLE);
		  		Diff_service_Tax_value.setVisibility(View.VISIBLE);
		  		Arrear_Tax_value.setVisibility(View.VISIBLE);
		  		foreclosure_value.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_value.setVisibility(View.VISIBLE);
		  	
		  		discount_asf_amt_value.setText(String.format("%.2f", Discount_Amt));
		  		amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
		  		Diff_service_Tax_value.setText(String.format("%.2f",stax));
		  	 	Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
		  		foreclosure_value.setText(String.format("%.2f",total_foreclosure));
		  		Proportionate_Interest_value.setText(String.format("%.2f", PrepayDiscountAmt));
		  		if(arrearTaxValue != 0)
		  		{
		  			Arrear_wave.setVisibility(View.VISIBLE);	
		  		}
		  		
		  		
				if (savedInstanceState.containsKey("chqnumber")) 
				{

					ChequeNumber = savedInstanceState.getString("chqnumber");		
				}
				
				
				if (savedInstanceState.containsKey("chqdate")) 
				{

					ChequeDate = savedInstanceState.getString("chqdate");		
				}
				
				
				if (savedInstanceState.containsKey("bankname")) 
				{

					BankName = savedInstanceState.getString("bankname");		
				}
				
			
				if (savedInstanceState.containsKey("bankbranch")) 
				{

					BankBranch = savedInstanceState.getString("bankbranch");		
				}
				
				
				if (savedInstanceState.containsKey("mCaptured")) 
				{

					fname = savedInstanceState.getString("mCaptured");		
					
				}
				// image load from bitmap
				
				if (savedInstanceState.containsKey("bitmap")) 
				{

					scaledBM = savedInstanceState.getParcelable("bitmap");		
				}
				
				if (savedInstanceState.containsKey("base64")) 
				{

					base64 = savedInstanceState.getString("base64");		
				}
				
				if (savedInstanceState.containsKey("originalSize")) 
				{

					originalSize = savedInstanceState.getString("originalSize");		
				}
				
				if (savedInstanceState.containsKey("compressedSize")) 
				{

					compressedSize = savedInstanceState.getString("compressedSize");		
				}
				
				if (savedInstanceState.containsKey("proofFile")) 
				{
					proofFile = new File(savedInstanceState.getString("proofFile"));		
				}
				
				if (paynowFlag == true) 
				{
					
					LoadChequePayView();
					bank_name.setText(BankName);
					bank_branch.setText(BankBranch);
					cq_number.setText(ChequeNumber);
					cq_date.setText(ChequeDate);
					file_name.setText(fname);
					proof_img.setImageBitmap(scaledBM);
		
				}
				
			}
			
			else if (cashFlag == true) 
			{
				
				
				if (savedInstanceState.containsKey("Discount_Amt")) 
				{

					Discount_Amt = savedInstanceState.getFloat("Discount_Amt");
					
				}
				
				if (savedInstanceState.containsKey("stax")) 
				{

					stax = savedInstanceState.getFloat("stax");
					
				}
				
				if (savedInstanceState.containsKey("total_foreclosure")) 
				{

					total_foreclosure = savedInstanceState.getFloat("total_foreclosure");
					
				}
				
				if (savedInstanceState.containsKey("PrepayDiscountAmt")) 
				{

					PrepayDiscountAmt = savedInstanceState.getFloat("PrepayDiscountAmt");
					
				}
				
				if (savedInstanceState.containsKey("FORECLOSURE_AMT")) 
				{

					FORECLOSURE_amount= (HashMap)savedInstanceState.getSerializable("FORECLOSURE_AMT");
					
				}
				
				
				text_discount_asf_amt.setVisibility(View.VISIBLE);
		  		amount_payable.setVisibility(View.VISIBLE);
		  		Diff_service_Tax.setVisibility(View.VISIBLE);
		  		Arrear_Tax.setVisibility(View.VISIBLE);
		  		foreclosure_text.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_text.setVisibility(View.VISIBLE);
		  		
		  		discount_asf_amt_value.setVisibility(View.VISIBLE);
		  		amount_value.setVisibility(View.VISIBLE);
		  		Diff_service_Tax_value.setVisibility(View.VISIBLE);
		  		Arrear_Tax_value.setVisibility(View.VISIBLE);
		  		foreclosure_value.setVisibility(View.VISIBLE);
		  		Proportionate_Interest_value.setVisibility(View.VISIBLE);
		  		
		  		
		  		
		  		discount_asf_amt_value.setText(String.format("%.2f", Discount_Amt));
		  		amount_value.setText(String.format(Locale.US, "%.2f", round_total_amt));
		  		Diff_service_Tax_value.setText(String.format("%.2f",stax));
		  		Arrear_Tax_value.setText(String.format("%.2f", arrearTaxValue));
		  		foreclosure_value.setText(String.format("%.2f",total_foreclosure));
		  		Proportionate_Interest_value.setText(String.format("%.2f", PrepayDiscountAmt));
		  	
		  		if(arrearTaxValue != 0)
		  		{
		  			Arrear_wave.setVisibility(View.VISIBLE);	
		  		}
			
			
			
				if (savedInstanceState.containsKey("two_Thousand")) 
				{

					strtwo_Thousand = savedInstanceState.getString("two_Thousand");		
				}
				
				if (savedInstanceState.containsKey("one")) 
				{

					strone = savedInstanceState.getString("one");		
				}
				
				if (savedInstanceState.containsKey("two")) 
				{

					strtwo = savedInstanceState.getString("two");		
				}
				
				if (savedInstanceState.containsKey("three")) 
				{

					strthree = savedInstanceState.getString("three");		
				}
				
				if (savedInstanceState.containsKey("four")) 
				{

					strfour = savedInstanceState.getString("four");		
				}
				
				if (savedInstanceState.containsKey("five")) 
				{

					strfive = savedInstanceState.getString("five");		
				}
				
				if (savedInstanceState.containsKey("six")) 
				{

					strsix = savedInstanceState.getString("six");		
				}
				
				if (savedInstanceState.containsKey("seven")) 
				{

					strseven = savedInstanceState.getString("seven");		
				}
				
				if (savedInstanceState.containsKey("eight")) 
				{

					streight = savedInstanceState.getString("eight");		
				}
				
				if (savedInstanceState.containsKey("nine")) 
				{

					strnine = savedInstanceState.getString("nine");		
				}
				
				if (savedInstanceState.containsKey("totalTwoThousand")) 
				{

					strtotalTwoThousand = savedInstanceState.getString("totalTwoThousand");		
				}
				
				if (savedInstanceState.containsKey("totalOne")) 
				{

					strtotalOne = savedInstanceState.getString("totalOne");		
				}
				
				if (savedInstanceState.containsKey("totalTwo")) 
				{

					strtotalTwo = savedInstanceState.getString("totalTwo");		
				}
				
				if (savedInstanceState.containsKey("totalThree")) 
				{

					strtotalThree = savedInstanceState.getString("totalThree");		
				}
				
				if (savedInstanceState.containsKey("totalFour")) 
				{

					strtotalFour = savedInstanceState.getString("totalFour");		
				}
				
				if (savedInstanceState.containsKey("totalFive")) 
				{

					strtotalFive = savedInstanceState.getString("totalFive");		
				}
				
				if (savedInstanceState.containsKey("totalSix")) 
				{

					strtotalSix = savedInstanceState.getString("totalSix");		
				}
				if (savedInstanceState.containsKey("totalSeven")) 
				{

					strtotalSeven = savedInstanceState.getString("totalSeven");		
				}
				if (savedInstanceState.containsKey("totalEight")) 
				{

					strtotalEight = savedInstanceState.getString("totalEight");		
				}
				if (savedInstanceState.containsKey("totalNine")) 
				{

					strtotalNine = savedInstanceState.getString("totalNine");		
				}
				if (savedInstanceState.containsKey("eleven")) 
				{

					streleven = savedInstanceState.getString("eleven");		
				}
				if (paynowFlag == true) 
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
     * Builds an EmailData from the confirmation and cheque fields and sends it through the web
     * service, then shows the reply as a toast.
     */
    private class SendEmailTask extends AsyncTask<Void, Void, SoapPrimitive> {

        String txn_type;
        String txnRefNo, payment_amount, pay_Mode, date_time, emailID;


        public SendEmailTask(String txnRefNo, String dateNew, String amount, String mode, String txnType, String mailID) {
            // dateNew is the transaction id text, yyyyMMdd followed by HHmmss, and
            // UtilityClass.getDateTime reformats it. It is "" when no due was selected.
            date_time = UtilityClass.getDateTime(dateNew);
            this.txnRefNo = txnRefNo;
            payment_amount = amount;
            pay_Mode = mode;
            txn_type = txnType;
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

            if (pay_Mode.equalsIgnoreCase("Cheque") ) {
                email = new EmailData();
                // The address is read again from the dialog's field rather than from the emailID
                // argument.
                email.EmailId = email_id.getText().toString();
                // The member name comes from the first member map, so the list must hold that map.
                email.MemberName = array_customer_details.get(0).get("Member_Name");
                email.MemberID = contract_id;
                email.MembershipID = member_id;
                // The txnRefNo argument is sent as the transaction reference; the formatted dateNew
                // becomes the payment time.
                email.TransactionRefNo = txnRefNo;
                email.PayDateTime = date_time;
                email.Amount = payment_amount;
                email.ModeOfPayment = pay_Mode;
                email.ChequeNo = cheque_number;
                email.ChequeDate = cheque_date;
                email.BankDetails = bank_details;
                // Type "E" is reported as EMI Due; anything else, including "", is reported as ASF
                // Due.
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
                email.TransactionRefNo = txnRefNo;
                email.PayDateTime = date_time;
                email.Amount = payment_amount;
                email.ModeOfPayment = pay_Mode;
                // Cash payments and other modes send empty cheque fields.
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
            // A null reply shows nothing, and any reply other than TRUE, compared without case,
            // shows an error toast.
            if (result != null) {
                if (result.toString().equalsIgnoreCase("TRUE")) {

                    UtilityClass.showToast(con, "email sent");
                } else {
                    UtilityClass.showToast(con, "error ");
                }
            }
        }
    }

    /**
     * Sends the confirmed phone and email for the member id that getModel stored. On any non-null
     * reply the local MemberDetails telephone is updated as well, before the reply's text is
     * looked at.
     */
    private class SaveContactDetailTask extends AsyncTask<Void, Void, SoapPrimitive> {

        String confirmed_no, confirmed_email;


        public SaveContactDetailTask(String con_no, String con_email) {
            confirmed_no = con_no;
            confirmed_email = con_email;
        }


        @Override
        protected SoapPrimitive doInBackground(Void... params) {
            // pref.getMemberId() returns the KUNNR that getModel saved last.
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
            // A null reply is reported as a network failure.
            if (result != null) {
                if (result.toString().equalsIgnoreCase("true")) {

                    UtilityClass.showToast(con, "contact details updated successfully !");
                } else {
                    UtilityClass.showToast(con, "Error in update");
                }
            }else{
                UtilityClass.showToast(con, "No network");
            }
        }
    }


    /**
     * Writes the full bitmap as a quality-100 JPEG into a folder on external storage, replacing
     * any file of the same name, and records the written size in compressedSize. On failure
     * compressedSize keeps its earlier value.
     */
    private void saveBitmapToFolder(final Bitmap cBitmap, final String fileName) {
        String root = Environment.getExternalStorageDirectory().toString();

        //Creating Folder
        File myDir = new File(root + "/Compressed Images");
        // mkdirs does nothing when the folder already exists.
        myDir.mkdirs();
        //File Name
        File file = new File(myDir, fileName);
        if (file.exists())
            file.delete();
        try {
            //Writing to storage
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
     * Looks up the file path behind a MediaStore URI through its DATA column. On any failure, a
     * null cursor included, it falls back to the URI's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try {
            String[] proj = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        } catch (Exception e) {
            res = contentUri.getPath();
        }
        return res;
    }

    /**
     * Without a call to super, Back neither finishes this screen nor leaves it; logout and
     * dashboard are the ways out.
     */
    @Override
    public void onBackPressed() {//BACK BUTTON DISABLED!
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving its window when the activity goes
        // away in the middle of a task.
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

    /**
     * Writes the selected dues to the local transaction table and updates the dues, collection and
     * summary tables, for cheque (id 1) or cash (id 2). doInBackground reads the form fields and
     * selectedDues directly, so they must still hold this payment when it runs.
     */
    private class SaveDatatask extends AsyncTask<Void, Void, Long> {

        Calendar       c               = Calendar.getInstance();
        SimpleDateFormat sdf             = new SimpleDateFormat("yyyyMMdd");
        /**
         * currentDate is fixed in yyyyMMdd form when the task is created, and it decides the
         * interest and discount tests below.
         */
        String           currentDate =sdf.format(c.getTime());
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
            // An eight-digit date made of the year and a two-digit month and day; the month is
            // made 1-based first.
            date=""+calnedar.get(Calendar.YEAR)+formatter.format(month)+formatter.format(calnedar.get(Calendar.DAY_OF_MONTH));
            // Six digits built from Calendar.HOUR_OF_DAY (0 to 23), minute and second; 21:07:04
            // gives "210704".
            time=""+formatter.format(calnedar.get(Calendar.HOUR_OF_DAY))+formatter.format(calnedar.get(Calendar.MINUTE))+formatter.format(calnedar.get(Calendar.SECOND));
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the agent waits for the save to finish.
            progress.setMessage("Saving record ...");
            progress.setCancelable(false);
            progress.show();



        }


		@Override
		protected Long doInBackground(Void... params) {
			long response = 0;
			
			// id 1 copies the cheque form into each record and id 2 the cash counts; any other id
			// saves nothing and returns 0.
			if (id == 1) {

				for (int i = 0; i < selectedDues.size(); i++) {
					
					CustomerPayment paymentObj = new CustomerPayment();
				
					// Every due saved in one run gets the same TXN_ID, built once in yyyyMMdd plus
					// HHmmss form. TXN_ITEM and TXN_ITEM_CNT carry the number of dues in the
					// group.
					paymentObj.TXN_ID = date + time;
					paymentObj.TXN_ITEM = String.valueOf(selectedDues.size());
					paymentObj.TXN_ITEM_CNT = selectedDues.size();
					paymentObj.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELN", selectedDues.get(i).VBELN);
					paymentObj.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					paymentObj.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					paymentObj.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					paymentObj.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					paymentObj.PDI_TYPE = "DCHQ";
					paymentObj.PDI_ID = selectedDues.get(i).PDI_ID;
					paymentObj.PDI_NO = cq_number.getText().toString();
					paymentObj.PDI_DT = cq_date.getText().toString();
					paymentObj.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					paymentObj.CURR = "INR";
					paymentObj.BANK_NAME = bank_name.getText().toString();
					paymentObj.MICR_NO = "";
					paymentObj.CELOGINID = pref.getAgentName();
					if (MEMBERSHIP_ID != null)
						paymentObj.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						paymentObj.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					paymentObj.KUNNR = selectedDues.get(i).KUNNR;
					paymentObj.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					paymentObj.TXN_DT = date;
					paymentObj.TXN_TIME = time;
					paymentObj.DEVICE_ID = pref.getDeviceId();
					paymentObj.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					paymentObj.BRANCH_ID = pref.getBranchId();
					paymentObj.STATUS = "paid";
					paymentObj.DUE_ID = selectedDues.get(i).webTXN_ID;
					paymentObj.flag = status;
					// Image_Name is the proof file's name; the cheque check before this requires a
					// proof name to be shown.
					paymentObj.Image_Name = proofFile.getName();
					paymentObj.Remark = reMaark;
					paymentObj.BankBranch = bank_branch.getText().toString();
					paymentObj.Differential_Service_Amt = selectedDues.get(i).service_tax_amount;
					// The foreclosure map is looked up by the due's index in selectedDues, and the
					// boxed int key matches the keys that onClick put in.
					paymentObj.ForeClosureDiscount =FORECLOSURE_amount.get(i).toString();
					paymentObj.Lumbsum_Amt = "0.0";
					paymentObj.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
					String total_interestEMI;
					String pdi_amount;


					String installment_due_date = selectedDues.get(i).INST_DUE_DATE;
					// Interest applies only while today is not past the instalment due date; after
					// that date Interest_Amt is "0".
					if (currentDate.compareTo(installment_due_date) >= 0 && currentDate.compareTo(installment_due_date) !=0) {
						paymentObj.Interest_Amt = "0" ;
						total_interestEMI ="0" ;
					}
					else {
						paymentObj.Interest_Amt = selectedDues.get(i).prepay_interest_amount ;
						total_interestEMI = selectedDues.get(i).prepay_interest_amount;

					}		

					String invoice_due_date = selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);

					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")){
						// Same strictly-after test against the invoice due date. An ASF due paid
						// on or before that date keeps its discount, e.g. PDI 1000 minus discount
						// 50 gives "950.0"; a later payment, or a due without a discount, pays
						// the full PDI.
						if ((currentDate.compareTo(strDate) >= 0 && currentDate.compareTo(strDate) !=0)
								|| selectedDues.get(i).Discount_Amt_db == null || selectedDues.get(i).Discount_Amt_db.length() == 0) {
							paymentObj.Discount_Amt = "0";
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));

						}
						else {
							paymentObj.Discount_Amt = String.valueOf(selectedDues.get(i).Discount_Amt_db);
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)-Float.parseFloat(selectedDues.get(i).Discount_Amt_db));
							paymentObj.PYMT_AMT = String.format(Locale.US, "%.2f", Float.parseFloat(pdi_amount));

						}
					}else{
						paymentObj.Discount_Amt = "0";
						pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}

					// For EMI dues the total depends on status: Realized pays its arrear tax,
					// Overdue and Due pay tax plus amount, and No Due also deducts its interest;
					// each then deducts its foreclosure value. Tax 180, amount 1000 and
					// foreclosure 0 give "1180.0".
					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")){
						if (selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized")) {
							paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue") || selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due")){
							float float_pdi_amount = Float.parseFloat(pdi_amount);
							paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));

						}
						else
							if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
								float float_pdi_amount = Float.parseFloat(pdi_amount);
								paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));

							}

					} else {
						// Non-EMI dues total the amount worked out above.
						paymentObj.TotalAmount = pdi_amount;
					}
					// Storage saved is the original size less the compressed size in bytes, so
					// 2000000 and 800000 give "1200000".
					paymentObj.StorageSaved = String.valueOf((Integer.parseInt(originalSize)-Integer.parseInt(compressedSize)));
					// For date time
					Calendar calnedar  = Calendar .getInstance();
					int   currentMonth = calnedar.get(Calendar.MONTH)+1;
					DecimalFormat mFormat= new DecimalFormat("00");
					// date_time is yyyy-MM-dd followed by HH:mm:ss with ":00" appended, so
					// 21:07:04 becomes "21:07:04:00".
					String currDate = (calnedar.get(Calendar.YEAR))+  "-"
							+mFormat.format(currentMonth) + "-"
							+mFormat.format(calnedar.get(Calendar.DAY_OF_MONTH));
					String currTime = mFormat.format(calnedar.get(Calendar.HOUR_OF_DAY))
							+ ":" +mFormat.format(calnedar.get(Calendar.MINUTE))
							+ ":" +mFormat.format(calnedar.get(Calendar.SECOND))+":00";

					paymentObj.date_time = currDate +" "+currTime;

					// A return of 0 is treated as not saved, and the summary tables are then left
					// alone for that due.
					long transID = database.saveTransactionData(paymentObj);

					if (transID != 0) {
						ContentValues memberdue = new ContentValues();
						memberdue.put("STATUS", "paid");
						long ub = database.update("member_dues", memberdue,
								"webTXN_ID = ?", new String[] { selectedDues.get(i).webTXN_ID });
						float amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						ContentValues collection = new ContentValues();
						collection.put("member_name",
								array_customer_details.get(0).get("Member_Name"));
						if (MEMBERSHIP_ID != null)
							collection.put("membership_id",
									MEMBERSHIP_ID);
						else
							collection.put("membership_id",
									selectedDues.get(i).MEMBERSHIP_ID);
						collection.put("payment_datetime", currDate +" "+currTime);
						collection.put("date_time", currDate+" "+currTime);
						collection.put("webTXN_ID",
								selectedDues.get(i).webTXN_ID);
						collection.put("agent_id", pref.getAgentName());
						// The running total is this due's PYMT_AMT plus the amount already recorded as
						// paid for the member and type, e.g. 1000 + 2500 = 3500.0. It goes to
						// total_emi or total_asf by type.
						float amt = Float.parseFloat(paymentObj.PYMT_AMT)
								+ amount;
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							collection.put("total_emi", String.valueOf(amt));
						} else {
							collection.put("total_asf", String.valueOf(amt));
						}

						// The member's collection summary row is updated if it exists, and
						// inserted otherwise.
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID,
								"collection_summary", "membership_id")) {
							long check = database.update("collection_summary",
									collection, "membership_id = ?",
									new String[] { selectedDues.get(i).MEMBERSHIP_ID });
							Log.e("collected_called", "update");
						} else {
							database.insert("collection_summary", collection);
							Log.e("collected_called", "insert");
						}
						float toBeCollectedAmt = database.getAmountToBePaid(selectedDues.get(i).VBELN,
								selectedDues.get(i).TXNTYPE);

						ContentValues  summarydata = new ContentValues();
						
						summarydata.put("membership_id",
								selectedDues.get(i).MEMBERSHIP_ID);
						
						summarydata.put("agent_id", pref.getAgentName());
						summarydata.put("date_time", currDate +" "+currTime);
						

						// The remaining amount is what is still to collect for the contract and
						// type, less this due's PDI_AMOUNT: 5000 less 1000 leaves 4000.0.
						float amtRemianing = toBeCollectedAmt-Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
						
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							summarydata.put("emi_amount", String.valueOf(amtRemianing));
						} else {
							summarydata.put("asf_amount", String.valueOf(amtRemianing));
						}

						// The summary row is keyed by contract id. The result of the last due's
						// summary write is what the task returns.
						if (database.checkID(selectedDues.get(i).VBELN,
								"summary_data", "contract_id")){
									response = database.update("summary_data",
											summarydata, "contract_id = ?",
											new String[] { selectedDues.get(i).VBELN });
								}
							else
								response = database.insert("summary_data", summarydata);


					}

				}

			} else if (id == 2){

				for (int i = 0; i < selectedDues.size(); i++) {
					
					CustomerPayment paymentObj = new CustomerPayment();
					
					paymentObj.TXN_ID = date + time;
					paymentObj.TXN_ITEM = String.valueOf(selectedDues.size());
					paymentObj.TXN_ITEM_CNT = selectedDues.size();
					paymentObj.VBELN = selectedDues.get(i).VBELN;
					Log.e("VBELNcash", selectedDues.get(i).VBELN);
					paymentObj.MORTGAGE_ID = selectedDues.get(i).MORTGAGEID;
					paymentObj.INST_NUMBER = selectedDues.get(i).INST_NUMBER;
					paymentObj.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
					paymentObj.INVOICE_DATE = selectedDues.get(i).INVOICE_DATE;
					paymentObj.PDI_ID = selectedDues.get(i).PDI_ID;
					paymentObj.PDI_TYPE = "DCASH";
					paymentObj.PDI_NO = "";
					paymentObj.PDI_DT = "";
					paymentObj.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);
					paymentObj.CURR = "INR";
					paymentObj.BANK_NAME = "";
					paymentObj.MICR_NO = "";
					paymentObj.CELOGINID = pref.getAgentName();
					if (MEMBERSHIP_ID != null)
						paymentObj.MEMBERSHIP_ID = MEMBERSHIP_ID;
					else
						paymentObj.MEMBERSHIP_ID = selectedDues.get(i).MEMBERSHIP_ID;
					paymentObj.KUNNR = selectedDues.get(i).KUNNR;
					paymentObj.TXN_TYPE = selectedDues.get(i).TXNTYPE;
					paymentObj.TXN_DT = date;
					paymentObj.TXN_TIME = time;
					paymentObj.DEVICE_ID = pref.getDeviceId();
					paymentObj.INST_DUE_DATE = selectedDues.get(i).INST_DUE_DATE;
					paymentObj.BRANCH_ID = pref.getBranchId();
					paymentObj.STATUS = "paid";
					paymentObj.DUE_ID = selectedDues.get(i).webTXN_ID;
					paymentObj.flag = status;
					paymentObj.Image_Name = "";
					paymentObj.Remark = reMaark;
					paymentObj.BankBranch ="";
					// The counts are taken from the ten fields in form order, two_thousand first
					// and then one through nine.
					paymentObj.two_thousand = two_thousand.getText().toString();
					paymentObj.One = one.getText().toString();
					paymentObj.Two = two.getText().toString();
					paymentObj.Five = three.getText().toString();
					paymentObj.Ten = four.getText().toString();
					paymentObj.Twenty = five.getText().toString();
					paymentObj.Fifty = six.getText().toString();
					paymentObj.Hundred = seven.getText().toString();
					paymentObj.FiveHundred = eight.getText().toString();
					paymentObj.Thousand = nine.getText().toString();
					paymentObj.Differential_Service_Amt = selectedDues.get(i).service_tax_amount;
					paymentObj.ForeClosureDiscount=FORECLOSURE_amount.get(i).toString();
					paymentObj.Lumbsum_Amt = "0.0";
					paymentObj.Arrear_Stax = selectedDues.get(i).Arrear_Stax;

					String total_interestEMI;	
					String pdi_amount;

					String installment_due_date = selectedDues.get(i).INST_DUE_DATE;
					if (currentDate.compareTo(installment_due_date) >= 0 && currentDate.compareTo(installment_due_date) !=0) {
						paymentObj.Interest_Amt = "0" ;
						total_interestEMI ="0" ;
					}
					else {
						paymentObj.Interest_Amt = selectedDues.get(i).prepay_interest_amount ;
						total_interestEMI = selectedDues.get(i).prepay_interest_amount;

					}
					String invoice_due_date = selectedDues.get(i).Invoice_due_date;
					strDate = String.valueOf(invoice_due_date);

					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")){
						if ((currentDate.compareTo(strDate) >= 0 && currentDate.compareTo(strDate) !=0)
								|| selectedDues.get(i).Discount_Amt_db == null || selectedDues.get(i).Discount_Amt_db.length() == 0) {
							paymentObj.Discount_Amt = "0";
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));

						}
						else {
							paymentObj.Discount_Amt = String.valueOf(selectedDues.get(i).Discount_Amt_db);
							pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT)-Float.parseFloat(selectedDues.get(i).Discount_Amt_db));
							paymentObj.PYMT_AMT = String.format(Locale.US, "%.2f", Float.parseFloat(pdi_amount));

						}
					}else{
						paymentObj.Discount_Amt = "0";
						pdi_amount = String.valueOf(Float.parseFloat(selectedDues.get(i).PDI_AMOUNT));
					}

					if(selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")){
						if (selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Realized")) {
							paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).Arrear_Stax)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));
						}else if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Overdue") || selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("Due")){
							float float_pdi_amount = Float.parseFloat(pdi_amount);
							paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));

						}
						else
							if(selectedDues.get(i).EMI_STATUS_NAME.equalsIgnoreCase("No Due")){
								float float_pdi_amount = Float.parseFloat(pdi_amount);
								paymentObj.TotalAmount= String.valueOf(Float.parseFloat(selectedDues.get(i).service_tax_amount)+float_pdi_amount-Float.parseFloat(total_interestEMI)-Float.parseFloat(FORECLOSURE_amount.get(i).toString()));

							}


					} else {
						paymentObj.TotalAmount = pdi_amount;
					}

					// For date time
					Calendar calnedar  = Calendar .getInstance();
					int   currentMonth = calnedar.get(Calendar.MONTH)+1;
					DecimalFormat mFormat= new DecimalFormat("00");
					String currDate = (calnedar.get(Calendar.YEAR))+  "-"
							+mFormat.format(currentMonth) + "-"
							+mFormat.format(calnedar.get(Calendar.DAY_OF_MONTH));
					String currTime = mFormat.format(calnedar.get(Calendar.HOUR_OF_DAY))
							+ ":" +mFormat.format(calnedar.get(Calendar.MINUTE))
							+ ":" +mFormat.format(calnedar.get(Calendar.SECOND))+":00";

					paymentObj.date_time = currDate +" "+currTime;

					long transID = database.saveTransactionData(paymentObj);

					if (transID != 0) {
						ContentValues memberdue = new ContentValues();
						memberdue.put("STATUS", "paid");
						long ub = database.update("member_dues", memberdue,
								"webTXN_ID = ?", new String[] { selectedDues.get(i).webTXN_ID });
						float amount = database.getAmountPaid(selectedDues.get(i).MEMBERSHIP_ID,selectedDues.get(i).TXNTYPE);
						ContentValues collection = new ContentValues();
						collection.put("member_name",
								array_customer_details.get(0).get("Member_Name"));
						if (MEMBERSHIP_ID != null)
							collection.put("membership_id",
									MEMBERSHIP_ID);
						else
							collection.put("membership_id",
									selectedDues.get(i).MEMBERSHIP_ID);
						collection.put("payment_datetime", currDate +" "+currTime);
						collection.put("date_time", currDate+" "+currTime);
						collection.put("webTXN_ID",
								selectedDues.get(i).webTXN_ID);
						collection.put("agent_id", pref.getAgentName());
						float amt = Float.parseFloat(paymentObj.PYMT_AMT)
								+ amount;
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							collection.put("total_emi", String.valueOf(amt));
						} else {
							collection.put("total_asf", String.valueOf(amt));
						}
						if (database.checkID(selectedDues.get(i).MEMBERSHIP_ID,
								"collection_summary", "membership_id")) {
							long check = database.update("collection_summary",
									collection, "membership_id = ?",
									new String[] { selectedDues.get(i).MEMBERSHIP_ID });
						} else {
							database.insert("collection_summary", collection);
						}	
						float toBeCollectedAmt = database.getAmountToBePaid(selectedDues.get(i).VBELN,
								selectedDues.get(i).TXNTYPE);

						ContentValues  summarydata = new ContentValues();
						
						summarydata.put("membership_id",
								selectedDues.get(i).MEMBERSHIP_ID);
						
						summarydata.put("agent_id", pref.getAgentName());
						summarydata.put("date_time", currDate +" "+currTime);
						

						float amtRemianing = toBeCollectedAmt-Float.parseFloat(selectedDues.get(i).PDI_AMOUNT);
						
						if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("E")) {
							summarydata.put("emi_amount", String.valueOf(amtRemianing));
						} else {
							summarydata.put("asf_amount", String.valueOf(amtRemianing));
						}

						if (database.checkID(selectedDues.get(i).VBELN,
								"summary_data", "contract_id")){
									response = database.update("summary_data",
											summarydata, "contract_id = ?",
											new String[] { selectedDues.get(i).VBELN });
								}
							else
							response = database.insert("summary_data", summarydata);

	
					}

		
				}

			}
			return response;
		}

		
		@Override
		protected void onPostExecute(Long result) {
			progress.dismiss();
			// Navigation happens only for a queued save that wrote something. An "uploaded" save,
			// started after a successful send, only closes the dialog.
			if (result != 0 && status.equalsIgnoreCase("upload_pending")) {
				Intent mIntent = new Intent(MemberDetailsActivity.this,
						DashBoardActivity.class);
				startActivity(mIntent);
			}
		}
		
		
    }

	/**
	 * Builds customer payment records for cash, cheque and lump-sum
	 * transactions and sends them to the web service.
	 */
	private class SavePaymentTask extends AsyncTask<Void, Void, SoapPrimitive> {

		
		int id;
		String remark;
		String EmailId;
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String currentDate = sdf.format(c.getTime());
		String strDate = null;
		String date, time;
		/**
		 * date and time are fixed here, so every record of one payment shares the same 14-digit
		 * TXN_ID, date followed by time.
		 */
		public SavePaymentTask(int id, String REMARK,String Email_id) {
			this.id = id;
			this.remark = REMARK;
			this.EmailId = Email_id;
			Calendar calnedar = Calendar.getInstance();
			int currentMonth = calnedar.get(Calendar.MONTH) + 1;
			DecimalFormat mFormat = new DecimalFormat("00");
			date = (calnedar.get(Calendar.YEAR))+mFormat.format(currentMonth)+
					mFormat.format(calnedar.get(Calendar.DAY_OF_MONTH));
			time = mFormat.format(calnedar.get(Calendar.HOUR_OF_DAY)) +
					mFormat.format(calnedar.get(Calendar.MINUTE))+
					mFormat.format(calnedar.get(Calendar.SECOND));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so the agent waits until every record has been sent.
			progress.setMessage("Saving record ...");
			progress.setCancelable(false);
			progress.show();
		}


		@Override
		protected SoapPrimitive doInBackground(Void... payments) {
			SoapPrimitive response = null;
			try {
				// id=1 means payment by cheque.
				// id=2 means payment by cash.
				if (!normalFlag) {
					// A lump-sum payment is one record with TXN_TYPE "L". It carries the
					// lump-sum text as typed, and "0.0" for every computed amount.
					if (id == 1) {

						CustomerPayment customer_payments = new CustomerPayment();
						customer_payments.TXN_ID = date + time;
						customer_payments.TXN_ITEM = "";
						customer_payments.TXN_ITEM_CNT = 0;
						customer_payments.VBELN = contract_id;
						customer_payments.MORTGAGE_ID = "";
						customer_payments.INST_NUMBER = "";
						customer_payments.INVOICE_NO = "";
						customer_payments.INVOICE_DATE = "";
						customer_payments.PDI_TYPE = "DCHQ";
						customer_payments.PDI_ID = "";
						customer_payments.PDI_NO = cq_number.getText()
								.toString();
						// cheque_number, cheque_date and bank_details are copied here for
						// SendEmailTask.
						cheque_number = cq_number.getText().toString();
						customer_payments.PDI_DT = cq_date.getText().toString();
						cheque_date = cq_date.getText().toString();
						customer_payments.PYMT_AMT = "";
						customer_payments.CURR = "INR";
						customer_payments.BANK_NAME = bank_name.getText()
								.toString();
						bank_details = bank_name.getText().toString();
						customer_payments.MICR_NO = "";
						customer_payments.CELOGINID = pref.getAgentName();
						// A missing MEMBERSHIP_ID extra is sent as "".
						if (MEMBERSHIP_ID != null) {
							customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
						} else {
							customer_payments.MEMBERSHIP_ID = "";
						}
						customer_payments.KUNNR = "";
						customer_payments.TXN_TYPE = "L";
						customer_payments.TXN_DT = date;
						customer_payments.TXN_TIME = time;
						customer_payments.DEVICE_ID = pref.getDeviceId();
						customer_payments.INST_DUE_DATE = "";
						customer_payments.BRANCH_ID = pref.getBranchId();
						customer_payments.STATUS = "paid";
						customer_payments.DUE_ID = "";
						customer_payments.Image_Name = file_name.getText()
								.toString();
						customer_payments.Remark = remark;
						customer_payments.BankBranch = bank_branch.getText()
								.toString();
						customer_payments.Proportionate_Interest = "0.0";
						customer_payments.Differential_Service_Amt = "0.0";
						customer_payments.ForeClosureDiscount = "0.0";
						customer_payments.Interest_Amt = "0.0";
						customer_payments.Discount_Amt = "0.0";
						customer_payments.TotalAmount = "0.0";
						customer_payments.Arrear_Stax = "0.0";
						customer_payments.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASHTAB", "customer payment details for id 1 !normalFlag = " + customer_payments);

						try {
							response = ws
									.updateTransactionData(customer_payments);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else if (id == 2) {

						CustomerPayment customer_payments = new CustomerPayment();

						customer_payments.TXN_ID = date + time;
						customer_payments.TXN_ITEM = "";
						customer_payments.TXN_ITEM_CNT = 0;
						customer_payments.VBELN = contract_id;
						customer_payments.MORTGAGE_ID = "";
						customer_payments.INST_NUMBER = "";
						customer_payments.INVOICE_NO = "";
						customer_payments.INVOICE_DATE = "";
						customer_payments.PDI_ID = "";
						customer_payments.PDI_TYPE = "DCASH";
						customer_payments.PDI_NO = "";
						customer_payments.PDI_DT = "";
						customer_payments.PYMT_AMT = "";
						customer_payments.CURR = "INR";
						customer_payments.BANK_NAME = "";
						customer_payments.MICR_NO = "";
						customer_payments.CELOGINID = pref.getAgentName();
						if (MEMBERSHIP_ID != null) {
							customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
						} else {
							customer_payments.MEMBERSHIP_ID = "";
						}
						customer_payments.KUNNR = "";
						customer_payments.TXN_TYPE = "L";
						customer_payments.TXN_DT = date;
						customer_payments.TXN_TIME = time;
						customer_payments.DEVICE_ID = pref.getDeviceId();
						customer_payments.INST_DUE_DATE = "";
						customer_payments.BRANCH_ID = pref.getBranchId();
						customer_payments.STATUS = "paid";
						customer_payments.DUE_ID = "";
						customer_payments.Image_Name = "";
						customer_payments.Remark = remark;
						customer_payments.BankBranch = "";
						customer_payments.two_thousand = two_thousand.getText()
								.toString();
						customer_payments.One = one.getText().toString();
						customer_payments.Two = two.getText().toString();
						customer_payments.Five = three.getText().toString();
						customer_payments.Ten = four.getText().toString();
						customer_payments.Twenty = five.getText().toString();
						customer_payments.Fifty = six.getText().toString();
						customer_payments.Hundred = seven.getText().toString();
						customer_payments.FiveHundred = eight.getText()
								.toString();
						customer_payments.Thousand = nine.getText().toString();
						customer_payments.Proportionate_Interest = "0.0";
						customer_payments.Differential_Service_Amt = "0.0";
						customer_payments.ForeClosureDiscount = "0.0";
						customer_payments.Interest_Amt = "0.0";
						customer_payments.Discount_Amt = "0.0";
						customer_payments.TotalAmount = "0.0";
						customer_payments.Arrear_Stax = "0.0";
						customer_payments.Lumbsum_Amt = et_lumpsum.getText().toString();
						Log.d("CASHTAB", "customer payment details for id 2 !normalFlag = " + customer_payments);

						// Unlike the cheque branch, this call is not wrapped, so a throw goes to
						// the outer catch and the task reports null.
						response = ws.updateTransactionData(customer_payments);
						Log.e("response", response.toString());
					}
				} else if (normalFlag) {
					if (id == 1) {

						// An arrear tax above 0 is sent first as its own "R" record, item 1. With
						// three dues and a rounding difference, TXN_ITEM_CNT is 3 + 2 = 5: arrear
						// 1, dues 2 to 4 and rounding 5.
						if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {

							CustomerPayment customer_payments = new CustomerPayment();

							customer_payments.TXN_ID = date + time;
							customer_payments.TXN_ITEM = "1";
							customer_payments.TXN_ITEM_CNT = selectedDues
									.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_TYPE = "DCHQ";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_NO = cq_number.getText()
									.toString();
							cheque_number = cq_number.getText().toString();
							customer_payments.PDI_DT = cq_date.getText()
									.toString();
							cheque_date = cq_date.getText().toString();
							customer_payments.PYMT_AMT = String.format(Locale.US, "%.2f",
											arrearTaxValue);
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = bank_name.getText()
									.toString();
							bank_details = bank_name.getText().toString();
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "R";
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = file_name.getText()
									.toString();
							customer_payments.Remark = remark;
							customer_payments.BankBranch = bank_branch
									.getText().toString();
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							// TotalAmount here is the full payable, so 1049.6 plus 0.4 gives
							// "1050.0".
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.Arrear_Stax = String.format(Locale.US, "%.2f",
											arrearTaxValue);
							customer_payments.Lumbsum_Amt = "0.0";
							Log.d("CASHTAB", "customer payment details for id 1 normalFlag = " + customer_payments);

							response = ws
									.updateTransactionData(customer_payments);
							// This reply is logged but not checked. The dues below are sent
							// regardless, and a later reply replaces it.
							Log.e("response", response.toString());

						}
						// Counts No Due dues in selectedDues the same way setValues counts them in
						// its own list.
						int countnodues = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								countnodues++;
							}
						}
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							String Datemin = selectedDues.get(i).Invoice_due_date;
							strDate = String.valueOf(Datemin);
							CustomerPayment customer_payments = new CustomerPayment();

							customer_payments.TXN_ID = date + time;
							// Items are numbered from 2 when the arrear record took item 1. The
							// count then adds one for the arrear record and one more for a
							// rounding record.
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							} else if (rnd_total_amt_diff != 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size();
							}
							customer_payments.VBELN = selectedDues.get(i).VBELN;
							customer_payments.MORTGAGE_ID = selectedDues
									.get(i).MORTGAGEID;
							customer_payments.INST_NUMBER = selectedDues
									.get(i).INST_NUMBER;
							customer_payments.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							customer_payments.INVOICE_DATE = selectedDues
									.get(i).INVOICE_DATE;
							customer_payments.PDI_TYPE = "DCHQ";
							customer_payments.PDI_ID = selectedDues.get(i).PDI_ID;
							customer_payments.PDI_NO = cq_number.getText()
									.toString();
							cheque_number = cq_number.getText().toString();
							customer_payments.PDI_DT = cq_date.getText()
									.toString();
							cheque_date = cq_date.getText().toString();
							if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")) {
								// The two tests together mean the current date is strictly later
								// than the invoice due date. The dates are compared as strings, so
								// both must use a format whose text order is date order. A due
								// that is past its invoice due date, or has no discount, pays the
								// full PDI_AMOUNT. On or before that date, the stored discount is
								// subtracted.
								if ((currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0)
										|| selectedDues.get(i).Discount_Amt_db == null
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT);
									customer_payments.PYMT_AMT = String
											.valueOf(amount_with_no_discount);
								} else {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT)
											- Float.parseFloat(selectedDues
													.get(i).Discount_Amt_db);
									customer_payments.PYMT_AMT = String.format(Locale.US, "%.2f",
													amount_with_no_discount);
								}
							} else {
								// EMI and other non-ASF dues: with three or more No Due dues and
								// no foreclosure, the amount is NetAmount less any discount. With
								// foreclosure, interest and the foreclosure value are applied too:
								// net 5000, proportionate interest 120, discount 100, prepay
								// interest 80 and foreclosure 400 give 4540.00.
								if (countnodues >= 3) {
									if (foreclose == false) {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											// "%.2f" rounds to two places, with a point for the decimal
											// separator whatever the device's locale.
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount);
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									} else {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									}
								} else {
									// With fewer than three No Due dues and no foreclosure,
									// proportionate interest is added, so 5000 + 120 − 100 gives
									// 5020.00.
									if (foreclose == false) {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest);
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									} else {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									}
								}
							}
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = bank_name.getText()
									.toString();
							bank_details = bank_name.getText().toString();
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = selectedDues
										.get(i).MEMBERSHIP_ID;
							}
							customer_payments.KUNNR = selectedDues.get(i).KUNNR;
							customer_payments.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = selectedDues
									.get(i).INST_DUE_DATE;
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = selectedDues.get(i).webTXN_ID;
							customer_payments.Image_Name = file_name.getText()
									.toString();
							customer_payments.Remark = remark;
							customer_payments.BankBranch = bank_branch
									.getText().toString();
							// Proportionate_Interest follows the same split: prepay interest on
							// foreclosure, the due's proportionate interest when there are three
							// or more No Due dues, and 0.00 otherwise.
							if (foreclose == false) {
								if (countnodues >= 3) {
									customer_payments.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									customer_payments.Proportionate_Interest = "0.00";
								}
							} else {
								customer_payments.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							customer_payments.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							customer_payments.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							customer_payments.ForeClosureDiscount = FORECLOSURE_amount
									.get(i).toString();
							customer_payments.Lumbsum_Amt = "0.0";
							customer_payments.Interest_Amt = selectedDues
									.get(i).prepay_interest_amount;

							String interest_amt;
							String total_amt1;
							interest_amt = selectedDues.get(i).prepay_interest_amount;
							total_amt1 = String.valueOf(total_amount);
							// Discount_Amt is "0" except for an "A" due with a discount on or
							// before its invoice due date. An "E" due marked "No Due" overrides it
							// below with its Discount_Amt_db.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if ((currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0)
										|| selectedDues.get(i).Discount_Amt_db == null
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									customer_payments.Discount_Amt = "0";
									total_amt1 = String.valueOf(total_amount);
								} else {
									customer_payments.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									total_amt1 = String.valueOf(total_amount);
								}
							} else {
								customer_payments.Discount_Amt = "0";
								total_amt1 = String.valueOf(total_amount);
							}
							// Most records carry the whole payable as TotalAmount. Realized EMI
							// dues send their arrear tax less their foreclosure value, and No Due
							// dues without foreclosure take their own foreclosure value off total
							// plus rounding. Non-EMI dues send total_amount without the rounding
							// difference.
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {
								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {
									float total_base_amt = Float
											.parseFloat(selectedDues.get(i).Arrear_Stax)
											- Float.parseFloat(FORECLOSURE_amount
													.get(Integer.valueOf(i))
													.toString());
									customer_payments.TotalAmount = String
											.valueOf(total_base_amt);
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									customer_payments.TotalAmount = String
													.valueOf(total_amount
															+ rnd_total_amt_diff);
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										customer_payments.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										customer_payments.Discount_Amt = "0";
									}
									if (countnodues < 3) {
										if (foreclose == false) {
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);
										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);
										}
									} else if (countnodues >= 3) {
										if (foreclose == false) {
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);

										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);
										}
									}
								}
							} else {
								customer_payments.TotalAmount = total_amt1;
							}

							// A call for one due that throws is only logged. A failed reply ends
							// the run, so later replies cannot hide it.
							try {
								response = ws
										.updateTransactionData(customer_payments);

							} catch (Exception e) {
								e.printStackTrace();
							}
							if (response == null || !response.toString().equalsIgnoreCase("TRUE"))
								return response;
						}
						// A non-zero rounding difference goes last as an "O" record whose amount
						// is the difference, such as "0.4", or a negative value when the total
						// rounded down. Its dates, device and branch are left empty.
						if (rnd_total_amt_diff != 0) {
							CustomerPayment customer_payments = new CustomerPayment();
							customer_payments.TXN_ID = date + time;
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 2;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							}
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_TYPE = "";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_NO = "";
							cheque_number = "";
							customer_payments.PDI_DT = "";
							cheque_date = "";
							customer_payments.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							customer_payments.CURR = "";
							customer_payments.BANK_NAME = "";
							bank_details = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "O";
							customer_payments.TXN_DT = "";
							customer_payments.TXN_TIME = "";
							customer_payments.DEVICE_ID = "";
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = "";
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.STATUS = "";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = "";
							customer_payments.Remark = "";
							customer_payments.BankBranch = "";
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							customer_payments.Arrear_Stax = "0.0";
							customer_payments.Lumbsum_Amt = "0.0";

							response = ws
									.updateTransactionData(customer_payments);
							// The rounding record's reply is the one the task returns.
							Log.e("response", response.toString());
						}

					}

					else if (id == 2) {
						// Cash mirrors the cheque branch, sending the note counts on each record
						// and no bank or proof details.
						if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {

							CustomerPayment customer_payments = new CustomerPayment();

							customer_payments.TXN_ID = date + time;
							customer_payments.TXN_ITEM = "1";
							customer_payments.TXN_ITEM_CNT = selectedDues
									.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_TYPE = "DCASH";
							customer_payments.PDI_NO = "";
							customer_payments.PDI_DT = "";
							customer_payments.PYMT_AMT = String.format(Locale.US, "%.2f",
											arrearTaxValue);
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "R";
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = "";
							customer_payments.Remark = remark;
							customer_payments.BankBranch = "";
							customer_payments.two_thousand = two_thousand
									.getText().toString();
							customer_payments.One = one.getText().toString();
							customer_payments.Two = two.getText().toString();
							customer_payments.Five = three.getText().toString();
							customer_payments.Ten = four.getText().toString();
							customer_payments.Twenty = five.getText()
									.toString();
							customer_payments.Fifty = six.getText().toString();
							customer_payments.Hundred = seven.getText()
									.toString();
							customer_payments.FiveHundred = eight.getText()
									.toString();
							customer_payments.Thousand = nine.getText()
									.toString();
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.Arrear_Stax = String.format(Locale.US, "%.2f",
											arrearTaxValue);
							customer_payments.Lumbsum_Amt = "0.0";

							response = ws
									.updateTransactionData(customer_payments);
							Log.e("response", response.toString());

						}
						int countnodues = 0;
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							if (selectedDues.get(i).EMI_STATUS_NAME
									.equalsIgnoreCase("No Due")) {
								countnodues++;
							}
						}
						for (int i = 0; i < selectedDues.size(); i++) {
							String inst_due_date = selectedDues.get(i).INST_DUE_DATE;
							String Datemin = selectedDues.get(i).Invoice_due_date;
							strDate = String.valueOf(Datemin);
							CustomerPayment customer_payments = new CustomerPayment();

							customer_payments.TXN_ID = date + time;
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + (rnd_total_amt_diff != 0 ? 2 : 1);
							} else if (rnd_total_amt_diff != 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(i + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size();
							}
							customer_payments.VBELN = selectedDues.get(i).VBELN;
							customer_payments.MORTGAGE_ID = selectedDues
									.get(i).MORTGAGEID;
							customer_payments.INST_NUMBER = selectedDues
									.get(i).INST_NUMBER;
							customer_payments.INVOICE_NO = selectedDues.get(i).INVOICE_NO;
							customer_payments.INVOICE_DATE = selectedDues
									.get(i).INVOICE_DATE;
							customer_payments.PDI_ID = selectedDues.get(i).PDI_ID;
							customer_payments.PDI_TYPE = "DCASH";
							customer_payments.PDI_NO = "";
							customer_payments.PDI_DT = "";
							if (selectedDues.get(i).TXNTYPE.equalsIgnoreCase("A")) {
								if ((currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0)
										|| selectedDues.get(i).Discount_Amt_db == null
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT);
									customer_payments.PYMT_AMT = String
											.valueOf(amount_with_no_discount);
								} else {
									float amount_with_no_discount = Float
											.parseFloat(selectedDues.get(i).PDI_AMOUNT)
											- Float.parseFloat(selectedDues
													.get(i).Discount_Amt_db);
									customer_payments.PYMT_AMT = String.format(Locale.US, "%.2f",
													amount_with_no_discount);
								}
							} else {
								if (countnodues >= 3) {
									if (foreclose == false) {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount);
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									} else {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									}
								} else {
									if (foreclose == false) {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db);
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest);
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									} else {
										if (selectedDues.get(i).Discount_Amt_db != null
												&& selectedDues.get(i).Discount_Amt_db
														.length() > 0) {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).Discount_Amt_db)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());
											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										} else {
											float original_amount = Float
													.parseFloat(selectedDues
															.get(i).NetAmount)
													+ Float.parseFloat(selectedDues
															.get(i).Proportionate_Interest)
													- Float.parseFloat(selectedDues
															.get(i).prepay_interest_amount)
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString());

											customer_payments.PYMT_AMT = String.format(
															Locale.US, "%.2f",
															original_amount);
										}
									}
								}
							}
							customer_payments.CURR = "INR";
							customer_payments.BANK_NAME = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = selectedDues
										.get(i).MEMBERSHIP_ID;
							}
							customer_payments.KUNNR = selectedDues.get(i).KUNNR;
							customer_payments.TXN_TYPE = selectedDues.get(i).TXNTYPE;
							customer_payments.TXN_DT = date;
							customer_payments.TXN_TIME = time;
							customer_payments.DEVICE_ID = pref.getDeviceId();
							customer_payments.INST_DUE_DATE = selectedDues
									.get(i).INST_DUE_DATE;
							customer_payments.BRANCH_ID = pref.getBranchId();
							customer_payments.STATUS = "paid";
							customer_payments.DUE_ID = selectedDues.get(i).webTXN_ID;
							customer_payments.Image_Name = "";
							customer_payments.Remark = remark;
							customer_payments.BankBranch = "";
							customer_payments.two_thousand = two_thousand
									.getText().toString();
							customer_payments.One = one.getText().toString();
							customer_payments.Two = two.getText().toString();
							customer_payments.Five = three.getText().toString();
							customer_payments.Ten = four.getText().toString();
							customer_payments.Twenty = five.getText()
									.toString();
							customer_payments.Fifty = six.getText().toString();
							customer_payments.Hundred = seven.getText()
									.toString();
							customer_payments.FiveHundred = eight.getText()
									.toString();
							customer_payments.Thousand = nine.getText()
									.toString();
							if (foreclose == false) {
								if (countnodues >= 3) {
									customer_payments.Proportionate_Interest = selectedDues
											.get(i).Proportionate_Interest;
								} else {
									customer_payments.Proportionate_Interest = "0.00";
								}
							} else {
								customer_payments.Proportionate_Interest = selectedDues
										.get(i).prepay_interest_amount;
							}
							customer_payments.Differential_Service_Amt = selectedDues
									.get(i).service_tax_amount;
							customer_payments.Arrear_Stax = selectedDues.get(i).Arrear_Stax;
							customer_payments.ForeClosureDiscount = FORECLOSURE_amount
									.get(i).toString();
							customer_payments.Lumbsum_Amt = "0.0";
							customer_payments.Interest_Amt = selectedDues
									.get(i).prepay_interest_amount;

							String interest_amt;
							String total_amt1;
							interest_amt = selectedDues.get(i).prepay_interest_amount;
							total_amt1 = String.valueOf(total_amount);
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("A")) {
								if ((currentDate.compareTo(strDate) >= 0
										&& currentDate
												.compareTo(strDate) != 0)
										|| selectedDues.get(i).Discount_Amt_db == null
										|| selectedDues.get(i).Discount_Amt_db.length() == 0) {
									customer_payments.Discount_Amt = "0";
									total_amt1 = String.valueOf(total_amount);
								} else {
									customer_payments.Discount_Amt = String
											.valueOf(selectedDues.get(i).Discount_Amt_db);
									total_amt1 = String.valueOf(total_amount);
								}
							} else {
								customer_payments.Discount_Amt = "0";
								total_amt1 = String.valueOf(total_amount);
							}
							if (selectedDues.get(i).TXNTYPE
									.equalsIgnoreCase("E")) {
								if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Realized")) {
									float total_base_amt = Float
											.parseFloat(selectedDues.get(i).Arrear_Stax)
											- Float.parseFloat(FORECLOSURE_amount
													.get(Integer.valueOf(i))
													.toString());
									customer_payments.TotalAmount = String
											.valueOf(total_base_amt);
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("Overdue")
										|| selectedDues.get(i).EMI_STATUS_NAME
												.equalsIgnoreCase("Due")) {
									customer_payments.TotalAmount = String
													.valueOf(total_amount
															+ rnd_total_amt_diff);
								} else if (selectedDues.get(i).EMI_STATUS_NAME
										.equalsIgnoreCase("No Due")) {
									if (selectedDues.get(i).Discount_Amt_db != null
											&& selectedDues.get(i).Discount_Amt_db
													.length() > 0) {
										customer_payments.Discount_Amt = String
												.valueOf(selectedDues.get(i).Discount_Amt_db);
									} else {
										customer_payments.Discount_Amt = "0";
									}
									if (countnodues < 3) {
										if (foreclose == false) {
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);
										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);
										}
									} else if (countnodues >= 3) {
										if (foreclose == false) {
											double total_base_amt = total_amount
													- Float.parseFloat(FORECLOSURE_amount
															.get(
																	Integer.valueOf(i))
															.toString())
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);

										} else {
											double total_base_amt = total_amount
													+ rnd_total_amt_diff;
											customer_payments.TotalAmount = String
															.valueOf(total_base_amt);
										}
									}
								}
							} else {
								customer_payments.TotalAmount = total_amt1;
							}

							// This call has no catch of its own, unlike the cheque branch. An
							// exception here ends the run through the outer catch, and a failed
							// reply ends it too; the remaining dues and the rounding item are not
							// sent.
							response = ws
									.updateTransactionData(customer_payments);
							// A null reply makes this line throw, which the outer catch turns into
							// a null result.
							Log.e("response", response.toString());
							if (!response.toString().equalsIgnoreCase("TRUE"))
								return response;
						}
						if (rnd_total_amt_diff != 0) {
							CustomerPayment customer_payments = new CustomerPayment();
							customer_payments.TXN_ID = date + time;
							if (arrearTaxValue != 0.0 && arrearTaxValue > 0) {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 2);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 2;
							} else {
								customer_payments.TXN_ITEM = String
										.valueOf(selectedDues.size() + 1);
								customer_payments.TXN_ITEM_CNT = selectedDues
										.size() + 1;
							}
							customer_payments.VBELN = contract_id;
							customer_payments.MORTGAGE_ID = "";
							customer_payments.INST_NUMBER = "";
							customer_payments.INVOICE_NO = "";
							customer_payments.INVOICE_DATE = "";
							customer_payments.PDI_TYPE = "";
							customer_payments.PDI_ID = "";
							customer_payments.PDI_NO = "";
							cheque_number = "";
							customer_payments.PDI_DT = "";
							cheque_date = "";
							customer_payments.PYMT_AMT = String
									.valueOf(rnd_total_amt_diff);
							customer_payments.CURR = "";
							customer_payments.BANK_NAME = "";
							bank_details = "";
							customer_payments.MICR_NO = "";
							customer_payments.CELOGINID = pref.getAgentName();
							if (MEMBERSHIP_ID != null) {
								customer_payments.MEMBERSHIP_ID = MEMBERSHIP_ID;
							} else {
								customer_payments.MEMBERSHIP_ID = "";
							}
							customer_payments.KUNNR = customer_id;
							customer_payments.TXN_TYPE = "O";
							customer_payments.TXN_DT = "";
							customer_payments.TXN_TIME = "";
							customer_payments.DEVICE_ID = "";
							customer_payments.INST_DUE_DATE = "";
							customer_payments.BRANCH_ID = "";
							customer_payments.TotalAmount = String
									.valueOf(total_amount
											+ rnd_total_amt_diff);
							customer_payments.STATUS = "";
							customer_payments.DUE_ID = "";
							customer_payments.Image_Name = "";
							customer_payments.Remark = "";
							customer_payments.BankBranch = "";
							customer_payments.Proportionate_Interest = "0.0";
							customer_payments.Differential_Service_Amt = "0.0";
							customer_payments.ForeClosureDiscount = "0.0";
							customer_payments.Interest_Amt = "0.0";
							customer_payments.Discount_Amt = "0.0";
							customer_payments.Arrear_Stax = "0.0";
							customer_payments.Lumbsum_Amt = "0.0";

							response = ws
									.updateTransactionData(customer_payments);
							Log.e("response", response.toString());
						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// An unfinished run is reported as failed, not with an earlier reply.
				response = null;
			}
			return response;
		}



		@Override
		protected void onPostExecute(SoapPrimitive result) {
			// Only a reply of TRUE, compared without case, counts as success.
			super.onPostExecute(result);
			progress.dismiss();
			String txnType="",txnRefNo="",dateNew="";
			if (result != null) {
				if (result.toString().equalsIgnoreCase("TRUE")) {
					// Without normalFlag a successful save changes no local dues and goes
					// straight back to the dashboard.
					if (normalFlag) {
						// saveDataToDeviceDatabase is called for each selected due with status
						// "uploaded", and each due is marked paid locally. The reference, date and
						// type left for the email and SMS come from the last due.
						for (int i = 0; i < selectedDues.size(); i++) {
							CustomerPayment payment = new CustomerPayment();
							payment.TXN_ID = date + time;
							payment.PYMT_AMT = String.valueOf(selectedDues.get(i).PDI_AMOUNT);							
							payment.TXN_DT = date;
							payment.DUE_ID = selectedDues.get(i).webTXN_ID;
							txnRefNo="CMH" + payment.TXN_ID;
							dateNew=payment.TXN_ID;
							txnType=selectedDues.get(i).TXNTYPE;
							saveDataToDeviceDatabase(id, "uploaded", remark);
							
							ContentValues statusVal = new ContentValues();
							statusVal.put("STATUS", "paid");

							database.update("member_dues", statusVal, "webTXN_ID = ?",
									new String[] { String.valueOf(selectedDues.get(i).webTXN_ID) });	
							
						}
							// The Realized dues whose arrear tax additionOfArrearTax summed are
							// marked paid as well, this time through bound arguments.
							Cursor cursor = database
									.fetchRealizedDue(
											"member_dues",
											null,
											"MEMBERSHIP_ID = ?"
													+ " and STATUS = 'pending' and VBELN = ?"
													+ " and AGENT_ID = ?"
													+ " and EMI_STATUS_NAME = 'Realized' order by INST_DUE_DATE",
											new String[] { String.valueOf(MEMBERSHIP_ID),
													String.valueOf(contract_id),
													String.valueOf(pref.getAgentName()) },
											null, null, null, null);
							String webTXNID="";
							if (cursor != null && cursor.getCount() > 0) {
								cursor.moveToFirst();
								do {
									webTXNID = cursor.getString(cursor
											.getColumnIndex("webTXN_ID"));
									arreartaxlistpaid.add(webTXNID);
								} while (cursor.moveToNext());
							}
							
							for (int i = 0; i < arreartaxlistpaid.size(); i++) {
								
								ContentValues statusVal = new ContentValues();
								statusVal.put("STATUS", "paid");

								database.update("member_dues", statusVal, "webTXN_ID = ?",
										new String[] { String.valueOf(arreartaxlistpaid.get(i)) });
							}
						
						// txnRefNo is empty only when no dues were selected, so the else branch
						// rebuilds it from date and time. Either way the email gets the reference
						// without its last character, while the SMS gets it whole.
						String trimmedRefNo="";
						if(txnRefNo!=null && txnRefNo.length()>0) {
						 trimmedRefNo=txnRefNo.substring(0,txnRefNo.length()-1);
						}
						else {
							txnRefNo="CMH" + date + time;
							trimmedRefNo=txnRefNo.substring(0,txnRefNo.length()-1);
						}
							// The email amount is the payable text shown on screen, and its
							// address comes from the dialog field. An address left empty at
							// confirm only produces a toast.
							if(id==1) {
								if(!EmailId.equals("")) {
									sendEmail(trimmedRefNo, dateNew, amount_value.getText().toString(), "Cheque", txnType, email_id.getText().toString());
								}
								else {
										UtilityClass.showToast(con, "Email id not specified");								}
							}
							else{
								if(!EmailId.equals("")) {
								sendEmail(trimmedRefNo, dateNew, amount_value.getText().toString(), "Cash", txnType, email_id.getText().toString());
								}	
								else {
									UtilityClass.showToast(con, "Email id not specified");
								}
							}
							
							
							
						
						if(id==1) {
											
							try {
		
								// The SMS date is the day and month, two digits each, from a dd-MM
								// format.
								Calendar c2 = Calendar.getInstance();
								SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter1.format(c2.getTime());
								// A type of "E" is sent as EMI. Anything else, including an empty
								// txnType when no due was selected, is sent as ASF.
								if(txnType.equalsIgnoreCase("E")){
									asfEmi="EMI";
								}
								else{
									asfEmi="ASF";
								}				
								sendSms(phone_number.getText().toString(),txnRefNo,dateCurr,"cheque",asfEmi);
							} catch (Exception e) {
								e.printStackTrace(); 
							}							
						}
						else{
							try {
							
								Calendar c2 = Calendar.getInstance();
								SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM");
								String dateCurr = formatter1.format(c2.getTime());
								
								if(txnType.equalsIgnoreCase("E")){
									asfEmi="EMI";
								}
								else{
									asfEmi="ASF";
								}				
								sendSms(phone_number.getText().toString(),txnRefNo,dateCurr,"cash",asfEmi);
							} catch (Exception e) {
								e.printStackTrace(); 
							}
							
						}
						Intent dashBorad = new Intent(
								MemberDetailsActivity.this,
								DashBoardActivity.class);
						// On success the task ends on the dashboard in both branches and finishes
						// this screen.
						startActivity(dashBorad);
						finish();

					}

					else {
						Intent dashBorad = new Intent(
								MemberDetailsActivity.this,
								DashBoardActivity.class);
						startActivity(dashBorad);
						finish();
					}

				} else {
					// Any other reply keeps this screen open so the agent can confirm again.
					UtilityClass.showToast(con, "Error in insert");
				}
			} else {
				UtilityClass
						.showToast(con, "No Network! Please Try Again");
			}
		}
	}

	/**
	 * Uploads the base64 proof under the file's name. Any non-null reply, whatever its text,
	 * starts SavePaymentTask(1) after the connection is checked again.
	 */
	private class SaveFileToServer extends AsyncTask<Void, Void, SoapPrimitive> {

		File file;
		String remark;
		String EmailId;

		public SaveFileToServer(File file, String remark, String EmailId) {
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
			// base64 is the quality-50 text made in onActivityResult or restored from the bundle.
			return ws.uploadFile(base64,
					file.getName());
		}

		@Override
		protected void onPostExecute(SoapPrimitive result) {
			super.onPostExecute(result);
			progress.dismiss();
			if (result != null) {
				file_name.setText(file.getName());
				if (UtilityClass.isConnectingToInternet(con)) {
					new SavePaymentTask(1,
							remark, email_id.getText().toString()).execute();
				} else {
					UtilityClass.showToast(con, "No network connection");
				}
			} else {
				UtilityClass.showToast(con,
						"Upload failed please submit again");
			}
		}
	}

	/**
	 * Reads the member row by membership id and builds the single map shown by
	 * MemberDetailsAdapter. Columns are read by position; columns 0 and 6 are not read.
	 */
	public class LoadMemberDetailsAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Please Wait....");
			progress.setTitle("Loading");
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			Cursor c = database.fetchCursor("MemberDetails",
					new String[] {}, "membership_id = ?",
					new String[] { String.valueOf(MEMBERSHIP_ID) }, null, null, null, null);

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("membership_id", c.getString(1));
				map.put("Member_Name", c.getString(2));
				map.put("Apartment_Owned", c.getString(3));
				map.put("Co-Applicant", c.getString(4));
				map.put("Telephone", c.getString(5));
				// A null phone or email becomes "", so the confirm dialog has text to show.
				if(c.getString(5)!=null) {
					number=c.getString(5);
				}
				else {
					number="";
				}
				map.put("Address", c.getString(9));
				map.put("Email_ID", c.getString(7));
				if(c.getString(7)!=null) {
					Email_id=c.getString(7);
				}
				else {
					Email_id="";
				}
				map.put("Agent_ID", c.getString(8));
				map.put("contract_no", contract_id);
				// getModel sets instruction from this member's dues.
				instruction = "";
				// The list getModel returns is discarded; the call is made for instruction and for
				// the member id it saves in preferences.
				getModel();
				map.put("instruction", instruction);
				M_name=c.getString(2);
				array_customer_details.add(map);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The adapter is built even when no row was found, in which case the list is empty.
			progress.dismiss();
			MemberDetailsAdapter memberDetailsAdapter = new MemberDetailsAdapter(
					con, array_customer_details);
			member_details_list.setAdapter(memberDetailsAdapter);
		}
	}

	/**
	 * Static, as the fragment framework requires in order to recreate it; it reaches the form only
	 * through the static cq_date.
	 */
	public static class DatepickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			// Calendar months start at 0, DatePickerDialog takes them that way, and onDateSet adds
			// 1 back.
			int mm = calendar.get(Calendar.MONTH);
			int dd = calendar.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog dpd = new DatePickerDialog(getActivity(),
					AlertDialog.THEME_HOLO_LIGHT, this, yy, mm, dd);

			calendar.add(Calendar.MONTH, 0);
			// Today is the latest date that can be picked.
			dpd.getDatePicker().setMaxDate(calendar.getTimeInMillis());

			// earliest selectable date is 92 days back
			calendar.add(Calendar.DAY_OF_YEAR, -92);
			dpd.getDatePicker().setMinDate(calendar.getTimeInMillis());
			return dpd;
		}

		public void onDateSet(DatePicker view, int yy, int mm, int dd) {

			populateSetDate(yy, mm + 1, dd);
		}

		public void populateSetDate(int year, int month, int day) {
			DecimalFormat formatter = new DecimalFormat("00");
			// Month 3 and day 5 become "03" and "05", giving the eight-digit year-month-day text
			// that SaveDatatask and SavePaymentTask send as the cheque date.
			cq_date.setText(year + formatter.format(month)
					+ formatter.format(day));
		}

	}
}
