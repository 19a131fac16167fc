/*
 * Fetches a bus route page with a plain request to requestUrl, parses its stop table into a list
 * of Route objects in doInBackground, and hands that list to the subclass through receiveData.
 * onPreExecute builds and shows a non-cancelable loading dialog before the fetch. onPostExecute
 * dismisses it before delivering the result, so the order is dialog, background parse, then
 * callback. An empty or null response body yields an empty list, not null.
 */
package com.ixtadex.upsrtc.bus.loaders;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.TextView;

import com.ixtadex.upsrtc.bus.R;
import com.ixtadex.upsrtc.bus.datamodels.APIResponse;
import com.ixtadex.upsrtc.bus.datamodels.Route;
import com.ixtadex.upsrtc.bus.utils.WebServices;

import java.util.ArrayList;

import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

public abstract class BusRouteDetailDataRequest extends AsyncTask<Object,Object,Object> implements ServiceCallBackReceiver{
	private Dialog dialog ;
	private Activity activity;
	private boolean showAlert;
	private String customMessage;
	private int layout;
	private String requestUrl;
	
	public BusRouteDetailDataRequest(Activity activity, String requestUrl){
		this.activity = activity;
		// Only the constructor sets these fields, so showAlert is true, no custom message is
		// applied and the default loading layout is used.
		this.showAlert = true;
		this.customMessage =null;
		this.layout =-1;
		this.requestUrl = requestUrl;
	}
	@Override
	protected ArrayList<Route> doInBackground(Object... params) {
		ArrayList<Route> arrayListRoute = new ArrayList<>();
		WebServices webServices = new WebServices(activity);
		APIResponse apiResponse = webServices.loadPlainRequest(requestUrl);
		
		String strObject = apiResponse.getStrObject();
		if(strObject != null && !strObject.contentEquals("")){
			HtmlCleaner cleaner = new HtmlCleaner();
			TagNode rootNode  = cleaner.clean(strObject);
			// When several elements carry the id tblData, only the last one is parsed.
			TagNode[] tagsTblData = rootNode.getElementsByAttValue("id", "tblData", true, false);
			
			if(tagsTblData.length > 0){
				
				TagNode[] tagsTR = tagsTblData[tagsTblData.length-1].getElementsByName("tbody",false)[0].getElementsByName("tr", false);
				
				if(tagsTR.length > 0){
					// the first row is the table header
					for(int counter=1; counter < tagsTR.length; counter++){
						
						// Cells are searched recursively, so nested td elements also count toward
						// the six-cell minimum.
						TagNode[] tagsTD = tagsTR[counter].getElementsByName("td", true);
						if(tagsTD.length > 5){
						    Route route = new Route();
							// Each data row needs at least six cells: 0 stop name, 1 distance, 4
							// arrival, 5 departure. Cells 2 and 3 are ignored; shorter rows are skipped.
							route.setBusStopName(tagsTD[0].getText().toString().trim());
							route.setArrivalTime(tagsTD[4].getText().toString().trim());
							route.setDepartureTime(tagsTD[5].getText().toString().trim());
						    route.setDistance(tagsTD[1].getText().toString().trim());
						    arrayListRoute.add(route);
						}
					}
				}
			}
		}
		return arrayListRoute;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Any exception from dismiss is ignored, so receiveData still runs even when no dialog was
		// built.
		try {
			dialog.dismiss();
		}catch(Exception e){

        }
		super.onPostExecute(result);
        receiveData(result);
	}

	@Override
	protected void onPreExecute() {
		if(showAlert){
            dialog = new Dialog(activity, R.style.Theme_CustomPanel);
            // A layout of -1 means no custom layout was given, so the shared loading_dialog is
            // used.
            if(layout != -1) {
                dialog.setContentView(layout);
            }else{
                dialog.setContentView(R.layout.loading_dialog);
            }
            if(customMessage != null){
                TextView txvProgressStatus = dialog.findViewById(R.id.txtPrgStatus);
				txvProgressStatus.setText(customMessage);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		super.onPreExecute();
	}

	
}
