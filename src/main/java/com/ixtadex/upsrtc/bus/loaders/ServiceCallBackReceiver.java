/*
 * Receives a loading task's result, called from its onPostExecute.
 */
package com.ixtadex.upsrtc.bus.loaders;

interface ServiceCallBackReceiver{
	public void receiveData(Object object);
}
