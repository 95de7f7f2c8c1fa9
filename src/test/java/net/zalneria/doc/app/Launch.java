package net.zalneria.doc.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import net.zalneria.doc.app.ui.Main;

/**
 * The start as it runs here (README): the backend stand-in, then Main opened under Robolectric,
 * which stands in for the phone; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		BackendServer backend = BackendServer.start(Integer.getInteger("port", 8088));
		System.setProperty("tb.server", "http://localhost:" + backend.getPort());
		print(Robolectric.setupActivity(Main.class).getWindow().getDecorView(), "");
		backend.stop();
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
