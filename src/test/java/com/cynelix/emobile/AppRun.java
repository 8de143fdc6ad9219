package com.cynelix.emobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AppState;
import app.core.CreatePinDialog;
import app.core.PinDialog;
import practiceserver.PracticeServer;

/**
 * Runs the app from its start against the practice server stand-in, as a user does, for the start
 * command (StartApp) and the job tests: start the server, launch the login screen, log in, reach
 * home. Screens run in Robolectric's paused main looper; waitFor lets the app's background threads
 * (AsyncTasks, HTTP) run in real time while the main looper's clock moves along with them.
 */
public final class AppRun {

    /** The seed user the start logs in as (stubs/practiceserver/seed.json): a provider with a PIN. */
    public static final String ACCOUNT_CODE = "SPRINGFIELD";
    public static final String USER = "jsmith";
    public static final String PASSWORD = "Spring#2024";
    public static final String SECURITY_ANSWER = "rex";
    public static final String PIN = "123456";

    /** Where each screen's texts are printed on the way (the start command); null in tests. */
    public static PrintStream trace;

    private AppRun() {
    }

    /**
     * Starts a practice server stand-in with fresh seed data on 127.0.0.1 and points the app at it
     * through the emobile.server.url setting. Stop it after the test.
     */
    public static PracticeServer startServer() {
        PracticeServer server = new PracticeServer(practiceserver.PracticeData.loadSeed());
        server.listen(0);
        System.setProperty("emobile.server.url", server.appEndpoint().replace(PracticeServer.APP, PracticeServer.CENTRAL));
        return server;
    }

