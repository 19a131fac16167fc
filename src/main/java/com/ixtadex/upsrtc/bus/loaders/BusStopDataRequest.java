/*
 * Downloads a plain-text stop list from requestUrl and turns each line of the form name(code) into
 * a BusStop whose id is the line index. It has no callback, and onPostExecute only calls super, so
 * the list is reachable only as the task's result.
 */
package com.ixtadex.upsrtc.bus.loaders;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixtadex.upsrtc.bus.datamodels.APIResponse;
import com.ixtadex.upsrtc.bus.datamodels.BusStop;
import com.ixtadex.upsrtc.bus.utils.WebServices;

import java.util.ArrayList;

public class BusStopDataRequest extends AsyncTask<BusStop,Object,Object>{
	private Activity activity;
	private String requestUrl;

	public BusStopDataRequest(Activity activity, String requestUrl){
		this.activity = activity;
		this.requestUrl = requestUrl;
	}
	@Override
	protected ArrayList<BusStop> doInBackground(BusStop... params) {
		ArrayList<BusStop> arrayListBusStop = new ArrayList<>();
		WebServices webServices = new WebServices(activity);
		APIResponse apiResponse = webServices.loadPlainRequest(requestUrl);
		String strObject = apiResponse.getStrObject();
		
		if(strObject != null && !strObject.contentEquals("")){
			// one stop per line, in the form "name(code)"
			String[] sStops = strObject.split("\n");
			for(int counter = 0; counter < sStops.length; counter ++){
				String[] sStop = sStops[counter].split("[()]");
				// Splitting "Alpha(AB)" on parentheses gives "Alpha" and "AB" because the trailing
				// empty piece is dropped; lines without parentheses, or with text after them, give
				// other counts and are skipped, leaving gaps in the ids.
				if(sStop.length > 0 && sStop.length ==2){
					BusStop busStop = new BusStop(counter, sStop[0], sStop[1], true);
					arrayListBusStop.add(busStop);
				}
			}
		}
		return arrayListBusStop;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	}

	
}
