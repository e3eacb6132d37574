package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text in one colour, placed inside the current clip: '~' breaks a line and long lines wrap at
 * the clip's width. In the flags, 1 centres each line on x (else lines start at x) and 2 centres
 * the block on y (else it starts at y); x and y count from the clip's corner.
 */
public final class ColorText {

	private static int layoutCount = 0;

	private int color;
	private Font font;
	private String text = null;
	private int width = -1;
	private int layout = -1;
	private Vector lines = new Vector();

	public ColorText(int color, Font font) {
		this.color = color;
		this.font = font;
	}

	/**
	 * Lays every text out again on its next draw; called on each screen change.
	 */
	public static void reset() {
		layoutCount++;
	}

	public final void draw(Graphics g, int x, int y, String text, int flags) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		// The layout is cached and redone only when the text, the clip width or the reset count
		// changes.
		if (!text.equals(this.text) || clipWidth != width || layout != layoutCount) {
			wrap(text, clipWidth);
		}
		g.setFont(font);
		g.setColor(color);
		int lineY = clipY + y;
		if ((flags & 2) != 0) {
			// Lifts the block by half its height: 3 lines of a 12-pixel font start 18 pixels above
			// y.
			lineY -= lines.size() * font.getHeight() / 2;
		}
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			int lineX = clipX + x;
			if ((flags & 1) != 0) {
				lineX -= font.stringWidth(line) / 2;
			}
			g.drawString(line, lineX, lineY, Graphics.TOP | Graphics.LEFT);
			lineY += font.getHeight();
		}
	}

	private void wrap(String text, int maxWidth) {
		this.text = text;
		width = maxWidth;
		layout = layoutCount;
		lines.removeAllElements();
		String[] parts = StringUtil.split(text, '~');
		for (int i = 0; i < parts.length; i++) {
			String rest = parts[i];
			while (font.stringWidth(rest) > maxWidth) {
				int end = rest.length() - 1;
				// The cut never goes below one character, so each pass takes at least one
				// character off a rest of two or more.
				while (end > 1 && font.substringWidth(rest, 0, end) > maxWidth) {
					end--;
				}
				lines.addElement(rest.substring(0, end));
				rest = rest.substring(end);
			}
			lines.addElement(rest);
		}
	}
}