    /**
     * Launches the manifest's launcher activity (LoginActivity, in the EmobileApplication that
     * Robolectric created from the manifest) as a new process would, and waits for the login form.
     */
    public static LoginActivity launch() {
        // A new process: the app's singletons start empty.
        EmobileApplication.instance = null;
        try {
            java.lang.reflect.Field appState = AppState.class.getDeclaredField("instance");
            appState.setAccessible(true);
            appState.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The manifest's content providers (FirebaseInitProvider, which starts FirebaseApp) are created
        // as Android does when the process starts; Robolectric leaves that to the test.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        try {
            for (ProviderInfo provider : packages.getPackageInfo(name, PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent launcher = packages.getLaunchIntentForPackage(name);
        LoginActivity login = (LoginActivity) Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        // The splash gives way to the login form; a signed-in user with a PIN gets the PIN pad over it.
        waitFor(() -> login.findViewById(R.id.splashScreenLayout).getVisibility() != View.VISIBLE
                || pinDialog() != null);
        show("Login screen", login);
        return login;
    }

    /**
     * Types the account code (when its field shows empty), the user name and the password and taps Login,
     * then waits for the answer: a dialog, a message, or the next screen.
     */
    public static void logIn(LoginActivity login, String user, String password) {
        dismissPrompt(login);
        EditText accountCode = login.findViewById(R.id.loginAccountCode);
        if (login.findViewById(R.id.accountCodeLayout).getVisibility() == View.VISIBLE && accountCode.getText().length() == 0) {
            accountCode.setText(ACCOUNT_CODE);
        }
        ((EditText) login.findViewById(R.id.loginUsername)).setText(user);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        Dialog before = dialog();
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts
                || (dialog() != null && dialog() != before && !isLoading(dialog())));
        show("After login as " + user, login);
    }

    /**
     * Logs in as the seed user, answers the security question, enters or creates the PIN when
     * asked and returns the home screen once its tile counts have loaded.
     */
    public static EmobileHomeActivity reachHome() {
        return reachHome(launch(), USER, PASSWORD, SECURITY_ANSWER, PIN);
    }

    public static EmobileHomeActivity reachHome(LoginActivity login, String user, String password, String answer, String pin) {
        logIn(login, user, password);
        return continueToHome(login, answer, pin);
    }

    /**
     * After a password was taken: answers the security question when it is asked, enters the PIN,
     * or creates it (typed twice) when the user has none, and returns home once its counts load.
     */
    public static EmobileHomeActivity continueToHome(LoginActivity login, String answer, String pin) {
        Dialog question = dialog();
        if (question != null && question.findViewById(R.id.secuirityAnswer) != null) {
            ((EditText) question.findViewById(R.id.secuirityAnswer)).setText(answer);
            question.findViewById(R.id.continueBtn).performClick();
            waitFor(() -> login.isFinishing() || pinDialog() != null);
            show("After the security answer", login);
        }
        if (!login.isFinishing() && pinDialog() != null) {
            Dialog pinPad = pinDialog();
            tapDigits(pinPad, pin);
            if (pinPad instanceof CreatePinDialog) {
                waitFor(() -> !((CreatePinDialog) pinPad).inputLocked);
                show("Confirm the new PIN", login);
                tapDigits(pinPad, pin);
            }
            waitFor(login::isFinishing);
        }
        EmobileHomeActivity home = next(login, EmobileHomeActivity.class);
        waitFor(() -> home.countsLoaded && (dialog() == null || !isLoading(dialog())));
        show("Home", home);
        return home;
    }

    /** Starts the activity that the given one asked for, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the digit keys of a PIN pad (PinDialog, CreatePinDialog, PinChangeDialog). */
    public static void tapDigits(Dialog pinPad, String digits) {
        int[] keys = {R.id.tvZero, R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive,
                R.id.tvSix, R.id.tvSeven, R.id.tvEight, R.id.tvNine};
        for (char digit : digits.toCharArray()) {
            pinPad.findViewById(keys[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Touches a control as a finger does: its scrolling parent, if any, scrolled to it as a user would, then
     * down and up at the centre of where it shows, sent through its window, so what gets the touch is
     * whatever shows there. A control with no room fails.
     */
    public static void touch(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!control.isShown() || control.getWidth() == 0 || control.getHeight() == 0) {
            throw new AssertionError("nothing to touch: " + control + " is " + control.getWidth() + "x" + control.getHeight());
        }
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            control.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a date in a field that opens a date picker, as a user does: one touch opens the picker (a field that
     * takes the touch as focus fails), the date is set and OK touched; then a key is typed on the field's screen.
     */
    public static void pickDate(EditText field, int year, int month, int day) {
        touch(field);
        if (!(dialog() instanceof DatePickerDialog)) {
            throw new AssertionError("no date picker after one touch on " + field);
        }
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        touch(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        field.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
    }

    /** The dialog in front: the last one shown that still shows, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether a loading dialog shows in front: a request that the screen waits on is still out. */
    public static boolean loading() {
        Dialog front = dialog();
        return front != null && isLoading(front);
    }

    /** The message of a dialog (an alert's text), or null. */
    public static String message(Dialog dialog) {
        View message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }

    /** The PIN pad in front (under the fingerprint prompt that it may offer), or null. */
    public static Dialog pinDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog front = shown.get(i);
            if (front.isShowing() && front.findViewById(R.id.tvFingerprintStatus) == null) {
                return front instanceof PinDialog || front instanceof CreatePinDialog ? front : null;
            }
        }
        return null;
    }

    /**
     * Lets the app work until the condition holds: runs what is due on the main looper, moving its
     * clock with real time, while background threads (AsyncTasks, HTTP calls) run. Fails after 30 s.
     */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("the app did not get there in 30 s");
    }

    /** Lets the app run for about the given time, as waitFor does (a PIN pad clears itself after a wrong PIN). */
    public static void pause(long millis) {
        long[] left = {millis / 10};
        waitFor(() -> left[0]-- <= 0);
    }

    /** The texts that show in a view tree, one a line; an empty field shows its hint in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** Prints what a screen shows, its dialog in front and the last message, when tracing. */
    public static void show(String title, Activity screen) {
        if (trace == null) {
            return;
        }
        trace.println("== " + title + " (" + screen.getClass().getSimpleName() + ")");
        trace.print(texts(screen.getWindow().getDecorView()));
        Dialog front = dialog();
        if (front != null && !isLoading(front)) {
            trace.println("-- dialog:");
            trace.print(texts(front.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            trace.println("-- message: " + ShadowToast.getTextOfLatestToast());
        }
        trace.println();
    }

    /** Closes the one-time push notification notice that the first start shows over the login. */
    static void dismissPrompt(LoginActivity login) {
        Dialog front = dialog();
        if (login.getString(R.string.emobile_send_push_notification_message).equals(message(front))) {
            front.findViewById(android.R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean isLoading(Dialog dialog) {
        return dialog.findViewById(R.id.imgLoadingAnim) != null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append(text.getTransformationMethod() instanceof PasswordTransformationMethod ? "******" : text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append('[').append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An Intent as Android hands it from one screen to another: a copy through a Parcel, not the sender's objects. */
    public static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(AppRun.class.getClassLoader());
        return copy;
    }
}
