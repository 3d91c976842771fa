package com.telrinia.clubmahindramobecollect;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.telrinia.clubmahindramobecollect.Utilities.WebService;
import com.telrinia.clubmahindramobecollect.adapter.PendingListAdapter;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen for one membership, keyed by the MEMBERSHIP_ID, contract_id and customer_id intent
 * extras. onCreate only binds and styles views, hides the payment sections, opens the database and
 * starts LoadMemberDetailsAsync.
 */
public class MemberDetailsActivity extends FragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
	Button payNow;
	public RadioButton cheque_pay;
	public RadioButton cash_pay;
	static RadioButton net_banking;
	ClubMahindraPreferences pref;
	ScrollView parent_view;
	WebService ws;
	public static String instruction;
	static Context con;
	ProgressDialog progress;
	static TextView amount_payable, Diff_service_Tax, Arrear_wave,amount_value, foreclosure_text, Proportionate_Interest_text;
	static TextView discount_asf_amt_value, Diff_service_Tax_value, Arrear_Tax_value, Proportionate_Interest_value,text_discount_asf_amt, Arrear_Tax;
	static TextView foreclosure_value;
	ClubMahindraMobeDatabaseAdapter database;
	View view;
	LayoutInflater inflater;
	ArrayList<HashMap<String,String>> array_customer_details = new ArrayList<HashMap<String,String>>();
	String response = "";
	static FrameLayout frame;
	private LinearLayout dues_layout;
	ListView member_pending_list;
	float total_foreclosure = 0;
	ListView member_details_list;
	PendingListAdapter pending_adapter;
	Typeface face;
	/**
	 * Static like selectedDues, so the count carries over between instances of this activity.
	 */
	static int selectedchkCount = 0;
	boolean checkboxflag = false;
	TextView text;
	RadioGroup radio_grp;
	/**
	 * Static, so the selected dues are shared by every instance of this activity and stay in
	 * memory after it finishes, as long as the class stays loaded.
	 */
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();
	/**
	 * Static running total, starting at 0 when the class loads and shared across instances.
	 */
	static double total_amount = 0;
	float Foreclosure_ammt;
	private LinearLayout lumpsum_layout;
	String MEMBERSHIP_ID,contract_id,customer_id;
	boolean chequeFlag = false;
	boolean cashFlag = false;
	boolean paynowFlag = false;
	boolean lumFlag = false;
	boolean emiFlag = false;
	String M_name;
	static RadioButton lumpsum, normal;
	private static float PrepayDiscountAmt;
	static float cash_amount = 0;
	private TextView txt_lumpsum;
	private EditText et_lumpsum;
	private static float Discount_Amt;
	private static float proportionate_interest;
	private static double rnd_total_amt_diff;
	private static double PrincipleStax;
	static float stax = 0;
	static float atax = 0;
	private static float round_total_amt = 0;
	private static float arrearTaxValue = 0;
	static boolean checkPaynowIsPressed = true;
	private static float bankedValue = 0; 
	private int arrearDueCount = 0;
	private HashMap FORECLOSURE_amount = new HashMap();
	static String BankBranch;
	static String BankName;
	static String ChequeDate;
	static String ChequeNumber;
	static Uri mCapturedImageURI;
	static String payMode;
	String Email_id;
	String arrear_Stax;
	String asfEmi;
	EditText bank_branch;
	String bank_details;
	EditText bank_name;
	String banked;
	String base64;
	Bitmap bitmap;
	CheckBox cb;
	String cheque_date;
	String cheque_number;
	String compressedSize;
	TextView cq_date;
	EditText cq_number;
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
	File proofFile;
	ImageView proof_img;
	EditText one, two, three, four, five, six, seven, eight, nine, eleven, two_thousand;
	String strone, strtwo, strthree, strfour, strfive, strsix, strseven, streight, strnine, streleven, strtwo_Thousand;
	String strtotalOne, strtotalTwo, strtotalThree, strtotalFour, strtotalFive, strtotalSix, strtotalSeven, strtotalEight, strtotalNine, strtotalTwoThousand;
	TextView total_one, total_two, total_three, total_four, total_five, total_six, total_seven, total_eight, total_nine, total_two_thousand;
	Bitmap scaledBM = null;
	boolean chkFlag = false;
	boolean lumpsumFlag = false;
	float calculated_amount = 0;
	private boolean checkbanked = false;
	private boolean foreclose = false;
	ArrayList<String> arreartaxlist = null;
	ArrayList<String> arreartaxlistpaid = null;
	ArrayList<String> bankedValuelist = null;

	/**
	 * Setup order matters: window feature, then layout, then the context-dependent helpers, then
	 * views, and the load task last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_member_details);
		// Assigned first because WebService, ProgressDialog, ClubMahindraPreferences and the
		// database adapter below are all built from it.
		con = MemberDetailsActivity.this;
		ws = new WebService(con);
		progress = new ProgressDialog(con);
		arreartaxlist=new ArrayList<String>();
		arreartaxlistpaid=new ArrayList<String>();
		bankedValuelist=new ArrayList<String>();
		pref = new ClubMahindraPreferences(con);
		database = new ClubMahindraMobeDatabaseAdapter(con);
        // createDatabase runs before open, so the database exists before it is opened and stays
        // open for the rest of this activity's work.
        database.createDatabase();
        database.open();
		// getStringExtra returns null for any extra the caller did not put, so these three fields
		// can be null.
		MEMBERSHIP_ID = getIntent().getStringExtra("MEMBERSHIP_ID");
		contract_id = getIntent().getStringExtra("contract_id");
		customer_id = getIntent().getStringExtra("customer_id");

		/** Animating the transition effect for member details page **/
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		
		// createFromAsset throws a RuntimeException if the font file is missing from assets, which
		// stops onCreate here.
		face = Typeface.createFromAsset(con.getAssets(), "fonts/museo-500.otf");
		TextView dashboard = (TextView) findViewById(R.id.dashboard);
		TextView logout = (TextView) findViewById(R.id.logout);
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
		// Every amount, tax, interest and foreclosure row starts hidden; nothing in onCreate makes
		// them visible.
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
		
		// The dues, lump-sum and Pay Now sections also start hidden.
		dues_layout.setVisibility(View.GONE);
		lumpsum_layout.setVisibility(View.GONE);
		payNow.setVisibility(View.GONE);

		dashboard.setTypeface(face);
		logout.setTypeface(face);

		// All of these controls share this activity's onClick. Arrear_wave is a TextView, yet it
		// is wired as a clickable control too.
		dashboard.setOnClickListener(this);
		logout.setOnClickListener(this);
		cheque_pay.setOnClickListener(this);
		cash_pay.setOnClickListener(this);
		net_banking.setOnClickListener(this);
		payNow.setOnClickListener(this);
		lumpsum.setOnClickListener(this);
		normal.setOnClickListener(this);
		Arrear_wave.setOnClickListener(this);

		TextView textView3 = (TextView) findViewById(R.id.textView3);
		TextView textView4 = (TextView) findViewById(R.id.textView4);
		TextView textView5 = (TextView) findViewById(R.id.textView5);
		TextView textView6 = (TextView) findViewById(R.id.textView6);
		TextView textView7 = (TextView) findViewById(R.id.textView7);
		TextView textView8 = (TextView) findViewById(R.id.textView8);
		// Looks up the same view as textView3, so both references point to one widget and its
		// typeface is set twice.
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
				   // Stops the enclosing ScrollView from taking over the gesture so the inner list
				   // can scroll on its own.
				   v.getParent().requestDisallowInterceptTouchEvent(true);
				   // Returning false leaves the event unconsumed, so the ListView still does its
				   // own scrolling and item clicks.
				   return false;
			   }
		});
		// Started only after every view, listener and the database are set up, so the loaded data
		// has fully bound views to fill.
		LoadMemberDetailsAsync load_memberDetails = new LoadMemberDetailsAsync();
		load_memberDetails.execute();
	}
}
