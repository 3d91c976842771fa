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
import com.telrinia.clubmahindramobecollect.adapter.OnlinePendingListAdapter;
import com.telrinia.clubmahindramobecollect.classes.PaymentDueModel;
import com.telrinia.clubmahindramobecollect.database.ClubMahindraMobeDatabaseAdapter;
import com.telrinia.clubmahindramobecollect.prefrences.ClubMahindraPreferences;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Member detail and payment screen. Many widgets and amounts are static, so they are shared by
 * every instance and keep the most recently created screen and its context.
 */
public class SearchedMenberDetail extends FragmentActivity implements View.OnClickListener,View.OnFocusChangeListener
{
	TextView text;
	private TextView txt_lumpsum;
	ImageView proof_img;
	static TextView cq_date,Arrear_Tax_value,amount_value;
	
	String MEMBERSHIP_ID,flag;
	public static String instruction;
	RadioGroup radio_grp;
	RadioButton cheque_pay,cash_pay,net_banking;
	static RadioButton lumpsum,normal;
	private EditText et_lumpsum;
	static FrameLayout frame;
	ListView member_details_list,member_pending_list;
	static Uri mCapturedImageURI;
	ClubMahindraMobeDatabaseAdapter database;
	OnlinePendingListAdapter pending_adapter;
	ScrollView parent_view;
	static Context con;
	View view;
	Typeface face;
	LayoutInflater inflater;
	Button payNow;
	private LinearLayout dues_layout;
	Bitmap bitmap;
	Bitmap edited_bm;
	String base64;
	String streight, strone, strtwo, strthree, strfour, strfive, strsix, strseven, streleven,strnine, 
	strtotalOne, strtotalTwo, strtotalThree, strtotalFour, strtotalFive, strtotalSix, strtotalSeven, strtotalEight, strtotalNine, strtwo_Thousand, strtotalTwoThousand;

	private LinearLayout lumpsum_layout;
	private PaymentDueModel model;
	private int arrearDueCount = 0;
	
	
	private static float PrepayDiscountAmt ,proportionate_interest,Discount_Amt;

	WebService ws;
	
	 BroadcastReceiver messageReceiver;

	 BroadcastReceiver deliverMessageReceiver;

	static float cash_amount = 0;
	
	private static float bankedValue=0;
	private static double rnd_total_amt_diff,PrincipleStax;

	private static float round_total_amt=(float) 0.0 ;
	static double total_amount;
	//payment details-----------------------------------------
	static String payMode;
	//------for cheque----------------
	static String  ChequeNumber, ChequeDate,BankName,BankBranch;
	EditText bank_name,one,two,three,four,five,six,seven,eight,nine,eleven,two_thousand,bank_branch,phone_number,cq_number,email_id;
    File proofFile;
	private String fname;
	
	TextView file_name;
	 
	 CheckBox cb;
	 String compressedSize,originalSize,imagePath;
	
	private static float arrearTaxValue=0;
	String M_name,Member_Name,ID,contract_id ,Member_ID;
	
	String member_id, Mobile_no, Address,Telephone,EMAIL_ID,Mail_id;
	List<PaymentDueModel> arreartaxlist;

	String  cheque_number, cheque_date,asfEmi;
	 
	static List<PaymentDueModel> selectedDues = new LinkedList<PaymentDueModel>();

	static TextView foreclosure_value,foreclosure_text;
	float Foreclosure_ammt;
	
	ProgressDialog progress;
	
	ArrayList<HashMap<String, String>> array_customer_details=new ArrayList<HashMap<String,String>>();
	ClubMahindraPreferences pref;
	
	String response="";
	String bank_details;
	
	int selectedchkCount=0;
	float total_foreclosure;
	boolean checkboxflag=false,chequeFlag=false,cashFlag=false,paynowFlag=false,lumFlag=false,emiFlag=false;
	
	Bitmap scaledBM = null;
	
	static float stax=0,atax=0;
	
	boolean lumpsumFlag=false;
	
	static boolean checkPaynowIsPressed=true;
	
	private HashMap FORECLOSURE_amount = new HashMap();
	private boolean foreclose=false,checkbanked=false;
	
