// Stand-in for the ZXing barcode scanner screen: the camera is a device, so this screen shows the
// viewfinder frame and a back button and scans nothing.
package com.telrono.chat99.zxingbarcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telrono.chat99.R;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
