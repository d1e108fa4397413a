/*
 * Static helpers that make blocking HTTP calls and return the response body as one string, with
 * "-1" or "" marking failure depending on the method. Form POSTs use Apache DefaultHttpClient with
 * a 5-second connect timeout, and a failed first attempt is repeated once by
 * postDataOnServerPOST_2. GETs go through getData, while the HttpURLConnection methods cover a
 * bare connection check and a raw-byte POST. Each method creates and releases its own client or
 * connection, so calls share no state.
 */
package wd.watercolor.effect.lib.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpProcess 
	{
	/**
	 * Returns whatever doit returns: "" when a GET connection opens, "-1" otherwise; no body is
	 * sent.
	 */
	public static String postDataOnServer(String uri) throws IOException 
		{
		return doit(uri, 2);

			
		}

	// Only checks that a GET connection can be established; returns "" on success
	private static String doit(String uri, int tryCount)
			throws IOException {
		URL url;
		try 
		{
				// A malformed URL throws MalformedURLException, which is an IOException, so it is
				// caught here and yields "-1".
				url=new URL(uri);	
		} catch (IOException e) 
		{
			Log.e("IOException : ", e.toString());
			return "-1";
		}
		
		
		try 
		{
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		
			conn.setRequestMethod("GET");
		
		
			conn.setDoInput(true);
		
			conn.setDoOutput(false);
		
			// connect() does not read the status line, so an HTTP error status such as 404 still
			// returns "".
			conn.connect();
			conn.disconnect();
			return "";
		} 
		catch (IOException e) 
		{
			Log.e("IOException : ", e.toString());
			return "-1";
		}
	}
	
	/**
	 * Writes the bytes as a raw POST body and returns the response lines joined together; any
	 * exception, including a null array, returns "" instead of "-1".
	 */
	public static String postDataOnServer(String urlString, byte[] EncodeValue)
		{
		String res	="";
		URL url = null;
		HttpURLConnection conn = null;
		try 
			{
			url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestMethod("POST");

			conn.setDoOutput(true);

			conn.setDoInput(true);

			conn.connect();

			OutputStream os = conn.getOutputStream();

			os.write(EncodeValue, 0, EncodeValue.length);
			os.flush();
			os.close();

			// HttpURLConnection throws from getInputStream when the status is 400 or higher, so
			// error responses end up as "".
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()),
					8000);
			String line ="";
			// readLine drops line terminators, so a body "a\nb" comes back as "ab".
			while((line=in.readLine())  != null) 
				{
				res=res.concat(line);
	    		}	
			in.close();
			return res;		
		} 
		catch (Exception ex) 
		{
			return "";
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}
	
	public static String postDataOnServerPOST(String urlString, List<NameValuePair> EncodeValue)
		{
		String res	=	"";
		DefaultHttpClient httpClient = null;
		
		try
			{
			final BasicHttpParams httpParams = new BasicHttpParams();
			
			 // Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
		    int timeoutConnection = 5000;
		    // Only the connect phase is bounded; no socket read timeout is set, so a server that
		    // accepts the connection but answers slowly is not cut off by this value.
		    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		    
		    httpClient = new DefaultHttpClient(httpParams);
			HttpPost request = new HttpPost(urlString);
			// Encodes the pairs as a form body, for example [(a,1),(b,2)] becomes a=1&b=2.
			UrlEncodedFormEntity e=new UrlEncodedFormEntity(EncodeValue);
			request.setEntity(e);

			HttpResponse r = httpClient.execute(request);

			BufferedReader in = new BufferedReader(new InputStreamReader(r.getEntity().getContent()),
					8000);
			String line ="";
			while((line=in.readLine())  != null) 
				{
				res=res.concat(line);
	    		}	
			in.close();
			}
		catch(Exception e)
			{
			Log.e("hit second time", "yes");
			
			// Any failure, including an error while reading the body, repeats the whole request
			// once; the caller then gets the second attempt's body or "-1".
			return postDataOnServerPOST_2(urlString, EncodeValue);
			}
		finally
			{
			// Shutting down the connection manager releases this attempt's connections; during a
			// retry this runs after the second attempt has returned.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
			}
		return res;
		
		
		}
	
	/**
	 * Same request as the first attempt, but a failure here returns "-1" with no further retry.
	 */
	static public String postDataOnServerPOST_2(String urlString, List<NameValuePair> EncodeValue)
	{
	String res	=	"";
	DefaultHttpClient httpClient = null;
	
	try
		{
		final BasicHttpParams httpParams = new BasicHttpParams();
		
		 // Set the timeout in milliseconds until a connection is established. The default value is zero, that means the timeout is not used.
	    int timeoutConnection = 5000;
	    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
	    
	    httpClient = new DefaultHttpClient(httpParams);
		HttpPost request = new HttpPost(urlString);
		UrlEncodedFormEntity e=new UrlEncodedFormEntity(EncodeValue);
		request.setEntity(e);

		HttpResponse r = httpClient.execute(request);

		BufferedReader in = new BufferedReader(new InputStreamReader(r.getEntity().getContent()),
				8000);
		String line ="";
		while((line=in.readLine())  != null) 
			{
			res=res.concat(line);
    		}	
		in.close();
		}
	catch(Exception e)
		{
		return "-1";
		
		}
	finally
		{
		if (httpClient != null)
			httpClient.getConnectionManager().shutdown();
		}
	return res;
	
	
	}
	
	public static String getData(String uri) 
	{
	    BufferedReader reader=null;
	    HttpClient client=null;
	    try 
	    {
	        client=new DefaultHttpClient();
	        // URI.create throws IllegalArgumentException for a malformed string; that exception is
	        // not caught here and reaches the caller.
	        HttpGet getRequest=new HttpGet(URI.create(uri));    
	        // The status code is not checked, so the body of an error response is returned like a
	        // normal one.
	        HttpResponse response = client.execute(getRequest);
	        reader=new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

	        StringBuilder sb=new StringBuilder();
	        String line=null;

	        while ((line = reader.readLine()) != null) 
	        {
	            sb.append(line);
	        }
	        return sb.toString();

	    } catch (ClientProtocolException e) {
	        System.out.println("Exception generates caz of httpResponse :" + e);
	        e.printStackTrace();
	        // Protocol and I/O failures both return "-1" rather than throwing, so the caller's
	        // retry-on-exception does not run for them.
	        return "-1";
	    } catch (IOException e) {
	        System.out.println("Second exception generates caz of httpResponse :" + e);
	        e.printStackTrace();
	        return "-1";
	    } finally {
	        if (client != null)
	            client.getConnectionManager().shutdown();
	    }
	}
	}
