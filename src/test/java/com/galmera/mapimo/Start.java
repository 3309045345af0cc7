/*
 * Launches LoginActivity through a launcher intent on a freshly set-up device and prints every
 * visible text view of its window. It then lays the window out at 480 by 800 pixels and saves a
 * drawing of it as target/start.png, relative to the working directory.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the backend replacement up, LoginActivity launched as the
 * launcher would on a fresh phone, what the screen shows printed and drawn into target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Device.setUp(12.9716, 77.5946);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		View root = screen.getWindow().getDecorView();
		System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
		print(root);
		// The decor view is measured and laid out at exactly the bitmap's size before drawing, so
		// the picture covers the whole 480 by 800 area.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== picture: target/start.png ===");
	}

	/**
	 * Walks the view tree depth first; an invisible view returns before its children are visited,
	 * so nothing inside a hidden or gone group is printed. Empty text shows the hint in
	 * parentheses, and compound buttons such as check boxes get [x] or [ ] in front.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String kind = view.getClass().getSimpleName();
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			if (view instanceof CompoundButton) {
				shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
			}
			System.out.println(kind + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
