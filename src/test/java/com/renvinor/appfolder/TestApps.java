package com.renvinor.appfolder;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.renvinor.appfolder.database.DatabaseHelper;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Test helpers: installs launchable apps, waits for background tasks, reads stored folders. */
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

	/** Installs an app whose launcher icon is a drawn shape of the given colour, not a bitmap. */
	static void installWithShapeIcon(Context context, String packageName, String label, int iconColor) {
		install(context, packageName, label, iconColor);
		GradientDrawable icon = new GradientDrawable();
		icon.setColor(iconColor);
		icon.setSize(48, 48);
		shadowOf(context.getPackageManager()).addActivityIcon(new ComponentName(packageName, packageName + ".Main"), icon);
	}

	/** Runs the main looper until the condition holds, while AsyncTasks work in the background. */
	static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the grid or list down by its own height, lets it lay out again and checks that it moved. */
	static void scrollDown(AbsListView grid) {
		grid.scrollListBy(grid.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		Assert.assertTrue(grid.getFirstVisiblePosition() > 0);
	}

	static int centreColor(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static int iconColor(ImageView view) {
		return centreColor(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static int drawableColor(int drawable) {
		return centreColor(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
	}

	/** Asserts that the widget table holds one row: this widget's name, picture and font colour. */
	static void assertStoredFolder(DatabaseHelper database, int widgetId, String name, int pictureColor, int fontColor) {
		Cursor row = database.getWidgets();
		Assert.assertEquals(1, row.getCount());
		row.moveToFirst();
		Assert.assertEquals(widgetId, row.getInt(1));
		Assert.assertEquals(name, row.getString(2));
		byte[] picture = row.getBlob(3);
		Assert.assertEquals(pictureColor, centreColor(BitmapFactory.decodeByteArray(picture, 0, picture.length)));
		Assert.assertEquals(fontColor, row.getInt(4));
		row.close();
	}
}
