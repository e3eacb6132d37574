package unnamed;

/**
 * Game-facing texts for menus, shop, hints, story and info pages. In the longer texts '~' is a
 * line break for TextRenderer.
 */
public final class GameTexts {

	/** Main menu entries: start, sound, help, about, more games, exit. */
	public static final String[] mainMenuItems = {
		"开始游戏",
		"声音设置",
		"游戏帮助",
		"关于",
		"更多游戏",
		"退出游戏"
	};

	/** Help topics. Category 3 shows the story. */
	public static final String[] introTitles = {
		"单位介绍",
		"武器介绍",
		"游戏帮助",
		"游戏故事"
	};

	/** Pause menu entries: resume, restart level, sound, help, main menu. */
	public static final String[] pauseMenuItems = {
		"继续游戏",
		"重新开始",
		"声音设置",
		"游戏帮助",
		"返回主菜单"
	};

	/** Sound options. Index 0 turns the sound on. */
	public static final String[] yesNoOptions = {
		"开启",
		"关闭"
	};

	/** Chapter names for the level-select screen. */
	public static final String[] sceneNames = {
		"第一章 废弃小镇",
		"第二章 城郊公路",
		"第三章 死寂医院",
		"第四章 最后防线"
	};

	/** Mode menu entries: normal, endless, restart game (wipes the save). */
	public static final String[] modeMenuItems = {
		"普通模式",
		"无尽模式",
		"重新开始"
	};

	/** Stage menu entries: start the level, open the weapon shop. */
	public static final String[] stageMenuItems = {
		"开始战斗",
		"武器装备"
	};

	/**
	 * Weapon slots. Slot 0 is the barricade, 1 to 3 are guns and 4 to 6 are explosives counted by
	 * the piece.
	 */
	public static final String[] weaponNames = {
		"路障",
		"手枪",
		"霰弹枪",
		"机关枪",
		"手雷",
		"地雷",
		"火箭弹"
	};

	/**
	 * Shop options by option id: SMS unlock, buy, reinforce barricade, upgrade power, more ammo,
	 * fit the stunner.
	 */
	public static final String[] upgradeOptions = {
		"短信解锁",
		"购买武器",
		"加固路障",
		"提升威力",
		"扩充弹药",
		"安装电击器"
	};

	/** Status lines of the selected slot. Ids 2, 3 and 4 get a number appended. */
	public static final String[] weaponStatusLabels = {
		"未解锁",
		"未激活",
		"路障耐久",
		"武器等级",
		"弹药上限",
		"已安装电击器"
	};

	/** Help text for each weapon slot 0 to 6. */
	public static final String[] itemHelpTexts = {
		"路障：挡住僵尸的最后防线，耐久耗尽就会失败。~可以加固，也可以安装电击器。",
		"手枪：射击稳定，换弹很快。~升级后威力更强。",
		"霰弹枪：近距离威力很大。~僵尸靠近路障时使用效果最好。",
		"机关枪：射速极快，弹药消耗也快。~适合对付成群的僵尸。",
		"手雷：按个计数，投出后爆炸。~能炸伤一片僵尸。",
		"地雷：按个计数，扔向僵尸。~爆炸威力比手雷更大。",
		"火箭弹：按发计数，威力最大。~能一次消灭整排僵尸。"
	};

	/**
	 * SMS purchase prompts. GameCanvas.fillPlaceholders replaces '*' with this send's number, 'X'
	 * with sends made and 'Y' with sends still needed. Entry 7 is shown as is, so it has no
	 * placeholders.
	 */
	public static final String[] purchasePrompts = {
		"发送第*条短信(已发X条，还需Y条)即可解锁女主角，每条2元。",
		"发送第*条短信(已发X条，还需Y条)即可解锁手雷，每条2元。",
		"发送第*条短信(已发X条，还需Y条)即可解锁地雷，每条2元。",
		"发送第*条短信(已发X条，还需Y条)即可解锁火箭弹，每条2元。",
		"发送第*条短信(已发X条，还需Y条)即可立刻修满路障，每条2元。",
		"发送第*条短信(已发X条，还需Y条)即可消灭本波全部僵尸，每条2元。",
		"金钱不足！发送第*条短信(已发X条，还需Y条)即可获得1000金钱，每条2元。",
		"发送一条短信即可解锁男主角，信息费2元。"
	};

