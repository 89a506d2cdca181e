/*
 * Sends promotion, campaign and customer-list requests to a single endpoint, one request per
 * public method. Each method first asks ConstantsMethod whether the network is available. If it is
 * not, it shows a toast and sends nothing. Otherwise it builds a new Webservices tied to the given
 * context and fragment and fills a list of name-value pairs. The "Service" pair names the backend
 * operation, and every list also carries the provider id. The method then passes a WsCallId code,
 * the URL and the pairs to setParams and calls execute on that same instance.
 */
package com.Valreren.MustPlanIt.ServiceProvider.webservice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.CampaignModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WSPromotion {
	/**
	 * Overwritten on every online call, so it refers only to the latest request. It stays null
	 * until the first request is built.
	 */
	Webservices service;

	public WSPromotion() {
	}

	/**
	 * Sends the promotion's image and name exactly as the model returns them, with no checks on
	 * either value.
	 */
	public void wsr_AddNewPromotion(Context context, Fragment frgament,
			PromotionModel model) {
		if (ConstantsMethod.isNetworkAvailable(context)) {

			service = new Webservices(context, frgament);
			// The 2 is only an initial capacity. The list grows to hold the third and later pairs.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"AddNewPromotion"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("PromotionImage", model
					.getPromotionImage()));
			nameValuePairs.add(new BasicNameValuePair("PromotionName", model
					.getPromotionName()));
			// setParams receives the call code, URL and pairs, and execute is then called on the
			// same instance. The code is what separates this request from the others sent to the
			// same URL.
			service.setParams(WsCallId.WebCallID.AddNewPromotion.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			// Offline path: the only effect is a toast built from the internetconnecttion_Error
			// string. Nothing is queued or retried.
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Sends only the operation name and provider id, so the request is scoped to the current
	 * provider.
	 */
	public void wsr_getAllPromotion(Context context, Fragment frgament) {
		if (ConstantsMethod.isNetworkAvailable(context)) {

			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"getAllPromotion"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			service.setParams(WsCallId.WebCallID.getAllPromotion.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Same pairs as wsr_AddNewPromotion plus PromotionId, which tells the backend which promotion
	 * to change.
	 */
	public void wsr_updatePromotion(Context context, Fragment frgament,
			PromotionModel model) {
		if (ConstantsMethod.isNetworkAvailable(context)) {

			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"UpdatePromotion"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			// Concatenating with "" turns the id into text, so an id of 7 is sent as "7".
			nameValuePairs.add(new BasicNameValuePair("PromotionId", ""
					+ model.getPromotionId()));
			nameValuePairs.add(new BasicNameValuePair("PromotionImage", model
					.getPromotionImage()));
			nameValuePairs.add(new BasicNameValuePair("PromotionName", model
					.getPromotionName()));
			service.setParams(WsCallId.WebCallID.updatePromotion.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Takes the raw id rather than a model, so the caller must already know which promotion to
	 * delete.
	 */
	public void wsr_deletePromotion(Context context, Fragment frgament,
			int PromotionId) {
		if (ConstantsMethod.isNetworkAvailable(context)) {

			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"DeletePromotion"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("PromotionId", ""
					+ PromotionId));
			service.setParams(WsCallId.WebCallID.deletePromotion.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Sends the campaign fields from the model. jsonObjStr goes out unchanged as
	 * CustomerGsonArray. selectedId is turned into the SelectAllCustomer flag below.
	 */
	public void wsr_AddNewCampaign(Context context, Fragment frgament,
			CampaignModel model, String jsonObjStr, int selectedId) {
		if (ConstantsMethod.isNetworkAvailable(context)) {

			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"AddNewCampaign"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("PromotionId", ""
					+ model.getPromotionId()));
			nameValuePairs.add(new BasicNameValuePair("CampaignName", model
					.getCampaignName()));
			nameValuePairs.add(new BasicNameValuePair("CampaignText", model
					.getCampaignText()));
			nameValuePairs.add(new BasicNameValuePair("CustomerGsonArray",
					jsonObjStr));
			// TargetAllCustomer comes from the model and is separate from the SelectAllCustomer
			// flag, which comes from selectedId.
			nameValuePairs.add(new BasicNameValuePair("TargetAllCustomer", ""
					+ model.getTargetAllCustomer()));

			// Only 1 yields "1". Any other value, such as 0, 2 or -1, yields "0".
			if (selectedId == 1) {
				nameValuePairs.add(new BasicNameValuePair(
						"SelectAllCustomer", "1"));

			} else {
				nameValuePairs.add(new BasicNameValuePair(
						"SelectAllCustomer", "0"));

			}

			nameValuePairs.add(new BasicNameValuePair("StartDate", model
					.getStartDate()));
			nameValuePairs.add(new BasicNameValuePair("EndDate", model
					.getEndDate()));
			// Like the ids, the count is sent as its decimal text, so 25 becomes "25".
			nameValuePairs.add(new BasicNameValuePair("UserCount", ""
					+ model.getUserCount()));
			service.setParams(WsCallId.WebCallID.AddNewCampaign.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Picks one of three customer-list requests by selectedcritarea. No default branch exists, so
	 * any value other than 1, 2 or 3 sends nothing and shows no toast, even when online.
	 */
	public void wsr_getCustomer(Context context, Fragment frgament,
			int selectedcritarea) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			// Case 2 reuses this instance, while cases 1 and 3 replace it with a new one. Each
			// case builds its own pair list and ends with its own setParams and execute.
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// 1: all MustPlanIt customers, 2: regular customers, 3: favourite customers
			switch (selectedcritarea) {
			// Sends the same request as wsr_getAllMustPlanItCustomer.
			case 1:
				service = new Webservices(context, frgament);
				nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("Service",
						"getAllMustPlanItCustomer"));
				nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
						ConstantsMethod.getServiceProvider_ID(context).toString()));
				service.setParams(WsCallId.WebCallID.getAllMustPlanItCustomer
						.getTypeCode(), "https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
				service.execute();
				break;
			// Sends the same request as wsr_getAllRegularCustomer, using the Webservices created
			// before the switch.
			case 2:
				nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("Service",
						"getAllRegularCustomer"));
				nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
						ConstantsMethod.getServiceProvider_ID(context).toString()));
				service.setParams(
						WsCallId.WebCallID.getAllRegularCustomer.getTypeCode(),
						"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
				service.execute();
				break;
			// Sends the same request as wsr_getFavroiteCustomer.
			case 3:
				service = new Webservices(context, frgament);
				nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("Service",
						"getFavroiteCustomer"));
				nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
						ConstantsMethod.getServiceProvider_ID(context).toString()));
				service.setParams(
						WsCallId.WebCallID.getFavroiteCustomer.getTypeCode(),
						"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
				service.execute();
				break;
			}
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Standalone form of case 2 in wsr_getCustomer, for callers that already know which list they
	 * want.
	 */
	public void wsr_getAllRegularCustomer(Context context, Fragment frgament) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("Service",
					"getAllRegularCustomer"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			service.setParams(WsCallId.WebCallID.getAllRegularCustomer.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Standalone form of case 1 in wsr_getCustomer.
	 */
	public void wsr_getAllMustPlanItCustomer(Context context, Fragment frgament) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"getAllMustPlanItCustomer"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			service.setParams(WsCallId.WebCallID.getAllMustPlanItCustomer.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Standalone form of case 3 in wsr_getCustomer.
	 */
	public void wsr_getFavroiteCustomer(Context context, Fragment frgament) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"getFavroiteCustomer"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			service.setParams(WsCallId.WebCallID.getFavroiteCustomer.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}

	/**
	 * Sends from and to as FromDay and ToDay in decimal text. For example, from 0 and to 30 go out
	 * as "0" and "30". No order between the two is checked here.
	 */
	public void wsr_getLastMettingCustomer(Context context, Fragment frgament,int from,int to) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"getLastMeetingCustomer"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("FromDay",
					""+from));
			nameValuePairs.add(new BasicNameValuePair("ToDay",
					""+to));
			service.setParams(WsCallId.WebCallID.getLastMeetingCustomer.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}
	
	/**
	 * The rate string is passed through unchanged under the lowercase key "rate". Any formatting
	 * must be done by the caller.
	 */
	public void wsr_getCustomerByRating(Context context, Fragment frgament,String rate) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"getCustomerByRating"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("rate",
					rate));
			service.setParams(WsCallId.WebCallID.getCustomerByRating.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}
	
	/**
	 * Fetches the provider's campaigns using only the operation name and provider id.
	 */
	public void wsr_getAllCampaign(Context context, Fragment frgament) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"getAllCampaign"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			service.setParams(WsCallId.WebCallID.getAllCampaign.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}
	
	/**
	 * Like wsr_deletePromotion, it takes the raw id. CampaignId + "" turns 12 into "12".
	 */
	public void wsr_deleteCampaign(Context context, Fragment frgament,int CampaignId) {
		if (ConstantsMethod.isNetworkAvailable(context)) {
			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"deleteCampaign"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("CampaignId",CampaignId+""));
			service.setParams(WsCallId.WebCallID.deleteCamaign.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}
	
	
	/**
	 * Sends a smaller set of pairs than wsr_AddNewCampaign: PromotionId, CampaignName,
	 * CampaignText, CampaignId and EndDate. The customer list, select and target flags, StartDate
	 * and UserCount are not sent on update.
	 */
	public void wsr_updateCampaign(Context context, Fragment frgament,CampaignModel model) {
		if (ConstantsMethod.isNetworkAvailable(context)) {

			service = new Webservices(context, frgament);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("Service",
					"UpdateCampaign"));
			nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID",
					ConstantsMethod.getServiceProvider_ID(context).toString()));
			nameValuePairs.add(new BasicNameValuePair("PromotionId", ""
					+ model.getPromotionId()));
			nameValuePairs.add(new BasicNameValuePair("CampaignName", model
					.getCampaignName()));
			nameValuePairs.add(new BasicNameValuePair("CampaignText", model
					.getCampaignText()));
			// CampaignId tells the backend which campaign to change. PromotionId is sent alongside
			// it, taken from the same model.
			nameValuePairs.add(new BasicNameValuePair("CampaignId", model
					.getCampaignId()+""));
			nameValuePairs.add(new BasicNameValuePair("EndDate", model
					.getEndDate()));
			
			service.setParams(WsCallId.WebCallID.updateCampaign.getTypeCode(),
					"https://service-host.example/api_v1.1/GetService.php", nameValuePairs);
			service.execute();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.internetconnecttion_Error), 2000).show();
		}
	}
}
