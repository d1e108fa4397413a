/*
 * Receives a finished request's response text plus the caller's request number.
 */
package wd.watercolor.effect.lib.network;

public interface AsyncTaskCompleteListener<T> 
	{
	public void onTaskComplete(T json, int WebserviceNumber);
	}
