/*
 * Emails the stored PIN to the given recipient in the background, then reports the outcome in a
 * dialog. doInBackground takes a Context, reads the "pin_param" preference and the localized title
 * and body, sends them through MailSender, and yields true only when sending reports success.
 * onPostExecute shows a success or failure dialog if the activity still exists and is not
 * finishing.
 */
package com.elritra.gamepadlocker.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elritra.gamepadlocker.R;
import com.elritra.gamepadlocker.mail.MailSender;

import java.lang.ref.WeakReference;

public class RecoveryEmailTask extends AsyncTask {

	private static final String TAG = RecoveryEmailTask.class.getSimpleName ();
	/**
	 * Held weakly so the task does not keep a closed activity alive; showResultDialog skips the
	 * dialog once the activity is gone.
	 */
	private WeakReference<Activity> activityRef;
	private String recipient = null;
	/**
	 * Set in sendEmail and read again in showResultDialog, so the success message depends on
	 * doInBackground having run first.
	 */
	private Resources resources;
	
	public RecoveryEmailTask (Activity activity, String addressee) {
		activityRef = new WeakReference<Activity> (activity);
		recipient = addressee;
	}
	
	protected Boolean sendEmail (Context... context) {
		boolean result =  false;
		// Only params[0] is read, and preferences and resources come from its application context.
		Context appContext = context [0].getApplicationContext ();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences (appContext);
		resources = appContext.getResources ();
		// A missing PIN is null, which the body's format arguments render as the text "null".
		String pass = prefs.getString ("pin_param", null);
		String title = resources.getString (R.string.recovery_email_title);
		String body = resources.getString (R.string.recovery_email_body, pass);
		try {
			MailSender mailer = new MailSender ("sender@mail.example","YOUR_MAIL_PASSWORD");
			result = mailer.sendMail (title, body, "sender@mail.example", recipient);
		} catch (Exception ex) {
			Log.e (TAG, "Exception sending email: " + ex.getMessage ());
		}
		
		return Boolean.valueOf (result);
	}
	
	protected void showResultDialog (Boolean result) {
		Activity activity = activityRef.get ();
		if (activity != null && !activity.isFinishing ()) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder (activity);
			// sendEmail always returns a non-null Boolean, so this unboxing cannot fail.
			if (result) {
				dialogBuilder.setTitle (R.string.send_email_ok_title);
				
				dialogBuilder.setMessage (resources.getString (R.string.send_email_ok_message, recipient));						
			} else {
				dialogBuilder.setTitle (R.string.send_email_nok_title);
				dialogBuilder.setMessage (R.string.send_email_nok_message);
			}
			dialogBuilder.setPositiveButton (R.string.ok_button, new DismissClickListener (this));
			dialogBuilder.show ();
		}
	}

	@Override
	protected Object doInBackground (Object... params) {
		return sendEmail ((Context[])params);
	}

	@Override
	protected void onPostExecute (Object result) {
		showResultDialog ((Boolean)result);
	}
	
}
