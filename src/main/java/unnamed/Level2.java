/*
 * Runs one battle level: it builds per-lane enemy lists, advances the player, enemies, waves and
 * bullets each tick, draws the scene and the HUD, and hands control to a result, tutorial or
 * ending state when the level ends. load() must run before update() or render(), because both read
 * lanes, player and nearestEnemies. update() and render() share state. render() counts introFrames
 * down while update() holds the clocks. render() records tip positions and clears showBanner.
 * update() decides when a tip or the control dialog is pending. unload() drops the level data and
 * the enemy and bullet images after a finish.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level2 {
    public Level config = null;
    public PlayerState player = null;
    /**
     * Enemies grouped by lane.
     */
    public Vector[] lanes = null;
    public byte mode = 0;
    public byte stage = 0;
    /**
     * Index of the newest released enemy group. It runs from 0 up to Level.batchNum[stage] - 1,
     * and every enemy whose wave equals it is activated.
     */
    private byte wave = 0;
    /**
     * Timestamp that wave delays are measured from. It is reset when the intro or the control
     * dialog ends, and it is not reset when a wave advances, so each delay counts from that same
     * start.
     */
    public long elapsedTime = 0;
    /**
     * Time of the last companion spawn in update(), used to space spawns 15 seconds apart.
     */
    private long lastSpawnTime = 0;
    public boolean finished = false;
    /**
     * While true, update() skips the simulation. It is set while a tip or the control dialog waits
     * for a key, and cleared in completeWave().
     */
    public boolean busy = false;
    /**
     * completeWave() reads this as a start time in milliseconds and overwrites it with the
     * duration since then.
     */
    public long tickTime = 0;
    public boolean won = false;
    public GameCanvas2 canvas = null;
    /**
     * Static, so other code can read loading progress without a level reference. load() moves it
     * from 0 through 30, 60, 90 and 99 to 100.
     */
    public static int loadProgress = 0;
    public boolean stopped = false;
    private String label = null;
    private long finishTime = 0;
    public boolean showBanner = false;
    public boolean shaking = false;
    public long shakeStart = 0;
    private boolean tipPending = false;
    public boolean hintShown = false;
    private int dialogStep = 0;
    public Vector bullets = new Vector();
    /**
     * Screen positions for weapon tips, indexed by gun type minus 2. render() fills them and uses
     * them for the pending tip.
     */
    private int[] tipX = {0,0,0,0,0};
    private int[] tipY = {0,0,0,0,0};
    public int score = 0;
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Image pauseImage = null;
    private Image clearImage = null;
    private Image readyHead = null;
    private Image moneyBg = null;
    private Image hpBar = null;
    private Image headWoman = null;
    private Image bgBottom = null;
    private Image[] gunIcons = null;
    private Image[] bulletImages = null;
    private Sprite hudSprite = null;
    /**
     * Per lane, the live active enemy with the smallest x, or null. It is rebuilt each tick in
     * update() and marked in render().
     */
    public Enemy[] nearestEnemies = null;
    private Sprite zxSprite = null;
    /**
     * Countdown for the opening transition. While it is positive, update() only resets the clocks
     * and playTransition() shrinks it.
     */
    public int introFrames = GameCanvas2.screenHeight / 2;
    /**
     * Selects the playTransition() style: 0 horizontal bars, 1 vertical bars, 2 closing top and
     * bottom bands.
     */
    public int fadeMode = 0;

    public Level2(GameCanvas2 canvas, int mode, int stage) {
        this.canvas = canvas;
        this.mode = (byte)mode;
        this.stage = (byte)stage;
        // Stats are reset here, so the counters that feed the end-of-level score start from zero
        // for each level.
        canvas.game.resetStats();
    }

    public final void load() {
        loadProgress = 0;
        // Order matters: the Level config and the player are built before the enemies, and enemy
        // placement reads static Level tables such as roleY.
        this.config = new Level(this);
        loadProgress = 30;
        this.player = new PlayerState(this, this.canvas.game.selectedRole);
        Bullet.loadImages();
        loadProgress = 60;
        // Game type 0 places groups in fixed lanes (initEnemies); any other type scatters enemies
        // over random lanes (spawnWave).
        if (Config.gameType == 0) {
            initEnemies(this.stage);
        } else {
            spawnWave(this.stage);
        }
        // Sized to the lane count, with one entry per lane in the lanes array.
        nearestEnemies = new Enemy[Level.roleCount];
        loadProgress = 90;
        canvas.game.loadAssets();
        loadProgress = 99;
        try {
            // Short pause before reporting 100, so the 99 value stays visible briefly; an
            // interruption is ignored.
            Thread.sleep(100);
        } catch (Exception e) {}
        loadProgress = 100;
    }

    public final void unload() {
        this.config = null;
        this.player = null;
        this.lanes = null;
        Enemy.releaseImages();
        Bullet.releaseImages();
    }

    public final void completeWave() {
        // Ends the wave at once: pending keys are cleared, the banner is shown, and every active
        // enemy is set to state 3 and scored.
        GameCanvas2.clearKeys();
        this.finished = false;
        this.stopped = false;
        showBanner = true;
        // bombCount is added into the final score when the level ends, so each forced completion
        // is worth 100 points there.
        canvas.game.bombCount += 100;
        for (int i = 0; i < this.lanes.length; i++) {
            for (int j = 0; j < this.lanes[i].size(); j++) {
                Enemy enemy = (Enemy) this.lanes[i].elementAt(j);
                if (enemy.active) {
                    enemy.setState((byte)3);
                    this.score += Enemy.scores[enemy.type];
                }
            }
        }
        // The player's hp is raised to at least one eighth of Config.barrierMaxHp. For example, a maxHp
        // of 800 gives a floor of 100, and an hp of 60 becomes 100.
        this.player.hp = this.player.hp > Config.barrierMaxHp >> 3 ? this.player.hp : Config.barrierMaxHp >> 3;
        // Adding the measured duration to elapsedTime shifts the wave-delay clock forward. A time
        // gap of 5000 ms therefore does not count toward the next wave's delay.
        this.tickTime = System.currentTimeMillis() - this.tickTime;
        this.elapsedTime += this.tickTime;
        this.busy = false;
    }

    public final void update() {
        if (!this.busy) {
            // During the intro both clocks are pinned to now, so wave delays and companion spawns
            // count only from when play begins.
            if (this.introFrames > 0) {
                this.elapsedTime = System.currentTimeMillis();
                this.lastSpawnTime = System.currentTimeMillis();
                return;
            }
            if (this.canvas.game.soundEnabled) this.canvas.game.soundPlayer.play(1, true);
        }
        // First-time control dialog: the level stays busy, and each key press moves TextRenderer's
        // page. Once the pages are exhausted, each further press advances dialogStep; at 3 the
        // clocks restart and the seen flag is stored.
        if (Config.gameType != 0 && Config.tipShown[1] == 0) {
            this.busy = true;
            if (GameCanvas2.isKeyPressed(GameCanvas.KEY_ANY)) {
                // Reaching the last page hides the tutorial page, and render() then draws the
                // direction panel for the current dialogStep.
                if (++TextRenderer.pageIndex == TextRenderer.pageCount) this.hintShown = false;
                if (TextRenderer.pageIndex > TextRenderer.pageCount) {
                    if (++this.dialogStep == 3) {
                        this.elapsedTime = System.currentTimeMillis();
                        this.lastSpawnTime = System.currentTimeMillis();
                        this.busy = false;
                        Config.tipShown[1] = 1;
                        GameCanvas2.store.save();
                    }
                }
            }
            GameCanvas2.clearKeys();
            return;
        }
        if (Config.gameType != 0) {
            int i = 0;
            this.tipPending = false;
            // Finds the first active weapon, from index 2 up, whose tip has not been shown. i is
            // left at that index and used below to mark it.
            for (i = 2; i < Config.weaponActive.length; i++) {
                if (Config.weaponActive[i] == 1 && Config.tipShown[i] == 0) {
                    this.tipPending = true;
                    break;
                }
            }
            if (this.tipPending) {
                this.busy = true;
                if (GameCanvas2.isKeyPressed(GameCanvas.KEY_ANY)) {
                    TextRenderer.reset();
                    // Marks the tip being shown, then scans again. A further unseen active weapon
                    // stops the scan, so its tip appears next. Reaching the last index without one
                    // restarts the clocks and resumes play.
                    Config.tipShown[i] = 1;
                    for (i = 2; i < Config.tipShown.length; i++) {
                        if (Config.weaponActive[i] == 1 && Config.tipShown[i] == 0) break;
                        if (i == Config.tipShown.length - 1) {
                            this.elapsedTime = System.currentTimeMillis();
                            this.lastSpawnTime = System.currentTimeMillis();
                            this.busy = false;
                            this.tipPending = false;
                            GameCanvas2.store.save();
                        }
                    }
                }
                GameCanvas2.clearKeys();
                return;
            }
        }
        // Normal tick: the player moves, live active enemies update and are counted, and the wave
        // logic, companion spawns, nearest-enemy table and bullet cleanup follow in that order.
        if (!this.busy && !this.finished) {
            this.player.update();
            int aliveCount = 0;
            int i;
            for (int lane = 0; lane < this.lanes.length; lane++) {
                for (int idx = 0; idx < this.lanes[lane].size(); idx++) {
                    Enemy enemy;
                    if (!(enemy = (Enemy) this.lanes[lane].elementAt(idx)).dead && enemy.active) {
                        enemy.update();
                        aliveCount++;
                    }
                }
            }
            // No live enemy while the last group is released means the level is won. The finish is
            // handled on the next tick through finishTime.
            if (aliveCount == 0 && this.wave == Level.batchNum[this.stage] - 1) {
                this.finished = true;
                this.won = true;
                this.finishTime = System.currentTimeMillis();
                return;
            }
            // If the field is cleared early, the next group is released at once rather than
            // waiting for its timer.
            if (aliveCount == 0) {
                if (this.wave < Level.batchNum[this.stage] - 1) this.wave++;
                for (int lane = 0; lane < this.lanes.length; lane++) {
                    for (i = 0; i < this.lanes[lane].size(); i++) {
                        Enemy enemy;
                        if ((enemy = (Enemy) this.lanes[lane].elementAt(i)).wave == this.wave) {
                            enemy.active = true;
                        }
                    }
                }
            } else if (this.wave < Level.batchNum[this.stage] - 1) {
                // The next group's delay is given in seconds in Level.enemyTime and converted to
                // milliseconds. A value of 20 releases group wave+1 once 20000 ms have passed
                // since elapsedTime.
                long delay = Level.enemyTime[this.stage][this.wave + 1] * 1000;
                if (System.currentTimeMillis() - this.elapsedTime > delay) {
                    this.wave++;
                    for (int lane = 0; lane < this.lanes.length; lane++) {
                        for (i = 0; i < this.lanes[lane].size(); i++) {
                            Enemy enemy;
                            if ((enemy = (Enemy) this.lanes[lane].elementAt(i)).wave == this.wave) {
                                enemy.active = true;
                            }
                        }
                    }
                }
            }
            // every 15 seconds each living weak enemy gets a companion in its lane
            if (System.currentTimeMillis() - this.lastSpawnTime > 15000L) {
                for (int lane = 0; lane < this.lanes.length; lane++) {
                    for (i = 0; i < this.lanes[lane].size(); i++) {
                        Enemy enemy;
                        // Only weak enemies (type 2 or lower) that are alive, active and not in
                        // state 3 spawn a type-3 companion at their own position, in state 5.
                        if ((enemy = (Enemy) this.lanes[lane].elementAt(i)).state != 3 && !enemy.dead && enemy.active && enemy.type <= 2) {
                            Enemy clone = new Enemy(this, (byte)3, this.wave);
                            clone.active = true;
                            clone.x = enemy.x;
                            clone.y = enemy.y;
                            clone.lane = (byte)lane;
                            clone.setState((byte)5);
                            // The clone goes in front of the original, pushing it to i+1. The
                            // extra i++ plus the loop's increment then skips past the original, so
                            // the original is not visited again. For example, an original at 4
                            // moves to 5, and the next enemy checked is the one at 6.
                            this.lanes[lane].insertElementAt(clone, i);
                            i++;
                        }
                    }
                }
                this.lastSpawnTime = System.currentTimeMillis();
            }
            // Cleared first, so a lane with no qualifying enemy keeps null and render() draws no
            // marker for it.
            for (i = 0; i < this.nearestEnemies.length; i++) {
                this.nearestEnemies[i] = null;
            }
            boolean isFirst = true;
            for (int lane = 0; lane < this.lanes.length; lane++) {
                for (i = 0; i < this.lanes[lane].size(); i++) {
                    Enemy enemy = (Enemy) this.lanes[lane].elementAt(i);
                    // The first qualifying enemy seeds the lane's entry. The else branch repeats
                    // the same qualifying checks before reading nearestEnemies[lane].x, and
                    // short-circuiting stops that read while the entry is still null.
                    if (isFirst && enemy.state != 3 && !enemy.dead && enemy.active) {
                        this.nearestEnemies[lane] = enemy;
                        isFirst = false;
                    } else if (enemy.state != 3 && !enemy.dead && enemy.active && this.nearestEnemies[lane].x > enemy.x) {
                        this.nearestEnemies[lane] = enemy;
                    }
                }
                isFirst = true;
            }
            i = 0;
            while (i < this.bullets.size()) {
                Bullet bullet = (Bullet) this.bullets.elementAt(i);
                if(Bullet.debug == 1) System.out.println("============y"+i+"="+bullet.y);
                // After a removal the following bullet shifts into slot i. The i-- cancels the
                // i++, so that bullet is checked too.
                if (bullet.removed) {
                    this.bullets.removeElementAt(i);
                    i--;
                }
                i++;
            }
            return;
        }
        // Leaves the level once finished. Game type 0 returns to the tutorial state, the endless
        // branch scores against AltSaveData, and the story branch advances Config's stage and
        // chapter.
        if (this.finished && System.currentTimeMillis() - this.finishTime >= 0L) {
            this.canvas.setState((byte)0);
            if (Config.gameType == 0) {
                this.canvas.game.setState((byte)GameCanvas.STATE_TUTORIAL);
                unload();
                this.canvas.level = null;
                if (this.canvas.game.soundEnabled) this.canvas.game.soundPlayer.stop();
                return;
            }
            if (AltSaveData.endless) {
                if (this.canvas.game.soundEnabled) this.canvas.game.soundPlayer.stop();
                this.canvas.game.inResultPage = this.won;
                if (this.won) {
                    // Remaining barrier hp becomes a bonus of up to 200. For example, hp 300 of
                    // max 600 gives 300*200/600 = 100, which is added with hitCount and bombCount
                    // to the level score.
                    this.canvas.game.killCount = this.player.hp * 200 / AltSaveData.barrierMaxHp;
                    this.canvas.game.scoreCount = this.score;
                    this.score += this.canvas.game.killCount + this.canvas.game.hitCount + this.canvas.game.bombCount;
                    AltSaveData.totalScore += this.score;
                    AltSaveData.score += this.score;
                    int i = 0;
                    // Inserts the running endless score into the descending high-score table, and
                    // the lowest entry drops off. For example, [900,500,200] with 600 becomes
                    // [900,600,500]. A score lower than every entry leaves the table unchanged and
                    // unsaved.
                    while (i < Config.highScores.length) {
                        if (AltSaveData.score < Config.highScores[i]) {
                            i++;
                        } else {
                            for (int j = Config.highScores.length - 2; j >= i; j--) {
                                Config.highScores[j + 1] = Config.highScores[j];
                            }
                            Config.highScores[i] = AltSaveData.score;
                            GameCanvas2.store.save();
                            break;
                        }
                    }
                    System.out.println("HighModeData.hm_score=" + AltSaveData.score);
                    // Endless mode cycles through Level.tollGateNum stages. After the last one it
                    // shows the score screen and restarts at stage 0.
                    if (AltSaveData.stage < Level.tollGateNum - 1) {
                        AltSaveData.stage++;
                        this.canvas.game.setState((byte)GameCanvas.STATE_RESULT);
                    } else {
                        this.canvas.game.setState((byte)GameCanvas.STATE_FIRST_SCORE);
                        AltSaveData.stage = 0;
                    }
                } else this.canvas.game.setState((byte)GameCanvas.STATE_FIRST_SCORE);
            } else {
                this.canvas.game.setState((byte)GameCanvas.STATE_LEVEL_RESULT);
                if (this.canvas.game.soundEnabled) this.canvas.game.soundPlayer.stop();
                this.canvas.game.inResultPage = this.won;
                if (this.won) {
                    // Story progress: stage advances within a chapter. After the last stage the
                    // chapter advances. After chapter 3 the chapter wraps to 0, the game is
                    // flagged cleared, and the ending state replaces the result state set above.
                    if (Config.stage < Level.tollGateNum - 1) {
                        Config.stage++;
                    } else {
                        if (Config.chapter < 3) {
                            Config.chapter++;
                        } else {
                            Config.chapter = 0;
                            Config.gameCleared = 1;
                            this.canvas.game.setState((byte)GameCanvas.STATE_ENDING);
                        }
                        Config.stage = 0;
                    }
                    // The same hp bonus as the endless branch, but scaled by Config.barrierMaxHp
                    // and saved into Config.totalScore.
                    this.canvas.game.killCount = this.player.hp * 200 / Config.barrierMaxHp;
                    this.canvas.game.scoreCount = this.score;
                    this.score += this.canvas.game.killCount + this.canvas.game.hitCount + this.canvas.game.bombCount;
                    Config.totalScore += this.score;
                    GameCanvas2.store.save();
                }
                unload();
            }
            // Dropping the canvas's reference ends this level. The endless branch does not call
            // unload() before this.
            this.canvas.level = null;
        }
    }

    public final void render(Graphics g) {
        // Screen shake offsets the whole frame by a random amount derived from screen height, e.g.
        // 320 >> 6 = 5, minus 1 gives 4. It stops after 1000 ms from shakeStart.
        if (this.shaking) {
            g.translate(MathUtil.randomOffset((GameCanvas2.screenHeight >> 6) - 1), MathUtil.randomOffset((GameCanvas2.screenHeight >> 6) - 1));
            if (System.currentTimeMillis() - this.shakeStart > 1000L) this.shaking = false;
        }
        // Draw order sets layering: background, barrier, player, enemies, then the player's front
        // layer over the enemies, and the HUD last.
        this.config.paintBackground(g);
        this.config.paintBarrier(g);
        this.player.draw(g);
        int lane = 0, i = 0;
        for (lane = 0; lane < this.lanes.length; lane++) {
            for (i = 0; i < this.lanes[lane].size(); i++) {
                Enemy enemy;
                if (!(enemy = (Enemy) this.lanes[lane].elementAt(i)).dead && enemy.active) enemy.draw(g);
            }
        }
        this.player.drawFront(g);
        // HUD images and sprites are loaded lazily on the first frame and kept for the life of
        // this Level2.
        if (this.hudSprite == null) {
            this.hudSprite = new Sprite("jm_3_s.sprite", "jm_3_s.png");
            this.hudSprite.setActive(true);
        }
        if (this.bgBottom == null) this.bgBottom = ImageLoader.load("bg_bottom.png");
        if (this.gunIcons == null) {
            this.gunIcons = new Image[this.player.guns.length];
            for (int gun = 0; gun < this.gunIcons.length; gun++) this.gunIcons[gun] = ImageLoader.load("gun_icon" + (this.player.guns[gun].type - 1) + ".png");
        }
        if (this.bulletImages == null) {
            this.bulletImages = new Image[6];
            for (int k = 0; k < this.bulletImages.length; k++) this.bulletImages[k] = ImageLoader.load("bullete" + (k + 1) + ".png");
        }
        // Anchor 36 is BOTTOM|LEFT, so tiles sit on the bottom edge. screenWidth / tileWidth + 1
        // tiles cover any leftover strip.
        for (int tile = 0; tile < GameCanvas2.screenWidth / this.bgBottom.getWidth() + 1; tile++) g.drawImage(this.bgBottom, tile * this.bgBottom.getWidth(), GameCanvas2.screenHeight, 36);
        int hudX = 1;
        int hudY = GameCanvas2.screenHeight - 28;
        int spriteWidth = this.hudSprite.frameWidth(0);
        int spriteHeight = this.hudSprite.frameHeight(0);
        int ammoX = spriteWidth * 3 + 5;
        int ammoY = GameCanvas2.screenHeight - 18;
        this.hudSprite.drawFrame(g, ammoX, ammoY - 1, 4);
        ammoX += 2;
        this.hudSprite.drawFrame(g, ammoX, ammoY - 10, 2);
        ammoY -= 5;
        ammoX += 2;
        int hudSpacing = this.hudSprite.frameWidth(0) - 1;
        // Each gun slot packs two values: slot % 10 is the gun type, and slot / 10 is the index
        // into player.guns. For example, 21 means gun 2 of type 1. The current gun's slot uses
        // highlight frame 0.
        for (int slot = 0; slot < this.player.gunSlots.length; slot++) {
            int gunType = this.player.gunSlots[slot] % 10;
            int gunIndex = this.player.gunSlots[slot] / 10;
            if (this.player.guns[this.player.currentGun].type == this.player.gunSlots[slot] % 10) this.hudSprite.drawFrame(g, hudX, hudY, 0);
            else this.hudSprite.drawFrame(g, hudX, hudY, 1);
            g.drawImage(this.gunIcons[slot], hudX + spriteWidth / 2, hudY, 3);
            // Slot 0 shows no count; the others show reserve plus loaded ammo of their gun.
            if (slot != 0) this.canvas.game.drawNumberSprites(g, (hudX + hudSpacing - 2), hudY + spriteHeight / 2 - 3, "" + (this.player.guns[this.player.gunSlots[slot] / 10].reserve + this.player.guns[this.player.gunSlots[slot] / 10].ammo), 1);
            if (gunType > 1) {
                // tipX and tipY record where each gun type's icon was drawn, so a tip about
                // that gun can be placed next to it. Type t uses slot t-2.
                this.tipX[gunType - 2] = hudX + spriteWidth / 2;
                this.tipY[gunType - 2] = hudY - spriteHeight;
            }
            if (gunIndex == this.player.currentGun) {
                // Ammo display of the current gun: types 1 and 2 draw one image per round, and
                // type 3 clips one image to ammo/capacity. For example, 15 of 30 rounds on a 40 px
                // image shows 20 px.
                switch (gunType) {
                    case 1:
                        for (int round = 0; round < this.player.guns[gunIndex].ammo; round++) g.drawImage(this.bulletImages[0], ammoX + round * this.bulletImages[0].getWidth(), ammoY, 36);
                        break;
                    case 2:
                        for (int round = 0; round < this.player.guns[gunIndex].ammo; round++) g.drawImage(this.bulletImages[1], ammoX + round * this.bulletImages[1].getWidth(), ammoY, 36);
                        break;
                    case 3:
                        g.setClip(ammoX, 0, (this.player.guns[gunIndex].ammo * this.bulletImages[2].getWidth()) / this.player.guns[gunIndex].capacity, GameCanvas2.screenHeight);
                        g.drawImage(this.bulletImages[2], ammoX, ammoY, 36);
                        g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
                }
            }
            hudX += hudSpacing;
        }
        if (this.canvas.game.selectedRole == 1 && this.headWoman == null) this.headWoman = ImageLoader.load("head_woman.png");
        if (this.readyHead == null) this.readyHead = ImageLoader.load("ready_head.png");
        if (this.moneyBg == null) this.moneyBg = ImageLoader.load("money_bg.png");
        g.drawImage(this.moneyBg, GameCanvas2.screenWidth, 7, 24);
        g.drawImage(this.readyHead, 0, 0, 0);
        if (this.canvas.game.selectedRole == 1) g.drawImage(this.headWoman, 0, 0, 0);
        if (this.hpBar == null) this.hpBar = ImageLoader.load("hp.png");
        int maxHp = AltSaveData.endless ? AltSaveData.barrierMaxHp : Config.barrierMaxHp;
        // The hp image is clipped in proportion to hp/max. For example, hp 50 of 200 on an 80 px
        // image shows 20 px. The clip is reset afterward so later drawing is not cut.
        g.setClip(34, 2, (this.player.hp * this.hpBar.getWidth()) / maxHp, GameCanvas2.screenHeight);
        g.drawImage(this.hpBar, 34, 2, 0);
        g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
        // 16776960 is 0xFFFF00 (yellow). The score is centred horizontally on x = 182.
        g.setColor(16776960);
        g.setFont(this.boldFont);
        g.drawString("" + this.score, 182 - this.boldFont.stringWidth("" + this.score) / 2, 18 - this.boldFont.getHeight() / 2, 0);
        int bulletSlotX = 30;
        int bulletSlotY = GameCanvas2.screenHeight;
        // Gun types above 3 get a separate icon and count along the bottom edge, 40 px apart.
        // Their tip position is overwritten here, after the slot loop.
        for (int gunIndex = 0; gunIndex < this.player.guns.length; gunIndex++) {
            byte gunType;
            if ((gunType = this.player.guns[gunIndex].type) > 3) {
                g.drawImage(this.bulletImages[gunType - 1], bulletSlotX, bulletSlotY, 36);
                this.canvas.game.drawNumberSprites(g, bulletSlotX + 25, bulletSlotY, "*" + (this.player.guns[gunIndex].reserve + this.player.guns[gunIndex].ammo), 0);
                this.tipX[gunType - 2] = bulletSlotX + 25;
                this.tipY[gunType - 2] = bulletSlotY - 20;
                bulletSlotX += 40;
            }
        }
        if (this.zxSprite == null) this.zxSprite = new Sprite("zx_s.sprite", "zx_s.png");
        // Marks the nearest enemy in the player's lane, drawn half the enemy's height above its y.
        if (this.nearestEnemies[this.player.lane] != null) Sprite.drawAnimated(g, this.zxSprite, this.nearestEnemies[this.player.lane].x, this.nearestEnemies[this.player.lane].y - (this.nearestEnemies[this.player.lane].height >> 1), 0);
        if (this.pauseImage == null) this.pauseImage = ImageLoader.load("pause.png");
        if (this.clearImage == null) this.clearImage = ImageLoader.load("clear.png");
        g.drawImage(this.pauseImage, 4, GameCanvas2.screenHeight - 2, 36);
        renderBullets(g);
        // The wave-clear animation plays until its sprite reports finished, then rewinds to frame
        // 0 for the next use.
        if (this.showBanner) {
            Sprite.drawAnimated(g, Bullet.waveClearSprite, 160, Level.roleY[1] - 5, 1);
            if(Bullet.waveClearSprite.finished) {
                this.showBanner = false;
                Bullet.waveClearSprite.frameIndex = 0;
            }
        }
        if (this.introFrames > 0) playTransition(g, this.fadeMode);
        // Tips are only drawn after the intro. Either the control dialog shows (tutorial page or
        // direction panel by dialogStep), or the tip for the first unseen active weapon shows at
        // its recorded position.
        if (this.introFrames <= 0 && Config.gameType != 0) {
            if (Config.tipShown[1] == 0) {
                if (this.hintShown) {
                    this.canvas.game.drawTutorialPage(g, 0, 80, GameTexts.controlHints[0]);
                } else {
                    if (this.dialogStep == 0) this.canvas.game.drawDirectionPanel(g, GameTexts.controlHints[1], 15, 65, 15, 130, 5, 110, 0);
                    else this.canvas.game.drawDirectionPanel(g, GameTexts.controlHints[10 + this.dialogStep], 15, 105, 15, 175, 5, 110, -1);
                }
            } else if (this.tipPending) {
                for (int j = 2; j < Config.weaponActive.length; j++) {
                    if (Config.weaponActive[j] == 1 && Config.tipShown[j] == 0) {
                        this.canvas.game.drawDirectionPanel(g, GameTexts.controlHints[j], this.tipX[j - 2], this.tipY[j - 2], 15, 175, 0, this.tipY[j - 2], 3);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Ranks a position by its distance past the barrier's right edge, in thirds of the space left.
     * With width 320, barrierX 20 and barrierW 30, the range is 270. x = 100 gives 50 and tier 3;
     * x = 200 gives 150 and tier 2; x = 300 gives 250 and MathUtil.random(0, 1).
     */
    public final int pickTier(int baseX) {
        int availableRange = GameCanvas2.screenWidth - Level.barrierX - Level.barrierW;
        baseX = baseX - Level.barrierX - Level.barrierW;
        if (baseX <= availableRange / 3) return 3;
        if (baseX <= (availableRange << 1) / 3) return 2;
        return MathUtil.random(0, 1);
    }

    private void renderBullets(Graphics g) {
        for (int i = 0; i < this.bullets.size(); i++) {
            Bullet bullet = (Bullet) this.bullets.elementAt(i);
            if (!bullet.removed && bullet.visible) {
                bullet.draw(g);
            }
        }
    }

    // places each group of enemies in a fixed lane
    private void initEnemies(byte stage) {
        // i counts enemies within the current group, spacing strong enemies 40 px apart off the
        // right edge. It is reset per group, not per type.
        int i = 0;
        int j = 0;
        this.lanes = new Vector[Level.roleCount];
        for (i = 0; i < this.lanes.length; i++) {
            this.lanes[i] = new Vector();
        }
        i = 0;
        // Group index j is also each enemy's wave. Only group 0 starts active, and the others are
        // released by update().
        for (j = 0; j < Level.enemyType[stage].length; j++) {
            for (int k = 0; k < Level.enemyType[stage][j].length; k++) {
                for (int l = 0;  l < Level.enemyNum[stage][j][k]; l++) {
                    i++;
                    Enemy e = new Enemy(this, Level.enemyType[stage][j][k], (byte)j);
                    if (j == 0) {
                        e.active = true;
                    }
                    int newLane = 0;
                    // Groups 0 and 3 share lane 1, group 1 uses lane 0 and group 2 lane 2. Any
                    // higher group keeps the default 0.
                    switch(j) {
                        case 0:
                            newLane = 1;
                            break;
                        case 1:
                            newLane = 0;
                            break;
                        case 2:
                            newLane = 2;
                            break;
                        case 3:
                            newLane = 1;
                    }
                    e.lane = (byte)newLane;
                    if (e.type <= 2) {
                        e.x = (short)MathUtil.random(GameCanvas2.screenWidth - 60, GameCanvas2.screenWidth - 10);
                    } else {
                        // i starts at 1 for the first enemy, so on a 240 px screen strong enemies
                        // start at 200, 240, 280 and so on.
                        e.x = (short)(GameCanvas2.screenWidth - 80 + i * 40);
                    }
                    e.y = Level.roleY[newLane];
                    this.lanes[newLane].addElement(e);
                }
            }
            i = 0;
        }
    }

    // places every enemy in a random lane
    private void spawnWave(byte stage) {
        this.lanes = new Vector[Level.roleCount];
        int i;
        for (i = 0; i < this.lanes.length; i++) {
            this.lanes[i] = new Vector();
        }
        for (i = 0; i < Level.enemyType[stage].length; i++) {
            for (int j = 0; j < Level.enemyType[stage][i].length; j++) {
                for (int k = 0; k < Level.enemyNum[stage][i][j]; k++) {
                    Enemy e = new Enemy(this, Level.enemyType[stage][i][j], (byte)i);
                    if (i == 0) {
                        e.active = true;
                    }
                    // Unlike initEnemies, the lane is chosen at random, so a lane may receive no
                    // enemies.
                    int newLane = MathUtil.random(0, Level.roleCount - 1);
                    e.lane = (byte)newLane;
                    if (e.type <= 2) {
                        e.x = (short)MathUtil.random(GameCanvas2.screenWidth - 60, GameCanvas2.screenWidth - 10);
                    } else {
                        // Strong enemies start between the right edge and 40 px past it; weak ones
                        // start 10 to 60 px inside it.
                        e.x = (short)MathUtil.random(GameCanvas2.screenWidth, GameCanvas2.screenWidth + 40);
                    }
                    e.y = Level.roleY[newLane];
                    this.lanes[newLane].addElement(e);
                }
            }
        }
    }

    /**
     * Called only while introFrames > 0, which keeps the divisions by introFrames valid.
     */
    private void playTransition(Graphics g, int style) {
        int i = 0;
        switch(style) {
            case 0:
                // Black bars every 20 px, each introFrames tall, so they thin out as introFrames
                // falls by one per frame.
                for (i = 0; i < GameCanvas2.screenHeight / this.introFrames; i++) {
                    g.setColor(0);
                    g.fillRect(0, i * 20, GameCanvas2.screenWidth, this.introFrames);
                }
                this.introFrames--;
                break;
            case 1:
                for (i = 0; i < GameCanvas2.screenHeight / this.introFrames; i++) {
                    g.setColor(0);
                    g.fillRect(i * 20, 0, this.introFrames, GameCanvas2.screenHeight);
                }
                this.introFrames--;
                break;
            case 2:
                g.setColor(0);
                g.fillRect(0, 0, GameCanvas2.screenWidth, this.introFrames);
                g.fillRect(0, GameCanvas2.screenHeight - this.introFrames, GameCanvas2.screenWidth, this.introFrames);
                // Style 2 closes 5 px per frame, so introFrames may step below zero, which still
                // ends the intro.
                this.introFrames -= 5;
        }
    }
}
