/*
 * Checks connectivity on a background thread by posting to a fixed web address and reporting the
 * outcome to the Handler passed to execute. Any HTTP response counts as connected, whatever its
 * status, and sends a message whose "net" value is 0. An I/O failure sends 3 instead.
 */
package com.dornenia.widgets;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dornenia.support.Logger;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

class NetworkCheckTask extends AsyncTask {

	
	protected Boolean checkNetwork(Handler... handlers) {
		
	      HttpClient httpClient = new DefaultHttpClient();
	      
	      // Connect and read timeouts are both 10 s, so a dead network reports 3 after roughly
	      // that long per phase.
	      httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000);  
	      httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10 * 1000);
	      HttpPost httpPost = new HttpPost();
	      httpPost.setURI(URI.create("http://www.baidu.com"));

	      boolean result = false;
	      try {
	    	  httpClient.execute(httpPost).getStatusLine().getStatusCode();
			
	    	  Bundle data = new Bundle();
	    	  data.putInt("net", 0);

	    	  Message msgNew = handlers[0].obtainMessage();
	    	  msgNew.setData(data);
	    	  handlers[0].sendMessage(msgNew);
	    	  
			result = true;
		} catch (IOException e) {
			
			Logger.error(NetworkStateWidget.class, e.getMessage());
			
			Bundle data = new Bundle();
	    	  data.putInt("net", 3);
	    	  Message msgNew = handlers[0].obtainMessage();
	    	  msgNew.setData(data);
	    	  handlers[0].sendMessage(msgNew);
	    	  
			result = false;
		} finally {
			// The client's connections are shut down on both the success and the failure path.
			httpClient.getConnectionManager().shutdown();
		}
	      
	      return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only the first execute argument is used, and it must be a Handler.
		return checkNetwork((Handler) params[0]);
	}
	
}
