package com.ixtadex.upsrtc.bus.loaders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.datamodels.APIResponse;
import com.ixtadex.upsrtc.bus.datamodels.BusDetail;
import com.ixtadex.upsrtc.bus.utils.Utils;
import com.ixtadex.upsrtc.bus.utils.WebServices;

import java.util.ArrayList;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

/**
 * Fetches a bus list page by POST and parses its results table into BusDetail items; the list is
 * passed to receiveData on the main thread.
 */
public abstract class BusDetailDataRequest extends AsyncTask<Object,Object,Object> implements ServiceCallBackReceiver{
	private Dialog dialog ;
	@SuppressLint("StaticFieldLeak")
    private Activity activity;

	public BusDetailDataRequest(Activity activity){
        this.activity = activity;
        // The dialog is built only when Utils.isActivityRunning returns true; otherwise it stays
        // null and the show and dismiss steps skip it.
        if (Utils.isActivityRunning(this.activity)) {
            dialog = new Dialog(this.activity,R.style.Theme_CustomPanel);
            dialog.setContentView(R.layout.loading_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
	}

	@Override
	protected ArrayList<BusDetail> doInBackground(Object... params) {
		ArrayList<BusDetail> arrayListBusDetail = new ArrayList<BusDetail>();
        WebServices webServices = new WebServices(activity);
        APIResponse apiResponse = webServices.doPlainPostTransaction(params, false);
        String strObject = apiResponse.getStrObject();
		if(strObject != null && !strObject.contentEquals("")){
			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode rootNode  = cleaner.clean(strObject);
			// Only the last matching div, and the last maintable inside it, are read.
			TagNode[] tagsDivNewTable = rootNode.getElementsByAttValue("id", "divNewTable", true, false);
			
			if(tagsDivNewTable.length > 0){
				TagNode[] tagsMainTable = tagsDivNewTable[tagsDivNewTable.length-1].getElementsByAttValue("class", "maintable", true, false);
				if(tagsMainTable.length >0){
					// Expects a tbody as a direct child of the table, and reads only that tbody's
					// direct tr children.
					TagNode[] tagsTR = tagsMainTable[tagsMainTable.length-1].getElementsByName("tbody",false)[0].getElementsByName("tr", false);
					if(tagsTR.length > 0){
						// the first two rows are table headers
						for(int counter=2; counter < tagsTR.length; counter++){
							TagNode[] tagsTD = tagsTR[counter].getElementsByName("td", true);
							// Rows without a link in column 2, such as a notice, are skipped.
							if(tagsTD.length > 2 && tagsTD[2].getElementsByName("a", false).length > 0){
								// Column 2 holds a link whose href is a script call;
								// getTokensByStr returns its quoted arguments, e.g. "f('a','b')"
								// gives "'a'" and "'b'".
								String[] busDetailStringArray = getTokensByStr(tagsTD[2].getElementsByName("a", false)[0].getAttributeByName("href"));
                                BusDetail busDetail = new BusDetail();
								busDetail.setBusTypeName(tagsTD[1].getText().toString().trim());
								busDetail.setRouteName(tagsTD[2].getText().toString().trim());
								busDetail.setBoardingTime(tagsTD[0].getText().toString().trim());
								// Needs at least nine tokens; token 8 feeds both departure
								// times, and quotes are stripped from each token.
								if(busDetailStringArray != null && busDetailStringArray.length>8){
									busDetail.setDepartureTimeOrigin(busDetailStringArray[8].replaceAll("'",""));
									busDetail.setDepartureTime(busDetailStringArray[8].replaceAll("'",""));
									busDetail.setBusServiceNo(busDetailStringArray[1].replaceAll("'",""));
									busDetail.setBusTypeCode(busDetailStringArray[2].replaceAll("'",""));
									busDetail.setDeptTime(busDetailStringArray[3].replaceAll("'",""));
									busDetail.setRouteNo(busDetailStringArray[6].replaceAll("'", ""));
								}
								// Seat count is optional: a missing or blank fourth cell becomes
								// "N/A".
								if(tagsTD.length > 3 && !tagsTD[3].getText().toString().trim().isEmpty()){
									busDetail.setSeatAvailable(tagsTD[3].getText().toString().trim());
								}else{
									busDetail.setSeatAvailable("N/A");
								}
								arrayListBusDetail.add(busDetail);
							}
						}
					}
				}
			}
		}
		return arrayListBusDetail;
	}
	
	// Splits the arguments of a javascript call like "func(a,b,c)" into its tokens
	private String[] getTokensByStr(String str){
		String[] strs = str.split("[()]");
		// "f()" splits to only "f" because trailing empty strings are dropped, so it returns null,
		// the same as a string without parentheses.
		if(strs.length>1){
			return strs[1].split(",");
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Dismissal errors are only logged, so receiveData still runs.
		try {
            if (Utils.isActivityRunning(activity) && (dialog != null && dialog.isShowing())) {
                dialog.dismiss();
            }
		}catch(Exception e){
		    Crashlytics.logException(e);
        }
        receiveData(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        if (Utils.isActivityRunning(activity) && (dialog != null && !dialog.isShowing())) {
			dialog.show();
        }
	}

}
