/*
 * Wraps each operation of a SOAP 1.1 web service in a blocking method that builds a ksoap2 request
 * from its arguments, posts it over HTTP and hands back the raw reply. Every method follows the
 * same path. It creates a SoapObject named after the remote operation, adds the parameters, and
 * places it in a .NET-style envelope. It then calls the service address through HttpTransportSE
 * and casts envelope.getResponse() to SoapPrimitive for scalar replies or SoapObject for
 * structured ones. Any exception, including a failed cast or a null reply reaching toString, is
 * printed and becomes a null return, so callers must treat null as failure. No field changes after
 * construction, so calls may come in any order.
 */
package com.telrinia.clubmahindramobecollect.Utilities;

import android.content.Context;
import android.util.Log;

import com.telrinia.clubmahindramobecollect.classes.CustomerPayment;
import com.telrinia.clubmahindramobecollect.classes.EmailData;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
	private StringBuilder loginRequestStringBuffer = new StringBuilder();
	/**
	 * Namespace given to every request element, including the one sent to the activation service.
	 */
	final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Each call's SOAP action is this prefix followed by METHOD_NAME, so the operation name passed
	 * to SoapObject and the action header always agree.
	 */
	String SOAP_ACTION = "http://tempuri.org/IService1/";
	/**
	 * Main service address, read once per instance from the JVM system property and replaced by
	 * the built-in default when the property is unset; every method except CheckForActivationKey
	 * posts here.
	 */
	String url = System.getProperty("mobecollect.service.url", "https://payments.example/Service1.svc");
	/**
	 * Separate address used only by CheckForActivationKey, chosen the same way as url.
	 */
	String url2 = System.getProperty("mobecollect.activation.url", "https://licensing.example/activation/service.svc");
	
	
	Context con;
	String response = "";
	
	public WebService(Context con) {
		this.con = con;
	}
	
	/**
	 * Sends the agent id and password and returns the service's scalar reply unchanged; its
	 * meaning is left to the caller, and null means the call itself failed.
	 */
	public SoapPrimitive Get_login_service(String agent_id,String password){
		SoapPrimitive result = null;
		
		try{
			String METHOD_NAME = "Get_login_service";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("agent_id", agent_id);
			request.addProperty("password", password);
			
			// The request holds the password, so only the agent id is logged
			Log.e("Get_login_service", "agent_id=" + agent_id);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// Tells ksoap2 to encode the parameters the way a .NET service expects; every method
			// in this class sets it.
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			// Synchronous network call; on Android it must run off the main thread, otherwise the
			// platform's NetworkOnMainThreadException lands in the catch below and null is
			// returned.
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			// A structured reply would fail this cast with ClassCastException, which is caught, so
			// the method returns null rather than a partial value.
			result = (SoapPrimitive)envelope.getResponse();
			
			// When the reply is null this toString throws, the exception is caught, and null is
			// returned; logging therefore also decides the outcome.
			Log.e("Result", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Records a login against the device id and app version; like the login call it returns the
	 * scalar reply, or null on any failure.
	 */
	public SoapPrimitive Update_Login_History(String agent_id,String DeviceId,String apkVersion ){
		SoapPrimitive result = null;

		try{
			String METHOD_NAME = "Update_Login_History";

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("agent_id", agent_id);
			request.addProperty("DeviceId", DeviceId);
			request.addProperty("apkVersion", apkVersion);

			// Logs the whole request, so the device id and version appear in the log output.
			Log.e("Update_Login_History", request.toString());

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();

			Log.e("Result", result.toString());

		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Fetches dues for an agent changed since lastSyncTime, which is sent as the "Datetime"
	 * parameter exactly as the caller formatted it; the structured reply is returned as a
	 * SoapObject for the caller to walk.
	 */
	public SoapObject GET_PENDING_DUES(String agent_id,String lastSyncTime){
		SoapObject result = null;
		
		try{
			String METHOD_NAME = "GET_PENDING_DUES";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("agent_id", agent_id);
			request.addProperty("Datetime", lastSyncTime);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GET_PENDING_DUES", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same pattern as GET_PENDING_DUES but the agent parameter is spelled "Agent_Id"; parameter
	 * names must match the server's exactly, so each method keeps its own spelling.
	 */
	public SoapObject GetSummaryData(String Agent_Id,String datetime){
		SoapObject result = null;
		
		try{
			String METHOD_NAME = "GetSummaryData";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Agent_Id", Agent_Id);
			request.addProperty("Datetime", datetime);
			
			Log.e("REQUEST", request.toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GetSummaryData", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The Java argument membershipId travels as "Membership_ID"; only the wire names matter to the
	 * service.
	 */
	public SoapObject GetSearchedDues(String membershipId, String ContractID){
		SoapObject result = null;
		
		try{
			String METHOD_NAME = "GetSearchedDues";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Membership_ID", membershipId);
			request.addProperty("ContractID", ContractID);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GetSearchedDues", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses the same two wire names as GetSearchedDues and differs only in the remote operation
	 * called.
	 */
	public SoapObject GetMemberDetails(String membershipId, String contract_id){
		SoapObject result = null;
		
		try{
			String METHOD_NAME = "GetMemberDetails";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Membership_ID", membershipId);
			request.addProperty("ContractID", contract_id);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GetMemberDetails", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The flag string is forwarded unchanged; any interpretation of it happens on the server.
	 */
	public SoapObject GetContractID(String Member_Id,String flag){
		SoapObject result = null;
		
		try{
			String METHOD_NAME = "GetContractID";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Membership_ID", Member_Id);
			request.addProperty("flag", flag);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GetContractID", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * Copies a CustomerPayment into one large UPDATE_TRANSACTION_DATA request. Several wire names
	 * differ from the field names, for example CONTRACT_ID comes from VBELN and CUSTOMER_ID from
	 * KUNNR. Unlike the other calls it uses a 5000 ms timeout and returns null from the catch
	 * block explicitly. A null INVOICE_NO makes equalsIgnoreCase throw, which also ends in a null
	 * return.
	 */
	public SoapPrimitive updateTransactionData(CustomerPayment customerPayment){
		SoapPrimitive result = null;
		
     try {
			String METHOD_NAME = "UPDATE_TRANSACTION_DATA";
			//CREATE THE REQUEST
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("TXN_ID",customerPayment.TXN_ID);
			request.addProperty("TXN_ITEM",customerPayment.TXN_ITEM);
			request.addProperty("TXN_ITEM_CNT",customerPayment.TXN_ITEM_CNT);
			request.addProperty("CONTRACT_ID",customerPayment.VBELN);
			request.addProperty("MORTGAGE_ID",customerPayment.MORTGAGE_ID);
			request.addProperty("INST_NUMBER",customerPayment.INST_NUMBER);
			request.addProperty("PDI_ID",customerPayment.PDI_ID);
			// The literal "anyType{}" text in INVOICE_NO is sent as an empty string instead; any
			// other value, including an empty one, is sent as it is.
			if (!(customerPayment.INVOICE_NO.equalsIgnoreCase("anyType{}"))) {
				request.addProperty("INVOICE_NO",customerPayment.INVOICE_NO);
			} else {
				request.addProperty("INVOICE_NO","");
			}
			request.addProperty("INVOICE_DATE",customerPayment.INVOICE_DATE);
			request.addProperty("PDI_TYPE",customerPayment.PDI_TYPE);
			request.addProperty("PDI_NO",customerPayment.PDI_NO);
			request.addProperty("PDI_DT",customerPayment.PDI_DT);
			request.addProperty("PYMT_AMT",customerPayment.PYMT_AMT);
			request.addProperty("CURR",customerPayment.CURR);
			request.addProperty("BANK_NAME",customerPayment.BANK_NAME);
			request.addProperty("MICR_NO",customerPayment.MICR_NO);
			request.addProperty("CELOGINID",customerPayment.CELOGINID);
			request.addProperty("MEMBERSHIP_ID",customerPayment.MEMBERSHIP_ID);
			request.addProperty("CUSTOMER_ID",customerPayment.KUNNR);
			request.addProperty("TXN_TYPE",customerPayment.TXN_TYPE);
			request.addProperty("TXN_DT",customerPayment.TXN_DT);
			request.addProperty("TXN_TIME",customerPayment.TXN_TIME);
			request.addProperty("DEVICE_ID",customerPayment.DEVICE_ID);
			request.addProperty("INST_DUE_DATE",customerPayment.INST_DUE_DATE);
			request.addProperty("BRANCH_ID",customerPayment.BRANCH_ID);
			// Always sent as "0" regardless of the payment record.
			request.addProperty("SAP_CONFIRMATION","0");
			request.addProperty("STATUS",customerPayment.STATUS);
			request.addProperty("Due_ID", customerPayment.DUE_ID);
			
			request.addProperty("Image_Name", customerPayment.Image_Name);
			request.addProperty("Remark", customerPayment.Remark);
			request.addProperty("BankBranch", customerPayment.BankBranch);
			request.addProperty("One", customerPayment.Thousand);
			request.addProperty("Two", customerPayment.FiveHundred);
			request.addProperty("Five", customerPayment.Hundred);
			request.addProperty("Ten", customerPayment.Fifty);
			request.addProperty("Twenty", customerPayment.Twenty);
			request.addProperty("Fifty", customerPayment.Ten);
			request.addProperty("Hundred", customerPayment.Five);
			request.addProperty("FiveHundred", customerPayment.Two);
			request.addProperty("Thousand", customerPayment.One);
			
			request.addProperty("Proportionate_Interest", customerPayment.Proportionate_Interest);
			
			// These constants and empty strings are fixed for every transaction and do not depend
			// on customerPayment.
			request.addProperty("Payment_Source", "TAB");
			request.addProperty("Transaction_Type", "");
			request.addProperty("SerialNo", "");
			request.addProperty("TotalCount", "");
			request.addProperty("ForeClosureDiscount", customerPayment.ForeClosureDiscount);
			request.addProperty("ProfitCenter", "");
			request.addProperty("PAN_NO", "");
			request.addProperty("TCSAmount", "");
			// The total comes from TotalAmount, not from summing the other amount fields here.
			request.addProperty("Total_Collected", customerPayment.TotalAmount);
			
			request.addProperty("Discount_Amt", customerPayment.Discount_Amt);
			request.addProperty("LATITUDE", "");
			request.addProperty("LONGITUDE", "");
			request.addProperty("Cheque_Amt", "");
			
			// Wire names differ from the field names: Diff_sTax_Paid carries
			// Differential_Service_Amt and Monthly_Interest carries Interest_Amt.
			request.addProperty("Diff_sTax_Paid", customerPayment.Differential_Service_Amt);
			request.addProperty("Monthly_Interest", customerPayment.Interest_Amt);
			request.addProperty("Arrear_Stax", customerPayment.Arrear_Stax);
			request.addProperty("Lumbsum_Amt", customerPayment.Lumbsum_Amt);
			request.addProperty("TwoThousand", customerPayment.two_thousand);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			Log.d("CASH TAB", "updateTransactionData url = "+url);
			// Second argument is the timeout in milliseconds, so this call gives up after 5
			// seconds; every other method uses the transport's default.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 5000);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();
			
			 if(result != null){
				 // Written with System.out.print and no newline, so it does not go through Log
				 // like the other results.
				 System.out.print("UPDATE_TRANSACTION_DATA"+result.toString());
				
			 }else{
				 Log.e("UPDATE_TRANSACTION_DATA","NULL");
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}
	
	/**
	 * Asks the service to send a payment e-mail built from EmailData; returns the scalar reply or
	 * null on failure. The ContractID parameter is filled from the MemberID field.
	 */
	public SoapPrimitive sendEmail(EmailData emaildata){
		SoapPrimitive result = null;
		
     try {
			String METHOD_NAME = "SendEmail";
			//CREATE THE REQUEST
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("EmailId",emaildata.EmailId);
			request.addProperty("MemberName",emaildata.MemberName);
			request.addProperty("ContractID",emaildata.MemberID);
			request.addProperty("MembershipID",emaildata.MembershipID);
			request.addProperty("TransactionRefNo",emaildata.TransactionRefNo);
			request.addProperty("PayDateTime",emaildata.PayDateTime);
			request.addProperty("Amount",emaildata.Amount);
			request.addProperty("ModeOfPayment",emaildata.ModeOfPayment);
			request.addProperty("ChequeNo",emaildata.ChequeNo);
			request.addProperty("ChequeDate",emaildata.ChequeDate);
			request.addProperty("BankDetails",emaildata.BankDetails);
			request.addProperty("PaymentTowards", emaildata.PaymentTowards);
			
			// Logs the full request, including the e-mail address and payment details.
			Log.e("EMAIL REQUEST", request.toString());
			
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();
			
			 if(result != null){
				 System.out.print("SendEmail"+result.toString());
				
			 }else{
				 Log.e("SendEmail","NULL");
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Mirror of GET_PENDING_DUES for paid dues: same wire names and the same null-on-failure
	 * result.
	 */
	public SoapObject GET_PAID_DUES(String agent_id,String lastSyncTime){
		SoapObject result = null;
		
		try{
			String METHOD_NAME = "GET_PAID_DUES";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("agent_id", agent_id);
			request.addProperty("Datetime", lastSyncTime);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GET_PAID_DUES", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Uses "Agent_Id" where GET_PAID_DUES uses "agent_id"; the spelling follows each remote
	 * operation, not a shared convention.
	 */
	public SoapObject GetCollectionSummaryData(String agent_id,String lastSyncTime){
		SoapObject result = null;
		
		try{
			String METHOD_NAME = "GetCollectionSummaryData";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Agent_Id", agent_id);
			request.addProperty("Datetime", lastSyncTime);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GetCollectionSummaryData", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The remote operation is InsertCollectionSummaryData even though the method is named
	 * saveCollectionSummaryData. Amounts and the upload date are passed as strings, so their
	 * format is whatever the caller supplies.
	 */
	public SoapPrimitive saveCollectionSummaryData(String Member_Name, String Member_ID, String ASF_amnt,
			String EMI_amnt,String Agent_ID, String UploadDate){
		
		SoapPrimitive result = null;
		
		try{
			String METHOD_NAME = "InsertCollectionSummaryData";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Member_Name", Member_Name);
			request.addProperty("Member_ID", Member_ID);
			request.addProperty("ASF_amnt", ASF_amnt);
			request.addProperty("EMI_amnt", EMI_amnt);
			request.addProperty("Agent_ID", Agent_ID);
			request.addProperty("UploadDate", UploadDate);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();
			
			Log.e("saveCollectionSummaryData", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The only call that goes to url2 and uses a different action prefix; it returns the scalar
	 * reply for the device id, or null on failure.
	 */
	public SoapPrimitive CheckForActivationKey(String  Device_ID){
		SoapPrimitive result = null;
		
		try{
			String METHOD_NAME = "CheckForActivationKey";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("Device_ID", Device_ID);
			
			Log.e("CheckForActivationKey", request.toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url2);
			// The action is the namespace plus "IService/" and the method name, not the
			// SOAP_ACTION prefix used elsewhere, so this call must not be switched to SOAP_ACTION
			// without the server agreeing.
			androidHttpTransport.call(NAMESPACE+"IService/"+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();
			Log.e("Result", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Calls UpdateContactInfo with the member id, mobile number and e-mail id under the server's
	 * parameter names, and logs both the request and the reply.
	 */
	public SoapPrimitive updateContactDetails(String memberId, String mobile_number, String email_id){
		SoapPrimitive result = null;
		
		try{
			String METHOD_NAME = "UpdateContactInfo";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("MemberID", memberId);
			request.addProperty("MobileNo", mobile_number);
			request.addProperty("EmailID", email_id);
			
			Log.e("UpdateContactInfo", request.toString());
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();
			Log.e("UpdateContactInfo", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Sends a whole image as one base64 string inside the request body together with its name. The
	 * envelope grows with the image, and the default transport timeout applies.
	 */
	public SoapPrimitive uploadFile(String base64String,String imgName){
		SoapPrimitive result = null;
		
		try{
			String METHOD_NAME = "Base64ToImage";
			
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("base64String", base64String);
			request.addProperty("imgName", imgName);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();
			
			Log.e("Base64ToImage", result.toString());
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
	
	/**
	 * Takes only the agent id, with no sync time, so each call asks for the deleted dues as the
	 * server decides. METHOD_NAME is declared before the try block but is used the same way as
	 * elsewhere.
	 */
	public SoapObject GET_DELETED_DUES(String agentID) {
		
		SoapObject result = null;
		String METHOD_NAME = "GET_DELETED_DUES";
		
		try {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("agent_id", agentID);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;
			
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapObject)envelope.getResponse();
			
			Log.e("GET_DELETED_DUES", result.toString());
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
	/**
	 * The userName argument is sent as "AgentID", and both passwords go in the request; the reply
	 * is returned as a scalar, or null on failure.
	 */
	public SoapPrimitive ChangePassword(String userName, String oldPassword, String newPassword){
		SoapPrimitive result = null;
		try{
			String METHOD_NAME = "ChangePassword";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("AgentID", userName);
			request.addProperty("OldPassword", oldPassword);
			request.addProperty("NewPassword", newPassword);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			envelope.dotNet = true;

			HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
			androidHttpTransport.call(SOAP_ACTION+METHOD_NAME, envelope);
			result = (SoapPrimitive)envelope.getResponse();
			// A null reply throws here and is caught, so the caller receives null just as for a
			// network failure.
			Log.e("ChangePassword", result.toString());

		}catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

}
