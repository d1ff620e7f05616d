/*
 * Turns JSON payment responses from the server into a PaymentModel, one method for question
 * payments and one for video appointment payments. Both build a fresh model in the shared
 * paymentModel field, so each call replaces the previous result. Both then copy the recognised
 * keys of the "requestFields" object into it. Parsing stops at the first JSONException, and
 * whatever was set before that point is still returned.
 */
package com.privonex.health.hp.payment.paypal.parser;

import com.privonex.health.hp.managers.utils.Log;
import com.privonex.health.hp.managers.utils.Utils;
import com.privonex.health.hp.payment.paypal.model.PaymentModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentParser {

	PaymentModel paymentModel;
	
	/**
	 * Returns null only when "status" is "Error" or "fail" in any letter case, such as "ERROR" or
	 * "Fail". A response with no "status" key is parsed normally. If "requestFields" is missing,
	 * getJSONObject throws, and the catch returns the empty model rather than null, so callers
	 * must tell these two outcomes apart. When key is 1, the name of "question.organization" is
	 * stored as the doctor name.
	 */
	public PaymentModel parseMakeQuestionPayment(String successResponse , int key){
			paymentModel	= new PaymentModel();
		try {
			
			JSONObject jsonObject = new JSONObject(successResponse);
			
		  if(jsonObject.has("status") &&(jsonObject.optString("status").equalsIgnoreCase("Error") ||jsonObject.optString("status").equalsIgnoreCase("fail"))){
			  return null;
		 }else{
			
			 JSONObject jsonObject2 = jsonObject.getJSONObject("requestFields");
			
			 jsonObject2.has("item_number");
			 
			 // Every setter is guarded by has(), so a key absent from the response leaves that
			 // model field at its default instead of setting an empty string.
			 if(jsonObject2.has("account_id")){
			      paymentModel.setAccount_id(jsonObject2.optString("account_id"));
			  }
			 
			 if(jsonObject2.has("address")){
			     paymentModel.setAddress(jsonObject2.optString("address"));
			  }
			 
			 if(jsonObject2.has("algo")){
				 jsonObject2.optString("algo");
			  }
			 
			 if(jsonObject2.has("amount")){
			     paymentModel.setAmount(jsonObject2.optString("amount"));
			  }
			 
			 if(jsonObject2.has("channel")){
              jsonObject2.optString("channel");
			  }
			 
			 if(jsonObject2.has("city")){
				 paymentModel.setCity(jsonObject2.optString("city"));
			  }
			 
			 if(jsonObject2.has("country")){
				 paymentModel.setCountry(jsonObject2.optString("country"));
			  }
			 
			 if(jsonObject2.has("currency")){
		           jsonObject2.optString("currency");
			  }
			 
			 if(jsonObject2.has("description")){
		           paymentModel.setDescription(jsonObject2.optString("description"));
			  }
			 
			 if(jsonObject2.has("email")){
		           paymentModel.setEmail(jsonObject2.optString("email"));
			  }
			 
			 if(jsonObject2.has("mode")){
		           jsonObject2.optString("mode");
			  }
			 
			 if(jsonObject2.has("name")){
		           paymentModel.setName(jsonObject2.optString("name"));
			  }
			 
			 if(jsonObject2.has("page_id")){
		           jsonObject2.optString("page_id");
			  }
			 
			 if(jsonObject2.has("phone")){
				 paymentModel.setPhone(jsonObject2.optString("phone"));
			  }
			 
			 if(jsonObject2.has("postal_code")){
		           paymentModel.setPostal_code(jsonObject2.optString("postal_code"));
			  }
			 
			 if(jsonObject2.has("reference_no")){
		           paymentModel.setReference_no(jsonObject2.optString("reference_no"));
			  }
			 
			 if(jsonObject2.has("return_url")){
		           paymentModel.setReturn_url(jsonObject2.optString("return_url"));
			  }
			 if(jsonObject2.has("secure_hash")){
		           jsonObject2.optString("secure_hash");
			  }
			 
			 if(jsonObject2.has("state")){
		           paymentModel.setState(jsonObject2.optString("state"));
			  }
			 
			 // This runs last, so if key is 1 and "question" has no "organization", the exception
			 // is caught and the model is returned with all requestFields values already filled
			 // in.
			 if(jsonObject.has("question")){
			     JSONObject jsonObject3 = jsonObject.getJSONObject("question");
			     
			     if(key == 1){
			        JSONObject  jsonObject4 = jsonObject3.getJSONObject("organization");
			        paymentModel.setNameDr(jsonObject4.optString("name"));
			          }
			  }
			 
		 }
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paymentModel;
	
	}

	/**
	 * Unlike the question parser, this never returns null and ignores any "status". The
	 * appointment block runs before requestFields, so a failure there returns a model carrying
	 * only the values already set, such as the doctor name.
	 */
	public PaymentModel parseMakeVideoPayment(String successResponse) {
		paymentModel =new PaymentModel();
		// Logs the whole raw response, including the payer fields copied below.
		Log.v("LOG", "27May2015 successResponse"+ successResponse);
		
		try {
			  
			JSONObject jsonResponse = new JSONObject(successResponse);
			  jsonResponse.optString("postUrl");
			  
			  if(Utils.checkHasOrNull(jsonResponse, "appointment")){
				   JSONObject appointment = jsonResponse.getJSONObject("appointment");
				   // The doctor name comes from "requestedForEmployee" when Utils.checkHasOrNull
				   // accepts it. Otherwise it comes from "organization", which must then exist or
				   // a JSONException ends parsing.
				   if(Utils.checkHasOrNull(appointment, "requestedForEmployee")){
					    JSONObject requestedForEmployee = appointment.getJSONObject("requestedForEmployee");
					    paymentModel.setNameDr(requestedForEmployee.optString("name"));
				   }else{
					   JSONObject organization = appointment.getJSONObject("organization");
					   paymentModel.setNameDr(organization.optString("name"));
				   }
				    
				    // "requestedDate" and "requestedTime" are millisecond values read as strings.
				    // The date is formatted with the "dd-MM-yyyy" pattern, and the time goes
				    // through Long.parseLong before formatting.
				    String requestedDateId = appointment.optString("requestedDate");
				  
				    String time =  appointment.optString("requestedTime");
				    
					String dateFromMilliSeconds = Utils.getDateFromMilliSeconds(requestedDateId, "dd-MM-yyyy");
					// Long.parseLong throws NumberFormatException, which is not a JSONException,
					// so an empty or non-numeric "requestedTime" is caught by its own catch below.
					String timefromMiliSeconds = Utils.getTimeFromMiliC( Long.parseLong(time));
					// The stored date has the form "<formatted date>, <formatted time>", with a
					// comma and a space between the two parts.
					String dateTimeTimezone = dateFromMilliSeconds+", " + timefromMiliSeconds;
					paymentModel.setDate(dateTimeTimezone);
			  }
			  
			  // Read after the appointment block whether or not "appointment" was present. A
			  // missing "requestFields" throws and leaves the payer fields unset.
			  JSONObject requestFields = jsonResponse.getJSONObject("requestFields");
			 
			  Utils.checkHasOrNull(requestFields, "item_number");
			  if(requestFields.has("account_id")){
			      paymentModel.setAccount_id(requestFields.optString("account_id"));
			  }
			 
			 if(requestFields.has("address")){
			     paymentModel.setAddress(requestFields.optString("address"));
			  }
			 
			 if(requestFields.has("algo")){
				 requestFields.optString("algo");
			  }
			 
			 if(requestFields.has("amount")){
			     paymentModel.setAmount(requestFields.optString("amount"));
			  }
			 
			 if(requestFields.has("channel")){
         requestFields.optString("channel");
			  }
			 
			 if(requestFields.has("city")){
				 paymentModel.setCity(requestFields.optString("city"));
			  }
			 
			 if(requestFields.has("country")){
				 paymentModel.setCountry(requestFields.optString("country"));
			  }
			 
			 if(requestFields.has("currency")){
        requestFields.optString("currency");
			  }
			 
			 if(requestFields.has("description")){
        paymentModel.setDescription(requestFields.optString("description"));
			  }
			 
			 if(requestFields.has("email")){
        paymentModel.setEmail(requestFields.optString("email"));
			  }
			 
			 if(requestFields.has("mode")){
        requestFields.optString("mode");
			  }
			 
			 if(requestFields.has("name")){
        paymentModel.setName(requestFields.optString("name"));
			  }
			 
			 if(requestFields.has("page_id")){
        requestFields.optString("page_id");
			  }
			 
			 if(requestFields.has("phone")){
				 paymentModel.setPhone(requestFields.optString("phone"));
			  }
			 
			 if(requestFields.has("postal_code")){
        paymentModel.setPostal_code(requestFields.optString("postal_code"));
			  }
			 
			 if(requestFields.has("reference_no")){
        paymentModel.setReference_no(requestFields.optString("reference_no"));
			  }
			 
			 if(requestFields.has("return_url")){
        paymentModel.setReturn_url(requestFields.optString("return_url"));
			  }
			 if(requestFields.has("secure_hash")){
        requestFields.optString("secure_hash");
			  }
			 
			 if(requestFields.has("state")){
        paymentModel.setState(requestFields.optString("state"));
			  }
			
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The model is returned even after a caught exception, so it may be partly filled or
		// empty.
		return paymentModel;
		
	}
}
