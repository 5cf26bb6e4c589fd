/*
 * A form with old, new and confirmation password fields that checks the input locally and then
 * sends the change through ChangePasswordTask. The right navigation button and the Done action of
 * the confirmation field both call changePassword. On success a toast is shown, the soft keyboard
 * is hidden and the previous fragment comes back; the task's other callbacks are empty.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.ChangePasswordTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class MyPasswordFragment extends BaseFragment<Void> {

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rightButtonAction = new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        };
        ((BaseActivity)getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.CHANGE_PASSWORD);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_password;
    }

    @Override
    public void init() {
        // The input method manager is fetched in init because bind uses it to open the keyboard.
        imm = (InputMethodManager)getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        etOldPassword = (EditText) getView().findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) getView().findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) getView().findViewById(R.id.etConfirmPassword);
        etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    changePassword();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
    }

    @Override
    public void load() throws Exception {

    }

    @Override
    public void bind() {
        // Focuses the old-password field and asks, without forcing, for the soft keyboard to
        // appear.
        etOldPassword.requestFocus();
        imm.showSoftInput(etOldPassword, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * All three fields are trimmed, then checked in order: old empty, new empty, confirmation
     * empty, new not equal to confirmation. The first check that fails sets the message and focus.
     * Example: old "abc", new "x1", confirmation "x2" gives CHANGE_PASSWORD_CONFIRM_ERROR with
     * focus on the confirmation field. Because of the trimming, " pass " and "pass" count as
     * equal.
     */
    private void changePassword() {
        String error = null;
        String old = etOldPassword.getText().toString().trim();
        String news = etNewPassword.getText().toString().trim();
        String confirm = etConfirmPassword.getText().toString().trim();
        if(old.equals("")) {
            error = Resources.StringResources.CHANGE_PASSWORD_OLD_EMPTY;
            etOldPassword.requestFocus();
        } else if(news.equals("")) {
            error = Resources.StringResources.CHANGE_PASSWORD_NEW_EMPTY;
            etNewPassword.requestFocus();
        } else if(confirm.equals("")) {
            error = Resources.StringResources.CHANGE_PASSWORD_CONFIRM_EMPTY;
            etConfirmPassword.requestFocus();
        } else if(!news.equals(confirm)) {
            error = Resources.StringResources.CHANGE_PASSWORD_CONFIRM_ERROR;
            etConfirmPassword.requestFocus();
        }
        if(error != null) {
            Util.createAlertDialog(getActivity(), error).show();
        } else {
            // Reached only when every check passes; the trimmed old and new values are sent.
            ChangePasswordTask changePasswordTask = new ChangePasswordTask(old, news, getBaseActivity());
            changePasswordTask.executeAsync(new Task.ITaskListener<Void>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Void t) {
                    Toast.makeText(getActivity(), Resources.StringResources.CHANGE_PASSWORD_SUCCESS, Toast.LENGTH_LONG).show();
                    finish();

                }
            });
        }
    }
    /**
     * Hides the keyboard before going back so it does not stay open over the previous screen.
     */
    private void finish() {
        getBaseActivity().hideSoftKeyboard();
        getBaseActivity().backFragment();
    }

    public static MyPasswordFragment createFragment() {
        return new MyPasswordFragment();
    }
}
