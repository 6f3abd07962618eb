/*
 * Switches the MIDlet's screens and keeps a stack of earlier ones for going back. show pushes the
 * screen it replaces, falling back to the last shown one, and back pops and restores it, ending
 * the MIDlet when the stack is empty or yields null.
 */
package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class DisplayNavigator {
	private MIDlet midlet;

	private Displayable current;

	private Stack displays;

	public DisplayNavigator(MIDlet midlet) {
		this.midlet = midlet;

		displays = new Stack();
	}

	public final void show(Displayable next) {
		Display d = Display.getDisplay(midlet);

		Displayable disp = d.getCurrent();

		// An alert replacing an alert pushes nothing, so the new alert returns to the screen under
		// the first one.
		if (disp instanceof Alert && next instanceof Alert) {
			Displayable prev;

			if (displays.isEmpty()) {
				prev = null;
			} else {
				prev = (Displayable) displays.peek();

			}

			d.setCurrent((Alert) next, prev);

		} else {
			if (disp == null) {
				disp = this.current;

			}

			displays.push(disp);

			if (next instanceof Alert && disp != null) {
				d.setCurrent((Alert) next, disp);

			} else {
				d.setCurrent(next);
			}
		}

		this.current = next;
	}

	public final void back() {
		Displayable prev = null;

		if (!displays.isEmpty()) {
			prev = (Displayable) displays.pop();
		}

		if (prev != null) {
			Display d = Display.getDisplay(midlet);

			d.setCurrent(prev);

		} else {
			midlet.notifyDestroyed();
		}
	}
}
