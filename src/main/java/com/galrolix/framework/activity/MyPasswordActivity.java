/*
 * Lets a logged-in user change the account password by entering the old password and the new one
 * twice. The input is checked locally in a fixed order, and only a fully valid form goes to
 * ChangePasswordTask. On success a toast appears and the screen closes. The save button and the
 * keyboard's Done action on the confirm field both call the same changePassword method.
 */
package com.galrolix.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.ChangePasswordTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class MyPasswordActivity extends BaseActivity {
	//########################################################################################################################################
    // Views
    //########################################################################################################################################

	private EditText etOldPassword;
	private EditText etNewPassword;
	private EditText etConfirmPassword;
	private Button btnSave;

	//########################################################################################################################################
    // Переопределение
    //########################################################################################################################################

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_password);
		
		// Without both an account and a profile, the screen closes before initView runs, so the
		// field references stay null.
		if (LoginModel.getInstance().getMyAccount() == null || LoginModel.getInstance().getMyProfile() == null) {
			finish();
		} else {
			setTitle(Resources.StringResources.CHANGE_PASSWORD.toUpperCase());
			initView();
		}
	}
	
	private void initView() {
		etOldPassword = (EditText) findViewById(R.id.etOldPassword);
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		
		// Done on the last field submits just like the save button. Returning false lets the
		// keyboard's default Done handling run as well.
		etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {    
		    @Override        
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {            
		        if (actionId == EditorInfo.IME_ACTION_DONE) {                
		        	changePassword();           
		        }            
		        return false;        
		    }    
		});
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            	changePassword();
            }
        });
	}
	
	private void changePassword() {
		// Values are trimmed before they are checked and sent, so surrounding spaces are dropped
		// and " abc " matches "abc".
		String oldPassword = etOldPassword.getText().toString().trim();
		String newPassword = etNewPassword.getText().toString().trim();
		String confirmPassword = etConfirmPassword.getText().toString().trim();
		String errorMessage = null;
		
		// Checks run in order, only the first failure is reported, and focus moves to that field.
		// With old "a", new "x" and confirm "y", the three empty checks pass and the mismatch
		// message focuses the confirm field.
		if (oldPassword.equals("")) {
			errorMessage = Resources.StringResources.CHANGE_PASSWORD_OLD_EMPTY;
			etOldPassword.requestFocus();
		} else if (newPassword.equals("")) {
			errorMessage = Resources.StringResources.CHANGE_PASSWORD_NEW_EMPTY;
			etNewPassword.requestFocus();
		} else if (confirmPassword.equals("")) {
			errorMessage = Resources.StringResources.CHANGE_PASSWORD_CONFIRM_EMPTY;
			etConfirmPassword.requestFocus();
		} else if (!newPassword.equals(confirmPassword)) {
			errorMessage = Resources.StringResources.CHANGE_PASSWORD_CONFIRM_ERROR;
			etConfirmPassword.requestFocus();
		}
		
		if (errorMessage != null) {
			Util.createAlertDialog(this, errorMessage).show();
		} else {
			// Only the trimmed old and new passwords are sent. The confirm value serves just the
			// local check.
			new ChangePasswordTask(oldPassword, newPassword, this).executeAsync(new Task.ITaskListener<Void>() {
				@Override
				public void onStart() {}

				@Override
				public void onSuccess(Void data) {
					Toast.makeText(MyPasswordActivity.this, Resources.StringResources.CHANGE_PASSWORD_SUCCESS, Toast.LENGTH_LONG).show();
					finish();
				}

				// An error or cancel changes nothing here, so the form stays open with what was
				// typed.
				@Override
				public void onError(Exception e) {}

				@Override
				public void onCancel() {}
			});
		}
	}
	
	//########################################################################################################################################
    // Intent
    //########################################################################################################################################

    public static void showActivity(final Context context) {
        if (context == null) {
            return;
        }

        context.startActivity(new Intent(context, MyPasswordActivity.class));
    }

}
