package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 3: the help topics and their pages, opened from the main menu.
 */
public class HelpTest {

	@Test
	public void topicsPageWithLeftAndRightTheStoryScrollsAndBackReturns() throws Exception {
		GameCanvas2 canvas = Phone.toMainMenu(true, false);
		// Third main menu item, help (screen 4).
		Phone.press("DOWN");
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(4);

		// units: right moves on, left from the first page wraps to the last
		Phone.press("SELECT");
		Phone.waitForScreen(21);
		assertEquals(0, GameCanvas.currentCategory);
		Phone.press("RIGHT");
		// selection is the open page within the category.
		assertEquals(1, Phone.field(canvas.game, "selection"));
		Phone.press("LEFT");
		Phone.press("LEFT");
		// Left from page 1 goes to page 0, then wraps to the last page.
		assertEquals(GameTexts.unitInfoNames[0].length - 1, Phone.field(canvas.game, "selection"));
		Phone.press("SOFT2");
		Phone.waitForScreen(4);

		// help: its last entry is not a page, so right from the last page wraps to the first
		Phone.press("DOWN");
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(21);
		assertEquals(2, GameCanvas.currentCategory);
		// Category 2 has length - 1 pages, so this many presses come back to page 0.
		for (int i = 0; i < GameTexts.unitInfoNames[2].length - 1; i++) {
			Phone.press("RIGHT");
		}
		assertEquals(0, Phone.field(canvas.game, "selection"));
		Phone.press("SOFT2");
		Phone.waitForScreen(4);

		// the story scrolls and is not paged
		Phone.press("DOWN");
		Phone.press("SELECT");
		Phone.waitForScreen(21);
		assertEquals(3, GameCanvas.currentCategory);
		Phone.waitFor("the story to scroll through", new Phone.Check() {
			public boolean done() {
				return TextRenderer.scrollDone;
			}
		});
		// RIGHT does not page the story; selection stays 0.
		Phone.press("RIGHT");
		assertEquals(0, Phone.field(canvas.game, "selection"));
		Phone.press("SOFT2");
		Phone.waitForScreen(4);
		Phone.press("SOFT2");
		Phone.waitForScreen(2);
		// Help opens no level, and Back leaves none behind.
		assertTrue(canvas.level == null);
	}
}
