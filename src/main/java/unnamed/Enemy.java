package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A zombie that walks along its lane to the barrier and hits it. States: 0 walking, 1 hitting
 * the barrier, 2 stunned, 3 dying, 5 a companion appearing.
 */
public final class Enemy {

	/** Score (and money) for a kill, per type. */
	public static final int[] scores = { 10, 15, 25, 40 };
	/**
	 * Hit points per type. type indexes every table here, so it must be 0 to 3.
	 */
	private static final int[] HP = { 30, 20, 80, 150 };
	/** Pixels walked a frame. */
	private static final int[] SPEED = { 1, 2, 1, 1 };
	/** Barrier hp taken by one hit. */
	private static final int[] DAMAGE = { 20, 10, 40, 60 };
	private static final int HIT_FRAMES = 20;
	private static final int STUN_FRAMES = 40;
	/** Frames of dying and of appearing. */
	private static final int SHORT_FRAMES = 10;
	private static Sprite[] sprites = new Sprite[4];

	private Level2 level = null;
	private Sprite sprite = null;
	private int hp = 0;
	private int timer = 0;
	public byte type = 0;
	public byte state = 0;
	public boolean dead = false;
	public boolean active = false;
	public short x = 0;
	public short y = 0;
	public byte lane = 0;
	public byte wave = 0;
	public int height = 0;

	public Enemy(Level2 level, byte type, byte wave) {
		this.level = level;
		this.type = type;
		this.wave = wave;
		hp = HP[type];
		if (sprites[type] == null) {
			// Each type's sprite file is read once and shared. Types 0 to 3 use js3 to js6.
			sprites[type] = new Sprite("js" + (type + 3) + "_s.sprite", "js" + (type + 3) + "_s.png");
		}
		// A copy per enemy, so each keeps its own animation frame.
		sprite = new Sprite(sprites[type]);
		sprite.setActive(true);
		height = sprite.frameHeight(0);
	}

	public static void releaseImages() {
		sprites = new Sprite[4];
	}

	public final void setState(byte state) {
		this.state = state;
		timer = 0;
	}

	public final void update() {
		timer++;
		switch (state) {
		case 0:
			x -= SPEED[type];
			// Walks left and stops flush with the barrier's right edge, then starts hitting it.
			if (x <= Level.barrierX + Level.barrierW) {
				x = (short) (Level.barrierX + Level.barrierW);
				setState((byte) 1);
			}
			break;
		case 1:
			if (timer >= HIT_FRAMES) {
				// timer is reset directly so the state stays 1 (hitting).
				timer = 0;
				hitBarrier();
			}
			break;
		case 2:
			if (timer >= STUN_FRAMES) {
				setState((byte) 0);
			}
			break;
		case 3:
			if (timer >= SHORT_FRAMES) {
				dead = true;
			}
			break;
		case 5:
			if (timer >= SHORT_FRAMES) {
				setState((byte) 0);
			}
			break;
		}
	}

	/**
	 * The barrier's hp drops and the screen shakes; at 0 the level ends lost. A barrier with the
	 * stunner fitted stuns whoever hits it.
	 */
	private void hitBarrier() {
		level.player.hp -= DAMAGE[type];
		level.shaking = true;
		level.shakeStart = System.currentTimeMillis();
		if (level.player.hp <= 0) {
			level.player.hp = 0;
			level.finished = true;
		} else if ((AltSaveData.endless ? AltSaveData.stunnerFitted : Config.stunnerFitted)[0] == 1) {
			setState((byte) 2);
		}
	}

	/**
	 * A shot's damage; a kill scores the type's score and earns as much money.
	 */
	public final void hit(int power, boolean stun) {
		hp -= power;
		if (hp <= 0) {
			setState((byte) 3);
			// Money earned equals the score: a type 2 kill adds 25 to both.
			level.score += scores[type];
			if (AltSaveData.endless) {
				AltSaveData.money += scores[type];
			} else {
				Config.money += scores[type];
			}
		} else if (stun) {
			setState((byte) 2);
		}
	}

	public final void draw(Graphics g) {
		// The animation follows the state, with state 5 using animation 4, so the sprite needs
		// animations 0 to 4.
		Sprite.drawAnimated(g, sprite, x, y, state == 5 ? 4 : state);
	}
}
