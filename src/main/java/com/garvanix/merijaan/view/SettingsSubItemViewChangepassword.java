/*
 * Shows a change-password form. On Save, it clears its three fields and passes the MD5 hex digests
 * of the entered texts to the profile fragment through OnChangePasswordClickInterface. Empty
 * fields go through as empty strings, and all checking is left to the receiver.
 */
package com.garvanix.merijaan.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garvanix.merijaan.activity.BaseActivity;
import com.garvanix.merijaan.activity.R;
import com.garvanix.merijaan.fragment.TabProfileFragmentParent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SettingsSubItemViewChangepassword {
    public View mView = null;
    private TabProfileFragmentParent tabProfileFragmentParent;
    private Button btn_save;
    private EditText et_oldpasswd,et_newpasswd,et_newConfirmpasswd;

    // Change Password Interface listener
    public interface OnChangePasswordClickInterface {
        public void onChangePasswordClick(String oldPassword, String newPassword, String confirmPassword);
    }
    public OnChangePasswordClickInterface changelistner;
    /**
     * Leaves mView, the fields and changelistner null; only the two-argument constructor builds a
     * usable form.
     */
    public SettingsSubItemViewChangepassword( ){

    }

    public SettingsSubItemViewChangepassword(BaseActivity base, TabProfileFragmentParent tabProfileFragmentParent) {
        mView = View.inflate(tabProfileFragmentParent.getActivity(), R.layout.settings_subitemchangepassword, null);
        this.tabProfileFragmentParent = tabProfileFragmentParent;
        btn_save =(Button)mView.findViewById(R.id.btn_save);
        et_oldpasswd=(EditText)mView.findViewById(R.id.et_oldpasswd);
        et_newpasswd=(EditText)mView.findViewById(R.id.et_newpasswd);
        et_newConfirmpasswd=(EditText)mView.findViewById(R.id.et_newConfirmpasswd);

        // The fragment itself implements the interface, so Save clicks go straight to it.
        changelistner = tabProfileFragmentParent; // Bind the Interface Listener

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so text made only of spaces counts as empty and is not
                // hashed.
                String oldpassword =et_oldpasswd.getText().toString().trim();
                String newpassword =et_newpasswd.getText().toString().trim();
                String newcomfirmpasswd =et_newConfirmpasswd.getText().toString().trim();
                // The fields are cleared before the callback, so the form is blank whether or not
                // the change later succeeds.
                et_oldpasswd.setText("");
                et_newpasswd.setText("");
                et_newConfirmpasswd.setText("");
                try {
                    // An empty field stays "" so that onChangePasswordClick can report it.
                    changelistner.onChangePasswordClick(oldpassword.isEmpty() ? "" : md5(oldpassword),
                            newpassword.isEmpty() ? "" : md5(newpassword), newcomfirmpasswd.isEmpty() ? "" : md5(newcomfirmpasswd));
                } catch (NoSuchAlgorithmException e) {
                    // If hashing fails, the callback is skipped, and the fields have already been
                    // cleared.
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters, two for each byte
     * of the 16-byte digest.
     */
    public static String md5(String message) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] hash = md.digest(message.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xff turns a negative byte into its unsigned value before formatting.
            // For example, byte -1 becomes 255 and prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
