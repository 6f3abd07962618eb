package MelnoVio;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps text into lines for the help and disclaimer screens, and is the disclaimer screen itself:
 * it draws and answers as HelpScreen does, with a text of its own.
 */
final class TextWrapper
{
	private static final String DISCLAIMER = "Disclaimer : !This game is provided as it is, for entertainment only, without warranty of any kind. !Ads shown in the game come from a third party; the developer is not responsible for their content.";

	int screenHeight = GameSettings.screenHeight;

	private HelpScreen screen;

	public TextWrapper(MainCanvas canvas)
	{
		screen = new HelpScreen(canvas, DISCLAIMER);
	}

	final void paint(Graphics g)
	{
		screen.paint(g);
	}

	final void handleKey(int key)
	{
		screen.handleKey(key);
	}

	final void handlePointer(int x, int y)
	{
		screen.handlePointer(x, y);
	}

	/**
	 * Breaks text at spaces into lines no wider than width in font; a '!' starts a new line and
	 * is not drawn. A word wider than width stands on a line of its own.
	 */
	static String[] wrap(String text, Font font, int width)
	{
		Vector lines = new Vector();
		String line = "";
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			// A '!' ends the line even when it is empty, so "!!" gives a blank line.
			if (c == '!')
			{
				lines.addElement(line);
				line = "";
				i++;
			}
			else if (c == ' ')
			{
				// Runs of spaces collapse; a space never ends a line by itself.
				i++;
			}
			else
			{
				int end = i;
				// A word ends at a space, a '!' or the end of the text.
				while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '!')
				{
					end++;
				}
				String word = text.substring(i, end);
				// A line's first word is taken without a width check.
				if (line.length() == 0)
				{
					line = word;
				}
				else if (font.stringWidth(line + " " + word) > width)
				{
					lines.addElement(line);
					line = word;
				}
				else
				{
					line = line + " " + word;
				}
				i = end;
			}
		}
		// A trailing empty line is dropped, so text ending in '!' adds no blank line; empty text
		// gives an empty array.
		if (line.length() > 0)
		{
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