	TextView total_two_thousand,total_nine,total_eight,total_seven,total_six,total_five,total_four,total_three,
	total_two,total_one;
	static TextView text_discount_amt,discount_amt_value,amount_payable,Diff_service_Tax,Diff_service_Tax_value,Arrear_Tax,Arrear_wave,
	Proportionate_Interest_value,Proportionate_Interest_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    // Must come before setContentView; requesting a window feature after the content is set
	    // throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.fragment_member_details);
	    // Kept in a static field that the other static members rely on; it points at this activity
	    // until another instance replaces it.
	    con=SearchedMenberDetail.this;
	    ws=new WebService(con);
	   
	    progress=new ProgressDialog(con);
		
		pref=new ClubMahindraPreferences(con);
		
		database = new ClubMahindraMobeDatabaseAdapter(this);
		// The database is created if needed and opened before any lookups on this screen.
		database.createDatabase();
		database.open();
		
	   
	    MEMBERSHIP_ID=getIntent().getStringExtra("MEMBERSHIP_ID");//getting value from previous screen
	    flag = getIntent().getStringExtra("flag");
	    contract_id = getIntent().getStringExtra("contract_id");
	    
	    overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	    
	    face = Typeface.createFromAsset(con.getAssets(), "fonts/museo-500.otf");
	  
	    TextView dashboard=(TextView)findViewById(R.id.dashboard);
	    TextView logout=(TextView)findViewById(R.id.logout);
	    
	    //layout
	    frame=(FrameLayout)findViewById(R.id.payment_layout);
	    dues_layout=(LinearLayout)findViewById(R.id.dues_layout);
	    
	    lumpsum_layout=(LinearLayout)findViewById(R.id.lumpsum_layout);
	        
	    parent_view=(ScrollView)findViewById(R.id.parent_view);
	    
	    //lists
	    member_details_list=(ListView)findViewById(R.id.member_details_list);
		member_pending_list=(ListView)findViewById(R.id.member_pending_list);
		
		//radio button
		radio_grp=(RadioGroup)findViewById(R.id.radio_grp);
		cheque_pay=(RadioButton)findViewById(R.id.cheque_pay);
		cash_pay=(RadioButton)findViewById(R.id.cash_pay);
		net_banking=(RadioButton)findViewById(R.id.net_banking);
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
        // 8 is View.GONE. Every amount row starts hidden and is shown only once a total is worked
        // out.
        discount_amt_value.setVisibility(8);
        text_discount_amt.setVisibility(8);
		
		
		Diff_service_Tax.setTypeface(face);
		Diff_service_Tax_value.setTypeface(face);
		Diff_service_Tax_value.setVisibility(8);
		Diff_service_Tax.setVisibility(8);
		
		
		Arrear_Tax.setTypeface(face);
		Arrear_Tax_value.setTypeface(face);
		Arrear_wave.setTypeface(face);
		Arrear_Tax_value.setVisibility(8);
		Arrear_Tax.setVisibility(8);
		Arrear_wave.setVisibility(8);
	     
		Proportionate_Interest_text.setTypeface(face);
		Proportionate_Interest_value.setTypeface(face);
		Proportionate_Interest_value.setVisibility(8);
		Proportionate_Interest_text.setVisibility(8);
		
		foreclosure_text.setTypeface(face);
        foreclosure_value.setTypeface(face);
        foreclosure_value.setVisibility(8);
        foreclosure_text.setVisibility(8);
		
		amount_payable.setTypeface(face);
		amount_value.setTypeface(face);
		amount_value.setVisibility(8);
		amount_payable.setVisibility(8);
		
		
		dues_layout.setVisibility(View.GONE);
		lumpsum_layout.setVisibility(View.GONE);
		payNow.setVisibility(View.GONE);
		
		dashboard.setTypeface(face);
	    logout.setTypeface(face);
		
		//listeners
	    dashboard.setOnClickListener(this);
	    logout.setOnClickListener(this);
	    cheque_pay.setOnClickListener(this);
	    cash_pay.setOnClickListener(this);
	    net_banking.setOnClickListener(this);
	    payNow.setOnClickListener(this);
	    
	    lumpsum.setOnClickListener(this);
		normal.setOnClickListener(this);
	    
