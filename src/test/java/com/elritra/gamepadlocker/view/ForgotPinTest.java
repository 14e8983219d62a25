/*
 * Checks the forgot-PIN button of the lock screen against a GreenMail SMTP server that runs inside
 * the test. The sender is reached through mail.smtp.* system properties. setUp starts the server,
 * registers the sending login, points the properties at it and stores the pattern "Up,A" with PIN
 * "1234". tearDown stops the server and clears the properties so that no later test inherits them.
 * Each test opens the lock with request code 5556 and clicks the forgot button through forgotPin.
 * It then reads the outcome from the latest toast, the latest alert dialog and the messages the
 * server received.
 */
package com.elritra.gamepadlocker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elritra.gamepadlocker.Host;
import com.elritra.gamepadlocker.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ForgotPinTest {
    /**
     * JUnit 4 builds a new instance for each test, so every test gets its own server with an empty
     * inbox.
     */
    private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);

    @Before
    public void setUp() {
        Host.setUpPhone();
        smtp.start();
        // the account and password that RecoveryEmailTask logs in with
        smtp.setUser("sender@mail.example", "sender@mail.example", "YOUR_MAIL_PASSWORD");
        // With these properties the send goes to the local server over plain SMTP on the port from
        // ServerSetupTest, which is why STARTTLS is turned off.
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("mail.smtp.starttls.enable", "false");
        // The first test looks for this PIN, "1234", in the mail body.
        Host.prefs().edit().putString("lock_pattern", "Up,A").putString("pin_param", "1234").apply();
    }

    @After
    public void tearDown() {
        smtp.stop();
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("mail.smtp.starttls.enable");
    }

    private LockGamepadActivity forgotPin() {
        LockGamepadActivity lock = Host.startLock(5556);
        // Clearing the recorded dialogs means getLatestAlertDialog can only return a dialog raised
        // by this click, not one left over from an earlier step.
        ShadowAlertDialog.reset();
        lock.findViewById(R.id.forgot_pin_button).performClick();
        return lock;
    }

    private ShadowAlertDialog resultDialog(LockGamepadActivity lock, int title) throws InterruptedException {
        // The result dialog does not appear within the click itself, so the test polls through
        // Host.waitFor and fails if that returns false.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(lock.getString(title), dialog.getTitle());
        return dialog;
    }

    @Test
    public void pinIsMailedToTheRecoveryAddress() throws Exception {
        Host.prefs().edit().putString("recover_email", "me@mail.example").apply();
        LockGamepadActivity lock = forgotPin();
        // This toast is checked right after the click, before the result dialog exists.
        assertEquals(lock.getString(R.string.sending_email_please_wait), ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog dialog = resultDialog(lock, R.string.send_email_ok_title);
        assertEquals(lock.getString(R.string.send_email_ok_message, "me@mail.example"), dialog.getMessage());
        // Index 0 is used because one send should put exactly one message on the server.
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("me@mail.example", mail.getAllRecipients()[0].toString());
        assertEquals(lock.getString(R.string.recovery_email_title), mail.getSubject());
        assertTrue(GreenMailUtil.getBody(mail).contains("1234"));
    }

    @Test
    public void failureDialogShowsWhenNoServerListens() throws Exception {
        // Port 0 makes the OS pick a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the send fails and the nok dialog shows.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("mail.smtp.port", String.valueOf(socket.getLocalPort()));
        }
        Host.prefs().edit().putString("recover_email", "me@mail.example").apply();
        LockGamepadActivity lock = forgotPin();
        resultDialog(lock, R.string.send_email_nok_title);
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void withoutRecoveryAddressThePinGoesToTheAccountAddressIfThereIsOne() throws Exception {
        // With no recover_email stored, the first dialog offers to send to the device account's
        // address instead.
        LockGamepadActivity lock = forgotPin();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(lock.getString(R.string.send_email_no_email_title), shadowOf(offer).getTitle());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // There is no account yet, so accepting the offer only shows the no-account toast.
        Host.idle(100);
        assertEquals(lock.getString(R.string.send_email_no_google_email_toast), ShadowToast.getTextOfLatestToast());

        // the host's part: the device has an account
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account("owner@mail.example", "com.google"));
        lock = forgotPin();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The offer dialog would otherwise still be the latest, and resultDialog would return it
        // at once and fail the title check.
        ShadowAlertDialog.reset();
        resultDialog(lock, R.string.send_email_ok_title);
        assertEquals("owner@mail.example", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
    }
}
