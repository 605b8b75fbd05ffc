/*
 * Shows the register_dialog layout as a separate activity, started after registration when the
 * response reports a coupon; its one button, register_dialog_know, just finishes it and returns to
 * the screen below.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvolin.haohuo.R;

public class RegisterDialogActivity extends Activity {
	private Button btnClick;
	
	public static void startRegisterDialogActivity(Activity paramAct) {
		Intent intent = new Intent(paramAct, RegisterDialogActivity.class);
		paramAct.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_dialog);
		
		btnClick = (Button) findViewById(R.id.register_dialog_know);
		btnClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
