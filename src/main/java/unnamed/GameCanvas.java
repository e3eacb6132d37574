/*
 * Runs the game's front-end screens as one state machine. Each paint call draws the screen for the
 * static state, then reacts to the keys the host has recorded and clears them once they are
 * handled. setState records the previous state and cursor, zeroes the cursor for low dialog modes,
 * and starts menu music or text scrolling where needed; restoreState steps back one level.
 * Purchases go from the role screen or weapon shop, through dialogMode, into the message-sending
 * screen, which counts successful sends in Config and grants the item once the count reaches
 * maxProgress. Progress is read from Config, or from AltSaveData when endless mode is on, and is
 * saved through GameCanvas2.store.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas {

	/**
	 * Owning canvas. Screens call its setState with 0, 1 or 2 to hand control to it, and reach the
	 * running level through host.level.
	 */
	private GameCanvas2 host = null;

	/**
	 * Screen ids held in the static state and switched on in paint. The ids without private are
	 * also read outside this class.
	 */
	private static final int STATE_LOGO = 0;
	private static final int STATE_SPLASH = 1;
	private static final int STATE_MAIN_MENU = 2;
	private static final int STATE_ABOUT = 3;
	private static final int STATE_DESCRIPTION = 4;
	static final int STATE_LEVEL_RESULT = 6;
	static final int STATE_PAUSE_MENU = 7;
	private static final int STATE_SOUND_PROMPT = 9;
	private static final int STATE_SCENE_SELECT = 10;
	private static final int STATE_SOUND_MENU = 11;
	private static final int STATE_SOUND_MENU_RESUME = 12;
	private static final int STATE_ROLE_SELECT = 13;
	private static final int STATE_CHAPTER_INTRO = 14;
	private static final int STATE_MODE_MENU = 15;
	static final int STATE_READY = 16;
	private static final int STATE_WEAPON_MENU = 17;
	private static final int STATE_SCORES = 18;
	static final int STATE_RESULT = 19;
	static final int STATE_FIRST_SCORE = 20;
	private static final int STATE_INFO_PAGE = 21;
	static final int STATE_ENDING = 22;
	static final int STATE_TUTORIAL = 23;
	private static final int STATE_SMS_SENDING = 24;
	private static final int STATE_LOGO_ANIMATION = 25;
	static final int STATE_EXIT_DIALOG = 26;
	private static final int STATE_NO_REWARD = 27;

	/**
	 * Key masks for GameCanvas2.isKeyPressed. Each one is a single bit, so masks can be ORed
	 * together. KEY_ANY is -1, which has every bit set.
	 */
	static final int KEY_ANY = -1;
	static final int KEY_UP = 4096;
	static final int KEY_DOWN = 8192;
	static final int KEY_LEFT = 16384;
	static final int KEY_RIGHT = 32768;
	static final int KEY_FIRE = 65536;
	static final int KEY_SOFT_LEFT = 4194304;
	static final int KEY_BACK = 8388608;
	// 左软键或确认键
	private static final int KEY_SELECT = KEY_SOFT_LEFT | KEY_FIRE;

	/**
	 * Number of weapon slots. It sizes the shop tables and the HUD icon array: slot 0 is the
	 * barrier, slots 1 to 6 are guns.
	 */
	private static final int WEAPON_SLOT_COUNT = 7;

	/**
	 * Static so the host and other classes can read and set the current screen directly, without
	 * going through this instance.
	 */
	public static int state = STATE_LOGO;
	/**
	 * Screen and cursor from before the last setState call. restoreState puts them back, so only
	 * one level of going back is remembered.
	 */
	private int previousState = STATE_LOGO;
	private int previousSelection = 0;
	/**
	 * Cursor of whichever menu is on screen. Several screens reuse it: menu row, role 0 or 1, shop
	 * weapon slot, info page entry, HUD button.
	 */
	private int selection = 0;
	/**
	 * Menu row to put the cursor back on when returning from a submenu. It must be set after
	 * setState, because setState may zero selection.
	 */
	private int returnSelection = 0;

	private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	private Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	private Image splashImage = null;
	private Image descriptionImage = null;
	private Image logoImage = null;

	private Image monLogoImage;

	/**
	 * Time the logo images were loaded. paint measures the 1, 2 and 3 second logo phases from it.
	 */
	private long introStartTime = 0;

	private Image baibaoImage;

	private Sprite logoSprite;

	private Image watermarkImage;

	/**
	 * Exit screen step: 0 shows the confirm question, 1 shows the exit texts and the portal
	 * choice.
	 */
	private int watermarkStep;

	/**
	 * Frame counter on the sending screen. A result stays on screen for more than 10 frames before
	 * the screen acts on it.
	 */
	private int pageTimer;

	/**
	 * Number of successful sends a purchase needs. Each handler compares its smsCounts entry
	 * against it with >=, so with the constructor's value of 1 the first success grants the item.
	 */
	public static int maxProgress = 0;

	private Image finalImage = null;

	/**
	 * Filled by computeRefillCost: the sum of refill prices for owned weapons in slots 2 and up
	 * whose ammo is below its limit.
	 */
	private static int totalRefillCost = 0;

	private Sprite loadingSprite = null;
	/**
	 * Splash animation phase: 0 plays animation 0 once, 1 loops animation 1 and allows the key
	 * press that moves on.
	 */
	private int loadingPhase = 0;
	/**
	 * Frame counter that makes the splash hint blink. The hint is hidden on each frame where the
	 * counter is a multiple of 10.
	 */
	private int blinkCounter = 0;
	public boolean soundEnabled = false;
	public SoundPlayer soundPlayer = null;
	public int killCount = 0;
	public int hitCount = 0;

	public int bombCount = 0;

	private Sprite winCrownSprite = null;

	private Sprite starSprite = null;

	/**
	 * Set when the star animation on the result page has finished. Soft keys and key handling on
	 * the result page wait for it.
	 */
	private boolean starDone = false;

	/**
	 * Result page phase: 0 while the crown animation plays, 1 once it has finished and the
	 * statistics rows appear.
	 */
	private int winState = 0;

	/**
	 * Set from outside; chooses whether STATE_LEVEL_RESULT draws the statistics page or the shop
	 * bar page.
	 */
	public boolean inResultPage = false;

	public int scoreCount = 0;

	private long inflateStart = 0;
	/**
	 * How many statistics rows the result page shows. It starts at 1 and grows by one every 500
	 * ms, up to the number of labels.
	 */
	private int inflateStep = 1;

	private Sprite shopBarSprite = null;

	/**
	 * Shop bar animation phase on the level page: 0 while it plays, 1 once finished, which enables
	 * continue and back.
	 */
	private int shopBarState = 0;

	public int selectedRole = 0;

	private Image roleImage0 = null;

	private Image roleImage1 = null;

	private Sprite roleSprite = null;

	/**
	 * Images for the help categories, indexed by category then entry. loadCategory fills only row
	 * 1, and leaving the info page drops the array.
	 */
	private Image[][] categoryImages = null;

	private Sprite[] levelSprites = null;

	private Sprite helpSprite = null;
	/**
	 * Help category chosen from the description list. Static because paint's info page switches on
	 * it.
	 */
	public static int currentCategory = 0;

	private ColorText greenText = new ColorText(0xFF00, smallFont);

	/**
	 * Which story part the tutorial screen shows before the story is marked read: 0 is the first
	 * part, 1 the second.
	 */
	private int tutorialIndex = 0;

	private Sprite menuBgSprite = null;
	private Sprite menuBarSprite = null;
	public int currentLevel = 0;
	private String errorText = null;
	private Sprite numberSprite = null;
	private String dialogText = null;
	private boolean dialogOpen = false;
	/**
	 * Static selector that tells the shared popup which question or purchase is open. Values 5 and
	 * up also stop setState from zeroing selection, so the weapon slot survives the trip through
	 * the sending screen.
	 */
	public static int dialogMode;

	private ColorText goldText = new ColorText(0xD8B100, smallFont);

	/**
	 * True while the shop's first-visit text page is shown. False means the arrow steps of
	 * tutorialStep are shown instead.
	 */
	private boolean tutorialActive = false;

	/**
	 * Which of the three shop arrow hints is shown. When it reaches 3, Config.tipShown[0] is set
	 * and saved.
	 */
	private int tutorialStep = 0;

	private Image tutorialBgImage = null;

	private Image tutorialTitleImage = null;

	private Sprite arrowSprite = null;

	/**
	 * Second instance built from arrowSprite, used for the paired arrow that modes 0 and 1 draw at
	 * a second position.
	 */
	private Sprite arrowSpriteMirror = null;

	private ColorText creditText = new ColorText(0xFFFFFF, smallFont);

	private Image popBgImage = null;

	private Image moneyBgImage = null;

	private Image readyHeadImage = null;

	private Image readyGunFrame = null;

	private Image readyGunFrameEmpty = null;

	private Image[] gunIcons = null;

	private Image hpImage = null;

	private Image womanHeadImage = null;

	private Sprite selectArrowSprite = null;

	private Sprite jm1Sprite = null;

	private Sprite jm2Sprite = null;

	/**
	 * Per-slot shop tables with one row for each weapon slot. statusIds holds label ids for the
	 * info lines; optionIds and optionCosts are parallel arrays of buy options and their prices. A
	 * row is null when a slot has no entries.
	 */
	private static int[][] statusIds;
	private static int[][] optionIds;
	private static int[][] optionCosts;
	private Image button0Image = null;
	private Image button1Image = null;
	/**
	 * Row within optionIds[selection] that the shop cursor is on. It goes back to 0 whenever the
	 * slot changes or the list shrinks after a purchase.
	 */
	private int optionIndex = 0;

	static {
		// Only the outer arrays are made here. refreshWeaponStatus and rebuildWeaponMenu fill the
		// rows, and must run before the shop draws.
		statusIds = new int[WEAPON_SLOT_COUNT][];
		optionIds = new int[WEAPON_SLOT_COUNT][];
		optionCosts = new int[WEAPON_SLOT_COUNT][];
	}

	/**
	 * Creates the sound player, the digit sprite used by drawNumberSprites, and sets maxProgress.
	 * The first screen shown is the sound prompt.
	 */
	public GameCanvas(GameCanvas2 canvas) {
		state = STATE_SOUND_PROMPT;
		host = canvas;

		soundPlayer = new SoundPlayer();
		soundPlayer.init(GameConfig.soundFiles, GameConfig.soundTypes);

		if (numberSprite == null) {
			numberSprite = new Sprite("wz_s.sprite", "wz_s.png");
			numberSprite.setActive(true);
		}

		// One successful send completes each purchase, because every check uses smsCounts >=
		// maxProgress.
		maxProgress = 1;
	}

	/**
	 * Replaces every '*', 'X' and 'Y' in the template with one digit character, '0' plus the
	 * value, so each value should be 0 to 9. For example, with smsCounts 0 and maxProgress 1 a
	 * caller passes 1, 0, 1, and '*' becomes '1', 'X' becomes '0' and 'Y' becomes '1'.
	 */
	public static String fillPlaceholders(String template, int starValue, int xValue, int yValue) {
		int idxStar = template.indexOf('*');
		int idxX = template.indexOf('X');
		int idxY = template.indexOf('Y');

		if (idxStar != -1) {
			template = template.replace('*', (char) ('0' + starValue));
		}
		if (idxX != -1) {
			template = template.replace('X', (char) ('0' + xValue));
		}
		if (idxY != -1) {
			template = template.replace('Y', (char) ('0' + yValue));
		}

		return template;
	}

	/**
	 * Called once per frame. It draws the current screen and handles its keys in the same pass. A
	 * screen change takes effect on the next frame, because state is read only at the switch.
	 */
	public final void paint(Graphics g) {
		switch (state) {
		case STATE_LOGO: {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
			// The three logo images are loaded together on the first frame, and the clock starts
			// from that moment.
			if (logoImage == null) {
				logoImage = ImageLoader.load("mb_logo.png");
				baibaoImage = ImageLoader.load("baibao.png");
				monLogoImage = ImageLoader.load("mon_log.png");
				introStartTime = System.currentTimeMillis();
			}

			// Time ranges from introStartTime: under 1 s the first logo, 1 to 2 s the second, then
			// the third. After 3 s the images are dropped and the sound prompt follows.
			if (System.currentTimeMillis() - introStartTime < 1000) {
				g.drawImage(monLogoImage, GameCanvas2.screenWidth >> 1,
						GameCanvas2.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
			} else if (System.currentTimeMillis() - introStartTime < 2000) {
				g.drawImage(baibaoImage, GameCanvas2.screenWidth >> 1,
						GameCanvas2.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(logoImage, GameCanvas2.screenWidth >> 1, GameCanvas2.screenHeight >> 1,
						Graphics.VCENTER | Graphics.HCENTER);
			}

			System.out.println("XXXXXXX"
					+ (System.currentTimeMillis() - introStartTime));

			// 3秒后跳转
			if (System.currentTimeMillis() - introStartTime > 3000) {
				// 释放图片资源
				logoImage = null;
				// Dropping the references lets the images be collected before the next screens
				// load their own.
				baibaoImage = null;
				monLogoImage = null;
				// 切换到声音开启提示
				setState((byte) STATE_SOUND_PROMPT);
			}
			break;
		}
		case STATE_SPLASH: {
			if (splashImage == null) {
				splashImage = ImageLoader.load("splash.png");
			}
			g.drawImage(splashImage, 0, 0, 0);

			// Created lazily and set to null when leaving, so the sprite only takes memory while
			// the splash is shown.
			if (loadingSprite == null) {
				loadingSprite = new Sprite("lx_s.sprite", "lx_s.png");
				loadingSprite.setActive(true);
			}
			int lx = GameCanvas2.screenWidth >> 1;
			int ly = GameCanvas2.screenHeight - 50;
			// Animation 0 plays through once. The finished flag then switches to looping animation
			// 1 and allows continuing.
			if (loadingPhase == 0) {
				Sprite.drawAnimated(g, loadingSprite, lx, ly, 0);
				if (loadingSprite.finished) {
					loadingPhase = 1;
				}
			} else {
				Sprite.drawAnimated(g, loadingSprite, lx, ly, 1);
			}

			if (loadingPhase == 1) {

				g.setColor(0xffffff);
				g.setFont(smallFont);

				// Trace: the counter is 0, so the hint is hidden and the counter becomes 1. Counts
				// 1 to 9 show the hint. At 10 it is hidden again and the counter drops back to 1.
				// The hint is off one frame in ten.
				if (blinkCounter % 10 == 0) {
					blinkCounter = 0;
				} else {
					String hint = "按任意键继续";
					g.drawString(hint, (GameCanvas2.screenWidth - smallFont.stringWidth(hint)) >> 1,
							GameCanvas2.screenHeight * 7 / 8, 0);
				}

				blinkCounter++;

			}

			// A key only counts once the loading animation has finished, so early presses are
			// ignored.
			if (loadingPhase == 1 && GameCanvas2.isKeyPressed(KEY_ANY)) {

				GameCanvas2.clearKeys();
				splashImage = null;
				loadingSprite = null;
				setState((byte) STATE_MAIN_MENU);
			}

			break;
		}
		case STATE_MAIN_MENU: {
			drawMenu(g, boldSmallFont, null, GameTexts.mainMenuItems);
			drawSoftKeys(g, 0xFFFFFF, "确定", null);

			int itemCount = GameTexts.mainMenuItems.length;

			if (state == STATE_MAIN_MENU) {
				itemCount = GameTexts.mainMenuItems.length;
			}

			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				// The cursor wraps. Adding itemCount before the modulo keeps the result
				// non-negative: with 6 items, up from row 0 gives (0 - 1 + 6) % 6 = 5.
				selection = (selection - 1 + itemCount) % itemCount;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % itemCount;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				switch (selection) {
				case 0: // Start Game
					// Before the first play the story and tutorial run. After that the mode menu
					// opens.
					if (Config.gameStarted == 0) {
						setState((byte) STATE_TUTORIAL);
						TextRenderer.reset();
					} else {
						setState((byte) STATE_MODE_MENU);
					}
					break;
				case 1: // 声音设置
					setState((byte) STATE_SOUND_MENU_RESUME);
					// Set after setState, because setState zeroes selection while dialogMode is 4
					// or less. The sound menu opens on Yes when sound is on and on No otherwise.
					selection = soundEnabled ? 0 : 1;
					// Back from the sound menu returns the cursor to this row.
					returnSelection = 1;
					break;
				case 2: // 帮助
					setState((byte) STATE_DESCRIPTION);
					returnSelection = 2;
					// Mode 3 tells the help list that it was opened from the main menu, so its
					// Back returns there rather than to the pause menu.
					dialogMode = 3;
					break;
				case 3: // 关于
					setState((byte) STATE_ABOUT);
					returnSelection = 3;
					break;
				case 4: // 打开游戏门户并退出
					try {

						// Asks the MIDlet platform to open the game portal page; this request is
						// separate from the game's own screens.
						GameCanvas2.midlet
								.platformRequest("http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel");

					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();

					} finally {
						// The finally block ends the main loop whether or not the platform request
						// succeeded.
						GameCanvas2.running = false;
						System.out.println("tuichu");

					}
					break;
				case 5: // 退出
					setState((byte) STATE_EXIT_DIALOG);
					break;
				}
			}
			break;
		}
		case STATE_ABOUT: {
			drawBackground(g);

			// Text box: x at one eighth of the width, y at one sixth of the height, three quarters
			// of the screen wide and tall. The title sits just above it.
			int textX = GameCanvas2.screenWidth >> 3;
			int textY = GameCanvas2.screenHeight / 6;
			int textW = GameCanvas2.screenWidth * 3 / 4;
			int textH = GameCanvas2.screenHeight * 3 / 4;

			g.setColor(0xFFFF00);
			g.setFont(boldSmallFont);

			String title = "关于";
			int tx = (GameCanvas2.screenWidth - boldSmallFont.stringWidth(title)) >> 1;
			int ty = textY - 5;
			g.drawString(title, tx, ty, Graphics.BOTTOM | Graphics.LEFT);

			String result = "产品名称：僵尸危城~版本号：V1.0.0~开发商：示例工作室~代理发行:示例发行商~客服电话：000-00000000~Email:support@example.com";

			// The clip limits the scrolling text to the box. It is reset to the full screen
			// afterwards so later drawing is not cut off.
			g.setClip(textX, textY, textW, textH);
			TextRenderer.drawScrollingLines(g, result, smallFont, 0xFFFFFF);
			g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);

			drawSoftKeys(g, 0xFFFFFF, null, "返回");
			// Back restores the main menu cursor to the About row.
			if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				setState((byte) STATE_MAIN_MENU);
				selection = returnSelection;
			}

			break;
		}
		case STATE_DESCRIPTION: {
			drawMenu(g, boldSmallFont, null, GameTexts.introTitles);
			drawSoftKeys(g, 0xFFFFFF, "确定", "返回");

			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				selection = (selection - 1 + GameTexts.introTitles.length)
						% GameTexts.introTitles.length;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % GameTexts.introTitles.length;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				// loadCategory loads the images for the chosen category. The text scroller is
				// reset so the info page starts from its first line.
				currentCategory = selection;
				loadCategory(currentCategory);
				TextRenderer.reset();
				setState((byte) STATE_INFO_PAGE);
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// dialogMode 3 was set by the main menu; the pause menu sets -1 before opening
				// this list. The value decides which menu Back returns to.
				if (dialogMode == 3) {
					setState((byte) STATE_MAIN_MENU);
				} else
					setState((byte) STATE_PAUSE_MENU);
				selection = returnSelection;
			}
			break;
		}
		case STATE_LEVEL_RESULT: {
			// The same state serves two pages. inResultPage, set elsewhere, picks the statistics
			// page or the shop bar page.
			if (inResultPage) {
				drawResult(g);
			} else {
				drawLevelSelect(g);
			}

			if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
				GameCanvas2.clearKeys();
				// On the result page, continue needs both the finished star animation and winState
				// 1. Presses before that are cleared and ignored.
				if (inResultPage && starDone) {
					if (winState == 1) {
						clearResultSprites();
						// At stage 0 the host takes control with state 0 and this class shows the
						// chapter intro. Later stages go straight to host state 1.
						if (Config.stage == 0) {
							host.setState((byte) 0);
							host.game.setState((byte) STATE_CHAPTER_INTRO);
						} else {
							host.setState((byte) 1);
						}
					}
				} else if (shopBarState == 1) {
					clearResultSprites();
					host.setState((byte) 1);
				}
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// Back is ignored until the page's animation has finished. After that the result
				// sprites are dropped, the main menu opens and the menu music restarts.
				if (inResultPage) {
					if (!starDone)
						break;
				} else if (shopBarState == 0)
					break;
				clearResultSprites();
				setState((byte) STATE_MAIN_MENU);
				if (soundEnabled)
					soundPlayer.play(0, true);
			}
			break;
		}
		case STATE_PAUSE_MENU: {
			drawPauseMenu(g);
			// While the confirm popup is open, its keys are handled and the menu's own keys are
			// skipped for this frame by the break.
			if (dialogOpen) {
				drawInfoPopup(g, dialogText);
				if (dialogMode == 3) {
					drawSoftKeys(g, 0xFFFFFF, "确定", "返回");
				}

				if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
					GameCanvas2.clearKeys();
					// Confirming "return to main menu" unloads the level and drops it before
					// switching both the host and this class back to menus.
					if (dialogMode == 3) {
						host.level.unload();
						host.level = null;
						dialogOpen = false;
						host.setState((byte) 0);
						setState((byte) STATE_MAIN_MENU);
					}
				} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
					GameCanvas2.clearKeys();
					dialogOpen = false;
				}

				// 清零按钮状态
				GameCanvas2.clearKeys();
				break;
			}

			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				selection = (selection - 1 + GameTexts.pauseMenuItems.length)
						% GameTexts.pauseMenuItems.length;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % GameTexts.pauseMenuItems.length;
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// Back resumes play. The music starts again, and if a pause was timed the paused
				// span is added to the level's elapsed time.
				host.setState((byte) 2);
				if (soundEnabled)
					soundPlayer.play(1, true);

				// tickTime is reused as a temporary: it first holds the pause length, which is
				// then added to elapsedTime. For example, paused at 10000 and resumed at 12500 adds
				// 2500.
				if (host.level != null) {
					if (host.level.busy) {
						host.level.tickTime = System.currentTimeMillis()
								- host.level.tickTime;
						host.level.elapsedTime += host.level.tickTime;
					}
					host.level.busy = false;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				switch (selection) {
				case 0:
					GameCanvas2.clearKeys();
					host.setState((byte) 2);
					if (soundEnabled)
						soundPlayer.play(1, true);

					if (host.level != null) {
						if (host.level.busy) {
							host.level.tickTime = System
									.currentTimeMillis()
									- host.level.tickTime;
							host.level.elapsedTime += host.level.tickTime;
						}
						host.level.busy = false;
					}
					break;
				case 1:

					// Unloads and drops the level, stops the music and hands the host state 1.
					host.level.unload();
					host.level = null;
					if (soundEnabled)
						soundPlayer.stop();
					host.setState((byte) 1);
					break;
				case 2:
					// The sound submenu opens with its cursor on the current setting. Its handlers
					// return here with the cursor on row 2.
					setState((byte) STATE_SOUND_MENU);
					selection = soundEnabled ? 0 : 1;
					break;
				case 3:
					// A cancelled "back to main menu" popup leaves dialogMode at 3, which would
					// send Back from the help list to the main menu with the level still loaded.
					dialogMode = -1;
					setState((byte) STATE_DESCRIPTION);
					break;
				case 4:
					// The popup only opens here. Its soft-left handler at the top of this case
					// does the actual unload.
					dialogOpen = true;
					dialogMode = 3;
					dialogText = "您确定返回主菜单吗?";

					break;

				}
			}
			break;
		}
		case STATE_SOUND_PROMPT: {
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
			g.setColor(0xFFFFFF);
			g.setFont(smallFont);
			// Loaded lazily for this screen and dropped when leaving it, whichever answer is
			// given.
			if (splashImage == null) {
				splashImage = ImageLoader.load("splash.png");
			}
			g.drawImage(splashImage, (GameCanvas2.screenWidth - splashImage.getWidth()) >> 1, 0,
					Graphics.TOP | Graphics.LEFT);
			String question = "是否开启声音?";
			g.drawString(question, (GameCanvas2.screenWidth - smallFont.stringWidth(question)) >> 1,
					GameCanvas2.screenHeight - smallFont.getHeight() - 20, 0);
			drawSoftKeys(g, 0xFFFFFF, "是", "否");
			// Either answer leads to the animated logo. The answer decides whether music plays
			// from then on.
			if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
				GameCanvas2.clearKeys();
				setState((byte) STATE_LOGO_ANIMATION);
				splashImage = null;
				soundEnabled = true;
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				setState((byte) STATE_LOGO_ANIMATION);
				splashImage = null;
				GameCanvas2.clearKeys();
				soundEnabled = false;
			}
			break;
		}
		case STATE_SCENE_SELECT:

			g.setColor(0);
			g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
			drawMenu(g, smallFont, "选择关卡", GameTexts.sceneNames);
			drawSoftKeys(g, 0xFFFFFF, "确定", "返回");

			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				// Wraps as in the other menus: up from row 0 goes to the last scene.
				selection = (selection + GameTexts.sceneNames.length - 1)
						% GameTexts.sceneNames.length;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % GameTexts.sceneNames.length;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				setState((byte) STATE_CHAPTER_INTRO);
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				setState((byte) STATE_ROLE_SELECT);
			}
			break;
		case STATE_SOUND_MENU: {
			drawSoundMenu(g);

			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				selection = (selection - 1 + GameTexts.yesNoOptions.length)
						% GameTexts.yesNoOptions.length;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % GameTexts.yesNoOptions.length;
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				setState((byte) STATE_PAUSE_MENU);
				// Row 2 of the pause menu is the sound item, so the cursor lands back where it
				// was.
				selection = 2;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				if (selection == 0) {
					soundEnabled = true;

				} else {
					soundEnabled = false;
					soundPlayer.stop();
				}
				setState((byte) STATE_PAUSE_MENU);
				selection = 2;
			}
			break;
		}
		case STATE_SOUND_MENU_RESUME: {
			drawSoundMenu(g);

			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				selection = (selection - 1 + GameTexts.yesNoOptions.length)
						% GameTexts.yesNoOptions.length;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % GameTexts.yesNoOptions.length;
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				setState((byte) STATE_MAIN_MENU);
				selection = returnSelection;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				if (selection == 0) {
					soundEnabled = true;
					// Turning sound on here also starts the menu music at once; the in-game sound
					// menu only sets the flag.
					soundPlayer.play(0, true);
				} else {
					soundEnabled = false;
					soundPlayer.stop();
				}
				setState((byte) STATE_MAIN_MENU);
				selection = returnSelection;
			}
			break;
		}
		case STATE_ROLE_SELECT: {
			drawBackground(g);
			if (roleSprite == null) {
				roleSprite = new Sprite("xr_s.sprite", "xr_s.png");
				roleSprite.setActive(true);
			}
			if (roleImage0 == null) {
				roleImage0 = ImageLoader.load("role0.png");
			}
			if (roleImage1 == null) {
				roleImage1 = ImageLoader.load("role1.png");
			}
			g.setColor(0xFFFFFF);
			g.setFont(boldSmallFont);
			String title = "选择主角";
			g.drawString(title, (GameCanvas2.screenWidth - boldSmallFont.stringWidth(title)) >> 1, 20, 0);
			int roleWidth = roleImage0.getWidth();
			// The two portraits sit 10 px each side of the centre, offset by half the first
			// portrait's width. The pointer panel goes 25 px below the role sprite frame.
			int leftX = GameCanvas2.screenWidth / 2 - 10 - roleWidth / 2;
			int rightX = GameCanvas2.screenWidth / 2 + 10 + roleWidth / 2;
			int centerY = GameCanvas2.screenHeight >> 1;
			// The chosen role plays animation 1 and the other plays animation 0, so the highlight
			// follows selection.
			if (selection == 0) {
				Sprite.drawAnimated(g, roleSprite, leftX, centerY, 1);
				Sprite.drawAnimated(g, roleSprite, rightX, centerY, 0);
				drawDirectionPanel(g, null, leftX, centerY + roleSprite.frameHeight(0) / 2 + 25, 0, 0, 0, 0, 4);
			} else {
				Sprite.drawAnimated(g, roleSprite, leftX, centerY, 0);
				Sprite.drawAnimated(g, roleSprite, rightX, centerY, 1);
				drawDirectionPanel(g, null, rightX, centerY + roleSprite.frameHeight(0) / 2 + 25, 0, 0, 0, 0, 4);
			}
			g.drawImage(roleImage0, leftX - 1, centerY - 3, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(roleImage1, rightX - 1, centerY - 3, Graphics.VCENTER | Graphics.HCENTER);
			if (!dialogOpen) {
				drawSoftKeys(g, 0xFFFFFF, "确定", "返回");
			}
			if (dialogOpen) {
				// The heroine prompt is rebuilt each frame from the send count, so its numbers
				// stay current after a send.
				if (dialogMode == 5) {
					dialogText = fillPlaceholders(GameTexts.purchasePrompts[0],
							Config.smsCounts[0] + 1, Config.smsCounts[0],
							maxProgress - Config.smsCounts[0]);
				}
				drawInfoPopup(g, dialogText);
				drawSoftKeys(g, 0xFFFFFF, "确定", "返回");
				if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
					GameCanvas2.clearKeys();
					// Confirming the popup sets the unlock flag for that role directly and saves
					// it.
					if (dialogMode == 5) {
						Config.heroineUnlocked = 1;
						GameCanvas2.store.save();
						dialogOpen = false;
					}
					if (dialogMode == 10) {
						Config.heroUnlocked = 1;
						GameCanvas2.store.save();
						dialogOpen = false;
					}
				} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
					GameCanvas2.clearKeys();
					dialogOpen = false;
				}
				GameCanvas2.clearKeys();
			}
			if (GameCanvas2.isKeyPressed(KEY_LEFT)) {
				GameCanvas2.clearKeys();
				selection = (selection - 1 + 2) % 2;
			} else if (GameCanvas2.isKeyPressed(KEY_RIGHT)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % 2;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				// Role 1 needs Config.heroineUnlocked and role 0 needs Config.heroUnlocked. A
				// locked role opens its purchase popup with mode 5 or 10 instead of starting.
				if (selection == 1 && Config.heroineUnlocked == 0) {
					dialogOpen = true;
					dialogMode = 5;
					dialogText = GameTexts.purchasePrompts[0];
				} else if (selection == 0 && Config.heroUnlocked == 0) {
					dialogOpen = true;
					dialogMode = 10;
					dialogText = GameTexts.purchasePrompts[7];
				} else {
					// Endless mode shows the score table first. The story mode shows the chapter
					// intro. Either way the role images are dropped.
					selectedRole = selection;
					if (AltSaveData.endless) {
						setState((byte) STATE_SCORES);
					} else {
						setState((byte) STATE_CHAPTER_INTRO);
					}
					roleImage0 = null;
					roleImage1 = null;
					roleSprite = null;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// Back returns to whichever menu led here. In endless mode the cursor is put on
				// the endless row.
				if (AltSaveData.endless) {
					setState((byte) STATE_MODE_MENU);
					selection = 1;
				} else {
					setState((byte) STATE_MAIN_MENU);
				}
			}
			break;
		}
		case STATE_CHAPTER_INTRO: {
			drawDescription(g);
			if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// Back skips the diary and hands the host state 1; the description image is
				// dropped.
				host.setState((byte) 1);
				descriptionImage = null;
			}
			break;
		}
		case STATE_MODE_MENU: {
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
			drawMenu(g, boldSmallFont, null, GameTexts.modeMenuItems);
			if (!dialogOpen) {
				drawSoftKeys(g, 0xFFFFFF, "确定", "返回");
			}
			if (dialogOpen) {
				System.out.println(dialogText);
				drawInfoPopup(g, dialogText);
				if (dialogMode == 0) {
					drawSoftKeys(g, 0xFFFFFF, null, "返回");
				} else if (dialogMode == 1) {
					drawSoftKeys(g, 0xFFFFFF, "确定", "返回");
				}
				if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
					GameCanvas2.clearKeys();
					if (dialogMode == 1) {
						// Confirming a restart clears the saved data through the store and replays
						// the story from the start.
						GameCanvas2.store.clear();
						setState((byte) STATE_TUTORIAL);
						TextRenderer.reset();
						dialogOpen = false;
					}
				} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
					GameCanvas2.clearKeys();
					dialogOpen = false;
				}
				GameCanvas2.clearKeys();
				break;
			}
			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				selection = (selection - 1 + GameTexts.modeMenuItems.length)
						% GameTexts.modeMenuItems.length;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % GameTexts.modeMenuItems.length;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				switch (selection) {
				case 0:
					AltSaveData.endless = false;
					setState((byte) STATE_ROLE_SELECT);
					break;
				case 1:
					// Endless mode stays closed until Config.gameCleared is set; the popup only
					// offers Back.
					if (Config.gameCleared == 0) {
						dialogOpen = true;
						dialogMode = 0;
						dialogText = "需要通关以后才能打开该模式!";
						break;
					}
					// AltSaveData.begin runs before the role screen so that endless purchases and
					// the HUD use fresh endless data.
					AltSaveData.begin();
					setState((byte) STATE_ROLE_SELECT);
					break;
				case 2:
					AltSaveData.endless = false;
					dialogOpen = true;
					dialogMode = 1;
					dialogText = "重新开始游戏将会清除原有记录,您确定清除吗?";
					break;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				setState((byte) STATE_MAIN_MENU);
			}
			break;
		}
		case STATE_READY: {

			drawHud(g);
			if (dialogOpen) {
				drawInfoPopup(g, dialogText);
				drawSoftKeys(g, 0xFFFFFF, "是", "否");

				// In the popup either confirm key counts. Mode 2 starts the level and mode 3
				// leaves for the main menu.
				if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
					GameCanvas2.clearKeys();
					if (dialogMode == 2) {
						// The HUD and shop images are released before play starts. The player is
						// reset and given the barrier's maximum HP from whichever save is active.
						releaseAssets();
						host.level.player.reset();
						host.level.player.hp = (AltSaveData.endless ? AltSaveData.barrierMaxHp
								: Config.barrierMaxHp);
						host.setState((byte) 2);
						// The intro transition is chosen at random. Style 2 closes in from half the
						// screen height; the others run 20 frames.
						host.level.fadeMode = MathUtil.random(0, 2);
						if (host.level.fadeMode == 2)
							host.level.introFrames = GameCanvas2.screenHeight >> 1;
						else
							host.level.introFrames = 20;
						// Until the control tutorial has been shown, play opens on its text page.
						if (Config.tipShown[1] == 0) {
							host.level.hintShown = true;
							TextRenderer.reset();
						}

						dialogOpen = false;
					} else if (dialogMode == 3) {
						releaseAssets();
						host.setState((byte) 0);
						setState((byte) STATE_MAIN_MENU);
						host.level.unload();
						host.level = null;
						dialogOpen = false;
					}
				} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
					GameCanvas2.clearKeys();
					dialogOpen = false;
				}
				GameCanvas2.clearKeys();
				break;
			}
			if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				// Resetting the scroll offset makes menu text start from its beginning after the
				// cursor moves.
				TextRenderer.scrollX = 0;
				selection = (selection - 1 + GameTexts.stageMenuItems.length)
						% GameTexts.stageMenuItems.length;
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				TextRenderer.scrollX = 0;
				selection = (selection + 1) % GameTexts.stageMenuItems.length;
			} else if (GameCanvas2.isKeyPressed(KEY_SELECT)) {
				GameCanvas2.clearKeys();
				switch (selection) {
				case 0:
					dialogOpen = true;
					dialogMode = 2;
					dialogText = "进入游戏前可以购买/强化武器的哦！您确定开始游戏吗?";
					break;
				case 1:
					TextRenderer.scrollX = 0;
					// The shop tables are rebuilt before entering, because drawWeaponShop indexes
					// optionIds[selection] and statusIds[selection].
					refreshWeaponStatus();
					rebuildWeaponMenu();
					optionIndex = 0;
					returnSelection = selection;
					setState((byte) STATE_WEAPON_MENU);
					// Set after setState, which zeroes selection, so the shop opens on weapon slot
					// 1. The first-visit text page starts if its tip has not been shown.
					selection = 1;
					if (Config.tipShown[0] == 0) {
						TextRenderer.reset();
						tutorialActive = true;
						tutorialStep = 0;

					}
					break;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				dialogOpen = true;
				dialogMode = 3;
				dialogText = "您确定返回主菜单吗?";
			}
			break;
		}
		case STATE_WEAPON_MENU: {
			drawWeaponShop(g);
			// Until tip 0 is saved, the shop first shows a text page and then three arrow hints,
			// one per key press.
			if (Config.tipShown[0] == 0) {
				if (!tutorialActive) {
					switch (tutorialStep) {
					case 0:
						drawDirectionPanel(g,
								GameTexts.controlHints[8], 30, 35, GameCanvas2.screenWidth - 30, 35, 0, 20, 1);
						break;

					case 1:

						drawDirectionPanel(g,
								GameTexts.controlHints[9], 33, 120, 33, 175, 0, 175, 0);
						break;
					case 2:
						drawDirectionPanel(g,
								GameTexts.controlHints[10], 14, GameCanvas2.screenHeight - 50, 0, 0, 0,
								GameCanvas2.screenHeight - 50, 5);
						break;
					default:
						break;

					}

				} else {
					drawTutorialPage(g, 0, 80, GameTexts.controlHints[7]);
				}
				// Trace with pageCount 2: a first press gives pageIndex 1, and a second gives 2,
				// which equals pageCount and closes the text page. Each later press pushes
				// pageIndex past the count and advances tutorialStep. When tutorialStep reaches 3
				// the tip is saved.
				if (GameCanvas2.isKeyPressed(KEY_ANY)) {
					System.out.println("pageId===========" + TextRenderer.pageIndex);
					System.out.println("pageNum===========" + TextRenderer.pageCount);
					TextRenderer.pageIndex++;
					System.out.println("00000000000000000000000");
					if (TextRenderer.pageIndex == TextRenderer.pageCount) {
						System.out.println("11111111111111111");
						tutorialActive = false;

					} else {

						if (TextRenderer.pageIndex > TextRenderer.pageCount) {
							System.out.println("-----i_tutorial" + tutorialStep);
							tutorialStep++;
							if (tutorialStep == 3) {
								Config.tipShown[0] = 1;
								GameCanvas2.store.save();
							}
						}
					}
				}
				// Clearing on every frame of the tutorial means the shop's own key handlers below
				// see no presses until the tip has been saved.
				GameCanvas2.clearKeys();
			}
			if (dialogOpen) {

				// Both purchase prompts are refilled each frame from the current send count. Mode
				// 6 uses the prompt and counter at index selection minus 3.
				if (dialogMode == 6)
					dialogText = fillPlaceholders(
							GameTexts.purchasePrompts[selection - 3],
							Config.smsCounts[selection - 3] + 1,
							Config.smsCounts[selection - 3], maxProgress
									- Config.smsCounts[selection - 3]);

				if (dialogMode == 7)
					dialogText = fillPlaceholders(GameTexts.purchasePrompts[6],
							Config.smsCounts[6] + 1, Config.smsCounts[6], maxProgress
									- Config.smsCounts[6]);
				drawInfoPopup(g, dialogText);
				if (dialogMode == 6 || dialogMode == 7)
					drawSoftKeys(g, 0xFFFFFF, null, "返回");
				else if (dialogMode == 4)
					drawSoftKeys(g, 0xFFFFFF, null, "返回");

				// In mode 6 soft-left moves to the sending screen. dialogMode stays 6, so setState
				// keeps selection and the sending screen can credit that weapon slot.
				if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
					if (dialogMode == 6) {
						this.setState((byte) STATE_SMS_SENDING);
					} else if (dialogMode == 7) {
						GameCanvas2.store.save();
					}
				} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
					// Closing the popup also clears dialogMode, so a later setState zeroes the
					// cursor as usual.
					dialogOpen = false;
					dialogMode = -1;
				}
				// 清零按钮状态
				GameCanvas2.clearKeys();
			}
			if (GameCanvas2.isKeyPressed(KEY_LEFT)) {
				GameCanvas2.clearKeys();
				selection = (selection - 1 + GameTexts.weaponNames.length)
						% GameTexts.weaponNames.length;
				optionIndex = 0;
			} else if (GameCanvas2.isKeyPressed(KEY_RIGHT)) {
				GameCanvas2.clearKeys();
				selection = (selection + 1) % GameTexts.weaponNames.length;
				optionIndex = 0;
			} else if (GameCanvas2.isKeyPressed(KEY_UP)) {
				GameCanvas2.clearKeys();
				// The up and down keys only move through the buy options when the slot has any.
				if (optionIds[selection] != null) {
					optionIndex = (optionIndex - 1 + optionIds[selection].length)
							% optionIds[selection].length;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_DOWN)) {
				GameCanvas2.clearKeys();
				if (optionIds[selection] != null) {
					optionIndex = (optionIndex + 1) % optionIds[selection].length;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
				GameCanvas2.clearKeys();
				// Mode 4 shows the weapon's help text as scrolling lines, and the scroller
				// restarts from the top.
				dialogOpen = true;
				dialogText = GameTexts.itemHelpTexts[selection];
				dialogMode = 4;
				TextRenderer.reset();
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// Back returns to the ready screen with its cursor on the shop row.
				selection = returnSelection;
				setState((byte) STATE_READY);
			} else if (GameCanvas2.isKeyPressed(KEY_FIRE)) {
				GameCanvas2.clearKeys();
				if (optionIds[selection] != null) {
					// A successful purchase rebuilds both tables so the list shows what is left.
					// tryPurchase itself opens the mode 6 prompt for a locked slot, so only other
					// failures fall through to the money prompt in mode 7.
					if (tryPurchase(selection, optionIds[selection][optionIndex])) {
						refreshWeaponStatus();
						rebuildWeaponMenu();
					} else if (dialogMode != 6) {
						// 金钱不足时提示购买
						dialogOpen = true;
						dialogMode = 7;
						dialogText = GameTexts.purchasePrompts[6];
					}
				}
			}

			break;
		}
		case STATE_SCORES: {
			drawScoreTable(g, boldSmallFont, "排行榜", Config.highScores);
			drawSoftKeys(g, 0xFFFFFF, null, "跳过");
			if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();

				host.setState((byte) 1);
			}
			break;
		}
		case STATE_RESULT: {
			drawResult(g);
			if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
				GameCanvas2.clearKeys();
				clearResultSprites();

				host.setState((byte) 1);
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				clearResultSprites();
				// Back goes to the score table, where the player's total is highlighted, and
				// restarts the menu music.
				setState((byte) STATE_FIRST_SCORE);
				if (soundEnabled)
					soundPlayer.play(0, true);
			}
			break;
		}
		case STATE_FIRST_SCORE: {
			drawScoreTable(g, boldSmallFont, "排行榜", Config.highScores);
			drawSoftKeys(g, 0xFFFFFF, "确定", null);
			if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
				GameCanvas2.clearKeys();

				setState((byte) STATE_MAIN_MENU);

				if (soundEnabled)
					soundPlayer.play(0, true);
			}

			break;
		}
		case STATE_INFO_PAGE: {
			// Categories 0 to 2 page through entries with left and right. Category 3 shows the
			// whole story as one scrolling text.
			switch (currentCategory) {
			case 0: {
				String name = GameTexts.unitInfoNames[currentCategory][selection];
				// Category 0 draws an animated sprite per entry, from the array loadCategory
				// built. Category 1 draws a still image instead.
				Sprite sprite = levelSprites[selection];
				String text = GameTexts.unitInfoTexts[currentCategory][selection];
				drawBackground(g);
				g.setColor(0xD8B100);
				g.setFont(boldSmallFont);
				if (name != null) {
					g.drawString(name, 10, 95, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (sprite != null) {
					Sprite.drawAnimated(g, sprite, GameCanvas2.screenWidth >> 1,
							87 - boldSmallFont.getHeight(), 1);
				}
				if (text != null) {
					g.setClip(10, 105, GameCanvas2.screenWidth - 20, 78);
					TextRenderer.drawScrollingLines(g, text, smallFont, 0xFFFFFF);
					g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
				}
				drawTriangleArrow(g, 5, 0xFFFF00, 3, GameCanvas2.screenWidth / 3, 188);
				drawTriangleArrow(g, 5, 0xFFFF00, 4, (GameCanvas2.screenWidth << 1) / 3, 188);
				// The page counter is shown as 1-based, for example "2/5" for selection 1 of five
				// entries.
				String page = "" + (selection + 1) + "/"
						+ GameTexts.unitInfoNames[currentCategory].length;
				g.drawString(page, (GameCanvas2.screenWidth - boldSmallFont.stringWidth(page)) >> 1,
						188 - (boldSmallFont.getHeight() >> 1) + 2, 0);
				drawSoftKeys(g, 0xFFFFFF, null, "返回");
				break;
			}
			case 1: {
				String name = GameTexts.unitInfoNames[currentCategory][selection];
				Image image = categoryImages[currentCategory][selection];
				String text = GameTexts.unitInfoTexts[currentCategory][selection];
				drawBackground(g);
				g.setColor(0xD8B100);
				g.setFont(boldSmallFont);
				if (name != null) {
					System.out.println("3333333333333");
					g.drawString(name, 8, 95, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (image != null) {
					g.drawImage(image, GameCanvas2.screenWidth >> 1,
							95 - boldSmallFont.getHeight() - 30, Graphics.VCENTER | Graphics.HCENTER);
				}
				if (text != null) {
					g.setClip(10, 105, GameCanvas2.screenWidth - 20, 78);
					TextRenderer.drawScrollingLines(g, text, smallFont, 0xFFFFFF);
					g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
				}
				drawTriangleArrow(g, 5, 0xFFFF00, 3, GameCanvas2.screenWidth / 3, 188);
				drawTriangleArrow(g, 5, 0xFFFF00, 4, (GameCanvas2.screenWidth << 1) / 3, 188);
				String page = "" + (selection + 1) + "/"
						+ GameTexts.unitInfoNames[currentCategory].length;
				g.drawString(page, (GameCanvas2.screenWidth - boldSmallFont.stringWidth(page)) >> 1,
						188 - (boldSmallFont.getHeight() >> 1) + 2, 0);
				drawSoftKeys(g, 0xFFFFFF, null, "返回");
				break;
			}
			case 2: {
				String name = GameTexts.unitInfoNames[currentCategory][selection];
				String text = GameTexts.unitInfoTexts[currentCategory][selection];
				drawBackground(g);
				g.setColor(0xD8B100);
				g.setFont(boldSmallFont);
				// The help sprite frame index equals the entry index, so each help page has its
				// own frame.
				helpSprite.drawFrame(g, 15, 90, selection);
				if (name != null) {
					g.drawString(name, 15, 95, Graphics.TOP | Graphics.LEFT);
				}
				int textTop = 95 + boldSmallFont.getHeight();
				if (text != null) {
					g.setClip(10, textTop, GameCanvas2.screenWidth - 20, 188 - textTop - 10);
					TextRenderer.drawScrollingLines(g, text, smallFont, 0xFFFFFF);
					g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
				}
				drawTriangleArrow(g, 5, 0xFFFF00, 3, GameCanvas2.screenWidth / 3, 188);
				drawTriangleArrow(g, 5, 0xFFFF00, 4, (GameCanvas2.screenWidth << 1) / 3, 188);
				// The count shown leaves out the last help entry, matching the paging below.
				String page = "" + (selection + 1) + "/"
						+ (GameTexts.unitInfoNames[currentCategory].length - 1);
				g.drawString(page, (GameCanvas2.screenWidth - boldSmallFont.stringWidth(page)) >> 1,
						188 - (boldSmallFont.getHeight() >> 1) + 2, 0);
				drawSoftKeys(g, 0xFFFFFF, null, "返回");
				break;
			}
			case 3:
				drawScrollText(g, GameTexts.storyTexts[0] + GameTexts.storyTexts[1]);
				drawSoftKeys(g, 0xFFFFFF, null, "返回");
				break;
			default:
				break;
			}
			// Paging wraps in both directions and restarts the text scroller for the new entry.
			if (GameCanvas2.isKeyPressed(KEY_LEFT) && currentCategory != 3) {
				GameCanvas2.clearKeys();
				TextRenderer.reset();
				// 帮助分类的最后一项不作为单独页面显示
				if (currentCategory == 2) {
					selection = (selection - 1 + (GameTexts.unitInfoNames[currentCategory].length - 1))
							% (GameTexts.unitInfoNames[currentCategory].length - 1);
				} else {
					selection = (selection - 1 + GameTexts.unitInfoNames[currentCategory].length)
							% GameTexts.unitInfoNames[currentCategory].length;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_RIGHT) && currentCategory != 3) {
				GameCanvas2.clearKeys();
				TextRenderer.reset();
				if (currentCategory == 2) {
					selection = (selection + 1) % (GameTexts.unitInfoNames[currentCategory].length - 1);
				} else {
					selection = (selection + 1) % GameTexts.unitInfoNames[currentCategory].length;
				}
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// restoreState goes back to the help list with the cursor on the category that was
				// opened. The category's images are then dropped.
				restoreState();
				categoryImages = null;
				helpSprite = null;
				levelSprites = null;
			}
			break;
		}
		case STATE_ENDING: {
			drawEnding(g);
			if (!GameCanvas2.isKeyPressed(KEY_BACK))
				break;
			GameCanvas2.clearKeys();

			// Back only leaves the ending after the epilogue has finished scrolling.
			if (TextRenderer.scrollDone) {
				finalImage = null;
				setState((byte) STATE_MAIN_MENU);
				if (soundEnabled)
					soundPlayer.play(0, true);
			}

			break;
		}
		case STATE_TUTORIAL: {
			// Before the story is read, each part is shown alone. Afterwards both parts are joined
			// and shown as one text.
			if (Config.storyRead == 0) {
				drawScrollText(g, GameTexts.storyTexts[tutorialIndex]);
			} else {
				drawScrollText(g, GameTexts.storyTexts[0] + GameTexts.storyTexts[1]);
			}
			drawSoftKeys(g, 0xFFFFFF, null, "跳过");
			if (soundEnabled) {
				soundPlayer.play(0, true);
			}
			if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				if (Config.storyRead == 0) {
					// After the first part the host runs the tutorial level with every weapon
					// switched on. tutorialIndex 1 makes the next visit show the second part.
					if (tutorialIndex == 0) {
						host.setState((byte) 1);
						for (int i = 0; i < Config.weaponActive.length; i++) {
							Config.weaponActive[i] = 1;
						}
						tutorialIndex++;
						break;
					}
					// After the second part, weapons 2 and up are disabled again. The story is
					// marked as read, the game as started and the chapters replace the tutorial
					// level (gameType 1), and the role screen follows.
					for (int i = 2; i < Config.weaponActive.length; i++) {
						Config.weaponActive[i] = 0;
					}
					Config.weaponActive[2] = 0;
					Config.weaponActive[5] = 0;
					Config.storyRead = 1;
					Config.gameStarted = 1;
					Config.gameType = 1;
					GameCanvas2.store.save();
					setState((byte) STATE_ROLE_SELECT);
					tutorialIndex = 0;
					break;
				}
				// When the story has already been read, Back just skips to role selection.
				setState((byte) STATE_ROLE_SELECT);
			}
			break;
		}
		case STATE_SMS_SENDING: {
			drawPopupBackground(g);
			String status = null;

			g.setFont(smallFont);
			// Counts frames since this screen opened or the last result was acted on. Each result
			// is held on screen for more than 10 frames.
			pageTimer++;
			// Send result 1 means success and -1 means failure. Anything else is still pending and
			// shows the sending message.
			if (NetworkClient.getSendResult() == 1) {
				status = "发送成功";
				if (pageTimer > 10) {
					pageTimer = 0;
					switch (dialogMode) {
					case 5:
						this.setState((byte) STATE_ROLE_SELECT);
						Config.smsCounts[0]++;
						// Each success adds one to that purchase's counter. Once the counter
						// reaches maxProgress the item is granted and the popup closes; otherwise
						// the popup is still open on return.
						if (Config.smsCounts[0] >= maxProgress) {
							Config.heroineUnlocked = 1;
							this.dialogOpen = false;
						}
						break;
					case 6:
						// Mode 6 credits counter selection minus 3 and unlocks weapon slot
						// selection with its base ammo. The shop tables are rebuilt so the slot's
						// new options appear.
						Config.smsCounts[this.selection - 3]++;

						if (Config.smsCounts[this.selection - 3] >= maxProgress) {
							this.dialogOpen = false;
							Config.weaponUnlocked[this.selection] = 1;
							Config.weaponActive[this.selection] = 1;
							Config.ammo[this.selection] = WeaponTable.baseAmmo[this.selection];
							this.optionIndex = 0;

							refreshWeaponStatus();
							rebuildWeaponMenu();
							dialogMode = -1;

						}
						this.setState((byte) STATE_WEAPON_MENU);

						break;
					case 7:

						this.setState((byte) STATE_WEAPON_MENU);
						Config.smsCounts[6]++;

						// The money pack resets its counter so it can be bought again, and adds
						// 1000 to whichever save is active.
						if (Config.smsCounts[6] >= maxProgress) {
							Config.smsCounts[6] = 0;
							dialogMode = -1;
							this.dialogOpen = false;
							if (AltSaveData.endless)
								AltSaveData.money += 1000;
							else
								Config.money += 1000;

						}
						break;
					case 8:
						System.out.println("charu");

						host.setState((byte) 2);
						Config.smsCounts[4]++;
						if (Config.smsCounts[4] >= maxProgress) {

							Config.smsCounts[4] = 0;
							this.host.level.completeWave();

						}
						break;
					case 9:
						System.out.println("charu");

						host.setState((byte) 2);
						Config.smsCounts[5]++;
						if (Config.smsCounts[5] >= maxProgress) {
							Config.smsCounts[5] = 0;
							this.host.level.completeWave();

						}
						break;
					case 10:
						this.setState((byte) STATE_ROLE_SELECT);
						Config.smsCounts[7]++;
						if (Config.smsCounts[7] >= maxProgress) {
							Config.heroUnlocked = 1;
							this.dialogOpen = false;
						}
						break;
					}
				}
				GameCanvas2.store.save();

			} else if (NetworkClient.getSendResult() == -1) {
				// On failure nothing is credited. After the same delay, control returns to the
				// screen that started the send.
				if (pageTimer > 10) {
					switch (dialogMode) {
					case 5:
						this.setState((byte) STATE_ROLE_SELECT);
						break;
					case 6:

						this.setState((byte) STATE_WEAPON_MENU);
						break;
					case 7:

						this.setState((byte) STATE_WEAPON_MENU);
						break;
					case 8:

						host.setState((byte) 2);
						break;
					case 9:
						System.out.println("charu");
						host.level.finished = true;
						host.level.stopped = false;
						this.host.setState((byte) 2);
						break;
					case 10:
						this.setState((byte) STATE_ROLE_SELECT);
						break;
					}
					pageTimer = 0;
				}

				// The status text is set after the switch so it is drawn on this frame whether or
				// not the delay has passed.
				status = "发送失败";
			} else {
				status = "发送中...";
			}
			g.setColor(0xFFFFFF);

			g.drawString(status, (GameCanvas2.screenWidth - smallFont.stringWidth(status)) >> 1,
					GameCanvas2.screenHeight / 2 - smallFont.getHeight(), 0);
			break;
		}
		case STATE_LOGO_ANIMATION: {
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
			// The first frame only creates the sprite; drawing starts on the next frame.
			if (logoSprite == null) {
				System.out.println(11111111);
				logoSprite = new Sprite("logo.sprite", "logo.png");
				logoSprite.setActive(true);
			} else {
				int lx = GameCanvas2.screenWidth >> 1;
				int ly = GameCanvas2.screenHeight >> 1;
				Sprite.drawAnimated(g, logoSprite, lx, ly, 0);
				System.out.println(logoSprite.frameIndex);
			}
			// When the animation has finished, the sprite is dropped and the main menu opens, with
			// music if sound was turned on.
			if (logoSprite.finished) {
				logoSprite = null;
				if (soundEnabled) {
					soundPlayer.play(0, true);
				}
				setState((byte) STATE_MAIN_MENU);
			}
			break;
		}
		case STATE_EXIT_DIALOG: {
			// The watermark image stays loaded while this screen is shown. Back at the first step
			// drops it.
			if (watermarkImage == null) {
				watermarkImage = ImageLoader.load("shuiyin.png");
			}

			g.drawImage(watermarkImage, 0, 0, 0);

			g.setFont(smallFont);
			g.setColor(0xffffff);

			// The step decides the text and soft key labels, and what the soft keys below do.
			if (watermarkStep == 0) {
				drawSoftKeys(g, 0xFFFFFF, "是", "否");

				String str = "确定退出？";

				g.drawString(str, (GameCanvas2.screenWidth - smallFont.stringWidth(str)) >> 1,
						GameCanvas2.screenHeight / 2 - smallFont.getHeight(), 0);

			} else if (watermarkStep == 1) {
				for (int i = 0; i < GameTexts.exitTexts.length; i++) {
					g.drawString(GameTexts.exitTexts[i], (GameCanvas2.screenWidth - smallFont
							.stringWidth(GameTexts.exitTexts[i])) >> 1, GameCanvas2.screenHeight / 2
							- smallFont.getHeight() + i * smallFont.getHeight(),
							0);
				}
				drawSoftKeys(g, 0xFFFFFF, "确定", "退出");

			}

			if (GameCanvas2.isKeyPressed(KEY_SOFT_LEFT)) {
				GameCanvas2.clearKeys();
				// The first confirm moves to the second step. A confirm there opens the portal and
				// then ends the main loop, as in the main menu.
				if (watermarkStep == 0) {
					watermarkStep = 1;

				} else if (watermarkStep == 1) {
					try {
						GameCanvas2.midlet
								.platformRequest("http://go.i139.cn/gcomm1/portal/spchannel.do?url=http://gamepie.i139.cn/wap/s.do?j=3channel");
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();

					} finally {
						GameCanvas2.running = false;
						System.out.println("tuichu");

					}

				}
			} else if (GameCanvas2.isKeyPressed(KEY_BACK)) {
				GameCanvas2.clearKeys();
				// Back at the first step cancels to the main menu. At the second step it quits at
				// once.
				if (watermarkStep == 0) {
					setState((byte) STATE_MAIN_MENU);
					watermarkImage = null;
				} else if (watermarkStep == 1) {
					GameCanvas2.running = false;
				}

			}

			break;
		}
		case STATE_NO_REWARD: {

			System.out.println(111111111);
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
			g.setFont(smallFont);
			g.setColor(0xFFFFFF);
			String hint = "按任意键继续";
			g.drawString(hint, (GameCanvas2.screenWidth - smallFont.stringWidth(hint)) >> 1,
					(GameCanvas2.screenHeight - smallFont.getHeight()) >> 1, Graphics.BOTTOM
							| Graphics.LEFT);

			// Any key returns to the previous screen and hands the host state 0.
			if (GameCanvas2.isKeyPressed(KEY_ANY)) {
				GameCanvas2.clearKeys();

				restoreState();
				host.setState((byte) 0);

				System.out.println("到了" + 0);
			}
			break;
		}
		default:
			break;
		}
	}

	private void drawEnding(Graphics g) {
		if (finalImage == null) {
			finalImage = ImageLoader.load("final.png");
		}

		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		g.drawImage(finalImage, 0, 0, 0);

		// The text area starts 25 px below the image and runs to the bottom of the screen. The
		// clip keeps the scrolling lines inside it.
		int textY = finalImage.getHeight() + 25;
		int textHeight = GameCanvas2.screenHeight - textY;
		g.setClip(0, textY, GameCanvas2.screenWidth, textHeight);

		// The epilogue scrolls first. Once scrollDone is set, a credit line is drawn centred in
		// the text area and the skip key label appears.
		if (!TextRenderer.scrollDone) {
			String epilogue = "黎明终于到来了！~~雾气渐渐消散，清新的空气真让人舒畅。~~活着真好！~~丹佛和约翰也都活了下来，~~我们与布拉德汇合，~~乘着货车离开了死亡之地。";
			TextRenderer.drawScrollingLines(g, epilogue, boldSmallFont,
					0xFFFFFF);
		} else {
			creditText.draw(g, GameCanvas2.screenWidth >> 1, textHeight >> 1, "谢谢！~~Example Studio 2010",
					1025);
		}
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);

		if (TextRenderer.scrollDone) {
			drawSoftKeys(g, 0xFFFFFF, null, "跳过");
		}
	}

	/**
	 * Adds the refill cost of each weapon in slot 2 and up that is active and below its ammo
	 * limit, reading from whichever save is active. For example, two such weapons with refill
	 * costs 100 and 150 give 250.
	 */
	public final void computeRefillCost() {
		totalRefillCost = 0;
		if (!AltSaveData.endless) {
			for (int i = 2; i < Config.ammo.length; i++) {
				if (Config.weaponActive[i] == 1) {
					if (Config.ammo[i] < Config.ammoLimit[i])
						totalRefillCost += WeaponTable.refillCost[i];
				}
			}
		} else {
			for (int i = 2; i < AltSaveData.ammo.length; i++) {
				if (AltSaveData.weaponActive[i] == 1) {
					if (AltSaveData.ammo[i] < AltSaveData.ammoLimit[i])
						totalRefillCost += WeaponTable.refillCost[i];
				}
			}
		}
	}

	private void drawMenu(Graphics g, Font font, String title, String[] items) {
		drawBackground(g);

		// Each row is one font height plus 10 px of spacing. The block is centred vertically, and
		// the title goes one row above the first item.
		int borderHeight = font.getHeight();
		g.setFont(font);
		int itemSpacing = 10; // 列表项之间的间距

		int itemCount = items.length;

		if (state == STATE_MAIN_MENU) {
			itemCount = items.length;
		}

		// 计算列表项的总高度
		int totalHeight = (borderHeight + itemSpacing) * itemCount;

		// Example: a 14 px font and 6 items give (14 + 10) * 6 = 144 px. On a 320 px screen,
		// startY is (320 - 144) >> 1 = 88.
		int startY = ((GameCanvas2.screenHeight - totalHeight) >> 1);

		// 绘制标题
		if (title != null) {
			int titleX = (GameCanvas2.screenWidth - font.stringWidth(title)) >> 1;

			g.setColor(0xD8B100);
			g.drawString(title, titleX, startY - (borderHeight + itemSpacing),
					Graphics.TOP | Graphics.LEFT);
		}

		if (items != null) {
			// 绘制列表项
			for (int i = 0; i < itemCount; i++) {
				int x = (GameCanvas2.screenWidth - font.stringWidth(items[i])) >> 1;
				// The row at selection is drawn in orange and the others in gold; the text is the
				// same either way.
				if (i == selection) {
					g.setColor(0xFF4800);
					g.drawString(items[i], x, startY + i
							* (borderHeight + itemSpacing), Graphics.TOP
							| Graphics.LEFT);
				} else {
					g.setColor(0xD8B100);
					g.drawString(items[i], x, startY + i
							* (borderHeight + itemSpacing), Graphics.TOP
							| Graphics.LEFT);
				}
			}
		}
	}

	private void drawScoreTable(Graphics g, Font font, String title, int[] scores) {
		if (menuBarSprite == null) {
			menuBarSprite = new Sprite("menu_bar.sprite", "menu_bar.png");
			menuBarSprite.setActive(true);
		}

		drawBackground(g);

		int borderHeight = font.getHeight();
		g.setFont(font);
		int itemSpacing = 10; // 列表项之间的间距

		// One extra row is counted for the title. The last row's spacing is subtracted so the
		// block is centred on its visible height.
		int itemCount = scores.length + 1;

		// 计算标题和列表项的总高度
		int totalHeight = itemCount * (borderHeight + itemSpacing)
				- itemSpacing;

		// The block is shifted 12 px above centre to leave room for the total-score line below.
		int startY = (GameCanvas2.screenHeight - totalHeight >> 1) - 12;

		// 绘制标题
		int y = startY;
		int titleX = GameCanvas2.screenWidth - font.stringWidth(title) >> 1;
		g.setColor(0xD8B100);
		g.drawString(title, titleX, y, Graphics.TOP | Graphics.LEFT);

		if (scores != null) {// 绘制列表项
			for (int i = 0; i < scores.length; i++) {
				int xName = GameCanvas2.screenWidth >> 2;
				int xScore = GameCanvas2.screenWidth - xName;

				// The row whose score equals the run's total gets the bar sprite and orange text.
				// This is skipped on STATE_SCORES and for a zero score.
				if (AltSaveData.score == scores[i]) {
					if (state != STATE_SCORES && scores[i] != 0) {
						Sprite.drawAnimated(g, menuBarSprite, GameCanvas2.screenWidth >> 1,
								startY + (i + 1) * (borderHeight + itemSpacing)
										+ borderHeight / 2 + 1, 0);
						g.setColor(0xFF4800);
					}
				} else {
					g.setColor(0xD8B100);
				}
				g.drawString("第" + (i + 1) + "名", xName, startY + (i + 1)
						* (borderHeight + itemSpacing), 0);// 名次
				g.drawString("" + scores[i] + "分", xScore, startY + (i + 1)
						* (borderHeight + itemSpacing), Graphics.TOP
						| Graphics.RIGHT);// 分数
			}
		}
		// Outside the plain score table, the run's total is drawn six row steps below the title.
		if (state != STATE_SCORES) {
			String str = "总得分:  " + AltSaveData.score;
			g.drawString(str, (GameCanvas2.screenWidth - boldSmallFont.stringWidth(str)) >> 1,
					startY + 6 * (borderHeight + itemSpacing), 0);
		}
	}

	/**
	 * Clears the run counters shown on the result page. starDone is cleared and inflateStep set to
	 * 1 so the page replays its reveal.
	 */
	public final void resetStats() {
		hitCount = 0;
		killCount = 0;
		bombCount = 0;
		scoreCount = 0;
		starDone = false;
		inflateStep = 1;
	}

	private void drawResult(Graphics g) {
		// Making the sprites also resets their phase flags, so a fresh result page starts with the
		// crown animation.
		if (winCrownSprite == null) {
			winCrownSprite = new Sprite("wc_s.sprite", "wc_s.png");
			winCrownSprite.setActive(true);
			winState = 0;
		}
		if (starSprite == null) {
			starSprite = new Sprite("star_s.sprite", "star_s.png");
			starSprite.setActive(true);
			starDone = false;
		}

		int startY = 30;
		drawBackground(g);
		Sprite.drawAnimated(g, winCrownSprite, GameCanvas2.screenWidth >> 1, 30, winState);

		// When the crown animation has finished, the statistics phase begins and the row timer
		// restarts.
		if (winCrownSprite.finished) {
			winState = 1;
			inflateStart = System.currentTimeMillis();
		}

		if (winState == 1) {
			// A new row is added once 500 ms have passed since the last one. With four labels, all
			// rows are shown after three steps.
			if (inflateStep < GameTexts.statLabels.length
					&& System.currentTimeMillis() - inflateStart > 500) {
				inflateStep++;
				inflateStart = System.currentTimeMillis();

				if (inflateStep > GameTexts.statLabels.length) {
					inflateStep = GameTexts.statLabels.length;
				}
			}

			startY += 25;
			String str = null;
			for (int i = 0; i < inflateStep; i++) {
				// 绘制标签
				g.setColor(0xB79A6D);
				g.setFont(boldSmallFont);
				g.drawString(GameTexts.statLabels[i], 30, startY, 0);
				// 获取对应的统计值
				switch (i) {
				case 0:
					str = "" + scoreCount;
					break;
				case 1:
					str = "" + killCount;
					break;
				case 2:
					str = "" + hitCount;
					break;
				case 3:
					str = "" + bombCount;
					break;
				}
				// 绘制统计值（右对齐）
				g.drawString(str, GameCanvas2.screenWidth - 30, startY, Graphics.TOP
						| Graphics.RIGHT);
				// 移动到下一行
				startY += boldSmallFont.getHeight() + 5;
			}

			// Once all rows are shown and another 500 ms have passed, a line and the sum of the
			// four statistics appear. For example, 300 + 12 + 40 + 2 gives 354.
			if (inflateStep == GameTexts.statLabels.length
					&& System.currentTimeMillis() - inflateStart > 500) {
				// 在统计项下方绘制一条分隔线
				g.drawLine(15, startY + 2, GameCanvas2.screenWidth - 15, startY + 2);
				startY += 5;

				g.drawString("" + (scoreCount + killCount + hitCount + bombCount),
						GameCanvas2.screenWidth - 30, startY, Graphics.TOP
						| Graphics.RIGHT);

				// The star animation plays once. When it has finished, starDone unlocks the soft
				// keys and the handlers in STATE_LEVEL_RESULT.
				if (!starDone) {
					Sprite.drawAnimated(g, starSprite, GameCanvas2.screenWidth - 30 - 20,
							startY + 20, 0);
					if (starSprite.finished)
						starDone = true;
				}
			}
		}

		// The right key reads "end" in endless mode and "back" otherwise; both lead to the same
		// Back handler.
		if (starDone) {
			drawSoftKeys(g, 0xFFFFFF, "继续", AltSaveData.endless ? "结束" : "返回");

		}
	}

	/**
	 * Drops the result and level page sprites. The next visit creates them again, which resets
	 * their phase fields.
	 */
	private void clearResultSprites() {
		winCrownSprite = null;
		starSprite = null;
		shopBarSprite = null;
	}

	/**
	 * Plays the shop bar animation once. After that it shows the stage tip, in chapter 0 only, and
	 * the soft keys.
	 */
	private void drawLevelSelect(Graphics g) {
		if (shopBarSprite == null) {
			shopBarSprite = new Sprite("sb_s.sprite", "sb_s.png");
			shopBarSprite.setActive(true);
			shopBarState = 0;
		}

		drawBackground(g);
		Sprite.drawAnimated(g, shopBarSprite, GameCanvas2.screenWidth >> 1,
				(GameCanvas2.screenHeight >> 1) + 10, shopBarState);
		if (shopBarSprite.finished)
			shopBarState = 1;

		if (shopBarState == 1) {
			if (Config.chapter == 0) {
				g.setClip(10, 0, GameCanvas2.screenWidth - 20, GameCanvas2.screenHeight);
				creditText.draw(g, 0, 55, GameTexts.tipTexts[Config.stage],
						4098);
				g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
			}
			drawSoftKeys(g, 0xFFFFFF, "继续", "返回");
		}
	}

	private void drawDescription(Graphics g) {

		if (descriptionImage == null) {
			descriptionImage = ImageLoader.load("description.png");
		}
		drawBackground(g);

		g.drawImage(descriptionImage, GameCanvas2.screenWidth >> 1, GameCanvas2.screenHeight >> 1,
				Graphics.VCENTER | Graphics.HCENTER);

		g.setColor(0xFFFFFF);
		g.setFont(boldFont);

		// The chapter title is centred on x 152 and y 33, positions within the description image's
		// layout.
		int textX = 152 - boldFont.stringWidth(GameTexts.chapterTitles[Config.chapter]) / 2;

		int textY = 33 - boldFont.getHeight() / 2;

		g.drawString(GameTexts.chapterTitles[Config.chapter], textX, textY, 0);

		// 设置裁剪区域（在图片中间）
		int clipX = ((GameCanvas2.screenWidth - descriptionImage.getWidth()) / 2) + 5;
		// The diary text box is inset 5 px on each side of the image and is 90 px tall from y 95.
		int clipY = 95;
		int clipWidth = descriptionImage.getWidth() - 10;
		int clipHeight = 90;

		g.setClip(clipX, clipY, clipWidth, clipHeight);

		// 绘制说明文本
		TextRenderer.drawScrollingLines(g, GameTexts.diaryEntries[Config.chapter],
				boldSmallFont, 0);

		// 恢复裁剪区域
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		drawSoftKeys(g, 0xFFFFFF, null, "跳过");
	}

	/**
	 * Shared menu backdrop. Its sprite is created on first use and kept, so every menu screen
	 * draws the same animated background.
	 */
	public final void drawBackground(Graphics g) {
		if (menuBgSprite == null) {
			menuBgSprite = new Sprite("menu_bg.sprite", "menu_bg.png");
			menuBgSprite.setActive(true);
		}
		Sprite.drawAnimated(g, menuBgSprite, GameCanvas2.screenWidth >> 1, GameCanvas2.screenHeight >> 1,
				0);
	}

	/**
	 * Loads only what the chosen help category draws. Category 3 needs nothing because it is text
	 * only.
	 */
	private void loadCategory(int category) {
		switch (category) {
		case 0:
			levelSprites = new Sprite[GameTexts.unitInfoNames[category].length];
			for (int i = 0; i < levelSprites.length; i++) {

				// Category 0 uses js3_s, js4_s and so on for each entry except the last, which
				// uses fm_s. For example, four entries load js3, js4, js5 and fm.
				if (i == levelSprites.length - 1) {
					levelSprites[i] = new Sprite("fm_s.sprite", "fm_s.png");
				} else {
					levelSprites[i] = new Sprite("js" + (i + 3) + "_s.sprite", "js"
							+ (i + 3) + "_s.png");
				}
				levelSprites[i].setActive(true);
			}
			break;

		case 1:
			// The image array is only made when it is null and only row 1 is filled. Leaving the
			// info page sets it back to null.
			if (categoryImages == null) {
				categoryImages = new Image[2][];
				categoryImages[category] = new Image[GameTexts.unitInfoNames[category].length];
				for (int j = 0; j < categoryImages[category].length; j++) {
					categoryImages[category][j] = ImageLoader.load("gun" + j + ".png");
				}
			}
			break;

		case 2:
			if (helpSprite == null) {
				helpSprite = new Sprite("help_s.sprite", "help_s.png");
				helpSprite.setActive(true);
			}
			break;

		}
	}

	private static void drawTriangleArrow(Graphics g, int height, int color,
			int direction, int x, int baseY) {
		g.setColor(color);
		int length = 5;
		switch (direction) {
		case 1: // 上方向
			for (int i = 1; i <= length; i++) {
				g.drawLine(x - (length - i), 188 - i, x + (length - i), 188 - i);
			}
			break;
		case 2: // 下方向
			for (int i = 1; i <= length; i++) {
				g.drawLine(x - (length - i), i + 188, x + (length - i), i + 188);
			}
			break;
		case 3: // 左方向
			for (int i = 1; i <= length; i++) {
				g.drawLine(x - i, 188 - (length - i), x - i, 188 + (length - i));
			}
			break;
		case 4: // 右方向
			for (int i = 1; i <= length; i++) {
				g.drawLine(x + i, 188 - (length - i), x + i, 188 + (length - i));
			}
			break;
		}
	}

	/**
	 * The text area is the screen inset 10 px on the left, right and top, with 25 px left free at
	 * the bottom for the soft key label.
	 */
	private void drawScrollText(Graphics g, String text) {
		drawBackground(g);

		int textWidth = GameCanvas2.screenWidth - 20;
		int textHeight = GameCanvas2.screenHeight - 35;
		g.setClip(10, 10, textWidth, textHeight);

		// The second story part, before the story is read, is drawn centred in green in one piece.
		// Otherwise the text scrolls line by line.
		if (Config.storyRead == 0 && tutorialIndex > 0) {
			greenText.draw(g, 0, textHeight >> 1, text, 1026);
		} else
			TextRenderer.drawScrollingLines(g, text, smallFont, 0xff00);
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
	}

	private void drawPauseMenu(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		drawMenu(g, boldSmallFont, null, GameTexts.pauseMenuItems);
		drawSoftKeys(g, 0xFFFFFF, "确定", "返回");

	}

	private void drawSoundMenu(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);

		drawMenu(g, boldSmallFont, "是否开启声音?", GameTexts.yesNoOptions);
		drawSoftKeys(g, 0xFFFFFF, "确定", "返回");
	}

	/**
	 * The progress bar is one pixel high at five eighths of the screen height. Its red part is
	 * loadProgress percent of the width: 40 on a 240 px screen fills 96 px.
	 */
	public final void drawLoading(Graphics g) {
		drawBackground(g);
		int barX = 0;
		int barY = GameCanvas2.screenHeight * 5 / 8;
		int barWidth = GameCanvas2.screenWidth;
		int barHeight = 1;
		if (Config.storyRead != 0) {
			g.setClip(10, 0, GameCanvas2.screenWidth - 20, GameCanvas2.screenHeight);
			creditText.draw(g, 0, barY - 10, GameTexts.loadingTexts[currentLevel],
					4098);
			g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		}

		g.setColor(0x2F2D26);
		g.fillRect(barX, barY, barWidth, barHeight);

		g.setColor(0xff0000);
		// loadProgress is used as a 0 to 100 percentage.
		g.fillRect(barX, barY, Level2.loadProgress * barWidth / 100, barHeight);

		g.setColor(0xFFFFFF);
		String str = "加载中...";
		g.drawString(str, (barWidth - smallFont.stringWidth(str)) >> 1, barY + 10,
				0);
	}

	/**
	 * Either label may be null to leave that corner empty. Both labels are anchored to the bottom
	 * edge, 2 px from the sides.
	 */
	private void drawSoftKeys(Graphics g, int color, String left, String right) {
		g.setFont(smallFont);
		g.setColor(color);
		if (left != null)
			g.drawString(left, 2, GameCanvas2.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		if (right != null)
			g.drawString(right, GameCanvas2.screenWidth - 2, GameCanvas2.screenHeight, Graphics.BOTTOM
					| Graphics.RIGHT);
	}

	/**
	 * Horizontally centred along the bottom edge, between the soft key labels; used for the shop's
	 * action word.
	 */
	private void drawCenteredText(Graphics g, String text) {
		g.setFont(smallFont);
		g.setColor(0xFFFFFF);

		g.drawString(text, (GameCanvas2.screenWidth - smallFont.stringWidth(text)) >> 1,
				GameCanvas2.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Each digit d is drawn as sprite frame d + 10 and '*' as frame 20; any other character makes
	 * Integer.parseInt throw. Anchor 0 draws left to right from x and adds 3 px after frame 11,
	 * the digit 1. Any other anchor right-aligns by drawing from the last character leftward.
	 */
	public final void drawNumberSprites(Graphics g, int x, int y, String text,
			int anchor) {
		int posX = x;
		if (anchor == 0) {

			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				int frame = 0;
				if (ch == '*') {
					frame = 20;
				} else {
					frame = Integer.parseInt("" + ch) + 10;
				}
				numberSprite.drawFrame(g, posX, y, frame);
				int width = numberSprite.frameWidth(frame);
				posX += width + (frame == 11 ? 3 : 0);
			}

		} else {
			// Example for "25" right-aligned at x: frame 15 is drawn at x. x then moves left by
			// that frame's width, and frame 12 is drawn there.
			for (int i = text.length() - 1; i >= 0; i--) {
				char ch = text.charAt(i);
				int frame = 0;
				if (ch == '*') {
					frame = 20;
				} else {
					frame = Integer.parseInt("" + ch) + 10;
				}
				numberSprite.drawFrame(g, posX, y, frame);
				int width = numberSprite.frameWidth(frame);
				posX -= width;
			}
		}
	}

	/**
	 * Draws the shared popup over a striped backdrop. Text is clipped to popup frame 1 minus 5 px
	 * on each side.
	 */
	public final void drawInfoPopup(Graphics g, String text) {

		System.out.println(-1);
		if (jm2Sprite == null) {
			jm2Sprite = new Sprite("jm_2_s.sprite", "jm_2_s.png");
			jm2Sprite.setActive(true);
		}
		System.out.println(-3);
		// Content size is popup frame 1 minus 10 px, and the clip rectangle is centred on the
		// screen.
		int contentWidth = jm2Sprite.frameWidth(1) - 10;

		int contentHeight = jm2Sprite.frameHeight(1) - 10;

		System.out.println(true);

		drawPopupBackground(g);

		jm2Sprite.drawFrame(g, GameCanvas2.screenWidth >> 1, (GameCanvas2.screenHeight / 2)
				+ (contentHeight + 10) / 2, 1);
		g.setClip((GameCanvas2.screenWidth - contentWidth) / 2,
				(GameCanvas2.screenHeight - contentHeight) / 2, contentWidth, contentHeight);

		// Mode 4 help text may be long, so it scrolls line by line. Other modes show a short
		// message centred in the box.
		if (dialogMode == 4) {

			TextRenderer.drawScrollingLines(g, text, smallFont, 0xD8B100);
		} else
			goldText.draw(g, contentWidth / 2, contentHeight / 2, text,
					1025);
		System.out.println(4);
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
	}

	/**
	 * x and y are not read. The title is anchored just above y 81, and the background strip is
	 * tiled from y 80 across the full width.
	 */
	public final void drawTutorialPage(Graphics g, int x, int y, String text) {
		if (tutorialBgImage == null) {
			tutorialBgImage = ImageLoader.load("tutorial_bg.png");
		}
		if (tutorialTitleImage == null)
			tutorialTitleImage = ImageLoader.load("tutorial_title.png");

		g.drawImage(tutorialTitleImage, 0, 81, Graphics.BOTTOM | Graphics.LEFT);

		// Tiling repeats width / tileWidth + 1 times so that a partial tile covers the right edge.
		// For example, a 240 px screen with 100 px tiles draws three tiles.
		for (int i = 0; i < (GameCanvas2.screenWidth / tutorialBgImage.getWidth()) + 1; i++) {
			g.drawImage(tutorialBgImage, 0 + i * tutorialBgImage.getWidth(), 80,
					0);
		}
		// The paged text shows three lines of the small font at a time, starting 15 px below the
		// strip's top.
		g.setClip(10, 95, GameCanvas2.screenWidth - 20, smallFont.getHeight() * 3);
		TextRenderer.drawPagedText(g, text, smallFont, 0xffffff);
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);

	}

	/**
	 * Draws pointer arrows chosen by arrowMode and, when text is given, a yellow hint bar with
	 * that text. Modes 0 and 1 use both arrow positions; the other modes use the first only.
	 */
	public final void drawDirectionPanel(Graphics g, String text, int arrowX1,
			int arrowY1, int arrowX2, int arrowY2, int textX, int textY, int arrowMode) {

		// Both arrow sprites are created together on first use and kept for later calls.
		if (arrowSprite == null) {
			arrowSprite = new Sprite("jt_s.sprite", "jt_s.png");
			arrowSprite.setActive(true);
			arrowSpriteMirror = new Sprite(arrowSprite);
			arrowSpriteMirror.setActive(true);
		}

		switch (arrowMode) {
		case 0:
			Sprite.drawAnimated(g, arrowSprite, arrowX1, arrowY1, 2);
			Sprite.drawAnimated(g, arrowSpriteMirror, arrowX2, arrowY2, 3);
			break;
		case 1:
			Sprite.drawAnimated(g, arrowSprite, arrowX1, arrowY1, 0);
			Sprite.drawAnimated(g, arrowSpriteMirror, arrowX2, arrowY2, 1);
			break;

		case 2:
			Sprite.drawAnimated(g, arrowSprite, arrowX1, arrowY1, 6);

			break;
		case 3:
			Sprite.drawAnimated(g, arrowSprite, arrowX1, arrowY1, 7);
			break;
		case 4:
			Sprite.drawAnimated(g, arrowSprite, arrowX1, arrowY1, 5);
			break;
		case 5:
			Sprite.drawAnimated(g, arrowSprite, arrowX1, arrowY1, 4);
			break;
		}
		if (text != null) {
			g.setColor(0xFFC800);

			// The bar is one font height tall across the full width. It starts at textY in mode 2
			// and ends at textY in every other mode.
			g.fillRect(0, textY + (arrowMode == 2 ? 0 : -smallFont.getHeight()),
					GameCanvas2.screenWidth, smallFont.getHeight());

			g.setClip(textX, textY
					+ (arrowMode == 2 ? 0 : -smallFont.getHeight()),
					GameCanvas2.screenWidth, smallFont.getHeight());

			TextRenderer.drawText(g, smallFont, 0, text);
			g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		}
	}

	/**
	 * Fills the screen with horizontal strips of the popup image. The count is screen height /
	 * strip height by integer division, so only whole strips are drawn.
	 */
	public final void drawPopupBackground(Graphics g) {
		if (popBgImage == null) {
			popBgImage = ImageLoader.load("pop_bg_bar.png");
		}

		int strip = popBgImage.getHeight();
		int stripY = 0;
		for (int i = 0; i < GameCanvas2.screenHeight / strip; i++) {
			g.drawImage(popBgImage, 0, stripY, 0);
			stripY += strip;
		}
	}

	/**
	 * Loads the images used by the ready HUD, the shop and the popup. Each is loaded only if its
	 * field is null, so repeated calls cost nothing. drawHud and drawWeaponShop use these fields
	 * without null checks.
	 */
	public final void loadAssets() {

		if (jm1Sprite == null) {
			jm1Sprite = new Sprite("jm_1_s.sprite", "jm_1_s.png");
			jm1Sprite.setActive(true);

		}

		if (jm2Sprite == null) {
			jm2Sprite = new Sprite("jm_2_s.sprite", "jm_2_s.png");
			jm2Sprite.setActive(true);
		}

		if (hpImage == null) {
			hpImage = ImageLoader.load("hp.png");
		}

		if (readyHeadImage == null) {
			readyHeadImage = ImageLoader.load("ready_head.png");

		}
		// The heroine portrait is only loaded when role 1 was chosen.
		if (selectedRole == 1 && womanHeadImage == null) {
			womanHeadImage = ImageLoader.load("head_woman.png");
		}
		if (moneyBgImage == null) {
			moneyBgImage = ImageLoader.load("money_bg.png");
		}

		if (readyGunFrame == null) {
			readyGunFrame = ImageLoader.load("ready_gun_frame.png");
		}

		if (readyGunFrameEmpty == null) {
			readyGunFrameEmpty = ImageLoader.load("ready_gun_frame_1.png");
		}

		if (gunIcons == null) {
			// One icon per weapon slot: icon 0 is the barrier, icons 1..6 are gun0..gun5.
			gunIcons = new Image[WEAPON_SLOT_COUNT];
			for (int i = 0; i < gunIcons.length; i++) {
				if (i == 0) {
					gunIcons[i] = ImageLoader.load("barrier_icon.png");
				} else {
					gunIcons[i] = ImageLoader.load("gun" + (i - 1) + ".png");
				}
			}
		}

		if (button0Image == null) {
			button0Image = ImageLoader.load("button0.png");

		}

		if (button1Image == null) {
			button1Image = ImageLoader.load("button1.png");

		}

		if (selectArrowSprite == null) {
			selectArrowSprite = new Sprite("xz_s.sprite", "xz_s.png");
			selectArrowSprite.setActive(true);

		}

	}

	/**
	 * Drops the images that loadAssets loads for the ready screen and shop. The popup sprites and
	 * the HP image stay. It then asks the runtime to collect garbage before play begins.
	 */
	public final void releaseAssets() {
		readyHeadImage = null;

		moneyBgImage = null;

		readyGunFrame = null;

		readyGunFrameEmpty = null;

		gunIcons = null;

		button0Image = null;
		button1Image = null;

		selectArrowSprite = null;

		womanHeadImage = null;

		System.gc();

	}

	/**
	 * Ready screen layout, from the bottom up: the button panel with two menu entries, the weapon
	 * box with three rows of paired slots, then the stage count and money above the box.
	 */
	private void drawHud(Graphics g) {

		host.level.config.paintBackground(g);

		int xCenter = GameCanvas2.screenWidth >> 1;

		int yBottom = GameCanvas2.screenHeight;

		// Distances are derived from sprite frame sizes, so the layout follows the art rather than
		// fixed pixel values.
		int bottomOffset = jm1Sprite.frameHeight(5) / 2 + 5;
		int buttonY = yBottom - bottomOffset - 2;

		int buttonHeight = jm1Sprite.frameHeight(0);
		jm1Sprite.drawFrame(g, GameCanvas2.screenWidth >> 1, buttonY, 0);

		int frameHeight = jm1Sprite.frameHeight(4);
		int btnY = buttonY - buttonHeight + 4;

		// Two entries of stageMenuItems. The one at selection uses frame 3 and the arrow sprite;
		// the other uses frame 4.
		for (int i = 0; i < 2; i++) {
			int typeIdx = (i == selection) ? 3 : 4;
			jm1Sprite.drawFrame(g, GameCanvas2.screenWidth >> 1, btnY, typeIdx);

			g.setColor(0xD8B100);
			g.setFont(smallFont);
			g.drawString(GameTexts.stageMenuItems[i],
					(GameCanvas2.screenWidth - smallFont
							.stringWidth(GameTexts.stageMenuItems[i])) >> 1,
					btnY + (frameHeight - smallFont.getHeight()) / 2,
					0);

			if (i == selection) {
				Sprite.drawAnimated(g, selectArrowSprite, GameCanvas2.screenWidth >> 1,
						btnY + frameHeight / 2, 0);
			}
			btnY += frameHeight + 1;
		}

		int boxY = GameCanvas2.screenHeight - bottomOffset - buttonHeight - 4;
		int boxWidth = jm2Sprite.frameWidth(0);
		int boxHeight = jm2Sprite.frameHeight(0);
		jm2Sprite.drawFrame(g, xCenter, boxY, 0);

		int slotsY = boxY - 6;
		// frameIdx starts at the icon count, 7, and each row shows icons frameIdx - 2 and frameIdx
		// - 1.
		int frameIdx = gunIcons.length;
		// Trace: row 1 shows slots 5 and 6, row 2 shows 3 and 4, row 3 shows 1 and 2. Rows move up
		// one frame height plus 2 px each time. Slot 0, the barrier, has no HUD slot.
		for (int slot = 0; slot < 3; slot++) {
			g.drawImage(readyGunFrame, xCenter - 2 + 1,
					slotsY, Graphics.BOTTOM | Graphics.RIGHT);
			g.drawImage(readyGunFrame, xCenter + 2 - 1,
					slotsY, Graphics.BOTTOM | Graphics.LEFT);

			g.drawImage(gunIcons[frameIdx - 2], xCenter - 2
					- readyGunFrame.getWidth() / 2, slotsY
					- readyGunFrame.getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			g.drawImage(gunIcons[frameIdx - 1], xCenter + 2
					+ readyGunFrame.getWidth() / 2, slotsY
					- readyGunFrame.getHeight() / 2, Graphics.VCENTER
					| Graphics.HCENTER);

			int leftActive = AltSaveData.endless ? AltSaveData.weaponActive[frameIdx - 2]
					: Config.weaponActive[frameIdx - 2];
			int cnt = AltSaveData.endless ? AltSaveData.ammo[frameIdx - 2] : Config.ammo[frameIdx - 2];

			// Unlocked and active weapons show their ammo count, unless it is -1. Others get the
			// empty frame drawn over them.
			if (Config.weaponUnlocked[frameIdx - 2] != 0 && leftActive != 0) {
				if (cnt != -1)
					drawNumberSprites(
							g,
							xCenter - 4 - 2,
							slotsY - 2,
							"" + cnt, 1);
			} else {
				g.drawImage(readyGunFrameEmpty, xCenter - 2, slotsY, Graphics.BOTTOM
						| Graphics.RIGHT);
			}

			int rightActive = AltSaveData.endless ? AltSaveData.weaponActive[frameIdx - 1]
					: Config.weaponActive[frameIdx - 1];
			int subCnt = AltSaveData.endless ? AltSaveData.ammo[frameIdx - 1]
					: Config.ammo[frameIdx - 1];

			if (Config.weaponUnlocked[frameIdx - 1] != 0 && rightActive != 0) {
				if (subCnt != -1)
					drawNumberSprites(
							g,
							xCenter + 2 + readyGunFrameEmpty.getWidth()
									- 4,
							slotsY - 2,
							"" + subCnt, 1);
			} else {

				g.drawImage(readyGunFrameEmpty, xCenter + 2, slotsY, Graphics.BOTTOM
						| Graphics.LEFT);
			}

			// The next row goes above this one, with a 2 px gap.
			slotsY = slotsY - 2 - readyGunFrame.getHeight();
			frameIdx -= 2;
		}

		int txtY = GameCanvas2.screenHeight - bottomOffset - buttonHeight
				- boxHeight - 4;
		g.setColor(0xFFFFFF);
		g.setFont(smallFont);
		String str = "关卡" + (host.level.stage + 1) + "/"
				+ Level.tollGateNum;
		// Endless mode has no stage total, so only the current stage number is shown.
		if (AltSaveData.endless)
			str = "关卡" + (host.level.stage + 1);
		g.drawString(str, GameCanvas2.screenWidth - boxWidth >> 1, txtY, Graphics.BOTTOM
				| Graphics.LEFT);

		g.setColor(0xFFFF00);
		g.setFont(smallFont);
		str = "$" + (AltSaveData.endless ? AltSaveData.money : Config.money);
		g.drawString(str, GameCanvas2.screenWidth
				- (GameCanvas2.screenWidth - boxWidth) / 2, txtY,
				Graphics.BOTTOM | Graphics.RIGHT);

		if (!dialogOpen) {
			drawSoftKeys(g, 0xFFFFFF, "确定", "返回");
		}
	}

	/**
	 * Builds, for each slot, the ids of the info lines the shop shows. 0 means locked and 1 means
	 * not owned. An owned slot gets 2 for the barrier, 3 when it has more than one level, 4 when
	 * its ammo can be upgraded, and 5 when the stunner is fitted.
	 */
	private static void refreshWeaponStatus() {
		for (int slot = 0; slot < statusIds.length; slot++) {
			Vector options = new Vector();
			// Locked and not-owned slots get a single line, so other checks are skipped for them.
			if (Config.weaponUnlocked[slot] == 0) {
				options.addElement("0");
			} else if ((AltSaveData.endless ? AltSaveData.weaponActive[slot] : Config.weaponActive[slot]) == 0) {
				options.addElement("1");
			} else {
				if (slot == 0) {
					options.addElement("2");
				}
				if (WeaponTable.maxLevel[slot] > 1) {
					options.addElement("3");
				}
				if (WeaponTable.maxAmmoUpgrades[slot] > 0) {
					options.addElement("4");
				}
				if ((AltSaveData.endless ? AltSaveData.stunnerFitted[slot] : Config.stunnerFitted[slot]) == 1) {
					options.addElement("5");
				}
			}
			// An owned slot that matches none of the checks gets a null row, and the shop then
			// draws no info lines for it.
			if (options.size() == 0) {
				statusIds[slot] = null;
			} else {
				int[] ids = new int[options.size()];
				for (int idx = 0; idx < ids.length; idx++) {
					// Vector holds objects, so the ids are stored as strings and parsed back into
					// an int array here.
					ids[idx] = Integer.parseInt(options.elementAt(idx).toString());
				}
				statusIds[slot] = ids;
			}
		}
	}

	/**
	 * Applies buy option option to weaponIndex in the active save and returns whether money was
	 * spent. Option 0 returns false after opening the mode 6 prompt. In story mode a purchase is
	 * saved through the store.
	 */
	private boolean tryPurchase(int weaponIndex, int option) {
		boolean success = false;
		if (!AltSaveData.endless) {
			switch (option) {
			// A locked weapon is bought by message. Its prompt index is weaponIndex minus 3.
			case 0: {
				dialogOpen = true;
				dialogMode = 6;
				dialogText = GameTexts.purchasePrompts[weaponIndex - 3];
			}
				break;
			case 1: {
				// Buying activates the weapon, takes its price and fills its ammo to the base
				// amount. The buy option then disappears, so the cursor goes back to row 0.
				if (Config.money >= WeaponTable.price[weaponIndex]) {
					Config.weaponActive[weaponIndex] = 1;
					Config.money -= WeaponTable.price[weaponIndex];
					Config.ammo[weaponIndex] = WeaponTable.baseAmmo[weaponIndex];
					success = true;
					optionIndex = 0;
				}
			}
				break;
			case 2: {
				// Reinforcing costs 2000 and adds 1000 to both current and maximum barrier HP. The
				// cursor is reset when the last reinforcement is used, because the option
				// disappears.
				if (Config.money >= 2000) {
					--Config.reinforceLeft[weaponIndex];
					Config.barrierHp += 1000;
					Config.barrierMaxHp += 1000;
					Config.money -= 2000;
					if (Config.reinforceLeft[weaponIndex] == 0) {
						optionIndex = 0;
					}
					success = true;
				}
			}
				break;
			case 3: {
				// Levels count from 1, so the cost and power tables are indexed by level minus 1.
				// At level 1 the step uses entry 0 and raises the level to 2. At the top level the
				// option disappears and the cursor resets.
				if (Config.money >= WeaponTable.upgradeCost[weaponIndex][Config.weaponLevel[weaponIndex] - 1]) {
					Config.money -= WeaponTable.upgradeCost[weaponIndex][Config.weaponLevel[weaponIndex] - 1];
					Config.weaponPower[weaponIndex] += WeaponTable.upgradePower[weaponIndex][Config.weaponLevel[weaponIndex] - 1];
					Config.weaponLevel[weaponIndex]++;
					success = true;
					if (Config.weaponLevel[weaponIndex] == WeaponTable.maxLevel[weaponIndex]) {
						optionIndex = 0;
					}
				}
			}
				break;
			case 4: {
				// Each ammo upgrade raises the limit by the per-upgrade amount and refills ammo to
				// the new limit.
				if (Config.money >= WeaponTable.ammoUpgradeCost[weaponIndex]) {
					Config.ammoUpgrades[weaponIndex]++;
					System.out.println("MainCanvas.rms.weapon_bomb_limit_current"
							+ Config.ammoLimit);
					System.out.println("Weapon.per_add_bomb_limits"
							+ WeaponTable.ammoPerUpgrade);

					Config.ammoLimit[weaponIndex] += WeaponTable.ammoPerUpgrade[weaponIndex];
					Config.money -= WeaponTable.ammoUpgradeCost[weaponIndex];
					Config.ammo[weaponIndex] = Config.ammoLimit[weaponIndex];
					success = true;
					if (Config.ammoUpgrades[weaponIndex] == WeaponTable.maxAmmoUpgrades[weaponIndex]) {
						optionIndex = 0;
					}
				}
			}
				break;
			case 5: {
				if (Config.money >= WeaponTable.stunnerCost[weaponIndex]) {
					Config.stunnerFitted[weaponIndex] = 1;
					Config.money -= WeaponTable.stunnerCost[weaponIndex];
					success = true;
					optionIndex = 0;
				}
			}
				break;
			}
			if (success) {
				GameCanvas2.store.save();
			}
		} else {
			// Same options as above applied to AltSaveData; this branch does not save through the
			// store.
			switch (option) {
			case 0: {
				dialogOpen = true;
				dialogMode = 6;
				dialogText = GameTexts.purchasePrompts[weaponIndex - 3];
			}
				break;
			case 1: {
				if (AltSaveData.money >= WeaponTable.price[weaponIndex]) {
					AltSaveData.weaponActive[weaponIndex] = 1;
					AltSaveData.money -= WeaponTable.price[weaponIndex];
					AltSaveData.ammo[weaponIndex] = WeaponTable.baseAmmo[weaponIndex];
					success = true;
					optionIndex = 0;
				}
			}
				break;
			case 2: {
				if (AltSaveData.money >= 2000) {
					--AltSaveData.reinforceLeft[weaponIndex];
					AltSaveData.barrierHp += 1000;
					AltSaveData.barrierMaxHp += 1000;
					AltSaveData.money -= 2000;
					if (AltSaveData.reinforceLeft[weaponIndex] == 0) {
						optionIndex = 0;
					}
					success = true;
				}
			}
				break;
			case 3: {
				if (AltSaveData.money >= WeaponTable.upgradeCost[weaponIndex][AltSaveData.weaponLevel[weaponIndex] - 1]) {
					AltSaveData.money -= WeaponTable.upgradeCost[weaponIndex][AltSaveData.weaponLevel[weaponIndex] - 1];
					AltSaveData.weaponPower[weaponIndex] += WeaponTable.upgradePower[weaponIndex][AltSaveData.weaponLevel[weaponIndex] - 1];
					AltSaveData.weaponLevel[weaponIndex]++;
					success = true;
					if (AltSaveData.weaponLevel[weaponIndex] == WeaponTable.maxLevel[weaponIndex]) {
						optionIndex = 0;
					}
				}
			}
				break;
			case 4: {
				if (AltSaveData.money >= WeaponTable.ammoUpgradeCost[weaponIndex]) {
					AltSaveData.ammoUpgrades[weaponIndex]++;
					AltSaveData.ammoLimit[weaponIndex] += WeaponTable.ammoPerUpgrade[weaponIndex];
					AltSaveData.money -= WeaponTable.ammoUpgradeCost[weaponIndex];
					AltSaveData.ammo[weaponIndex] = AltSaveData.ammoLimit[weaponIndex];
					success = true;
					if (AltSaveData.ammoUpgrades[weaponIndex] == WeaponTable.maxAmmoUpgrades[weaponIndex]) {
						optionIndex = 0;
					}
				}
			}
				break;
			case 5: {
				if (AltSaveData.money >= WeaponTable.stunnerCost[weaponIndex]) {
					AltSaveData.stunnerFitted[weaponIndex] = 1;
					AltSaveData.money -= WeaponTable.stunnerCost[weaponIndex];
					success = true;
					optionIndex = 0;
				}
			}
				break;
			}
		}
		return success;
	}

	/**
	 * Builds, for each slot, the buy options and their prices from the active save. Locked gives
	 * option 0 and not owned gives option 1 at its price. Owned gives reinforce, level up, ammo
	 * upgrade and stunner, each only while still available. Unlocking is read from Config in both
	 * modes.
	 */
	private static void rebuildWeaponMenu() {
		if (!AltSaveData.endless) {
			for (int weaponIdx = 0; weaponIdx < optionIds.length; weaponIdx++) {
				Vector sets = new Vector();
				Vector costs = new Vector();
				// Option 0 is stored with cost 1; drawWeaponShop does not read the cost for option
				// 0.
				if (Config.weaponUnlocked[weaponIdx] == 0) {
					sets.addElement("0");
					costs.addElement("1");
				} else if (Config.weaponActive[weaponIdx] == 0) {
					sets.addElement("1");
					costs.addElement("" + WeaponTable.price[weaponIdx]);
				} else {
					if (Config.reinforceLeft[weaponIdx] > 0) {
						sets.addElement("2");
						costs.addElement("2000");
					}
					if (Config.weaponLevel[weaponIdx] < WeaponTable.maxLevel[weaponIdx]) {
						sets.addElement("3");
						costs.addElement("" + WeaponTable.upgradeCost[weaponIdx][Config.weaponLevel[weaponIdx] - 1]);
					}
					if (Config.ammoUpgrades[weaponIdx] < WeaponTable.maxAmmoUpgrades[weaponIdx]) {
						sets.addElement("4");
						costs.addElement("" + WeaponTable.ammoUpgradeCost[weaponIdx]);
					}
					if (Config.stunnerFitted[weaponIdx] == 0) {
						sets.addElement("5");
						costs.addElement("" + WeaponTable.stunnerCost[weaponIdx]);
					}
				}
				// A slot with nothing left to buy gets null rows, and the shop skips its list and
				// action label.
				if (sets.size() == 0) {
					optionIds[weaponIdx] = null;
					optionCosts[weaponIdx] = null;
				} else {
					int[] idArr = new int[sets.size()];
					int[] costArr = new int[costs.size()];
					for (int idx = 0; idx < idArr.length; idx++) {
						idArr[idx] = Integer.parseInt(sets.elementAt(idx).toString());
						costArr[idx] = Integer.parseInt(costs.elementAt(idx).toString());
					}
					optionIds[weaponIdx] = idArr;
					optionCosts[weaponIdx] = costArr;
				}
			}
		} else {
			for (int weaponIdx = 0; weaponIdx < optionIds.length; weaponIdx++) {
				Vector sets = new Vector();
				Vector costs = new Vector();
				// Endless mode still reads unlocks from Config, so weapons unlocked by message
				// stay unlocked there.
				if (Config.weaponUnlocked[weaponIdx] == 0) {
					sets.addElement("0");
					costs.addElement("1");
				} else if (AltSaveData.weaponActive[weaponIdx] == 0) {
					sets.addElement("1");
					costs.addElement("" + WeaponTable.price[weaponIdx]);
				} else {
					if (AltSaveData.reinforceLeft[weaponIdx] > 0) {
						sets.addElement("2");
						costs.addElement("2000");
					}
					if (AltSaveData.weaponLevel[weaponIdx] < WeaponTable.maxLevel[weaponIdx]) {
						sets.addElement("3");
						costs.addElement("" + WeaponTable.upgradeCost[weaponIdx][AltSaveData.weaponLevel[weaponIdx] - 1]);
					}
					if (AltSaveData.ammoUpgrades[weaponIdx] < WeaponTable.maxAmmoUpgrades[weaponIdx]) {
						sets.addElement("4");
						costs.addElement("" + WeaponTable.ammoUpgradeCost[weaponIdx]);
					}
					if (AltSaveData.stunnerFitted[weaponIdx] == 0) {
						sets.addElement("5");
						costs.addElement("" + WeaponTable.stunnerCost[weaponIdx]);
					}
				}
				if (sets.size() == 0) {
					optionIds[weaponIdx] = null;
					optionCosts[weaponIdx] = null;
				} else {
					int[] idArr = new int[sets.size()];
					int[] costArr = new int[costs.size()];
					for (int idx = 0; idx < idArr.length; idx++) {
						idArr[idx] = Integer.parseInt(sets.elementAt(idx).toString());
						costArr[idx] = Integer.parseInt(costs.elementAt(idx).toString());
					}
					optionIds[weaponIdx] = idArr;
					optionCosts[weaponIdx] = costArr;
				}
			}
		}
	}

	/**
	 * Shop layout: a list of buy options near the bottom with prices, an info box above with the
	 * weapon icon and status lines, the action word, the balance, and a row of numbered slot
	 * buttons.
	 */
	private void drawWeaponShop(Graphics g) {
		host.level.config.paintBackground(g);

		int xc = GameCanvas2.screenWidth >> 1;
		int yb = GameCanvas2.screenHeight;
		int bottomBuffer = jm1Sprite.frameHeight(5) / 2;
		int listY = yb - bottomBuffer - 2;
		jm2Sprite.drawFrame(g, xc, listY, 0);
		int listWidth = jm2Sprite.frameWidth(0);
		int listHeight = jm2Sprite.frameHeight(0);
		int entryHeight = jm1Sprite.frameHeight(4);
		int startX = (GameCanvas2.screenWidth - listWidth >> 1) + 6;
		// The first option row sits two entry heights above the bottom box. Each next row goes one
		// entry height plus 2 px lower.
		int entryY = listY - (entryHeight << 1);

		g.setFont(smallFont);
		if (optionIds[selection] != null) {
			for (int k = 0; k < optionIds[selection].length; k++) {
				if (k == optionIndex) {
					jm1Sprite.drawFrame(g, GameCanvas2.screenWidth >> 1, entryY - entryHeight / 2, 3);
					g.setColor(0xD8B100);
				} else {
					jm1Sprite.drawFrame(g, GameCanvas2.screenWidth >> 1, entryY - entryHeight / 2, 4);
					g.setColor(0x8D8673);
				}
				String price = "2";
				g.drawString(GameTexts.upgradeOptions[optionIds[selection][k]],
						startX + 5,
						entryY - smallFont.getHeight() / 2,
						0);
				// Option 0 is bought by message, so a fixed price label is shown in green instead
				// of a cost from optionCosts.
				if (optionIds[selection][k] == 0) {
					g.setColor(0x00FF00);
					g.drawString(price + "元", startX
							+ jm1Sprite.frameWidth(0) - 12, entryY
							- smallFont.getHeight() / 2, Graphics.TOP
							| Graphics.RIGHT);
				} else {
					g.drawString("$" + optionCosts[selection][k], startX
							+ jm1Sprite.frameWidth(0) - 12, entryY
							- smallFont.getHeight() / 2, Graphics.TOP
							| Graphics.RIGHT);
				}
				entryY += entryHeight + 2;
			}
		}

		int listTop = GameCanvas2.screenHeight - bottomBuffer - (entryHeight << 1) - 16;
		jm2Sprite.drawFrame(g, GameCanvas2.screenWidth >> 1, listTop, 0);

		int infoTop = listTop - listHeight;
		int infoY = infoTop + 5;
		int infoX = (GameCanvas2.screenWidth - listWidth >> 1) + 5;

		g.drawImage(readyGunFrame, GameCanvas2.screenWidth >> 1, infoY, Graphics.TOP
				| Graphics.HCENTER);
		g.drawImage(gunIcons[selection], GameCanvas2.screenWidth >> 1, infoY
				+ readyGunFrame.getHeight() / 2, Graphics.VCENTER
				| Graphics.HCENTER);

		Sprite.drawAnimated(g, selectArrowSprite, GameCanvas2.screenWidth >> 1, infoY
				+ readyGunFrame.getHeight() / 2, 1);

		// A weapon that is not owned gets the empty frame drawn over its icon.
		int owned = AltSaveData.endless ? AltSaveData.weaponActive[selection] : Config.weaponActive[selection];
		if (owned == 0) {
			g.drawImage(readyGunFrameEmpty, GameCanvas2.screenWidth >> 1, infoY,
					Graphics.TOP | Graphics.HCENTER);
		}

		g.setColor(0xC4AA77);

		if (statusIds[selection] != null) {
			for (int k = 0; k < statusIds[selection].length; k++) {
				String suffix = "";
				switch (statusIds[selection][k]) {
				case 2:
					suffix = " " + (AltSaveData.endless ? AltSaveData.barrierMaxHp : Config.barrierMaxHp);
					break;
				case 3:
					suffix = " " + (AltSaveData.endless ? AltSaveData.weaponLevel[selection] : Config.weaponLevel[selection]);
					break;
				case 4:
					suffix = " " + (AltSaveData.endless ? AltSaveData.ammoLimit[selection] : Config.ammoLimit[selection]);
					break;
				}
				g.drawString(GameTexts.weaponStatusLabels[statusIds[selection][k]]
						+ suffix, infoX, infoY + readyGunFrame.getHeight(),
						0);
				infoY += smallFont.getHeight();
			}
		}

		// The action word depends on the option under the cursor; options 0 and 1 share the same
		// word.
		if (optionIds[selection] != null) {
			switch (optionIds[selection][optionIndex]) {
			case 0:
			case 1:
				drawCenteredText(g, "激活");
				break;
			case 2:
				drawCenteredText(g, "加固");
				break;
			case 3:
				drawCenteredText(g, "强化");
				break;
			case 4:
				drawCenteredText(g, "购买");
				break;
			case 5:
				drawCenteredText(g, "加装");
				break;
			}
		}

		int selectorX = (GameCanvas2.screenWidth - listWidth >> 1) + 1;
		int selectorY = infoTop - 13;
		g.setColor(0xFFFF00);
		g.setFont(smallFont);
		String balance = "$" + (AltSaveData.endless ? AltSaveData.money : Config.money);
		g.drawString(balance, GameCanvas2.screenWidth - selectorX, selectorY + 3, Graphics.BOTTOM
				| Graphics.RIGHT);

		// 选中的按钮最后绘制，使其位于相邻按钮之上
		int markerX = 0;
		int markerY = 0;
		// Buttons step right by their width minus 6 px, so neighbours overlap. The selected
		// button's position is remembered and drawn after the rest so it lies on top. If it is the
		// last button, it is drawn in place and the loop ends.
		for (int idx = 0; idx < GameTexts.weaponNames.length; idx++) {
			if (idx == selection) {
				if (idx == GameTexts.weaponNames.length - 1) {
					g.drawImage(button1Image, selectorX, selectorY, Graphics.TOP
							| Graphics.LEFT);
					g.setColor(0xC4AA77);
					g.setFont(smallFont);
					g.drawString("" + (selection + 1),
							selectorX + button1Image.getWidth() / 2 - 2,
							selectorY
									+ (button1Image.getHeight() - smallFont
											.getHeight()) / 2 + 2,
							Graphics.TOP | Graphics.LEFT);
					break;
				}
				markerX = selectorX;
				markerY = selectorY;
				selectorX += button1Image.getWidth() - 6;
			} else {
				g.drawImage(button0Image, selectorX, selectorY, Graphics.TOP
						| Graphics.LEFT);
				g.setColor(0xC4AA77);
				g.setFont(smallFont);
				g.drawString("" + (idx + 1), selectorX + button1Image.getWidth() / 2 - 2, selectorY
						+ (button1Image.getHeight() - smallFont.getHeight()) / 2 + 2,
						Graphics.TOP | Graphics.LEFT);
				selectorX += button1Image.getWidth() - 6;
				// When the loop reaches the last button and that is not the selection, the
				// remembered selected button is drawn over its neighbours.
				if (idx == GameTexts.weaponNames.length - 1) {
					g.drawImage(button1Image, markerX, markerY, Graphics.TOP
							| Graphics.LEFT);
					g.setColor(0xC4AA77);
					g.setFont(smallFont);
					g.drawString("" + (selection + 1),
							markerX + button1Image.getWidth() / 2 - 2,
							markerY
									+ (button1Image.getHeight() - smallFont
											.getHeight()) / 2 + 2,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}

		drawSoftKeys(g, 0xFFFFFF, "介绍", "返回");
	}

	/**
	 * Every screen change goes through here so that restoreState can step back one level.
	 */
	public final void setState(byte state0) {
		previousState = state;
		previousSelection = selection;

		state = state0;

		// Modes 5 and up are purchase flows. They keep selection so that the sending screen and
		// the return to the shop still know the weapon slot.
		if (dialogMode <= 4) {
			selection = 0;
		}

		if (state0 == STATE_MAIN_MENU && soundEnabled) {
			soundPlayer.play(0, true);
		}

		if (state0 == STATE_CHAPTER_INTRO || state0 == STATE_ABOUT
				|| state0 == STATE_ENDING) {
			TextRenderer.reset();
		}

		ColorText.reset();
	}

	/**
	 * Restores only the last screen and cursor, because setState keeps a single previous value.
	 */
	private void restoreState() {
		state = previousState;
		selection = previousSelection;
	}

}