		Arrear_wave.setOnClickListener(this);
		
		
		TextView textView3 = (TextView)findViewById(R.id.textView3);
		TextView textView4 = (TextView)findViewById(R.id.textView4);
		TextView textView5 = (TextView)findViewById(R.id.textView5);
		TextView textView6 = (TextView)findViewById(R.id.textView6);
		TextView textView7 = (TextView)findViewById(R.id.textView7);
		TextView textView8 = (TextView)findViewById(R.id.textView8);
		 // Same view as textView3, kept in a field so it can be reached later.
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
                     // Returning false lets the list still handle the touch and scroll itself.
                     return false;
             }
     });

		LoadMemberDetailsAsync load_memberDetails = new LoadMemberDetailsAsync();
		// Started last, after every view and listener is bound.
		load_memberDetails.execute();
	}
	
	
	 
/*++++++++++++++++++++++++++++++++ for arrear tax +++++++++++++++++++++++++++++*/	
	 
	 public void additionOfArrearTax() {

 		// Only the counters below are reset on each call. total_amount is static and never reset
 		// here, so every call adds the realized arrear amounts again on top of what it already
 		// holds.
 		arrearDueCount = 0;
 		arrearTaxValue = 0;
 		round_total_amt = 0;
 		// A null or non-numeric amount or status makes parsing throw. The catch then ends the loop
 		// early, keeps the partial totals and skips the screen update below.
 		try {
 		
 			   bankedValue = 0;

 			for (int i = 0; i < arreartaxlist.size(); i++) {

 				PaymentDueModel model = arreartaxlist.get(i);

 				
 				
 				// Only dues whose status is "Realized" (any case) and whose arrear amount is above
 				// zero count towards the arrear tax and the due count.
 				if (model.getEMI_STATUS_NAME().equalsIgnoreCase("Realized")) {
 					
 					if(Float.parseFloat(model.getArrear_Stax_amount())>0){
 					if(Float.parseFloat(model.getArrear_Stax_amount())!=0){

 					arrearTaxValue = arrearTaxValue
 							+Float.parseFloat(model.getArrear_Stax_amount());

 					arrearDueCount++;

 					// While cash or cheque is selected, the arrear tax still counts in
 					// arrearTaxValue but is kept out of the payable total.
 					if(!cashFlag){
 						if(!chequeFlag){
 							total_amount = total_amount+Float.parseFloat(model.getArrear_Stax_amount());
 							round_total_amt  = Math.round(total_amount);
 							// Difference between the rounded and unrounded total, cut to at most
 							// two decimals by the format below. For example, a total of 1234.56
 							// rounds to 1235 with a difference of 0.44.
 							rnd_total_amt_diff = (round_total_amt-total_amount);
 		 					DecimalFormat numbers = new DecimalFormat("##.##");

 		 					rnd_total_amt_diff =Double.parseDouble(numbers.format(rnd_total_amt_diff));
 						}
 					}

 				}
 					}
 				}
 					

 					/*************************** changes for Banked Only **************************/
 					if (Float.parseFloat(model.getBanked())>0.00) {
 						// This is overwritten, not summed: after the loop it holds the Banked
 						// value of the last due that had one above zero. The check covers every
 						// due, whatever its status.
 						bankedValue =  Float.parseFloat(model.getBanked());
 						if(bankedValue>0){
 							checkbanked = true;
 						}else{
 							checkbanked = false;
 						}
 						
 						
 					}
 					
 			}
  			  

 			    // The summary rows are shown only when neither cash nor cheque is selected.
 			    if(cashFlag==false){
 			    	if(chequeFlag==false){
 					amount_payable.setVisibility(View.VISIBLE);
 					amount_payable.setText("Amount Payable : ");
 					amount_value.setVisibility(View.VISIBLE);
 					amount_value
 							.setText(String.format("%.2f", round_total_amt));
 					Arrear_Tax.setVisibility(View.VISIBLE);
 					Arrear_Tax_value.setVisibility(View.VISIBLE);
 					Arrear_Tax_value
 							.setText(String.format("%.2f", arrearTaxValue));
 					// The waive control appears only when some arrear tax was found.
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
	 * Returns true only for "anyType{}", ignoring case; any other text gives false. A null
	 * argument throws a NullPointerException.
	 */
	public boolean checkBoolean(String str_anyType) {
		Boolean check_anyType = false;
		if(str_anyType.equalsIgnoreCase("anyType{}")){
			check_anyType = true;
		}else{
			check_anyType = false;
		}
		return check_anyType;
	}


}
