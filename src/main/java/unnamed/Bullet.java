package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * What a shot puts on screen: the round flies from the gun to the point aimed at, where a thrown
 * weapon (type 4 and up) bursts. It is removed once done.
 */
public final class Bullet {

	public static int debug = 0;
	public static Sprite waveClearSprite = null;
	private static Image[] images = null;
	private static final int SPEED = 12;
	private static final int BURST_FRAMES = 6;

	private int type = 0;
	private int x = 0;
	private int targetX = 0;
	private int burst = 0;
	public int y = 0;
	public boolean removed = false;
	public boolean visible = true;

	public Bullet(int type, int x, int y, int targetX) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.targetX = targetX;
	}

	public static void loadImages() {
		images = new Image[6];
		for (int i = 0; i < images.length; i++) {
			images[i] = ImageLoader.load("bullete" + (i + 1) + ".png");
		}
		waveClearSprite = new Sprite("wave_clear.sprite", "wave_clear.png");
	}

	public static void releaseImages() {
		images = null;
		waveClearSprite = null;
	}

	public final void draw(Graphics g) {
		// The round moves only inside draw, so it advances only on frames it is drawn. It is drawn
		// before it moves, so it can pass targetX by up to 11 pixels.
		if (x < targetX) {
			// type must be 1 to 6, for the six images bullete1 to bullete6.
			g.drawImage(images[type - 1], x, y, Graphics.VCENTER | Graphics.HCENTER);
			x += SPEED;
		} else if (type > 3 && burst < BURST_FRAMES) {
			burst++;
			g.setColor(0xFF8000);
			// The radius grows 4 pixels a frame around the target: 24 on the sixth and last frame.
			g.fillArc(targetX - burst * 4, y - burst * 4, burst * 8, burst * 8, 0, 360);
		} else {
			removed = true;
		}
	}
}
