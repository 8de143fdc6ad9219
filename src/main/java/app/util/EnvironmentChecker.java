package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The device checks made from Java: root-management apps installed on the device.
 */
public class EnvironmentChecker {

    /** Packages of the apps that grant or hide root. */
    public static final String[] ROOT_APP_PACKAGES = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root",
            "com.smedialink.oneclickroot", "com.zhiqupk.root.global", "com.alephzain.framaroot",
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "de.robv.android.xposed.installer",
            "com.saurik.substrate", "com.amphoras.hidemyroot", "com.formyhm.hideroot"};

    private final Context context;

    public EnvironmentChecker(Context context) {
        this.context = context;
    }

    public boolean hasRootIndicators() {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_APP_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // not installed: look at the next one
            }
        }
        return false;
    }
}
