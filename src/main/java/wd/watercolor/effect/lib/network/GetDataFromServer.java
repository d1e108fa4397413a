/*
 * Runs one HTTP request off the UI thread and hands the response string to a listener. The caller
 * constructs it with a listener and a request number, then calls getJsonFromServer. That call
 * stores the context, URL, form data and dialog flag in fields and starts the inner task. The task
 * reads those fields as it runs, so calling again on the same instance replaces values that an
 * unfinished task still uses.
 */
package wd.watercolor.effect.lib.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import wd.watercolor.effect.lib.las.AppConstant;

public class GetDataFromServer
	{
	public Context						context;
	public String						webUrl;
	public AsyncTaskCompleteListener<String>	callback;
	public boolean						isLoadingNeeded;		
	/**
	 * Passed back with every result so that one listener can tell several requests apart.
	 */
	public int	WebServiceNumber	=	1;
	/**
	 * A null value makes the task send a GET; any non-null list, even an empty one, makes it send
	 * a form POST.
	 */
	public ArrayList<NameValuePair> nameValuePairs = null;

	public GetDataFromServer(AsyncTaskCompleteListener<String> callback, int WebserviceNo) 
		{
		this.callback = callback;
		this.WebServiceNumber	=	WebserviceNo;
		}

	public void getJsonFromServer(final Context context, String url, ArrayList<NameValuePair> data, final boolean isLoadingNeeded)
		{
		this.context = context;
		this.nameValuePairs	=	data;
		this.webUrl = url;
		this.isLoadingNeeded = isLoadingNeeded;
		//		executeOnExecutor is available from API 11
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
			new GetDataInAsyncTaskClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		else
			{
			new GetDataInAsyncTaskClass().execute();
			}
		}
	
	/**
	 * Runs a task the caller created instead of a new one; an AsyncTask instance can execute only
	 * once, so each call needs a fresh task.
	 */
	public void getJsonFromServer(final Context context, String url, ArrayList<NameValuePair> data, final boolean isLoadingNeeded, GetDataInAsyncTaskClass asyncTask)
		{
		this.context = context;
		this.nameValuePairs	=	data;
		this.webUrl = url;
		this.isLoadingNeeded = isLoadingNeeded;
		//		executeOnExecutor is available from API 11
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		else
			{
			asyncTask.execute();
			}
		}
	
	//	AsyncTask to retrieve the server response
	public class GetDataInAsyncTaskClass extends AsyncTask<String, Void, String>
	{
		private ProgressDialog Dialog;


		// can use UI thread here
		@Override
		public void onPreExecute() 
		{
			if (isLoadingNeeded)
			{
				Dialog = new ProgressDialog(context);
				Dialog.setMessage(AppConstant.MSG_WAIT);
				Dialog.setCancelable(false);
				Dialog.show();
			}

		}

		@Override
		public void onCancelled() 
		{
			super.onCancelled();
		}

		@Override
		public String doInBackground(String... params) 
		{
			if (isCancelled()) 
			{
				return null;
			}

			try
			{
				if(nameValuePairs	!=	null)
					{
					return HttpProcess.postDataOnServerPOST(webUrl, nameValuePairs);
					}
				else
					{
					// Only a thrown exception triggers the second GET; a "-1" returned by getData
					// is passed on unchanged. If the retry also throws, the outer catch leads to
					// "-1".
					try 
					{
					return HttpProcess.getData(webUrl);
					}catch (Exception e) {
						//Try Second Time
						return HttpProcess.getData(webUrl);
					}
					}
			} catch (Exception ex) 
			{
				ex.printStackTrace();
			}
			return "-1";
		}

		// can use UI thread here
		@Override
		public void onPostExecute(final String result)
		{
			
			try
				{
				if (isLoadingNeeded)
					Dialog.dismiss();
				}catch (Exception e) {
					e.printStackTrace();
				}
			// Because a failing dismiss is caught above, the listener is still called with the
			// body or "-1".
			callback.onTaskComplete(result, WebServiceNumber);	
		}
	}
}