	/**
	 * Tutorial texts and pointer hints. 0 is the control page, 1, 11 and 12 are the in-level
	 * hints, 2 to 6 are tips for weapon slots 2 to 6, 7 is the shop page and 8 to 10 are the
	 * shop hints.
	 */
	public static final String[] controlHints = {
		"按上、下键切换所在的路线。~按左、右键切换手中的枪。~按确定键射击标记的最近僵尸。~子弹打光后会自动从备用弹药换弹。~按左软键可以暂停游戏。",
		"顶部是生命条，归零时游戏失败。",
		"霰弹枪已可用，等僵尸靠近再开火。",
		"机关枪已可用，适合扫射成群的僵尸。",
		"手雷已可用，选中后按开火键投出。",
		"地雷已可用，选中后按开火键扔出。",
		"火箭弹已可用，留给最难缠的僵尸。",
		"欢迎来到武器商店。~消灭僵尸可以赚到金钱。~用金钱可以购买新武器、提升威力和扩充弹药。~还可以加固路障或安装电击器。",
		"按左、右键选择武器栏。",
		"按上、下键选择项目，按确定键购买。",
		"按左软键查看说明。",
		"右上角显示当前得分。",
		"底部显示武器图标和剩余弹药。"
	};

	/** Level result lines: kill score, hp bonus, extra bonus, wave-clear bonus. */
	public static final String[] statLabels = {
		"击杀得分",
		"生命奖励",
		"额外奖励",
		"清波奖励"
	};

	/**
	 * Story in two parts, shown before and after the tutorial level. Part 1 ends with '~' so the
	 * joined text breaks between the parts.
	 */
	public static final String[] storyTexts = {
		"那天夜里，小镇突然停电了。~~街上的人一个个倒下，~又摇摇晃晃地站了起来。~他们不再说话，~只会朝着有光的地方走。~~电台里只剩下沙沙的杂音。~邻居敲着我的门，~可那已经不是他了。~~我把桌椅推到路口，~搭起了一道路障。~手里只有一把旧手枪，~和一盒子弹。~~天亮之前，~我必须守住这里。~",
		"第一批僵尸倒在了路障外面。~~可是远处传来了更多的脚步声。~广播里断断续续地说，~城外还有一个救援营地。~~我要穿过公路，穿过医院，~一条路一条路地守下去。~~活着走到那里，~就是我唯一的目标。"
	};

	/** One tip per stage of chapter 0, shown after losing a stage. */
	public static final String[] tipTexts = {
		"提示：僵尸靠近路障时要优先消灭它们。",
		"提示：及时切换路线，别让任何一条路失守。",
		"提示：过关后记得去商店升级武器。"
	};

	/** Chapter titles, at most six characters each. */
	public static final String[] chapterTitles = {
		"废弃小镇",
		"城郊公路",
		"死寂医院",
		"最后防线"
	};

	/** Diary texts introducing each chapter. */
	public static final String[] diaryEntries = {
		"镇上到处都是僵尸。~我只能守在路障后面，等待天亮。",
		"我离开了小镇，沿着公路向城外走。~这里的僵尸跑得更快了。",
		"医院里也许还有药品。~可是里面的僵尸又胖又结实。",
		"救援营地就在前方。~这是最后一道防线，绝不能后退。"
	};

	/** Loading-screen tip. */
	public static final String[] loadingTexts = {
		"提示：升级武器能更快地消灭僵尸。"
	};

	/** Lines shown before quitting. */
	public static final String[] exitTexts = {
		"感谢您的游玩！",
		"更多游戏请访问游戏门户。"
	};

	/**
	 * Info page titles. 0 holds four zombies and the barricade, 1 the weapons of slots 1 to 6 and
	 * 2 the help pages. The last help entry is not shown as a page.
	 */
	public static final String[][] unitInfoNames = {
		{
			"普通僵尸",
			"疾跑僵尸",
			"胖子僵尸",
			"巨型僵尸",
			"路障"
		},
		{
			"手枪",
			"霰弹枪",
			"机关枪",
			"手雷",
			"地雷",
			"火箭弹"
		},
		{
			"操作说明",
			"商店说明",
			"无尽模式",
			""
		}
	};

	/** Info page texts, in the same shape as unitInfoNames. */
	public static final String[][] unitInfoTexts = {
		{
			"走得很慢，但数量很多。~几枪就能打倒。",
			"跑得飞快，很快就会冲到路障前。~要优先消灭。",
			"身体肥胖，能挨很多子弹。~走得慢，却很难打倒。",
			"力气极大，撞击路障伤害很高。~最好用重武器对付。",
			"挡住僵尸的防线。~耐久降到零游戏就会失败。"
		},
		{
			"射击稳定，换弹很快。~升级后威力更强。",
			"近距离威力很大。~适合对付靠近路障的僵尸。",
			"射速极快，弹药消耗也快。~适合对付成群的僵尸。",
			"按个计数，投出后爆炸。~能炸伤一片僵尸。",
			"按个计数，扔向僵尸。~爆炸威力比手雷更大。",
			"按发计数，威力最大。~能一次消灭整排僵尸。"
		},
		{
			"上、下键切换路线，左、右键切换武器。~确定键射击标记的僵尸。~左软键暂停游戏。",
			"每关结束后可以进入商店。~用金钱购买武器、提升威力、扩充弹药和加固路障。",
			"通关普通模式后开启无尽模式。~僵尸一波接一波地出现，坚持越久得分越高。",
			""
		}
	};
}
