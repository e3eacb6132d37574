package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one PNG and animations made of frame numbers, read from a ".sprite" file:
 * "frames=x,y,w,h,dx,dy#..." gives each frame's rectangle in the image and where it is drawn
 * from the point passed in, and "anim0=0,1,2", "anim1=..." the animations.
 */
public final class Sprite {

	private Image image = null;
	private short[][] frames = null;
	private byte[][] animations = null;
	private int animation = -1;
	private boolean loop = false;
	public int frameIndex = 0;
	public boolean finished = false;

	public Sprite(String data, String png) {
		image = ImageLoader.load(png);
		ConfigReader reader = new ConfigReader("/" + data);
		String[] list = StringUtil.split(reader.getString("frames"), '#');
		// Each frame entry needs at least six numbers, and any extra numbers are ignored.
		frames = new short[list.length][6];
		for (int i = 0; i < list.length; i++) {
			String[] values = StringUtil.split(list[i], ',');
			for (int j = 0; j < 6; j++) {
				frames[i][j] = Short.parseShort(values[j].trim());
			}
		}
		Vector sequences = new Vector();
		String sequence;
		// Reads anim0 upward until a key is missing, so a gap ends the list: anim0, anim1 and
		// anim3 give two animations.
		while ((sequence = reader.getString("anim" + sequences.size())) != null) {
			String[] values = StringUtil.split(sequence, ',');
			byte[] numbers = new byte[values.length];
			for (int j = 0; j < values.length; j++) {
				numbers[j] = Byte.parseByte(values[j].trim());
			}
			sequences.addElement(numbers);
		}
		animations = new byte[sequences.size()][];
		sequences.copyInto(animations);
	}

	/**
	 * Shares the other sprite's image and frames; the animation state is its own.
	 */
	public Sprite(Sprite other) {
		image = other.image;
		frames = other.frames;
		// The arrays are shared, not copied. loop starts false here, so a copy that should loop
		// needs setActive(true).
		animations = other.animations;
	}

	/**
	 * true: an animation starts again after its last frame; false: it stays on it.
	 */
	public final void setActive(boolean loop) {
		this.loop = loop;
	}

	public final int frameWidth(int frame) {
		return frames[frame][2];
	}

	public final int frameHeight(int frame) {
		return frames[frame][3];
	}

	public final void drawFrame(Graphics g, int x, int y, int frame) {
		short[] f = frames[frame];
		// Transform 0 draws the region unturned, offset from the point by dx and dy.
		g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x + f[4], y + f[5], Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the next frame of the animation, one frame a call. Another animation than the last
	 * one starts from its first frame; finished is true on the call that shows the last frame.
	 */
	public static void drawAnimated(Graphics g, Sprite sprite, int x, int y, int animation) {
		byte[] sequence = sprite.animations[animation];
		if (sprite.animation != animation) {
			sprite.animation = animation;
			sprite.frameIndex = 0;
		}
		if (sprite.frameIndex >= sequence.length) {
			// Past the end, a looping animation wraps to frame 0 and any other holds its last
			// frame: a 3-frame loop shows 0, 1, 2, 0.
			sprite.frameIndex = sprite.loop ? 0 : sequence.length - 1;
		}
		sprite.drawFrame(g, x, y, sequence[sprite.frameIndex]);
		// While a non-looping animation holds its last frame, finished stays true on every call.
		sprite.finished = sprite.frameIndex == sequence.length - 1;
		sprite.frameIndex++;
	}
}
