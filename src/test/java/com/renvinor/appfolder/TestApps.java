package com.renvinor.appfolder;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.robolectric.shadows.ShadowPackageManager;

/** Test helpers: installs launchable apps and waits for the screens' background tasks. */
final class TestApps {

	/** Installs a package with a launcher activity, a label and a bitmap icon of the given colour. */
	static void install(Context context, String packageName, String label, int iconColor) {
		ShadowPackageManager packages = shadowOf(context.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		packages.installPackage(info);

		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
		Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		icon.eraseColor(iconColor);
		packages.addActivityIcon(main, new BitmapDrawable(context.getResources(), icon));
	}

	/** Runs the main looper until the condition holds, while AsyncTasks work in the background. */
	static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
