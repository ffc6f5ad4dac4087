// Start driver: plays the phone's part only. It starts the stand-in backend in-process, then launches the app's
// launcher activity under Robolectric as a phone would (the manifest's permissions granted, a network location
// fix), prints the texts on screen and writes target/start-screen.png.
// Run it with the README's start command; `mvn test` leaves it out.

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanix.merijaan.activity.LoadingFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;

/**
 * Native graphics mode makes Robolectric draw real pixels, so the bitmap drawn below holds the
 * rendered screen and not a blank image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The backend's two ports come from the merijaan.api and merijaan.node system properties,
		// read as URIs; a URI without a port gives -1 from getPort.
		StandInServer server = StandInServer.start(new File("stubs/data/backend.json"),
				URI.create(System.getProperty("merijaan.api")).getPort(), URI.create(System.getProperty("merijaan.node")).getPort());
		try {
			Application app = RuntimeEnvironment.getApplication();
			// requestedPermissions lists every permission the manifest asks for, so all of them
			// are granted before the activity starts and no permission check at startup fails.
			shadowOf(app).grantPermissions(app.getPackageManager()
					.getPackageInfo(app.getPackageName(), 4096 /* GET_PERMISSIONS */).requestedPermissions);
			// The network fix is set before the activity is built, so a startup lookup of the last
			// known network location finds it.
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(28.6139);
			fix.setLongitude(77.2090);
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
			Activity screen = Robolectric.buildActivity(LoadingFragmentActivity.class).setup().get();
			// Runs the tasks posted to the main looper during startup, so the texts and the
			// picture show the screen after that work.
			ShadowLooper.idleMainLooper();
			View root = screen.getWindow().getDecorView();
			printTexts(root);
			// Measuring and laying out at exactly 480x800 matches the bitmap's size; without
			// layout, views may have no size and draw nothing.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(shot));
			File png = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			// Stops the backend even when the launch or the screenshot throws.
			server.stop();
		}
	}

	/**
	 * Depth-first walk: a view that is not VISIBLE is skipped along with all its children, and
	 * each TextView with text is printed in tree order.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("[screen] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
