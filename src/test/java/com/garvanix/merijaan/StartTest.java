package com.garvanix.merijaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;

import com.garvanix.merijaan.activity.LoadingFragmentActivity;
import com.garvanix.merijaan.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsFacebookAndLoginButtons() {
		LoadingFragmentActivity activity = Robolectric.buildActivity(LoadingFragmentActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		Button facebook = activity.findViewById(R.id.btnFacebookLogin);
		Button login = activity.findViewById(R.id.btnLogin);
		assertNotNull(facebook);
		assertNotNull(login);
		assertEquals(View.VISIBLE, facebook.getVisibility());
		assertEquals(View.VISIBLE, login.getVisibility());
	}
}
