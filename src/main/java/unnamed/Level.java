/*
 * Loads one scene's layout and enemy wave schedule from a config resource into static tables, and
 * draws the scene background and the barrier in damage stages. The constructor picks the scene:
 * scene 5 when Config.gameType is 0, otherwise the game's mode. It then parses that scene with
 * loadScene, creates the barrier sprite and loads the background image. Spawn points, barrier
 * position and per-gate wave data are static, so other code reads them without a Level reference,
 * and each new Level overwrites them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level {
        private Level2 game;
        /**
         * Copied from game.mode; it always chooses the background image, and it chooses the config
         * file only when gameType is not 0.
         */
        private int sceneId; //关卡场景索引
        public Sprite barrier;
        private Image background;
        private Sprite cachedSprite;
        public static byte roleCount = 0;//出怪口总数
        /**
         * Parallel to roleY, so index i is spawn point i; roleCount comes from roleX's length
         * alone, so role_y needs at least as many entries.
         */
        public static short[] roleX = null;//一维数据，出怪口x,y坐标集合
        public static short[] roleY = null;
        public static short barrierX=0;//屏障x,y,w
        private static short barrierY=0;
        public static short barrierW=0;
        public static byte tollGateNum = 0;    //多少大关卡
        public static byte[] batchNum = null;   //每大关卡下有多少批怪
        /**
         * enemyTime is indexed [gate][batch]; enemyType and enemyNum are indexed
         * [gate][batch][entry] and are filled in the same batch order.
         */
        public static short[][] enemyTime = null;
        public static byte[][][] enemyType = null;
        public static byte[][][] enemyNum = null;
        private static ConfigReader configReader=null;
        /**
         * Per instance, so a new Level starts at false and its constructor always parses the
         * config.
         */
        private boolean loaded = false;
         //加载逻辑
        public Level(Level2 game)
         {
            this.game = game;
            this.sceneId = this.game.mode;
            if (Config.gameType == 0)
            {
                loadScene(5);
            }
            else
            {
                loadScene(sceneId);
            }
            // The barrier field is still null during construction, so the sprite is created and
            // activated here.
            if (this.barrier == null)
            {
                this.barrier = new Sprite("barrier_0.sprite", "barrier_0.png");
                this.barrier.setActive(true);
            }
            if (this.background == null)
            {
                // Endless mode uses scene_1.png whatever sceneId is.
                if (AltSaveData.endless)
                {
                    this.background = ImageLoader.load("scene_1.png");
                }
                else
                {
                    this.background = ImageLoader.load("scene_" + this.sceneId + ".png");
                }
            }
           
        }
	public final void paintTop(Graphics g)
	{
          // Anchor 36 is Graphics.BOTTOM | LEFT, so the image's bottom-left corner sits 39 pixels
          // above the screen bottom.
          g.drawImage(this.background, 0, GameCanvas2.screenHeight - 39, 36);
          // The background is drawn first, so whatever game.canvas.game paints lands on top of it.
          this.game.canvas.game.paint(g);
	}
	
	public final void paintBackground(Graphics g)
	{
		g.drawImage(this.background, 0, GameCanvas2.screenHeight - 39, 36);
	}
	
	public final void paintBarrier(Graphics g)
	{
		// Three damage frames by health thirds. With barrierMaxHp 90, above 60 draws frame 0, 61 down
		// to 31 draws frame 1, and 30 or less draws frame 2.
		if (this.game.player.hp > (Config.barrierMaxHp << 1) / 3)
			{
				// (barrierMaxHp << 1) / 3 doubles before dividing, giving two thirds of the
				// maximum with a single integer rounding.
				this.barrier.drawFrame(g, barrierX, barrierY, 0);
			}
                        else if (this.game.player.hp > Config.barrierMaxHp / 3)
                        {
				this.barrier.drawFrame(g, barrierX, barrierY, 1);
			}
			else
			{
				this.barrier.drawFrame(g, barrierX, barrierY, 2);
			}
	}

	private void loadScene(int scene)
	{
            if(!loaded)
            {
                // The resource path is built from the scene number, so scene 5 reads
                // /scene5_config.cfg.
                configReader = new ConfigReader("/scene" + scene + "_config.cfg");//读取关卡文件
                roleX = configReader.getShortArray("role_x");
                roleY = configReader.getShortArray("role_y");
                roleCount = (byte)roleX.length;
                barrierX = configReader.getShort("barrier_x");
                barrierY = configReader.getShort("barrier_y");
                barrierW = configReader.getShort("barrier_w");
                // barrier_h is read, but its value is not kept.
                configReader.getShort("barrier_h");
                tollGateNum = configReader.getByte("toll_gate_num");
                batchNum = new byte[tollGateNum];
                enemyTime = new short[tollGateNum][];
                enemyType = new byte[tollGateNum][][];
                enemyNum = new byte[tollGateNum][][];
                for (int gate = 0; gate < tollGateNum; gate++)//遍历本关卡是多少个大关卡制作
                {
                // Keys for each gate carry this prefix, so gate 0 reads toll_gate0.batch_num,
                // toll_gate0.enemy_time and so on.
                String prefix = "toll_gate" + gate + ".";//toll_gate0.batch_num

                byte num = configReader.getByte(prefix + "batch_num");
                batchNum[gate] = num;//大关卡里一共多少批怪
                enemyTime[gate] = new short[num];                // 创建数组toll_gate0.enemy_time
                enemyType[gate] = new byte[num][];
                enemyNum[gate] = new byte[num][];
                // enemy_time holds one value per batch, separated by '#'; more entries than
                // batch_num would index past enemyTime[gate], and fewer leave the trailing times
                // at 0.
                String[] times = StringUtil.split(configReader.getString(prefix + "enemy_time"),'#');
                for (int batch = 0; batch < times.length; batch++)
                {                
                    enemyTime[gate][batch] = Short.parseShort(times[batch]);
                }
                // '#' separates batches and ',' separates entries within a batch, so "1,2#3" gives
                // batch 0 {1,2} and batch 1 {3}; the string needs at least batch_num segments.
                String[] types = StringUtil.split(configReader.getString(prefix + "enemy_type"),'#');
                for (int batch = 0; batch < num; batch++)
                {
                    String[] items = StringUtil.split(types[batch], ',');
                    enemyType[gate][batch] = new byte[items.length];
                    for (int k = 0; k < items.length; k++)
                    {
                        enemyType[gate][batch][k] = Byte.parseByte(items[k]);
                    }
                }
                // Parsed the same way as enemy_type, into enemyNum; a non-numeric entry makes
                // Byte.parseByte throw NumberFormatException.
                String[] nums = StringUtil.split(configReader.getString(prefix + "enemy_num"),'#');
                for (int batch = 0; batch < num; batch++)
                {
                    String[] items = StringUtil.split(nums[batch], ',');
                    enemyNum[gate][batch] = new byte[items.length];
                    for (int k = 0; k < items.length; k++)
                    {
                        enemyNum[gate][batch][k] = Byte.parseByte(items[k]);
                    }
                }
            }
            loaded=true;
            // Dropping the reader reference lets it be collected; the static tables already hold
            // every value that is kept.
            configReader=null;
        }
    }
}
