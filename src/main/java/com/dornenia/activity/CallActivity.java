/*
 * Opens the system dialer for the number in the "tel" extra, then finishes at once, so this
 * activity never shows a screen of its own.
 */
package com.dornenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class CallActivity extends android.support.v4.app.FragmentActivity {
	
	private String tNumber = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = this.getIntent().getExtras();
        tNumber = extras.getString("tel");
        
        Intent call = new Intent(Intent.ACTION_DIAL);
        // With a missing or empty number the dial intent carries no data and the dialer opens
        // blank; otherwise the data is a tel: URI, e.g. "12345" becomes "tel:12345".
        if(!TextUtils.isEmpty(tNumber)){
        	call.setData(Uri.parse("tel:"+tNumber));
        }
        this.startActivity(call);
        
        this.finish();
	}

}
