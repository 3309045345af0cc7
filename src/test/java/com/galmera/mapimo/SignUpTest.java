/*
 * Covers sign-up and code verification through LoginActivity and Verification. At start,
 * LoginActivity picks where to go from stored state: a completed sign-up sends it to HomeScreen, a
 * sent but unverified code to Verification, and nothing stored to the sign-up form. The form sends
 * a four-character code by SMS and stores it in the default SharedPreferences. Verification
 * compares the typed code with it and registers with the backend, after which a token and an
 * active code are kept.
 */
package com.galmera.mapimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.midalor.map.R;
import com.support.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class SignUpTest extends AppTest {

	@Test
	public void startWithoutLoginStaysOnTheSignUpScreen() throws Exception {
		Device.setUp(12.9716, 77.5946);
		LoginActivity login = start(LoginActivity.class);
		assertFalse(login.isFinishing());
		assertNull(nextStarted());
		// The country code field starts as +91.
		assertEquals("+91", ((EditText) login.findViewById(R.id.edtCode)).getText().toString());
	}

	@Test
	public void startWithAnActiveCodeGoesHome() throws Exception {
		Device.signedIn("Asha", "9845011111");
		LoginActivity login = start(LoginActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(HomeScreen.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * Starts a fresh LoginActivity, types the name and number, sets the terms box and submits; the
	 * screen is returned so callers can read its state.
	 */
	LoginActivity fill(String name, String number, boolean terms) {
		LoginActivity login = start(LoginActivity.class);
		type(login.getWindow().getDecorView(), R.id.editText1, name);
		type(login.getWindow().getDecorView(), R.id.EditText02, number);
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(terms);
		click(login, R.id.btnsubmit);
		return login;
	}

	@Test
	public void signUpSendsTheCodeAndVerifyRegistersAndGoesHome() throws Exception {
		Device.setUp(12.9716, 77.5946);
		LoginActivity login = fill("Asha", "9845011111", true);
		// Confirming the alert sends the code; the SMS goes to the number as typed and ends with
		// the stored code.
		press(alert(), AlertDialog.BUTTON_POSITIVE);

		String code = PreferenceManager.getDefaultSharedPreferences(login).getString("code", "");
		assertEquals(4, code.length());
		assertEquals("9845011111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().endsWith(code));
		assertEquals("Asha", login.getSharedPreferences("Login", 0).getString("name", ""));

		Verification verify = follow(Verification.class);
		type(verify.getWindow().getDecorView(), R.id.edtVerification, code);
		// With the backend down, registration fails and the failure message shows; four seconds of
		// looper time let the request finish before the check.
		backend.Backend.down = true;
		click(verify, R.id.btnSubmit);
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("Verification Failed. Please try again", message());
		backend.Backend.down = false;
		click(verify, R.id.btnSubmit);
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(HomeScreen.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(login.getSharedPreferences("Token", 0).getString("tkn", "").isEmpty());
		// Success leaves a token in the Token preferences and an active code on the first
		// DatabaseRemainder contact, and with these the next start goes straight home.
		assertFalse(new DatabaseRemainder(login).getAllContacts_().get(0).getActive_code().isEmpty());

		// Started again, the app goes straight home
		assertTrue(start(LoginActivity.class).isFinishing());
		assertEquals(HomeScreen.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void signUpRefusesWhatItCannotSend() throws Exception {
		Device.setUp(12.9716, 77.5946);
		// Each call changes one input of a valid form, so each message shows one rule: a blank
		// name, a number with a hyphen, the terms unchecked.
		fill("", "9845011111", true);
		assertEquals("Enter the Details.", message());
		fill("Asha", "98450-11111", true);
		assertEquals("Enter Numeric Digits.", message());
		fill("Asha", "9845011111", false);
		assertEquals("Please Accept Terms & Conditions.", message());

		ConnectivityManager network = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		fill("Asha", "9845011111", true);
		assertEquals("Please Check for Internet Connection.", message());

		TelephonyManager telephony = (TelephonyManager) Device.app().getSystemService(Context.TELEPHONY_SERVICE);
		// The network is still off here, so the SIM message must take precedence over the network
		// one.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		fill("Asha", "9845011111", true);
		assertTrue(message().startsWith("Please Insert Sim"));
	}

	@Test
	public void termsOpenInADialogAndCancelAsksToExit() throws Exception {
		Device.setUp(12.9716, 77.5946);
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.termsconditions);
		assertTrue(dialog().findViewById(R.id.webView1) instanceof WebView);
		// The terms dialog closes with its own button.
		dialog().findViewById(R.id.button1).performClick();
		assertFalse(dialog().isShowing());

		click(login, R.id.button1);
		assertEquals("Are you sure you want to exit MapIMO?", message());
		press(alert(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());
	}

	@Test
	public void verificationRefusesWrongCodesAndRetrySendsANewOne() throws Exception {
		Device.setUp(12.9716, 77.5946);
		// A stored code plus a stored number, with no active code, is the state that sends
		// LoginActivity to Verification.
		PreferenceManager.getDefaultSharedPreferences(Device.app()).edit().putString("code", "1234").commit();
		Device.app().getSharedPreferences("Login", 0).edit().putString("number", "9845011111").commit();
		// With a code sent and not verified yet, the app opens Verification
		start(LoginActivity.class);
		Verification verify = follow(Verification.class);

		click(verify, R.id.btnSubmit);
		assertEquals("Please Enter Verification Code", message());
		type(verify.getWindow().getDecorView(), R.id.edtVerification, "9999");
		// Four wrong submits each report a mismatch; the next one reports too many attempts.
		for (int i = 0; i < 4; i++) {
			click(verify, R.id.btnSubmit);
			assertEquals("Verification code din't match.", message());
		}
		click(verify, R.id.btnSubmit);
		assertEquals("You attempted more than 5times", message());

		// Retry replaces the stored code with a new one, sends it by SMS and also sets
		// Utils.confirm_code to it.
		click(verify, R.id.txtRetry);
		String code = PreferenceManager.getDefaultSharedPreferences(verify).getString("code", "");
		assertFalse(code.equals("1234"));
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().endsWith(code));
		assertEquals(Utils.confirm_code, code);
	}
}
